/*
 * Shows the result of cancelling a fund trade order and lets the user retry or go back. initUI
 * binds the views, wires both buttons to one listener and shows a progress bar. Both initData and
 * reloadData call loadData, which reads the FundModel and password from the intent extras, builds
 * the cancel command and sends it through CommandCenter. The command's result listener posts a
 * success or error message to the handler, which hides the progress bar and fills in the views.
 * The button listener later reuses the FundModel kept by loadData.
 */
package com.sina.financefund.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.sina.financefund.model.FundModel;

@NBSInstrumented
public class TradeStatusActivity extends FundBaseActivity implements TraceFieldInterface {
	/**
	 * One listener instance serves both buttons. initUI creates it before calling addOnClick, so
	 * the buttons receive a non-null listener.
	 */
	private MyOnclick myOnclick;
	private ImageView cancle_img;
	private TextView cancle_title;
	private TextView cancle_msg;
	private Button re_cancle_trade;
	private Button back_my_fund;
	
	/**
	 * Message codes the handler switches on. The result listener and the send-failure path both
	 * post them.
	 */
	private static final int CANCLE_SUCCESS = 101;
	private static final int CANCLE_ERROR = 102;
	/**
	 * Set by loadData from the intent extras, then handed to the confirm screen when the user taps
	 * retry.
	 */
	private FundModel fundModel;
	
	/**
	 * Result messages are handled on the looper of the thread that created the activity, where the
	 * views live. msg.obj carries the text to show.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CANCLE_SUCCESS:
					dismissProgressBar();
					String result = (String) msg.obj;
					// Both outcomes reveal the content container before filling it.
					findViewById(R.id.content_parent).setVisibility(View.VISIBLE);
					cancle_msg.setText(result);
					re_cancle_trade.setVisibility(View.GONE);
					// With the retry button gone, the back button takes over its top margin so it
					// sits where the retry button was. For example, a retry margin of 24 px gives
					// the back button 24 px.
					LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) back_my_fund.getLayoutParams();
					LinearLayout.LayoutParams paramre=(LinearLayout.LayoutParams) re_cancle_trade.getLayoutParams();
					params.topMargin=paramre.topMargin;
					back_my_fund.setLayoutParams(params);
					break;
				case CANCLE_ERROR:
					findViewById(R.id.content_parent).setVisibility(View.VISIBLE);
					
					String msgs= (String) msg.obj;
					// On failure the retry button stays, and the icon and title switch to their
					// error variants.
					cancle_img.setImageResource(R.drawable.cancle_trade_error);
					cancle_title.setText(R.string.tv_cancle_order_error_msg);
					cancle_msg.setText(msgs);
					dismissProgressBar();
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.cancle_order_status);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_cancle_trade_order);
		myOnclick = new MyOnclick();
		cancle_img=(ImageView) findViewById(R.id.cancle_img);
		cancle_title=(TextView) findViewById(R.id.cancle_title);
		cancle_msg=(TextView) findViewById(R.id.cancle_msg);
		re_cancle_trade=(Button) findViewById(R.id.re_cancle_trade);
		back_my_fund=(Button) findViewById(R.id.back_my_fund);
		addOnClick(re_cancle_trade);
		addOnClick(back_my_fund);
		// The spinner stays up until the handler processes a success or error message.
		showProgressBar();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		loadData(true);
	}

	@Override
	public void reloadData() {
		loadData(false);
	}
	
	/**
	 * When the intent has no extras, nothing is sent and the progress bar shown in initUI stays on
	 * screen.
	 */
	private void loadData(boolean isInit) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fundModel = (FundModel) bundle.getSerializable("data");
			String passwd = bundle.getString("passwd");
			// Arguments are apply serial, trade account, password and cancel flag, in that order.
			// All are read from the FundModel stored under "data" and the "passwd" extra.
			Command cancleCmd = Command.create(
					"/finacefund/ITradeRecordMoudle/cancleRecord", this,
					fundModel.getApplyserial(),fundModel.getTradeacco(),passwd,fundModel.getCancelflag());
			cancleCmd.addOnCommandResultListener(new Command.OnCommandResultListener() {

				@Override
				public void onCommandResult(CommandResult result) {
					// Success passes getResult() as the text and Failed passes the error's reason.
					// Both reach the handler as msg.obj.
					CommandResult.ResultType resultType = result.getResultType();
					switch (resultType) {
						case Success:
							Message msg = handler.obtainMessage(CANCLE_SUCCESS);
							msg.obj = result.getResult();
							msg.sendToTarget();
							break;
						case Failed:
							Message msgerror = handler.obtainMessage(CANCLE_ERROR);
							msgerror.obj = result.getError().reason;
							msgerror.sendToTarget();
							break;
						default:
							handler.obtainMessage(69890).sendToTarget();
							break;
					}
				}
			});
			// If sending throws, the exception is printed and an error message goes to the handler.
			try {
				CommandCenter.getInstance().sendCommand(cancleCmd);
			} catch (TTException e) {
				e.printStackTrace();
				handler.obtainMessage(CANCLE_ERROR, e.getMessage()).sendToTarget();
			}
		}

	}
	
	
	@NBSInstrumented
	private class MyOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			int vid = v.getId();
			// Retry reopens the confirm screen with the same FundModel under "fund". CLEAR_TOP
			// finishes any activities above an existing instance of that screen.
			if (vid == R.id.re_cancle_trade) {
				Intent intent=new Intent(TradeStatusActivity.this, TradeConfirmActivity.class);
				Bundle bundle=new Bundle();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bundle.putSerializable("fund", fundModel);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else if (vid==R.id.back_my_fund) {
				// Back returns to the main fund screen, also clearing whatever sits above it in
				// the task.
				Intent intent=new Intent(TradeStatusActivity.this, FundMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	/**
	 * Both overloads attach the shared listener; the id form looks the view up first.
	 */
	private void addOnClick(int vid){
		findViewById(vid).setOnClickListener(myOnclick);
	}
	private void addOnClick(View view){
		view.setOnClickListener(myOnclick);
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook reports its event to the tracing agent before handing on to the
		// superclass.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
