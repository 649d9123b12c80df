/*
 * Shows a time picker dialog set to a given epoch-millisecond time and passes the picked time to a
 * TimeSetCallback. newInstance stores the time and dialog style as arguments and the callback in a
 * field; onCreateDialog reads the arguments back, and the fragment itself receives onTimeSet.
 */
package br.com.ralnolor.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    private TimeSetCallback callback = null;

    interface TimeSetCallback {
        void onTimeSelected(Calendar time);
    }

    static TimePickerFragment newInstance(
            long initialTime, @StyleRes int style, TimeSetCallback callback) {
        Bundle args = new Bundle();
        args.putLong("arg_initial_time", initialTime);
        args.putInt("arg_style", style);

        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments there is no time or style to show, so this throws.
        if (getArguments() == null) {
            throw new IllegalArgumentException("This fragment must have time and style as arguments");
        }

        long initialTime = getArguments().getLong("arg_initial_time");
        int style = getArguments().getInt("arg_style");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialTime);

        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        // Picks the 12- or 24-hour layout from the device's clock setting.
        return new TimePickerDialog(getActivity(), style, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    void setCallback(TimeSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute come from the picker; the date, seconds and milliseconds are the
        // current ones, so picking 08:15 yields today at 08:15.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        callback.onTimeSelected(c);
    }
}
