/*
 * Draws a fund's cumulative return beside the HS300 index's cumulative return for a chosen period,
 * on two line charts that share one vertical scale, with six percentage labels and a header of
 * values at the last point. The constructor starts the chain: the fund history callback posts a
 * message, and the handler parses that response into per-period lists and sets start_time. Only
 * then does it request index history from one year before start_time. The index response is cut
 * into lists with the same cutoffs and triggers the first render; the radio group later re-renders
 * one of four ranges. renderMData aligns the two series by date, turns each into returns relative
 * to its first point and derives the shared scale from their combined range.
 */
package com.sina.financefund.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.sina.financefund.api.StockApi;
import com.sina.financefund.model.StockModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.util.StringUtil;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益率图的Fragment 基金收益率 、沪深300收益率
 */
@SuppressLint("ValidFragment")
public class FundIncreaseFragment extends FundBaseFragment implements OnChartValueSelectedListener {
	 
	/**
	 * Passed as the request tag to both API calls.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Taken from getActivity in the constructor; every use checks it for null before showing or
	 * hiding the progress bar.
	 */
	private FundDetailNewActivity act;
	
	private RadioGroup rg_fundins_menuroot;
	
	private TextView tv_fundins_1;
	private TextView tv_fundins_2;
	private TextView tv_fundins_3;
	private TextView tv_fundins_4;
	private TextView tv_fundins_5;
	private TextView tv_fundins_6;
	
	private TextView tv_fundins_stime;
	private TextView tv_fundins_etime;
	
	private TextView tv_fundpins_sh;
	private TextView tv_fundpins_fund;
	private TextView tv_fundins_ftime;
	private TextView tv_fundins_fvalue;
	
	private String fund_symbol;
	private String orig_time;
	private boolean isMoneyFund=false;
	/**
	 * Loading starts here, before any view exists; the first render only happens after both
	 * responses have arrived through the handler.
	 */
	public FundIncreaseFragment(String fund_symbol,String orig_time,boolean isMoneyFund) {
		this.fund_symbol=fund_symbol;
		this.orig_time=orig_time;
		this.isMoneyFund=isMoneyFund;
		
		act = (FundDetailNewActivity)getActivity();
		
        loadData();
	}
	
	@Override
	protected int getLayout() {
		return R.layout.fragment_fundchart_increase;
	}
	
	@Override
	protected void initViews() {
		rg_fundins_menuroot = (RadioGroup)findViewById(R.id.rg_fundins_menuroot);
		tv_fundins_1=(TextView) findViewById(R.id.tv_fundins_1);
		tv_fundins_2=(TextView) findViewById(R.id.tv_fundins_2);
		tv_fundins_3=(TextView) findViewById(R.id.tv_fundins_3);
		tv_fundins_4=(TextView) findViewById(R.id.tv_fundins_4);
		tv_fundins_5=(TextView) findViewById(R.id.tv_fundins_5);
		tv_fundins_6=(TextView) findViewById(R.id.tv_fundins_6);
		tv_fundins_etime=(TextView) findViewById(R.id.tv_fundins_etime);
		tv_fundins_stime=(TextView) findViewById(R.id.tv_fundins_stime);
		
		tv_fundpins_sh=(TextView) findViewById(R.id.tv_fundpins_sh);
		tv_fundpins_fund=(TextView) findViewById(R.id.tv_fundpins_fund);
		tv_fundins_ftime=(TextView) findViewById(R.id.tv_fundins_ftime);
		tv_fundins_fvalue=(TextView) findViewById(R.id.tv_fundins_fvalue);
		
		// Each button re-renders from lists already filled by parseData: rbtn_1 to rbtn_4 use the
		// one, three, six and twelve month cutoffs. Until both loads finish the lists are empty,
		// and renderMData returns without drawing.
		rg_fundins_menuroot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.rbtn_1){
					renderMData(sh_mData,f_mData);
				}else if(checkedId==R.id.rbtn_2){
					renderMData(sh_sData,f_sData);
				}else if(checkedId==R.id.rbtn_3){
					renderMData(sh_hData,f_hData);
				}else if(checkedId==R.id.rbtn_4){
					renderMData(sh_yData,f_yData);
				}
				
			}
		});
		// hs300_mChart draws the index series and f_mChart the fund series; only the fund chart
		// accepts touch and drag.
		hs300_mChart=(LineChart) findViewById(R.id.chart1);
		f_mChart=(LineChart) findViewById(R.id.chart2);
		
		hs300_mChart.setOnChartValueSelectedListener(this);
		f_mChart.setOnChartValueSelectedListener(this);

		hs300_mChart.setDescription("");
		hs300_mChart.setNoDataTextDescription("");
		f_mChart.setDescription("");
		f_mChart.setNoDataTextDescription("");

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
	}
	
	/**
	 * 根据勾选过滤数据
	 * @param sData
	 * @param fData
	 */
	private void renderMData(List<PModel> sData,List<PModel> fData){
		// An empty list on either side leaves the charts as they were. When the two lists share no
		// date, the fund series is emptied and the index series is drawn alone from sData.
		if(sData.isEmpty() || fData.isEmpty()){
			return;
		}
		curHs300Data=new ArrayList<FundIncreaseFragment.PModel>();
		curFundData=new ArrayList<FundIncreaseFragment.PModel>();
		
		ArrayList<String> yVals1 = new ArrayList<String>();
		ArrayList<Entry> values1 = new ArrayList<Entry>();
		
		ArrayList<String> yVals2 = new ArrayList<String>();
		ArrayList<Entry> values2 = new ArrayList<Entry>();
		
		float hs_value=0f;
		float hs_value_before=0f;
		float f_value=0f;
		float f_value_before=0f;
		long hs_time=-1;
		long f_time=-1;
		int fcycleint=0;
		
		// 按日期对齐两组数据，只保留双方都有的日期
		for(int i=0;i<sData.size() && fcycleint<fData.size();){
			hs_time=-1;
			f_time=-1;
			PModel hs_PModel = sData.get(i);
			if(hs_PModel!=null){
				hs_time=hs_PModel.getTime();
			}
			PModel f_PModel = fData.get(fcycleint);
			if(f_PModel!=null){
				f_time=f_PModel.getTime();
			}
			
			// The smaller time is advanced, which needs both lists in ascending time: for index
			// times 1,2,4 and fund times 2,3,4 only 2 and 4 are kept, in pairs, so equal positions
			// in curHs300Data and curFundData hold the same date. A null entry counts as time -1
			// and is skipped.
			if(hs_time==-1){
				i++;
			}else if(f_time==-1){
				fcycleint++;
			}else if(hs_time==f_time){
				curHs300Data.add(hs_PModel);
				curFundData.add(f_PModel);
				i++;
				fcycleint++;
			}else if(hs_time>f_time){
				fcycleint++;
			}else if(hs_time<f_time){
				i++;
			}
		}
		
		if(curFundData==null || curFundData.size()<=0){
			curFundData=new ArrayList<FundIncreaseFragment.PModel>();
			curHs300Data=sData;
		}
		
		// The range starts at zero, so the scale always includes the 0% line even when every
		// return is positive.
		minv=0;
		maxv=0;
		for(int i=0;i<curHs300Data.size();i++){
			PModel pm = curHs300Data.get(i);
			hs_value=pm.getValue1();
			PModel pm0 = curHs300Data.get(0);
			if(pm0!=null){
				hs_value_before=pm0.getValue1();
			}
			hs_time=pm.getTime();
			
			// Return relative to the first kept point: a first close of 4000 and this close of
			// 4200 give 0.05. A first value of 0 makes this NaN or infinite.
			hs_value=(hs_value-hs_value_before)/hs_value_before;
			
			yVals1.add(""+hs_time);
			values1.add(new Entry(hs_value, i));
			
			if(hs_value<minv){
				minv=hs_value;
			}
			if(hs_value>maxv){
				maxv=hs_value;
			}
		}
		
		for(int i=0;i<curFundData.size();i++){
			PModel pm = curFundData.get(i);
			f_value=pm.getValue1();
			PModel pm0 = curFundData.get(0);
			if(pm0!=null){
				f_value_before=pm0.getValue1();
			}
			f_time=pm.getTime();
			
			f_value=(f_value-f_value_before)/f_value_before;
			
			yVals2.add(""+f_time);
			values2.add(new Entry(f_value, i));
			
			if(f_value<minv){
				minv=f_value;
			}
			if(f_value>maxv){
				maxv=f_value;
			}
		}
		
		// Rounds the range outward to whole percents: 0.053 becomes 0.06 and -0.021 becomes -0.03,
		// before the grid is padded to a multiple of five percent.
		maxv=formatIndexValueRateMax(maxv);
		minv=formatIndexValueRateMin(minv);
		// maxLeft is the top of the shared axis and v the step between the six labels, so the axis
		// spans exactly five steps down to maxLeft-5*v.
		float maxLeft = getIndexValueRateGrickMax(minv, maxv);
		float v = getIndexValueRateGrickStep(minv, maxv);
		//设置左侧文字标记
		renderLeftTv(maxLeft, v);
		//头部默认基金净值
		initTopTv(curFundData.size()-1);
		//获取起始日期
		long d1=0;
		long d3=0;
		// The dates under the chart come from the fund series when it has at least two points,
		// else from the index series. With neither they stay 0 and print as empty text.
		if(curFundData!=null && curFundData.size()>1){
			PModel pModel = curFundData.get(0);
			if(pModel!=null){
				d1=pModel.getTime();
			}
			PModel pModel2 = curFundData.get(curFundData.size()-1);
			if(pModel2!=null){
				d3=pModel2.getTime();
			}
		}else if(curHs300Data!=null && curHs300Data.size()>1){
			PModel pModel = curHs300Data.get(0);
			if(pModel!=null){
				d1=pModel.getTime();
			}
			PModel pModel2 = curHs300Data.get(curHs300Data.size()-1);
			if(pModel2!=null){
				d3=pModel2.getTime();
			}
		}
		
		// Any exception hides the date label instead of leaving stale text.
		try{
			tv_fundins_stime.setText(pars8Len2Str(""+d1));
		}catch(Exception e){
			tv_fundins_stime.setVisibility(View.GONE);
		}
		try{
			tv_fundins_etime.setText(pars8Len2Str(""+d3));
		}catch(Exception e){
			tv_fundins_etime.setVisibility(View.GONE);
		}
		

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(values1, "DataSet 1");
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(cn.yintech.chart.utils.ColorTemplate.getHoloBlue());
		set1.setLineWidth(1f);
		set1.setFillAlpha(65);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawCircleHole(false);
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.05f);
		set1.setDrawCircles(false);
		set1.setDrawValues(false);
		set1.setDrawFilled(false);
		
		LineDataSet set2 = new LineDataSet(values2, "DataSet 2");
		set2.setAxisDependency(YAxis.AxisDependency.LEFT);
		set2.setColor(Color.rgb(243, 73, 38));
		set2.setLineWidth(1f);

		set2.setFillAlpha(65);
		set2.setFillColor(Color.rgb(244, 117, 117));
		set2.setHighLightColor(Color.rgb(244, 117, 117));
		
		set2.setDrawCircleHole(false);
		set2.setDrawCubic(true);
		set2.setCubicIntensity(0.05f);
		set2.setDrawCircles(false);
		set2.setDrawValues(false);
		// Only the fund line is filled; the index line has filling turned off.
		set2.setDrawFilled(true);

		ArrayList<LineDataSet> dataSets1 = new ArrayList<LineDataSet>();
		dataSets1.add(set1); // add the datasets
		
		ArrayList<LineDataSet> dataSets2 = new ArrayList<LineDataSet>();
		dataSets2.add(set2); // add the datasets

		// create a data object with the datasets
		LineData data1 = new LineData(yVals1, dataSets1);
		data1.setValueTextColor(-1);
		data1.setValueTextSize(9f);
		
		LineData data2 = new LineData(yVals2, dataSets2);
		data2.setValueTextColor(-1);
		data2.setValueTextSize(9f);
		
		hs300_mChart.getXAxis().setEnabled(false);
		
		f_mChart.getXAxis().setEnabled(false);

		YAxis leftAxis1 = hs300_mChart.getAxisLeft();
		leftAxis1.setStartAtZero(false);
		leftAxis1.setEnabled(false);
		// Both charts get the same minimum and maximum, so the separately drawn fund and index
		// lines are vertically comparable and match the six text labels.
		leftAxis1.setAxisMinValue(maxLeft-5*v);
		leftAxis1.setAxisMaxValue(maxLeft);
		YAxis leftAxis2 = f_mChart.getAxisLeft();
		leftAxis2.setStartAtZero(false);
		leftAxis2.setEnabled(false);
		leftAxis2.setAxisMinValue(maxLeft-5*v);
		leftAxis2.setAxisMaxValue(maxLeft);
		
		YAxis YAxis1 = hs300_mChart.getAxisRight();
		leftAxis1.setStartAtZero(false);
		YAxis1.setEnabled(false);
		
		YAxis YAxis2 = f_mChart.getAxisRight();
		YAxis2.setStartAtZero(false);
		YAxis2.setEnabled(false);
		// set data
		hs300_mChart.setData(data1);
		
		f_mChart.setData(data2);

		hs300_mChart.animateX(700);
		
		f_mChart.animateX(700);
		
		// With no matched dates values2 is empty and the index chart is hidden, leaving the empty
		// fund chart.
		if(values2.isEmpty()){
			hs300_mChart.setVisibility(View.INVISIBLE);
		}else{
			hs300_mChart.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Value of label num counting down from max. Both terms are truncated to whole percents before
	 * subtracting, so max 0.065, step 0.02 and num 1 give (6-2)/100 = 0.04.
	 */
	private float getChartGrickValue(float max,float step,int num){
		return ((int)(max*100)-(int)(step*100*num))*1.0f/100;
	}
	
	//设置左侧刻度文字
	private void renderLeftTv(float max,float v){
		formatChartLeftGrick(tv_fundins_1,getChartGrickValue(max, v, 0));
		formatChartLeftGrick(tv_fundins_2,getChartGrickValue(max, v, 1));
		formatChartLeftGrick(tv_fundins_3,getChartGrickValue(max, v, 2));
		formatChartLeftGrick(tv_fundins_4,getChartGrickValue(max, v, 3));
		formatChartLeftGrick(tv_fundins_5,getChartGrickValue(max, v, 4));
		formatChartLeftGrick(tv_fundins_6,getChartGrickValue(max, v, 5));
	}
	
	//左侧文字标记
	private void formatChartLeftGrick(TextView tv,float f){
		// The colour is judged after truncating to a whole percent: red above zero, green below
		// and grey at zero. So 0.004 shows grey as 0%.
		float f_value=f;
		if(tv!=null){
			int f_value_i=(int)(f_value*100);
			if(f_value_i>0){
				tv.setText(Html.fromHtml(StringUtil.stringToColor(formatValueRate(f_value_i*1.0f/100, 0)+"%", "#FF484A")));
			}else if(f_value_i<0){
				tv.setText(Html.fromHtml(StringUtil.stringToColor(formatValueRate(f_value_i*1.0f/100, 0)+"%", "#08C991")));
			}else{
				tv.setText(Html.fromHtml(StringUtil.stringToColor(formatValueRate(f_value_i*1.0f/100, 0)+"%", "#A0A0A0")));
			}
		}
		
	}
	
	/**
	 * Formats a fraction as a percent with num decimals, so 0.0534 with num 2 gives "5.34". NaN
	 * and infinite values, such as a return over a zero first price, print "0", and a negative num
	 * is treated as 0.
	 */
	private String formatValueRate(float value,int num){
		String result="0";
		if(Float.isNaN(value) || Float.isInfinite(value)){
			return result;
		}
			try{
				if(num<0){
					num=0;
				}
				result=String.format("%."+num+"f", value*100);
			}catch(Throwable e){
			}
		return result;
	}
	
	//文字标记
	private void initTopTv(int index){
		// Fills the header for point index: the fund's date and value there, and each series'
		// return from its first point to index. An index of -1, passed when no fund point matched,
		// leaves the date empty, the value 0 and both returns at 0%.
		PModel pModel = null;
		long d2=0;//日期
		float value=0f;//基金净值
		if(curFundData!=null && index>=0 &&curFundData.size()>index){
			pModel = curFundData.get(index);
			if(pModel!=null){
				d2=pModel.getTime();
				value=pModel.getValue1();
			}
		}
		tv_fundins_ftime.setText(pars8Len2Str(""+d2));
		tv_fundins_fvalue.setText("基金净值:"+value);
		
		float hs300_percent=0f;//沪深300涨幅
		// Reads the same position in the index list, which lines up by date with the fund list
		// after alignment.
		if(curHs300Data!=null && curHs300Data.size()>0 && index>=0){
			float value1=0f;
			if(index>=0 &&index<curHs300Data.size()){
				PModel f_pm = curHs300Data.get(index);
				if(f_pm!=null){
					value1=f_pm.getValue1();
				}
			}
			float value1_old=0f;
			PModel f_pm_old=null;
			if(curHs300Data!=null && curHs300Data.size()>0){
				f_pm_old=curHs300Data.get(0);
			}
			if(f_pm_old!=null){
				value1_old=f_pm_old.getValue1();
			}
			
			hs300_percent=(value1-value1_old)/value1_old;
		}
		// Zero counts as a rise here, unlike the grey zero of the side labels.
		if(hs300_percent>=0){
			tv_fundpins_sh.setText(Html.fromHtml("沪深300:"+StringUtil.stringToColor(formatValueRate(hs300_percent, 2)+"%","#e65a3c")));
		}else{
			tv_fundpins_sh.setText(Html.fromHtml("沪深300:"+StringUtil.stringToColor(formatValueRate(hs300_percent, 2)+"%","#00CF4B")));
		}
		
		float f_percent=0f;//基金涨幅
		if(curFundData!=null && curFundData.size()>0){
			float value1=0f;
			if(index>=0 &&index<curFundData.size()){
				PModel f_pm = curFundData.get(index);
				if(f_pm!=null){
					value1=f_pm.getValue1();
				}
			}
			float value1_old=0f;
			PModel f_pm_old=null;
			if(curFundData!=null && curFundData.size()>0){
				f_pm_old=curFundData.get(0);
			}
			if(f_pm_old!=null){
				value1_old=f_pm_old.getValue1();
			}
			
			f_percent=(value1-value1_old)/value1_old;
		}
		if(f_percent>=0){
			tv_fundpins_fund.setText(Html.fromHtml("本基金:"+StringUtil.stringToColor(formatValueRate(f_percent, 2)+"%","#e65a3c")));
		}else{
			tv_fundpins_fund.setText(Html.fromHtml("本基金:"+StringUtil.stringToColor(formatValueRate(f_percent, 2)+"%","#00CF4B")));
		}
	}
	
	/**
	 * Assigned in initViews; renderMData uses both, so the views must exist before the first
	 * render.
	 */
	private LineChart hs300_mChart,f_mChart;

	//高亮显示时
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, cn.yintech.chart.highlight.Highlight h) { }

	@Override
	public void onNothingSelected() { }
	
	/**
	 * The index request is chained after the fund one in the handler, so loading starts with the
	 * fund alone.
	 */
	private void loadData(){
		loadFData();
		
	}
	
	/**
	 * Index history starts one year before start_time, formatted yyyy-MM-dd. start_time must
	 * already be set by the fund parse; a result shorter than eight characters makes substring
	 * throw, and that yields empty text.
	 */
	private String getHs300StartDay(){
    	String week="";
    	try{
    		String hs_orig_time=String.valueOf(getEtime(10000, start_time));
    		String year=hs_orig_time.substring(0, 4)+"-";
    		String month=year+hs_orig_time.substring(4, 6)+"-";
    		String day=month+hs_orig_time.substring(6, 8);
    		
    		week=day;
    	}catch(Throwable e){
    	}
		return week;
	}
	
	/**
	 * 获取沪深300历史数据
	 */
	private void loadHSData(){
		// On success the index closes are cut with the fund's start_time cutoffs, so both sides
		// share period boundaries.
		StockApi.getHs300(getActivity(), TAG, getHs300StartDay(), new VolleyCallback<List<StockModel>>() {
					@Override
					public void onSuccess(List<StockModel> obj) {
						parseData(obj, sh_allData, sh_mData,sh_sData,sh_hData, sh_yData);
						Message message = new Message();
						message.what = GET_SHDATA_SUCC;
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						Message message = new Message();
						message.obj = errorMsg;
						message.what = GET_SHDATA_FAIL;
						handler.sendMessage(message);
					}
				});
	}
	
	
	
	private String fdata;
	/**
	 * 获取基金历史数据
	 */
	private void loadFData(){
		// Each outcome only posts a message; parsing and the follow-up index request happen in the
		// handler.
		if(act!=null){
            act.showProgressBar();
        }
		//获取基金历史数据（计算基金净值）
		FundApi.getFundInsData(TAG, fund_symbol, new VolleyCallback<String>() {
			
			@Override
			public void onSuccess(String f) {
				// Kept in a field for the handler to parse; a later response overwrites it.
				fdata=f;
				Message message = new Message();
				message.what = GET_FDATA_SUCC;
				handler.sendMessage(message);
				
			}
			
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				Message message = new Message();
				message.obj = errorMsg;
				message.what = GET_FDATA_FAIL;
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Per-period lists: all points, then the points after the one, three, six and twelve month
	 * cutoffs from start_time. Each holds its points in the reverse of the response order, and
	 * renderMData's alignment needs them in ascending time.
	 */
	private List<PModel> sh_allData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> sh_mData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> sh_sData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> sh_hData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> sh_yData=new ArrayList<FundIncreaseFragment.PModel>();

	private List<PModel> f_allData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> f_mData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> f_sData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> f_hData=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> f_yData=new ArrayList<FundIncreaseFragment.PModel>();
	
	
	//真正用于画的实际数据
	private List<PModel> curHs300Data=new ArrayList<FundIncreaseFragment.PModel>();
	private List<PModel> curFundData=new ArrayList<FundIncreaseFragment.PModel>();
	
	//解析股票日期
	private long parseStockDay(String day){
		// Turns yyyy-MM-dd into a yyyyMMdd number; null or unparseable text gives 0.
		long result=0;
		try{
			result=Long.valueOf(day.replaceAll("-", ""));
		}catch(Throwable e){
		}
		return result;
	}
	/**
	 * Unlike the fund parser, reads every row and keeps only the close as value1. Its cutoffs
	 * depend on start_time from the fund parse.
	 */
	private void parseData(List<StockModel> data,List<PModel> allData,List<PModel> mData, List<PModel> sData,List<PModel> hData,List<PModel> yData){
		PModel pModel;
		allData.clear();mData.clear();sData.clear();hData.clear();yData.clear();
		long etimem=getEtime(100, start_time);
		long etimes=getEtime(300, start_time);
		long etimeh=getEtime(600, start_time);
		long etimey=getEtime(10000, start_time);
		int len=data.size();
		for(int i=0;i<len;i++){
			StockModel stockModel = data.get(i);
			pModel=new PModel();
			pModel.setTime(parseStockDay(stockModel.day));
			pModel.setValue1(NumberUtil.string2float(stockModel.close));
			// Inserting at the front reverses the response order.
			allData.add(0,pModel);
			if(pModel.getTime()>etimem){
				mData.add(0,pModel);
			}
			if(pModel.getTime()>etimes){
				sData.add(0,pModel);
			}
			if(pModel.getTime()>etimeh){
				hData.add(0,pModel);
			}
			if(pModel.getTime()>etimey){
				yData.add(0,pModel);
			}
		}
		
	}
	
	/**
	 * Set from the first fund record; the period cutoffs for both series count back from it.
	 */
	private long start_time;
	/**
	 * 解析数据
	 * @param data
	 */
	private void parseData(String data,List<PModel> allData,List<PModel> mData, List<PModel> sData,List<PModel> hData,List<PModel> yData){
		// Parses '#'-separated records of comma fields: time as yyyyMMdd, three values and three
		// ranks, with empty fields read as 0. A record with fewer than seven fields or a
		// non-numeric field throws.
		PModel pModel;
		allData.clear();mData.clear();sData.clear();hData.clear();yData.clear();
		String[] split = data.split("#",-1);
		String[] s_content = split[0].split(",",-1);
		pModel=new PModel();
		// The first record is the reference date, so it is handled before the loop to set the
		// cutoffs that the loop compares against.
		start_time=Long.parseLong(TextUtils.isEmpty(s_content[0])?"0":s_content[0]);//基准时间
		long etimem=getEtime(100, start_time);
		long etimes=getEtime(300, start_time);
		long etimeh=getEtime(600, start_time);
		long etimey=getEtime(10000, start_time);
		pModel.setTime(Long.parseLong(TextUtils.isEmpty(s_content[0])?"0":s_content[0]));
		pModel.setValue1(Float.parseFloat(TextUtils.isEmpty(s_content[1])?"0":s_content[1]));
		pModel.setValue2(Float.parseFloat(TextUtils.isEmpty(s_content[2])?"0":s_content[2]));
		pModel.setValue3(Float.parseFloat(TextUtils.isEmpty(s_content[3])?"0":s_content[3]));
		pModel.setRank1(Float.parseFloat(TextUtils.isEmpty(s_content[4])?"0":s_content[4]));
		pModel.setRank2(Float.parseFloat(TextUtils.isEmpty(s_content[5])?"0":s_content[5]));
		pModel.setRank3(Float.parseFloat(TextUtils.isEmpty(s_content[6])?"0":s_content[6]));
		allData.add(0,pModel);
		if(pModel.getTime()>etimem){
			mData.add(0,pModel);
		}
		if(pModel.getTime()>etimes){
			sData.add(0,pModel);
		}
		if(pModel.getTime()>etimeh){
			hData.add(0,pModel);
		}
		if(pModel.getTime()>etimey){
			yData.add(0,pModel);
		}
		for(int i=1;i<split.length;i++){
			String content=split[i];
			String[] s_content_a = content.split(",",-1);
			pModel=new PModel();
			pModel.setTime(Long.parseLong(TextUtils.isEmpty(s_content_a[0])?"0":s_content_a[0]));
			pModel.setValue1(Float.parseFloat(TextUtils.isEmpty(s_content_a[1])?"0":s_content_a[1]));
			pModel.setValue2(Float.parseFloat(TextUtils.isEmpty(s_content_a[2])?"0":s_content_a[2]));
			pModel.setValue3(Float.parseFloat(TextUtils.isEmpty(s_content_a[3])?"0":s_content_a[3]));
			pModel.setRank1(Float.parseFloat(TextUtils.isEmpty(s_content_a[4])?"0":s_content_a[4]));
			pModel.setRank2(Float.parseFloat(TextUtils.isEmpty(s_content_a[5])?"0":s_content_a[5]));
			pModel.setRank3(Float.parseFloat(TextUtils.isEmpty(s_content_a[6])?"0":s_content_a[6]));
			allData.add(0,pModel);
			if(pModel.getTime()>etimem){
				mData.add(0,pModel);
			}
			if(pModel.getTime()>etimes){
				sData.add(0,pModel);
			}
			if(pModel.getTime()>etimeh){
				hData.add(0,pModel);
			}
			if(pModel.getTime()>etimey){
				yData.add(0,pModel);
			}
			
			// Stops after the first record at or before the one-year cutoff. That record still
			// goes into allData, and no later record is read, so the period lists are complete
			// only if records come newest first.
			if(pModel.getTime()<=etimey){
				break;
			}
		}
	}
	
	/**
	 * Inserts dashes into an eight-digit yyyyMMdd string; anything shorter, such as "0", gives
	 * empty text.
	 */
	private String pars8Len2Str(String oriStr){
    	String week="";
    	if(oriStr.length()>7){
    		String year=oriStr.substring(0, 4)+"-";
    		String month=year+oriStr.substring(4, 6)+"-";
    		String day=month+oriStr.substring(6, 8);
    		week=day;
    	}
		return week;
	}
	
	private float minv;
	private float maxv;
	
	//对最小百分比值进行处理
	private float formatIndexValueRateMin(float indexValueRateMin){
		// Floors to a whole percent, toward more negative values.
		return (float) (Math.floor(indexValueRateMin*100)/100);
	}
	//对最大百分比值进行处理
	private float formatIndexValueRateMax(float indexValueRateMax){
		// Ceils to a whole percent, toward larger values.
		return  (float) (Math.ceil(indexValueRateMax*100)/100);
	}
	/**
	 * 获取最大值刻度值
	 * @param minv_t
	 * @param maxv_t
	 * @return
	 */
	public float getIndexValueRateGrickMax(float minv_t,float maxv_t){
		maxv_t=maxv_t*100;
		minv_t=minv_t*100;
		// Pads the span up to the next multiple of five percent and splits the padding evenly.
		// With min -3 and max 6 percent the span is 9, padded to 10, so half a percent goes on
		// each side and the top is 6.5%, returned as 0.065.
		float chuzhi=((float) (Math.ceil((maxv_t-minv_t)/5)*5) -(maxv_t-minv_t))/2;
		return (maxv_t+chuzhi)/100;
	}
	/**
	 * 获取百分比间隔
	 * @param minv_t
	 * @param maxv_t
	 * @return
	 */
	public float getIndexValueRateGrickStep(float minv_t,float maxv_t){
		maxv_t=maxv_t*100;
		minv_t=minv_t*100;
		float chuzhi=((float) (Math.ceil((maxv_t-minv_t)/5)*5) -(maxv_t-minv_t))/2;
		// Uses the same padding as getIndexValueRateGrickMax, then splits the padded span into
		// five steps: with min -3 and max 6 this is (6.5+3.5)/5 = 2%, returned as 0.02.
		return ((maxv_t+chuzhi)/100-(minv_t-chuzhi)/100)/5;
	}
	
	/**
	 * 计算指定时间间隔之前的一个日期
	 * @param interval 时间间隔（年*10000+月*100+日）
	 * @param date 日期（yyyyMMdd）
	 * @return
	 */
	public long getEtime(long interval,long date){
		// Subtracts an interval coded as years*10000+months*100+days from a yyyyMMdd date, with
		// borrowing. A day shortfall borrows a fixed 30-day month, and a month result of 0 or
		// below borrows a year. For month 1 and interval 100 the month becomes 0, so 12 is added
		// and one more year is taken off.
		int interval_y=(int) (interval/10000);
		int interval_m=(int) (interval%10000/100);
		int interval_d=(int) (interval%100);
		
		int date_y=(int) (date/10000);
		int date_m=(int) (date%10000/100);
		int date_d=(int) (date%100);
		
		long date_d_c=0;
		date_d_c=date_d-interval_d;
		if(date_d_c<0){
			interval_m++;//月份升
			date_d_c=date_d_c+30;
		}
		
		long date_m_c=0;
		date_m_c=date_m-interval_m;
		if(date_m_c<=0){
			interval_y++;//年份升 
			date_m_c=date_m_c+12;
		}
		
		return (date_y-interval_y)*10000+(date_m_c)*100+date_d_c;
	}
	
	/**
	 * Repeats the whole chain; both parsers clear their lists first, so nothing is duplicated.
	 */
	@Override
	public void reloadData() {
		loadData();
	}

	/**
	 * One point: a yyyyMMdd time plus the parsed record values. renderMData and initTopTv read
	 * only time and value1.
	 */
	class PModel{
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
	 * Built with the default constructor, so it runs on the thread that created the fragment.
	 * Messages carry only the outcome, and the fund text travels through fdata.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first render always shows the one-month lists, whichever button is checked.
			case GET_SHDATA_SUCC:
				renderMData(sh_mData,f_mData);
				if(act!=null){
                    act.dismissProgressBar();
                }
				break;
			case GET_SHDATA_FAIL:
				if(act!=null){
                    act.dismissProgressBar();
                }
				break;
				
				
			case GET_FDATA_SUCC:
				
				// An empty body skips parsing and the index request, so the charts stay empty; the
				// progress bar is dismissed either way.
				if(!TextUtils.isEmpty(fdata)){
					try {
						JSONObject data=new JSONObject(fdata);
						// Must run before loadHSData: it sets start_time, which both the index
						// start day and the index cutoffs read.
						parseData(data.getString("data"),f_allData,f_mData,f_sData,f_hData,f_yData);
						//加载沪深300历史数据
						loadHSData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(act!=null){
					act.dismissProgressBar();
                }
				break;
			case GET_FDATA_FAIL:
				if(act!=null){
					act.dismissProgressBar();
                }
				break;
			case UPDATE_CHART_UI:
				if(act!=null){
					act.dismissProgressBar();
                }
				break;
				
			}
		}
	};
	/**
	 * Message codes compared in the handler's switch; only their being distinct matters.
	 */
	private final static int GET_SHDATA_SUCC = 13057;
	private final static int GET_SHDATA_FAIL = 13058;
	private final static int UPDATE_CHART_UI = 13059;
	private final static int GET_FDATA_SUCC = 13060;
	private final static int GET_FDATA_FAIL = 13061;
}
