package br.com.ralnolor.repository;

import android.app.Activity;

import br.com.ralnolor.model.billing.PremiumPlan;
import br.com.ralnolor.model.billing.Subscription;

import java.util.List;

/**
 * purchasePlan needs the calling Activity; the other members take no Android context.
 */
public interface BillingRepository {
    j.c.k_2<Boolean> observePremiumStatus();

    j.c.k_2<List<Subscription>> observeSubscriptions();

    void disconnect();

    void purchasePlan(Activity activity, PremiumPlan plan);
}
