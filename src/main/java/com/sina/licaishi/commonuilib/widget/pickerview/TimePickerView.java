/*
 * Builds a fresh dialog on each show(). Five NumberPicker wheels are always created, those the
 * type does not use are hidden, and all start from the stored time. The setters change only what
 * the next show() reads. getPickedTime() reads the wheels made by the latest show(), so show()
 * must have run first. The year and month wheels share a listener that resizes the day wheel to
 * the chosen month.
 */
package com.sina.licaishi.commonuilib.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker shown at the bottom of the screen: one wheel per field of its {@link Type}
 * (years within the range set by {@link #setRange}), a cancel and a confirm button. Confirm hands
 * the picked time to the {@link OnTimeSelectListener}; fields that the type does not show keep the
 * values of the time set by {@link #setTime}.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    /**
     * The starting time of the wheels, and the source of every field outside them, such as
     * seconds.
     */
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1990;
    private int endYear = 2100;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    private Dialog dialog;
    private NumberPicker year, month, day, hour, minute;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Null means the current time.
     */
    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    /**
     * Read only by the next show(), which bounds the year wheel with it and clamps the starting
     * year into it.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        // HOURS_MINS shows only hour and minute. MONTH_DAY_HOUR_MIN shows all but year. YEAR_MONTH
        // shows only year and month. ALL shows all five.
        boolean showYear = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH;
        boolean showMonth = type != Type.HOURS_MINS;
        boolean showDay = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY_HOUR_MIN;
        boolean showTime = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        // For example, a time in 1985 with the range 1990–2100 starts the year wheel at 1990.
        int y = Math.min(Math.max(time.get(Calendar.YEAR), startYear), endYear);
        year = wheel(wheels, showYear, startYear, endYear, y);
        month = wheel(wheels, showMonth, 1, 12, time.get(Calendar.MONTH) + 1);
        // The day wheel's upper end first follows the stored time's month. The listener below
        // adjusts it when year or month turn.
        day = wheel(wheels, showDay, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        hour = wheel(wheels, showTime, 0, 23, time.get(Calendar.HOUR_OF_DAY));
        minute = wheel(wheels, showTime, 0, 59, time.get(Calendar.MINUTE));
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysOf(year.getValue(), month.getValue()));
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        dialog = new Dialog(context);
        // The no-title feature must be requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // One flag governs both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their values after dismiss, so the picked time can still be read
                // from them.
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(getPickedTime());
                }
            }
        });
        dialog.show();
    }

    /** The time the wheels show. */
    Date getPickedTime() {
        Calendar picked = (Calendar) time.clone();
        // Setting day 1 first keeps the date valid while year and month change, for example from
        // 31 January to February.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, year.getValue());
        picked.set(Calendar.MONTH, month.getValue() - 1);
        // Clamps the day when the day wheel is past the end of the chosen month: day 31 with
        // February 2023 gives 28.
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), daysOf(year.getValue(), month.getValue())));
        picked.set(Calendar.HOUR_OF_DAY, hour.getValue());
        picked.set(Calendar.MINUTE, minute.getValue());
        return picked.getTime();
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, so only the year and month set next count. For
        // example, daysOf(2024, 2) is 29.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private NumberPicker wheel(LinearLayout parent, boolean shown, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // One cyclic setting applies to every wheel.
        picker.setWrapSelectorWheel(cyclic);
        // Hidden wheels still hold their values, and getPickedTime() reads them.
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(picker);
        return picker;
    }
}
