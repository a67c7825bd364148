/*
 * Runs the screen where the user sets a new trade password by typing it twice. The confirm button
 * is enabled only while both fields have text. Tapping it sends both values to the modifyTradePwd
 * command. The listener stores the reply text and posts a success or failure code to a main-thread
 * handler, which shows it as a toast. On success, processActivity reads a saved preference naming
 * the screen that started the flow, and uses it to choose which screens to close and whether to
 * open lock setup next.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.sina.financefund.util.LockPatternPreferenceUtil;
import com.sina.financefund.util.ToastUtil;

/**
 * 
 * app 修改交易密码页面
 * 
 */
@NBSInstrumented
public class ModifyTradePasswordActivity extends FundBaseActivity implements
		View.OnClickListener,TraceFieldInterface {

	/**
	 * Values for Message.what, set by the command listener and read by the handler.
	 */
	private static final int MODIFY_TRADE_PWD_SUCC = 1;
	private static final int MODIFY_TRADE_PWD_FAIL = 2;
	private EditText mNewPwdEditText;
	private EditText mConfirmNewPwdEditText;
	private TextView mPwdErrorTextView;
	private ImageView mNewPwdClearImageView;
	private ImageView mConfirmNewPwdClearImageView;
	private Button mConfirmButton;
	private String newPwd;
	private String verifyPwd;
	/**
	 * Reply or error text shown by the handler's toast. It is written before the message is
	 * posted.
	 */
	private String modifyResult;

	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_trade_password);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_verify_password);
		initView();
		setViewListener();
	}

	private void initView() {
		mNewPwdEditText = (EditText) findViewById(R.id.et_input_new_pwd);
		mConfirmNewPwdEditText = (EditText) findViewById(R.id.et_confirm_new_pwd);
		mPwdErrorTextView = (TextView) findViewById(R.id.tv_pwd_error_twice);
		mNewPwdClearImageView = ((ImageView) findViewById(R.id.iv_input_new_pwd_clear));
		mConfirmNewPwdClearImageView = (ImageView) findViewById(R.id.iv_confirm_new_pwd_clear);
		mConfirmButton = (Button) findViewById(R.id.btn_confirm_modify);
	}

	private void setViewListener() {
		mNewPwdEditText.addTextChangedListener(watcher);
		mConfirmNewPwdEditText.addTextChangedListener(watcher);
		mNewPwdClearImageView.setOnClickListener(this);
		mConfirmNewPwdClearImageView.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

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
			// Both fields are read again because this watcher is shared. For example, "123456" in
			// the first field and an empty confirm field leaves the button grey and unclickable.
			if (0 < s.length()
					&& !mNewPwdEditText.getText().toString().equals("")
					&& !mConfirmNewPwdEditText.getText().toString().equals("")) {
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
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.iv_input_new_pwd_clear:
        	mNewPwdEditText.setText("");
        	break;
        case R.id.iv_confirm_new_pwd_clear:
        	mConfirmNewPwdEditText.setText("");
        	break;
        case R.id.btn_confirm_modify:
        	// Both entries are read when the button is tapped and passed unchanged to the command.
        	newPwd = mNewPwdEditText.getText().toString();
        	verifyPwd = mConfirmNewPwdEditText.getText().toString();
        	modifyTradePassword();
        	break;
        }
        NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Bound to the main looper because the activity is built on the main thread, so it may show
	 * toasts and finish the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_TRADE_PWD_SUCC:
				ToastUtil.makeToast(ModifyTradePasswordActivity.this, modifyResult);
				// Only a successful change moves on to closing screens. A failure leaves the user
				// here to try again.
				processActivity();
				break;
			case MODIFY_TRADE_PWD_FAIL:
				ToastUtil.makeToast(ModifyTradePasswordActivity.this, modifyResult);
				break;
			default:
				break;
			}
		}
	};

	private void modifyTradePassword() {
		Log.i(TAG, "modifyTradePassword");
		// The route path and this activity come first, then the new password and its confirmation.
		Command command = Command.create(
				"/finacefund/IUserModule/modifyTradePwd", this,
				newPwd, verifyPwd);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				case Success:
					modifyResult = (String) result.getResult();
					Log.i(TAG, "modifyResult is " + modifyResult);
					Message msg = new Message();
					msg.what = MODIFY_TRADE_PWD_SUCC;
					handler.sendMessage(msg);
					break;
				case Failed:
					modifyResult = result.getError().getMessage();
					Message msg2 = new Message();
					msg2.obj = modifyResult;
					msg2.what = MODIFY_TRADE_PWD_FAIL;
					handler.sendMessage(msg2);
					Log.i(TAG, "modifyResult is " + modifyResult);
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
		}
	}

	/**
	 * The saved status names the screen the flow started from. For example, if it equals
	 * "AccountManagementActivity", the screens above that one are closed. If it equals
	 * "LockActivity", the screens above it and LockActivity itself are closed, and
	 * LockSetupActivity is started. Any other value closes only this screen.
	 */
	protected void processActivity() {
		String forgetTradePwdStatus = LockPatternPreferenceUtil
				.getForgetTradePwdStatus(ModifyTradePasswordActivity.this);
		if (forgetTradePwdStatus.equals(AccountManagementActivity.class
				.getSimpleName())) {
			Abase.getActManager().finishActivityUppers(
					AccountManagementActivity.class);
		} else if (forgetTradePwdStatus.equals(LockActivity.class
				.getSimpleName())) {
			Abase.getActManager().finishActivityUppers(LockActivity.class);
			Abase.getActManager().finishActivity(LockActivity.class);
			startActivity(new Intent(ModifyTradePasswordActivity.this,
					LockSetupActivity.class));
		}
		// Runs in every branch, so this screen always closes after a successful change.
		finish();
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
