/*
 * Opens the flex calculator from the drawer for a new user's vehicle. calculate types the gasoline
 * and ethanol prices, presses calculate, idles the app and returns the advice text. The tests
 * check that advice against the autonomy ratio, check the chart's bars, check that a ratio set on
 * the seek bar is kept in the default shared preferences, and check that an empty or blank price
 * is refused with the result group hidden.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;

/** Drawer "flex_calculator": ethanol or gasoline for the prices typed. */
public class FlexCalculatorTest extends AppTest {

    private MainActivity main;

    @Before
    public void openCalculator() {
        Screens.emptyStoreAndNewUser();
        main = Screens.openMain(Screens.saveVehicle("Flex car", 1000));
        Screens.drawer(main, R.id.flex_calculator);
    }

    private String calculate(String gasoline, String ethanol) {
        ((TextInputLayout) main.findViewById(R.id.til_gas_price)).getEditText().setText(gasoline);
        ((TextInputLayout) main.findViewById(R.id.til_ethanol_price)).getEditText().setText(ethanol);
        main.findViewById(R.id.btn_calculate).performClick();
        Screens.idle();
        return ((TextView) main.findViewById(R.id.tv_flex_result)).getText().toString();
    }

    @Test
    public void advisesEthanolBelowTheAutonomyRatioAndGasolineAtOrAboveIt() {
        // A new user starts at an autonomy ratio of 70 %.
        assertEquals("70 %", ((TextView) main.findViewById(R.id.tv_autonomy)).getText().toString());

        // Ethanol at 3.20 against gasoline at 5.00 is 64 %, below 70 %, so ethanol is advised. The
        // bars show gasoline as 100 and ethanol as 64.
        assertEquals("Fill up with ethanol", calculate("5.00", "3.20"));
        BarChart chart = main.findViewById(R.id.chart);
        assertEquals(100f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(64f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);

        // Ethanol at 4.00 against gasoline at 5.00 is 80 %, at or above 70 %, so gasoline is
        // advised and the ethanol bar reads 80.
        assertEquals("Fill up with gasoline", calculate("5.00", "4.00"));
        assertEquals(80f, ((BarChart) main.findViewById(R.id.chart)).getData()
                .getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);

        // The user's own ratio: at 85 % the same prices favour ethanol, and the ratio is kept.
        ((SeekBar) main.findViewById(R.id.sb_autonomy)).setProgress(85);
        // The same 80 % is below a ratio of 85 %, so the advice turns to ethanol.
        assertEquals("Fill up with ethanol", calculate("5.00", "4.00"));
        // The ratio is kept as a fraction, 0.85. The default of 0f passed to getFloat makes the
        // check fail if nothing was stored.
        assertEquals(0.85f, PreferenceManager.getDefaultSharedPreferences(main)
                .getFloat("pref_flex_autonomy", 0f), 0.001f);
    }

    @Test
    public void refusesAMissingPrice() {
        calculate("", "3.20");
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("The gasoline is required"));
        assertEquals(View.GONE, main.findViewById(R.id.vg_flex_result).getVisibility());

        // A price of only a space counts as missing, just like an empty one.
        calculate("5.00", " ");
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("The ethanol is required"));
        assertEquals(View.GONE, main.findViewById(R.id.vg_flex_result).getVisibility());
    }
}
