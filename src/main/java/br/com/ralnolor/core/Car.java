package br.com.ralnolor.core;

import java.io.Serializable;

/**
 * A car of the older version, one row of the provider's car table (CarModel names the
 * columns). The mileage is the one the user typed when the car was saved.
 */
public class Car implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String tag;
    private String brand;
    private String model;
    private int mileage;
    private float tankVolume;

    public Car() {
    }

    /**
     * Creates a car holding the values read from one row of the car table.
     */
    public Car(long id, String tag, String brand, String model, int mileage, float tankVolume) {
        this.id = id;
        this.tag = tag;
        this.brand = brand;
        this.model = model;
        this.mileage = mileage;
        this.tankVolume = tankVolume;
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
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @return the brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * @param brand the brand to set
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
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
     * @return the tankVolume
     */
    public float getTankVolume() {
        return tankVolume;
    }

    /**
     * @param tankVolume the tankVolume to set
     */
    public void setTankVolume(float tankVolume) {
        this.tankVolume = tankVolume;
    }
}
