/*
 * Holds a table indexed by TimelineViewModel.Period ordinal, giving LAST_WEEK through ALL_TIME the
 * numbers 1 to 6 in that order.
 */
package br.com.ralnolor.viewmodel;

// Maps StatisticsViewModel.Period constants to switch indices.
public final class PeriodSwitchMap2 {
    /**
     * Sized by TimelineViewModel.Period.values(), so every ordinal of that enum is a valid index;
     * any constant not set below reads 0.
     */
    public static final int[] $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period = new int[TimelineViewModel.Period.values().length];

    static {
        $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period[TimelineViewModel.Period.LAST_WEEK.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period[TimelineViewModel.Period.LAST_MONTH.ordinal()] = 2;
        $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period[TimelineViewModel.Period.LAST_THREE_MONTHS.ordinal()] = 3;
        $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period[TimelineViewModel.Period.LAST_SIX_MONTHS.ordinal()] = 4;
        $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period[TimelineViewModel.Period.LAST_YEAR.ordinal()] = 5;
        $SwitchMap$br$com$ralnolor$viewmodel$StatisticsViewModel$Period[TimelineViewModel.Period.ALL_TIME.ordinal()] = 6;
    }
}
