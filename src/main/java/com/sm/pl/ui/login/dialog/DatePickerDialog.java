/*
 * Wraps the platform DatePickerDialog in a BaseDialog. onCreateDialog opens the platform picker at
 * the year, month and day from the setters, or at today's date when the year is not positive, with
 * the stored listener, and caps it at the current moment. The values and listener are plain
 * fields, not arguments, so a recreated dialog starts from today with no listener.
 */
package com.sm.pl.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sm.pl.ui.base.BaseDialog;

import java.util.Calendar;

/**
 * Birthday picker. The caller sets the date to start from (month 0-based) before each show; a
 * year of 0 (nothing parsed) starts from today. Dates after today cannot be picked.
 */
public class DatePickerDialog extends BaseDialog {

    /**
     * Passed straight to the platform dialog. When it is null, a picked date is not reported.
     */
    private android.app.DatePickerDialog.OnDateSetListener onDateSetListener;
    private int year;
    private int month;
    private int day;

    public static DatePickerDialog newInstance() {
        return new DatePickerDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Local copies, so the fallback below leaves the caller's fields untouched.
        int y = year;
        int m = month;
        int d = day;
        // A non-positive year replaces all three parts with today's, so month and day from the
        // setters are then ignored.
        if (y <= 0) {
            y = today.get(Calendar.YEAR);
            m = today.get(Calendar.MONTH);
            d = today.get(Calendar.DAY_OF_MONTH);
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(), onDateSetListener, y, m, d);
        // The maximum is now, taken from the same Calendar as the fallback, so today itself can
        // still be picked.
        dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        return dialog;
    }

    public void setOnDateSetListener(android.app.DatePickerDialog.OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
