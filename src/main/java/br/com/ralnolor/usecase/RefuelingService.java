/*
 * Forwards refueling deletion and odometer-range listing to the repository-package
 * RefuelingRepository. Each time calculateEfficiency is called, it chooses between two efficiency
 * calculations from a stored boolean preference.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.util.Prefs;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public final class RefuelingService {
    private br.com.ralnolor.repository.RefuelingRepository repository;

    RefuelingService(br.com.ralnolor.repository.RefuelingRepository repository) {
        this.repository = repository;
    }

    public Completable deleteRefueling(final String refuelingId) {
        return repository.deleteById(refuelingId);
    }

    public Observable<List<Refueling>> listRefuelings(final String vehicleId, final int minOdometer, final int maxOdometer) {
        // The minimum and maximum odometer go through unchecked, so a reversed range reaches
        // observeByOdometerRange as given.
        return repository.observeByOdometerRange(vehicleId, minOdometer, maxOdometer);
    }

    /**
     * The pref_unity_efficiency_show_last setting, read with true as the fallback argument, picks
     * calculateEfficiency. False picks calculateEfficiencyDelta. Both receive the same fuel type.
     */
    public Single<Double> calculateEfficiency(final Refueling refueling, final int fuelType) {
        // The preference is read anew on every call, so changing it affects the next calculation
        // without recreating the service.
        if (Prefs.getBooleanByResId(R.string.pref_unity_efficiency_show_last, true))
            return repository.calculateEfficiency(refueling, fuelType);
        else
            return repository.calculateEfficiencyDelta(refueling, fuelType);
    }
}
