package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.Date;

/**
 * A reminder of a car, a row of the provider's reminder table (ReminderModel names the columns).
 * It is due at a mileage, at a date, or at whichever comes first; a mileage of 0 and a null date
 * mean that trigger is not set. The item id links it to the oil change or maintenance it was
 * created for.
 */
public class Reminder implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long carId;
    private long itemId;
    private Date date;
    private int mileage;
    private ReminderType type = ReminderType.OTHER;
    private String details;

    /**
     * The kind of a reminder. Each value is an index into the array car_tab_rem_type.
     */
    public enum ReminderType {
        OIL(0),
        MAINTENANCE(1),
        INSURANCE(2),
        OTHER(3);

        private final int value;

        private ReminderType(int value) {
            this.value = value;
        }

        /**
         * @return the index of this type in car_tab_rem_type, as stored in the type column
         */
        public int getValue() {
            return value;
        }

        /**
         * @param value an index into car_tab_rem_type
         * @return the type with that index, or OTHER for an unknown one
         */
        public static ReminderType getType(int value) {
            for (ReminderType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return OTHER;
        }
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
     * @return the itemId
     */
    public long getItemId() {
        return itemId;
    }

    /**
     * @param itemId the itemId to set
     */
    public void setItemId(long itemId) {
        this.itemId = itemId;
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
     * @return the type
     */
    public ReminderType getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(ReminderType type) {
        this.type = type;
    }

    /**
     * @return the details
     */
    public String getDetails() {
        return details;
    }

    /**
     * @param details the details to set
     */
    public void setDetails(String details) {
        this.details = details;
    }
}
