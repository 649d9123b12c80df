/*
 * Holds an expense event as a list of items plus a reason code, with Firestore ignoring unknown
 * stored properties.
 */
package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
public final class Expense extends VehiclePastEvent {

    List<ExpenseItem> items;
    int reason;

    public List<ExpenseItem> getItems() {
        return items;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Sums the item costs and is kept out of Firestore; null items give 0, and items of 30 and
     * 12.5 give 42.5.
     */
    @Exclude
    @Override
    public double getTotalCost() {
        double cost = 0;
        if (items != null) {
            for (ExpenseItem item : items)
                cost += item.getCost();
        }
        return cost;
    }

    public void setItems(List<ExpenseItem> items) {
        this.items = items;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
