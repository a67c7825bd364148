package com.sina.lcs.quotation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.lcs.stock_chart.listener.OnChartTabListener;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

/**
 * The period tabs over the quote chart, one per period of the instrument. Selecting a tab (by the
 * user or performSelect) tells the listener the new and the previous period; init selects the
 * default period, with no previous one.
 */
public class ChartTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#E8383B");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final List<LineType> periods = new ArrayList<>();
    private OnChartTabListener listener = OnChartTabListener.EMPTY;
    private int selected = -1;
    private int signalNum;

    public ChartTabLayout(Context context) {
        super(context);
    }

    public ChartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartTabListener(OnChartTabListener listener) {
        this.listener = listener == null ? OnChartTabListener.EMPTY : listener;
    }

    /** One tab per period, then selects defPeriod (the first period when it has no tab). */
    public void init(LineType defPeriod, boolean landscape, List<LineType> periods) {
        removeAllViews();
        this.periods.clear();
        this.periods.addAll(periods);
        selected = -1;
        setOrientation(HORIZONTAL);
        for (LineType period : periods) {
            TextView tab = new TextView(getContext());
            tab.setText(period.name);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(landscape ? 12 : 13);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(v -> performSelect(period));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!periods.isEmpty()) {
            performSelect(periods.contains(defPeriod) ? defPeriod : periods.get(0));
        }
    }

    /** Selects the period's tab and tells the listener; nothing happens for a period without a tab. */
    public void performSelect(LineType period) {
        int position = periods.indexOf(period);
        if (position < 0) return;
        LineType old = getCurrentPeriod();
        if (selected >= 0) ((TextView) getChildAt(selected)).setTextColor(COLOR_NORMAL);
        selected = position;
        ((TextView) getChildAt(position)).setTextColor(COLOR_SELECTED);
        listener.onLineTypeChanged(period, old, null);
    }

    /** Position of the selected tab; -1 before init. */
    public int getSelectedTabPosition() {
        return selected;
    }

    public LineType getCurrentPeriod() {
        return selected < 0 ? null : periods.get(selected);
    }

    /**
     * Keeps the day K line's signal count; a positive count puts a red dot on the day K tab (a
     * count of zero or less never hides a dot already shown).
     */
    public void showSignalMsg(int signalNum) {
        this.signalNum = signalNum;
        int position = periods.indexOf(LineType.k1d);
        if (signalNum > 0 && position >= 0) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(COLOR_SELECTED);
            int size = (int) (5 * getResources().getDisplayMetrics().density);
            dot.setSize(size, size);
            ((TextView) getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        }
    }

    /** The signal count last shown. */
    public int curSignalMsg() {
        return signalNum;
    }
}
