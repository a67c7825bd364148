/*
 * Implements an unlock screen that checks a password against the stored unlock password. The
 * password is typed through a `SecureKeyboard`, never the system keyboard. Either the keyboard's
 * confirm key or the confirm button calls `verifyPassword`; on a match it clears the lock state in
 * `AccountCache`, `TradeConfig` and `Constants`, returns result 10000 and finishes. The back key
 * and the title's back button both post to `backHandler`, whose dialog can call `logout`. `logout`
 * clears the cache and session and opens `TraderLoginActivity`. The lifecycle overrides only wrap
 * their super calls with NBS instrumentation hooks.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lthj.exchangestock.common.keyboard.SecureKeyboard;
import lthj.exchangestock.common.service.ServiceWrapper;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.data.Constants;
import lthj.exchangestock.trade.utils.DialogUtils;

@NBSInstrumented
public class SafetyLoginActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * The message contents are ignored, so each message posted here shows one confirmation dialog
	 * asking whether to return to the login page. The only listener supplied calls `logout`.
	 */
	private Handler backHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			DialogUtils.showDialog(SafetyLoginActivity.this, "提示", "您确定返回登录页吗？", "取消", "确定", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					logout();
					NBSActionInstrumentation.onClickEventExit();
				}
			}, null);
		}
	};

	private EditText passwordEdit;
	private Button confirmButton;
	private SecureKeyboard keyboard;
	private TitleLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// `FLAG_SECURE` keeps this window out of screenshots and screen recordings, so the
		// password field cannot be captured.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
		// The keyboard is created before `initViews` so that it exists by the time a touch reaches
		// `showKeyboard`.
		keyboard = new SecureKeyboard(this);

		setContentView(R.layout.xct_lthj_layout_safetylogin);
		
		initViews();
		// The confirm button starts disabled, and `passwordWatcher` enables it only once the field
		// holds text.
		confirmButton.setEnabled(false);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
		initTitle();
		passwordEdit = (EditText) findViewById(R.id.xct_lthj_id_safetylogin_eview_password);
		confirmButton = (Button) findViewById(R.id.xct_lthj_id_safetylogin_btn_confirm);
		confirmButton.setOnClickListener(this);

		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setTag("1");
		passwordEdit.addTextChangedListener(passwordWatcher);
		
		bindTouchListener(passwordEdit);
	}
	
	// Touching the field opens the secure keyboard instead of the system one
	private void bindTouchListener(final EditText editText){
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only `ACTION_DOWN` opens the keyboard, so one tap opens it once rather than once
				// per move or up event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					editText.requestFocus(View.FOCUS_BACKWARD);
					showKeyboard((EditText)v);
				}
				// Returning true consumes every touch, so the `EditText` never runs its own touch
				// handling.
				return true;
			}
		});
	}
	
	private void showKeyboard(EditText editText) {
		if (this.keyboard != null) {
			// Any keyboard already showing is dismissed before it is rebound to this field and
			// shown again.
			this.keyboard.dismiss();
		}
		this.keyboard.bindEditText(editText);
		// The keyboard's confirm key runs the same verification as the confirm button. The
		// listener is set again on every show.
		keyboard.setOnConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				verifyPassword();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		this.keyboard.show();
	}

	private void initTitle() {
		titleLayout.setTitleText("解锁");
		titleLayout.setLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				showExitConfirm();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showExitConfirm();
			// Consuming the back key stops the default finish, so leaving this screen always goes
			// through the confirmation dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitConfirm() {
		backHandler.sendEmptyMessage(0);
	}

	public void logout() {
		// A trade status of -1 is set before the session is cleared.
		Constants.tradeStatus = -1;

		// Clearing is wrapped so that a failure is only logged, and navigation to the login screen
		// still happens.
		try {

			AccountCache.getInstance().clear();

			TradeConfig.clearSession();
		} catch (Exception e) {
			AppLogger.log(e);
		}

		Intent i = new Intent();
		i.putExtras(new Bundle());
		// `CLEAR_TOP` removes the activities above an existing login activity in the task, and
		// `finish` removes this screen as well.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		i.setClass(this, TraderLoginActivity.class);
		startActivity(i);

		finish();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v == confirmButton) {
			verifyPassword();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * The empty check runs first, so an empty entry shows "please enter password" and is never
	 * compared. A non-matching entry shows "password incorrect".
	 */
	private void verifyPassword() {
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			DialogUtils.showMessage(this, "请输入密码");
		} else if (password.equals(TradeConfig.getUnlockPassword())) {
			AccountCache.getInstance().setLocked(false);
			// The last action time is reset to the current time.
			AccountCache.getInstance().setLastActionTime(System.currentTimeMillis());
			if (keyboard != null) {
				keyboard.dismiss();
			}
			TradeConfig.setUnlocked(true);
			Constants.unlocked = true;
			// Result code 10000 tells the caller that the unlock succeeded.
			setResult(10000);
			finish();
		} else {
			DialogUtils.showMessage(this, "您输入的密码不正确");
		}
	}

	@Override
	public Object getSystemService(@NonNull String name) {
		// Every system service lookup from this activity is passed, together with its name,
		// through `ServiceWrapper.wrap`.
		return ServiceWrapper.wrap(super.getSystemService(name), name);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	/**
	 * The watcher only toggles the confirm button: it is enabled for non-empty text and disabled
	 * for empty text.
	 */
	private TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(s.toString())) {
				confirmButton.setEnabled(false);
			} else {
				confirmButton.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
