/*
 * Shows today's fund inflow, outflow and net inflow as three formatted text values, plus a donut
 * pie chart of inflow against outflow. Each constructor inflates the layout and configures the
 * chart and one shared PieData. setData then formats the texts and builds entries only for
 * non-zero amounts. It picks slice colors to match those entries and swaps a fresh data set into
 * the same PieData before redrawing.
 */
package com.jalroto.gbs.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.widget.PieTopLabelChart;
import com.jalroto.gbs.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 今日资金
 */

public class TodayFundsView extends LinearLayout {
    private PieTopLabelChart mChart;
    private TextView tvFundsIn, tvFundsOut, tvNetFundsIn;
    private Typeface tf;
    private PieData pieData;

    /**
     * Exposes the chart so callers can change settings made in initPieChart.
     */
    public PieTopLabelChart getmChart() {
        return mChart;
    }

    public TodayFundsView(Context context) {
        super(context);
        init(context);
    }

    public TodayFundsView(Context context, @Nullable AttributeSet attrs) {
        // This constructor is the one used for XML inflation. Every constructor calls init, so
        // the chart and text views always exist.
        super(context, attrs);
        init(context);
    }

    public TodayFundsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot false and then added, so its root becomes a
        // child of this LinearLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.view_today_funds, this, false));
        mChart = (PieTopLabelChart) findViewById(R.id.pie_chart);
        tvFundsIn = (TextView) findViewById(R.id.tv_funds_in);
        tvFundsOut = (TextView) findViewById(R.id.tv_funds_out);
        tvNetFundsIn = (TextView) findViewById(R.id.tv_net_funds_in);

        initPieChart(context);
        initPieData();
    }

    private void initPieChart(Context context) {
        // In percent mode the library draws slice values as shares of the total rather than raw
        // amounts. PieValueFormatter then prints those shares with zero decimal places.
        mChart.setUsePercentValues(true);
        //取消旋转
        mChart.setRotationEnabled(false);
        //取消点击
        mChart.setHighlightPerTapEnabled(false);
        //去掉右下角的描述
        mChart.getDescription().setEnabled(false);
        mChart.setDrawEntryLabels(false);

        // The regular face is kept in tf for the slice value text. initPieData must run after this
        // method so that tf is set when setValueTypeface reads it.
        tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChart.setCenterTextTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
        mChart.setExtraOffsets(10f, 15f, 10f, 15f);

        mChart.setDrawHoleEnabled(true);
        mChart.setDrawCenterText(true);
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setHoleRadius(40f);
        mChart.setCenterTextColor(Color.BLACK);
        mChart.setCenterText("主力资金");
        mChart.setCenterTextSize(10f);
        mChart.setTransparentCircleRadius(0f);

        mChart.getLegend().setEnabled(false);
        // A rotation of -90 degrees moves the start of the first slice to the top of the circle.
        mChart.setRotationAngle(-90);
        mChart.highlightValues(null);
    }

    private void initPieData() {
        pieData = new PieData();
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        pieData.setValueTypeface(tf);
    }

    private PieDataSet initDataSet(List<PieEntry> datas, int colorType) {
        PieDataSet pds = new PieDataSet(datas, "");
        pds.setSliceSpace(2f);
        pds.setSelectionShift(5f);
        List<Integer> colors = new ArrayList<Integer>();
        // colorType is a two-bit mask built in setData: 1 means only inflow, 2 only outflow and 3
        // both. These give red, green, or red then green, in the same order as the entries. A
        // value of 0 leaves the color list empty.
        if (colorType == 1 || colorType == 3) {
            colors.add(getResources().getColor(R.color.red_rise));
        }
        if (colorType == 2 || colorType == 3) {
            colors.add(getResources().getColor(R.color.green_fall));
        }
        pds.setColors(colors);
        // This overrides the shift of 5 set above, so highlighted slices do not grow.
        pds.setSelectionShift(0f);
        //线的偏移角度,为正好都在左边或右边。为负出现交叉的情况
        pds.setValueLinePart1OffsetPercentage(100);
        pds.setValueLinePart1Length(0.8f);
        pds.setValueLinePart2Length(0.4f);
        pds.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        // Values are drawn outside the slices, at the end of value lines whose two part lengths
        // are set just above.
        pds.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        //同一轴向类型是否相同，如果为true则高低不齐
        pds.setValueLineVariableLength(false);
        pds.setDrawValues(true);
        pds.setValueFormatter(new PieValueFormatter());
        return pds;
    }

    private class PieValueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Prints the value with 0 decimal places. With percent mode on, the value is the
            // slice's share, for example 62.5 for 500 out of 800.
            return DecimalTextUtils.getFormattedText(null, value, 0, false);
        }
    }

    public void setData(float fundsIn, float fundsOut, float netFundsIn) {
        DecimalTextUtils.setFormattedText(tvFundsIn, fundsIn, 0, false);
        DecimalTextUtils.setFormattedText(tvFundsOut, fundsOut, 0, false);
        DecimalTextUtils.setFormattedText(tvNetFundsIn, netFundsIn, 0, true);

        // Example: fundsIn 500 and fundsOut 300 give colorType 3 and two entries, red for inflow
        // then green for outflow. fundsIn 0 gives colorType 2 and a single green slice. If both
        // are 0, the data set has no entries.
        int colorType = 0;
        List<PieEntry> entries = new ArrayList<>();
        if (fundsIn != 0) {
            colorType++;
            entries.add(new PieEntry(fundsIn, "资金流入"));
        }
        if (fundsOut != 0) {
            colorType += 2;
            entries.add(new PieEntry(fundsOut, "资金流出"));
        }
        PieDataSet pds = initDataSet(entries, colorType);
        // The same PieData is reused and its data set is replaced on every call, so the text size,
        // color and typeface from initPieData carry over.
        pieData.setDataSet(pds);
        mChart.setData(pieData);
        mChart.invalidate();
    }
}
