/*
 * Dialog-styled activity with three modes chosen by intent extras: group-name entry ("option" page
 * type), password entry with a secure keyboard ("transfer"), and a notice with one or two buttons
 * (dialogStyle "idledialog"). onCreate runs initViews first, which configures the fields from the
 * count and page type, and then applies the notice layout on top. Results go back through
 * setResult codes: 600 for transfer, with pwd1/pwd2 extras only when submitted, and 250 or 251 for
 * the notice buttons. focusHandler shows the secure keyboard 500 ms after setup, and the field
 * touch listeners reopen it on demand.
 */
package lthj.exchangestock.trade.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lthj.exchangestock.common.keyboard.SecureKeyboard;
import lthj.exchangestock.trade.R;

@NBSInstrumented
public class EditDialogActivity extends BaseActivity2 implements OnClickListener {
	private TextView titleText = null;
	private EditText passwordInput = null;
	private EditText confirmPasswordInput = null;
	private Button confirmButton = null;
	private Button tipButton = null;
	
	/**
	 * Created only on the transfer paths or lazily by focusHandler, so it can be null; onKeyDown
	 * and onDestroy check for that.
	 */
	private SecureKeyboard secureKeyboard;
	/**
	 * Read from the "count" extra with a default of 1. A value of 3 shows both password fields. In
	 * submitPasswords, 1 sends one password and any other value sends both.
	 */
	private int count;
	private String updateString;
	private String pageType;
	/**
	 * Becomes true only after the third onTextChanged call on passwordInput; editCount holds the
	 * running total.
	 */
	private boolean edited = false;
	private int editCount = 0;
	
	// 闲置弹窗的控件
	private TextView idleContentText = null;
	private ImageView idleTitleImage = null;
	private String dialogStyle;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {    
	NBSTraceEngine.startTracing(this.getClass().getName()); 
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.xct_lthj_layout_input_dialog);
		initViews();
		
		// Read after initViews, so the notice branch overrides any field visibility that initViews
		// set.
		dialogStyle = getIntent().getStringExtra("dialogStyle");
		
		//判断是否为闲置弹窗
		if (dialogStyle != null && "idledialog".equals(dialogStyle)){
			//隐藏无用控件
			findViewById(R.id.xct_lthj_dialog_line_bottom_two).setVisibility(View.GONE);
			// The password fields have no role in a notice, so they are hidden whatever count
			// requested.
			passwordInput.setVisibility(View.GONE);
			confirmPasswordInput.setVisibility(View.GONE);
			
			idleContentText = (TextView)findViewById(R.id.xct_lthj_transfer_dialog_tv_text);
			idleContentText.setVisibility(View.VISIBLE);
			idleContentText.setTextColor(getResources().getColor(R.color.lthj_trade_color_font_black));
			idleTitleImage = (ImageView)findViewById(R.id.xct_lthj_transfer_dialog_iv_title_image);
			idleTitleImage.setVisibility(View.VISIBLE);
			
			// True selects the checked-radio drawable for the title icon; false selects the other
			// drawable.
			boolean idleTitleImageStyle = getIntent().getBooleanExtra("idledialogTitleType",false);
			String idleCntent = getIntent().getStringExtra("idledialogContent");
			String dialogTitle = getIntent().getStringExtra("idledialogTitleStr");
			
			idleContentText.setText(idleCntent);
			
			// The title and icon appear only for a non-empty title; otherwise both are hidden.
			if (dialogTitle != null && dialogTitle.length()>0){
				if (idleTitleImageStyle){
					titleText.setText(dialogTitle);
					idleTitleImage.setImageDrawable(getResources().getDrawable(R.drawable.xct_lthj_newquot_draw_radio_check_checked));
				}else{
					titleText.setText(dialogTitle);
					idleTitleImage.setImageDrawable(getResources().getDrawable(R.drawable.xct_lthj_share_weibo_remove_imag));
				}
			}else{
				idleTitleImage.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
			}
			
			// In notice mode the confirm button only acknowledges, and onClick answers with result
			// 250.
			confirmButton.setText("我知道了");
			confirmButton.setVisibility(View.VISIBLE);
			
			// 如果有两个button
			boolean tipButtonStatus = getIntent().getBooleanExtra("idledialogTwoBtn",false);
			// The optional second button returns result 251 instead of submitting passwords.
			if (tipButtonStatus){
				tipButton.setVisibility(View.VISIBLE);
				tipButton.setText("实操技巧");
			}else{
				tipButton.setVisibility(View.GONE);
			}
		}
		NBSAppInstrumentation.activityCreateEndIns();

		
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_title_tview);
		passwordInput = (EditText) findViewById(R.id.xct_lthj_transfer_dialog_et_input_password);
		confirmPasswordInput = (EditText) findViewById(R.id.xct_lthj_transfer_dialog_et_input_password2);
		confirmButton = (Button) findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy);
		tipButton = (Button) findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell);
		
		// Plain text by default; transfer mode later switches both fields to masked password
		// input.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		//textwather监听
		passwordInput.addTextChangedListener(passwordWatcher);
		
		tipButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		count = intent.getIntExtra("count", 1);
		String title = intent.getStringExtra("title");
		
		updateString = intent.getStringExtra("UpdateString");
		pageType = intent.getStringExtra("pagetype");

		titleText.setText(title);
		// This runs after passwordWatcher is attached, so preloading UpdateString already reaches
		// the watcher.
		passwordInput.setText(updateString);
		// Non-negative counts: the second field stays hidden unless transfer mode with count 3
		// shows it again.
		if (count >= 0) {
			confirmPasswordInput.setVisibility(View.GONE);
			if ("option".equals(pageType)) {
				passwordInput.setHint("请输入分组名");
				// Group-name entry uses the system soft keyboard, kept visible, with the window
				// resized around it.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			} else if ("transfer".equals(pageType)) {
				secureKeyboard = new SecureKeyboard(this);
				// Touching either field now opens the secure keyboard for that field instead of
				// the default input.
				bindTouchToFocus(passwordInput);
				bindTouchToFocus(confirmPasswordInput);
				

				passwordInput.setFocusable(true);
				passwordInput.requestFocus();
				if (count == 3) {
					confirmPasswordInput.setVisibility(View.VISIBLE);
					passwordInput.setHint("请输入银行卡密码");
					confirmPasswordInput.setHint("请输入资金密码");
				} else {
					passwordInput.setHint("");
					confirmPasswordInput.setHint("");
				}

					// The message code is ignored by focusHandler, which always opens the secure
					// keyboard on passwordInput half a second after setup.
					focusHandler.sendEmptyMessageDelayed(100, 500);
				

				
			}
		} else {
			if (count == 3) {
				secureKeyboard = new SecureKeyboard(this);
				confirmPasswordInput.setVisibility(View.VISIBLE);
				if ("transfer".equals(pageType)) {
					bindTouchToFocus(passwordInput);
					bindTouchToFocus(confirmPasswordInput);

					if (count == 3) {
						passwordInput.setHint("请输入银行卡密码");
						confirmPasswordInput.setHint("请输入资金密码");
					} else {
						passwordInput.setHint("");
						confirmPasswordInput.setHint("");
					}

					focusHandler.sendEmptyMessageDelayed(100, 500);
				
		
				}
			}

		}
		// Transfer passwords are masked in both fields, whichever branch above ran.
		if ("transfer".equals(pageType)) {
			confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (secureKeyboard == null) {
				secureKeyboard = new SecureKeyboard(EditDialogActivity.this);
			}
			showKeyboardFor(passwordInput);
			
		};
	};

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view,this);
		// "option" closes without a result. "transfer" returns 600 with no data, unlike
		// submitPasswords, which attaches the passwords.
		if (view == confirmButton) {
			if ("option".equals(pageType)) {
				finish();
			} else if ("transfer".equals(pageType)) {
				setResult(600, null);
				finish();
			} else {
				
				// 闲置弹窗
				if (dialogStyle != null && "idledialog".equals(dialogStyle)){
					setResult(250);
					finish();
				}
			}
		} else if(view == tipButton){
			if (dialogStyle != null && "idledialog".equals(dialogStyle)){
				setResult(251);
				finish();
			}
			else {
				// Outside notice mode, the second button is the submit action.
				submitPasswords();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void submitPasswords() {
		// A single password is sent as pwd1 with an empty pwd2. Any page type other than transfer
		// does nothing and leaves the dialog open.
		if (count == 1) {// 只需要输入一个密码的时候
			if ("transfer".equals(pageType)) {
				Intent intent = new Intent();
				intent.putExtra("pwd1", passwordInput.getText().toString());
				intent.putExtra("pwd2", "");
				setResult(600, intent);
				finish();
			}
		} else {// 需要输入两个密码的时候
			if ("transfer".equals(pageType)) {
				Intent intent = new Intent();
				intent.putExtra("pwd1", passwordInput.getText().toString());
				intent.putExtra("pwd2", confirmPasswordInput.getText()
						.toString());
				setResult(600, intent);
				finish();
			}
		}
	}

	private void bindTouchToFocus(final EditText editText) {
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch event, so the field's own touch handling
				// never runs; the secure keyboard opens on ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					editText.requestFocus();
					showKeyboardFor(editText);
				}
				return true;
			}

		});
	}

	private void showKeyboardFor(final EditText editText) {
		// Rebinds the shared keyboard to the touched field. Its confirm key submits only for
		// passwordInput and does nothing for the second field. Any other EditText is ignored.
		if (editText == passwordInput) {
			secureKeyboard.bindEditText(editText);
			secureKeyboard.setOnConfirmClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v,this);
					submitPasswords();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			secureKeyboard.show();
		} else if (editText == confirmPasswordInput) {
			secureKeyboard.bindEditText(editText);
			secureKeyboard.setOnConfirmClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v,this);
					NBSActionInstrumentation.onClickEventExit();
				}

			});
			secureKeyboard.show();
		}

	}

	
	private TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts every change, including programmatic ones such as the initial setText; for
			// example, edited turns true on the third change.
			editCount++;
			if (editCount > 2) {
				edited = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes a showing secure keyboard and consumes the key. Otherwise, in
			// transfer mode it returns 600 with no data and finishes, then still passes the key to
			// the superclass.
			if (secureKeyboard != null&&secureKeyboard.getKeyboardWindow().isShowing()) {
				secureKeyboard.dismiss();
				return true;
			} else if ("transfer".equals(pageType)) {
				setResult(600,null);
				finish();
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭安全键盘
		if (null != secureKeyboard) {
			// Closes the keyboard so it does not outlive the activity.
			secureKeyboard.dismiss();
		}
		
		focusHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}


	@Override
	protected void onStart() {
		// Reports the start before the superclass call and marks the end after it; onStop reports
		// the stop the same way.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
	
}
