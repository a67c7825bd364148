/*
 * Checks the user's name and ID card number as the first step of recovering a forgotten trade
 * password. A text watcher enables the next-step button only while both inputs hold text, and the
 * clear icons empty an input. Pressing next copies both inputs into fields and sends them as a
 * command through CommandCenter. The result listener stores the reply in verifyResult and posts to
 * the handler. On success the handler opens the phone number check, and on failure it shows the
 * stored reply as a toast.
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
public class VerifyIdentityActivity extends FundBaseActivity implements View.OnClickListener,TraceFieldInterface {

	private EditText mNameEditText;
	private EditText mIdCardNumEditText;
	private ImageView mNameClearImageView;
	private ImageView mIdCardNumClearImageView;
	private Button mNextStepButton;
	/**
	 * Copies of the inputs taken in onClick, which verifyIdentity then sends.
	 */
	private String name;
	private String idCardNum;
	/**
	 * Written by the result listener before it posts. The handler's failure branch shows this
	 * field as a toast, not msg.obj.
	 */
	private String verifyResult;
	//verify identity
	private static final int VERIFY_IDENTITY_SUCC= 1;
	private static final int VERIFY_IDENTITY_FAIL= 2;
	
	/**
	 * initView must come before setViewListener, because the listeners attach to the views that
	 * initView looks up.
	 */
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verify_identity);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_verfify_identity);
		initView();
		setViewListener();
	}
	
	/**
	 * On success this opens the phone verification screen with "pre_page" set to this class's
	 * simple name, "VerifyIdentityActivity". This screen does not finish, so it stays below in the
	 * back stack.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case VERIFY_IDENTITY_SUCC:
				Intent intent = new Intent();
				intent.setClass(VerifyIdentityActivity.this, VerifyPhoneNumberActivity.class);
				intent.putExtra("pre_page", VerifyIdentityActivity.class.getSimpleName());
				startActivity(intent);
				break;
			case VERIFY_IDENTITY_FAIL:
				ToastUtil.makeToast(VerifyIdentityActivity.this,verifyResult);
				break;
			}
		}
	};

	private void initView(){
		mNameEditText = (EditText) findViewById(R.id.et_input_name);
		mIdCardNumEditText = (EditText) findViewById(R.id.et_input_id_card);
		mNameClearImageView = (ImageView) findViewById(R.id.iv_input_name_clear);
		mIdCardNumClearImageView = (ImageView) findViewById(R.id.iv_input_id_card_clear);
		mNextStepButton = (Button) findViewById(R.id.btn_next_step);
	}
	
	/**
	 * Both inputs share one watcher; the clear icons and the next button share onClick.
	 */
	private void setViewListener(){
		mNameEditText.addTextChangedListener(watcher);
		mIdCardNumEditText.addTextChangedListener(watcher);
		mNameClearImageView.setOnClickListener(this);
		mIdCardNumClearImageView.setOnClickListener(this);
		mNextStepButton.setOnClickListener(this);
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	/**
	 * Dispatches by view id. Clearing an input with setText("") fires the watcher and greys the
	 * next button.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int viewId = v.getId();
		if (viewId == R.id.iv_input_name_clear) {
			mNameEditText.setText("");
		} else if (viewId == R.id.iv_input_id_card_clear) {
			mIdCardNumEditText.setText("");
		} else if (viewId == R.id.btn_next_step) {
			// Both inputs are read before the call, because verifyIdentity sends these fields.
			name = mNameEditText.getText().toString();
			idCardNum = mIdCardNumEditText.getText().toString();
			verifyIdentity();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void verifyIdentity(){
		Log.i(TAG, "modifyTradePassword");
		// Sends the name and the ID card number, in that order.
		Command cmd = Command.create("/finacefund/IUserModule/verifyNameIdCard", this,name,idCardNum);
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				case Failed:
					verifyResult = result.getError().getMessage();
					Message msg = new Message();
					msg.obj = verifyResult;
					msg.what = VERIFY_IDENTITY_FAIL;
					handler.sendMessage(msg);
					Log.i(TAG, "Failed verifyResult is " + verifyResult);
					break;
				case Success:
					// The success text is only logged; the success message carries no obj.
					verifyResult = (String) result.getResult();
					Log.i(TAG, "Success verifyResult is " + verifyResult);
					Message message = new Message();
					message.what = VERIFY_IDENTITY_SUCC;
					handler.sendMessage(message);
					break;
				// Other result types post nothing, so the screen does not change.
				default:
					break;
				}
			}
		});
		// When sending throws, the exception is printed and logged, and nothing is posted, so the
		// user sees no message.
		try {
			CommandCenter.getInstance().sendCommand(cmd);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * 文本输入框的监听，这两个输入框均不为空按钮才可点。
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
			// s is the input that just changed, and the button turns on only when both inputs have
			// text. Example: name "A" with an empty ID number gives false, so the button is grey
			// and clicks are off.
			if (s.length() > 0 && !mNameEditText.getText().toString().equals("")
					&& !mIdCardNumEditText.getText().toString().equals("")) {
				mNextStepButton.setClickable(true);
				mNextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused_shape));
			} else {
				mNextStepButton.setClickable(false);
				mNextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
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
