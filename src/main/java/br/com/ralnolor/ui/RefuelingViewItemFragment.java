/*
 * Shows the details of one refueling: place, cost, odometer, distance travelled, age and date,
 * plus a list with one row per fuel entry. The fragment reads the current, previous and next
 * refuelings from its arguments in onCreate, then in onViewCreated gets the vehicle from the
 * parent's history view model, starts a fuel cost view model for this refueling and fills the
 * views. The inner FuelAdapter builds the rows and, for rows that start a fuel type, observes
 * efficiency LiveData from that view model, tracking each observer on its holder so reused rows
 * detach stale ones. Previous and next arrows are forwarded to the parent fragment, which must
 * implement RequestListener.
 */
package br.com.ralnolor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.util.Prefs;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.viewmodel.FuelCostViewModel;
import br.com.ralnolor.viewmodel.RefuelingHistoryViewModel;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.android.support.AndroidSupportInjection;

import java.text.DateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.parceler.Parcels;

public class RefuelingViewItemFragment extends BaseEventItemFragment {

    /**
     * Set in onViewCreated; the adapter reads it while binding rows, so it is non-null only after
     * the view exists.
     */
    private FuelCostViewModel efficiencyViewModel = null;
    private UnitFormatter formatter = null;
    /**
     * Comes from the parent fragment's RefuelingHistoryViewModel and is needed for distance units,
     * efficiency formatting and tank capacity.
     */
    private Vehicle vehicle = null;

    /**
     * Always set in onCreate from the arguments; previous and next may stay null when there is no
     * neighbouring refueling.
     */
    private Refueling refueling = null;
    private Refueling nextRefueling = null;
    private Refueling previousRefueling = null;

    @BindView(R.id.tv_place) TextView mTextPlace;
    @BindView(R.id.tv_total_cost_value) TextView mTextTotalCost;
    @BindView(R.id.tv_odometer) TextView mTextOdometer;
    @BindView(R.id.tv_traveled_distance) TextView mTextTraveledDistance;
    @BindView(R.id.tv_days_ago) TextView mTextDaysAgo;
    @BindView(R.id.iv_previous) ImageView mImagePrevious;
    @BindView(R.id.iv_next) ImageView mImageNext;
    @BindView(R.id.tv_date) TextView mTextDate;

    // Fuel region
    @BindView(R.id.rv_fuel_list) RecyclerView mRecyclerFuelList;

    // Other refueling data
    @BindView(R.id.tv_reason_value) TextView mTextReason;
    @BindView(R.id.tv_notes_value) TextView mTextNotes;

    /**
     * Filled by AndroidSupportInjection in onAttach and used to create both view models.
     */
    @Inject ViewModelFactory viewModelFactory;

    /**
     * Static so holders keep no reference to the fragment; the adapter sets the two efficiency
     * fields at bind time.
     */
    static class FuelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_fuel_link) ImageView mImageFuelLink;
        @BindView(R.id.view_fuel_margin) View mViewFuelMargin;

        // Main info
        @BindView(R.id.iv_fuel_type_main) ImageView mImageFuelTypeMain;
        @BindView(R.id.tv_fuel_type_main) TextView mTextFuelTypeMain;

        // Mixed tank details
        @BindView(R.id.iv_fuel_mixed_tank) ImageView mImageFuelMixedTank;
        @BindView(R.id.bv_fuel_mixed_details) BubbleTextView mBubbleFuelMixedDetails;
        @BindView(R.id.tv_price_label_main) TextView mTextPriceLabelMain;
        @BindView(R.id.tv_price_value_main) TextView mTextPriceValueMain;
        @BindView(R.id.tv_volume_value_main) TextView mTextVolumeMain;
        @BindView(R.id.iv_volume_total_main) ImageView mImageVolumeTotalMain;
        @BindView(R.id.bv_fuel_total_volume) BubbleTextView mBubbleVolumeTotal;
        @BindView(R.id.tv_cost_value_main) TextView mTextCostMain;

        // Efficiency
        @BindView(R.id.iv_efficiency_main) ImageView mImageEfficiencyMain;
        @BindView(R.id.tv_efficiency_label_main) TextView mTextEfficiencyLabelMain;
        @BindView(R.id.tv_efficiency_value_main) TextView mTextEfficiencyValueMain;
        @BindView(R.id.iv_efficiency_info) ImageView mImageEfficiencyInfo;

        @BindView(R.id.pb_efficiency_main) ProgressBar mProgressEfficiencyMain;

        @BindView(R.id.tv_ppd_label_main) TextView mTextPpdLabelMain;
        @BindView(R.id.tv_ppd_value_main) TextView mTextPpdValueMain;

        // Other fuel related info
        @BindView(R.id.tv_complete_label_main) TextView mTextCompleteLabelMain;
        @BindView(R.id.tv_complete_value_main) TextView mTextCompleteValueMain;
        @BindView(R.id.view_fuel_bar_main) ImageView mImageFuelLevelBarMain;
        @BindView(R.id.iv_fuel_level_main) ImageView mImageFuelGaugeMain;
        @BindView(R.id.tv_fuel_level_main) TextView mTextFuelLevelMain;

        /**
         * The efficiency LiveData this row currently observes, with its observer, kept so a rebind
         * can detach them; null when the row shows no efficiency.
         */
        LiveData<Resource<Double>> efficiencyData;
        Observer<Resource<Double>> efficiencyObserver;

        FuelViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inner class because its field initializers read requireContext() and the fragment's
     * refueling. It must therefore be created only after onCreate has set refueling and while the
     * fragment is attached, as populateViews does. The fuel list is read once at construction.
     */
    private class FuelAdapter extends RecyclerView.Adapter<FuelViewHolder> {

        private Context context = requireContext();
        private List<FuelEntry> fuelList = refueling.getFuelList();

        /**
         * Returns the entry after position, or null for the last one; with three entries, position
         * 2 gives null.
         */
        private FuelEntry getNextEntry(int position) {
            if (position < fuelList.size() - 1) {
                return fuelList.get(position + 1);
            }
            return null;
        }

        /**
         * Returns the entry before position, or null for the first row.
         */
        private FuelEntry getPreviousEntry(int position) {
            if (position > 0) {
                return fuelList.get(position - 1);
            }
            return null;
        }

        /**
         * First resets to "value visible, spinner hidden", then adjusts per status. LOADING swaps
         * to the spinner; SUCCESS with a positive value shows the formatted efficiency and, when
         * positive, the derived cost per distance. SUCCESS with zero or less shows the info icon
         * instead. ERROR reports through showLoadError. SUCCESS with null data keeps only the
         * reset.
         */
        private void bindEfficiency(FuelViewHolder holder,
                                    FuelEntry entry,
                                    Resource<Double> efficiency) {

            holder.mProgressEfficiencyMain.setVisibility(View.INVISIBLE);
            holder.mTextEfficiencyValueMain.setVisibility(View.VISIBLE);

            if (efficiency.status == Resource.Status.LOADING) {
                holder.mProgressEfficiencyMain.setVisibility(View.VISIBLE);
                holder.mTextEfficiencyValueMain.setVisibility(View.INVISIBLE);

            } else if (efficiency.status == Resource.Status.SUCCESS
                    && efficiency.data != null) {

                if (efficiency.data > 0.0) {
                    holder.mImageEfficiencyInfo.setVisibility(View.GONE);

                    holder.mTextEfficiencyValueMain.setText(formatter.formatEfficiency(
                            efficiency.data, vehicle, entry.getFuelType()));

                    // The cost per distance comes from the refueling itself, using the fuel type
                    // and the efficiency just received; a non-positive result leaves the old text
                    // in place.
                    double cpd = refueling.calculateCpd(
                            entry.getFuelType(), efficiency.data);
                    if (cpd > 0.0) {
                        holder.mTextPpdValueMain.setText(formatter.formatCurrency(cpd));
                    }

                } else {
                    holder.mImageEfficiencyInfo.setVisibility(View.VISIBLE);
                }

            } else if (efficiency.status == Resource.Status.ERROR) {
                showLoadError(efficiency.error);
            }
        }

        /**
         * Takes a View so it can serve directly as a click listener through the method reference
         * used in onBindViewHolder.
         */
        private void showEfficiencyInfo(View v) {
            Toast.makeText(context, R.string.refueling_view_efficiency_info,
                    Toast.LENGTH_LONG).show();
        }

        /**
         * Entry point for the LiveData observer; it captures holder and entry, and delegates to
         * bindEfficiency.
         */
        private void onEfficiencyLoaded(FuelViewHolder holder, FuelEntry entry,
                                        Resource<Double> efficiency) {
            bindEfficiency(holder, entry, efficiency);
        }

        FuelAdapter() {
        }

        @Override
        public int getItemCount() {
            // A refueling whose fuel list is null yields an empty list rather than a crash.
            return fuelList != null ? fuelList.size() : 0;
        }

        @Override
        public void onBindViewHolder(FuelViewHolder holder, int position) {

            // The neighbours are used only to compare fuel types with this entry.
            FuelEntry entry = fuelList.get(position);
            FuelEntry previousEntry = getPreviousEntry(position);
            FuelEntry nextEntry = getNextEntry(position);

            // A row counts as part of a mixed tank when an adjacent entry has the same fuel type.
            // With types [A, A, B], rows 0 and 1 are mixed and row 2 is not.
            boolean isMixedTank = ((previousEntry != null
                    && previousEntry.getFuelType() == entry.getFuelType())
            || (nextEntry != null && nextEntry.getFuelType() == entry.getFuelType()));

            // True for the first row and for any row whose type differs from the one before. With
            // [A, A, B] this gives true, false, true, so only the first row of each run shows
            // efficiency.
            boolean hasNewFuelLevel = previousEntry == null ||
                    previousEntry.getFuelType() != entry.getFuelType();

            // The next refueling's missed flag suppresses the efficiency lookup for every row.
            boolean missedBetween = nextRefueling != null
                    && nextRefueling.isHasMissed();

            // Hide/show elements based on fuel type position
            holder.mImageFuelMixedTank.setVisibility(isMixedTank ? View.VISIBLE : View.GONE);
            // The mixed tank icon opens its details bubble; tapping anywhere on the row closes
            // both bubbles.
            holder.mImageFuelMixedTank.setOnClickListener((v) ->
                    holder.mBubbleFuelMixedDetails.setVisibility(View.VISIBLE)
            );
            holder.itemView.setOnClickListener((v) -> {
                holder.mBubbleFuelMixedDetails.setVisibility(View.GONE);
                holder.mBubbleVolumeTotal.setVisibility(View.GONE);
            });
            // The bubble shows the total volume of this fuel type across the whole refueling, not
            // just this entry's volume.
            double volumeTotal = refueling.getVolumeByType(entry.getFuelType());
            String volumeText = context.getString(R.string.refueling_view_mixed_tank_volume,
                    formatter.formatVolume(
                            entry.getFuelType(), volumeTotal));
            holder.mBubbleVolumeTotal.setText(volumeText);
            holder.mImageVolumeTotalMain.setContentDescription(volumeText);
            holder.mImageVolumeTotalMain.setVisibility(isMixedTank ? View.VISIBLE : View.GONE);
            holder.mImageVolumeTotalMain.setOnClickListener((v) ->
                    holder.mBubbleVolumeTotal.setVisibility(View.VISIBLE)
            );

            // Continuation rows of a run (mixed and same type as the previous row) show the link
            // icon instead of the margin, so they read as joined to the row above; with [A, A, B]
            // only row 1 shows the link.
            if (isMixedTank && !hasNewFuelLevel) {
                holder.mImageFuelLink.setVisibility(View.VISIBLE);
                holder.mViewFuelMargin.setVisibility(View.GONE);
            } else {
                holder.mImageFuelLink.setVisibility(View.GONE);
                holder.mViewFuelMargin.setVisibility(View.VISIBLE);
            }

            // Efficiency, cost per distance and "full tank" fields appear only on rows where
            // hasNewFuelLevel holds.
            int efficiencyInfoVisibility = hasNewFuelLevel ? View.VISIBLE : View.GONE;
            holder.mImageEfficiencyMain.setVisibility(efficiencyInfoVisibility);
            holder.mTextEfficiencyLabelMain.setVisibility(efficiencyInfoVisibility);
            holder.mTextEfficiencyValueMain.setVisibility(efficiencyInfoVisibility);
            holder.mImageEfficiencyInfo.setVisibility(efficiencyInfoVisibility);
            holder.mTextPpdLabelMain.setVisibility(efficiencyInfoVisibility);
            holder.mTextPpdValueMain.setVisibility(efficiencyInfoVisibility);
            holder.mTextCompleteLabelMain.setVisibility(efficiencyInfoVisibility);
            holder.mTextCompleteValueMain.setVisibility(efficiencyInfoVisibility);

            String ppdLabel = getString(R.string.refueling_view_price_per_distance,
                    formatter.getDistanceUnit(vehicle));
            holder.mTextPriceLabelMain.setText(getString(
                    R.string.refueling_price_volume,
                    formatter.getVolumeUnit(entry.getFuelType())));
            holder.mTextPpdLabelMain.setText(ppdLabel);

            // The fuel type is used as an index into the fuel_icons array; 0 is the fallback when
            // no resource exists there. The array must be recycled after use.
            TypedArray typedArray = getResources().obtainTypedArray(R.array.fuel_icons);
            holder.mImageFuelTypeMain.setImageResource(typedArray.getResourceId(
                    entry.getFuelType(), 0));
            typedArray.recycle();
            holder.mTextFuelTypeMain.setText(entry.getFuel().getName());

            // Fill info values
            holder.mTextPriceValueMain.setText(formatter.formatCurrency(entry.getPrice()));
            holder.mTextVolumeMain.setText(formatter.formatVolume(entry.getFuelType(),
                    entry.getVolume()));
            holder.mTextCostMain.setText(formatter.formatCurrency((entry.getCost())));

            holder.mImageEfficiencyInfo.setOnClickListener(this::showEfficiencyInfo);

            // Holders are reused for other positions, so the previous observer must be removed.
            // Otherwise the old LiveData would keep writing another entry's efficiency into this
            // row.
            if (holder.efficiencyData != null) {
                holder.efficiencyData.removeObserver(holder.efficiencyObserver);
                holder.efficiencyData = null;
            }
            // Hides the info icon that the visibility step above may have shown; bindEfficiency
            // shows it again if the value turns out non-positive.
            if (!missedBetween && hasNewFuelLevel) {
                holder.mImageEfficiencyInfo.setVisibility(View.GONE);

                // Attach to view model
                holder.efficiencyData = efficiencyViewModel
                        .getEfficiency(entry.getFuelType());
                holder.efficiencyObserver = efficiency ->
                        onEfficiencyLoaded(holder, entry, efficiency);
                // Observing with the view lifecycle owner stops delivery once the fragment's view
                // is destroyed.
                holder.efficiencyData.observe(getViewLifecycleOwner(),
                        holder.efficiencyObserver);
            }

            holder.mTextCompleteValueMain.setText(
                    entry.isFull() ? R.string.yes : R.string.no);

            // The fuel level is volume divided by the tank capacity for this fuel type, times 100,
            // truncated to an int; 30 out of 50 gives 60.
            int fuelLevelPercentage = (int) ((entry.getVolume() /
                    vehicle.getTankCapacityByType(entry.getFuelType())) * 100);

            // The bar gets the percentage times 100, so 60 becomes level 6000 on the drawable's 0
            // to 10000 scale, while the gauge gets the plain percentage.
            holder.mImageFuelLevelBarMain.setImageLevel(fuelLevelPercentage * 100);
            holder.mImageFuelGaugeMain.setImageLevel(fuelLevelPercentage);
            holder.mTextFuelLevelMain.setText(fuelLevelPercentage + "%");
        }

        @Override
        public FuelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_fuel_list, parent, false);

            return new FuelViewHolder(view);
        }
    }

    /**
     * All three keys are always stored, even when previous or next is null, so the containsKey
     * checks in onCreate pass for the first and last refuelings.
     */
    public static RefuelingViewItemFragment newInstance(@NonNull Refueling current,
                                                        @Nullable Refueling previous,
                                                        @Nullable Refueling next) {

        final Bundle b = new Bundle();
        b.putParcelable("arg_refueling", Parcels.wrap(current));
        b.putParcelable("arg_refueling_next", Parcels.wrap(next));
        b.putParcelable("arg_refueling_previous", Parcels.wrap(previous));

        final RefuelingViewItemFragment fragment = new RefuelingViewItemFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Injection runs before super.onAttach so viewModelFactory is set before lifecycle work
     * begins. The parent check makes the later RequestListener casts in the arrow handlers valid.
     */
    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);

        if (!(getParentFragment() instanceof RequestListener)) {
            throw new IllegalArgumentException("Parent fragment must implement "
                    + RequestListener.class.getName());
        }
    }

    /**
     * Fails fast if any argument key is missing, then restores the three refuelings and hands the
     * current one to the base class through setEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        if (!args.containsKey("arg_refueling")) {
            throw new IllegalArgumentException("Must pass a refueling as argument to this fragment");
        }
        if (!args.containsKey("arg_refueling_next")) {
            throw new IllegalArgumentException("Must pass the next refueling as argument to this fragment");
        }
        if (!args.containsKey("arg_refueling_previous")) {
            throw new IllegalArgumentException("Must pass the previous refueling as argument to this fragment");
        }

        refueling = (Refueling) Parcels.unwrap(
                args.getParcelable("arg_refueling"));
        nextRefueling = (Refueling) Parcels.unwrap(
                args.getParcelable("arg_refueling_next"));
        previousRefueling = (Refueling) Parcels.unwrap(
                args.getParcelable("arg_refueling_previous"));
        setEvent(refueling);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.menu_default_view, menu);
    }

    /**
     * Binds the fragment's fields through RefuelingViewItemFragment_ViewBinding, which also wires
     * the arrow click handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_refueling_item, container, false);

        ButterKnife.bind(this, root);

        return root;
    }

    /**
     * The parent may already be gone while the fragment is detaching, hence the null check before
     * the cast.
     */
    @OnClick(R.id.iv_next)
    void onNextRefueling() {
        if (getParentFragment() != null) {
            ((RequestListener) getParentFragment()).onNextRequested();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.iv_previous)
    void onPreviousRefueling() {
        if (getParentFragment() != null) {
            ((RequestListener) getParentFragment()).onPreviousRequested();
        }
    }

    /**
     * Order matters: vehicle, the efficiency view model and the formatter must all be set before
     * populateViews creates the adapter that reads them. The vehicle view model is scoped to the
     * parent fragment so it is shared with it, while the efficiency view model belongs to this
     * fragment alone.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vehicle = new ViewModelProvider(requireParentFragment(), viewModelFactory)
                .get(RefuelingHistoryViewModel.class).getVehicle();

        // Efficiency view model
        efficiencyViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(FuelCostViewModel.class);
        efficiencyViewModel.start(refueling);

        formatter = UnitFormatter.getInstance(requireContext());

        setupViews();
        populateViews();
    }

    private void setupViews() {
    }

    /**
     * Fills the header fields, arrows, distance, age and date, then attaches the fuel adapter and
     * the reason and notes fields.
     */
    private void populateViews() {
        // Main views
        if (refueling.getPlace() != null) {
            mTextPlace.setText(refueling.getPlace().toString());
        } else {
            mTextPlace.setText(R.string.place_not_specified);
        }
        mTextTotalCost.setText(formatter.formatCurrency(refueling.getTotalCost()));
        mTextOdometer.setText(String.format("%d %s",
                refueling.getOdometer(), formatter.getDistanceUnit(vehicle)));

        // INVISIBLE rather than GONE keeps the layout stable when there is no previous or next
        // refueling.
        mImagePrevious.setVisibility(previousRefueling != null ? View.VISIBLE : View.INVISIBLE);
        mImageNext.setVisibility(nextRefueling != null ? View.VISIBLE : View.INVISIBLE);

        // With the preference on (the default), the distance is measured from the previous
        // refueling; with it off, up to the next one. For example, odometer 12500 after 12000
        // shows "500" plus the distance unit. With no neighbour on the chosen side, a short "not
        // available" is shown.
        boolean showLastTraveledDistance = Prefs.getBooleanByResId(
                R.string.pref_unity_efficiency_show_last, true);
        if (showLastTraveledDistance) {
            if (previousRefueling != null) {
                int traveledDistance = (refueling.getOdometer() - previousRefueling.getOdometer());
                mTextTraveledDistance.setText(String.format("%d %s",
                        traveledDistance, formatter.getDistanceUnit(vehicle)));
            } else {
                mTextTraveledDistance.setText(R.string.not_available_short);
            }
        } else {
            if (nextRefueling != null) {
                int traveledDistance = (nextRefueling.getOdometer() - refueling.getOdometer());
                mTextTraveledDistance.setText(String.format("%d %s",
                        traveledDistance, formatter.getDistanceUnit(vehicle)));
            } else {
                mTextTraveledDistance.setText(R.string.not_available_short);
            }
        }

        // Elapsed milliseconds are truncated to whole days, so 36 hours gives 1. The today and
        // yesterday checks take priority over that count.
        long elapsed = System.currentTimeMillis() - refueling.getDate().getTime();
        long daysAgo = TimeUnit.MILLISECONDS.toDays(elapsed);

        String daysAgoStr;
        if (DateUtils.isToday(refueling.getDate())) {
            daysAgoStr = getString(R.string.today);
        } else if (DateUtils.isYesterday(refueling.getDate())) {
            daysAgoStr = getString(R.string.yesterday);
        } else {
            daysAgoStr = getString(R.string.timeline_reminder_days_past, daysAgo);
        }
        mTextDaysAgo.setText(daysAgoStr);

        // Uses the short date and time style of the default locale.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        mTextDate.setText((dateFormat.format(refueling.getDate())));

        // Fuel list region
        mRecyclerFuelList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerFuelList.setHasFixedSize(true);
        // Built here, after refueling, vehicle and formatter are all set, which the adapter's
        // field initializers and bindings rely on.
        mRecyclerFuelList.setAdapter(new FuelAdapter());

        // Other refueling data
        mTextReason.setText(UserProvidedDataHelper.getNameByTypeAndItem(
                3, refueling.getReason()));
        UiUtils.setTextOrNotAvailable(mTextNotes, refueling.getNotes());
    }

    /**
     * Always shows the snackbar; the log and crash report entry are written only when a Throwable
     * is available.
     */
    private void showLoadError(@Nullable Throwable error) {
        UiUtils.showSnackbarResIdAction(requireView(),
                R.string.refueling_item_efficiency_load_error, null);

        if (error != null) {
            Log.e("Ralnolor#RefuelingItem", "Error while loading efficiency: " + error);
            FirebaseCrashlytics.getInstance().log(error.toString());
        }
    }
}
