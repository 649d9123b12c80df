package br.com.ralnolor.core;

import java.util.Date;
import java.util.HashMap;

/**
 * Plain holder of a car's aggregated statistics. It computes nothing except the mileage delta and
 * the cost sums, so every other value is whatever was last set.
 */
public class Summary {

    public static final Integer FUEL_GLOBAL_TYPE_INDEX = -1;
    /**
     * Starts at the largest int and maxMileage at the smallest, so the first real mileage compared
     * against either bound replaces it.
     */
    private int minMileage = Integer.MAX_VALUE;
    private int maxMileage = Integer.MIN_VALUE;
    private float fuelMoneySpent = 0;
    private float fuelRelaxedMoneySpent = 0;
    private float fuelTotalVolume = 0;
    private float fuelAvgConsumption = 0;
    private float fuelFrequency = 0;
    private float fuelMonthlyVolume = 0;
    /**
     * Stays null until setRefuelStaticts is called, and the getter returns null until then.
     */
    private HashMap<Integer, HashMap<String, Object>> refuelStaticts = null;
    private float oilMoneySpent = 0;
    private float oilTotalVolume = 0;
    private float oilAvgCost = 0;
    private float maintenanceMoneySpent = 0;
    private float maintenanceFrequency = 0;
    private float expenseMoneySpent = 0;
    private float expenseFrequency = 0;
    private float insuranceMoneySpent = 0;
    private Date lastInsuranceDueDate = null;

    /**
     * @return the minMileage
     */
    public int getMinMileage() {
        return minMileage;
    }

    /**
     * @param minMileage the minMileage to set
     */
    public void setMinMileage(int minMileage) {
        this.minMileage = minMileage;
    }

    /**
     * @return the maxMileage
     */
    public int getMaxMileage() {
        return maxMileage;
    }

    /**
     * @param maxMileage the maxMileage to set
     */
    public void setMaxMileage(int maxMileage) {
        this.maxMileage = maxMileage;
    }

    /**
     * @return the distance between the lowest and highest mileage, or 0 if no
     *         positive maximum mileage is set
     */
    public int getCarMileageDelta() {
        // The positive check keeps the unset bounds out of the subtraction, where
        // Integer.MIN_VALUE - Integer.MAX_VALUE would wrap to 1. For example, min 12000 and max
        // 15500 give 3500. minMileage should be set whenever maxMileage is positive.
        return maxMileage > 0 ? maxMileage - minMileage : 0;
    }

    /**
     * @param includeInsurance whether the insurance cost is added
     * @return the sum of fuel, oil, maintenance and expense costs
     */
    public float getCarMoneySpent(boolean includeInsurance) {
        // Float sum of the four cost groups, with insurance added only on request. For example,
        // fuel 300, oil 40, maintenance 150 and expense 10 give 500, or 620 with insurance 120.
        float cost = (fuelMoneySpent + oilMoneySpent + maintenanceMoneySpent + expenseMoneySpent);
        if (includeInsurance) {
            cost += insuranceMoneySpent;
        }
        return cost;
    }

    /**
     * @param includeInsurance whether the insurance cost is added
     * @return the sum of relaxed fuel, oil, maintenance and expense costs
     */
    public float getCarRelaxedMoneySpent(boolean includeInsurance) {
        // Same as getCarMoneySpent, except the relaxed fuel cost replaces the plain fuel cost.
        // Oil, maintenance, expense and insurance are shared by both sums.
        float cost = (fuelRelaxedMoneySpent + oilMoneySpent + maintenanceMoneySpent + expenseMoneySpent);
        if (includeInsurance) {
            cost += insuranceMoneySpent;
        }
        return cost;
    }

    /**
     * @return the moneySpent
     */
    public float getFuelMoneySpent() {
        return fuelMoneySpent;
    }

    /**
     * @param moneySpent the moneySpent to set
     */
    public void setFuelMoneySpent(float moneySpent) {
        this.fuelMoneySpent = moneySpent;
    }

    /**
     * @param fuelRealMoneySpent the relaxed fuel cost to set
     */
    public void setFuelRelaxedMoneySpent(float fuelRealMoneySpent) {
        this.fuelRelaxedMoneySpent = fuelRealMoneySpent;
    }

    /**
     * @return the totalVolume
     */
    public float getFuelTotalVolume() {
        return fuelTotalVolume;
    }

    /**
     * @param totalVolume the totalVolume to set
     */
    public void setFuelTotalVolume(float totalVolume) {
        this.fuelTotalVolume = totalVolume;
    }

    /**
     * @return the avgConsumption
     */
    public float getFuelAvgConsumption() {
        return fuelAvgConsumption;
    }

    /**
     * @param avgConsumption the avgConsumption to set
     */
    public void setFuelAvgConsumption(float avgConsumption) {
        this.fuelAvgConsumption = avgConsumption;
    }

    /**
     * @return the fuelFrequency
     */
    public float getFuelFrequency() {
        return fuelFrequency;
    }

    /**
     * @param fuelFrequency the fuelFrequency to set
     */
    public void setFuelFrequency(float fuelFrequency) {
        this.fuelFrequency = fuelFrequency;
    }

    /**
     * @return the fuelMonthlyVolume
     */
    public float getFuelMonthlyVolume() {
        return fuelMonthlyVolume;
    }

    /**
     * @param fuelMonthlyVolume the fuelMonthlyVolume to set
     */
    public void setFuelMonthlyVolume(float fuelMonthlyVolume) {
        this.fuelMonthlyVolume = fuelMonthlyVolume;
    }

    /**
     * @return the refuelStaticts
     */
    public HashMap<Integer, HashMap<String, Object>> getRefuelStaticts() {
        return refuelStaticts;
    }

    /**
     * @param refuelStaticts the refuelStaticts to set
     */
    public void setRefuelStaticts(HashMap<Integer, HashMap<String, Object>> refuelStaticts) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map show
        // through getRefuelStaticts.
        this.refuelStaticts = refuelStaticts;
    }

    /**
     * @return the oilMoneySpent
     */
    public float getOilMoneySpent() {
        return oilMoneySpent;
    }

    /**
     * @param oilMoneySpent the oilMoneySpent to set
     */
    public void setOilMoneySpent(float oilMoneySpent) {
        this.oilMoneySpent = oilMoneySpent;
    }

    /**
     * @return the oilTotalVolume
     */
    public float getOilTotalVolume() {
        return oilTotalVolume;
    }

    /**
     * @param oilTotalVolume the oilTotalVolume to set
     */
    public void setOilTotalVolume(float oilTotalVolume) {
        this.oilTotalVolume = oilTotalVolume;
    }

    /**
     * @return the oilAvgCost
     */
    public float getOilAvgCost() {
        return oilAvgCost;
    }

    /**
     * @param oilAvgCost the oilAvgCost to set
     */
    public void setOilAvgCost(float oilAvgCost) {
        this.oilAvgCost = oilAvgCost;
    }

    /**
     * @return the maintenanceMoneySpent
     */
    public float getMaintenanceMoneySpent() {
        return maintenanceMoneySpent;
    }

    /**
     * @param maintenanceMoneySpent the maintenanceMoneySpent to set
     */
    public void setMaintenanceMoneySpent(float maintenanceMoneySpent) {
        this.maintenanceMoneySpent = maintenanceMoneySpent;
    }

    /**
     * @return the maintenanceFrequency
     */
    public float getMaintenanceFrequency() {
        return maintenanceFrequency;
    }

    /**
     * @param maintenanceFrequency the maintenanceFrequency to set
     */
    public void setMaintenanceFrequency(float maintenanceFrequency) {
        this.maintenanceFrequency = maintenanceFrequency;
    }

    /**
     * @return the expenseMoneySpent
     */
    public float getExpenseMoneySpent() {
        return expenseMoneySpent;
    }

    /**
     * @param expenseMoneySpent the expenseMoneySpent to set
     */
    public void setExpenseMoneySpent(float expenseMoneySpent) {
        this.expenseMoneySpent = expenseMoneySpent;
    }

    /**
     * @return the expenseFrequency
     */
    public float getExpenseFrequency() {
        return expenseFrequency;
    }

    /**
     * @param expenseFrequency the expenseFrequency to set
     */
    public void setExpenseFrequency(float expenseFrequency) {
        this.expenseFrequency = expenseFrequency;
    }

    /**
     * @param insuranceMoneySpent the insuranceMoneySpent to set
     */
    public void setInsuranceMoneySpent(float insuranceMoneySpent) {
        this.insuranceMoneySpent = insuranceMoneySpent;
    }

    /**
     * @return the insuranceMoneySpent
     */
    public float getInsuranceMoneySpent() {
        return this.insuranceMoneySpent;
    }

    /**
     * Sets the last insurance due date; non-positive values are ignored.
     *
     * @param lastDueDateMillis the due date in milliseconds
     */
    public void setInsuranceLastDueDate(long lastDueDateMillis) {
        // Zero and negative values leave any earlier date in place, so the epoch itself can never
        // be stored.
        if (lastDueDateMillis > 0) {
            this.lastInsuranceDueDate = new Date(lastDueDateMillis);
        }
    }

    /**
     * @return the last insurance due date, or null if none was set
     */
    public Date getInsuranceLastDueDate() {
        // Null until setInsuranceLastDueDate receives a positive value.
        return this.lastInsuranceDueDate;
    }
}
