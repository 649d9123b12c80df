/*
 * Holds a table indexed by ReportViewModel.PeriodOption ordinal, giving LAST_WEEK through ALL_TIME
 * the numbers 1 to 6 in that order.
 */
package br.com.ralnolor.viewmodel;

// Maps ReportViewModel.Period constants to switch indices.
public final class PeriodSwitchMap {
    /**
     * Sized by PeriodOption.values(), so every PeriodOption ordinal is a valid index; any constant
     * not set below reads 0.
     */
    public static final int[] $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period = new int[ReportViewModel.PeriodOption.values().length];

    static {
        $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period[ReportViewModel.PeriodOption.LAST_WEEK.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period[ReportViewModel.PeriodOption.LAST_MONTH.ordinal()] = 2;
        $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period[ReportViewModel.PeriodOption.LAST_THREE_MONTHS.ordinal()] = 3;
        $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period[ReportViewModel.PeriodOption.LAST_SIX_MONTHS.ordinal()] = 4;
        $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period[ReportViewModel.PeriodOption.LAST_YEAR.ordinal()] = 5;
        $SwitchMap$br$com$ralnolor$viewmodel$ReportViewModel$Period[ReportViewModel.PeriodOption.ALL_TIME.ordinal()] = 6;
    }
}
