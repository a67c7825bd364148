package com.sina.ggt.trade.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

import mobi.cangol.mobile.utils.TimeUtils;

/**
 * Picks a date in a dialog; dates go in and come out as yyyy-MM-dd.
 */
public class DateTimePicker {

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }

    /**
     * Opens a date dialog on the given date (today if it can't be read) and hands the picked date
     * to the listener.
     */
    public static DatePickerDialog setDate(Context context, String date, final OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (date != null && TimeUtils.convertToDate(date) != null) {
            calendar.setTime(TimeUtils.convertToDate(date));
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.OnDateSet(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }
}
