/*
 * Holds a table indexed by PremiumPlan ordinal that gives MONTHLY 1, QUARTERLY 2 and YEARLY 3, so
 * these numbers don't depend on enum order; entries for any other ordinal stay 0.
 */
package br.com.ralnolor.repository.billing;

import br.com.ralnolor.model.billing.PremiumPlan;

// Maps PremiumPlan constants to switch indices.
public final class PremiumPlanSwitchMap {
    public static final int[] $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan = new int[PremiumPlan.values().length];

    static {
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan[PremiumPlan.MONTHLY.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan[PremiumPlan.QUARTERLY.ordinal()] = 2;
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan[PremiumPlan.YEARLY.ordinal()] = 3;
    }
}
