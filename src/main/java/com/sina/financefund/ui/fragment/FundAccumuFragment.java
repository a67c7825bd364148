/*
 * Fetches a fund's history and then an index history, and plots each as cumulative change from the
 * first common day on two line charts that share one vertical scale. The constructor starts the
 * fund request. Its callback posts to the handler, which parses the records into the f_ lists
 * (setting start_time) and only then requests the index from one year before start_time; those
 * records fill the sh_ lists. renderMData aligns the two series by day, computes rates, sets the
 * six axis labels and the date range, and feeds both charts. It runs from the index success
 * message, from initViews and from the period buttons, and does nothing until both chosen lists
 * hold data.
 */
package com.sina.financefund.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.yintech.chart.charts.LineChart;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.LineDataSet;
import cn.yintech.chart.listener.OnChartValueSelectedListener;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.api.StockApi;
import com.sina.financefund.model.StockModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.util.StringUtil;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The lint suppression covers the argument constructor. The period lists below are only ever
 * appended to by the parsers, so they must be cleared before a new load; curHs300Data and
 * curFundData hold the aligned days currently drawn.
 */
@SuppressLint("ValidFragment")
public class FundAccumuFragment extends FundBaseFragment implements OnChartValueSelectedListener {
    private TextView tv_fundins_1;
    private TextView tv_fundins_2;
    private TextView tv_fundins_3;
    private TextView tv_fundins_4;
    private TextView tv_fundins_5;
    private TextView tv_fundins_6;
    private TextView tv_fundins_etime;
    private TextView tv_fundins_stime;
    private TextView tv_fundpins_sh;
    private TextView tv_fundpins_fund;
    private TextView tv_fundins_ftime;
    private TextView tv_fundins_fvalue;
    /**
     * Index days in ascending order after parsing: the all list keeps every record, and the next
     * four keep only records newer than one month, three months, six months and one year before
     * start_time, feeding radio buttons 1 to 4 in that order.
     */
    private List<PModel> sh_allData = new ArrayList<>();
    private List<PModel> sh_mData = new ArrayList<>();
    private List<PModel> sh_sData = new ArrayList<>();
    private List<PModel> sh_hData = new ArrayList<>();
    private List<PModel> sh_yData = new ArrayList<>();
    /**
     * Fund records split into the same five lists with the same cutoffs, all measured from
     * start_time, the fund's first record.
     */
    private List<PModel> f_allData = new ArrayList<>();
    private List<PModel> f_mData = new ArrayList<>();
    private List<PModel> f_sData = new ArrayList<>();
    private List<PModel> f_hData = new ArrayList<>();
    private List<PModel> f_yData = new ArrayList<>();
    private LineChart hs300_mChart;
    private LineChart f_mChart;
    private String fund_symbol;
    private FundDetailNewActivity act;
    /**
     * True at start and after a touch on the fund chart ends with up or cancel; it picks which set
     * of values updateTopTv shows.
     */
    private boolean isUpMotionEvent;
    /**
     * Days present in both series at matching positions, rebuilt by each renderMData; when no day
     * matches, curFundData is empty and curHs300Data is the whole chosen index list.
     */
    private List<PModel> curHs300Data = new ArrayList<>();
    private List<PModel> curFundData = new ArrayList<>();
    /**
     * Message codes for the handler; callbacks post them so parsing and drawing happen on the
     * handler's thread, and they only need to differ from each other.
     */
    private static final int GET_SHDATA_SUCC = 13057;
    private static final int GET_SHDATA_FAIL = 13058;
    private static final int UPDATE_CHART_UI = 13059;
    private static final int GET_FDATA_SUCC = 13060;
    private static final int GET_FDATA_FAIL = 13061;
    private static final int UPDATE_TOP_TEXT = 4097;
    /**
     * First fund record's time as a yyyyMMdd number, set by the fund parser; every period cutoff
     * and the index request's start day derive from it, which is why the index is fetched only
     * after the fund data is parsed.
     */
    private long start_time;
    /**
     * Raw fund response body, handed from the network callback to the GET_FDATA_SUCC case.
     */
    private String fdata;

    /**
     * Loading starts here, before any view exists. getActivity() is null until the fragment is
     * attached, so act is looked up again later, and the handler renders only once hs300_mChart
     * has been set.
     */
    public FundAccumuFragment(String fund_symbol) {
        this.fund_symbol = fund_symbol;
        act = (FundDetailNewActivity) getActivity();
        isUpMotionEvent = true;
        loadData();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fundchart_accumu;
    }

    /**
     * Binds labels and charts, wires the period buttons, then renders whatever already arrived;
     * this covers both requests finishing before the views existed.
     */
    @Override
    protected void initViews() {
        RadioGroup mRg = (RadioGroup) findViewById(R.id.rg_fundins_menuroot);
        tv_fundins_1 = (TextView) findViewById(R.id.tv_fundins_1);
        tv_fundins_2 = (TextView) findViewById(R.id.tv_fundins_2);
        tv_fundins_3 = (TextView) findViewById(R.id.tv_fundins_3);
        tv_fundins_4 = (TextView) findViewById(R.id.tv_fundins_4);
        tv_fundins_5 = (TextView) findViewById(R.id.tv_fundins_5);
        tv_fundins_6 = (TextView) findViewById(R.id.tv_fundins_6);
        tv_fundins_etime = (TextView) findViewById(R.id.tv_fundins_etime);
        tv_fundins_stime = (TextView) findViewById(R.id.tv_fundins_stime);
        tv_fundpins_sh = (TextView) findViewById(R.id.tv_fundpins_sh);
        tv_fundpins_fund = (TextView) findViewById(R.id.tv_fundpins_fund);
        tv_fundins_ftime = (TextView) findViewById(R.id.tv_fundins_ftime);
        tv_fundins_fvalue = (TextView) findViewById(R.id.tv_fundins_fvalue);
        // Each button swaps both charts to its matching pair of period lists; a pair in which
        // either list is empty is ignored by renderMData.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rbtn_1) {
                    renderMData(sh_mData, f_mData);
                } else if (id == R.id.rbtn_2) {
                    renderMData(sh_sData, f_sData);
                } else if (id == R.id.rbtn_3) {
                    renderMData(sh_hData, f_hData);
                } else if (id == R.id.rbtn_4) {
                    renderMData(sh_yData, f_yData);
                }
            }
        });
        hs300_mChart = (LineChart) findViewById(R.id.chart1);
        f_mChart = (LineChart) findViewById(R.id.chart2);
        hs300_mChart.setOnChartValueSelectedListener(this);
        f_mChart.setOnChartValueSelectedListener(this);
        // Returning false leaves the event to the chart, so dragging and highlighting still work.
        // Every event posts UPDATE_TOP_TEXT, and an up or cancel switches the top text back to the
        // range summary.
        f_mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                isUpMotionEvent = (null != motionEvent) && ((MotionEvent.ACTION_UP == motionEvent.getAction()) || (MotionEvent.ACTION_CANCEL == motionEvent.getAction()));
                handler.sendEmptyMessage(UPDATE_TOP_TEXT);
                return false;
            }
        });

        hs300_mChart.setDescription("");
        hs300_mChart.setNoDataTextDescription("");
        f_mChart.setDescription("");
        f_mChart.setNoDataTextDescription("");

        // Only the fund chart reacts to touch; the index chart is drawn but never dragged or
        // highlighted by the user.
        hs300_mChart.setTouchEnabled(false);
        f_mChart.setTouchEnabled(true);
        hs300_mChart.setDragDecelerationFrictionCoef(0.3f);
        f_mChart.setDragDecelerationFrictionCoef(0.3f);

        hs300_mChart.setDragEnabled(false);
        hs300_mChart.setScaleEnabled(false);
        hs300_mChart.setDrawGridBackground(false);
        hs300_mChart.setHighlightPerDragEnabled(true);
        f_mChart.setDragEnabled(true);
        f_mChart.setScaleEnabled(false);
        f_mChart.setDrawGridBackground(false);
        f_mChart.setHighlightPerDragEnabled(true);
        hs300_mChart.setPinchZoom(false);
        f_mChart.setPinchZoom(false);
        hs300_mChart.setBackgroundColor(Color.TRANSPARENT);
        f_mChart.setBackgroundColor(Color.TRANSPARENT);

        hs300_mChart.getLegend().setEnabled(false);

        f_mChart.getLegend().setEnabled(false);

        act = (FundDetailNewActivity) getActivity();
        // Starts on the rbtn_1 pair of lists, which renders nothing if data has not arrived yet.
        renderMData(sh_mData, f_mData);
    }

    /**
     * Both lists must be in ascending time order, since the alignment walks them like a merge.
     * Rates are change against the first aligned day's value3, so each curve starts at 0; both
     * curves then share one axis range built from their combined minimum and maximum.
     */
    private void renderMData(List<PModel> listHs300, List<PModel> listFund){
        if (listHs300.isEmpty () || listFund.isEmpty()) {
            return;
        }

        curHs300Data = new ArrayList<>();
        curFundData = new ArrayList<>();

        ArrayList<String> xVals_hs300 = new ArrayList<String>();
        ArrayList<Entry> yVals_hs300 = new ArrayList<Entry>();
        ArrayList<String> xVals_fund = new ArrayList<String>();
        ArrayList<Entry> yVals_fund = new ArrayList<Entry>();

        // keep only the days present in both series
        int fundStartIndex = 0;
        int hs300StartIndex = 0;
        // Two-pointer walk: a null item counts as time -1 and is skipped, equal times are kept as
        // a pair, and the side with the earlier time advances. For index days 1, 2, 4 and fund
        // days 2, 3, 4, the pairs kept are 2 and 4.
        while (hs300StartIndex < listHs300.size() && fundStartIndex < listFund.size()) {
            long hs300Time = -1;
            long fundTime = -1;
            PModel hs300Data = listHs300.get(hs300StartIndex);
            if (hs300Data != null) {
                hs300Time = hs300Data.getTime();
            }
            PModel fundData = listFund.get(fundStartIndex);
            if (fundData != null) {
                fundTime = fundData.getTime();
            }
            if (hs300Time == -1) {
                hs300StartIndex++;
            } else if (fundTime == -1) {
                fundStartIndex++;
            } else if (hs300Time == fundTime) {
                curHs300Data.add(hs300Data);
                curFundData.add(fundData);
                hs300StartIndex++;
                fundStartIndex++;
            } else if (hs300Time > fundTime) {
                fundStartIndex++;
            } else if (hs300Time < fundTime) {
                hs300StartIndex++;
            }
        }

        // With no common day the index list is still drawn in full; the fund set stays empty, so
        // the index chart is hidden further down and initTopTv receives -1.
        if(null == curFundData || curFundData.size() <= 0){
            curFundData = new ArrayList<>();
            curHs300Data = listHs300;
        }

        // min and max start at 0, so the axis range always contains the zero line even when every
        // rate is positive or every rate is negative.
        float value = 0f;
        float minValue = 0f;
        float maxValue = 0f;
        float rate = 0f;
        PModel temp = null;
        for(int i=0;i<curHs300Data.size();i++){
            temp = curHs300Data.get(i);
            value = temp.getValue3();
            // Example: a first value3 of 1.20 and a current one of 1.50 give (1.50 - 1.20) / 1.20
            // = 0.25, shown later as 25.00%. The entry's x is the position i; the date itself goes
            // into xVals.
            rate = (PModel) curHs300Data.get(0) != null? (value - ((PModel) curHs300Data.get(0)).getValue3())/((PModel) curHs300Data.get(0)).getValue3():0f;

            xVals_hs300.add("" + temp.getTime());
            yVals_hs300.add(new Entry(rate, i));

            if(rate < minValue) minValue = rate;
            if(rate > maxValue) maxValue = rate;
        }

        for(int i=0;i<curFundData.size();i++){
            temp = curFundData.get(i);
            value = temp.getValue3();
            // Same formula for the fund, measured from the first aligned fund day; min and max now
            // cover both series.
            rate = (PModel) curFundData.get(0) != null? (value - ((PModel) curFundData.get(0)).getValue3())/((PModel) curFundData.get(0)).getValue3():0f;

            xVals_fund.add("" + temp.getTime());
            yVals_fund.add(new Entry(rate, i));

            if(rate < minValue) minValue = rate;
            if(rate > maxValue) maxValue = rate;
        }

        // Round outward to whole hundredths before building the grid, so the labels can be whole
        // percents.
        maxValue = formatIndexValueRateMax(maxValue);
        minValue = formatIndexValueRateMin(minValue);
        // Both axes get the range from rate_max down five steps, the same span the six labels from
        // renderLeftTv describe.
        float rate_max = getIndexValueRateGrickMax(minValue, maxValue);
        float rate_step = getIndexValueRateGrickStep(minValue, maxValue);

        renderLeftTv(rate_max, rate_step);

        // Top text starts on the last aligned day; the rates computed for it are copied into the
        // last* fields, which updateTopTv shows whenever no touch is in progress.
        initTopTv(curFundData.size() - 1);
        lastHs300ValueRate = hs300ValueRate;
        lastFundValueRate = fundValueRate;

        // The date range comes from the fund series when it has at least two days, else from the
        // index series; otherwise both stay 0, and pars8Len2Str turns 0 into an empty label.
        long start_time = 0L, end_time = 0L;
        if(null != curFundData && curFundData.size() > 1){
            PModel model_1 = curFundData.get(0);
            start_time = null != model_1? model_1.getTime(): 0L;

            PModel model_2 = curFundData.get(curFundData.size() - 1);
            end_time = null != model_2? model_2.getTime(): 0L;
        } else if(null != curHs300Data && curHs300Data.size() > 1){
            PModel model_1 = curHs300Data.get(0);
            start_time = null != model_1? model_1.getTime(): 0L;

            PModel model_2 = curHs300Data.get(curHs300Data.size() - 1);
            end_time = null != model_2? model_2.getTime(): 0L;
        }

        // A label is hidden only if formatting throws; a too-short number yields empty text while
        // the label stays visible.
        chartStartTime = "";
        try {
            chartStartTime = pars8Len2Str(start_time + "");
            tv_fundins_stime.setText(chartStartTime);
        }catch (Exception e){
            tv_fundins_stime.setVisibility(View.GONE);
        }

        chartEndTime = "";
        try {
            chartEndTime = pars8Len2Str(end_time + "");
            tv_fundins_etime.setText(chartEndTime);
        }catch (Exception e){
            tv_fundins_etime.setVisibility(View.GONE);
        }


        // The index line is unfilled and the fund line filled; circles and value texts are off, so
        // only the curves show.
        LineDataSet set_hs300 = new LineDataSet(yVals_hs300, "DataSet 1");
        set_hs300.setAxisDependency(YAxis.AxisDependency.LEFT);
        set_hs300.setColor(cn.yintech.chart.utils.ColorTemplate.getHoloBlue());
        set_hs300.setLineWidth(1f);
        set_hs300.setFillAlpha(65);
        set_hs300.setHighLightColor(Color.rgb(244, 117, 117));
        set_hs300.setDrawCircleHole(false);
        set_hs300.setDrawCubic(true);
        set_hs300.setCubicIntensity(0.05f);
        set_hs300.setDrawCircles(false);
        set_hs300.setDrawValues(false);
        set_hs300.setDrawFilled(false);

        LineDataSet set_fund = new LineDataSet(yVals_fund, "DataSet 2");
        set_fund.setAxisDependency(YAxis.AxisDependency.LEFT);
        set_fund.setColor(Color.rgb(243, 73, 38));
        set_fund.setLineWidth(1f);
        set_fund.setFillAlpha(65);
        set_fund.setFillColor(Color.rgb(244, 117, 117));
        set_fund.setHighLightColor(Color.rgb(244, 117, 117));
        set_fund.setDrawCircleHole(false);
        set_fund.setDrawCubic(true);
        set_fund.setCubicIntensity(0.05f);
        set_fund.setDrawCircles(false);
        set_fund.setDrawValues(false);
        set_fund.setDrawFilled(true);

        ArrayList<LineDataSet> dataSets_hs300 = new ArrayList<LineDataSet>();
        dataSets_hs300.add(set_hs300);

        ArrayList<LineDataSet> dataSets_fund = new ArrayList<LineDataSet>();
        dataSets_fund.add(set_fund);

        LineData data_hs300 = new LineData(xVals_hs300, dataSets_hs300);
        data_hs300.setValueTextColor(Color.WHITE);
        data_hs300.setValueTextSize(9f);

        LineData data_fund = new LineData(xVals_fund, dataSets_fund);
        data_fund.setValueTextColor(Color.WHITE);
        data_fund.setValueTextSize(9f);

        hs300_mChart.getXAxis().setEnabled(false);

        f_mChart.getXAxis().setEnabled(false);

        YAxis leftAxis_hs300 = hs300_mChart.getAxisLeft();
        leftAxis_hs300.setStartAtZero(false);
        leftAxis_hs300.setEnabled(false);

        // Identical minimum and maximum on both charts keep the two curves on one vertical scale.
        leftAxis_hs300.setAxisMinValue(rate_max - 5*rate_step);
        leftAxis_hs300.setAxisMaxValue(rate_max);

        YAxis leftAxis_fund = f_mChart.getAxisLeft();
        leftAxis_fund.setStartAtZero(false);
        leftAxis_fund.setEnabled(false);

        leftAxis_fund.setAxisMinValue(rate_max - 5*rate_step);
        leftAxis_fund.setAxisMaxValue(rate_max);

        YAxis rightAxis_hs300 = hs300_mChart.getAxisRight();
        leftAxis_hs300.setStartAtZero(false);
        rightAxis_hs300.setEnabled(false);

        YAxis rightAxis_fund = f_mChart.getAxisRight();
        rightAxis_fund.setStartAtZero(false);
        rightAxis_fund.setEnabled(false);

        hs300_mChart.setData(data_hs300);
        f_mChart.setData(data_fund);
        hs300_mChart.animateX(700);
        f_mChart.animateX(700);

        // An empty fund set means no common day was found, and then the index chart is hidden
        // rather than drawn alone.
        if(yVals_fund.isEmpty()){
            hs300_mChart.setVisibility(View.INVISIBLE);
        }else{
            hs300_mChart.setVisibility(View.VISIBLE);
        }
        // Queued rather than called directly, so the top text refreshes after this pass returns,
        // using the values initTopTv just set.
        handler.sendEmptyMessage(UPDATE_TOP_TEXT);
    }

    /**
     * Works in integer hundredths with truncation toward zero. With rate_max 0.12 and rate_step
     * 0.03, index 2 gives 12 - 6 = 6, so 0.06.
     */
    private float getChartGrickValue(float rate_max, float rate_step, int gridIndex){
        int rate_max_int = (int)(rate_max*100);
        int rate_offset_int = (int)(rate_step*100*gridIndex);
        float value = (rate_max_int - rate_offset_int)*1.0f/100;
        return value;
    }

    /**
     * Fills labels top to bottom: index 0 is rate_max and index 5 is the axis minimum, matching
     * the axis range set in renderMData.
     */
    private void renderLeftTv(float rate_max, float rate_step){
        formatChartLeftGrick(tv_fundins_1, getChartGrickValue(rate_max, rate_step, 0));
        formatChartLeftGrick(tv_fundins_2, getChartGrickValue(rate_max, rate_step, 1));
        formatChartLeftGrick(tv_fundins_3, getChartGrickValue(rate_max, rate_step, 2));
        formatChartLeftGrick(tv_fundins_4, getChartGrickValue(rate_max, rate_step, 3));
        formatChartLeftGrick(tv_fundins_5, getChartGrickValue(rate_max, rate_step, 4));
        formatChartLeftGrick(tv_fundins_6, getChartGrickValue(rate_max, rate_step, 5));
    }
    /**
     * data is a fraction; it is cut to whole hundredths, and the sign of that integer picks the
     * colour, one for gains, one for losses and grey for zero. formatValueRate multiplies by 100
     * again, so 0.06 becomes 6%.
     */
    private void formatChartLeftGrick(TextView tv, float data) {
        if (tv != null) {
            int intData = (int) (data*100);
            if(intData > 0){
                String str = formatValueRate(intData * 1.0f / 100, 0) + "%";
                String strRate = StringUtil.stringToColor(str, "#FF484A");
                tv.setText(Html.fromHtml(strRate));
            }else if(intData < 0){
                String str = formatValueRate(intData * 1.0f / 100, 0) + "%";
                String strRate = StringUtil.stringToColor(str, "#08C991");
                tv.setText(Html.fromHtml(strRate));
            }else{
                String str = formatValueRate(intData * 1.0f / 100, 0) + "%";
                String strRate = StringUtil.stringToColor(str, "#A0A0A0");
                tv.setText(Html.fromHtml(strRate));
            }
        }
    }

    /**
     * Turns a fraction into a percent string with precision decimals, a negative precision
     * counting as 0; NaN or infinite input gives "0". Example: 0.2534 with precision 2 gives
     * 25.34.
     */
    private String formatValueRate(float value, int precision){
        String answer = "0";
        if(!Float.isNaN(value) && !Float.isInfinite(value)){
            try{
                value = 100*value;
                answer = String.format("%." + ((precision < 0)?0:precision)+"f", value);
            }catch(Throwable e){}
        }
        return answer;
    }

    /**
     * Selections are ignored here; the touch listener on the fund chart drives the top text
     * instead.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, cn.yintech.chart.highlight.Highlight highlight) {
    }


    @Override
    public void onNothingSelected() {

    }

    /**
     * last* hold the last aligned day's rates for the resting display; hs300ValueRate and
     * fundValueRate hold the most recent initTopTv result and are shown while a touch is in
     * progress.
     */
    private float lastHs300ValueRate;
    private float lastFundValueRate;
    private float hs300ValueRate;
    private float fundValueRate;
    private long curDealTime = 0;
    private float curFundValue = 0;
    private String chartStartTime = "";
    private String chartEndTime = "";
    /**
     * Computes, for aligned position pos, the fund's date and value1 and each series' change
     * against its first day. A pos outside the fund list leaves the date and value at 0; a pos
     * outside a series leaves that series' numerator at 0 in the rate formula.
     */
    private void initTopTv(int pos){
        curDealTime = 0;
        curFundValue = 0.0f;

        if(null != curFundData && pos >= 0 && curFundData.size() > pos){
            PModel model = curFundData.get(pos);
            curDealTime = null != model? model.getTime(): 0L;
            curFundValue = model != null? model.getValue1(): 0f;
        }

        hs300ValueRate = 0.0f;
        if (null != curHs300Data && curHs300Data.size() > 0) {
            float value = 0f;
            if(pos >=0 && pos <curHs300Data.size()){
                PModel title_bar = curHs300Data.get(pos);
                if (null != title_bar) {
                    value = title_bar.getValue3();
                }
            }
            // The base is the series' first day, the same base renderMData uses, so these rates
            // match the plotted points.
            float base = curHs300Data.get(0) != null ? curHs300Data.get(0).getValue3() : 0f;
            value = (value - base) / base;
            try {
                hs300ValueRate = value;
            } catch (Throwable e) {
                hs300ValueRate = 0;
            }
        }

        fundValueRate = 0.0f;
        if (null != curFundData && curFundData.size() > 0) {
            float value = 0f;
            if(pos >=0 && pos <curFundData.size()){
                PModel title_bar = curFundData.get(pos);
                if (null != title_bar) {
                    value = title_bar.getValue3();
                }
            }

            float base = curFundData.get(0) != null ? curFundData.get(0).getValue3() : 0f;
            value = (value - base) / base;
            try {
                fundValueRate = value;
            } catch (Throwable e) {
                fundValueRate = 0;
            }
        }
    }

    /**
     * At rest it shows the chart's first date with 起, its last date with 止 and the stored last-day
     * rates, leaving out a suffix when its date is empty; during a touch it shows curDealTime as a
     * date, the fund's value1 after 基金净值: and the current rates.
     */
    private void updateTopTv(boolean isUpMotionEvent) {
        String startTime = "", endTime = "";
        float hs300ValueRate = 0.0f, fundValueRate = 0.0f;
        if(isUpMotionEvent){
            startTime = !TextUtils.isEmpty(chartStartTime)? (chartStartTime + "起"): startTime;
            endTime = !TextUtils.isEmpty(chartEndTime)? (chartEndTime + "止"): endTime;
            hs300ValueRate = this.lastHs300ValueRate;
            fundValueRate = this.lastFundValueRate;
        }else{
            try {
                startTime = pars8Len2Str(curDealTime + "");
            } catch (Throwable e) {
                startTime = "";
            }
            try {
                endTime = "基金净值:" + curFundValue;
            } catch (Throwable e) {
                endTime = "";
            }
            hs300ValueRate = this.hs300ValueRate;
            fundValueRate = this.fundValueRate;
        }
        tv_fundins_ftime.setText(startTime);
        tv_fundins_fvalue.setText(endTime);
        updateRateTextView(tv_fundpins_sh, "沪深300", hs300ValueRate);
        updateRateTextView(tv_fundpins_fund, "本基金", fundValueRate);
    }

    /**
     * Zero and gains share one colour, losses use another, and the name stays uncoloured. Example:
     * -0.0125 shows as -1.25% in the loss colour.
     */
    private void updateRateTextView(TextView tv, String name, float value){
        if (value >= 0) {
            String str = formatValueRate(value, 2) + "%";
            String strRate = StringUtil.stringToColor(str, "#e65a3c");
            tv.setText(Html.fromHtml(name + ":" + strRate));
        } else {
            String str = formatValueRate(value, 2) + "%";
            String strRate = StringUtil.stringToColor(str, "#00CF4B");
            tv.setText(Html.fromHtml(name + ":" + strRate));
        }
    }

    /**
     * Only the fund request starts here; the index request follows from GET_FDATA_SUCC once
     * start_time is known.
     */
    private void loadData() {
        loadFData();
    }

    /**
     * Index start day as yyyy-MM-dd, one year before start_time by getEtime's arithmetic. If the
     * number has fewer than eight characters the substring throws and the empty string is sent.
     */
    private String getHs300StartDay(){
        String day = "";
        try {
            String temp = String.valueOf(getEtime(10000L, start_time));
            day = temp.substring(0, 4) + "-" + temp.substring(4, 6) + "-" + temp.substring(6, 8);
        }catch (Throwable e){}
        return day;
    }

    /**
     * The callbacks fill the lists or carry the error text, then post a message; drawing happens
     * only in the handler.
     */
    private void loadHSData() {
        StockApi.getHs300(this.getActivity(), TAG, getHs300StartDay(), new VolleyCallback<List<StockModel>>() {
            @Override
            public void onSuccess(List<StockModel> list) {
                parseData(list, sh_allData, sh_mData, sh_sData, sh_hData, sh_yData);
                Message message = new Message();
                message.what = GET_SHDATA_SUCC;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int i, String s) {
                Message message = new Message();
                message.obj = s;
                message.what = GET_SHDATA_FAIL;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Shows the progress bar when attached; each fund outcome posts a message whose handling
     * dismisses it.
     */
    private void loadFData() {
        act = (FundDetailNewActivity) getActivity();
        if (act != null) {
            act.showProgressBar();
        }
        FundApi.getFundInsData(TAG, fund_symbol, new VolleyCallback<String>() {

            @Override
            public void onSuccess(String s) {
                fdata = s;
                Message message = new Message();
                message.what = GET_FDATA_SUCC;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int i, String s) {
                Message message = new Message();
                message.obj = s;
                message.what = GET_FDATA_FAIL;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Strips dashes from a yyyy-MM-dd day so it compares with fund times as one number; anything
     * that does not parse becomes 0.
     */
    private long parseStockDay(String day){
        long time = 0L;
        try{
            time = Long.valueOf(day.replaceAll("-", ""));
        }catch(Throwable e){}
        return time;
    }

    /**
     * Index counterpart of the fund parser: same cutoffs from start_time, but only day and close
     * are taken. Inserting each record at index 0 reverses the received order, so the lists come
     * out ascending only if the response lists newest first. Unlike the fund parser, it does not
     * stop at the one-year cutoff.
     */
    private void parseData(List<StockModel> data, List<PModel> all, List<PModel> m, List<PModel> s, List<PModel> h, List<PModel> y) {
        final long last_100_stime = getEtime(100L, start_time);
        final long last_300_stime = getEtime(300L, start_time);
        final long last_600_stime = getEtime(600L, start_time);
        final long last_10000_stime = getEtime(10000L, start_time);

        PModel temp;
        int length = data.size();
        StockModel item;
        for(int i=0;i<length;i++){
            item = data.get(i);
            temp = new PModel();
            temp.setTime(parseStockDay(item.day));
            temp.setValue3(NumberUtil.string2float(item.close));
            all.add(0, temp);
            if(temp.getTime() > last_100_stime) m.add(0, temp);
            if(temp.getTime() > last_300_stime) s.add(0, temp);
            if(temp.getTime() > last_600_stime) h.add(0, temp);
            if(temp.getTime() > last_10000_stime) y.add(0, temp);
        }
    }

    /**
     * Records are separated by '#' and fields by ','. Each record has seven fields: time, value1
     * to value3 and rank1 to rank3, with empty fields read as 0; a record with fewer fields is
     * skipped, and the lists stay empty when the first one is short. The -1 limit in
     * split keeps trailing empty fields, so the indices stay in place. The first record supplies
     * start_time, which is the reference for every cutoff here and for the index request, so
     * records are expected newest first. Inserting each one at index 0 then leaves the lists
     * ascending, as renderMData requires.
     */
    private void parseData(String data, List<PModel> all, List<PModel> m, List<PModel> s, List<PModel> h, List<PModel> y) {
        // The -1 limit also keeps an empty last record after a trailing '#'; it has one field,
        // fails the length check and is skipped.
        final String[] fund_data = data.split("#", -1);
        String[] fund_line = fund_data[0].split(",", -1);
        if (fund_line.length < 7) return;

        PModel temp = new PModel();
        // start_time is set before the cutoffs are derived from it, so for a normal date the first
        // record falls inside every window.
        start_time = Long.parseLong(TextUtils.isEmpty(fund_line[0])? "0": fund_line[0]);
        final long last_100_stime = getEtime(100L, start_time);
        final long last_300_stime = getEtime(300L, start_time);
        final long last_600_stime = getEtime(600L, start_time);
        final long last_10000_stime = getEtime(10000L, start_time);

        temp.setTime(Long.parseLong(TextUtils.isEmpty(fund_line[0])? "0": fund_line[0]));
        temp.setValue1(Float.parseFloat(TextUtils.isEmpty(fund_line[1])? "0": fund_line[1]));
        temp.setValue2(Float.parseFloat(TextUtils.isEmpty(fund_line[2])? "0": fund_line[2]));
        temp.setValue3(Float.parseFloat(TextUtils.isEmpty(fund_line[3])? "0": fund_line[3]));
        temp.setRank1(Float.parseFloat(TextUtils.isEmpty(fund_line[4])? "0": fund_line[4]));
        temp.setRank2(Float.parseFloat(TextUtils.isEmpty(fund_line[5])? "0": fund_line[5]));
        temp.setRank3(Float.parseFloat(TextUtils.isEmpty(fund_line[6])? "0": fund_line[6]));
        all.add(0, temp);
        if(temp.getTime() > last_100_stime) m.add(0, temp);
        if(temp.getTime() > last_300_stime) s.add(0, temp);
        if(temp.getTime() > last_600_stime) h.add(0, temp);
        if(temp.getTime() > last_10000_stime) y.add(0, temp);

        for (int i=1;i<fund_data.length;i++){
            fund_line = fund_data[i].split(",", -1);
            if (fund_line.length < 7) continue;
            temp = new PModel();
            temp.setTime(Long.parseLong(TextUtils.isEmpty(fund_line[0])? "0": fund_line[0]));
            temp.setValue1(Float.parseFloat(TextUtils.isEmpty(fund_line[1])? "0": fund_line[1]));
            temp.setValue2(Float.parseFloat(TextUtils.isEmpty(fund_line[2])? "0": fund_line[2]));
            temp.setValue3(Float.parseFloat(TextUtils.isEmpty(fund_line[3])? "0": fund_line[3]));
            temp.setRank1(Float.parseFloat(TextUtils.isEmpty(fund_line[4])? "0": fund_line[4]));
            temp.setRank2(Float.parseFloat(TextUtils.isEmpty(fund_line[5])? "0": fund_line[5]));
            temp.setRank3(Float.parseFloat(TextUtils.isEmpty(fund_line[6])? "0": fund_line[6]));

            all.add(0, temp);
            if(temp.getTime() > last_100_stime) m.add(0, temp);
            if(temp.getTime() > last_300_stime) s.add(0, temp);
            if(temp.getTime() > last_600_stime) h.add(0, temp);
            if(temp.getTime() > last_10000_stime) y.add(0, temp);

            // Records run newest first, so the first one at or before the one-year cutoff ends the
            // parse; it has already been added to the all list.
            if(temp.getTime() <= last_10000_stime) break;
        }
    }

    /**
     * Formats the first eight characters of a yyyyMMdd number as yyyy-MM-dd; seven characters or
     * fewer, such as the 0 used when no range exists, give an empty string.
     */
    private String pars8Len2Str(String time) {
        if (time.length() > 7) {
            time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
        } else {
            time = "";
        }
        return time;
    }

    /**
     * One day of a series, with time as a yyyyMMdd number. The fund parser fills all seven fields,
     * while the index parser sets only time and value3; value3 drives every rate and value1 is the
     * figure shown during a touch.
     */
    static class PModel {
        public long time;
        public float value1;
        public float value2;
        public float value3;
        public float rank1;
        public float rank2;
        public float rank3;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public float getValue1() {
            return value1;
        }

        public void setValue1(float value1) {
            this.value1 = value1;
        }

        public float getValue2() {
            return value2;
        }

        public void setValue2(float value2) {
            this.value2 = value2;
        }

        public float getValue3() {
            return value3;
        }

        public void setValue3(float value3) {
            this.value3 = value3;
        }

        public float getRank1() {
            return rank1;
        }

        public void setRank1(float rank1) {
            this.rank1 = rank1;
        }

        public float getRank2() {
            return rank2;
        }

        public void setRank2(float rank2) {
            this.rank2 = rank2;
        }

        public float getRank3() {
            return rank3;
        }

        public void setRank3(float rank3) {
            this.rank3 = rank3;
        }
    }

    /**
     * Created without a looper argument, it binds to the looper of the thread constructing the
     * fragment, so the work the callbacks post runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CHART_UI:
                    if (act != null) {
                        act.dismissProgressBar();
                    }
                    break;
                // The chart is null when the data arrives before initViews; initViews then renders
                // the lists itself.
                case GET_SHDATA_SUCC:
                    if (hs300_mChart != null) {
                        renderMData(sh_mData, f_mData);
                    }
                    if (act != null) {
                        act.dismissProgressBar();
                    }
                    break;
                case GET_SHDATA_FAIL:
                    if (act != null) {
                        act.dismissProgressBar();
                    }
                    break;
                // Only the response's data field holds the records. The index request is chained
                // here because it needs start_time; a JSON error leaves both series empty and
                // nothing is drawn.
                case GET_FDATA_SUCC:
                    if(!TextUtils.isEmpty(fdata)) {
                        try {
                            String data_str = NBSJSONObjectInstrumentation.init(fdata).getString("data");
                            parseData(data_str, f_allData, f_mData, f_sData, f_hData, f_yData);
                            loadHSData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (act != null) {
                        act.dismissProgressBar();
                    }
                    break;
                case GET_FDATA_FAIL:
                    if (act != null) {
                        act.dismissProgressBar();
                    }
                    break;
                case UPDATE_TOP_TEXT:
                    updateTopTv(isUpMotionEvent);
                    break;
            }
        }
    };

    /**
     * Rounds a fraction down to whole hundredths: -0.0150 becomes -0.02.
     */
    private float formatIndexValueRateMin(float value){
        value = value*100;
        value = (float) (Math.floor(value)/100f);
        return value;
    }

    /**
     * Rounds a fraction up to whole hundredths: 0.1130 becomes 0.12.
     */
    private float formatIndexValueRateMax(float value){
        value = value*100;
        value = (float) (Math.ceil(value)/100f);
        return value;
    }

    /**
     * Works in percent: pads the span up to a multiple of 5 and splits the padding equally above
     * and below. Example: min -0.02 and max 0.11 give span 13, padded to 15 with margin 2, so the
     * top becomes (11 + 1) / 100 = 0.12.
     */
    public float getIndexValueRateGrickMax(float min, float max) {
        min = min * 100;
        max = max * 100;
        // pad the range up to a multiple of 5 so the axis gets 5 equal steps
        float margin = (float) (Math.ceil((max - min) / 5) * 5) - (max - min);
        return (max + margin / 2) / 100f;
    }

    /**
     * Uses the same padding, so with min -0.02 and max 0.11 the axis runs from 0.12 down to -0.03
     * and the step is 0.15 / 5 = 0.03, giving labels 12, 9, 6, 3, 0 and -3 percent. When both
     * inputs are 0 the step is 0, and every label and both axis ends are 0.
     */
    public float getIndexValueRateGrickStep(float min, float max) {
        min = min * 100;
        max = max * 100;
        float margin = (float) (Math.ceil((max - min) / 5) * 5) - (max - min);
        return ((max + margin / 2) / 100f - (min - margin / 2) / 100f) / 5;
    }

    // subtracts a yyyyMMdd-style offset from a yyyyMMdd date, counting months as 30 days
    public  long getEtime(long time, long stime) {
        // Subtracts field by field with borrows. A negative day adds 30 and carries one month; a
        // month result of 0 or less adds 12 and carries one year, so removing 500 from a month-5
        // date yields month 12 of the year before, not month 0. With time 10000 only the year
        // drops by one.
        long year_time = time / 10000;
        long mon_time = (time % 10000) / 100;
        long day_time = (time % 10000) % 100;

        long year_stime = stime / 10000;
        long mon_stime = (stime % 10000) / 100;
        long day_stime = (stime % 10000) % 100;

        long year_offset = 0l;
        long mon_offset = 0l;
        long day_offset = day_stime - day_time;
        if (day_offset < 0) {
            day_offset += 30l;
            mon_time += 1l;
        }
        mon_offset = mon_stime - mon_time;
        if (mon_offset <= 0) {
            mon_offset += 12l;
            year_time += 1l;
        }
        year_offset = year_stime - year_time;

        return day_offset + mon_offset * 100l + year_offset * 10000l;
    }

    /**
     * Tag for both requests, taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The parsers only append, so all ten lists are emptied before loading; the charts keep their
     * old content until the new index data triggers renderMData.
     */
    @Override
    public void reloadData() {
        sh_allData.clear();
        sh_mData.clear();
        sh_sData.clear();
        sh_hData.clear();
        sh_yData.clear();
        f_allData.clear();
        f_mData.clear();
        f_sData.clear();
        f_hData.clear();
        f_yData.clear();
        loadData();
    }
}
