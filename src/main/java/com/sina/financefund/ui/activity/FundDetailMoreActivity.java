/*
 * Shows a fund's profile and its managers. initData reads the fundcode, fundtype and fundrisk
 * extras, and only a non-empty code leads loadData to send a getFundManagerDetail command. The
 * listener stores the VFundManagerModel in data and posts 69889, or posts 69890 with the error
 * message. handleMessage fills the text fields, showing "---" for empty values, and adds one
 * FundManagerDetailView per manager, while failures show a toast. Type and risk text come from the
 * intent rather than from the response.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.sina.financefund.model.FundManagerModel;
import com.sina.financefund.model.VFundManagerModel;
import com.sina.financefund.ui.view.FundManagerDetailView;
import com.sina.financefund.util.DateUtils;
import com.sina.financefund.util.ToastUtil;

import java.util.List;

@NBSInstrumented
public class FundDetailMoreActivity extends FundBaseActivity implements TraceFieldInterface {
	private Context context= this;
	private LinearLayout ll_mrootLayout;
	private TextView tv_funddetail_manager;
	private TextView tv_funddetail_jcrop;
	private TextView tv_funddetail_mcrop;
	private TextView tv_funddetail_scale;
	private TextView tv_funddetail_ftime;
	private TextView tv_funddetail_risktype;
	private TextView tv_funddetail_type;
	private TextView tv_funddetail_fullname;
	private LinearLayout ll_funddetail_manager_title_root;
	/**
	 * Taken from the intent and shown as given once a load succeeds.
	 */
	private String fundtype;
	private String fundrisk;
	/**
	 * Written by the command listener before 69889 is posted, and read in handleMessage.
	 */
	private VFundManagerModel data;
	private String symbol;
	@SuppressLint("HandlerLeak")
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// If data is null, the views keep their layout defaults, but the progress bar is still
			// dismissed.
			case 69889:
				if(data!= null){
					tv_funddetail_fullname.setText(TextUtils.isEmpty(data.getJjqc())?"---":data.getJjqc());
					tv_funddetail_type.setText(fundtype);
					tv_funddetail_risktype.setText(fundrisk);
					// The formatted date is computed twice: once for the empty test and once for
					// display.
					tv_funddetail_ftime.setText(TextUtils.isEmpty(DateUtils.format2Y_M_D(data.getClrq()))?"---":DateUtils.format2Y_M_D(data.getClrq()));
					// The 亿元 unit is appended only when a scale value is present.
					tv_funddetail_scale.setText(TextUtils.isEmpty(data.getJjgm())?"---":data.getJjgm()+" 亿元");
					tv_funddetail_mcrop.setText(TextUtils.isEmpty(data.getGlr())?"---":data.getGlr());
					tv_funddetail_jcrop.setText(TextUtils.isEmpty(data.getTgr())?"---":data.getTgr());
					List<FundManagerModel> managerlist = data.getJjjl();
					// Names are joined with two spaces each, so managers A and B give "A  B  ".
					// Null entries are skipped, and if every entry is null the text falls back to
					// "--". A null or empty list hides the whole manager title block instead.
					if(managerlist!=null && managerlist.size()>0){
						StringBuffer mnames= new StringBuffer();
						for (int i = 0; i < managerlist.size(); i++) {
							FundManagerModel fmModel=managerlist.get(i);
							if (fmModel!=null) {
								mnames.append(fmModel.getName()+"  ");
								ll_mrootLayout.addView(new FundManagerDetailView(context, fmModel.getName(), fmModel.getSrdate(), fmModel.getResume()));
							}
						}
						tv_funddetail_manager.setText(TextUtils.isEmpty(mnames.toString())?"--":mnames.toString());
					}else{
						ll_funddetail_manager_title_root.setVisibility(View.GONE);
					}
				}
				if(isShowingProgressBar()){
					dismissProgressBar();
				}
				break;
			case 69890:
				// A non-empty error message is toasted as is, and anything else gets the generic
				// failure text.
				if(msg.obj!=null&&!TextUtils.isEmpty(msg.obj.toString())){
					ToastUtil.makeToast(context, msg.obj.toString());
				}else{
					ToastUtil.makeToast(context, "数据获取失败！");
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
		setContentView(R.layout.activity_fund_detail_more);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("基金信息");
		ll_mrootLayout=(LinearLayout) findViewById(R.id.ll_funddetail_managerroot);
		tv_funddetail_manager= (TextView) findViewById(R.id.tv_funddetail_manager);
		tv_funddetail_jcrop= (TextView) findViewById(R.id.tv_funddetail_jcrop);
		tv_funddetail_mcrop= (TextView) findViewById(R.id.tv_funddetail_mcrop);
		tv_funddetail_scale= (TextView) findViewById(R.id.tv_funddetail_scale);
		tv_funddetail_ftime= (TextView) findViewById(R.id.tv_funddetail_ftime);
		tv_funddetail_risktype= (TextView) findViewById(R.id.tv_funddetail_risktype);
		tv_funddetail_type= (TextView) findViewById(R.id.tv_funddetail_type);
		tv_funddetail_fullname= (TextView) findViewById(R.id.tv_funddetail_fullname);
		ll_funddetail_manager_title_root= (LinearLayout) findViewById(R.id.ll_funddetail_manager_title_root);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent!=null) {
			symbol= intent.getStringExtra("fundcode");
			fundtype=intent.getStringExtra("fundtype");
			fundrisk = intent.getStringExtra("fundrisk");
		}
		// Without a fund code, no request is sent and the fields keep their layout defaults.
		if (!TextUtils.isEmpty(symbol)) {
			loadData(true);
		}
	}
	private void loadData(boolean showProgress) {
		if(showProgress){
			showProgressBar();
		}
		Command cmd = Command.create("/finacefund/IApiModule/getFundManagerDetail", this, symbol);
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType type= result.getResultType();
				switch (type) {
				case Success:
					data = (VFundManagerModel) result.getResult();
					Message msg= new Message();
					msg.what= 69889;
					handler.sendMessage(msg);
					break;
				case Failed:
					Message msg2= new Message();
					msg2.obj=result.getError().getMessage();
					msg2.what= 69890;
					handler.sendMessage(msg2);
					break;
				}
			}
		});
		// A TTException caught here is only logged. Unlike the listener's failure path, it posts
		// no handler message.
		try {
			CommandCenter.getInstance().sendCommand(cmd);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}
	@Override
	public void reloadData() {
		// This uses the same code guard as initData but loads without a progress bar.
		if (!TextUtils.isEmpty(symbol)) {
			loadData(false);
		}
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
