/*
 * Checks that a refueling's two fuel entries add up by fuel type, and that the sums still hold on
 * the copy read back through an Android Parcel wrapped by Parceler.
 */
package br.com.ralnolor.model;

import br.com.ralnolor.AppTest;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.parceler.Parcels;

public class RefuelingTest extends AppTest {

    private static FuelEntry entry(int fuelType, int subType, double volume, double cost) {
        FuelEntry entry = new FuelEntry();
        entry.setFuel(new Fuel(fuelType, subType));
        entry.setVolume(volume);
        entry.setCost(cost);
        entry.setFull(true);
        return entry;
    }

    @Test
    public void costsAddUpByTypeAndSurviveAParcelRoundTrip() {
        Refueling refueling = new Refueling();
        refueling.setFuelMain(entry(0, 0, 40, 200));
        refueling.setFuelSecond(entry(1, 0, 10, 30));
        refueling.setOdometer(12000);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(refueling), 0);
        // Writing leaves the parcel's position at its end, so it is moved back to 0 before
        // reading.
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(getClass().getClassLoader());
        Refueling copy = Parcels.unwrap(read);

        assertEquals(230, copy.getTotalCost(), 1e-9);
        assertEquals(200, copy.getCostByType(0), 1e-9);
        assertEquals(1.0, copy.calculateCpd(0, 5), 1e-9);
        // No entry has fuel type 2, so the copy gives -1 for it.
        assertEquals(-1, copy.calculateCpd(2, 5), 1e-9);
        assertEquals(12000, copy.getOdometer());
    }
}
