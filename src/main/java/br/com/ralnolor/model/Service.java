/*
 * Records a service done on a vehicle as a list of service items whose costs add up to the total.
 */
package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
public final class Service extends VehiclePastEvent {

    List<ServiceItem> items;

    public List<ServiceItem> getItems() {
        return items;
    }

    /**
     * Sums each item's cost, and a null or empty list gives 0. Example: items costing 120.0 and
     * 80.5 give 200.5.
     */
    @Override
    @Exclude
    public double getTotalCost() {
        double totalCost = 0;

        if (items != null) {
            for (ServiceItem serviceItem : items) {
                totalCost += serviceItem.getCost();
            }
        }

        return totalCost;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

}
