package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.Date;

/**
 * One refueling of a car, a row of the provider's refueling table (RefuelingModel names the
 * columns). The fuel type is an index into car_tab_gas_fuel_type_array.
 */
public class Refueling implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long carId;
    private Date date;
    private float cost;
    private float price;
    private int mileage;
    private boolean full;
    private int fuelType;
    private String gasStation;
    private String notes;

    /**
     * The refueling table keeps no volume: it is the cost divided by the price per unit, as the
     * refueling screens compute it. For example, 100.00 at 2.50 gives 40.00.
     *
     * @return the volume put in the tank
     */
    public float getVolume() {
        return cost / price;
    }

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
     * @return the price
     */
    public float getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(float price) {
        this.price = price;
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
     * @return the full
     */
    public boolean isFull() {
        return full;
    }

    /**
     * @param full the full to set
     */
    public void setFull(boolean full) {
        this.full = full;
    }

    /**
     * @return the fuelType
     */
    public int getFuelType() {
        return fuelType;
    }

    /**
     * @param fuelType the fuelType to set
     */
    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    /**
     * @return the gasStation
     */
    public String getGasStation() {
        return gasStation;
    }

    /**
     * @param gasStation the gasStation to set
     */
    public void setGasStation(String gasStation) {
        this.gasStation = gasStation;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
