package br.com.ralnolor.core;

import java.io.Serializable;
import java.util.Date;

/**
 * One insurance of a car, a row of the provider's insurance table (InsuranceModel names the
 * columns). The due date is the last day the insurance is valid.
 */
public class Insurance implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long carId;
    private Date date;
    private Date dueDate;
    private float cost;
    private String companyName;
    private String insuranceId;
    private String details;
    private String emergencyNumber;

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
     * @return the dueDate
     */
    public Date getDueDate() {
        return dueDate;
    }

    /**
     * @param dueDate the dueDate to set
     */
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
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
     * @return the companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * @param companyName the companyName to set
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * @return the insuranceId
     */
    public String getInsuranceId() {
        return insuranceId;
    }

    /**
     * @param insuranceId the insuranceId to set
     */
    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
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

    /**
     * @return the emergencyNumber
     */
    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    /**
     * @param emergencyNumber the emergencyNumber to set
     */
    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }
}
