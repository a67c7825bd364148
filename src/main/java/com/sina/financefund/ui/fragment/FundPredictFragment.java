/*
 * Draws a fund's intraday estimated value as a line chart, with labels for its baseline, its range
 * and its latest point. initViews configures the chart and calls loadData, which sends a command
 * through CommandCenter; the command's listener posts the result string to the handler. The
 * handler parses the string into a baseline value and time/value pairs and calls setData. setData
 * builds the points and labels, then posts UPDATE_CHART_UI 40 ms later to size the chart width
 * from the point count. openValue, minv, maxv and valuelist are shared between these steps, so
 * setData must run before the resize message is handled.
 */
package com.sina.financefund.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yintech.chart.charts.LineChart;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.LineDataSet;
import cn.yintech.chart.listener.OnChartValueSelectedListener;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金净值估算页面（图表）
 */
@SuppressLint("ValidFragment")
public class FundPredictFragment extends FundBaseFragment implements
        OnChartValueSelectedListener {

    /**
     * Number of points that fills the chart's whole measured width; fewer points get a
     * proportionally narrower chart.
     */
    private static final float initNum = 235f;
    private String fund_symbol;
    /**
     * Lowest and highest values seen; setData starts both at openValue.
     */
    private float minv;
    private float maxv;
    /**
     * Baseline parsed from the JSON field yes; percentages and the y range are measured from it.
     */
    private float openValue;
    private String data;
    private LineChart mChart;
    private TextView tv_fundpredict_time, tv_fundpredict_value,
            tv_fundpredict_scale;
    private TextView tv_fundpredict_avg, tv_fundpredict_valh,
            tv_fundpredict_valhp, tv_fundpredict_vall, tv_fundpredict_vallp;
    /**
     * Points from the last setData call; null until then, and read by UPDATE_CHART_UI.
     */
    private ArrayList<PModel> valuelist = null;
    private String orig_time;
    private static final int GET_DATA_SUCC = 12289;
    private static final int GET_DATA_FAIL = 12290;
    private static final int UPDATE_CHART_UI = 12291;
    /**
     * Bound to the Looper of the thread that creates the fragment, so parsing, setData and the
     * resize all run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCC:
                    // Drops the first and last characters of the result and parses the rest as a
                    // JSON object. A NumberFormatException from the baseline or from any detail
                    // value is caught here, and the chart then keeps its previous data.
                    data = ((String) msg.obj).substring(1, ((String) msg.obj).length() - 1);
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(data);
                        openValue = Float.parseFloat(json.getString("yes"));
                        // detail alternates time and value; for example, 09:31,1.02,09:32,1.03
                        // gives two points.
                        String[] strs = json.getString("detail").split("\\,");
                        setData(strs);

                    } catch (JSONException | NumberFormatException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    break;
                case UPDATE_CHART_UI:
                    // The width is min(points, 235) / 235 × the measured width; with 117 points
                    // and mw 940 this gives 468 px.
                    int mw = mChart.getMeasuredWidth();
                    int mh = mChart.getMeasuredHeight();
                    float value = 1.0f;
                    int f_num = 0;
                    if (valuelist.size() > initNum) {
                        f_num = (int) initNum;
                    } else {
                        f_num = valuelist.size();
                    }
                    value = f_num / initNum * (mw * 1.0f);
                    String time = valuelist.get(valuelist.size() - 1).getTime();

                    //添加图表的宽度和视图的距离
                    if (time.contains("11:27") || time.contains("11:28")
                            || time.contains("11:29") || time.contains("11:30")
                            || time.contains("11:31") || time.contains("11:32")
                            || time.contains("11:33") || time.contains("13:01")
                            || time.contains("13:02") || time.contains("13:03")) {
                        value = (float) (mw * 0.5 + 14);
                    }

                    // The fresh LinearLayout params carry only the computed width and the measured
                    // height; margins or weight on the previous params are not kept.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            ((int) value, mh);
                    mChart.setLayoutParams(layoutParams);
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_fundchart_predict;
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();
        // Leaves fund_symbol and orig_time unchanged when there are no arguments.
        if (bundle != null) {
            fund_symbol = bundle.getString("fund_symbol");
            orig_time = bundle.getString("orig_time");
        }
    }

    @Override
    protected void initViews() {
        getArgumentData();
        tv_fundpredict_time = (TextView) findViewById(R.id.tv_fundpredict_time);
        tv_fundpredict_value = (TextView) findViewById(R.id.tv_fundpredict_value);
        tv_fundpredict_scale = (TextView) findViewById(R.id.tv_fundpredict_scale);
        tv_fundpredict_avg = (TextView) findViewById(R.id.tv_fundpredict_avg);
        tv_fundpredict_valh = (TextView) findViewById(R.id.tv_fundpredict_valh);
        tv_fundpredict_valhp = (TextView) findViewById(R.id.tv_fundpredict_valhp);
        tv_fundpredict_vall = (TextView) findViewById(R.id.tv_fundpredict_vall);
        tv_fundpredict_vallp = (TextView) findViewById(R.id.tv_fundpredict_vallp);

        mChart = (LineChart) findViewById(R.id.chart1);

        mChart.setOnChartValueSelectedListener(this);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");
        mChart.setTouchEnabled(true); // 设置是否可以触摸
        mChart.setDragDecelerationFrictionCoef(0.3f);
        mChart.setDragEnabled(true); // 是否可以拖拽
        mChart.setScaleEnabled(false); // 是否可以缩放
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setBackgroundColor(Color.TRANSPARENT); // 设置背景

        mChart.animateX(700);
        mChart.getLegend().setEnabled(false);

        //获取数据
        loadData();
    }


    /**
     * Pairs strs[i-1] as the time label with strs[i] as the value for each odd i, so an odd-length
     * array loses its last element; the points get x positions 0, 1, 2 in order.
     */
    private void setData(String[] strs) {
        valuelist = new ArrayList<PModel>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        minv = openValue;
        maxv = openValue;

        int j = 0;
        for (int i = 1; i < strs.length; i += 2) {
            PModel model = new PModel();
            xVals.add(strs[i - 1]);
            model.setTime(strs[i - 1]);
            float value = Float.parseFloat(strs[i]);
            model.setValue(value);

            if (value > maxv) {
                maxv = value;
            }

            if (value < minv) {
                minv = value;
            }

            // Change from openValue in percent, rounded half-up to two places using the float's
            // decimal string; open 1.0 and value 1.0123 give 1.23%. An openValue of 0 yields an
            // infinite or NaN scale, and BigDecimal rejects that with a NumberFormatException.
            float scale = (value - openValue) / openValue * 100;

            model.setPerc(new BigDecimal(Float.toString(scale)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
            yVals.add(new Entry(value, j));
            valuelist.add(model);
            j++;
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(yVals, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.rgb(243, 73, 38));
        set1.setLineWidth(1f);
        set1.setFillAlpha(65);
        set1.setFillColor(Color.rgb(255, 72, 74));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.05f);

        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);

        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        // symmetric range around the open value
        float l_v = openValue - minv;
        float r_v = maxv - openValue;
        float diff = l_v;

        if (r_v > l_v) {
            diff = r_v;
        }

        mChart.getXAxis().setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinValue(openValue - diff);
        leftAxis.setAxisMaxValue(openValue + diff);
        leftAxis.setStartAtZero(false);

        leftAxis.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.setData(data);

        // The side labels show openValue and the two axis ends rounded to four places; doubleValue
        // drops trailing zeros, so 0.9700 prints as 0.97.
        double b0 = new BigDecimal(Float.toString(openValue)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        formatChartLeftGrick(tv_fundpredict_avg, b0);
        BigDecimal b1 = new BigDecimal(Float.toString(openValue + diff));
        formatChartLeftGrick(tv_fundpredict_valh, b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
        BigDecimal b2 = new BigDecimal(Float.toString(openValue - diff));
        formatChartLeftGrick(tv_fundpredict_vall, b2.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
        // Half-range as a percent of openValue, shown twice, the second time with a leading minus;
        // diff 0.03 on open 1.00 reads 3.0% and -3.0%, since doubleValue drops the trailing zero.
        float p = diff / openValue * 100;
        BigDecimal b3 = new BigDecimal(Float.toString(p));
        tv_fundpredict_valhp.setText(b3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
        tv_fundpredict_vallp.setText("-" + b3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

        // Needs an orig_time of at least 5 characters; otherwise substring throws. With no points
        // the labels below are left as they are.
        if (valuelist.isEmpty()) {
            return;
        }
        tv_fundpredict_time.setText(orig_time.substring(orig_time.length() - 5, orig_time.length()) + " "
                + valuelist.get(valuelist.size() - 1).getTime());
        tv_fundpredict_value.setText("估算净值:"
                + valuelist.get(valuelist.size() - 1).getValue());
        // Strips the trailing % before comparing; a change of exactly 0 gets the second colour,
        // the same as a fall.
        String perc = valuelist.get(valuelist.size() - 1).getPerc();
        if (Float.parseFloat(perc.substring(0, perc.length() - 1)) > 0) {
            tv_fundpredict_scale.setText(Html.fromHtml("估值涨幅:" + StringUtil.stringToColor(perc, "#e65a3c")));
        } else {
            tv_fundpredict_scale.setText(Html.fromHtml("估值涨幅:" + StringUtil.stringToColor(perc, "#00CF4B")));
        }


        // The resize runs 40 ms later through the handler and reads the chart's measured size at
        // that moment.
        handler.sendEmptyMessageDelayed(UPDATE_CHART_UI, 40);

    }

    /**
     * 格式化左侧文字显示的颜色
     */
    private void formatChartLeftGrick(TextView tv, double value) {
        // Positive, negative and zero values each get their own colour; null views are ignored.
        if (tv != null) {
            int b = Double.compare(value, 0);
            if (b > 0) {
                tv.setText(Html.fromHtml(StringUtil.stringToColor(value + "", "#FF484A")));
            } else if (b < 0) {
                tv.setText(Html.fromHtml(StringUtil.stringToColor(value + "", "#08C991")));
            } else {
                tv.setText(Html.fromHtml(StringUtil.stringToColor(value + "", "#A0A0A0")));
            }
        }
    }


    /**
     * The listener interface requires these selection callbacks; they leave the labels unchanged.
     */
    @Override
    public void onValueSelected(Entry e, int i, cn.yintech.chart.highlight.Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 获取数据
     */
    private void loadData() {
        // The route string and fund_symbol go to CommandCenter, and the listener only posts
        // messages, leaving parsing to the handler. A TTException from sending is printed, and no
        // message is posted.
        Command command = Command.create(
                "/finacefund/IApiModule/getFundPredictData", getActivity(),
                fund_symbol);
        command.addOnCommandResultListener(
                new Command.OnCommandResultListener() {

                    @Override
                    public void onCommandResult(CommandResult commandResult) {
                        CommandResult.ResultType type = commandResult
                                .getResultType();
                        switch (type) {
                            case Success:
                                String result = (String) commandResult
                                        .getResult();
                                // data holds the unstripped result until the handler overwrites it
                                // with the stripped text.
                                data = result;
                                Message success_msg = new Message();
                                success_msg.what = GET_DATA_SUCC;
                                success_msg.obj = result;
                                handler.sendMessage(success_msg);

                                break;
                            case Failed:

                                Message msg = new Message();
                                msg.obj = commandResult.getError()
                                        .getMessage();
                                msg.what = GET_DATA_FAIL;
                                handler.sendMessage(msg);
                                break;
                            default:
                                break;
                        }
                    }
                });

        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    /**
     * One chart point: its time label, its value, and its change from openValue as text such as
     * 1.23%. Being a non-static inner class, each instance keeps a reference to the fragment.
     */
    class PModel {
        public String time;
        public Float value;
        public String perc;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }



        public Float getValue() {
            return value;
        }

        public void setValue(Float value) {
            this.value = value;
        }

        public String getPerc() {
            return perc;
        }

        public void setPerc(String perc) {
            this.perc = perc;
        }
    }

}
