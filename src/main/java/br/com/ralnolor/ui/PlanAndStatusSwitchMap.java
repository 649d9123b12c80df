/*
 * Provides two ordinal-indexed case tables, one for Resource.Status (LOADING 1, SUCCESS 2) and one
 * for PremiumPlan (MONTHLY 1, QUARTERLY 2, YEARLY 3); constants not listed read 0. Each table is
 * sized by its enum's values().length and filled once in the static initializer.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.model.billing.PremiumPlan;
import br.com.ralnolor.viewmodel.Resource.Status;

// Ordinal lookup tables used when switching over LoadStatus and PremiumPlan values.
public final class PlanAndStatusSwitchMap {
    public static final int[] $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus =
            new int[Status.values().length];
    public static final int[] $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan;

    static {
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus[Status.LOADING.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus[Status.SUCCESS.ordinal()] = 2;
        // Blank final, created here, its only assignment.
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan = new int[PremiumPlan.values().length];
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan[PremiumPlan.MONTHLY.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan[PremiumPlan.QUARTERLY.ordinal()] = 2;
        $SwitchMap$br$com$ralnolor$model$billing$PremiumPlan[PremiumPlan.YEARLY.ordinal()] = 3;
    }
}
