package com.dorralor.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import ext.java.threading.Callback;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog starting on today. The callback gets the picked date, or null when the
 * dialog goes away without one.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * May be null; then the results are dropped.
     */
    private Callback<Date> onDateSelected;
    private boolean isDateSet;

    public DatePickerFragment() {
    }

    public void setOnDateSelected(Callback<Date> onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset for every new dialog, so a recreated dialog reports a plain dismissal as null
        // again.
        isDateSet = false;
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this,
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Set before the callback so that the onDismiss that follows does not report null.
        isDateSet = true;
        Calendar date = Calendar.getInstance();
        // Clears the time fields, so the date is at midnight local time rather than the current
        // time of day.
        date.clear();
        // month is zero-based, as Calendar expects.
        date.set(year, month, dayOfMonth);
        if (onDateSelected != null)
            onDateSelected.whenReady(date.getTime());
    }

    /**
     * Runs after onDateSet when a date was picked, so only a dismissal without one reports null.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isDateSet && onDateSelected != null)
            onDateSelected.whenReady(null);
    }
}
