/*
 * Runs a trading-account login screen. After a one-time disclaimer, it loads the broker record
 * from local config or, failing that, from the server, then fills the account-type and account
 * fields from the broker's type list and the stored trader list. Drop-down popups let the user
 * pick an account type or a saved account, and picking a type jumps to that type's most recently
 * used account. Custom on-screen keyboards serve both input fields, and either the login button or
 * the number keyboard's confirm key sends the login request. Replies arrive in onResponse, which
 * stores the broker and its server hosts or, after a good login, saves session data and opens the
 * frame activity; failures go through onError to retry or message dialogs.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.keyboard.ChoicePopupWindow;
import lthj.exchangestock.common.keyboard.SecureKeyboard;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.log.PrefsStore;
import lthj.exchangestock.common.util.ViewUtil;
import lthj.exchangestock.trade.dialog.ConfirmDialog;
import lthj.exchangestock.trade.dialog.TradeDialog;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.model.AccountListRequest;
import lthj.exchangestock.trade.core.model.BrokerInfoRequest;
import lthj.exchangestock.trade.core.model.LoginResult;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.FrameActivity;
import lthj.exchangestock.trade.listener.DialogClickListener;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.data.Constants;
import lthj.exchangestock.trade.db.manager.TraderDbManager;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.utils.AppConstants;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.ItemViewHolder;
import lthj.exchangestock.trade.utils.LoginHelper;
import lthj.exchangestock.trade.utils.LoginHelper.LoginCallback;
import lthj.exchangestock.trade.utils.LoginHelper.LoginErrorCallback;
import lthj.exchangestock.trade.utils.NumberUtils;
import lthj.exchangestock.trade.utils.RootDetector;
import lthj.exchangestock.trade.adapter.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResponseListener2 for every request sent here and as the click handler for the four
 * views registered in initViews.
 */
@NBSInstrumented
public class TraderLoginFragment extends WithTitleFragment implements View.OnClickListener, ResponseListener2 {
	private static final String TAG = TraderLoginFragment.class.getSimpleName();
	private TextView typeText;
	private ImageView typeArrow;
	private EditText accountEdit;
	private ImageView accountArrow;
	private TextView pwdTypeText;
	private EditText passwordEdit;
	private View loginButton;

	private List<Broker.AccountType> accountTypes;
	private List<TraderInfo> traderList;
	/**
	 * -1 means no account type is chosen yet; currentAccountType then fails inside its try block
	 * and returns null.
	 */
	private int selectedAccountIndex = -1;
	/**
	 * Set by loadBrokerInfo and copied into every login request, so login must not run before
	 * broker loading has started.
	 */
	private String traderId;
	private Broker broker;
	private Drawable arrowDownDrawable;
	private Drawable arrowUpDrawable;
	private Drawable fingerDrawable;

	private SecureKeyboard numberKeyboard;
	private ChoicePopupWindow letterKeyboard;

	/**
	 * A single instance is overwritten field by field on each login call rather than created anew.
	 */
	private TraderLogin traderLogin = new TraderLogin();
	/**
	 * Stays null until the first check, so the root detector runs at most once per fragment
	 * instance.
	 */
	private Boolean isRooted;

	@Override
	protected int getLayoutId() {
		return R.layout.lthj_fragment_trader_login;
	}

	@Override
	protected String getTitle() {
		return "交易登录";
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		typeText = (TextView) view.findViewById(R.id.tv_fragment_trader_login_type);
		typeArrow = (ImageView) view.findViewById(R.id.iv_fragment_trader_login_select_type);
		accountEdit = (EditText) view.findViewById(R.id.et_fragment_trader_login_account);
		accountArrow = (ImageView) view.findViewById(R.id.iv_fragment_trader_login_select_account);
		pwdTypeText = (TextView) view.findViewById(R.id.tv_fragment_trader_login_pwd_type);
		passwordEdit = (EditText) view.findViewById(R.id.et_fragment_trader_login_password);
		loginButton = view.findViewById(R.id.bt_fragment_trader_login);

		// Input longer than 30 characters is cut off in both fields.
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

        typeText.setOnClickListener(this);
        typeArrow.setOnClickListener(this);
		accountArrow.setOnClickListener(this);
		pwdTypeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

		// The up and down arrows are swapped on the selector icons while a drop-down popup is open
		// and after it closes.
		arrowDownDrawable = activity.getResources().getDrawable(R.drawable.xct_lthj_trader_login_down);
		arrowUpDrawable = activity.getResources().getDrawable(R.drawable.xct_lthj_trader_login_up);
		fingerDrawable = activity.getResources().getDrawable(R.drawable.xct_lthj_finger_img);
		if  (fingerDrawable != null) {
			// setCompoundDrawables draws a drawable only within its bounds, so the finger icon is
			// sized here to a 20dp square before it is used.
			int w = ViewUtil.dp(activity, 20);
			int h = ViewUtil.dp(activity, 20);
			fingerDrawable.setBounds(0, 0, w, h);
		}

		// Touches on both fields are routed to the custom keyboards instead of the default input
		// handling.
		setupTouchFocus(accountEdit);
		setupTouchFocus(passwordEdit);

		checkRootedDevice();
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// Any edit in either field brings the password row back from the fingerprint prompt and
		// recomputes whether the login button is enabled.
		TextWatcher tw = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (isFingerprintHint()) {
					toggleFingerprintMode(true);
				}
				updateLoginButton();
			}
		};
		accountEdit.addTextChangedListener(tw);
		passwordEdit.addTextChangedListener(tw);
	}

	@Override
	protected void initData() {
		super.initData();
		// The disclaimer appears until it has been accepted once; the "trade_declare" flag in
		// PrefsStore records that acceptance.
		if (!PrefsStore.getBoolean("trade_declare", false)) {
			final TradeDialog dialog = TradeDialog.create(activity, Constants.disclaimer);
			// Not cancelable, so broker loading starts only after the user presses one of the two
			// buttons.
			dialog.setCancelable(false);
			dialog.getMessageView().setMovementMethod(ScrollingMovementMethod.getInstance());
			dialog.setOnButtonClickListener(new DialogClickListener() {
				@Override
				public void onClick(Dialog dialog1, int which) {
					// A which value of 2 finishes the activity; any other value saves the
					// acceptance flag and continues to broker loading.
					if (2 == which) {
						activity.finish();
					} else {
						PrefsStore.putBoolean("trade_declare", true);
						loadBrokerInfo();
					}
				}
			});
			dialog.setTitle("免责声明");
			dialog.setButtons("不同意", "同意");
			dialog.show();
		} else {
			loadBrokerInfo();
		}
	}

	/**
	 * Uses a fixed trader id. A broker cached in TradeConfig is applied at once; otherwise a
	 * loading dialog is shown and the reply is handled later in onResponse.
	 */
	private void loadBrokerInfo() {
		traderId = "0253";
		broker = TradeConfig.getBroker(traderId);
		if (broker == null) {
			DialogUtils.showLoading(activity, "券商信息更新中");
			requestBrokerInfo(traderId);
		} else {
			applyBrokerHosts(broker);
			bindBroker(broker);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerEvents();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterEvents();
	}

	/**
	 * Back first closes whichever custom keyboard is showing and reports the event as consumed;
	 * only when neither keyboard is open does it fall through to the parent handling.
	 */
	@Override
	public boolean onBackPressed() {
		if (letterKeyboard != null && letterKeyboard.isShowing()) {
			letterKeyboard.dismiss();
		} else if (numberKeyboard != null && numberKeyboard.getKeyboardWindow().isShowing()) {
			numberKeyboard.dismiss();
		} else {
			return super.onBackPressed();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.iv_fragment_trader_login_select_type:
			case R.id.tv_fragment_trader_login_type:
				showDropDown(true);
				break;
			case R.id.iv_fragment_trader_login_select_account:
				showDropDown(false);
				break;
			// Clicks on the password-type label are registered but have no effect here.
			case R.id.tv_fragment_trader_login_pwd_type:
				break;
			case R.id.bt_fragment_trader_login:
				// Sends the raw field text, while updateLoginButton checks the trimmed text when
				// it decides whether the button is enabled.
				login(accountEdit.getText().toString(), passwordEdit.getText().toString(), currentAccountType());
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onResponse(TradeResponse response) {
		// Branches on the reply's class; a resCode of 0 means success for both kinds of request.
		if (response instanceof LoginResult) {
			LoginResult loginResult = (LoginResult) response;
			if (response.resCode != 0) {
				onError(response.m_strErrMsg, loginResult);
			} else {
				TradeConfig.saveLoginInfo(broker, loginResult.userInfo, loginResult.sessionInfo);
				// The logged-in flag stays false until LoginHelper calls back onSuccess, at which
				// point onLoginSuccess sets it to true.
				TradeConfig.setLoggedIn(false);
				LoginHelper.getInstance().handleLogin(activity, response, new LoginCallback() {
					@Override
					public void onSuccess() {
						onLoginSuccess();
					}
				});
			}
		} else if (response instanceof BrokerInfoRequest) {
			BrokerInfoRequest req = (BrokerInfoRequest) response;
			// Success requires both resCode 0 and a non-null broker; anything else goes to
			// onError, which offers a retry.
			if (response.resCode == 0 && req.broker != null) {
				DialogUtils.dismissLoading();
				broker = req.broker;
				// Server hosts are applied before bindBroker so that the later login request can
				// use them.
				applyBrokerHosts(broker);
				TradeConfig.saveBroker(broker);
				bindBroker(broker);
				// The database save runs on the shared executor, off the UI thread, after the
				// screen has already been bound.
				AppContext.getInstance().getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						TraderDbManager.getInstance().getBrokerDao().save(broker);
					}
				});
			} else {
				onError(response.m_strErrMsg, response);
			}
		}
	}

	/**
	 * Passes every failure to LoginHelper; only its onError callback takes action, and cancel and
	 * confirm do nothing.
	 */
	@Override
	public void onError(String log, TradeResponse response) {
		LoginHelper.getInstance().handleError(activity, response, log, new LoginErrorCallback() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onConfirm() {
			}

			@Override
			public void onError(TradeResponse response, String m_strErrMsg) {
				if (response instanceof BrokerInfoRequest) {
					DialogUtils.dismissLoading();
					TradeDialog dialog = TradeDialog.create(activity, "券商信息更新失败，请重试");
					dialog.setButtons("取消", "重试");
					dialog.setOnButtonClickListener(new DialogClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// A which value of 1 retries the broker request with the same fixed
							// id; any other choice closes the activity.
							if (1 == which) {
								DialogUtils.showLoading(activity, "券商信息更新中");
								requestBrokerInfo("0253");
							} else {
								activity.finish();
							}
						}
					});
					dialog.show();
				} else if (response instanceof LoginResult) {
					// A reply containing this server-busy text gets a confirm dialog, and every
					// other login error gets a plain message.
					if (m_strErrMsg.contains("服务器正忙，请稍后尝试。[400]")) {
						ConfirmDialog.create(activity, m_strErrMsg, "确定").show();
					} else {
						DialogUtils.showMessage(activity, m_strErrMsg);
					}
				}

			}
		});
	}

	/** 绑定券商信息 */
	private void bindBroker(Broker broker) {
		// A null type list is replaced by an empty one so that later size and get calls on
		// accountTypes work.
		accountTypes = broker.accTypeList;
		if (accountTypes == null) {
			accountTypes = Collections.emptyList();
		}

		boolean hasAccountTypes = accountTypes != null && !accountTypes.isEmpty();
		int visibility = hasAccountTypes ? View.VISIBLE : View.INVISIBLE;
		// The type arrow becomes INVISIBLE, keeping its space, when the broker has no account
		// types.
		ViewUtil.setVisibility(typeArrow, visibility);

		traderList = TradeConfig.getTraderList();
		// With no saved traders, the first account type is preselected. Otherwise the first saved
		// trader is filled in, and that also selects its type.
		if (traderList == null || traderList.isEmpty()) {
			traderList = Collections.emptyList();
			if (hasAccountTypes) {
				setAccountTypeIndex(0);
			}
		} else {
			fillAccountFields(0);
		}

		boolean hasTraderList = traderList != null && !traderList.isEmpty();
		visibility = hasTraderList ? View.VISIBLE : View.GONE;
		// The account arrow is GONE when there are no saved traders to choose from.
		ViewUtil.setVisibility(accountArrow, visibility);
	}

	/**
	 * Builds a new ListView popup on each open. For account types it is 140dp wide under typeText
	 * with the current type checked. For saved accounts it is as wide as the field plus the arrow
	 * plus 8dp, and the row whose account matches the field text is checked.
	 */
	private void showDropDown(final boolean isAccountType) {
		final View anchorView;
		final BaseListAdapter<?> adapter;
		final PopupWindow popup;

		int width = 0;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		int x = 0;
		int y = 0;
		ListView listView = new ListView(activity);
		listView.setSelector(new ColorDrawable(0));
		listView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);

		if (isAccountType) {
			AccountTypeAdapter accAdapter = new AccountTypeAdapter(accountTypes);
			anchorView = typeText;
			width = ViewUtil.dp(activity, 140);
			accAdapter.setSelectedIndex(selectedAccountIndex);
			x = -ViewUtil.dp(activity, 8);
			y = - ViewUtil.dp(activity, 8);
			typeArrow.setImageDrawable(arrowUpDrawable);
			adapter = accAdapter;
		} else {
			TraderAccountAdapter traAdapter = new TraderAccountAdapter(traderList);
			anchorView = accountEdit;
			width = accountEdit.getWidth()
					+ accountArrow.getWidth()
					+ ViewUtil.dp(activity, 8);
			traAdapter.setSelectedIndex(findAccountIndex(accountEdit.getText().toString().trim()));
			x = - ViewUtil.dp(activity, 6);
			y = - ViewUtil.dp(activity, 4);
			accountArrow.setImageDrawable(arrowUpDrawable);
			adapter = traAdapter;
		}

		// More than four saved accounts caps the height at four rows plus padding; for example, at
		// density 2 this gives 76*4+32 = 336px, and the rest of the list scrolls.
		if (!isAccountType && traderList != null && traderList.size() > 4) {
			height = ViewUtil.dp(activity, 38) * 4 + ViewUtil.dp(activity, 16);
		}

		// The popup is created before the item listener is set so that the listener's closure can
		// dismiss it.
		popup = new PopupWindow(listView, width, height);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				popup.dismiss();
				onDropDownItemSelected(isAccountType, position);
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (isAccountType) {
					typeArrow.setImageDrawable(arrowDownDrawable);
				} else {
					accountArrow.setImageDrawable(arrowDownDrawable);
				}
			}
		});
		// Closes both custom keyboards so they do not overlap the drop-down.
		dismissPopups();
		// A background drawable is set together with outside-touchable so that a tap outside the
		// popup closes it.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchorView, x, y);
	}

	/**
	 * For a type pick, the index is turned from a type-list position into a trader-list position;
	 * -1, meaning no account of that type, clears the fields.
	 */
	private void onDropDownItemSelected(boolean isAccountType, int index) {
		if (isAccountType) {
			setAccountTypeIndex(index);
			String targetType = accountTypes.get(index).toString();
			index = findLatestTraderIndex(targetType);
		}
		fillAccountFields(index);
	}

	/**
	 * 返回所选账户类型中最近一次登录的账户位置，
	 * 找不到时返回 -1
	 */
	private int findLatestTraderIndex(String targetAccountType) {
		int targetIndex = -1;
		if (!TextUtils.isEmpty(targetAccountType) && !traderList.isEmpty()) {
			// Starting from the epoch means any later login time wins. The comparison is strict,
			// so on equal times the earlier index is kept, and entries with null times are
			// skipped. For example, two matching traders at index 1 and index 3, where index 3 has
			// the later time, give 3.
			Date latestLoginTime = new Date(0);
			for (int i = 0; i < traderList.size(); i++) {
				try {
					TraderInfo trader = traderList.get(i);
					Date thisLoginTime = trader.traderLogin.loginTime;
					if (targetAccountType.equals(trader.traderLogin.accType)
							&& thisLoginTime != null
							&& thisLoginTime.after(latestLoginTime)) {
						targetIndex = i;
						latestLoginTime = thisLoginTime;
					}
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
		}
		return targetIndex;
	}

	private void setAccountTypeIndex(int index) {
		// An out-of-range index, including -1, is ignored, so the previous selection remains.
		if (index >= 0 && index < accountTypes.size()) {
			String accType2 = accountTypes.get(index).name;
			// The label and the account hint are rewritten only when the type name changes, but
			// the index is always updated.
			if (!typeText.getText().toString().equals(accType2)) {
				typeText.setText(NumberUtils.safeText(accType2));
				String hint = "请输入" + accType2;
				accountEdit.setHint(hint);
			}
			selectedAccountIndex = index;
		}
	}

	private void fillAccountFields(int index) {
		// For -1, both fields are cleared and focus goes to the account field so the user can type
		// a new account.
		if (index < 0) {
			accountEdit.setText("");
			passwordEdit.setText("");
			accountEdit.requestFocus();
			toggleFingerprintMode(true);
		} else {
			TraderInfo trader = traderList.get(index);
			String loginAccount = trader.getLoginAcc();
			accountEdit.setText(NumberUtils.valueOrDefault(loginAccount, ""));
			// findAccountTypeIndex falls back to 0, so a trader whose type is unknown shows the
			// first type.
			int selType = findAccountTypeIndex(trader.getAccountType());
			setAccountTypeIndex(selType);
			toggleFingerprintMode(true);
			passwordEdit.setText("");
			passwordEdit.requestFocus();
			passwordEdit.setCursorVisible(true);
		}
	}

	/**
	 * The mode is stored only in the label text itself. Passing true switches back only from the
	 * fingerprint prompt, and passing false switches only from the plain password label, so
	 * repeated calls change nothing.
	 */
	private void toggleFingerprintMode(boolean fingerprint) {
		String hint = pwdTypeText.getText().toString();
		if (fingerprint && hint.equals("请验证指纹登录券商")) {
			pwdTypeText.setText("交易密码");
			pwdTypeText.setCompoundDrawables(null, null, null, null);
			ViewUtil.setVisibility(loginButton, View.VISIBLE);
			ViewUtil.setVisibility(passwordEdit, View.VISIBLE);
		} else if (!fingerprint && hint.equals("交易密码")) {
			SpannableString label = new SpannableString("请验证指纹登录券商");
			// Colors characters 1 to 4 of the prompt, since the span end of 5 is exclusive.
			label.setSpan(new ForegroundColorSpan(AppConstants.HIGHLIGHT_COLOR), 1, 5, 0);
			pwdTypeText.setText(label);
			pwdTypeText.setCompoundDrawables(fingerDrawable, null, null, null);
			// In fingerprint mode the login button and password field become INVISIBLE but keep
			// their layout space.
			ViewUtil.setVisibility(loginButton, View.INVISIBLE);
			ViewUtil.setVisibility(passwordEdit, View.INVISIBLE);
		}
	}

	private boolean isFingerprintHint() {
		return "请验证指纹登录券商".equals(pwdTypeText.getText().toString());
	}

	/**
	 * Returns the first exact match on the login account, or -1 for empty text or no match.
	 */
	private int findAccountIndex(String account) {
		if (!TextUtils.isEmpty(account)) {
			for (int i = 0; i < traderList.size(); i++) {
				if (account.equals(traderList.get(i).getLoginAcc())) {
					return i;
				}
			}
		}
		return -1;
	}

	private int findAccountTypeIndex(String type) {
		if (!TextUtils.isEmpty(type) && !accountTypes.isEmpty()) {
			for (int i = 0; i < accountTypes.size(); i++) {
				Broker.AccountType accType = accountTypes.get(i);
				// A stored type matches when it equals the type code and name joined by a colon.
				if (type.equals(accType.type + ":" + accType.name)) {
					return i;
				}
			}
		}
		// Falls back to the first type rather than -1, and setAccountTypeIndex would ignore -1
		// anyway.
		return 0;
	}

	private String currentAccountType() {
		String accountType = null;
		try {
			// An index of -1 or a stale index throws here; the exception is logged and null is
			// sent as the account type.
			accountType = accountTypes.get(selectedAccountIndex).toString();
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		return accountType;
	}

	/**
	 * selectedIndex places the check icon on that one row only, and -1 checks no row.
	 */
	private class TraderAccountAdapter extends BaseListAdapter<TraderInfo> {
		private int selectedIndex = -1;

		TraderAccountAdapter(List<TraderInfo> data) {
			super(data, R.layout.item_trader_login_account_drop_down);
		}

		public void setSelectedIndex(int index) {
			this.selectedIndex = index;
		}

		@Override
		protected void convertItem(int position, ViewGroup parent, ItemViewHolder holder, TraderInfo item) {
			// A null item or account is passed through NumberUtils.safeText before display.
			String text = item == null ? null : item.getLoginAcc();
			holder.setText(R.id.tv_item_trader_login_drop_down_msg, NumberUtils.safeText(text));
			holder.setVisibility(R.id.iv_item_trader_login_drop_down_icon, selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
		}
	} // end of TraderAccountAdapter

	private class AccountTypeAdapter extends BaseListAdapter<Broker.AccountType> {
		private int selectedIndex = -1;

		AccountTypeAdapter(List<Broker.AccountType> data) {
			super(data, R.layout.item_trader_login_account_drop_down);
		}

		public void setSelectedIndex(int index) {
			this.selectedIndex = index;
		}

		@Override
		protected void convertItem(int position, ViewGroup parent, ItemViewHolder holder, Broker.AccountType item) {
			holder.setText(R.id.tv_item_trader_login_drop_down_msg, item.name);
			holder.setVisibility(R.id.iv_item_trader_login_drop_down_icon, selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
		}
	} // end of AccountTypeAdapter

	/**
	 * The reply comes back to onResponse as a BrokerInfoRequest.
	 */
	public void requestBrokerInfo(String traderId) {
		BrokerInfoRequest req = new BrokerInfoRequest(traderId);
		RequestManager.request(activity, req, this, RequestMode.LoadMode.NEVER, false);
	}

	/**
	 * Fills the shared TraderLogin and then sends two requests to this listener: the login itself
	 * and an account-list request. onResponse acts only on LoginResult and BrokerInfoRequest
	 * replies.
	 */
	private void login(String loginAcc, String loginPwd, String accountType) {
		traderLogin.userId = TradeConfig.getUserId();
		traderLogin.traderId = traderId;
		traderLogin.loginAcc = loginAcc;
		traderLogin.loginPwd = loginPwd;
		traderLogin.accType = accountType;

		LoginResult loginRes = new LoginResult(traderLogin);
		RequestManager.request(activity, loginRes, this, RequestMode.LoadMode.AT_START, true);

		AccountListRequest accountList = new AccountListRequest();
		RequestManager.request(activity, accountList, this, RequestMode.LoadMode.NEVER, false);
	}

	/**
	 * Keyboards are dismissed before the activity finishes so that no popup window outlives it.
	 * The result is set before finish so that the caller receives RESULT_OK.
	 */
	private void onLoginSuccess() {
		TradeConfig.setLoggedIn(true);
		dismissPopups();
		openFrameActivity();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	private void dismissPopups() {
		if (numberKeyboard != null) {
			numberKeyboard.dismiss();
		}
		if (letterKeyboard != null) {
			letterKeyboard.dismiss();
		}
	}

	private void updateLoginButton() {
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// Text made only of spaces counts as empty, so both fields need visible characters for the
		// button to be enabled.
		boolean enabled = account.length() > 0 && password.length() > 0;
		ViewUtil.setEnabled(loginButton, enabled);
	}

	private void openFrameActivity() {
		Intent intent = new Intent(activity, FrameActivity.class);
		// Forwards the caller's extras to FrameActivity, but only when there are some.
		if (activity.getIntent().getExtras() != null) {
			intent.putExtras(activity.getIntent());
		}
		activity.startActivity(intent);
	}

	private void setupTouchFocus(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event skips the EditText's own touch handling, so
				// focus, the cursor and the custom keyboard are all set here on ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) { // 触摸事件
					editText.requestFocus(View.FOCUS_BACKWARD);
					editText.setCursorVisible(true);
					focusInput((EditText) v);
				}
				return true;
			}
		});
	}

	/**
	 * The account field gets the letter keyboard and any other field gets the number keyboard.
	 * Both are created on first use and then reused, and both popups are dismissed first so that
	 * only one keyboard is ever open.
	 */
	private void focusInput(final EditText editText) {
		editText.requestFocus();
		if (editText == accountEdit) {
			dismissPopups();
			if (letterKeyboard == null) {
				letterKeyboard = new ChoicePopupWindow(activity);
			}
			letterKeyboard.show(editText, ChoicePopupWindow.KeyboardType.BUTTON_LETTER, new View[]{accountEdit, null});
			letterKeyboard.setKeyboardListener(new ChoicePopupWindow.KeyboardListener() {
				@Override
				public void onDone() {
					letterKeyboard.dismiss();
					// Done moves to the password field only when it is visible, since it is hidden
					// in fingerprint mode.
					if (passwordEdit.getVisibility() == View.VISIBLE) {
						focusInput(passwordEdit);
					}
				}
			});
			letterKeyboard.setOnDismissListener((PopupWindow.OnDismissListener) null);
		} else {
			dismissPopups();
			if (numberKeyboard == null) {
				numberKeyboard = new SecureKeyboard(activity);
			}
			// show keyboard.
			numberKeyboard.bindEditText(editText);
			numberKeyboard.setConfirmView(loginButton);
			// The number keyboard's confirm key logs in exactly as the login button does, reading
			// the current field text.
			numberKeyboard.setOnConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					String account = accountEdit.getText().toString();
					String password = passwordEdit.getText().toString();
					login(account, password, currentAccountType());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// show runs only when the keyboard is hidden, so tapping between fields rebinds the
			// keyboard without reopening it.
			if (!numberKeyboard.getKeyboardWindow().isShowing()) {
				numberKeyboard.show();
			}
		}
	}

	private void checkRootedDevice() {
		if (isRooted == null) {
			isRooted = RootDetector.isRooted();
		}

		AppLogger.log(TAG, "root: " + isRooted);
		// A rooted device only triggers a message, and login stays available.
		if (isRooted) {
			DialogUtils.showMessage(activity, "当前设备已root");
		}
	}

	/**
	 * Static, so it can run before any fragment is bound. A null broker or host list leaves the
	 * globals unchanged.
	 */
	public static void applyBrokerHosts(Broker broker) {
		if (broker == null || broker.hosts == null) return;

		List<String> vAddressHostMap = broker.hosts;
		int len = vAddressHostMap.size();
		// Both arrays are sized to the full host list, so a skipped entry leaves a null slot at
		// its index.
		Constants.serverPorts = new Integer[len];
		Constants.serverHosts = new String[len];
		// The JSON list collects only the entries accepted below, each as an ip and port object.
		JSONArray array = new JSONArray();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject obj = new JSONObject();
				// Each entry must split into exactly two parts. For example, "h:8000" gives host
				// "h" and port 8000, while an entry with three parts is skipped.
				String[] vTempStr = vAddressHostMap.get(i).split(":", -1);
				if (2 == vTempStr.length) {
					String ip = vTempStr[0];
					int port = Integer.parseInt(vTempStr[1]);
					Constants.serverHosts[i] = ip;
					Constants.serverPorts[i] = port;
					obj.put("ip", ip);
					obj.put("port", port);
					array.put(obj);
				}
			} catch (JSONException e) {
				AppLogger.logException(e);
			}
		}
		// 保存服务器地址列表和券商密钥
		AccountCache.getInstance().serverAddresses = !(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString((JSONArray) array);
		AccountCache.getInstance().brokerKey = broker.key;
	}

}
