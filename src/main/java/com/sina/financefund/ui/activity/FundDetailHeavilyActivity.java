/*
 * Shows a fund's holdings from a serialized FundDetailHvModel passed in the "data" extra, with no
 * network call. initData gives each holding a colour from an eleven-entry palette and collects its
 * zjjb percentage into arrPer. It then appends an "其他" row for whatever is left of 100. The
 * percentages and colours feed a RingChartView inside the list header, a centred label shows the
 * year and quarter of the stock date, and the adapter lists the holdings together with the extra
 * row. reloadData does nothing.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.model.FundDetailHvModel;
import com.sina.financefund.model.FundDetailHvUModel;
import com.sina.financefund.model.VFundDetailHvUModel;
import com.sina.financefund.ui.adapter.FundDetailHvAdapter;
import com.sina.financefund.ui.view.RingChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@NBSInstrumented
public class FundDetailHeavilyActivity extends FundBaseActivity implements TraceFieldInterface {
	private ListView lv;
	private TextView tv_emptip;
	private FundDetailHvModel hvModel;
	private View headerView;
	private FrameLayout rCRoot;
	private FundDetailHvAdapter adapter;
	private List<FundDetailHvUModel> sdata;
	private ActionBar actionBar;
	/**
	 * Colour resource ids, trimmed to one per holding plus one for the remainder row.
	 */
	private int[] arrColor;
	/**
	 * Percentages in list order, with the last slot holding the remainder to 100.
	 */
	private float[] arrPer;
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fund_detail_heavily);
		actionBar= getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("十大重仓");
		lv = (ListView) findViewById(R.id.lv_funddetail_heavily);
		tv_emptip= (TextView) findViewById(R.id.tv_emptip);
		// Inflated with no parent. It is attached to the list only after the data checks pass, so
		// the empty case shows no header.
		headerView = LayoutInflater.from(this).inflate(R.layout.headerview_for_funddetail_heavily, null);
		rCRoot = (FrameLayout) headerView.findViewById(R.id.fl_funddetail_heavily_root);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData(Bundle savedInstanceState) {
		arrColor=
		new int[] {R.color.funddetail_heavily_c1, R.color.funddetail_heavily_c2, R.color.funddetail_heavily_c3
				,R.color.funddetail_heavily_c4,R.color.funddetail_heavily_c5,R.color.funddetail_heavily_c6
				,R.color.funddetail_heavily_c7,R.color.funddetail_heavily_c8,R.color.funddetail_heavily_c9
				,R.color.funddetail_heavily_c10,R.color.funddetail_heavily_c11};
		// getSerializable returns null when the extra is absent, and the check below handles that
		// case.
		hvModel = (FundDetailHvModel)getIntent().getExtras().getSerializable("data");
		// A missing stock, or a null or empty holdings list, shows the empty tip.
		if(hvModel==null|| hvModel.getStock()==null|| hvModel.getStock().getData()==null|| hvModel.getStock().getData().isEmpty()){
			tv_emptip.setVisibility(View.VISIBLE);
			tv_emptip.setText("数据为空");
			lv.setVisibility(View.GONE);
			return;
		}
		tv_emptip.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		VFundDetailHvUModel _stock = hvModel.getStock();
		if(_stock==null){return;}
		sdata = _stock.getData();//个股列表
		if(sdata==null||sdata.isEmpty()){return;}
		// With 3 holdings, range 0 to 4 keeps four colours: c1 to c3 for the holdings and c4 for
		// the remainder row.
		arrColor=Arrays.copyOfRange(arrColor, 0, sdata.size()+1);
		arrPer= new float[sdata.size()+1];
		double d=0;
		int i;
		FundDetailHvUModel _sdata;
		// When the loop ends, i equals the holding count, which is the index that the remainder
		// entries below use.
		for (i = 0; i < sdata.size(); i++) {
			sdata.get(i).setClrId(arrColor[i]);
			_sdata=sdata.get(i);
			// An empty zjjb counts as 0. A non-numeric value throws NumberFormatException from
			// parseFloat, and nothing in this method catches it.
			if(TextUtils.isEmpty(_sdata.getZjjb())){arrPer[i]=0;}
			else{arrPer[i]=Float.parseFloat(_sdata.getZjjb());}
			d+=arrPer[i];
		}
		// the remainder up to 100% goes to an extra "other" slice
		arrPer[i]=(float) (100-d);
		FundDetailHvUModel _sdata2= new FundDetailHvUModel();
		_sdata2.setName("其他");
		// The remainder is stored as the string form of a double, so 39.5 becomes "39.5".
		_sdata2.setZjjb((100-d)+"");
		_sdata2.setClrId(arrColor[i]);
		// Adding to the model's own list puts the remainder row into the adapter data as well.
		sdata.add(_sdata2);
		RingChartView ringChart= new RingChartView(this, arrPer, arrColor, _stock.getDate());
		rCRoot.addView(ringChart);
		String forCdate= _stock.getDate();

		Calendar calendar = Calendar.getInstance();
		// The date must match yyyy-MM-dd, or parse throws and the label stays empty.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		TextView tV= new TextView(FundDetailHeavilyActivity.this);
		try {
			calendar.setTime(dateformat.parse(forCdate));
			int month = calendar.get(Calendar.MONTH)+1;//0-11
			String seasonStr;
			// A date in May gives Calendar.MONTH 4, so month is 5 and the label reads 第二季度.
			if (month>=1&&month<=3) {
				seasonStr= "第一季度";
			}else if(month>=4&&month<=6){
				seasonStr= "第二季度";
			}else if(month>=7&&month<=9){
				seasonStr= "第三季度";
			}else if(month>=9&&month<=12){
				seasonStr= "第四季度";
			}else {
				seasonStr="";
			}
			// The label is a leading space, the year with 年, a line break, then the quarter name.
			tV.setText(" "+calendar.get(Calendar.YEAR)+"年"+"\n"+seasonStr);
		} catch (ParseException e1) {
			// an unparseable date leaves the centre label empty
		}
		// The label is centred in the FrameLayout, so it sits over the middle of the ring.
		FrameLayout.LayoutParams pams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		pams.gravity=Gravity.CENTER;
		tV.setLayoutParams(pams);

		rCRoot.addView(tV);

		// The header is added before setAdapter, the order that older ListView versions require.
		lv.addHeaderView(headerView);
		adapter = new FundDetailHvAdapter(this, sdata);
		lv.setAdapter(adapter);
	}

	@Override
	public void reloadData() {

	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}
	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}
    @Override
    public void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
