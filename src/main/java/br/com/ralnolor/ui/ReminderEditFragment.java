/*
 * Lets the user create or edit a reminder for one vehicle, of one of two entry types, either
 * one-time (by date and/or odometer) or recurring (by months and/or distance). The vehicle and
 * optional reminder arrive as Parcels-wrapped arguments and are handed to a fragment-scoped
 * ReminderViewModel in onViewCreated; an existing reminder is then copied into the form by
 * bindReminder. Spinner callbacks swap the sub-type list and switch between the one-time and
 * repeat field groups. A single Calendar backs both date fields and the date picker. Saving runs
 * validateForm, fills a Reminder from the widgets and observes the view model's save result,
 * telling the host activity when it succeeds.
 */
package br.com.ralnolor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.ralnolor.R;
import br.com.ralnolor.permissions.CollectionUtils;
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.viewmodel.ReminderViewModel;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Vehicle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.android.support.AndroidSupportInjection;

import org.parceler.Parcels;

import androidx.transition.TransitionManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ReminderEditFragment extends Fragment implements DatePickerFragment.DateSetCallback {
    /**
     * Callbacks the host activity must implement, checked in onAttach; onEntryAddRequested
     * receives the same entry type code, 1 or 2, that the type spinner maps to.
     */
    interface ReminderEditListener {
        void onReminderSaved();

        void onEntryAddRequested(int entryType);
    }

    /**
     * Set by AndroidSupportInjection in onAttach and used once the view exists to build the
     * fragment-scoped view model.
     */
    @Inject ViewModelFactory viewModelFactory;
    @BindView(R.id.root) ViewGroup mViewGroupRoot;
    @BindView(R.id.iv_type) ImageView mImageType;
    @BindView(R.id.sp_type) Spinner mSpinnerType;
    @BindView(R.id.iv_sub_type) ImageView mImageSubType;
    @BindView(R.id.sp_sub_type) Spinner mSpinnerSubType;
    @BindView(R.id.sp_recurrence) Spinner mSpinnerRecurrence;
    @BindView(R.id.tv_recurrence_tip) TextView mTextRecurrenceTip;
    @BindView(R.id.tv_last_odometer) TextView mTextViewLastOdometer;
    @BindView(R.id.pb_last_odometer) ProgressBar mProgressLastOdometer;
    @BindView(R.id.til_date_once) TextInputLayout mTextInputDateOnce;
    @BindView(R.id.til_odometer_once) TextInputLayout mTextInputOdometerOnce;
    @BindView(R.id.gp_once) Group mGroupOnce;
    @BindView(R.id.sp_date_repeat) Spinner mSpinnerDateRepeat;
    @BindView(R.id.til_distance_repeat) TextInputLayout mTextInputDistanceRepeat;
    @BindView(R.id.til_date_repeat_initial) TextInputLayout mTextInputDateRepeatInitial;
    @BindView(R.id.til_distance_repeat_initial) TextInputLayout mTextInputDistanceRepeatInitial;
    @BindView(R.id.gp_repeat) Group mGroupRepeat;
    @BindView(R.id.til_notes) TextInputLayout mTextInputNotes;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.screen_guard) View mScreenGuard;

    private ReminderViewModel viewModel;
    /**
     * Shared by the one-time date field, the recurring initial date field and the picker. It
     * starts at the current instant, and onDateSelected changes only year, month and day, so it
     * keeps that time of day unless bindReminder loads a stored date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Lower bound for a one-time target odometer. It stays 0 until a positive reading arrives, so
     * until then validation accepts any target above 0.
     */
    private int lastOdometer = 0;
    /**
     * Becomes true once the saved reminder's sub-type has been restored, so later type changes
     * don't try to apply it again.
     */
    private boolean subTypeSelected;
    private UnitFormatter formatter = null;

    @OnClick(R.id.iv_add_sub_type)
    void onNewEntry() {
        // Type spinner position 0 maps to entry type 1 and any other position to type 2, the same
        // mapping saveReminder uses.
        if (mSpinnerType.getSelectedItemPosition() == 0) {
            ((ReminderEditListener) requireActivity()).onEntryAddRequested(1);
        } else {
            ((ReminderEditListener) requireActivity()).onEntryAddRequested(2);
        }
    }

    @OnItemSelected(R.id.sp_type)
    void onTypeChanged(int position) {
        List<CustomEntry> subTypes;
        if (position == 0) {
            mImageType.setImageResource(R.drawable.ic_oil_black_24dp);
            mImageSubType.setImageResource(R.drawable.ic_wrench_black_24dp);
            subTypes = UserProvidedDataHelper.getEntriesByType(1);
        } else {
            mImageType.setImageResource(R.drawable.ic_credit_card_minus_black_24dp);
            mImageSubType.setImageResource(R.drawable.ic_cash_multiple_black_24dp);
            subTypes = UserProvidedDataHelper.getEntriesByType(2);
        }

        // A new adapter replaces the list on every type change, which resets the sub-type
        // selection to the first entry.
        FuelSpinnerAdapter<CustomEntry> adapter = new FuelSpinnerAdapter<>(requireContext(), subTypes.toArray(new CustomEntry[0]));
        mSpinnerSubType.setAdapter(adapter);

        Reminder reminder = viewModel.getReminder();
        // The stored sub-type is looked up by item id only on the first call that has a reminder.
        // If no entry matches, index is negative and the first entry stays selected. The flag is
        // set either way, so the lookup is not repeated.
        if (!subTypeSelected && reminder != null) {
            int index = CollectionUtils.indexOfFirst(subTypes, entry -> entry.getItemId() == reminder.getSubType());

            if (index >= 0) {
                mSpinnerSubType.setSelection(index);
            }

            subTypeSelected = true;
        }
    }

    @OnItemSelected(R.id.sp_recurrence)
    void onRecurrenceChanged(int position) {
        // Enable the animation in the next layout pass
        TransitionManager.beginDelayedTransition(mViewGroupRoot, UiUtils.createContentTransition(requireContext()));

        // Position 0 shows only the one-time fields and the other position only the repeat fields.
        // Hidden inputs keep their text, but validateForm and saveReminder read only the branch
        // for the selected position.
        if (position == 0) {
            mTextRecurrenceTip.setText(R.string.reminder_recurrence_tip_once);
            mGroupOnce.setVisibility(View.VISIBLE);
            mGroupRepeat.setVisibility(View.GONE);
        } else {
            mTextRecurrenceTip.setText(R.string.reminder_recurrence_tip_repeat);
            mGroupOnce.setVisibility(View.GONE);
            mGroupRepeat.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.et_date_once, R.id.et_date_repeat_initial})
    void showDatePickerFragment() {
        // Both date fields open the same picker, seeded from the shared calendar. The
        // "date_picker" tag lets attachDatePickerListener find a picker restored after recreation.
        DatePickerFragment.newInstance(calendar.getTimeInMillis(), R.style.FixedPickerDialogTheme_Reminder, this)
                .show(getParentFragmentManager(), "date_picker");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so viewModelFactory is ready before onViewCreated
        // builds the view model.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);

        // Failing here means the later casts of requireActivity() to RangeListener and
        // ReminderEditListener succeed.
        if (context instanceof RangeListener == false) {
            throw new IllegalArgumentException("Activity must implement " + RangeListener.class.getName());
        }

        if (context instanceof ReminderEditListener == false) {
            throw new IllegalArgumentException("Activity must implement " + ReminderEditListener.class.getName());
        }

        // Only the vehicle key is checked. onViewCreated and onStart treat a null reminder as
        // creating a new one.
        if (!requireArguments().containsKey("arg_vehicle")) {
            throw new IllegalArgumentException("Must pass a vehicle to this fragment.");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read by updateHints to get the distance unit label.
        formatter = UnitFormatter.getInstance(requireContext());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_default_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // saveReminder reports its own validation and save errors, so the save item is consumed
        // whatever the outcome.
        if (R.id.action_save == item.getItemId()) {
            saveReminder();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unwrapped from the arguments on every view creation, including after recreation.
        Vehicle vehicle = (Vehicle) Parcels.unwrap(requireArguments().getParcelable("arg_vehicle"));
        Reminder reminder = (Reminder) Parcels.unwrap(requireArguments().getParcelable("arg_reminder"));
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment's store lives.
        ReminderViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(ReminderViewModel.class);
        this.viewModel = viewModel;
        // The selection must be set before setupSpinners, because observeLastOdometer and
        // updateHints both read the vehicle from the view model.
        viewModel.setSelection(vehicle, reminder);

        setupSpinners();
        attachDatePickerListener();
        // Editing fills the form from the stored reminder. The sub-type is restored later in
        // onTypeChanged, once the type spinner reports its selection.
        if (reminder != null) {
            bindReminder(reminder);
        }
    }

    private void observeLastOdometer() {
        // Observing with the view lifecycle owner stops delivery when the view is destroyed.
        // retryLastOdometer calls this again after an error.
        viewModel.getOdometer().observe(getViewLifecycleOwner(), this::onLastOdometerChanged);
    }

    private void onLastOdometerChanged(Resource<Integer> resource) {
        if (Resource.Status.LOADING == resource.status) {
            mProgressLastOdometer.setVisibility(View.VISIBLE);
        } else if (Resource.Status.SUCCESS == resource.status) {

            // Only positive readings replace lastOdometer. A null or 0 reading shows the
            // not-available label and leaves the previous bound; for example, a vehicle with no
            // readings keeps 0.
            if (resource.data != null && resource.data > 0) {
                lastOdometer = resource.data;
                mTextViewLastOdometer.setText(String.format("%s %d", getString(R.string.last_odometer), resource.data));
            } else {
                mTextViewLastOdometer.setText(String.format("%s %s", getString(R.string.last_odometer), getString(R.string.not_available_short)));
            }

            mProgressLastOdometer.setVisibility(View.GONE);
        } else {
            // Any status other than LOADING and SUCCESS is treated as an error and offers a retry
            // action.
            UiUtils.showSnackbarResIdAction(requireView(), R.string.last_odometer_error, this::retryLastOdometer);
        }
    }

    private void onSaveResult(Resource<String> resource) {
        // Progress is hidden first so each emission starts from a hidden state; LOADING turns it
        // straight back on.
        showProgress(false);

        if (Resource.Status.LOADING == resource.status) {
            showProgress(true);
        } else if (Resource.Status.SUCCESS == resource.status) {
            // The result can arrive after the fragment has detached, so the host is notified only
            // while an activity is present.
            if (getActivity() != null) {
                ((ReminderEditListener) getActivity()).onReminderSaved();
            }
        } else {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.reminder_save_error, this::retrySave);

            // The error branch can carry no throwable, in which case nothing is logged.
            if (resource.error != null) {
                Log.e("Ralnolor#ReminderEdit", "Error while saving the reminder: " + resource.error.getMessage());
                FirebaseCrashlytics.getInstance().log(resource.error.toString());
            }
        }
    }

    private void setupSpinners() {
        observeLastOdometer();
        updateHints();

        // populate repeat months drop down
        String[] repeatMonths = new String[61];
        // Index 0 is a prompt and index m holds the label for m months, so the spinner position
        // equals the month count. saveReminder stores that position and bindReminder selects it;
        // for example, position 12 means 12 months, and the highest is 60.
        repeatMonths[0] = getString(R.string.select);
        for (int m = 1; m <= 60; m++) {
            repeatMonths[m] = getResources().getQuantityString(R.plurals.plural_months, m, m);
        }

        FuelSpinnerAdapter<String> adapter = new FuelSpinnerAdapter<>(requireContext(), repeatMonths);
        mSpinnerDateRepeat.setAdapter(adapter);
    }

    private void updateHints() {
        // The same unit label goes inside the odometer hint and alone as the distance hint.
        // validateForm reuses these hints in its error messages.
        String unitLabel = formatter.format(viewModel.getVehicle());
        mTextInputOdometerOnce.setHint(getString(R.string.odometer, unitLabel));
        mTextInputDistanceRepeat.setHint(unitLabel);
    }

    private void retryLastOdometer(View view) {
        observeLastOdometer();
    }

    private void retrySave(View view) {
        saveReminder();
    }

    /**
     * Stores the vehicle and reminder under the argument keys that onAttach and onViewCreated read
     * back.
     */
    static ReminderEditFragment newInstance(Vehicle vehicle, Reminder reminder) {
        ReminderEditFragment fragment = new ReminderEditFragment();

        Bundle args = new Bundle();
        args.putParcelable("arg_vehicle", Parcels.wrap(vehicle));
        args.putParcelable("arg_reminder", Parcels.wrap(reminder));
        fragment.setArguments(args);

        return fragment;
    }

    private void attachDatePickerListener() {
        // A picker restored by the fragment manager after recreation gets its callback set again,
        // so dates reach this instance.
        DatePickerFragment dialog = (DatePickerFragment) getParentFragmentManager().findFragmentByTag("date_picker");

        if (dialog != null) {
            dialog.setCallback(this);
        }
    }

    private void saveReminder() {
        // validateForm has already shown the error on the offending field, so nothing is saved.
        if (!validateForm()) {
            return;
        }

        // An existing reminder is updated in place, so properties this form doesn't touch go into
        // the save unchanged. Values below are only set, never cleared, so an empty field leaves
        // whatever the object already held.
        Reminder reminder = viewModel.getReminder();

        if (reminder == null) {
            reminder = new Reminder();
        }

        reminder.setVehicleId(viewModel.getVehicle().getId());
        // Stamped with the current time on every save, including edits.
        reminder.setDate(new Date());

        if (mSpinnerType.getSelectedItemPosition() == 0) {
            reminder.setType(1);
        } else {
            reminder.setType(2);
        }

        reminder.setSubType(((CustomEntry) mSpinnerSubType.getSelectedItem()).getItemId());
        // Only position 1 counts as recurring. validateForm has already checked the fields of the
        // chosen branch.
        boolean recurring = mSpinnerRecurrence.getSelectedItemPosition() == 1;
        reminder.setRecurring(recurring);

        if (!recurring) {
            // one time reminder (by date or distance)
            if (!UiUtils.isEmptyText(mTextInputDateOnce.getEditText())) {
                // The target date comes from the shared calendar; the text field only shows a
                // formatted copy of it.
                reminder.setTargetDate(calendar.getTime());
            }

            if (!UiUtils.isEmptyText(mTextInputOdometerOnce.getEditText())) {
                reminder.setTargetOdometer(UiUtils.getIntegerValue(mTextInputOdometerOnce.getEditText()));
            }
        } else {
            // recurring reminders (by date, distance or both)
            if (mSpinnerDateRepeat.getSelectedItemPosition() > 0) {
                // The spinner position is stored directly as the month count, following the layout
                // built in setupSpinners.
                reminder.setRecurringMonths(mSpinnerDateRepeat.getSelectedItemPosition());
                reminder.setInitialDate(calendar.getTime());
            }

            if (!UiUtils.isEmptyText(mTextInputDistanceRepeat.getEditText())) {
                reminder.setRecurringDistance(UiUtils.getIntegerValue(mTextInputDistanceRepeat.getEditText()));
                // The initial odometer is read without an empty check because validateForm
                // requires it whenever a distance is given.
                reminder.setInitialOdometer(UiUtils.getIntegerValue(mTextInputDistanceRepeatInitial.getEditText()));
            }
        }

        if (!UiUtils.isEmptyText(mTextInputNotes.getEditText())) {
            reminder.setNotes(UiUtils.getTrimmedText(mTextInputNotes.getEditText()));
        }

        // Observed with the fragment itself as owner, so the result is still delivered if the view
        // is rebuilt. Each retrySave call starts a new save and a new observation.
        viewModel.saveReminder(reminder).observe(this, this::onSaveResult);
    }

    private void updateDateFields() {
        // Uses the device's date format; the calendar's time of day is not shown.
        java.text.DateFormat format = DateFormat.getDateFormat(getContext());
        String date = format.format(calendar.getTime());
        // Both date fields get the same text because they share one calendar, and only the visible
        // group's field is read on save.
        UiUtils.setTextIfNotNull(mTextInputDateOnce.getEditText(), date);
        UiUtils.setTextIfNotNull(mTextInputDateRepeatInitial.getEditText(), date);
    }

    private void showProgress(boolean show) {
        if (show) {
            // The screen guard covers the form while saving; it fades in and the progress bar
            // bounces in over 500 ms.
            mScreenGuard.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(500).playOn(mScreenGuard);
            YoYo.with(Techniques.BounceIn).duration(500).playOn(mProgressBar);
        } else {
            mScreenGuard.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void bindReminder(Reminder reminder) {
        // type
        if (reminder.getType() == 1) {
            // Type code 1 selects position 0 and any other code selects position 1, the reverse of
            // the mapping in saveReminder.
            mSpinnerType.setSelection(0);
        } else {
            mSpinnerType.setSelection(1);
        }

        // recurrence and other fields bound according to the recurrence type
        if (reminder.isRecurring()) {
            mSpinnerRecurrence.setSelection(1);

            if (reminder.isByDate()) {
                // The month count is used as the spinner position, which covers 1 to 60 as built
                // in setupSpinners.
                mSpinnerDateRepeat.setSelection(reminder.getRecurringMonths());
                // The stored initial date replaces the calendar, including its time of day, so
                // validation compares against that exact instant.
                calendar.setTime(reminder.getInitialDate());
                updateDateFields();
            }

            if (reminder.isByDistance()) {
                UiUtils.setTextIfNotNull(mTextInputDistanceRepeat.getEditText(), String.valueOf(reminder.getRecurringDistance()));
                UiUtils.setTextIfNotNull(mTextInputDistanceRepeatInitial.getEditText(), String.valueOf(reminder.getInitialOdometer()));
            }
        } else {
            mSpinnerRecurrence.setSelection(0);

            if (reminder.isByDate()) {
                // The one-time target date becomes the calendar, so an unchanged date is saved
                // back as the same instant.
                calendar.setTime(reminder.getTargetDate());
                updateDateFields();
            }

            if (reminder.isByDistance()) {
                UiUtils.setTextIfNotNull(mTextInputOdometerOnce.getEditText(), String.valueOf(reminder.getTargetOdometer()));
            }
        }

        // Notes are copied only when present, so the notes field keeps its empty state otherwise.
        if (!TextUtils.isEmpty(reminder.getNotes())) {
            UiUtils.setTextIfNotNull(mTextInputNotes.getEditText(), reminder.getNotes());
        }
    }

    private boolean validateForm() {
        // Only the fields of the selected recurrence mode are checked. Checking stops at the first
        // problem, which is shown on its field, and the method returns false.
        if (mSpinnerRecurrence.getSelectedItemPosition() == 0) {
            // recurrence - one time only
            if (UiUtils.isEmptyText(mTextInputDateOnce.getEditText()) && UiUtils.isEmptyText(mTextInputOdometerOnce.getEditText())) {
                UiUtils.shakeViewsWithMessage(R.string.reminder_validate_recurrence_once, mTextInputDateOnce, mTextInputOdometerOnce);
                return false;
            }

            // if by date must be set after the current date
            if (!UiUtils.isEmptyText(mTextInputDateOnce.getEditText()) && this.calendar.compareTo(Calendar.getInstance()) <= 0) {
                UiUtils.showErrorResource(mTextInputDateOnce, R.string.date_must_be_future);
                return false;
            }

            // if by distance must be greater than the last recorded odometer
            if (!UiUtils.isEmptyText(mTextInputOdometerOnce.getEditText())) {
                int targetOdometer = UiUtils.getIntegerValue(mTextInputOdometerOnce.getEditText());

                // The target must exceed the last known odometer: with lastOdometer at 15000, a
                // target of 15000 fails and 15001 passes.
                if (lastOdometer >= targetOdometer) {
                    UiUtils.showGreaterThanError(mTextInputOdometerOnce, mTextInputOdometerOnce.getHint().toString(), lastOdometer);
                    return false;
                }
            }
        }

        if (mSpinnerRecurrence.getSelectedItemPosition() == 1) {
            // recurrence - repeat reminder

            // must register by either date, distance or both
            if (mSpinnerDateRepeat.getSelectedItemPosition() == 0 && UiUtils.isEmptyText(mTextInputDistanceRepeat.getEditText())) {
                UiUtils.shakeViewsWithMessage(R.string.reminder_validate_recurrence_repeat, mSpinnerDateRepeat, mTextInputDistanceRepeat);
                return false;
            }

            // if by distance must be greater than zero
            if (!UiUtils.isEmptyText(mTextInputDistanceRepeat.getEditText())) {
                // The distance is parsed from the field text, and any value of 0 or less is
                // rejected below.
                int nextDistance = UiUtils.getIntegerValue(mTextInputDistanceRepeat.getEditText());

                if (nextDistance <= 0) {
                    UiUtils.showGreaterThanZeroError(mTextInputDistanceRepeat, mTextInputDistanceRepeat.getHint().toString());
                    return false;
                }
            }

            // if by date, initial date must be provided
            if (mSpinnerDateRepeat.getSelectedItemPosition() > 0) {
                if (UiUtils.isEmptyText(mTextInputDateRepeatInitial.getEditText())) {
                    UiUtils.showRequiredFieldError(mTextInputDateRepeatInitial, mTextInputDateRepeatInitial.getHint());
                    return false;
                }
            }

            // if by distance, initial odometer must be provided
            if (!UiUtils.isEmptyText(mTextInputDistanceRepeat.getEditText())) {
                if (UiUtils.isEmptyText(mTextInputDistanceRepeatInitial.getEditText())) {
                    UiUtils.showRequiredFieldError(mTextInputDistanceRepeatInitial, mTextInputDistanceRepeatInitial.getHint());
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // Only the date parts are copied, so the shared calendar keeps its time of day; both date
        // fields are then refreshed from it.
        this.calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        this.calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        this.calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        updateDateFields();
    }

    @Override
    public void onStart() {
        // On every start the host switches to the reminder colours, and the title shows edit or
        // new depending on whether the view model holds a reminder.
        super.onStart();

        ((RangeListener) requireActivity()).onScreenColorsChanged(R.color.colorReminder, R.color.colorReminderDark);

        if (viewModel.getReminder() != null) {
            ((BaseRalnolorActivity) getActivity()).setTitleRes(R.string.reminder_edit);
        } else {
            ((BaseRalnolorActivity) getActivity()).setTitleRes(R.string.reminder_new);
        }
    }
}
