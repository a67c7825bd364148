/*
 * Shows a fund's dividend list fetched by command. initData reads the "symbol" extra, and loadData
 * sends a getFundBonusList command through CommandCenter. The result listener stores the list in
 * data and posts message 69889, or posts 69890 with the error text. handleMessage then updates the
 * views on the main thread, where the handler was built, and renderFundBonusList either binds the
 * list or shows the empty tip. The tip view doubles as a retry button, and reloadData repeats the
 * load without the progress bar.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundBonusModel;
import com.sina.financefund.ui.adapter.FundDetailBonusAdapter;

import java.util.List;

@NBSInstrumented
public class FundDetailBonusActivity extends FundBaseActivity implements TraceFieldInterface {
	/**
	 * Holds the activity itself, so the adapter can be built from inside the anonymous handler.
	 */
	private Context context= this;
	private String symbol;
	private ListView lv_funddetail_bonus;
	private TextView tv_emptip;
	/**
	 * Written by the command listener just before 69889 is posted, and read by renderFundBonusList
	 * when that message is handled.
	 */
	private List<FundBonusModel> data;
	@SuppressLint("HandlerLeak")
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 69889:
				tv_emptip.setVisibility(View.GONE);
				// The list is made visible before rendering, and renderFundBonusList may hide it
				// again when the data is null or empty.
				lv_funddetail_bonus.setVisibility(View.VISIBLE);
				renderFundBonusList();
				if(isShowingProgressBar()){
					dismissProgressBar();
				}
				break;
			case 69890:
				lv_funddetail_bonus.setVisibility(View.GONE);
				tv_emptip.setVisibility(View.VISIBLE);
				// The generic text stays only when the message carries no non-empty error string.
				tv_emptip.setText("网络错误，请重试！");
				if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
					tv_emptip.setText(msg.obj.toString());
				}
				if(isShowingProgressBar()){
					dismissProgressBar();
				}
				break;
			}
		}
	};
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fund_detail_bonus);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("基金分红");
		lv_funddetail_bonus=(ListView) findViewById(R.id.lv_funddetail_bonus);
		tv_emptip= (TextView) findViewById(R.id.tv_emptip);
		// The tip is visible only in the error and empty states, so a tap here retries the load,
		// with the progress bar, only from those states.
		tv_emptip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				loadData(true);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// A missing extra leaves symbol null, and that null is passed unchanged to the command.
		symbol = getIntent().getStringExtra("symbol");
		loadData(true);
	}

	/**
	 * showProgress is true for the first load and for a tap retry, and false for reloadData.
	 */
	private void loadData(boolean showProgress) {
		if(showProgress){
			showProgressBar();
		}
		Command cmd = Command.create("/finacefund/IApiModule/getFundBonusList", this, symbol);
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType type = result.getResultType();
				switch (type) {
				case Success:
					// The cast assumes the command's result for this path is a list of
					// FundBonusModel.
					data = (List<FundBonusModel>) result.getResult();
					Message msg= new Message();
					msg.what = 69889;
					handler.sendMessage(msg);
					break;
				case Failed:
					Message msg2= new Message();
					// The error's message becomes msg.obj, which the handler shows in place of the
					// default text.
					msg2.obj= result.getError().getMessage();
					msg2.what= 69890;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// A TTException from sending is logged and posted to the handler as a failure.
		try {
			CommandCenter.getInstance().sendCommand(cmd);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
			Message msg3= new Message();
			msg3.obj= e.getMessage();
			msg3.what= 69890;
			handler.sendMessage(msg3);
		}
	}

	/**
	 * Builds a new adapter on every successful load, so the list always reflects the latest data.
	 * For example, a zero-size list takes the else branch and shows the empty-data text.
	 */
	protected void renderFundBonusList() {
		if (data != null&& !data.isEmpty()) {
			lv_funddetail_bonus.setAdapter(new FundDetailBonusAdapter(context,data));
		} else {
			lv_funddetail_bonus.setVisibility(View.GONE);
			tv_emptip.setVisibility(View.VISIBLE);
			lv_funddetail_bonus.setVisibility(View.GONE);
			tv_emptip.setText("基金分红数据为空！");
		}
	}
	@Override
	public void reloadData() {
		loadData(false);
	}
	/**
	 * Each lifecycle override reports to the tracing agent first and then calls super.
	 */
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
