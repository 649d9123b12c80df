/*
 * Lets the user pick a vehicle to configure an app widget. onCreate reads the widget id from the
 * launching intent and finishes at once if the id is missing. Otherwise it observes the vehicle
 * list from VehiclesViewModel and shows it in a RecyclerView, or shows an empty layout. A chosen
 * vehicle arrives through accept, which observes that vehicle's average efficiencies. Once they
 * load, finishWithWidget saves them under the widget id, updates the widget and returns RESULT_OK
 * with the id. selectedVehicle carries the chosen vehicle from accept to finishWithWidget.
 */
package br.com.ralnolor.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.adapter.ValueCallback;
import br.com.ralnolor.ui.adapter.VehiclePickerAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.VehiclesViewModel;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;
import br.com.ralnolor.widget.MainWidget;
import br.com.ralnolor.widget.WidgetEfficiencyStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;
import java.util.Map;

public class WidgetVehiclePickerActivity extends AppCompatActivity implements ValueCallback<Vehicle> {

    @BindView(R.id.coordinator_layout)
    ViewGroup mRootView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vg_empty_list)
    ViewGroup mEmptyLayout;
    @BindView(R.id.rv_vehicle_list)
    RecyclerView mRvVehicles;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.screen_guard)
    View mScreenGuard;

    /**
     * Package-private so an injector can assign it. onCreate reads it right after
     * AndroidInjection.inject, so it must be set by then.
     */
    ViewModelFactory viewModelFactory;

    private VehiclesViewModel viewModel = null;
    private VehiclePickerAdapter adapter = null;
    /**
     * Starts as INVALID_APPWIDGET_ID and stays that way if the intent carries no id, which makes
     * onCreate finish.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Set in loadEfficiency and read by finishWithWidget, so it names the vehicle whose
     * efficiencies get saved.
     */
    private Vehicle selectedVehicle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that viewModelFactory is set before any later
        // step reads it.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_vehicle_picker);
        // Fills the @BindView fields; it must follow setContentView, and every view reference
        // below depends on it.
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.vehicle_list_widget);

        this.viewModel = new ViewModelProvider(this, viewModelFactory).get(VehiclesViewModel.class);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        // Sets the result to RESULT_CANCELED by default, so backing out or finishing early reports
        // a cancel. Only finishWithWidget replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        if (extras != null) {
            this.appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a valid widget id there is nothing to configure, so the activity finishes before
        // it sets up the list or any observer.
        if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        this.setupRecyclerView();
        this.observeVehicles();
    }


    private void setupRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        mRvVehicles.setLayoutManager(llm);
        mRvVehicles.setHasFixedSize(true);
    }

    private void observeVehicles() {
        // The observer is tied to this activity's lifecycle, so updates stop when the activity is
        // destroyed.
        viewModel.getVehicles().observe(this, this::handleVehiclesResource);
    }

    /**
     * Only SUCCESS and ERROR change the screen. LOADING matches no case and leaves the views as
     * they are.
     */
    private void handleVehiclesResource(@NonNull final Resource<List<Vehicle>> vehicles) {
        switch (vehicles.status) {
            case SUCCESS:
                this.showVehicles(vehicles.data);
                break;
            case ERROR:
                UiUtils.showSnackbarResIdAction(this.mRootView, R.string.vehicle_list_load_error, null);
                Log.e("Ralnolor#VehiclePicker", "Couldn't load the vehicles: " + vehicles.error);
                break;
        }
    }

    private void showVehicles(@Nullable final List<Vehicle> vehicles) {
        // A null list and an empty list are handled alike: the empty layout shows, and the list is
        // hidden with INVISIBLE, so it keeps its space.
        if (vehicles == null || vehicles.size() <= 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRvVehicles.setVisibility(View.INVISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.INVISIBLE);
            mRvVehicles.setVisibility(View.VISIBLE);

            // The adapter is created and attached on the first non-empty data. Later emissions
            // reuse it through setVehicles.
            if (adapter == null) {
                adapter = new VehiclePickerAdapter(vehicles, this);
                mRvVehicles.setAdapter(adapter);
            } else {
                adapter.setVehicles(vehicles);
            }
        }
    }

    /**
     * Shows a screen guard and a progress bar with 500 ms fade-in and bounce-in animations, or
     * hides both with GONE.
     */
    private void showLoading(final boolean show) {
        if (show) {
            mScreenGuard.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(mScreenGuard);

            YoYo.with(Techniques.BounceIn)
                    .duration(500)
                    .playOn(mProgressBar);
        } else {
            mScreenGuard.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(Vehicle value) {
        this.loadEfficiency(value);
    }

    private void loadEfficiency(final Vehicle vehicle) {
        // Stores the vehicle first, because handleEfficiencyResource gets only the map while
        // finishWithWidget also needs the vehicle.
        this.selectedVehicle = vehicle;
        viewModel.getAverageEfficiencies(vehicle).observe(this, this::handleEfficiencyResource);
    }

    private void handleEfficiencyResource(@NonNull final Resource<Map<Integer, Double>> mapResource) {
        // Hides the loader before each status is handled, so only a LOADING emission leaves it
        // visible. ERROR, or SUCCESS with null data, ends with it hidden.
        this.showLoading(false);

        switch (mapResource.status) {
            case LOADING:
                this.showLoading(true);
                break;
            case SUCCESS:
                // SUCCESS with null data is treated as nothing to save and leaves the picker open.
                if (mapResource.data != null) {
                    this.finishWithWidget(mapResource.data);
                    // Returns at once because finishWithWidget has already finished the activity.
                    return;
                }
                break;
            case ERROR:
                UiUtils.showSnackbarResIdAction(this.mRootView, R.string.widget_efficiency_load_error, null);
                Log.e("Ralnolor#VehiclePicker", "Couldn't load the efficiency for the vehicle: " + mapResource.error);
                break;
        }
    }

    private void finishWithWidget(@NonNull final Map<Integer, Double> efficiencyByFuelType) {
        // Saves the vehicle and its efficiency per fuel type under appWidgetId, then asks the
        // widget with that same id to update.
        WidgetEfficiencyStore.saveEfficiency(this, appWidgetId, this.selectedVehicle, efficiencyByFuelType);
        MainWidget.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId);

        // The result intent carries the same widget id with RESULT_OK, which is what an app widget
        // host expects from a configuration activity.
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

}
