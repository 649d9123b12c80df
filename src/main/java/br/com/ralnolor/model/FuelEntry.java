/*
 * Records one fuel purchase (volume, price, cost, a full-tank flag and its Fuel) as stored in
 * Firestore, with type and subtype read through the Fuel.
 */
package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
public final class FuelEntry implements Comparable<FuelEntry> {

    double cost;
    Fuel fuel;
    boolean full;
    double price;
    double volume;

    public double getCost() {
        return cost;
    }

    public Fuel getFuel() {
        return fuel;
    }

    /**
     * Needs fuel set; Firestore skips this derived value.
     */
    @Exclude
    public int getFuelType() {
        return fuel.getType();
    }

    public double getPrice() {
        return price;
    }

    @Exclude
    public int getSubType() {
        return fuel.getId();
    }

    public double getVolume() {
        return volume;
    }

    public boolean isFull() {
        return full;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setFuel(Fuel fuel) {
        this.fuel = fuel;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    /**
     * For the same fuel type, the larger volume sorts first, with the gap truncated to int: 40
     * against 42.5 gives 2, so 42.5 sorts first, and gaps under 1 compare equal. Other types defer
     * to the Fuel order.
     */
    @Override
    public int compareTo(FuelEntry other) {
        if (getFuelType() == other.getFuelType())
            return (int) (other.volume - volume);
        return fuel.compareTo(other.fuel);
    }
}
