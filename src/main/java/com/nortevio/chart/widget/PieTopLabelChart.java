/*
 * A PieChart whose default renderer is swapped in init for PieTopLabelRenderer, so value and label
 * text follow that renderer's placement. showEmpty sets data holding one dataset with no entries,
 * then redraws.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class PieTopLabelChart extends PieChart {

    public PieTopLabelChart(Context context) {
        super(context);
    }

    public PieTopLabelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieTopLabelChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // super.init must run first. It creates mAnimator and mViewPortHandler, which are passed
        // on here, and it sets the default renderer that the next line replaces.
        super.init();
        mRenderer = new PieTopLabelRenderer(this, mAnimator, mViewPortHandler);
    }

    public void showEmpty() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        PieData data = new PieData();
        data.setDataSet(new PieDataSet(entries, ""));
        setData(data);
        invalidate();
    }

}
