/*
 * Billing contract: RxJava streams report the premium status and the subscription list,
 * purchasePlan starts buying a plan from a given Activity, and disconnect is a separate call.
 */
package br.com.ralnolor.repository;

import android.app.Activity;

import br.com.ralnolor.model.billing.PremiumPlan;
import br.com.ralnolor.model.billing.Subscription;

import io.reactivex.Observable;

import java.util.List;

public interface BillingRepository {
    Observable<Boolean> observePremiumStatus();

    Observable<List<Subscription>> observeSubscriptions();

    void disconnect();

    void purchasePlan(Activity activity, PremiumPlan plan);
}
