package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.Date;

/**
 * One oil change of a car, a row of the provider's oilchange table (OilChangeModel names the
 * columns). The next change is the mileage at which the oil is due again.
 */
public class OilChange implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long carId;
    private Date date;
    private float cost;
    private float volume;
    private int mileage;
    private int nextChange;
    private String changeLocation;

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
     * @return the volume
     */
    public float getVolume() {
        return volume;
    }

    /**
     * @param volume the volume to set
     */
    public void setVolume(float volume) {
        this.volume = volume;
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
     * @return the nextChange
     */
    public int getNextChange() {
        return nextChange;
    }

    /**
     * @param nextChange the nextChange to set
     */
    public void setNextChange(int nextChange) {
        this.nextChange = nextChange;
    }

    /**
     * @return the changeLocation
     */
    public String getChangeLocation() {
        return changeLocation;
    }

    /**
     * @param changeLocation the changeLocation to set
     */
    public void setChangeLocation(String changeLocation) {
        this.changeLocation = changeLocation;
    }
}
