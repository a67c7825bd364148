/*
 * Loads two daily series one after the other, the HS300 series under symbol 000300 and then the
 * fund's own, and parses each into a list of all records plus one-, three-, six- and twelve-month
 * windows. The fund's window is drawn on a line chart, with six percentage labels beside it and a
 * summary of the newest record above it. Each request callback stores the raw response and posts a
 * message to handler, which parses it, sets that series' done flag, and renders once both flags
 * are set. The radio group later redraws with another window pair, and initViews draws data that
 * arrived before the views existed.
 */
package com.sina.financefund.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.yintech.chart.charts.LineChart;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.LineDataSet;
import cn.yintech.chart.listener.OnChartValueSelectedListener;

import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.util.StringUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because inputs arrive through a constructor with arguments instead of
 * a no-argument one.
 */
@SuppressLint("ValidFragment")
public class FundMoneyChartFragment extends FundBaseFragment implements OnChartValueSelectedListener {

    /**
     * Passed as the first argument of every FundApi request made here.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Stays null until initViews runs; renderMData tests it and draws nothing before then.
     */
    private LineChart fund_mChart;

    /**
     * Values for Message.what, told apart by the handler's switch, so the four must stay distinct.
     */
    private static final int GET_HS300_SUCC = 0x3306;
    private static final int GET_HS300_FAIL = 0x3307;
    private static final int GET_FUND_DATA_SUCC = 0x3301;
    private static final int GET_FUND_DATA_FAIL = 0x3302;

    private RadioGroup rg_fundins_menuroot;
    private TextView tv_fundins_1,tv_fundins_2,tv_fundins_3,tv_fundins_4,tv_fundins_5,tv_fundins_6;
    private TextView tv_fundins_stime, tv_fundins_etime;

    /**
     * Symbol of the second request; the first one always asks for 000300.
     */
    private String fund_symbol;
    private String orig_time;
    /**
     * Raw response of the HS300 request, kept here until the handler parses it.
     */
    private String sdata;
    /**
     * initTopTv reads the newest record from this list, so renderMData sets it before calling
     * initTopTv.
     */
    private List<PModel> now_shData;//现在展示的数据
    private TextView tv_mfundpins_time, tv_mfundpins_7, tv_mfundpins_w;
    private FundDetailNewActivity act;
    private boolean isMoneyFund=false;//是否是货币基金
    private FundBuyModel buyModel;
    /**
     * Reset to 0 on every render, so the computed range always includes zero.
     */
    private float minv,maxv;

    /**
     * Both are cleared by loadData; true means the request ended, whether it succeeded or failed.
     */
    private boolean isLoadedHS300,isLoadedFund;//标记任务是否完成

    /**
     * Network requests start here, before the views exist. renderMData uses the views, so it
     * does nothing before initViews has run, and initViews renders data that arrived earlier. Field initializers,
     * including handler and the lists declared below, run before this body, so loadData can use
     * them.
     */
    public FundMoneyChartFragment(String fund_symbol, String orig_time, FundBuyModel buyModel, boolean isMoneyFund) {
        this.fund_symbol = fund_symbol;
        this.orig_time=orig_time;
        this.isMoneyFund=isMoneyFund;
        this.buyModel=buyModel;
        act=(FundDetailNewActivity) getActivity();
        loadData();
    }

    /**
     * parseData clears and refills these lists on each successful response; each ends up ordered
     * oldest to newest.
     */
    private List<PModel> hs300_allData = new ArrayList<>();
    private List<PModel> hs300_mData = new ArrayList<>();
    private List<PModel> hs300_sData = new ArrayList<>();
    private List<PModel> hs300_hData = new ArrayList<>();
    private List<PModel> hs300_yData = new ArrayList<>();
    private List<PModel> fund_allData = new ArrayList<>();
    private List<PModel> fund_mData = new ArrayList<>();
    private List<PModel> fund_sData = new ArrayList<>();
    private List<PModel> fund_hData = new ArrayList<>();
    private List<PModel> fund_yData = new ArrayList<>();
    /**
     * Time of the newest record from the latest parse; the four window cutoffs are counted back
     * from it.
     */
    private long start_time;
    private float f_openValue,sh_openValue;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment, and parsing and rendering run there. Whichever of the two series
     * finishes second finds the other flag set and triggers the single render for the load.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_FUND_DATA_SUCC:
                    if(!TextUtils.isEmpty(fdata)){
                        try {
                            // The response is a JSON object whose "data" member is a string
                            // holding the '#'-separated records.
                            String data = new JSONObject(fdata).getString("data");
                            parseData(data, fund_allData, fund_mData, fund_sData, fund_hData, fund_yData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } isLoadedFund=true;
                    // The flag is set even when the JSON could not be read; the lists then keep
                    // whatever an earlier load left in them.
                    if(isLoadedHS300) {
                        renderMData(hs300_mData, fund_mData);
                        if(act!=null)act.dismissProgressBar();
                    }
                    break;
                // Nothing is parsed on failure, so the render below draws earlier contents, or
                // nothing if the fund list is empty.
                case GET_FUND_DATA_FAIL:
                    isLoadedFund=true;
                    if(isLoadedHS300) {
                        renderMData(hs300_mData, fund_mData);
                        if(act!=null)act.dismissProgressBar();
                    }
                    break;
                case GET_HS300_SUCC:
                    // Same steps as the fund case, applied to the HS300 response and lists.
                    if (!TextUtils.isEmpty(sdata)) {
                        try {
                            String data = new JSONObject(sdata).getString("data");
                            parseData(data, hs300_allData, hs300_mData, hs300_sData, hs300_hData, hs300_yData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } isLoadedHS300=true;
                    if(isLoadedFund) {
                        renderMData(hs300_mData, fund_mData);
                        if(act!=null)act.dismissProgressBar();
                    }
                    break;
                case GET_HS300_FAIL:
                    isLoadedHS300=true;
                    if(isLoadedFund) {
                        renderMData(hs300_mData, fund_mData);
                        if(act!=null)act.dismissProgressBar();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_fundmoney_chart;
    }

    @Override
    protected void initViews() {
        rg_fundins_menuroot = (RadioGroup) findViewById(R.id.rg_fundins_menuroot);
        tv_fundins_1 = (TextView) findViewById(R.id.tv_fundins_1);
        tv_fundins_2 = (TextView) findViewById(R.id.tv_fundins_2);
        tv_fundins_3 = (TextView) findViewById(R.id.tv_fundins_3);
        tv_fundins_4 = (TextView) findViewById(R.id.tv_fundins_4);
        tv_fundins_5 = (TextView) findViewById(R.id.tv_fundins_5);
        tv_fundins_6 = (TextView) findViewById(R.id.tv_fundins_6);
        tv_fundins_etime = (TextView)findViewById(R.id.tv_fundins_etime);
        tv_fundins_stime = (TextView)findViewById(R.id.tv_fundins_stime);
        // 顶部7日年化 万份额
        tv_mfundpins_time= (TextView)findViewById(R.id.tv_mfundpins_time);
        tv_mfundpins_7= (TextView)findViewById(R.id.tv_mfundpins_7);
        tv_mfundpins_w= (TextView)findViewById(R.id.tv_mfundpins_w);

        ///*********** 横向menu初始化 开始**********/
        rg_fundins_menuroot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbtn_1 to rbtn_4 pick the one-, three-, six- and twelve-month pairs; any other
                // id leaves the chart unchanged.
                if (checkedId == (R.id.rbtn_1)) {
                    renderMData(hs300_mData, fund_mData);
                }else if (checkedId == (R.id.rbtn_2)) {
                    renderMData(hs300_sData, fund_sData);
                }else if (checkedId == (R.id.rbtn_3)) {
                    renderMData(hs300_hData, fund_hData);
                }else if(checkedId == (R.id.rbtn_4)){
                    renderMData(hs300_yData, fund_yData);
                }
            }
        });
        //******** 横向menu初始化 结束********
        fund_mChart= (LineChart)findViewById(R.id.chart1);
        // Scaling and pinch zoom are off while dragging stays on, so the user can drag along the
        // line to move the highlight.
        fund_mChart.setOnChartValueSelectedListener(this);
        fund_mChart.setDescription("");
        fund_mChart.setNoDataTextDescription("");
        fund_mChart.setTouchEnabled(true);
        fund_mChart.setDragDecelerationFrictionCoef(0.3f);
        fund_mChart.setDragEnabled(true);
        fund_mChart.setScaleEnabled(false);
        fund_mChart.setDrawGridBackground(false);
        fund_mChart.setHighlightPerDragEnabled(true);
        fund_mChart.setPinchZoom(false);
        fund_mChart.setBackgroundColor(Color.TRANSPARENT);
        fund_mChart.getLegend().setEnabled(false);
        // The activity is read again here, once the views exist, so later progress-bar calls reach
        // it.
        act=(FundDetailNewActivity) getActivity();
        // If both loads ended before the views existed, the handler's render did nothing because
        // the chart was null, so draw now; otherwise keep the progress bar until the handler
        // renders.
        if(isLoadedHS300&&isLoadedFund) {
            renderMData(hs300_mData, fund_mData);
        }else if(act!=null)act.showProgressBar();//开启Loading
    }

    /**
     * Plots data2 only; data1 is used just to widen the value range, so both series fit the same
     * scale. Returns without drawing when the chart is not built or data2 is empty.
     */
    private void renderMData(List<PModel> data1, List<PModel> data2) {
        if(fund_mChart!=null&&!data2.isEmpty()) {
            now_shData = data2;
            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            sh_openValue = data2.get(0).getValue1();
            minv=0;maxv=0;
            for (int i = 0; i < data2.size(); i++) {
                PModel m = data2.get(i);
                String date = "" + m.getTime();
                float value = m.getValue1();
                xVals.add("" + date);//日期
                // The x position is the list index, and xVals holds the matching date for each
                // index.
                yVals1.add(new Entry(value, i));
                if(value<minv){minv=value;}
                if(value>maxv){maxv=value;}
            }
            // The HS300 list may be empty after a failed load; then the range comes from the fund
            // list alone.
            if (data1!=null&&!data1.isEmpty()) {
                for (int i = 0; i < data1.size(); i++) {//沪深300
                    PModel m = data1.get(i);
                    float value = m.getValue1();
                    if(value<minv){minv=value;}
                    if(value>maxv){maxv=value;}
                }
            }
            // Example for an ordinary fund with a range of 0 to 3.4: top 374 and step 75, so maxT
            // is 3.74, stepT is 0.75, and the axis runs from -0.01 to 3.74.
            int getTopWithMinValue = getTopWithMinValue(minv, maxv);
            int getStepWithMinValue = getStepWithMinValue(minv, maxv);
            // The helpers work in units of 0.01, or 0.1 for money funds, and the division turns
            // them back into value units.
            float maxT= getTopWithMinValue*1.0f/(isMoneyFund?10.0f:100.0f);
            float stepT=getStepWithMinValue*1.0f/(isMoneyFund?10.0f:100.0f);
            renderLeftTv(maxT,stepT);
            // The last index holds the newest record, because parseData reverses the newest-first
            // input.
            initTopTv(data2.size() - 1);
            tv_fundins_stime.setText(pars8Len2Str("" + data2.get(0).getTime()));
            tv_fundins_etime.setText(pars8Len2Str("" + data2.get(data2.size() - 1).getTime()));
            LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.rgb(243,73,38));
            set1.setLineWidth(1f);
            set1.setFillAlpha(65);
            set1.setFillColor(Color.rgb(244,117,117));
            set1.setHighLightColor(Color.rgb(244,117,117));
            set1.setDrawCircleHole(false);
            set1.setDrawCubic(true);
            set1.setCubicIntensity(0.05f);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            LineData data = new LineData(xVals, dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            fund_mChart.getXAxis().setEnabled(false);

            YAxis yl = fund_mChart.getAxisLeft();
            yl.setStartAtZero(false);
            yl.setEnabled(false);
            // The axis spans exactly five steps, matching the six labels set by renderLeftTv.
            yl.setAxisMinValue(maxT-5*stepT);
            yl.setAxisMaxValue(maxT);
            YAxis yl2 = fund_mChart.getAxisRight();
            yl.setStartAtZero(false);
            yl2.setEnabled(false);
            fund_mChart.setData(data);
            fund_mChart.animateX(700);
        }
    }

    /**
     * Labels run from maxT at the top down to maxT-5*stepT in equal steps. Each is red when above
     * zero, green when below and grey at zero, judged on the unrounded value, so a tiny positive
     * value reads 0.00 in red.
     */
    private void renderLeftTv(float maxT, float stepT) {
        Resources res=getResources();
        tv_fundins_1.setText(String.format("%.2f", maxT)+"%");
        if(maxT>0){
            tv_fundins_1.setTextColor(res.getColor(R.color.main_red));
        }else if(maxT<0){
            tv_fundins_1.setTextColor(res.getColor(R.color.green_sell));
        }else{
            tv_fundins_1.setTextColor(res.getColor(R.color.grey_aoaoao));
        }
        tv_fundins_2.setText(String.format("%.2f", maxT-stepT)+"%");
        if(maxT-stepT>0){
            tv_fundins_2.setTextColor(res.getColor(R.color.main_red));
        }else if(maxT-stepT<0){
            tv_fundins_2.setTextColor(res.getColor(R.color.green_sell));
        }else{
            tv_fundins_2.setTextColor(res.getColor(R.color.grey_aoaoao));
        }
        tv_fundins_3.setText(String.format("%.2f", maxT-2*stepT)+"%");
        if(maxT-2*stepT>0){
            tv_fundins_3.setTextColor(res.getColor(R.color.main_red));
        }else if(maxT-2*stepT<0){
            tv_fundins_3.setTextColor(res.getColor(R.color.green_sell));
        }else{
            tv_fundins_3.setTextColor(res.getColor(R.color.grey_aoaoao));
        }
        tv_fundins_4.setText(String.format("%.2f", maxT-3*stepT)+"%");
        if(maxT-3*stepT>0){
            tv_fundins_4.setTextColor(res.getColor(R.color.main_red));
        }else if(maxT-3*stepT<0){
            tv_fundins_4.setTextColor(res.getColor(R.color.green_sell));
        }else{
            tv_fundins_4.setTextColor(res.getColor(R.color.grey_aoaoao));
        }
        tv_fundins_5.setText(String.format("%.2f", maxT-4*stepT)+"%");
        if(maxT-4*stepT>0){
            tv_fundins_5.setTextColor(res.getColor(R.color.main_red));
        }else if(maxT-4*stepT<0){
            tv_fundins_5.setTextColor(res.getColor(R.color.green_sell));
        }else{
            tv_fundins_5.setTextColor(res.getColor(R.color.grey_aoaoao));
        }
        tv_fundins_6.setText(String.format("%.2f", maxT-5*stepT)+"%");
        if(maxT-5*stepT>0){
            tv_fundins_6.setTextColor(res.getColor(R.color.main_red));
        }else if(maxT-5*stepT<0){
            tv_fundins_6.setTextColor(res.getColor(R.color.green_sell));
        }else{
            tv_fundins_6.setTextColor(res.getColor(R.color.grey_aoaoao));
        }
    }

    /**
     * Shows one record of now_shData: its date, value1 as the seven-day annualized rate (red at or
     * above zero, green below) and value2 as the income per ten thousand shares. index must be
     * valid for that list.
     */
    private void initTopTv( int index) {
        tv_mfundpins_time.setText(pars8Len2Str(""+now_shData.get(index).getTime()));
        float value=now_shData.get(index).getValue1();
        if(value>=0){
            tv_mfundpins_7.setText(Html.fromHtml("7日年化:"+StringUtil.stringToColor(String.format("%.2f",value)+"%", "#e65a3c"))) ;
        }else{
            tv_mfundpins_7.setText(Html.fromHtml("7日年化:"+StringUtil.stringToColor(String.format("%.2f",value)+"%", "#00CF4B"))) ;
        }
        tv_mfundpins_w.setText("万份收益:"+now_shData.get(index).getValue2());
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, cn.yintech.chart.highlight.Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Resets both flags before requesting, so a reload renders only after both new requests end.
     */
    private void loadData() {
        isLoadedHS300=false;isLoadedFund=false;
        if(act!=null)act.showProgressBar();//开启Loading
        loadHS300Data();//进度条关闭在最后
    }
    /**
     * Raw response of the fund request, read by the handler.
     */
    private String fdata;
    /**
     * The fund request is started from inside both callbacks, so the two requests never overlap,
     * and the fund series loads even when this one fails.
     */
    private void loadHS300Data() {//沪深300
        FundApi.getFundInsData(TAG, "000300", new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {
                sdata = s;
                Message msg=new Message();
                msg.what=GET_HS300_SUCC;
                // The message is posted before the fund request starts, so this result reaches the
                // handler first in the usual case; the flags make the render correct in either
                // order.
                handler.sendMessage(msg);
                loadFundData();
            }

            @Override
            public void onFailure(int i, String s) {
                Message msg=new Message();
                msg.obj=s;
                msg.what=GET_HS300_FAIL;
                handler.sendMessage(msg);//hs300数据没有加载完也要去加载fund数据
                loadFundData();
            }
        });
    }

    private void loadFundData() {
        FundApi.getFundInsData(TAG, fund_symbol, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {
                fdata = s;
                Message msg=new Message();
                msg.what=GET_FUND_DATA_SUCC;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int i, String s) {
                Message msg=new Message();
                msg.obj=s;
                msg.what=GET_FUND_DATA_FAIL;
                handler.sendMessage(msg);
            }
        });
    }
    // 记录以"#"分隔，字段以","分隔，最新的记录在前
    private void parseData(String data, List<PModel> allData,List<PModel> mData, List<PModel> sData,
                           List<PModel> hData, List<PModel> yData) {
        // A limit of -1 keeps trailing empty fields, so field positions stay fixed. Each record
        // needs at least seven fields. A record with fewer fields, as in an empty record after a
        // trailing '#', is skipped, and the lists stay empty when the first record is short.
        // Empty fields parse as 0.
        allData.clear();mData.clear();sData.clear();hData.clear();yData.clear();
        // Example input "newest,...#older,...": records are split first, then the fields of each
        // record.
        String[] vd = data.split("#", -1);
        String[] vi = vd[0].split(",", -1);
        if (vi.length < 7) return;
        PModel m = new PModel();
        // The first record is the newest, so its time is the base for every cutoff.
        start_time = Long.parseLong(TextUtils.isEmpty(vi[0]) ? "0" : vi[0]);
        // Cutoffs are one, three, six and twelve months back, counted in yyyyMMdd digits by
        // getEtime.
        long r1 = getEtime(100, start_time);
        long r2 = getEtime(300, start_time);
        long r3 = getEtime(600, start_time);
        long r4 = getEtime(10000, start_time);

        m.setTime(Long.parseLong(TextUtils.isEmpty(vi[0]) ? "0" : vi[0]));
        m.setValue1(Float.parseFloat(TextUtils.isEmpty(vi[1]) ? "0" : vi[1]));
        m.setValue2(Float.parseFloat(TextUtils.isEmpty(vi[2]) ? "0" : vi[2]));
        m.setValue3(Float.parseFloat(TextUtils.isEmpty(vi[3]) ? "0" : vi[3]));
        m.setRank1(Float.parseFloat(TextUtils.isEmpty(vi[4]) ? "0" : vi[4]));
        m.setRank2(Float.parseFloat(TextUtils.isEmpty(vi[5]) ? "0" : vi[5]));
        m.setRank3(Float.parseFloat(TextUtils.isEmpty(vi[6]) ? "0" : vi[6]));
        // Inserting at index 0 turns the newest-first input into oldest-first lists.
        allData.add(0, m);
        // The comparison is strict, so a record dated exactly on a cutoff falls outside that
        // window.
        if (m.getTime() > r1) {
            mData.add(0, m);
        }
        if (m.getTime() > r2) {
            sData.add(0, m);
        }
        if (m.getTime() > r3) {
            hData.add(0, m);
        }
        if (m.getTime() > r4) {
            yData.add(0, m);
        }

        for (int j = 1; j < vd.length; j++) {
            String[] d = vd[j].split(",", -1);
            if (d.length < 7) continue;
            PModel mn = new PModel();
            mn.setTime(Long.parseLong(TextUtils.isEmpty(d[0]) ? "0" : d[0]));
            mn.setValue1(Float.parseFloat(TextUtils.isEmpty(d[1]) ? "0" : d[1]));
            mn.setValue2(Float.parseFloat(TextUtils.isEmpty(d[2]) ? "0" : d[2]));
            mn.setValue3(Float.parseFloat(TextUtils.isEmpty(d[3]) ? "0" : d[3]));
            mn.setRank1(Float.parseFloat(TextUtils.isEmpty(d[4]) ? "0" : d[4]));
            mn.setRank2(Float.parseFloat(TextUtils.isEmpty(d[5]) ? "0" : d[5]));
            mn.setRank3(Float.parseFloat(TextUtils.isEmpty(d[6]) ? "0" : d[6]));
            allData.add(0, mn);
            if (mn.getTime() > r1) {
                mData.add(0, mn);
            }
            if (mn.getTime() > r2) {
                sData.add(0, mn);
            }
            if (mn.getTime() > r3) {
                hData.add(0, mn);
            }
            if (mn.getTime() > r4) {
                yData.add(0, mn);
            }
            // The record that triggers the stop is already in allData, so allData holds one record
            // older than the twelve-month window.
            if (mn.getTime() <= r4) break;//不必绘制完全部
        }
    }

    /**
     * Turns an eight-digit yyyyMMdd string into yyyy-MM-dd; extra characters are ignored, and
     * shorter input, such as "0" from an empty time field, gives "".
     */
    private String pars8Len2Str(String a) {
        if (a.length() > 7) {
            return a.substring(0, 4) + "-" + a.substring(4, 6) + "-" + a.substring(6, 8);
        } else {
            return "";
        }
    }

    /**
     * Returns the top label in units of 0.01, or 0.1 for money funds. The bottom is one unit below
     * the truncated minimum, and the top is five steps above that. Example: minv 0 and maxv 3.4
     * give a range of 340 units, stepN (374/5)+1 = 75, and top 0-1+375 = 374.
     */
    public int getTopWithMinValue(float minv, float maxv) {
        float times=isMoneyFund?10.0f:100.0f;
        // The range is padded by 10 percent, divided into five steps, and rounded up by the +1.
        int stepN= (int) ((1+0.1f)*((maxv-minv)*times))/5+1;
        // Grows the step until five steps exceed the range by at least two units, leaving room
        // above and below the line.
        for(;stepN*5-(maxv-minv)*times<2;stepN++);//保证上下流出两格的余地
        int topV=((int) (minv*times))-1+stepN*5;
        return topV;
    }

    /**
     * Repeats the step calculation of getTopWithMinValue; the two must stay identical, or the
     * labels and axis will not match the computed top.
     */
    private int getStepWithMinValue(float minv, float maxv) {
        float times=isMoneyFund?10.0f:100.0f;
        int stepN= (int) ((1+0.1f)*((maxv-minv)*times))/5+1;
        for(;stepN*5-(maxv-minv)*times<2;stepN++);//保证上下流出两格的余地
        return stepN;
    }

    /**
     * Subtracts a yyyyMMdd-shaped amount from a yyyyMMdd date, field by field. Example: month 3,
     * day 15 minus 300 gives month 0, which wraps to month 12 of the previous year with day 15
     * kept.
     */
    public long getEtime(long day, long now) {
        long day_year = day / 10000;
        long day_month = (day % 10000) / 100;
        long day_day = day % 100;

        long td_year = now / 10000;
        long td_month = (now % 10000) / 100;
        long td_day = now % 100;

        long tr_day = td_day - day_day;
        long tr_month = td_month - day_month;
        long tr_year = td_year - day_year;
        // A negative day borrows one month and counts it as 30 days; the amounts used here all
        // have day 0, so this path is not reached by parseData.
        if (tr_day < 0) {
            tr_month -= 1;
            tr_day += 30;//误差接收
        }
        // A month of 0 or below borrows a year; for month 3 minus 6, -3 becomes 9 of the previous
        // year.
        if (tr_month <= 0) {
            tr_month += 12;
            tr_year -= 1;
        }
        return tr_year * 10000 + tr_month * 100 + tr_day;
    }

    /**
     * Repeats the whole load; the existing lists stay until new responses replace them.
     */
    @Override
    public void reloadData() {
        loadData();
    }

    /**
     * One parsed record: time is a yyyyMMdd number, value1 is plotted and shown as the annualized
     * rate, value2 is shown as income per ten thousand shares, and value3 and the ranks are only
     * stored here.
     */
    class PModel {
        public long time;
        public float value1, value2, value3;
        public float rank1, rank2, rank3;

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
}
