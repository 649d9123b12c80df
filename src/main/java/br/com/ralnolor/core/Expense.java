package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.Date;

/**
 * One expense of a car, a row of the provider's expense table (ExpenseModel names the columns).
 * The type id is an index into car_tab_exp_type; type 0 may carry a free-text type in typeOther.
 */
public class Expense implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long carId;
    private Date date;
    private long typeId;
    private String typeOther;
    private float cost;
    private int mileage;
    private String detail;
    private String location;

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
     * @return the typeOther
     */
    public String getTypeOther() {
        return typeOther;
    }

    /**
     * @param typeOther the typeOther to set
     */
    public void setTypeOther(String typeOther) {
        this.typeOther = typeOther;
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
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @param detail the detail to set
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }
}
