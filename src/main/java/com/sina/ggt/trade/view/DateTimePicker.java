package com.sina.ggt.trade.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import mobi.cangol.mobile.utils.TimeUtils;

/**
 * Picks a date or a time in a dialog; dates go in and come out as yyyy-MM-dd, times as HH:mm.
 */
public class DateTimePicker {

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }

    public interface OnTimeSetListener {
        void OnTimeSet(String time);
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

    /**
     * Opens a 24-hour time dialog on the given time (HH:mm; now if it can't be read) and hands the
     * picked time to the listener as HH:mm.
     */
    public static TimePickerDialog setTime(Context context, String time, final OnTimeSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length == 2) {
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                // keeps the current time
            }
        }
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.OnTimeSet(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                }
            }
        }, hour, minute, true);
        dialog.show();
        return dialog;
    }
}
