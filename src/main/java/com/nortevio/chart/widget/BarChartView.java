/*
 * Wraps a BarChart in a FrameLayout to show one bar per BarChartData item, colored by the sign of
 * its value, with item labels on the x axis and taps mapped back to items. init builds and styles
 * the chart once. setData turns the list into bar entries and colors, sets a padded left-axis
 * range, and either updates the existing data set or creates one on the first call. dataList is
 * shared by setData, the x-axis formatter and the tap handler, so labels and taps refer to the
 * last list passed in. Bar width and value formatter are applied only when the data set is
 * created.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.widget.data.BarChartData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 带颜色的柱状图
 */

public class BarChartView extends FrameLayout {
    private static final String TAG = "BarChartView";
    private BarChart barChart;

    private Typeface mTf;

    public static int MODE_SINGLE = 0;  //柱高取绝对值
    public static int MODE_BOTH = 1;    //柱可在零轴上下
    /**
     * Read only inside setData, so a change takes effect on the next setData call.
     */
    private int chartMode = MODE_BOTH;

    /**
     * These colors and text sizes are applied once in initView; no setter in this class changes
     * them later.
     */
    @ColorInt
    private int backgroundColor = Color.WHITE;
    @ColorInt
    private int xAxisLineColor = Color.GRAY;
    @ColorInt
    private int yAxisLineColor = Color.GRAY;
    @ColorInt
    private int zeroAxisLineColor = Color.GRAY;
    @ColorInt
    private int xAxisTextColor = Color.BLACK;
    private float xTextSize = 10;
    private float yTextSize = 10;

    private float barChartWidth = 0.6f;
    private ItemClickLister itemClickLister = null;
    private List<BarChartData> dataList = new ArrayList<>();

    /**
     * If still null on the first setData, a BarValueFormatter is created here and kept.
     */
    private IValueFormatter defaultFormater = null;

    public BarChartView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDefaultFormater(IValueFormatter defaultFormater) {
        this.defaultFormater = defaultFormater;
    }

    public void setChartMode(int chartMode) {
        this.chartMode = chartMode;
    }

    public List<BarChartData> getDataList() {
        return dataList;
    }

    public void setDataList(List<BarChartData> dataList) {
        this.dataList = dataList;
    }

    private void init(Context context) {
        // createFromAsset throws a RuntimeException if the font is not in the app's assets.
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        barChart = new BarChart(context);
        barChart.setBackgroundColor(backgroundColor);

        // The extra left and right offsets also bound the tappable area in the tap handler, so
        // changing them shifts the index mapping.
        barChart.setExtraTopOffset(-30f);
        barChart.setExtraBottomOffset(10f);
        barChart.setExtraLeftOffset(20f);
        barChart.setExtraRightOffset(20f);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);//取消缩放

        // Touch stays on so single taps arrive, while drag and scale are off and the bars never
        // move under the tap mapping.
        barChart.setPressed(true);//点击
        barChart.setTouchEnabled(true);//触摸
        barChart.setDragEnabled(false);//拖拽
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(mTf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(xAxisTextColor);
        xAxis.setAxisLineColor(xAxisLineColor);//线
        xAxis.setTextSize(xTextSize);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is the entry's x position, so each item's xValue should equal its
                // list index for its label to match; e.g. value 2.0 with 5 items returns item 2's
                // xAxisValue, while -1 or 5 returns "".
                return (value >= 0 && value < dataList.size()) ? dataList.get((int) value).xAxisValue : "";
            }
        });
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setSpaceTop(25f);
        yAxisLeft.setSpaceBottom(15f);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawZeroLine(true);
        yAxisLeft.setZeroLineColor(zeroAxisLineColor);
        yAxisLeft.setZeroLineWidth(0.7f);

        addView(barChart);
    }

    private void initListener() {
        barChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (itemClickLister != null) {
                    Log.d(TAG, "onChartSingleTapped: labelCount = " + barChart.getXAxis().getLabelCount());
                    // Maps a tap to an item by its share of the plot width; e.g. width 600 and x
                    // 250 with a label count of 5 give index (250/600)*5 = 2, the third item. This
                    // relies on setLabelCount matching the number of bars.
                    float x = me.getX() - barChart.getExtraLeftOffset() - barChart.getPaddingLeft();
                    float width = barChart.getWidth() - barChart.getExtraLeftOffset() - barChart.getExtraRightOffset() - barChart.getPaddingLeft() - barChart.getPaddingRight();
                    // Taps in the left or right margins are ignored.
                    if (x < 0 || x >= width) {
                        return;
                    }
                    int index = (int) ((x / width) * barChart.getXAxis().getLabelCount());
                    Log.d(TAG, "onChartSingleTapped: x = " + x + ", width = " + width + ", index = " + index);
                    // An index past the end of the list is ignored rather than throwing.
                    if (dataList != null && dataList.size() > index) {
                        itemClickLister.onItemClick(dataList.get(index));
                    }

                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    public void setLabelCount(int count) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelCount(count);
    }

    public void setWidth(float width) {
        barChartWidth = width;
    }

    public synchronized void setData(List<BarChartData> data) {
        dataList = data;
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Both limits start at 0, so the range always includes the zero line; e.g. values 5 to 20
        // give yMin 0.
        float yMax = 0;
        float yMin = 0;
        for (BarChartData item : data) {
            float yValue = item.yValue;
            // In MODE_SINGLE bar heights are absolute, but the color below still follows the sign
            // of the original yValue.
            if (chartMode == MODE_SINGLE) {
                yValue = Math.abs(item.yValue);
            }
            yMax = yMax > yValue ? yMax : yValue;
            yMin = yMin < yValue ? yMin : yValue;
            values.add(new BarEntry(item.xValue, yValue, item));
            colors.add(getResources().getColor(item.yValue >= 0 ? R.color.red_rise : R.color.green_fall));
        }
        float yfragment;
        // Example: in MODE_SINGLE with max 20, yfragment is 4, yMax 24 and the axis runs from -4
        // to 28; in MODE_BOTH with values -10 to 20, yfragment is 6, yMax 26, yMin -16 and the
        // axis runs from -22 to 32.
        if (chartMode == MODE_SINGLE) {
            yfragment = ((float) (yMax * 0.2));
            yMax = yMax + yfragment;
            yMin = 0;
        } else {
            yfragment = ((float) ((yMax - yMin) * 0.2));
            yMax = yMax + yfragment;
            yMin = yMin - yfragment;
        }
        barChart.getAxisLeft().setAxisMaximum(yMax + yfragment);
        barChart.getAxisLeft().setAxisMinimum(yMin - yfragment);
        // On later calls only values and bar colors are replaced; value text colors, formatter and
        // bar width keep their first-call settings.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setColors(colors);
            set1.setValues(values);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.invalidate();

        } else {
            // The first call creates the set; value labels take the same colors as their bars, and
            // highlighting is turned off once the data is attached.
            BarDataSet set1 = new BarDataSet(values, "Values");
            set1.setColors(colors);
            set1.setValueTextColors(colors);
            BarData data2 = new BarData(set1);
            data2.setValueTextSize(13f);
            data2.setValueTypeface(mTf);
            if (defaultFormater == null) {
                defaultFormater = new BarValueFormatter();
            }
            data2.setValueFormatter(defaultFormater);
            data2.setBarWidth(barChartWidth);
            barChart.setData(data2);
            ((BarData) barChart.getData()).setHighlightEnabled(false);
            barChart.invalidate();
        }
    }

    public void setItemClickLister(ItemClickLister itemClickLister) {
        this.itemClickLister = itemClickLister;
    }

    public interface ItemClickLister {
        void onItemClick(BarChartData barData);
    }

    /**
     * Labels each bar with the item's original yValue, so MODE_SINGLE bars still show a negative
     * sign, and falls back to the drawn value when the entry carries no BarChartData; passing a
     * null view means only the returned text is used.
     */
    private class BarValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (entry != null && entry.getData() instanceof BarChartData) {
                BarChartData data = ((BarChartData) entry.getData());
                return DecimalTextUtils.setTenThousandText(null, data.yValue, 0, false);
            }
            return DecimalTextUtils.setTenThousandText(null, value, 0, false);
        }
    }

}
