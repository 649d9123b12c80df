/*
 * Checks the car summary screen and the chart gallery against one month of records for one car.
 * @Before stores the records, all dated now: two full-tank refuelings at 1000 and 1500, an oil
 * change, a maintenance, an expense and an insurance. Each screen is started by its intent action
 * with the car id as the BaseColumns._ID extra, and idle() runs pending work before any label or
 * chart is read. The two helpers at the end take a container's first child as the achartengine
 * GraphicalView and read its dataset.
 */
package br.com.ralnolor.presentation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.BaseColumns;
import android.view.ViewGroup;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ExpenseController;
import br.com.ralnolor.controller.InsuranceController;
import br.com.ralnolor.controller.MaintenanceController;
import br.com.ralnolor.controller.OilChangeController;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.core.Insurance;
import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.core.OilChange;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;

import java.util.Date;

/** One car's month: two full tanks, an oil change, a maintenance, an expense and an insurance. */
public class SummaryAndChartsTest extends OldScreenTest {

    private long carId;

    @Before
    public void oneMonthOfRecords() {
        carId = insertCar("Family car", 900);
        refuel(carId, 1000, 100, true, new Date(), "Shell");
        refuel(carId, 1500, 80, true, new Date(), "Ipiranga");
        OilChange oil = new OilChange();
        oil.setCarId(carId);
        oil.setDate(new Date());
        oil.setCost(50);
        oil.setVolume(4);
        oil.setMileage(1500);
        oil.setNextChange(6500);
        // The second argument of insertOilChange is true here and false in the averaging test
        // below.
        new OilChangeController(app).insertOilChange(oil, true);
        Maintenance maintenance = new Maintenance();
        maintenance.setCarId(carId);
        maintenance.setDate(new Date());
        maintenance.setCost(120);
        maintenance.setMileage(1600);
        maintenance.setMaintenanceDetail("Front pads");
        new MaintenanceController(app).insertMaintenance(maintenance);
        Expense expense = new Expense();
        expense.setCarId(carId);
        expense.setDate(new Date());
        expense.setCost(30);
        expense.setMileage(1550);
        new ExpenseController(app).insertExpense(expense);
        Insurance insurance = new Insurance();
        insurance.setCarId(carId);
        insurance.setDate(new Date());
        insurance.setDueDate(new Date());
        insurance.setCost(300);
        insurance.setCompanyName("Porto");
        insurance.setInsuranceId("P-42");
        new InsuranceController(app).insertInsurance(insurance);
    }

    @Test
    public void summaryViewShowsTheTotalsOfThisMonth() throws Exception {
        Activity summary = start(new Intent("ralnolor.intent.action.CAR_SUMMARY").putExtra(BaseColumns._ID, carId)).get();
        idle();

        int[] labels = { R.id.lblCurrentPeriod, R.id.lblCarMileageDeltaValue, R.id.lblCarTotalMoneySpentValue,
                R.id.lblCarCostDistanceValue, R.id.lblFuelTotalCostValue, R.id.lblFuelTotalVolumeValue,
                R.id.lblFuelAvgConsumptionValue, R.id.fuelCPDAvgValue, R.id.lblOilTotalCostValue,
                R.id.lblMaintenanceTotalCostValue, R.id.lblExpenseTotalCostValue, R.id.lblInsuranceTotalCostValue };
        StringBuilder shown = new StringBuilder();
        for (int label : labels) {
            shown.append(text(summary, label)).append(';');
        }
        // The asserted totals add up from the stored records: fuel is 100 + 80 = 180.00, and all
        // money spent is 180 + 50 + 120 + 30 + 300 = 680.00. The mileage delta, 600, matches 1500
        // less the car's 900.
        assertEquals("This month;600;680.00;0.97;180.00;72.00;15.63;0.16;50.00;120.00;30.00;300.00;", shown.toString());
    }

    @Test
    public void summaryViewAveragesTheOilChangesOfThisMonth() throws Exception {
        // Two more oil changes are added, at 30 and 70, next to the one at 50 made by @Before.
        for (float cost : new float[] { 30, 70 }) {
            OilChange oil = new OilChange();
            oil.setCarId(carId);
            oil.setDate(new Date());
            oil.setCost(cost);
            oil.setMileage(1500);
            new OilChangeController(app).insertOilChange(oil, false);
        }
        Activity summary = start(new Intent("ralnolor.intent.action.CAR_SUMMARY").putExtra(BaseColumns._ID, carId)).get();
        idle();

        // 50, 30 and 70 give 150 in all, 50 on average.
        assertEquals("150.00 50.00", text(summary, R.id.lblOilTotalCostValue) + " " + text(summary, R.id.lblOilCostAverageValue));
    }

    @Test
    public void chartGalleryViewChartsTheRefuelingsOfThisMonth() throws Exception {
        Activity gallery = start(new Intent("ralnolor.intent.action.CHART_GALLERY_VIEW").putExtra(BaseColumns._ID, carId)).get();
        idle();

        XYMultipleSeriesDataset consumption = dataset(gallery, R.id.fuelConsumptionChartContainer);
        // The first consumption point is 15.625, the unrounded value of the summary's 15.63.
        assertEquals(15.625, consumption.getSeriesAt(0).getY(0), 1e-6);
        XYMultipleSeriesDataset price = dataset(gallery, R.id.fuelPriceChartContainer);
        // The price chart has one series, "Gasoline", with one point for each of the two
        // refuelings.
        assertEquals("Gasoline 2", price.getSeriesAt(0).getTitle() + " " + price.getSeriesAt(0).getItemCount());
        GraphicalView byStation = chart(gallery, R.id.fuelConsumptionByStationChartContainer);
        // On the by-station chart the x label at 1.0 names the second station refueled at,
        // "Ipiranga".
        assertEquals("Ipiranga", ((XYMultipleSeriesRenderer) byStation.getRenderer()).getXTextLabel(1.0));
        // Series 1 of the cost-per-distance chart starts at 0.16, the same figure as the summary's
        // fuelCPDAvgValue.
        assertEquals(0.16, dataset(gallery, R.id.fuelCPDChartContainer).getSeriesAt(1).getY(0), 1e-6);
        CategorySeries distribution = (CategorySeries) chart(gallery, R.id.fuelDistributionChartContainer).getDataset();
        // The distribution chart's first category is Gasoline with 72.0, the total fuel volume the
        // summary shows.
        assertEquals("Gasoline 72.0", distribution.getCategory(0) + " " + distribution.getValue(0));
    }

    private static GraphicalView chart(Activity gallery, int container) {
        // Relies on the chart being the container's first child; any other view there makes this
        // cast throw.
        return (GraphicalView) ((ViewGroup) gallery.findViewById(container)).getChildAt(0);
    }

    private static XYMultipleSeriesDataset dataset(Activity gallery, int container) {
        return (XYMultipleSeriesDataset) chart(gallery, container).getDataset();
    }
}
