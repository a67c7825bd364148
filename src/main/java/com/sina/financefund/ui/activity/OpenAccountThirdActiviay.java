/*
 * Runs the bank-card verification step of account opening. It shows the card details passed in the
 * launching intent, runs a resend countdown, asks the server to send an SMS code, and then submits
 * the typed code for checking. Each request is a Command sent through CommandCenter, and its
 * result listener stores data in fields (bakdata, checkResult) before posting a message to
 * handler, which changes the UI and picks the next screen. The countdown posts a TIME message to
 * handler once per second from a single-thread scheduled executor. Once a code is accepted, the
 * stored add_bank flag decides between registering the card through toSetTradePwd and opening
 * password setup; both paths clear the cached account-opening preferences.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.util.SharedPreferencesUtil;
import com.sina.financefund.util.ToastUtil;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class OpenAccountThirdActiviay extends FundBaseActivity implements TraceFieldInterface {
	private Context context = this;
	private TextView get_phone_code, time_phone_code;
	private Button make_sure;
	private EditText phonecode;
	private LinearLayout ll_name_id_vroot;
	private String p_no, c_no;
	private String card_num, input_phone;
	private MyBankCardModel bank;
	private MyOnclick myOnclick;
	/**
	 * TIME is the message code for countdown ticks, and DEFAULT_TIME is the number of seconds the
	 * resend button stays hidden.
	 */
	private static final int TIME = 1;
	private static final int SEND_CODE_SUCC = 0x100;
	private static final int SEND_CODE_ERR = 0x101;
	private static final int DEFAULT_TIME = 60;
	/**
	 * timeGo replaces this executor each time it runs, and onDestroy shuts it down.
	 */
	private ScheduledExecutorService service = Executors
	        .newSingleThreadScheduledExecutor();
	/**
	 * Holds the seconds left in the countdown; only handleMessage decrements it, and timeGo resets
	 * it.
	 */
	private int time = DEFAULT_TIME;

	/**
	 * Holds the serials that verification sends under the keys accoreqserial and otherserial. It
	 * starts as OpenAccountBankCardAuthActivity's static map and is replaced by the send-code
	 * result.
	 */
	private HashMap<String,String> bakdata;
	/**
	 * Set by the verify listener: the server result on success, where "0" means accepted, or the
	 * error message on failure.
	 */
	private String checkResult;

	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.open_account_thrid_layout);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_bank_card_valid);
		phonecode = (EditText) findViewById(R.id.phone_edit);
		get_phone_code = (TextView) findViewById(R.id.get_phone_code);
		time_phone_code = (TextView) findViewById(R.id.get_phone_time);
		ll_name_id_vroot = (LinearLayout) findViewById(R.id.ll_name_id_vroot);
		make_sure = (Button) findViewById(R.id.make_sure);
		myOnclick = new MyOnclick();
		addOnClick(get_phone_code);
		addOnClick(make_sure);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		bakdata = OpenAccountBankCardAuthActivity.bakdata;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			p_no = bundle.getString("p_no");
			c_no = bundle.getString("c_no");
			card_num = bundle.getString("card_num");
			input_phone = bundle.getString("input_phone");
			bank = (MyBankCardModel) bundle.getSerializable("bank");
			// Starts the countdown on entry, so the send button stays hidden for the first
			// DEFAULT_TIME seconds.
			timeGo();
			if (!TextUtils.isEmpty(bundle.getString("name"))
			        && !TextUtils.isEmpty(bundle.getString("id"))) {
				ll_name_id_vroot.setVisibility(View.VISIBLE);
				( (TextView) findViewById(R.id.tv_openact_name))
				        .setText(bundle.getString("name"));
				( (TextView) findViewById(R.id.tv_openact_id_cardm))
				        .setText(bundle.getString("id"));
			} else {
				ll_name_id_vroot.setVisibility(View.GONE);
			}
			( (TextView) findViewById(R.id.tv_openact_card_bank))
			        .setText(bank.getBankname());
			// Masks the middle of the number. For "1111222233334444" (16 digits, longer than 12),
			// it keeps the first 4 digits and everything from index 12 on, giving
			// "1111********4444".
			String temp = card_num.replace(" ", "");
			if (temp.length() > 12) {
				temp = temp.substring(0, 4)
				        + "********"
				        + temp.substring(12,temp.length());
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < temp.length(); i++) {
				// Inserts a space before indexes 4, 8 and 12 only, so the masked example shows as
				// "1111 **** **** 4444", and any tail after index 12 stays unbroken.
				if (i % 4 == 0 && i != 0 && i <= 12) {
					sb.append(" ");
				}
				sb.append(temp.charAt(i));
			}
			( (TextView) findViewById(R.id.tv_openact_card_num)).setText(sb
			        .toString());
		}
	}

	/**
	 * 获取验证码
	 */
	private void getPhoneCode(String phone) {
		// The card number is sent with its spaces removed, followed by the bank serial, capital
		// mode, phone and the p_no/c_no values from the intent.
		Command command = Command.create(
		        "/finacefund/IUserModule/toGetBankPhoneCode", this,
		        card_num.replace(" ", ""), bank.getBankserial(),
		        bank.getCapitalmode(), input_phone, p_no, c_no);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch(resultType){
				case Success:
					// The returned map replaces bakdata, so a later verification uses the serials
					// from the latest send.
					bakdata = (HashMap<String,String>)result.getResult();
					Message msg = new Message();
					msg.what = SEND_CODE_SUCC;
					handler.sendMessage(msg);break;
				case Failed:
					Message msg1 = new Message();
					msg1.obj = result.getError().getMessage();
					msg1.what = SEND_CODE_ERR;
					handler.sendMessage(msg1);break;
				default:
					break;
				}
			}
		});
		// If sending throws, the error is only logged and no message is posted, so the screen
		// stays as it was.
		try {
			CommandCenter.getInstance().sendCommand(command);
		}catch (TTException e) {
			e.printStackTrace();
			com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 校验验证码
	 */
	private void checkPhoneCode() {
		// While bakdata is empty, pressing confirm does nothing, not even a toast.
		if (!bakdata.isEmpty()) {
			if(TextUtils.isEmpty(phonecode.getText().toString())){
				ToastUtil.makeToast(context, "请输入验证码！");
			}else{
				// The progress bar opened here is dismissed by the 69889 or 69890 handler case.
				if (!isShowingProgressBar()) {
					showProgressBar();
				}
				Command command = Command.create(
				        "/finacefund/IUserModule/toBankVerifyCode", this,phonecode.getText()
				                .toString(), bakdata.get("accoreqserial"),
				        bakdata.get("otherserial"));
				command.addOnCommandResultListener(new Command.OnCommandResultListener() {
					@Override
					public void onCommandResult(CommandResult result) {
						CommandResult.ResultType resultType = result.getResultType();
						switch(resultType){
						case Success:
							checkResult = (String)result.getResult();
							Message msg = new Message();
							msg.what = 69889;
							handler.sendMessage(msg);break;
						case Failed:
							// The failure message carries no obj, so handler shows checkResult
							// instead.
							checkResult = result.getError().getMessage();
							Message msg1 = new Message();
							msg1.what = 69890;
							handler.sendMessage(msg1);break;
						default:
							break;
						}
					}
				});
				try {
					CommandCenter.getInstance().sendCommand(command);
				} catch (TTException e) {
					e.printStackTrace();
					com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	//设置交易密码
	private void toSetTradePwd(){
		if (!isShowingProgressBar()) {
			showProgressBar();
		}
		// Sends the toMeropenacco command with a single empty argument; success leads to handler
		// case 2457.
		Command command = Command.create("/finacefund/IUserModule/toMeropenacco", this, "");
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch(resultType){
					case Success:
						handler.sendEmptyMessage(2457);break;
					case Failed:
						String msg = result.getError().getMessage();
						// A blank server error is replaced by a generic network-error text, so the
						// toast is never empty.
						if(TextUtils.isEmpty(msg)){
							msg = "网络错误，请重试！";
						}
						Message message = new Message();
						message.what = 2456;
						message.obj = msg;
						handler.sendMessage(message);break;
					default:
						break;
				}
			}
		});
		try {
			CommandCenter.getInstance().sendCommand(command);
		} catch (TTException e) {
			e.printStackTrace();
			com.sina.financefund.log.Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Every command result reaches the UI through this handler, and each case matches a code
	 * posted by one of the listeners or the countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIME:
					// Starting from 60, ticks show 59 down to 0; the next tick finds time at 0,
					// brings back the send button and stops the executor.
					if (time <= 0) {
						get_phone_code.setVisibility(View.VISIBLE);
						time_phone_code.setVisibility(View.GONE);
						if (!(service.isShutdown() && service.isTerminated())) {
							service.shutdownNow();
						}
					}else{
						// The pre-decrement means the first tick, one second after timeGo, shows
						// DEFAULT_TIME − 1.
						time_phone_code.setText(getString(R.string.tv_wait_time,(""+(--time))));
					}
					break;
				case 2456:
					if (isShowingProgressBar()) {
						dismissProgressBar();
					}
					ToastUtil.makeToast(getApplicationContext(),(String) msg.obj);
					break;
				case 69890:
					if (isShowingProgressBar()) {
						dismissProgressBar();
					}
					// msg.obj is checked first, then checkResult, then a generic text, so some
					// message is always shown.
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						ToastUtil.makeToast(getApplicationContext(),msg.obj.toString());
					}else if(!TextUtils.isEmpty(checkResult)){
						ToastUtil.makeToast(getApplicationContext(),checkResult);
					}else{
						ToastUtil.makeToast(getApplicationContext(),"网络错误，请重试！");
					}break;
				case SEND_CODE_SUCC:
					timeGo();
					ToastUtil.makeToast(context, "验证码发送成功，请查收！");break;
				case SEND_CODE_ERR:
					if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
						ToastUtil.makeToast(getApplicationContext(), "验证码发送失败，请重试！");
					}else{
						ToastUtil.makeToast(getApplicationContext(),msg.obj.toString());
					}break;
				case 69889:
					if (isShowingProgressBar()) {
						dismissProgressBar();
					}
					// Only the exact result "0" counts as accepted; any other value, including an
					// empty one, gives the network-error toast.
					if(!TextUtils.isEmpty(checkResult) && "0".equals(checkResult)){
						// The flag is read with a default of false, so when it was never stored
						// the flow opens the password setup screen.
						if((Boolean)SharedPreferencesUtil.getParam(context,"add_bank",false)){
							toSetTradePwd();//去设置交易密码
						}else{
							startActivity(new Intent(context,OpenAccountSetPasswdActivity.class));
							clearOpenAccountBankCardData();
							closeCurrentActivity();
						}
					}else{
						ToastUtil.makeToast(getApplicationContext(),"网络错误，请重试！");
					}break;
				case 2457:
					// Closes the auth screen and any open bank-card list, then starts a fresh
					// MyBankCardsActivity so the list is reloaded, and finally closes this screen.
					clearOpenAccountBankCardData();
					ToastUtil.makeToast(getApplicationContext(),"新增银行卡成功！");
					Abase.getActManager().finishActivity(OpenAccountBankCardAuthActivity.class);
					Abase.getActManager().finishActivity(MyBankCardsActivity.class);
					startActivity(new Intent(context,MyBankCardsActivity.class));
					Abase.getActManager().finishActivity(OpenAccountThirdActiviay.class);
					break;
				default:
					break;
			}
		}
	};


   /**
    * Resets the cached account-opening keys to empty and add_bank to false, so the next card flow
    * does not reuse old values.
    */
   private void clearOpenAccountBankCardData() {
	   SharedPreferencesUtil.setParam(context,"knab_cache","");
	   SharedPreferencesUtil.setParam(context,"knab_cache2","");
	   SharedPreferencesUtil.setParam(context,"knab_cache1","");
	   SharedPreferencesUtil.setParam(context,"pro_no","");
	   SharedPreferencesUtil.setParam(context,"city_no","");
	   SharedPreferencesUtil.setParam(context,"add_bank",false);
   }

   /**
    * Each finish sits in its own try block, so if the auth screen fails to close, this screen
    * still closes.
    */
   private void closeCurrentActivity() {
	   try {
		   Abase.getActManager().finishActivity(OpenAccountBankCardAuthActivity.class);
	   } catch (Throwable e) {
	   }
	   try {
		   Abase.getActManager().finishActivity(OpenAccountThirdActiviay.class);
	   } catch (Throwable e) {
	   }
   }

	private void timeGo(){
		time = DEFAULT_TIME;
		get_phone_code.setVisibility(View.GONE);
		time_phone_code.setVisibility(View.VISIBLE);
		time_phone_code.setText(getString(R.string.tv_wait_time,(""+time)));
		// Any running countdown is stopped, and since a shut-down executor rejects new tasks, a
		// new one is created before scheduling.
		if (!service.isShutdown()) {
			service.shutdownNow();
		}
		// Drops ticks already queued by the old executor, so they cannot decrement the new
		// countdown.
		handler.removeMessages(TIME);
		service = Executors.newSingleThreadScheduledExecutor();
		service.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// handleMessage reads only the what code of this message.
				handler.obtainMessage(TIME, 1, 1).sendToTarget();
			}
		}, 1, 1, TimeUnit.SECONDS);
	};

	private void addOnClick(int vId) {
		findViewById(vId).setOnClickListener(myOnclick);
	}

	private void addOnClick(View v) {
		v.setOnClickListener(myOnclick);
	};

	@NBSInstrumented
	private class MyOnclick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The tracing enter and exit calls wrap the dispatch, so each click is recorded as a
			// single event.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			int id = view.getId();
			if (id == R.id.get_phone_code) {
				// The countdown restarts at once on click, and again when handler receives
				// SEND_CODE_SUCC.
				getPhoneCode(input_phone);
				timeGo();
			} else if (id == R.id.make_sure) {
				checkPhoneCode();
			}
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle override reports the event to the tracing agent before calling super.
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

	@Override
	public void onDestroy() {
		// Stops the executor and removes queued ticks, so the countdown does not touch this
		// screen's views after it is destroyed.
		service.shutdownNow();
		handler.removeMessages(TIME);
		super.onDestroy();
	}

}
