/*
 * Changes the trade password after the user enters the old password, a new one and a confirmation.
 * A single text watcher enables the confirm button only while all three inputs hold text. The
 * clear icons empty their input, and the forgot link opens the identity check screen. Pressing
 * confirm copies the three inputs into fields and sends them as one command through CommandCenter.
 * The result listener passes the reply text to the handler, which shows it as a toast and closes
 * the screen only on success. initData and reloadData do nothing here.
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
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.util.ToastUtil;

@NBSInstrumented
public class VeriModifyTradePasswordActivity extends FundBaseActivity implements View.OnClickListener,TraceFieldInterface {

	private TextView mPwdForgetTextView;
	private TextView mPwdErrorTextView;
	private EditText mTradePwdEditText;
	private EditText mNewPwdEditText;
	private EditText mConfirmNewPwdEditText;
	private ImageView mTradePwdClearImageView;
	private ImageView mNewPwdClearImageView;
	private ImageView mConfirmNewPwdClearImageView;
	private Button mConfirmButton;
	/**
	 * Copies of the three inputs taken when confirm is pressed. The command is built from these
	 * fields, not from the live inputs.
	 */
	private String oldPwd;
	private String newPwd;
	private String verifyPwd;
	/**
	 * Last reply text from the command, stored before the handler is messaged.
	 */
	private String veriModifyResult;
	
	//veri modify trade password
	private static final int VERIFY_MODIFY_TRADE_PWD_SUCC= 1;
	/**
	 * Paired with the success code above; the two only need to differ from each other within this
	 * handler.
	 */
	private static final int VERIFY_MODIFY_TRADE_PWD_FAIL= 2;
	
	/**
	 * Sets the layout and title, then runs initView before setViewListener, because the listeners
	 * are attached to the fields that initView fills.
	 */
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_veri_modify_trade_password);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_verify_password);
		
		initView();
		setViewListener();
	}

	/**
	 * The text shown is the reply's text carried in msg.obj. On success the screen closes. On
	 * failure only a toast appears and the entered text is kept.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case VERIFY_MODIFY_TRADE_PWD_SUCC:
				ToastUtil.makeToast(VeriModifyTradePasswordActivity.this,(String) msg.obj);
				finish();
				break;
			case VERIFY_MODIFY_TRADE_PWD_FAIL:
				ToastUtil.makeToast(VeriModifyTradePasswordActivity.this,(String) msg.obj);
				break;
			}
		}
	};
	/**
	 * Must run after setContentView so the ids resolve against the inflated layout.
	 */
	private void initView(){
		mTradePwdEditText = (EditText) findViewById(R.id.et_trade_pwd);
		mNewPwdEditText = (EditText) findViewById(R.id.et_input_new_pwd);
		mConfirmNewPwdEditText = (EditText) findViewById(R.id.et_confirm_new_pwd);
		mPwdErrorTextView = (TextView) findViewById(R.id.tv_pwd_error_twice);
		mPwdForgetTextView = (TextView) findViewById(R.id.tv_pwd_forget);
		mTradePwdClearImageView = (ImageView) findViewById(R.id.iv_trade_pwd_clear);
		mNewPwdClearImageView = (ImageView) findViewById(R.id.iv_input_new_pwd_clear);
		mConfirmNewPwdClearImageView = (ImageView) findViewById(R.id.iv_confirm_new_pwd_clear);
		mConfirmButton = (Button) findViewById(R.id.btn_confirm_modify);
	}
	
	/**
	 * All three inputs share one watcher. The clear icons, the forgot link and the confirm button
	 * share onClick.
	 */
	private void setViewListener(){
		mTradePwdEditText.addTextChangedListener(watcher);
		mNewPwdEditText.addTextChangedListener(watcher);
		mConfirmNewPwdEditText.addTextChangedListener(watcher);
		mPwdForgetTextView.setOnClickListener(this);
		mTradePwdClearImageView.setOnClickListener(this);
		mNewPwdClearImageView.setOnClickListener(this);
		mConfirmNewPwdClearImageView.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {	
	}
	
	/**
	 * Dispatches by view id. A clear icon sets its input to an empty string, which fires the
	 * watcher and greys the confirm button.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int viewId = v.getId();
		Intent intent = null;
		if (viewId == R.id.tv_pwd_forget) {
			intent = new Intent(this,VerifyIdentityActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.iv_trade_pwd_clear) {
			mTradePwdEditText.setText("");
		} else if (viewId == R.id.iv_input_new_pwd_clear) {
			mNewPwdEditText.setText("");
		} else if (viewId == R.id.iv_confirm_new_pwd_clear) {
			mConfirmNewPwdEditText.setText("");
		} else if (viewId == R.id.btn_confirm_modify) {
			// All three inputs are read before the call, because veriModifyTradePassword takes its
			// arguments from these fields.
			oldPwd = mTradePwdEditText.getText().toString();
			newPwd = mNewPwdEditText.getText().toString();
			verifyPwd = mConfirmNewPwdEditText.getText().toString();
			veriModifyTradePassword();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void veriModifyTradePassword(){
		Log.i(TAG, "modifyTradePassword");
		// Old, new and confirmation passwords are sent as entered. This screen does not compare
		// the new password with the confirmation itself.
		Command cmd = Command.create("/finacefund/IUserModule/veriModifyTradePwd", this,oldPwd,newPwd,verifyPwd);
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				// Failure text comes from the error's getMessage(); success text comes from
				// getResult() cast to String.
				case Failed:
					veriModifyResult = result.getError().getMessage();
					Message msg = new Message();
					msg.obj = veriModifyResult;
					msg.what = VERIFY_MODIFY_TRADE_PWD_FAIL;
					handler.sendMessage(msg);
					Log.i(TAG, "veriModifyResult is " + veriModifyResult);
					break;
				case Success:
					veriModifyResult = (String) result.getResult();
					Log.i(TAG, "veriModifyResult is " + veriModifyResult);
					Message message = new Message();
					message.obj = veriModifyResult;
					message.what = VERIFY_MODIFY_TRADE_PWD_SUCC;
					handler.sendMessage(message);
					break;
				// Any other result type posts nothing, so no toast appears.
				default:
					break;
				}
			}
		});
		// If sending throws, the error is logged and shown as a toast.
		try {
			CommandCenter.getInstance().sendCommand(cmd);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
			// The exception message becomes msg.obj, so the failure branch shows it as a toast.
			handler.obtainMessage(VERIFY_MODIFY_TRADE_PWD_FAIL, e.getMessage()).sendToTarget();
		}
	}
	
	/**
	 * 文本输入框的监听，这三个输入框均不为空按钮才可点。
	 */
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
			// s is whichever input just changed, and the button turns on only when every input has
			// text. Example: old and new filled, confirmation empty, gives false, so the grey
			// shape is applied and clicks are off.
			if (s.length() > 0 && !mTradePwdEditText.getText().toString().equals("") 
					&& !mNewPwdEditText.getText().toString().equals("") 
					&& ! mConfirmNewPwdEditText.getText().toString().equals("")) {
				mConfirmButton.setClickable(true);
				mConfirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused_shape));
			} else {
				mConfirmButton.setClickable(false);
				mConfirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
			}
		}
	};
	
	/**
	 * Reload leaves the screen as it is; the inputs keep their text.
	 */
	@Override
	public void reloadData() {
		
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook reports its event to the tracing agent before calling the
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
