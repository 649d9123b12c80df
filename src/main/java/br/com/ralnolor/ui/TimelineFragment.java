/*
 * Shows one vehicle's events by observing Resource results from a TimelineViewModel. Every result
 * handler first hides the progress bar and shows it again only for LOADING. Deleting takes two
 * steps: onDelete stores the event id in pendingEventId and opens a confirm dialog keyed by an
 * action code, then onConfirm sends that id to the matching view model delete call. The filter
 * panel turns the checked chips, plus either a preset period or two picked dates, into a
 * TimelineFilter and reloads the events. Bottom menu, drawer and FAB taps share the revealing
 * flag, so only one circular reveal runs at a time, and the host activity is told which item
 * started it once it ends.
 */
package br.com.ralnolor.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import br.com.ralnolor.RalnolorApplication;
import br.com.ralnolor.RemoteConfigValues;
import br.com.ralnolor.R;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.GenericEvent;
import br.com.ralnolor.model.Income;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.model.VehicleEvent;
import br.com.ralnolor.permissions.PremiumDialogs;
import br.com.ralnolor.ui.adapter.TimelineAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.ui.widget.CustomMaterialSpinner;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.TimelineViewModel;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;

import dagger.android.support.AndroidSupportInjection;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Timeline of a single vehicle's events, with filtering, export, delete confirmation and a
 * circular reveal before the host activity opens a new-event screen. The host activity must
 * implement TimelineActions, and onStart also casts it to RangeListener and BaseRalnolorActivity.
 */
public class TimelineFragment extends Fragment implements Validatable, TimelineAdapter.TimelineListener,
        ConfirmListener, DatePickerFragment.DateSetCallback {

    private static final String LOG_TAG = "Ralnolor#Timeline";

    /**
     * Key for the Parcels-wrapped vehicle that newInstance stores and onCreate requires.
     */
    private static final String ARG_VEHICLE = "arg_vehicle";
    /**
     * Bundle key under which pendingEventId survives recreation, so a delete dialog confirmed
     * after a rotation still has its target id.
     */
    private static final String STATE_PENDING_EVENT_ID = "state_pending_event_id";


    /**
     * Injected in onAttach before super.onAttach; onViewCreated uses it to build the
     * fragment-scoped TimelineViewModel.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    @BindView(R.id.bottom_drawer)
    ViewGroup mBottomDrawer;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_timeline)
    RecyclerView mRvTimeline;

    @BindView(R.id.vg_empty_list)
    ViewGroup mEmptyLayout;

    @BindView(R.id.vg_content)
    ViewGroup mContentLayout;

    @BindView(R.id.bottom_bar)
    BottomAppBar mBottomBar;

    @BindView(R.id.fab_refueling)
    FloatingActionButton mFabRefueling;

    @BindView(R.id.scrim_reveal)
    ViewGroup mScrimReveal;

    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;

    @BindView(R.id.vg_filter)
    ViewGroup mFilterLayout;

    @BindView(R.id.chips_categories)
    ChipGroup mChipsCategories;

    @BindView(R.id.sp_periods)
    CustomMaterialSpinner mSpinnerPeriod;

    @BindView(R.id.til_start_date)
    TextInputLayout mInputStarDate;

    @BindView(R.id.til_end_date)
    TextInputLayout mInputEndDate;

    @BindView(R.id.et_start_date)
    EditText mEditStartDate;

    @BindView(R.id.et_end_date)
    EditText mEditEndDate;

    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    private TimelineViewModel viewModel;

    /**
     * Unwrapped from the arguments in onCreate and handed to the view model and the adapter.
     */
    private Vehicle vehicle = null;

    /**
     * Created on the first non-empty result and reused afterwards; later results only update its
     * odometer and its events.
     */
    private TimelineAdapter timelineAdapter = null;
    /**
     * Id of the event awaiting delete confirmation; set by onDelete, cleared by onConfirm and
     * onCancel, and saved across recreation.
     */
    private String pendingEventId = null;
    private boolean revealing = false;
    /**
     * Both calendars start at the current time and hold the custom range; onDateSelected
     * overwrites them, and applyFilter reads them only when the date fields are visible.
     */
    private Calendar startDateCalendar = Calendar.getInstance();
    private Calendar endDateCalendar = Calendar.getInstance();
    /**
     * Which date field the open picker writes to; null until a date field is tapped, and
     * onDateSelected treats any value other than START as END.
     */
    private Edge datePickerTarget;

    /**
     * Obtained in setupListeners from the bottom drawer, so it is null before the view is set up;
     * consumeBackPress checks for that.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * Non-pro users must pass PremiumDialogs.checkPremium first; a false result ends the export
     * before any permission request is made.
     */
    private void checkExportPermission() {
        if (!RalnolorApplication.isProUser()) {
            if (!PremiumDialogs.checkPremium(requireContext())) {
                return;
            }
        }

        // Dexter shows this only when the write permission is denied, explaining why the
        // permission is needed.
        DialogOnDeniedPermissionListener dialogPermissionListener =
                DialogOnDeniedPermissionListener.Builder.withContext(requireContext())
                        .withTitle(R.string.permission_write_external_title)
                        .withMessage(R.string.permission_write_external_message)
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.drawable.ic_sd_card_auto_24dp)
                        .build();

        BasePermissionListener listener = new BasePermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                startExport();
            }
        };

        // The composite listener forwards each response to both listeners: a grant starts the
        // export, and a denial shows the explanatory dialog.
        Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new CompositePermissionListener(listener, dialogPermissionListener))
                .check();
    }

    /**
     * These one-line handlers only supply the event type's display name to handleDeleteResult,
     * which lower-cases it for the message.
     */
    private void handleRefuelingDeleteResult(Resource<Boolean> result) {
        handleDeleteResult(result, getString(R.string.refueling));
    }

    private void handleReminderDeleteResult(Resource<Boolean> result) {
        handleDeleteResult(result, getString(R.string.reminder));
    }

    private void handleServiceDeleteResult(Resource<Boolean> result) {
        handleDeleteResult(result, getString(R.string.service));
    }

    /**
     * Hides the spinner first, so it stays visible only while the status is LOADING; each later
     * emission of the same LiveData turns it off again.
     */
    private void handleExportResult(Resource<Uri> result) {
        setLoading(false);
        switch (result.status) {
            case LOADING:
                setLoading(true);
                break;
            case SUCCESS:
                // A SUCCESS without a Uri shows nothing; with one, the file is offered to other
                // apps through a chooser as an Excel attachment.
                if (result.data != null) {
                    Toast.makeText(requireContext(), getString(R.string.export_excel_success), Toast.LENGTH_LONG).show();

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, result.data);
                    share.setType("application/vnd.ms-excel");

                    startActivity(Intent.createChooser(share, getString(R.string.send_to)));
                }
                break;
            // Every status other than LOADING and SUCCESS lands here and shows an error snackbar
            // anchored above the FAB; the exception is logged and sent to Crashlytics only when
            // one is present.
            default:
                UiUtils.showSnackbarResIdAnchored(requireView(), R.string.export_excel_error, mFabRefueling, null);
                if (result.error != null) {
                    Log.e(LOG_TAG, "Couldn't export to Excel: " + result.error);
                    FirebaseCrashlytics.getInstance().recordException(result.error);
                }
        }
    }

    /**
     * Positive-button callback of the rating dialog: calls disableRatingDialog on the view model,
     * then opens the store URL taken from remote config.
     */
    private void openRatingStore(DialogInterface dialog, int which) {
        viewModel.disableRatingDialog();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigValues.getPlayStoreUrl()));
        startActivity(intent);
    }

    /**
     * Shared by all event types. The title is the type's display name, lower-cased so it reads
     * naturally inside the success or error sentence; for example, a title of Refueling is
     * inserted as refueling.
     */
    private void handleDeleteResult(Resource<Boolean> result, String title) {
        setLoading(false);
        title = title.toLowerCase();
        switch (result.status) {
            case LOADING:
                setLoading(true);
                break;
            case SUCCESS:
                UiUtils.showSnackbarAnchored(requireView(), getString(R.string.event_delete_success, title),
                        mFabRefueling);
                break;
            default:
                UiUtils.showSnackbarWithAnchor(requireView(), getString(R.string.event_delete_error, title),
                        mFabRefueling, null);
                Log.e(LOG_TAG, "Couldn't delete the refueling: " + result.error);
        }
    }

    private void handleExpenseDeleteResult(Resource<Boolean> result) {
        handleDeleteResult(result, getString(R.string.expense));
    }

    private void handleIncomeDeleteResult(Resource<Boolean> result) {
        handleDeleteResult(result, getString(R.string.income));
    }

    /**
     * LOADING is ignored here, so the adapter's callback fires only with a successful map; an
     * error shows a toast instead, and the callback is not called.
     */
    private void handleEfficiencyResult(TimelineAdapter.EfficiencyCallback callback, Resource<Map<Integer, Double>> result) {
        if (result.status == Resource.Status.SUCCESS) {
            callback.onEfficiencyResult(result.data);
        } else if (result.status == Resource.Status.ERROR) {
            Log.e(LOG_TAG, "Couldn't load the efficiency: " + result.error);
            Toast.makeText(getContext(), R.string.refueling_item_efficiency_load_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A confirm dialog restored under the confirm_delete tag is given this instance as its
     * listener, so onConfirm and onCancel reach the current fragment.
     */
    private void attachConfirmDeleteListener() {
        ConfirmDialogFragment df =
                (ConfirmDialogFragment) getParentFragmentManager().findFragmentByTag("confirm_delete");
        if (df != null) {
            df.setListener(this);
        }
    }

    /**
     * onConfirm and onCancel switch on the same action code given here, which is how the dialog's
     * answer is matched to an event type.
     */
    private void showDeleteConfirmation(int action) {
        ConfirmDialogFragment.newInstance(action, getString(R.string.action_delete),
                getString(R.string.confirm_delete), this).show(getParentFragmentManager(), "confirm_delete");
    }

    /**
     * An empty list swaps the empty layout in and hides the list; a non-empty one does the
     * reverse.
     */
    private void showEvents(List<GenericEvent> events, int currentOdometer) {
        if (events.size() > 0) {
            mEmptyLayout.setVisibility(View.INVISIBLE);
            mRvTimeline.setVisibility(View.VISIBLE);

            if (timelineAdapter == null) {
                timelineAdapter = new TimelineAdapter(this, requireContext(), vehicle, currentOdometer, events);
            } else {
                timelineAdapter.setCurrentOdometer(currentOdometer);
                timelineAdapter.setEvents(events);
            }

            // The adapter is attached and the layout animation scheduled only once, so later
            // reloads update the rows without replaying the entry animation.
            if (mRvTimeline.getAdapter() == null) {
                mRvTimeline.setAdapter(timelineAdapter);
                mRvTimeline.scheduleLayoutAnimation();
            }
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRvTimeline.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * markRatingDialogShown runs right after show, whichever button is pressed later, so the
     * showing is recorded even if the user picks Later.
     */
    private void showRatingDialog() {
        if (viewModel.shouldShowRatingDialog()) {
            Context context = requireContext();

            new MaterialAlertDialogBuilder(context)
                    .setView(R.layout.fragment_dialog_rating)
                    .setCancelable(false)
                    .setPositiveButton(R.string.timeline_rating_dialog_positive, this::openRatingStore)
                    .setNegativeButton(R.string.later, null)
                    .show();

            viewModel.markRatingDialogShown();
        }
    }

    /**
     * Observed with the view lifecycle owner, so the observer is removed when the view is
     * destroyed and added again in the next onViewCreated.
     */
    private void observeEvents() {
        viewModel.getTimelineEvents().observe(getViewLifecycleOwner(), this::handleEventsResult);
    }

    /**
     * Result pair: first is the event list, and second is the current odometer value passed on to
     * the adapter.
     */
    private void handleEventsResult(Resource<Pair<List<GenericEvent>, Integer>> result) {
        setLoading(false);

        switch (result.status) {
            case LOADING:
                setLoading(true);
                break;
            case SUCCESS:
                if (result.data != null) {
                    // The filter panel closes 750 ms after a successful load; it is posted on the
                    // content layout, so it runs after the list update.
                    mContentLayout.postDelayed(this::hideFilterLayout, 750L);
                    showEvents(result.data.first, result.data.second);
                }
                break;
            default:
                UiUtils.showSnackbarResIdAnchored(requireView(), R.string.timeline_events_load_error, mFabRefueling, null);
                if (result.error != null) {
                    Log.e(LOG_TAG, "Couldn't load the events: " + result.error);
                    FirebaseCrashlytics.getInstance().recordException(result.error);
                }
                break;
        }
    }

    private void startRevealAnimation(int itemId) {
        // This flag is set here and cleared only when the animation ends. The bottom menu, the
        // navigation drawer and the FAB check it so they can't start a second reveal while one is running.
        revealing = true;

        int primaryColor;

        Context context = requireContext();
        // Each menu id picks its reveal colour. An unknown id falls back to the primary colour and
        // is only logged, and the host still receives that id when the animation ends.
        switch (itemId) {
            case R.id.item_refueling:
                primaryColor = ContextCompat.getColor(context, R.color.colorRefuelingReveal);
                break;
            case R.id.item_service:
                primaryColor = ContextCompat.getColor(context, R.color.colorServiceReveal);
                break;
            case R.id.item_expense:
                primaryColor = ContextCompat.getColor(context, R.color.colorExpenseReveal);
                break;
            case R.id.item_income:
                primaryColor = ContextCompat.getColor(context, R.color.colorIncomeReveal);
                break;
            case R.id.item_reminder:
                primaryColor = ContextCompat.getColor(context, R.color.colorReminderReveal);
                break;
            default:
                primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
                Log.w(LOG_TAG, "Unknown action id");
                break;
        }

        // Trace for a 1080x1920 view with a scrim of the same size: cx=540, cy=960, sx=540,
        // sy=960, dx=540, dy=960, so finalRadius = hypot(540, 960) ≈ 1101. Since dx always works
        // out to cx and dy to cy, the circle grows from the view's center to its corners.
        View view = requireView();
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;

        int sx = mScrimReveal.getWidth() - cx;
        int sy = mScrimReveal.getHeight() - cy;

        int dx = mScrimReveal.getWidth() - sx;
        int dy = mScrimReveal.getHeight() - sy;

        float finalRadius = (float) Math.hypot(dx, dy);

        Animator anim =
                ViewAnimationUtils.createCircularReveal(mScrimReveal, cx, cy, 0f, finalRadius);
        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // When the animation ends, the host activity receives the item id so it can open its
        // screen, and only then is revealing cleared, so taps during the animation are ignored.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((TimelineActions) requireActivity()).onRevealFinished(itemId);

                revealing = false;
            }
        });

        // make the view visible and start the animation
        mScrimReveal.setBackgroundColor(primaryColor);
        // Half opacity over the chosen colour; the scrim is made visible before start so the
        // reveal is drawn from its first frame.
        mScrimReveal.setAlpha(0.5f);
        mScrimReveal.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * INVISIBLE rather than GONE, so showing and hiding the bar does not shift the layout around
     * it.
     */
    private void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Wires the bar, FAB and drawer listeners before the list gets its layout manager; fixed size
     * is declared because adapter changes do not resize the RecyclerView itself.
     */
    private void setupRecyclerView() {
        Activity activity = getActivity();

        setupListeners();

        mRvTimeline.setLayoutManager(new LinearLayoutManager(activity));
        mRvTimeline.setHasFixedSize(true);
    }

    private void setupListeners() {
        // Bottom Navigation
        mBottomBar.setNavigationOnClickListener(this::onBottomNavigationClicked);

        // Bottom App Bar options
        mBottomBar.setOnMenuItemClickListener(this::onBottomMenuItemSelected);

        // Floating Action Button
        mFabRefueling.setOnClickListener(this::onFabClicked);

        // Bottom sheet
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomDrawer);
        // The drawer starts hidden. Only the bottom bar's navigation button opens it (half
        // expanded), and a back press or a drawer item hides it again.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Bottom sheet menu items
        mNavigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    /**
     * beginDelayedTransition must run before the visibility change, so the transition captures the
     * old layout and animates the panel in or out.
     */
    private void setFilterVisibility(int visibility) {
        TransitionManager.beginDelayedTransition(mContentLayout);

        mFilterLayout.setVisibility(visibility);
    }

    /**
     * Returns true even while a reveal is running, so the tap is consumed but ignored.
     */
    private boolean onBottomMenuItemSelected(MenuItem item) {
        if (!revealing) {
            startRevealAnimation(item.getItemId());
        }
        return true;
    }

    private void onFabClicked(View view) {
        if (!revealing) {
            startRevealAnimation(R.id.item_refueling);
        }
    }

    /**
     * The drawer is hidden whether or not a reveal started.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        if (!revealing) {
            startRevealAnimation(item.getItemId());
        }

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    private void onBottomNavigationClicked(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    /**
     * Each export observes a fresh LiveData from the view model; its results arrive in
     * handleExportResult.
     */
    private void startExport() {
        viewModel.exportEvents().observe(getViewLifecycleOwner(), this::handleExportResult);
    }

    /**
     * The picker opens at the edited calendar's current value and is tagged date_picker, so
     * onViewCreated can reattach its callback after recreation.
     */
    private void showDatePicker(Long currentDate) {
        DatePickerFragment.newInstance(currentDate, R.style.FixedPickerDialogTheme, this)
                .show(getParentFragmentManager(), "date_picker");
    }

    /**
     * Checks stop at the first failure: at least one category chip must be checked, then each date
     * field is checked only when it is visible, that is, when the custom period is selected.
     */
    private boolean validateFilter() {
        if (mChipsCategories.getCheckedChipIds().isEmpty()) {
            UiUtils.showErrorResource(mChipsCategories, R.string.timeline_filter_categories_mandatory);
            return false;
        }

        if (mInputStarDate.getVisibility() == View.VISIBLE) {
            if (UiUtils.isEmptyText(mEditStartDate)) {
                UiUtils.showRequiredFieldError(mInputStarDate, mInputStarDate.getHint());
                return false;
            }
        }

        if (mInputEndDate.getVisibility() == View.VISIBLE) {
            if (UiUtils.isEmptyText(mEditEndDate)) {
                UiUtils.showRequiredFieldError(mInputEndDate, mInputEndDate.getHint());
                return false;
            }
        }

        return true;
    }

    private void applyFilter() {
        if (!validateFilter()) {
            return;
        }

        List<VehicleEvent.EventType> categories = new ArrayList<>();

        // Chip ids map one to one onto event types; an id not listed here is skipped.
        for (Integer chipId : mChipsCategories.getCheckedChipIds()) {
            switch (chipId) {
                case R.id.chip_refueling:
                    categories.add(VehicleEvent.EventType.REFUELING);
                    break;
                case R.id.chip_service:
                    categories.add(VehicleEvent.EventType.SERVICE);
                    break;
                case R.id.chip_expense:
                    categories.add(VehicleEvent.EventType.EXPENSE);
                    break;
                case R.id.chip_income:
                    categories.add(VehicleEvent.EventType.INCOME);
                    break;
                case R.id.chip_reminder:
                    categories.add(VehicleEvent.EventType.REMINDER);
                    break;
            }
        }

        Pair<Date, Date> dateRange;

        // The visibility of the date fields decides where the range comes from. Visible fields use
        // the picked calendars; otherwise the spinner position indexes
        // TimelineViewModel.Period.values(), so the spinner entries must stay in that enum's
        // order.
        if (mInputEndDate.getVisibility() == View.VISIBLE) {
            dateRange = Pair.create(startDateCalendar.getTime(), endDateCalendar.getTime());
        } else {
            dateRange = viewModel.getDateRange(TimelineViewModel.Period.values()[mSpinnerPeriod.getSelectedItemPosition()]);
        }

        TimelineViewModel.TimelineFilter filter =
                new TimelineViewModel.TimelineFilter(dateRange.first, dateRange.second, categories);
        viewModel.loadEvents(filter);

        // Rebuilds the options menu so onPrepareOptionsMenu can swap the filter icon to show
        // whether the filter changed.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCancel(int action) {
        // Cancelling the refueling delete dialog (action 100) drops the stored id.
        if (100 == action) {
            pendingEventId = null;
        }
    }

    /**
     * Writes the picked date into the calendar chosen by datePickerTarget and shows it in the
     * matching field using the device's short date format.
     */
    @Override
    public void onDateSelected(Calendar selectedDate) {
        if (datePickerTarget == Edge.START) {
            startDateCalendar.setTime(selectedDate.getTime());

            String dateFormatted = DateFormat.getDateFormat(getContext()).format(startDateCalendar.getTime());
            UiUtils.setTextIfNotNull(mEditStartDate, dateFormatted);
        } else {
            endDateCalendar.setTime(selectedDate.getTime());

            String dateFormatted = DateFormat.getDateFormat(getContext()).format(endDateCalendar.getTime());
            UiUtils.setTextIfNotNull(mEditEndDate, dateFormatted);
        }
    }

    /**
     * Dispatches by runtime type to the host's edit method; an event of any other type is ignored.
     */
    @Override
    public void onEdit(VehicleEvent item) {
        TimelineActions activity = (TimelineActions) requireActivity();
        if (item instanceof Refueling) {
            activity.editRefueling((Refueling) item);
        } else if (item instanceof Service) {
            activity.editService((Service) item);
        } else if (item instanceof Expense) {
            activity.editExpense((Expense) item);
        } else if (item instanceof Income) {
            activity.editIncome((Income) item);
        } else if (item instanceof Reminder) {
            activity.editReminder((Reminder) item);
        }
    }

    /**
     * pendingEventId is read by the delete call before it is cleared below; an unknown action
     * sends nothing but still clears the id.
     */
    @Override
    public void onConfirm(int action) {
        // Action codes: 100 refueling, 101 service, 102 expense, 103 income, 104 reminder
        switch (action) {
            case 100:
                viewModel.deleteRefueling(pendingEventId).observe(getViewLifecycleOwner(), this::handleRefuelingDeleteResult);
                break;
            case 101:
                viewModel.deleteService(pendingEventId).observe(getViewLifecycleOwner(), this::handleServiceDeleteResult);
                break;
            case 102:
                viewModel.deleteExpense(pendingEventId).observe(getViewLifecycleOwner(), this::handleExpenseDeleteResult);
                break;
            case 103:
                viewModel.deleteIncome(pendingEventId).observe(getViewLifecycleOwner(), this::handleIncomeDeleteResult);
                break;
            case 104:
                viewModel.deleteReminder(pendingEventId).observe(getViewLifecycleOwner(), this::handleReminderDeleteResult);
                break;
        }

        pendingEventId = null;
    }

    /**
     * The adapter asks for a refueling's efficiency map; the result reaches the given callback
     * through handleEfficiencyResult.
     */
    @Override
    public void loadEfficiency(Refueling refueling, TimelineAdapter.EfficiencyCallback callback) {
        viewModel.getFuelEfficiencies(refueling).observe(this, result -> handleEfficiencyResult(callback, result));
    }

    /**
     * The id is stored before the dialog opens because the dialog brings back only the action
     * code; onSaveInstanceState also saves it.
     */
    @Override
    public void onDelete(@NonNull VehicleEvent item) {
        pendingEventId = item.getId();
        if (item instanceof Refueling) {
            showDeleteConfirmation(100);
        } else if (item instanceof Service) {
            showDeleteConfirmation(101);
        } else if (item instanceof Expense) {
            showDeleteConfirmation(102);
        } else if (item instanceof Income) {
            showDeleteConfirmation(103);
        } else if (item instanceof Reminder) {
            showDeleteConfirmation(104);
        }
    }

    /**
     * Reminders are completed rather than viewed; each other type opens its detail screen in the
     * host.
     */
    @Override
    public void onItemClick(VehicleEvent item) {
        TimelineActions activity = (TimelineActions) getActivity();
        if (item instanceof Refueling) {
            activity.viewRefueling((Refueling) item);
        } else if (item instanceof Service) {
            activity.viewService((Service) item);
        } else if (item instanceof Expense) {
            activity.viewExpense((Expense) item);
        } else if (item instanceof Income) {
            activity.viewIncome((Income) item);
        } else if (item instanceof Reminder) {
            activity.completeReminder((Reminder) item);
        }
    }

    /**
     * Returns true only when it hid an open drawer; otherwise the back press is left to the
     * caller.
     */
    @Override
    public boolean consumeBackPress() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }

        return false;
    }

    /**
     * Injection happens before super.onAttach, so viewModelFactory is set before any later
     * lifecycle step; the interface check applies only when the context is an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);

        super.onAttach(context);

        if (context instanceof Activity && !(context instanceof TimelineActions)) {
            throw new IllegalArgumentException("Activity must implement " + TimelineActions.class.getName());
        }
    }

    /**
     * Fails fast without the vehicle argument, which newInstance always supplies.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null || !getArguments().containsKey(ARG_VEHICLE)) {
            throw new IllegalArgumentException("Must pass a vehicle as argument to this fragment");
        }

        this.vehicle = Parcels.unwrap(getArguments().getParcelable(ARG_VEHICLE));

        // Enables onCreateOptionsMenu and onPrepareOptionsMenu for the filter and export items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_timeline, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);

        // Binds the annotated fields and the @OnClick and @OnItemSelected handlers to this layout;
        // none of those fields can be used before this call.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Marks the end edge so onDateSelected writes to endDateCalendar, then opens the picker at
     * that calendar's current value.
     */
    @OnClick(R.id.et_end_date)
    void onEndDateClicked() {
        this.datePickerTarget = Edge.END;
        showDatePicker(endDateCalendar.getTimeInMillis());
    }

    @OnClick(R.id.btn_apply_filter)
    void onFilterApplied() {
        applyFilter();
    }

    @OnClick(R.id.btn_cancel)
    void onFilterCanceled() {
        hideFilterLayout();
    }

    /**
     * The custom period is detected by comparing the selected item's text with the string
     * resource, so the two must stay identical; any other period hides both date fields.
     */
    @OnItemSelected(R.id.sp_periods)
    void onFilterPeriodSelected() {
        int dateVisibility;

        String customPeriod = getString(R.string.report_filter_custom_period);
        if (mSpinnerPeriod.getSelectedItem().toString().equals(customPeriod)) {
            dateVisibility = View.VISIBLE;
        } else {
            dateVisibility = View.GONE;
        }

        mInputStarDate.setVisibility(dateVisibility);
        mInputEndDate.setVisibility(dateVisibility);
    }

    /**
     * Both items fall through to super, so the base handling still runs and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_filter == item.getItemId()) {
            setFilterVisibility(View.VISIBLE);
        } else if (R.id.action_export == item.getItemId()) {
            checkExportPermission();
        }

        return super.onOptionsItemSelected(item);
    }

    private void hideFilterLayout() {
        setFilterVisibility(View.GONE);
    }

    /**
     * The icon reflects viewModel.hasFilterChanged() and is refreshed by the invalidateOptionsMenu
     * call in applyFilter.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem filterMenuItem = menu.findItem(R.id.action_filter);
        if (viewModel.hasFilterChanged()) {
            filterMenuItem.setIcon(R.drawable.ic_filter_menu_auto_24dp);
        } else {
            filterMenuItem.setIcon(R.drawable.ic_filter_auto_24dp);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the id awaiting delete confirmation so onViewStateRestored can hand it back
        // before the dialog answers.
        outState.putString(STATE_PENDING_EVENT_ID, pendingEventId);
        // So is the date field that a date picker still open will write.
        outState.putSerializable("date_picker_target", datePickerTarget);
    }

    /**
     * Each start resets the screen colours and sets the timeline title through the host activity.
     */
    @Override
    public void onStart() {
        super.onStart();

        ((RangeListener) getActivity()).onScreenColorsReset();
        ((BaseRalnolorActivity) getActivity()).setTitleRes(R.string.title_timeline);
    }

    @OnClick(R.id.et_start_date)
    void onStartDateClicked() {
        this.datePickerTarget = Edge.START;
        showDatePicker(startDateCalendar.getTimeInMillis());
    }

    /**
     * The view model is initialised with DEFAULT_FILTER each time a view is created, and the
     * recycler view is set up before observeEvents so that results find a layout manager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(TimelineViewModel.class);
        viewModel.initialize(vehicle, TimelineViewModel.DEFAULT_FILTER);

        setupRecyclerView();

        // Re-attaches this fragment to a delete dialog and a date picker that survived recreation.
        attachConfirmDeleteListener();
        // The picker restored under the date_picker tag gets this instance as its callback;
        // datePickerTarget, restored in onViewStateRestored, then decides which field it fills.
        DatePickerFragment datePickerFragment = (DatePickerFragment)
                getParentFragmentManager().findFragmentByTag("date_picker");
        if (datePickerFragment != null) {
            datePickerFragment.setCallback(this);
        }

        observeEvents();

        showRatingDialog();
    }

    /**
     * Restores the pending delete id and the picker target that onSaveInstanceState stored.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            pendingEventId = savedInstanceState.getString(STATE_PENDING_EVENT_ID);
            datePickerTarget = (Edge) savedInstanceState.getSerializable("date_picker_target");
        }
    }

    /**
     * Package-private factory: wraps the vehicle with Parcels under ARG_VEHICLE, the only argument
     * onCreate accepts.
     */
    static TimelineFragment newInstance(Vehicle vehicle) {

        Bundle arg = new Bundle();
        arg.putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle));

        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Navigation callbacks that the host activity must implement; onAttach enforces this.
     */
    interface TimelineActions {

        void editExpense(Expense expense);

        void editIncome(Income income);

        void editRefueling(Refueling refueling);

        void editReminder(Reminder reminder);

        void editService(Service service);

        /**
         * Called when the circular reveal ends, with the menu or FAB item id that started it.
         */
        void onRevealFinished(int actionId);

        void viewExpense(Expense expense);

        void viewIncome(Income income);

        void viewRefueling(Refueling refueling);

        /**
         * Reminder taps complete the reminder instead of opening a detail view.
         */
        void completeReminder(Reminder reminder);

        void viewService(Service service);

    }
}
