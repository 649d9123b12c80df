/*
 * Holds one static table that maps each ChartContainerActivity.ChartType constant, indexed by its
 * ordinal(), to a fixed case number from 1 to 15. Code that switches over a chart type can read
 * table[type.ordinal()] and branch on that number, so each branch stays tied to a constant's name
 * rather than to its position in the enum. The table is filled once, when the class is
 * initialized.
 */
package br.com.ralnolor.ui;

// Ordinal lookup table used when switching over chart types.
public final class ChartTypeSwitchMap {
    /**
     * Sized by the enum's constant count; a constant not assigned below keeps the default 0, which
     * matches none of the case numbers.
     */
    public static final int[] $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType =
            new int[ChartContainerActivity.ChartType.values().length];

    static {
        // Example: if GENERAL_COST_COMPARISON were declared third, its ordinal 2 would still give
        // table[2] = 1, selecting case 1.
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.GENERAL_COST_COMPARISON.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.GENERAL_MONTHLY_EXPENSES.ordinal()] = 2;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.GENERAL_ODOMETER.ordinal()] = 3;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_FUEL_DISTRIBUTION.ordinal()] = 4;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_FUEL_EFFICIENCY.ordinal()] = 5;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_FUEL_EFFICIENCY_BY_TYPE.ordinal()] = 6;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_FUEL_CPD_BY_TYPE.ordinal()] = 7;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_DISTANCE.ordinal()] = 8;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_FUEL_PRICE.ordinal()] = 9;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_BY_GAS_STATION.ordinal()] = 10;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.REFUELING_FUEL_EFFICIENCY_BY_GAS_STATION.ordinal()] = 11;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.GENERIC_MONTHLY_EVENTS.ordinal()] = 12;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.EXPENSE_BY_TYPE.ordinal()] = 13;
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.SERVICE_BY_TYPE.ordinal()] = 14;
        // Numbers follow this listing order, so a new constant needs its own line here with the
        // next number, 16.
        $SwitchMap$br$com$ralnolor$ui$ChartContainerActivity$ChartType[ChartContainerActivity.ChartType.INCOME_BY_TYPE.ordinal()] = 15;
    }
}
