/*
 * Holds a vehicle reminder that falls due by a date, by an odometer reading, or both, either once
 * or on a repeating interval. A one-off reminder uses targetDate and targetOdometer. A recurring
 * one counts recurringMonths and recurringDistance from initialDate and initialOdometer. when(),
 * getNextOdometer and getRemainingDistance choose between these in the same way, and the isBy
 * methods report which goal is set. Computed getters carry @Exclude so Firestore does not store
 * them.
 */
package br.com.ralnolor.model;

import android.content.Context;

import br.com.ralnolor.R;
import br.com.ralnolor.permissions.DateUtils;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@IgnoreExtraProperties
public final class Reminder extends VehicleFutureEvent implements Serializable {

    /**
     * These fields are package-visible so the parcel wrapper in this package can read and write
     * them directly.
     */
    Date initialDate;
    int initialOdometer;
    boolean recurring;
    int recurringDistance;
    int recurringMonths;
    int subType;
    Date targetDate;
    int targetOdometer;

    public Date getInitialDate() {
        return initialDate;
    }

    public int getInitialOdometer() {
        return initialOdometer;
    }

    /**
     * Returns the odometer reading at which the reminder is due, or 0 when no distance goal
     * applies. Example: a recurring reminder with initialOdometer 10000 and recurringDistance 5000
     * gives 15000, while a one-off with targetOdometer 0 gives 0.
     */
    @Exclude
    public int getNextOdometer() {
        int nextOdometer = 0;

        if (!recurring && targetOdometer > 0)
            nextOdometer = targetOdometer;
        else if (recurring && recurringDistance > 0)
            nextOdometer = initialOdometer + recurringDistance;

        return nextOdometer;
    }

    public int getRecurringDistance() {
        return recurringDistance;
    }

    public int getRecurringMonths() {
        return recurringMonths;
    }

    /**
     * When when() falls back to the far-future date, the result is a very large day count.
     */
    @Exclude
    public long getRemainingDays() {
        // Calendar days from today to the reminder's day: tomorrow gives 1, yesterday -1. Rounding
        // keeps a day that daylight saving made 23 or 25 hours long whole.
        long diff = DateUtils.startOfDay(when()).getTime() - DateUtils.startOfDay(new Date()).getTime();
        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Returns the kilometres left before the distance goal, which turns negative once the goal is
     * passed. When no distance goal is set it returns Integer.MAX_VALUE, which is larger than any
     * real distance. Example: targetOdometer 20000 and currentOdometer 18500 give 1500.
     */
    @Exclude
    public int getRemainingDistance(int currentOdometer) {
        int remainingKms = Integer.MAX_VALUE;

        if (!recurring && targetOdometer > 0)
            remainingKms = targetOdometer - currentOdometer;
        else if (recurring && recurringDistance > 0)
            remainingKms = initialOdometer + recurringDistance - currentOdometer;

        return remainingKms;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Picks a label for subType according to type. Type 0 ignores subType and uses a fixed string,
     * types 1 and 2 build a ServiceItem or ExpenseItem from subType and take its name, and any
     * other type gives an empty string.
     */
    @Exclude
    public String getSubTypeName(Context context) {
        String subTypeName = "";

        if (type == 0) {
            subTypeName = context.getString(R.string.next_refueling);
        } else if (2 == type) {
            ExpenseItem expenseItem = new ExpenseItem(subType);
            subTypeName = expenseItem.getName();
        } else if (1 == type) {
            ServiceItem serviceItem = new ServiceItem(subType);
            subTypeName = serviceItem.getName();
        }

        return subTypeName;
    }

    public Date getTargetDate() {
        return targetDate;
    }

    public int getTargetOdometer() {
        return targetOdometer;
    }

    /**
     * Unlike getSubTypeName, any type outside 0 to 2 gets the "other" label rather than an empty
     * string.
     */
    @Exclude
    public String getTypeName(Context context) {
        String typeName;

        if (type == 0)
            typeName = context.getString(R.string.refueling);
        else if (2 == type)
            typeName = context.getString(R.string.expense);
        else if (1 == type)
            typeName = context.getString(R.string.service);
        else
            typeName = context.getString(R.string.other);

        return typeName;
    }

    /**
     * Uses the same test as the first two branches of when(), so it is true exactly when when()
     * does not fall back to the far-future date.
     */
    @Exclude
    public boolean isByDate() {
        return (!recurring && targetDate != null) || (recurring && recurringMonths > 0);
    }

    /**
     * Uses the same test as getNextOdometer, so it is true exactly when that method takes one of
     * its two branches.
     */
    @Exclude
    public boolean isByDistance() {
        return (!recurring && targetOdometer > 0) || (recurring && recurringDistance > 0);
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public void setInitialOdometer(int initialOdometer) {
        this.initialOdometer = initialOdometer;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public void setRecurringDistance(int recurringDistance) {
        this.recurringDistance = recurringDistance;
    }

    public void setRecurringMonths(int recurringMonths) {
        this.recurringMonths = recurringMonths;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public void setTargetOdometer(int targetOdometer) {
        this.targetOdometer = targetOdometer;
    }

    /**
     * Returns the due date: the fixed targetDate for a one-off, initialDate plus recurringMonths
     * for a recurring reminder, and DateUtils.farFuture() otherwise. A recurring reminder needs
     * initialDate to be set.
     */
    @Override
    @Exclude
    public Date when() {
        Date when;

        if (!recurring && targetDate != null) {
            when = targetDate;
        } else if (recurring && recurringMonths > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initialDate);
            // Calendar clamps to the last day of the month, so 31 January plus 1 month gives the
            // end of February.
            calendar.add(Calendar.MONTH, recurringMonths);
            when = calendar.getTime();
        } else {
            when = DateUtils.farFuture();
        }

        return when;
    }

}
