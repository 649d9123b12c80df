/*
 * Shows a date picker dialog set to a given epoch-millisecond date and passes the picked date to a
 * DateSetCallback. newInstance stores the date and dialog style as arguments and the callback in a
 * field; onCreateDialog reads the arguments back, and the fragment itself receives onDateSet.
 */
package br.com.ralnolor.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    private DateSetCallback callback = null;

    interface DateSetCallback {
        void onDateSelected(Calendar date);
    }

    static DatePickerFragment newInstance(
            long initialDate, @StyleRes int style, DateSetCallback callback) {
        Bundle args = new Bundle();
        args.putLong("arg_initial_date", initialDate);
        args.putInt("arg_style", style);

        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments there is no date or style to show, so this throws.
        if (getArguments() == null) {
            throw new IllegalArgumentException("This fragment must have time and style as arguments");
        }

        long initialDate = getArguments().getLong("arg_initial_date");
        int style = getArguments().getInt("arg_style");

        Calendar calendar = Calendar.getInstance();
        // Fields are read in the device's default time zone, so the shown day can differ from the
        // UTC day.
        calendar.setTimeInMillis(initialDate);

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), style, this, year, month, day);
    }

    void setCallback(DateSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Time of day, seconds and milliseconds come from the moment of picking; only year, month
        // and day come from the picker.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, dayOfMonth);
        callback.onDateSelected(c);
    }
}
