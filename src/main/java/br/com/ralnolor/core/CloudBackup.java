package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.List;

/**
 * A whole backup sent to and read from the cloud backup service (remote/service/BackupService):
 * the account it belongs to and every record of every car.
 */
public class CloudBackup implements Serializable {

    private static final long serialVersionUID = 1L;

    private CloudAccount account;
    private List<Car> vehicles;
    private List<Refueling> refuelings;
    private List<OilChange> oilChanges;
    private List<Maintenance> maintenances;
    private List<Insurance> insurances;
    private List<Reminder> reminders;
    private List<Expense> expenses;

    /**
     * @param account the account to set
     */
    public void setAccount(CloudAccount account) {
        this.account = account;
    }

    /**
     * @return the vehicles
     */
    public List<Car> getVehicles() {
        return vehicles;
    }

    /**
     * @param vehicles the vehicles to set
     */
    public void setVehicles(List<Car> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * @return the refuelings
     */
    public List<Refueling> getRefuelings() {
        return refuelings;
    }

    /**
     * @param refuelings the refuelings to set
     */
    public void setRefuelings(List<Refueling> refuelings) {
        this.refuelings = refuelings;
    }

    /**
     * @return the oilChanges
     */
    public List<OilChange> getOilChanges() {
        return oilChanges;
    }

    /**
     * @param oilChanges the oilChanges to set
     */
    public void setOilChanges(List<OilChange> oilChanges) {
        this.oilChanges = oilChanges;
    }

    /**
     * @return the maintenances
     */
    public List<Maintenance> getMaintenances() {
        return maintenances;
    }

    /**
     * @param maintenances the maintenances to set
     */
    public void setMaintenances(List<Maintenance> maintenances) {
        this.maintenances = maintenances;
    }

    /**
     * @return the insurances
     */
    public List<Insurance> getInsurances() {
        return insurances;
    }

    /**
     * @param insurances the insurances to set
     */
    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }

    /**
     * @return the reminders
     */
    public List<Reminder> getReminders() {
        return reminders;
    }

    /**
     * @param reminders the reminders to set
     */
    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    /**
     * @return the expenses
     */
    public List<Expense> getExpenses() {
        return expenses;
    }

    /**
     * @param expenses the expenses to set
     */
    public void setExpenses(List<Expense> expenses) {
        this.expenses = expenses;
    }
}
