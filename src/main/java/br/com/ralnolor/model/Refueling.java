/*
 * Models a refueling event with up to three FuelEntry slots. fuelMain is read by the cost, volume
 * and full-tank helpers without a null check, while fuelSecond and fuelThird are skipped when
 * null. The per-type and per-subtype helpers each scan the three slots and sum the matching cost
 * or volume, and calculateCpd divides those sums. Derived values carry @Exclude, so Firestore
 * stores only the entries, the missed flag and the reason, and unknown stored properties are
 * ignored.
 */
package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@IgnoreExtraProperties
public final class Refueling extends VehiclePastEvent {

    /**
     * Dotted paths into the nested entries' full flag and fuel type, in the form Firestore uses
     * for nested fields.
     */
    public static final String FUEL_MAIN_FULL = "fuelMain.full";
    public static final String FUEL_MAIN_TYPE = "fuelMain.fuel.type";
    public static final String FUEL_SECOND_FULL = "fuelSecond.full";
    public static final String FUEL_SECOND_TYPE = "fuelSecond.fuel.type";
    public static final String FUEL_THIRD_FULL = "fuelThird.full";
    public static final String FUEL_THIRD_TYPE = "fuelThird.fuel.type";

    /**
     * fuelMain is expected to be set; fuelSecond and fuelThird may be null.
     */
    FuelEntry fuelMain;
    FuelEntry fuelSecond;
    FuelEntry fuelThird;
    boolean hasMissed;
    int reason;

    /**
     * Divides cost by efficiency times volume for one fuel type, e.g. 200 / (5 × 40) = 1.0.
     * Returns -1 when efficiency or volume is not positive.
     */
    @Exclude
    public double calculateCpd(int fuelType, double efficiency) {
        // Both sums cover only entries of fuelType, so another fuel in the same refueling does not
        // enter the ratio.
        double cost = getCostByType(fuelType);
        double volume = getVolumeByType(fuelType);
        if (efficiency > 0 && volume > 0)
            return cost / (efficiency * volume);
        else
            return -1;
    }

    /**
     * Sums the cost of entries matching both fuel type and subtype. For example, main type 1/sub 2
     * costing 100 and second type 1/sub 3 give 100 for (1, 2).
     */
    @Exclude
    public double getCostBySubType(int fuelType, int subType) {
        double cost = 0;
        if (fuelMain.getFuelType() == fuelType && fuelMain.getSubType() == subType)
            cost += fuelMain.getCost();
        if (fuelSecond != null && fuelSecond.getFuelType() == fuelType && fuelSecond.getSubType() == subType)
            cost += fuelSecond.getCost();
        if (fuelThird != null && fuelThird.getFuelType() == fuelType && fuelThird.getSubType() == subType)
            cost += fuelThird.getCost();
        return cost;
    }

    /**
     * Sums the cost of entries whose fuel type matches, ignoring subtype.
     */
    @Exclude
    public double getCostByType(int fuelType) {
        double cost = 0;
        if (fuelMain.getFuelType() == fuelType)
            cost += fuelMain.getCost();
        if (fuelSecond != null && fuelSecond.getFuelType() == fuelType)
            cost += fuelSecond.getCost();
        if (fuelThird != null && fuelThird.getFuelType() == fuelType)
            cost += fuelThird.getCost();
        return cost;
    }

    /**
     * Copies the present entries into a new list sorted by FuelEntry.compareTo.
     */
    @Exclude
    public List<FuelEntry> getFuelList() {
        List<FuelEntry> list = new ArrayList<>();
        list.add(fuelMain);
        if (fuelSecond != null)
            list.add(fuelSecond);
        if (fuelThird != null)
            list.add(fuelThird);
        if (list.size() > 0)
            Collections.sort(list);
        return list;
    }

    public FuelEntry getFuelMain() {
        return fuelMain;
    }

    public FuelEntry getFuelSecond() {
        return fuelSecond;
    }

    public FuelEntry getFuelThird() {
        return fuelThird;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Sums cost across all present entries regardless of type; a main of 150 plus a second of 50
     * gives 200.
     */
    @Exclude
    @Override
    public double getTotalCost() {
        double cost = fuelMain.getCost();
        if (fuelSecond != null)
            cost += fuelSecond.getCost();
        if (fuelThird != null)
            cost += fuelThird.getCost();
        return cost;
    }

    @Exclude
    public double getVolumeBySubType(int fuelType, int subType) {
        double volume = 0;
        if (fuelMain.getFuelType() == fuelType && fuelMain.getSubType() == subType)
            volume += fuelMain.getVolume();
        if (fuelSecond != null && fuelSecond.getFuelType() == fuelType && fuelSecond.getSubType() == subType)
            volume += fuelSecond.getVolume();
        if (fuelThird != null && fuelThird.getFuelType() == fuelType && fuelThird.getSubType() == subType)
            volume += fuelThird.getVolume();
        return volume;
    }

    /**
     * Uses the same slot scan as getCostByType but over volume; main 30 and third 10 of one type
     * give 40.
     */
    @Exclude
    public double getVolumeByType(int fuelType) {
        double volume = 0;
        if (fuelMain.getFuelType() == fuelType)
            volume += fuelMain.getVolume();
        if (fuelSecond != null && fuelSecond.getFuelType() == fuelType)
            volume += fuelSecond.getVolume();
        if (fuelThird != null && fuelThird.getFuelType() == fuelType)
            volume += fuelThird.getVolume();
        return volume;
    }

    /**
     * Scans the sorted list; any entry matching both type and subtype gives true.
     */
    @Exclude
    public boolean hasSubType(int fuelType, int subType) {
        for (FuelEntry fuel : getFuelList()) {
            if (fuel.getFuelType() == fuelType && fuel.getSubType() == subType)
                return true;
        }
        return false;
    }

    /**
     * Checks main, then second, then third, and answers from the first entry of that type only; no
     * match gives false.
     */
    @Exclude
    public boolean isFullByType(int type) {
        if (fuelMain.getFuelType() == type) {
            return fuelMain.isFull();
        } else if (fuelSecond != null && fuelSecond.getFuelType() == type) {
            return fuelSecond.isFull();
        } else if (fuelThird != null && fuelThird.getFuelType() == type) {
            return fuelThird.isFull();
        }
        return false;
    }

    public boolean isHasMissed() {
        return hasMissed;
    }

    public void setFuelMain(FuelEntry fuelMain) {
        this.fuelMain = fuelMain;
    }

    public void setFuelSecond(FuelEntry fuelSecond) {
        this.fuelSecond = fuelSecond;
    }

    public void setFuelThird(FuelEntry fuelThird) {
        this.fuelThird = fuelThird;
    }

    public void setHasMissed(boolean missedRefueling) {
        this.hasMissed = missedRefueling;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
