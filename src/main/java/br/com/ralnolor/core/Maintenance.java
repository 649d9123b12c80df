package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.Date;

/**
 * One maintenance of a car, a row of the provider's maintenance table (MaintenanceModel names
 * the columns). The type id is an index into car_tab_mtn_type.
 */
public class Maintenance implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long carId;
    private Date date;
    private long typeId;
    private float cost;
    private int mileage;
    private String maintenanceDetail;
    private String maintenanceLocation;

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the carId
     */
    public long getCarId() {
        return carId;
    }

    /**
     * @param carId the carId to set
     */
    public void setCarId(long carId) {
        this.carId = carId;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * @return the typeId
     */
    public long getTypeId() {
        return typeId;
    }

    /**
     * @param typeId the typeId to set
     */
    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the cost
     */
    public float getCost() {
        return cost;
    }

    /**
     * @param cost the cost to set
     */
    public void setCost(float cost) {
        this.cost = cost;
    }

    /**
     * @return the mileage
     */
    public int getMileage() {
        return mileage;
    }

    /**
     * @param mileage the mileage to set
     */
    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    /**
     * @return the maintenanceDetail
     */
    public String getMaintenanceDetail() {
        return maintenanceDetail;
    }

    /**
     * @param maintenanceDetail the maintenanceDetail to set
     */
    public void setMaintenanceDetail(String maintenanceDetail) {
        this.maintenanceDetail = maintenanceDetail;
    }

    /**
     * @return the maintenanceLocation
     */
    public String getMaintenanceLocation() {
        return maintenanceLocation;
    }

    /**
     * @param maintenanceLocation the maintenanceLocation to set
     */
    public void setMaintenanceLocation(String maintenanceLocation) {
        this.maintenanceLocation = maintenanceLocation;
    }
}
