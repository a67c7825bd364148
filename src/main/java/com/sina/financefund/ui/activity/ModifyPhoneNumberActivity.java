/*
 * Runs the change-phone-number screen, where the user enters a new number, requests a code by SMS
 * and then confirms with that code. Each server call is a Command whose result listener stores its
 * text in a result field and then posts a message code to the handler. The handler runs on the
 * main thread and shows toasts, starts or ends the 60-second resend countdown, or closes the
 * screens on success. The countdown runs on a single-thread scheduled executor that only posts
 * TIME ticks. The seconds counter is changed only by the handler.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sina.financefund.log.Log;
import com.sina.financefund.util.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * app 修改手机号码页面
 * 
 */
@NBSInstrumented
public class ModifyPhoneNumberActivity extends FundBaseActivity implements
		View.OnClickListener,TraceFieldInterface {

	/**
	 * Countdown length in seconds. refreshCaptchaUI copies it into time each time a code is sent.
	 */
	private static final int DEFAULT_TIME = 60;
	/**
	 * refreshCaptchaUI replaces this executor for each new code, because a shut-down executor
	 * cannot be scheduled again. It is shut down when the countdown ends and in onDestroy.
	 */
	private ScheduledExecutorService service = Executors
			.newSingleThreadScheduledExecutor();
	/**
	 * Seconds left before the code can be requested again. It is decremented only inside
	 * handleMessage, so it is read and written on one thread.
	 */
	private int time = DEFAULT_TIME;
	private EditText mNewPhoneNumberEditText;
	private EditText mCaptchaCodeEditText;
	private ImageView mNumberClearImageView;
	private TextView mGetCaptchaCodeTextView;
	private TextView mGetCaptchaTimeTextView;
	private Button mConfirmButton;
	/**
	 * Values for Message.what. Each listener sets its result string first and then posts the
	 * matching code, so the handler always reads the text for that outcome.
	 */
	private static final int TIME = 1;
	private static final int GET_CAPTCHA_CODE_SUCC = 2;
	private static final int GET_CAPTCHA_CODE_FAIL = 3;
	private static final int MODIFY_PHONE_NUMBER_SUCC = 4;
	private static final int MODIFY_PHONE_NUMBER_FAIL = 5;
	private static final int VERIFY_CAPTCHA_CODE_SUCC = 6;
	private static final int VERIFY_CAPTCHA_CODE_FAIL = 7;
	private String newPhoneNumber;
	private String captchaCode;
	/**
	 * Text for the failure toast. It comes from the command error or from a TTException message.
	 */
	private String getCaptchaResult;
	private String verifyCaptchaResult;
	private String modifyPhoneNumberResult;
	// 原手机号
	private String old_phone;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so view updates here are allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME:
				// A worked example: refreshCaptchaUI shows 60. The ticks at 1 to 60 seconds show
				// 59 down to 0. The tick at 61 seconds sees time at 0, brings back the "get code
				// again" link and stops the executor so no more ticks arrive.
				if (time <= 0) {
					// reset
					mGetCaptchaCodeTextView.setVisibility(View.VISIBLE);
					mGetCaptchaCodeTextView
							.setText(R.string.tv_phone_get_code_again);
					mGetCaptchaTimeTextView.setVisibility(View.GONE);
					if (!service.isShutdown() || !service.isTerminated()) {
						service.shutdownNow();
					}
				} else {
					// 倒计时
					mGetCaptchaTimeTextView.setText(getString(
							R.string.tv_wait_time, "" + (--time)));
				}
				break;
			case GET_CAPTCHA_CODE_SUCC:
				refreshCaptchaUI();
				break;
			case GET_CAPTCHA_CODE_FAIL:
				ToastUtil.makeToast(ModifyPhoneNumberActivity.this,
						getCaptchaResult);
				break;

			case MODIFY_PHONE_NUMBER_SUCC:
				ToastUtil.makeToast(ModifyPhoneNumberActivity.this,
						modifyPhoneNumberResult);
				// On success the earlier verify screen is closed as well as this one, so the user
				// does not land back on it.
				Abase.getActManager().finishActivity(
						VerifyPhoneNumberActivity.class);
				finish();
				break;
			case MODIFY_PHONE_NUMBER_FAIL:
				ToastUtil.makeToast(ModifyPhoneNumberActivity.this,
						modifyPhoneNumberResult);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_phone_number);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_modify_phone_number_detail);
		// The views must be bound before their listeners are attached.
		initView();
		setViewListener();
	}

	private void initView() {
		mNewPhoneNumberEditText = (EditText) findViewById(R.id.et_new_phone_number);
		mCaptchaCodeEditText = (EditText) findViewById(R.id.et_captcha_code);
		mNumberClearImageView = (ImageView) findViewById(R.id.iv_new_phone_number_clear);
		mGetCaptchaCodeTextView = (TextView) findViewById(R.id.tv_get_phone_code);
		mGetCaptchaTimeTextView = (TextView) findViewById(R.id.tv_get_phone_time);

		mConfirmButton = (Button) findViewById(R.id.btn_confirm);
	}

	private void setViewListener() {
		mNewPhoneNumberEditText.addTextChangedListener(watcher);
		mCaptchaCodeEditText.addTextChangedListener(watcher);
		mNumberClearImageView.setOnClickListener(this);
		mGetCaptchaCodeTextView.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// One watcher serves both fields, so s is whichever field changed and both fields are
			// read again. For example, with number "138..." and an empty code, the button stays
			// grey and unclickable. Typing one code digit enables it.
			if (0 < s.length()
					&& !mNewPhoneNumberEditText.getText().toString()
							.equals("") && !mCaptchaCodeEditText.getText().toString().equals("")) {
				mConfirmButton.setClickable(true);
				mConfirmButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_focused_shape));
			} else {
				mConfirmButton.setClickable(false);
				mConfirmButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_grey_shape));
			}
		}

	};

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// old_phone stays null when the extra is missing. onClick then skips the same-number
			// check.
			old_phone = intent.getStringExtra("old_phone");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, not only Up, also closes the verify screen before the default handling
		// runs.
		Abase.getActManager().finishActivity(
				VerifyPhoneNumberActivity.class);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the executor here keeps ticks from being posted to the handler after the views
		// are gone.
		if (!service.isShutdown() || !service.isTerminated()) {
			service.shutdownNow();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.iv_new_phone_number_clear:
        	mNewPhoneNumberEditText.setText("");
        	break;
        case R.id.tv_get_phone_code:
        	newPhoneNumber = mNewPhoneNumberEditText.getText().toString();
        	// The same-number check runs only when the old number is known. An equal number gets a
        	// toast and no request. Other values, including an empty string, go straight to
        	// getCaptchaCode.
        	if (!TextUtils.isEmpty(old_phone)) {
        		if (old_phone.equals(newPhoneNumber))
        		{
        			ToastUtil.makeToast(ModifyPhoneNumberActivity.this, "号码没有变化!");
        			break;
        		}
			}
        	getCaptchaCode();
        	break;
        case R.id.btn_confirm:
        	// The values are read when the button is tapped, so modifyPhoneNumber sends the
        	// current text, not the text at the time the code was requested.
        	newPhoneNumber = mNewPhoneNumberEditText.getText().toString();
        	captchaCode = mCaptchaCodeEditText.getText().toString();
        	modifyPhoneNumber();
        	break;
        }
        NBSEventTraceEngine.onClickEventExit();
	}

	private void refreshCaptchaUI() {
		Log.i(TAG, "refreshCaptchaUI");
		// Resetting to DEFAULT_TIME before the first tick makes every successful request start a
		// full 60-second wait.
		time = DEFAULT_TIME;
		mGetCaptchaCodeTextView.setVisibility(View.GONE);
		mGetCaptchaTimeTextView.setVisibility(View.VISIBLE);
		mGetCaptchaTimeTextView.setText(getString(R.string.tv_wait_time, ""
				+ time));
		// Stopping the previous executor before starting a new one keeps a second successful
		// request from adding a second tick stream that would count down twice as fast.
		if (!service.isShutdown()) {
			service.shutdownNow();
		}
		service = Executors.newSingleThreadScheduledExecutor();
		service.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				// This runs on the executor thread and only posts a message. The handler ignores
				// arg1 and arg2.
				handler.obtainMessage(TIME, 1, 1).sendToTarget();
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	// 获取验证码
	private void getCaptchaCode() {
		Log.i(TAG, "getCaptchaCode");
		// Builds the request for a code sent to newPhoneNumber, passing the route path, this
		// activity and the literal arguments shown.
		Command command = Command.create(
				"/finacefund/IUserModule/getPhoneCode", this,
				1, newPhoneNumber, 0);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				case Success:
					// The result is stored before the message is sent, because the handler reads
					// the field, not the message.
					getCaptchaResult = (String) result.getResult();
					Log.i(TAG, "getCaptchaResult is " + getCaptchaResult);
					Message msg = new Message();
					msg.what = GET_CAPTCHA_CODE_SUCC;
					handler.sendMessage(msg);
					break;
				case Failed:
					getCaptchaResult = result.getError().getMessage();
					Message msg2 = new Message();
					msg2.what = GET_CAPTCHA_CODE_FAIL;
					handler.sendMessage(msg2);
					Log.i(TAG, "getCaptchaResult is " + getCaptchaResult);
					break;
				default:
					break;
				}
			}
		});
		// A TTException is logged and reported to the user through the failure message.
		try {
			CommandCenter.getInstance().sendCommand(command);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
			getCaptchaResult = e.getMessage();
			handler.sendEmptyMessage(GET_CAPTCHA_CODE_FAIL);
		}
	}

	// 验证 验证码
	private void verifyCaptchaCode() {
		Log.i(TAG, "verifyCaptchaCode");
		Command command = Command.create(
				"/finacefund/IUserModule/verifyPhoneCode", this,
				newPhoneNumber, captchaCode,
				5);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				case Success:
					verifyCaptchaResult = (String) result.getResult();
					Log.i(TAG, "Success verifyCaptchaResult is "
							+ verifyCaptchaResult);
					Message msg = new Message();
					msg.what = VERIFY_CAPTCHA_CODE_SUCC;
					handler.sendMessage(msg);
					break;
				case Failed:
					verifyCaptchaResult = result.getError().getMessage();
					Message msg2 = new Message();
					msg2.what = VERIFY_CAPTCHA_CODE_FAIL;
					handler.sendMessage(msg2);
					Log.i(TAG, "Failed verifyCaptchaResult is "
							+ verifyCaptchaResult);
					break;
				default:
					break;
				}
			}
		});
		try {
			// Here a TTException is only logged. No message is posted, so the user sees nothing.
			CommandCenter.getInstance().sendCommand(command);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	// 修改手机号码
	private void modifyPhoneNumber() {
		Log.i(TAG, "getCaptchaCode");
		// Sends the new number together with the code the user typed. The server reply text
		// becomes the toast for either outcome.
		Command command = Command.create(
				"/finacefund/IUserModule/modifyPhoneNumber", this,
				newPhoneNumber, captchaCode);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				case Success:
					modifyPhoneNumberResult = (String) result.getResult();
					Log.i(TAG, "modifyPhoneNumberResult is "
							+ modifyPhoneNumberResult);
					Message msg = new Message();
					msg.what = MODIFY_PHONE_NUMBER_SUCC;
					handler.sendMessage(msg);
					break;
				case Failed:
					modifyPhoneNumberResult = result.getError().getMessage();
					Log.i(TAG, "modifyPhoneNumberResult is "
							+ modifyPhoneNumberResult);
					Message msg2 = new Message();
					msg2.what = MODIFY_PHONE_NUMBER_FAIL;
					handler.sendMessage(msg2);
					break;
				default:
					break;
				}
			}
		});
		try {
			CommandCenter.getInstance().sendCommand(command);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
			// Sending the command failed, so the exception text is shown through the same failure
			// toast a server error would use.
			modifyPhoneNumberResult = e.getMessage();
			handler.sendEmptyMessage(MODIFY_PHONE_NUMBER_FAIL);
		}
	}

	@Override
	public void reloadData() {
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		// Each lifecycle hook reports the event to the tracing engine before running the
		// superclass code.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}
	@Override
	public void onPostResume()
	{
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}
	@Override
	public void onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}
	@Override
	public void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
