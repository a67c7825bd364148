/*
 * Shows one hot-sector card: its name, a rank badge, the change percent, the count of rising
 * stocks, main inflow in units of 10^8, up to two stocks with live percent updates, and a filled
 * intraday line. updateData stores the model, then updatePlateInfo fills the texts and manages
 * stock subscriptions, and updateLineChart rebuilds the chart. Each stock percent view's tag holds
 * the code it is subscribed to, and the quote listener matches updates against those tags.
 * Detaching drops the listener and all subscriptions; attaching again with a model restores them.
 */
package com.sina.licaishi_discover.sections.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.protocol.service.ServiceManager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.view.NumberTextView;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.QuotationHotTuyereModel;
import com.pelrezo.framework.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotTuyereQuotationView extends RelativeLayout {

    /**
     * Last model given to updateData. While it is null, clicks do not navigate and
     * onAttachedToWindow does nothing.
     */
    private QuotationHotTuyereModel hotTuyereModel;
    private TextView plateNameView, plateRankView, riseFailStockCountView, mainInOutView, stockNameView1, stockNameView2, stockPercentView1, stockPercentView2;
    private NumberTextView riseFailPercentView;
    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private LimitLine limitLine;
    private DecimalFormat df = new DecimalFormat("###0.00");

    public HotTuyereQuotationView(Context context) {
        this(context, null);
    }

    public HotTuyereQuotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTuyereQuotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent and added here so it fills this RelativeLayout.
        // The findViewById calls below then search that added tree.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quotation_hot_tuyere_layout, null, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView();
    }

    private void initView() {
        plateNameView = findViewById(R.id.tv_plate_name);
        plateRankView = findViewById(R.id.tv_plate_rank);
        riseFailPercentView = findViewById(R.id.nbt_rise_fail_percent);
        riseFailStockCountView = findViewById(R.id.tv_rise_fail_count);
        mainInOutView = findViewById(R.id.tv_main_inout);
        lineChart = findViewById(R.id.line_chart);
        stockNameView1 = findViewById(R.id.tv_stock_name1);
        stockPercentView1 = findViewById(R.id.tv_stock_percent1);
        stockNameView2 = findViewById(R.id.tv_stock_name2);
        stockPercentView2 = findViewById(R.id.tv_stock_percent2);

        initLineChart();

        // Navigation needs a model with a route and an available banner service. The route is
        // converted to a fastjson JSONObject, and a failure there also skips the click event.
        // SensorsData click tracking runs on every click.
        setOnClickListener((v) -> {
            if (hotTuyereModel != null && hotTuyereModel.route != null) {
                if (ServiceManager.Companion.getBannerService() != null) {
                    try {
                        ServiceManager.Companion.getBannerService().invokeRouter(getContext(), (JSONObject) JSONObject.toJSON(hotTuyereModel.route));
                        new AppClickEvent().setElementContent("首页_推广_风口热点").send();
                    } catch (Exception e) {

                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initLineChart() {
        // The chart is display only: no touch, zoom or drag, and no labels, grid, legend or
        // description. Zero viewport offsets let the line reach every edge.
        lineChart.setViewPortOffsets(0, 0, 0, 0);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);

        xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawLabels(false);

        leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setEnabled(true);
        leftYAxis.setAxisLineColor(Color.TRANSPARENT);
        leftYAxis.setDrawLabels(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0);
        leftYAxis.setAxisMaximum(150);

        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);
        yAxisRight.setDrawGridLines(false);

        leftYAxis.addLimitLine(createLimitLine());

        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Builds a dashed gray limit line at the midpoint of the left axis's current range. It removes
     * the previously created line first, so the axis holds only one. The axis range must be set
     * before this is called, because the midpoint is read from it.
     */
    private LimitLine createLimitLine() {
        if (limitLine != null)
            leftYAxis.removeLimitLine(limitLine);
        limitLine = new LimitLine(((leftYAxis.getAxisMinimum()) + (leftYAxis.getAxisMaximum())) / 2, "");
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setEnabled(true);
        limitLine.setLineWidth(0.5f);
        limitLine.enableDashedLine(10, 10, 0);
        limitLine.setLineColor(Color.parseColor("#A5A5A5"));
        leftYAxis.setDrawLimitLinesBehindData(false);
        return limitLine;
    }

    public void updateData(QuotationHotTuyereModel model) {
        if (model == null) return;
        this.hotTuyereModel = model;
        updatePlateInfo();
        updateLineChart();
    }

    /**
     * Red for positive, gray for exactly zero, green for negative.
     */
    private int getRiseFailColor(float percent) {
        int defColor = Color.parseColor("#B8B8B8");
        return 0 < percent ? Color.parseColor("#FF2319") : 0 == percent ? defColor : Color.parseColor("#19BD7A");
    }

    /**
     * Chooses the color from the leading sign of formatted text. "+1.23%" gives red, "-0.50%"
     * gives green, and unsigned, empty or null text gives gray.
     */
    private int getRiseFailColor(String text) {
        int defColor = Color.parseColor("#B8B8B8");
        if (!TextUtils.isEmpty(text)) {
            String str = text;
            if (str.startsWith("-")) {
                return Color.parseColor("#19BD7A");
            } else if (str.startsWith("+")) {
                return Color.parseColor("#FF2319");
            } else {
                return defColor;
            }
        } else {
            return defColor;
        }
    }

    private void updatePlateInfo() {
        plateNameView.setText(hotTuyereModel.name);
        Drawable drawable;
        // Ranks 1 and 2 have their own badge. Every other value, including 0 or anything above 3,
        // uses the rank 3 badge.
        if (hotTuyereModel.rankIndex == 1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hot_tuyere_rank_1);
        } else if (hotTuyereModel.rankIndex == 2) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hot_tuyere_rank_2);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hot_tuyere_rank_3);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the badge is sized here to
        // 17 dp square before it is attached.
        drawable.setBounds(0, 0, (int) ScreenUtil.dp2px(getContext(), 17.0f), (int) ScreenUtil.dp2px(getContext(), 17.0f));
        plateRankView.setText(String.format("NO.%d", hotTuyereModel.rankIndex));
        plateRankView.setCompoundDrawables(drawable, null, null, null);

        // The background follows the same sign rule as the text colors: green for a leading minus,
        // red for a leading plus, and gray otherwise or when the percent is empty.
        int resId = R.drawable.bg_rectangle_b8b8b8_2dp;
        if (!TextUtils.isEmpty(hotTuyereModel.changepercent)) {
            String str = hotTuyereModel.changepercent;
            if (str.startsWith("-")) {
                resId = R.drawable.bg_rectangle_19bd7a_2dp;
            } else if (str.startsWith("+")) {
                resId = R.drawable.bg_rectangle_ff2319_2dp;
            } else {
                resId = R.drawable.bg_rectangle_b8b8b8_2dp;
            }
        }
        riseFailPercentView.setText(hotTuyereModel.changepercent);
        riseFailPercentView.setBackgroundResource(resId);

        riseFailStockCountView.setText(String.valueOf(hotTuyereModel.up_symbol_num));

        // Inflow is divided by 10^8. A main_in of 123456789 gives 1.23456789, shown as "1.23亿";
        // 50000000 shows as "0.50亿".
        double money = hotTuyereModel.main_in * 1.0 / 100000000;
        mainInOutView.setText(String.format("%s亿", df.format(money)));


        // With no stocks, all four stock views are hidden. The method returns before any listener
        // is registered or any subscription is changed.
        if (hotTuyereModel.symbols == null || hotTuyereModel.symbols.size() == 0) {
            stockNameView1.setVisibility(GONE);
            stockPercentView1.setVisibility(GONE);
            stockNameView2.setVisibility(GONE);
            stockPercentView2.setVisibility(GONE);
            return;
        }

        // The listener must exist before subscribing, because subOrUnscribeDyna hands it to
        // subscribeDyna. It is null on the first bind and after every detach.
        if (onQuoMsgListener == null) {
            initAndRegistListener();
        }

        if (hotTuyereModel.symbols.size() > 0) {
            QuotationHotTuyereModel.StockInfo stockInfo = hotTuyereModel.symbols.get(0);
            if (stockInfo != null) {
                stockNameView1.setText(stockInfo.name);
                stockPercentView1.setText(stockInfo.changepercent);
                stockPercentView1.setTextColor(getRiseFailColor(stockInfo.changepercent));
                stockNameView1.setVisibility(VISIBLE);
                stockPercentView1.setVisibility(VISIBLE);
                // The tag remembers the subscribed code, so rebinding the same stock changes
                // nothing. A new stock first drops the old subscription and then adds its own. On
                // the first bind the tag is null, so the unsubscribe step finds nothing and
                // returns early.
                if (!TextUtils.equals((String) stockPercentView1.getTag(), stockInfo.code)) {
                    subOrUnscribeDyna((String) stockPercentView1.getTag(), false);
                    stockPercentView1.setTag(stockInfo.code);
                    subOrUnscribeDyna(stockInfo.code, true);
                }
            } else {
                stockNameView1.setVisibility(GONE);
                stockPercentView1.setVisibility(GONE);
            }
        }

        // The second slot is hidden when only one stock is listed. The first slot needs no such
        // branch, because the empty list was handled above.
        if (1 < hotTuyereModel.symbols.size()) {
            QuotationHotTuyereModel.StockInfo stockInfo = hotTuyereModel.symbols.get(1);
            if (stockInfo != null) {
                stockNameView2.setText(stockInfo.name);
                stockPercentView2.setText(stockInfo.changepercent);
                stockPercentView2.setTextColor(getRiseFailColor(stockInfo.changepercent));
                stockNameView2.setVisibility(VISIBLE);
                stockPercentView2.setVisibility(VISIBLE);

                if (!TextUtils.equals((String) stockPercentView2.getTag(), stockInfo.code)) {
                    subOrUnscribeDyna((String) stockPercentView2.getTag(), false);
                    stockPercentView2.setTag(stockInfo.code);
                    subOrUnscribeDyna(stockInfo.code, true);
                }
            } else {
                stockNameView2.setVisibility(GONE);
                stockPercentView2.setVisibility(GONE);
            }
        } else {
            stockNameView2.setVisibility(GONE);
            stockPercentView2.setVisibility(GONE);
        }

    }

    /**
     * Quote listener passed along with QuotationApi subscriptions. A non-null value means it is
     * registered with GlobalCommonStockCache. onAttachedToWindow reads null as a sign that
     * subscriptions must be rebuilt.
     */
    GlobalCommonStockCache.OnUpdateCommonStockInfoListener onQuoMsgListener;

    private void initAndRegistListener() {
        // Any earlier listener is removed before a new one is created, so this view never has two
        // of its listeners registered.
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onQuoMsgListener);
        onQuoMsgListener = (code, market, info) -> {
            String percent = QuoteUtil.formatPercentWithSymbol(
                    GlobalCommonStockCache.getInstance().getUDRWithoutPercentDouble(info), 2);
            // An update applies only to a view whose tag equals the callback's code followed by
            // its market, so stored codes must have that same form. One update can match either
            // slot, both, or neither.
            if (stockPercentView1 != null &&
                    TextUtils.equals((String) stockPercentView1.getTag(), String.format("%s%s", code, market))) {
                stockPercentView1.setText(percent);
                // The color comes from the sign of the formatted text rather than the number, so
                // it always matches what is displayed.
                stockPercentView1.setTextColor(getRiseFailColor(percent));
            }

            if (stockPercentView2 != null &&
                    TextUtils.equals((String) stockPercentView2.getTag(), String.format("%s%s", code, market))) {
                stockPercentView2.setText(percent);
                stockPercentView2.setTextColor(getRiseFailColor(percent));
            }
        };
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onQuoMsgListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A card detached and attached again without new data subscribes its stocks again.
        if (hotTuyereModel != null && onQuoMsgListener == null) {
            updatePlateInfo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field after unregistering lets onAttachedToWindow notice the detach and
        // rebuild.
        if (onQuoMsgListener != null) {
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onQuoMsgListener);
            onQuoMsgListener = null;
        }

        if (stockPercentView1 != null) {
            if (!TextUtils.isEmpty((String) stockPercentView1.getTag())) {
                subOrUnscribeDyna((String) stockPercentView1.getTag(), false);
                // Clearing the tag makes the next updatePlateInfo see a changed code and subscribe
                // again.
                stockPercentView1.setTag(null);
            }
        }
        if (stockPercentView2 != null) {
            if (!TextUtils.isEmpty((String) stockPercentView2.getTag())) {
                subOrUnscribeDyna((String) stockPercentView2.getTag(), false);
                stockPercentView2.setTag(null);
            }
        }
    }

    /**
     * Splits a combined code into its letters and its digits, then passes the letters as the code
     * and the digits as the type. If either part is empty, as for a null or all-digit code,
     * nothing is sent.
     */
    private void subOrUnscribeDyna(String stockCode, boolean isSub) {
        String code = keepDigitalOrChar("[a-zA-Z]", stockCode);
        String type = keepDigitalOrChar("[0-9]", stockCode);
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) return;
        if (isSub)
            QuotationApi.getInstance().subscribeDyna(code, type, onQuoMsgListener);
        else
            QuotationApi.getInstance().unsubscribeDyna(code, type);

    }

    /**
     * Concatenates every match of a one-character regex in order. On "ab12", "[a-zA-Z]" gives "ab"
     * and "[0-9]" gives "12"; null or empty text gives "".
     */
    private String keepDigitalOrChar(String regex, String text) {
        if (TextUtils.isEmpty(text))
            return "";
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    private void updateLineChart() {
        try {
            // Two passes over the values. The first finds the lowest and highest; the second
            // stores each value minus the lowest, so the line starts at 0. For values 10, 30, 20
            // the entries are 0, 20, 10 at x 0, 1, 2.
            float max = 0;
            float min = 0;
            ArrayList<Entry> values = new ArrayList<Entry>();
            if (hotTuyereModel.min != null) {
                for (int i = 0; i < hotTuyereModel.min.size(); i++) {
                    float val = hotTuyereModel.min.get(i).intValue();
                    if (i == 0) {
                        max = val;
                        min = val;
                    } else {
                        max = Math.max(max, val);
                        min = Math.min(min, val);
                    }
                }
                for (int i = 0; i < hotTuyereModel.min.size(); i++) {
                    float val = hotTuyereModel.min.get(i).intValue();
                    values.add(new Entry(i, val - min));
                }
            }

            // The Y range is exactly the spread of the data. A flat or empty series would give 0,
            // so 100 is used instead, and a flat line then lies on the bottom edge with the limit
            // line at 50.
            float dest = max - min;
            if (dest <= 0) dest = 100.0f;
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(dest);

            // The X range comes from the expected point count, not from the data size. A point_num
            // of 241 gives a maximum of 240, so a partial series covers only the left part. A
            // point_num of 1 or less falls back to 199.
            float destX = hotTuyereModel.point_num - 1;
            if (destX <= 0) destX = 199.0f;
            xAxis.setAxisMaximum(0);
            xAxis.setAxisMaximum(destX);
            // The limit line is recreated after the range change so it sits at half of dest, which
            // is 10 for the values above.
            leftYAxis.addLimitLine(createLimitLine());


            // When the percent is empty, the fill stays the falling background while the line
            // color from getRiseFailColor is gray.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_quotation_hot_tuyere_fail);

            if (!TextUtils.isEmpty(hotTuyereModel.changepercent)) {
                if (hotTuyereModel.changepercent.startsWith("-")) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_quotation_hot_tuyere_fail);
                } else if (hotTuyereModel.changepercent.startsWith("+")) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_quotation_hot_tuyere_rise);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_quotation_hot_tuyere_equal);
                }
            }

            int colorId = getRiseFailColor(hotTuyereModel.changepercent);

            // After the first bind the existing data set is reused. Its values, color and fill are
            // swapped, and both the data and the chart are notified so their bounds are
            // recalculated. Only the first bind creates the cubic, filled data set without
            // circles.
            if (lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) {
                LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                set.setValues(values);
                set.setColor(colorId);
                set.setFillDrawable(drawable);
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();
            } else {
                LineDataSet set1 = new LineDataSet(values, "DataSet 1");
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(false);
                set1.setDrawHorizontalHighlightIndicator(false);
                set1.setCubicIntensity(0.2f);
                set1.setDrawFilled(true);
                set1.setLineWidth(1.5f);
                set1.setColor(colorId);
                set1.setFillDrawable(drawable);
                set1.setDrawValues(false);

                LineData data = new LineData(set1);
                lineChart.setData(data);
            }
            lineChart.postInvalidate();
        } catch (Exception e) {
        }
    }
}
