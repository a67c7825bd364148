/*
 * Runs a two-tab screen that moves money between a bank account and a securities fund account: tab
 * 0 moves money from bank to securities and tab 1 from securities to bank. On creation it requests
 * the transfer account list, and onResponse turns that list into display labels for both tabs and
 * picks a default account into selectedAccount. Account pickers, a password dialog and the
 * transfer confirmation all report back through onActivityResult or listeners that update
 * selectedAccount and the labels. Balance queries, transfers and the account list are all sent
 * through RequestManager, and their answers arrive in onResponse, which dispatches on the runtime
 * type of the response. Amount fields use a choice popup keypad and password fields use a secure
 * keyboard, and the code keeps at most one of the two on screen.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.keyboard.ChoicePopupWindow;
import lthj.exchangestock.common.keyboard.SecureKeyboard;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.core.model.AssetsResponse;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.core.model.TransferAccountsResponse;
import lthj.exchangestock.trade.core.model.TransferAccountsResponse.TransferAccount;
import lthj.exchangestock.trade.core.model.TransferRequest;
import lthj.exchangestock.trade.core.model.TransferResult;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode.LoadMode;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.view.ScrollLayout;

/**
 * 银证转账
 */
@NBSInstrumented
public class TransfersActiv extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, ResponseListener2 {

	/**
	 * Set in onCreate and used as the Context for dialogs and both keyboards, so it must be
	 * assigned before any of them is built.
	 */
	public static TransfersActiv instance;
	private TitleLayout titleLayout;
	private EditText fromPasswordEdit;
	private EditText securityBankPwd;
	private EditText securityBankPwdEdit;
	private Button securityConfirmButton;
	private Button bankConfirmButton;
	private ChoicePopupWindow keyboardPopup;
	private SecureKeyboard secondaryPopup;
	/**
	 * Rows from AccountCache.bankList, read by loadAccounts using the keys BankName, MoneyType and
	 * Other.
	 */
	private List<Map<String, String>> bankAccountRows;
	private TextView fromAccountText;
	private TextView toAccountText;
	private RelativeLayout fromSelectLayout;
	private RelativeLayout toSelectLayout;
	private TextView stockFromAccountText;
	private TextView stockToAccountText;
	private RelativeLayout stockFromSelectLayout;
	private RelativeLayout stockToSelectLayout;
	private ImageView fromArrowImage;
	private ImageView toArrowImage;
	private ImageView stockFromArrowImage;
	private ImageView stockToArrowImage;
	private LinearLayout stockToPasswordParent;
	private LinearLayout stockFromPasswordParent;
	private LinearLayout fromPasswordParent;
	private LinearLayout toPasswordParent;
	private RelativeLayout leftMoneyParent;
	private ScrollLayout scrollLayout;
	/**
	 * Parallel to moneyTypeLists: index i of each belongs to bank row i, so bankNames[i] is named
	 * with the first entry of moneyTypeLists.get(i).
	 */
	public String[] bankNames;
	public List<ArrayList<String>> moneyTypeLists;
	private LinearLayout bankToSecurityLayout;
	private LinearLayout securityToBankLayout;
	private EditText securityBankSelected;
	private EditText bankBankSelected;

	private TextView fromRefreshView;
	private TextView stockRefreshView;
	private TextView securityCapitalText;
	private TextView bankCapitalText;
	private EditText securityMoneyEdit;
	private EditText bankMoneyEdit;
	/**
	 * Taken from bank row 0 only, as that row's raw MoneyType code and its first currency name.
	 */
	public String moneyType;
	public HashMap<String, String> extraInfo;
	public String defaultCurrency;
	public DialogUtils dialogUtils;
	public TextTabView tabView;
	public String transferDetail;
	public Resources resources;
	/**
	 * Bank-side labels built in onResponse, such as "name(主,人民币)", "name(美元)" or "name(辅,人民币)",
	 * with one label per currency when an account lists several; this list is sent to the picker
	 * with request code 100.
	 */
	ArrayList<String> bankAccountList;
	/**
	 * Fund-account labels such as "fundAccount(主)", "fundAccount(辅)" or "fundAccount(美元)". A
	 * non-main account with several currencies adds several bank labels but only one entry here,
	 * so indexes in the two lists need not line up.
	 */
	ArrayList<String> stockAccountList;
	/**
	 * Last account list received; findAccount on it turns the text before "(" in a label back into
	 * an account.
	 */
	TransferAccountsResponse accountSummary;
	/**
	 * Account the confirm buttons, the balance queries and the password dialog act on; it stays
	 * null until the account list has arrived.
	 */
	TransferAccount selectedAccount;
	/**
	 * Ends up holding the Other value of the last bank row read by loadAccounts, and is sent with
	 * every transfer request.
	 */
	private String lastBankName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xct_lthj_transfers_portrait);
		// Must come before the next lines, which pass instance to DialogUtils and the keyboards.
		instance = this;
		dialogUtils = new DialogUtils(instance);
		resources = getResources();
		keyboardPopup = new ChoicePopupWindow(instance);
		secondaryPopup = new SecureKeyboard(instance);
		// The keyboards are built first because the tab and touch handlers set up here dismiss
		// them.
		initViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
		titleLayout.setTitleText("银证转账");
		titleLayout.setLeftButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		titleLayout.setRightButton(R.drawable.xct_lthj_transfer, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Intent intent = new Intent(TransfersActiv.this, TransferOrderListActiv.class);
				startActivity(intent);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		tabView = (TextTabView) findViewById(R.id.view_lthj_transfers_tab);
		tabView.setTabs("银行转证券", "证券转银行");
		// Security views go first because they read the intent extras and may switch tabs; only
		// after that do the transfer views send the account request and the tab listener get
		// attached.
		initSecurityViews();
		initTransferViews();
		initTabListener();
		// Covers a start on tab 1 chosen from the intent extras, which happens before the tab
		// listener exists, so the screen and bank info are set here directly.
		if (tabView.getCurrentTab() == 1) {
			scrollLayout.setToScreen(1);
			loadAccounts();
		}

	}

	private void initTransferViews() {
		fromAccountText = (TextView) findViewById(R.id.xct_lthj_transfer_bank2stock_from_acc);
		fromPasswordEdit = (EditText) findViewById(R.id.xct_lthj_transfer_bank2stock_from_password);
		fromRefreshView = (TextView) findViewById(R.id.xct_lthj_transfer_bank2stock_refresh);
		toAccountText = (TextView) findViewById(R.id.xct_lthj_transfer_bank2stock_to_acc);
		fromSelectLayout = (RelativeLayout) findViewById(R.id.xct_lthj_transfer_bank2stock_from_select_layout);
		toSelectLayout = (RelativeLayout) findViewById(R.id.xct_lthj_transfer_bank2stock_to_select_layout);
		fromArrowImage = (ImageView) findViewById(R.id.xct_lthj_transfer_bank2stock_from_imageview_tag);
		toArrowImage = (ImageView) findViewById(R.id.xct_lthj_transfer_bank2stock_to_imageview_tag);
		leftMoneyParent = (RelativeLayout) findViewById(R.id.xct_lthj_transfer_bank2stock_leftMoney_parent);
		stockFromPasswordParent = (LinearLayout) findViewById(R.id.xct_lthj_transfer_stock2bank_from_password_parent);
		stockToPasswordParent = (LinearLayout) findViewById(R.id.xct_lthj_transfer_stock2bank_to_password_parent);
		stockFromAccountText = (TextView) findViewById(R.id.xct_lthj_transfer_stock2bank_from_acc);
		stockRefreshView = (TextView) findViewById(R.id.xct_lthj_transfer_stock2bank_refresh);
		stockToAccountText = (TextView) findViewById(R.id.xct_lthj_transfer_stock2bank_to_acc);
		stockFromSelectLayout = (RelativeLayout) findViewById(R.id.xct_lthj_transfer_stock2bank_from_select_layout);
		stockToSelectLayout = (RelativeLayout) findViewById(R.id.xct_lthj_transfer_stock2bank_to_select_layout);
		stockFromArrowImage = (ImageView) findViewById(R.id.xct_lthj_transfer_stock2bank_from_imageview_tag);
		stockToArrowImage = (ImageView) findViewById(R.id.xct_lthj_transfer_stock2bank_to_imageview_tag);
		fromPasswordParent = (LinearLayout) findViewById(R.id.xct_lthj_transfer_bank2stock_from_password_parent);
		toPasswordParent = (LinearLayout) findViewById(R.id.xct_lthj_transfer_bank2stock_to_password_parent);

		stockRefreshView.setOnClickListener(this);
		fromRefreshView.setOnClickListener(this);
		fromSelectLayout.setOnClickListener(this);
		toSelectLayout.setOnClickListener(this);
		stockFromSelectLayout.setOnClickListener(this);
		stockToSelectLayout.setOnClickListener(this);

		// Masks the typed text; the touch binding below routes input to the secure keyboard rather
		// than the system keyboard.
		fromPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		bindPasswordTouch(fromPasswordEdit);
		// Expects the layout to place the password EditText as child 1 of each stock password row,
		// and every later getChildAt(1) cast relies on the same layout.
		EditText passDialog = (EditText) stockFromPasswordParent.getChildAt(1);
		passDialog.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		bindPasswordTouch(passDialog);
		EditText passDialog2 = (EditText) stockToPasswordParent.getChildAt(1);
		passDialog2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		bindPasswordTouch(passDialog2);
		// Asks for the transfer account list; its answer in onResponse fills the labels,
		// selectedAccount and the balance display.
		RequestManager.request(this, new TransferAccountsResponse(), this, LoadMode.AT_START, true);
	}

	public void initSecurityViews() {
		scrollLayout = (ScrollLayout) findViewById(R.id.xct_lthj_MyScroll);
		// 银行转证券
		bankToSecurityLayout = (LinearLayout) findViewById(R.id.xct_lthj_transferToSecurity);
		bankToSecurityLayout.setTag("toSecurity");
		// 证券转银行
		securityToBankLayout = (LinearLayout) findViewById(R.id.xct_lthj_transferToBank);
		securityToBankLayout.setTag("tobank");
		// 银证转账_银行转证券_选择银行
		securityBankSelected = (EditText) findViewById(R.id.xct_lthj_security_bank_selected);
		securityBankSelected.setOnClickListener(this);
		securityBankSelected.setInputType(InputType.TYPE_NULL);// 禁止弹出输入法
		// 银证转账_证券转银行_选择银行
		bankBankSelected = (EditText) findViewById(R.id.xct_lthj_bank_bank_selected);
		bankBankSelected.setOnClickListener(this);
		bankBankSelected.setInputType(InputType.TYPE_NULL);// 禁止弹出输入法
		// 单击获取余额
		securityCapitalText = (TextView) findViewById(R.id.xct_lthj_security_switch_capitalText);
		bankCapitalText = (TextView) findViewById(R.id.xct_lthj_bank_switch_capitalText);
		// Shows the last withdrawable amount cached by an earlier asset query, or "--" when none
		// is cached.
		if (AccountCache.getInstance().drawCapital == null ||"".equals(AccountCache.getInstance().drawCapital) ) {
			bankCapitalText.setText("--");
		} else {
			bankCapitalText.setText(AccountCache.getInstance().drawCapital);
		}
		// 银证转账_银行转证券_转账金额
		securityMoneyEdit = (EditText) findViewById(R.id.xct_lthj_security_switch_money);
		// 银证转账_证券转银行_转账金额
		bankMoneyEdit = (EditText) findViewById(R.id.xct_lthj_bank_switch_money);

		// 银证转账_银行转证券_银行密码
		securityBankPwdEdit = (EditText) findViewById(R.id.xct_lthj_security_switch_bankPwd);
		securityBankPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		securityBankPwd = (EditText) findViewById(R.id.xct_lthj_security_switch_bankPwd);
		securityBankPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		// 银证转账_银行转证券_确认按钮
		securityConfirmButton = (Button) findViewById(R.id.xct_lthj_security_confirm);
		securityConfirmButton.setOnClickListener(this);
		// 银证转账_证券转银行_确认按钮
		bankConfirmButton = (Button) findViewById(R.id.xct_lthj_bank_confirm);
		bankConfirmButton.setOnClickListener(this);
		bindPasswordTouch(securityBankPwd);
		bindPasswordTouch(securityBankPwdEdit);
		bindPasswordTouch(securityMoneyEdit);
		bindPasswordTouch(bankMoneyEdit);

		// 判断是自动银行转证券或者证券转银行
		// 获取来自,1是证券转银行，0是转银行转证券
		String tagString = getIntent().getStringExtra("tagFromMTHome");
		if (tagString != null && tagString.length() > 0) {
			if ("1".equals(tagString)) {
				tabView.setTabSelected(1);
			} else {
				tabView.setTabSelected(0);
			}
		}
		// 判断证券转银行是否是有资金
		// 从交易MT首页得到银行可用资金
		String moneyString = getIntent().getStringExtra("money");
		// Tab 1 sticks only when a money extra is also given: tagFromMTHome "1" with no money ends
		// on tab 0, because the else branch overrides the earlier choice.
		if (moneyString != null && moneyString.length() > 0) {
			bankCapitalText.setText(moneyString);
		} else {
			tabView.setTabSelected(0);
		}
		// 点击获取可用余额，只有银行转证券有这一项
		securityCapitalText.setOnClickListener(this);
		// The watcher is attached to the amount and password fields, so any edit re-checks the
		// confirm button of the current tab.
		securityMoneyEdit.addTextChangedListener(amountWatcher);
		securityBankPwdEdit.addTextChangedListener(amountWatcher);
		bankMoneyEdit.addTextChangedListener(amountWatcher);
		securityBankPwd.addTextChangedListener(amountWatcher);
		// Both confirm buttons start disabled until the watcher sees an amount.
		bankConfirmButton.setEnabled(false);
		securityConfirmButton.setEnabled(false);

	}

	/**
	 * Enables a confirm button only for the tab on screen, and only when that tab's amount field
	 * is non-empty. The test depends on the amount text alone, not on the password fields.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (tabView.getCurrentTab() == 0) {
				if ("".equals(s) || s == null) {
					securityConfirmButton.setEnabled(false);
				} else if ("".equals(securityMoneyEdit.getText().toString())) {
					securityConfirmButton.setEnabled(false);
				} else {
					securityConfirmButton.setEnabled(true);
				}
			} else if (1 == tabView.getCurrentTab()) {
				// On tab 1, "" in bankMoneyEdit disables the button and "100" enables it.
				if ("".equals(bankMoneyEdit.getText().toString())) {
					bankConfirmButton.setEnabled(false);
				} else {
					bankConfirmButton.setEnabled(true);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void initTabListener() {
		// Switching tabs clears the inputs of the tab being entered, re-resolves selectedAccount
		// from that tab's account label, moves the scroll layout, closes both keyboards and
		// refreshes the balance.
		tabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {

			@Override
			public void onTabClick(TextTabView.Tab tab, int position) {
				TransferAccount selectedAcc;
				if (position == 0) {
					fromPasswordEdit.setText("");
					securityBankPwd.setText("");
					securityMoneyEdit.setText("");
					if (accountSummary != null) {
						// The label has the form "fundAccount(...)" once the list is loaded. For
						// example, "12345(主)" gives "12345" to findAccount, while a bare "12345",
						// used when there is only one account, is looked up as it stands.
						String defaultAccountInfo = toAccountText.getText().toString();
						String defaultAccNo;

						if (defaultAccountInfo.contains("(")) {
							defaultAccNo = defaultAccountInfo.substring(0, defaultAccountInfo.indexOf("("));
							selectedAcc = accountSummary.findAccount(defaultAccNo);
						} else {
							selectedAcc = accountSummary.findAccount(defaultAccountInfo);
						}

						selectedAccount = selectedAcc;
						if (selectedAccount != null) {
							updateVisibility(selectedAcc);
						}
					}
					scrollLayout.setToScreen(0);
					if (secondaryPopup != null) {
						secondaryPopup.dismiss();
					}
					if (keyboardPopup != null) {
						keyboardPopup.dismiss();
					}
					// Rewrites the bank selection text on the screen now shown, using the first
					// cached bank row.
					loadAccounts();
					// 改变余额和更新显示
					if (securityCapitalText.getText().toString().equals("") && selectedAccount != null) {
						if (!selectedAccount.needsPassword()) {

							securityCapitalText.setClickable(false);
							queryBankBalance(selectedAccount);
							fromRefreshView.setVisibility(View.VISIBLE);
						} else {
							securityCapitalText.setClickable(true);
							securityCapitalText.setText("点击获取银行卡余额");
							fromRefreshView.setVisibility(View.INVISIBLE);
						}
					}

					// Any text other than the prompt means a balance can be re-queried, so the
					// refresh view's click handler is run to fetch it again.
					if (!"点击获取银行卡余额".equals(securityCapitalText.getText().toString())) {
						if (fromRefreshView != null) {
							fromRefreshView.performClick();
						}
					}
				} else {
					((EditText) stockToPasswordParent.getChildAt(1)).setText("");
					((EditText) stockFromPasswordParent.getChildAt(1)).setText("");
					bankMoneyEdit.setText("");
					if (accountSummary != null) {
						String defaultAccountInfo = stockFromAccountText.getText().toString();
						String defaultAccNo;
						if (defaultAccountInfo.contains("(")) {
							defaultAccNo = defaultAccountInfo.substring(0, defaultAccountInfo.indexOf("("));
							selectedAcc = accountSummary.findAccount(defaultAccNo);
						} else {
							selectedAcc = accountSummary.findAccount(defaultAccountInfo);
						}
						selectedAccount = selectedAcc;
						if (selectedAccount != null) {
							updateVisibility(selectedAcc);
						}
					}
					scrollLayout.setToScreen(1);
					if (secondaryPopup != null) {
						secondaryPopup.dismiss();
					}
					if (keyboardPopup != null) {
						keyboardPopup.dismiss();
					}
					loadAccounts();
					// 改变余额和更新显示
					stockRefreshView.setVisibility(View.VISIBLE);
					stockRefreshView.performClick();
				}

			}
		});
	}

	/**
	 * Handles the touch itself and returns true, so the EditText's own handling, including the
	 * system keyboard, never runs for these fields.
	 */
	private void bindPasswordTouch(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Password fields, identified by the view instance, get the secure keyboard, and
				// any other bound field (the amount fields) gets the choice popup.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v == securityBankPwdEdit || v == securityBankPwd || v == fromPasswordEdit
							|| v == stockToPasswordParent.getChildAt(1)
							|| v == stockFromPasswordParent.getChildAt(1)) {
						showKeyboardFor((EditText) v);
					} else {
						editText.requestFocus();
						showPopupFor((EditText) v);
					}
				}
				return true;
			}
		});
	}

	/**
	 * Builds a new SecureKeyboard on each call after dismissing the old one, and dismisses the
	 * choice popup, so only one keyboard is ever showing.
	 */
	private void showKeyboardFor(EditText editText) {
		if (secondaryPopup != null) {
			secondaryPopup.dismiss();
		}
		secondaryPopup = new SecureKeyboard(instance);
		if (keyboardPopup != null) {
			keyboardPopup.dismiss();
		}
		editText.setFocusable(true);
		editText.requestFocus();
		secondaryPopup.bindEditText(editText);
		secondaryPopup.show();
	}

	private void showPopupFor(EditText editText) {
		// Stays null unless the touched field is the current tab's amount field and one of that
		// tab's password rows is visible. The popup gets the group as its second argument, and a
		// non-null group also turns on the confirm jump to a password field.
		EditText[] passwordEditGroup = null;
		if (tabView.getCurrentTab() == 0) {
			if (editText == securityMoneyEdit) {
				if (fromPasswordParent.getVisibility() == View.VISIBLE
						|| toPasswordParent.getVisibility() == View.VISIBLE) {
					passwordEditGroup = new EditText[] { securityMoneyEdit, null };
				}
			}
		} else { // 证券转银行
			if (editText == bankMoneyEdit) {
				if (stockToPasswordParent.getVisibility() == View.VISIBLE
						|| stockFromPasswordParent.getVisibility() == View.VISIBLE) {
					passwordEditGroup = new EditText[] { bankMoneyEdit, null };
				}
			}
		}
		if (secondaryPopup != null) {
			secondaryPopup.dismiss();
		}
		if (keyboardPopup != null) {
			keyboardPopup.dismiss();
		}
		// Confirming the amount moves on to the secure keyboard for the first visible password
		// field of the tab, checked in the order the inner branches list.
		if(passwordEditGroup != null && passwordEditGroup.length > 0) { 
		keyboardPopup.setConfirmListener(new ChoicePopupWindow.ConfirmListener() {
			@Override
			public void onConfirm() {
				EditText squarePasswordView = null;
				// The popup reports which field it edited, and that is compared with the tab's
				// amount field to choose where to jump.
				EditText amountEditText = keyboardPopup.getEditText();
				if (tabView.getCurrentTab() == 0) {
					if (securityMoneyEdit == amountEditText) {
						if (fromPasswordParent.getVisibility() == View.VISIBLE) {
							squarePasswordView = fromPasswordEdit;
						} else if (toPasswordParent.getVisibility() == View.VISIBLE) {
							squarePasswordView = securityBankPwd;
						}
					}
				} else { // 证券转银行
					if (keyboardPopup.getEditText() == bankMoneyEdit) {
						if (stockToPasswordParent.getVisibility() == View.VISIBLE) {
							squarePasswordView = (EditText) stockToPasswordParent.getChildAt(1);
						} else if (stockFromPasswordParent.getVisibility() == View.VISIBLE) {
							squarePasswordView = (EditText) stockFromPasswordParent.getChildAt(1);
						}
					}
				}
				if (squarePasswordView != null) {
					showKeyboardFor(squarePasswordView);
				}
			}
		});
		}else {
			keyboardPopup.setConfirmListener(null);
		}

		// The dismiss listener is set after show on each call, so the amount check below runs
		// whenever this popup closes.
		keyboardPopup.show(editText, passwordEditGroup);
		keyboardPopup.setOnDismissListener(new AmountLimitListener());
	}

	/**
	 * Warns when the amount just entered is more than the balance shown for the current tab. For
	 * example, a balance of "1000.50" and an amount of "2000" give the over-limit message, while
	 * "" or "--" as the balance skips the check.
	 */
	private class AmountLimitListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			if (tabView.getCurrentTab() == 0) {
				if (keyboardPopup.getEditText() == securityMoneyEdit) {
					String capitalString = securityCapitalText.getText().toString();
					String moneyString = securityMoneyEdit.getText().toString();
					Float money = null;
					Float capital = null;
					if (!moneyString.equals("")) {
						money = Float.parseFloat(moneyString);
					}
					// On tab 0 the balance text may be the tap prompt, so its parse failure is
					// caught and logged and no comparison is made.
					if (!capitalString.equals("") && !capitalString.equals("--")) {
						try {
							capital = Float.parseFloat(securityCapitalText.getText().toString());
						} catch (NumberFormatException e) {
							AppLogger.error(e);
						}
					}
					if (money != null && capital != null) {
						if (money > capital) {
							DialogUtils.showMessage(instance, "超出可转入资金");
						}
					}
				}
			} else {
				if (1 == tabView.getCurrentTab()) {
					if (keyboardPopup.getEditText() == bankMoneyEdit) {
						String capitalString = bankCapitalText.getText().toString();
						String moneyString = bankMoneyEdit.getText().toString();
						Float money = null;
						Float capital = null;
						if (!moneyString.equals("")) {
							money = Float.parseFloat(moneyString);
						}
						if (!capitalString.equals("") && !capitalString.equals("--")) {
							capital = Float.parseFloat(bankCapitalText.getText().toString());
						}
						if (money != null && capital != null) {
							if (money > capital) {
								DialogUtils.showMessage(instance, "超出可转出资金");
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 加载银行账户信息
	 */
	public void loadAccounts() {
		// An empty bank list makes bankNames[0] throw below, and the catch only logs it, so the
		// selection text and focus stay unchanged.
		try {
			// Rebuilt on each call so its indexes match the current cache rows.
			moneyTypeLists = new ArrayList<ArrayList<String>>();
			int size = AccountCache.getInstance().bankList.size();
			bankAccountRows = AccountCache.getInstance().bankList;
			AppLogger.debug("----e=" + bankAccountRows.toString());
			bankNames = new String[bankAccountRows.size()];
			for (int i = 0; i < size; i++) {
				ArrayList<String> stringArray = new ArrayList<String>();
				Map<String, String> bankRow2 = bankAccountRows.get(i);
				String _bankName = bankRow2.get("BankName");
				bankNames[i] = _bankName;
				String bankType = bankRow2.get("MoneyType");
				lastBankName = bankRow2.get("Other");
				// MoneyType "0", "1" and "2" map to 人民币 (RMB), 美元 (US dollar) and 港元 (HK dollar).
				// Any other value offers all three, in that order.
				if ("0".equals(bankType)) {
					stringArray.add("人民币");
				} else if ("1".equals(bankType)) {
					stringArray.add("美元");
				} else if ("2".equals(bankType)) {
					stringArray.add("港元");
				} else {
					stringArray.add("人民币");
					stringArray.add("美元");
					stringArray.add("港元");
				}
				moneyTypeLists.add(stringArray);
				// Only row 0 sets the default currency. For a row with MoneyType "1" this makes
				// defaultCurrency "美元".
				if (i == 0) {
					moneyType = bankType;
					defaultCurrency = moneyTypeLists.get(0).get(0);
				}
			}
			// Only the current tab's selection text and amount focus are updated.
			if (tabView.getCurrentTab() == 0) {
				securityBankSelected.setText(bankNames[0] + "(" + moneyTypeLists.get(0).get(0) + ")");
				securityMoneyEdit.requestFocus();
				securityMoneyEdit.setFocusable(true);
			} else if (1 == tabView.getCurrentTab()) {
				bankBankSelected.setText(bankNames[0] + "(" + moneyTypeLists.get(0).get(0) + ")");
				bankMoneyEdit.requestFocus();
				bankMoneyEdit.setFocusable(true);
			}
		} catch (Exception e) {
			// Failures here are logged without changing the screen further.
			AppLogger.error(e);
			AppLogger.debug("---TradeTransferAC-initView-e=" + e);
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		try {
			// Each confirm button only checks that its amount is non-empty, then shows a summary
			// dialog of bank, currency and amount. The transfer itself is sent by
			// ConfirmClickListener.
			if (v == securityConfirmButton) {
				String errorString = "";
				String moneyString = securityMoneyEdit.getText().toString();
				if (moneyString.compareTo("") == 0) {
					errorString = "转账金额";
				}
				if (!"".equals(errorString)) {
					DialogUtils.showMessage(instance, errorString + "不能为空,请重新输入!");
				} else {
					String[] keys = new String[] { "转账银行", "转账币种", "转账金额", };
					HashMap<String, String> params = new HashMap<String, String>();
					// Needs selectedAccount; if it is still null, the exception goes to the catch
					// at the end of this method and no dialog is shown.
					params.put(keys[0], selectedAccount.bankName);
					params.put(keys[1], getCurrencyName(fromAccountText));
					params.put(keys[2], moneyString);
					dialogUtils.showConfirmDialog("银行转证券", params, keys, "", "取消", "确定", true, null, new ConfirmClickListener());
				}
			} else if (v == bankConfirmButton) {
				String errorString = "";
				String moneyString = bankMoneyEdit.getText().toString();
				if ("".equals(moneyString)) {
					errorString = "转账金额";
				}

				if (TextUtils.isEmpty(errorString)) {
					String[] keys = new String[] { "转账银行", "转账币种", "转账金额", };
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(keys[0], selectedAccount.bankName);
					params.put(keys[1], getCurrencyName(stockToAccountText));
					params.put(keys[2], moneyString);
					dialogUtils.showConfirmDialog("证券转银行", params, keys, "", "取消", "确定", true, null, new ConfirmClickListener());
				} else {
					DialogUtils.showMessage(instance, errorString + "不能为空,请重新输入!");
				}
			} else if (v == fromSelectLayout) {
				// Bank labels go to the picker with dir 0 and request code 100, and fund-account
				// labels with dir 1 and request code 200. "latest" passes the label now shown.
				if (bankAccountList != null && bankAccountList.size() > 0) {
					Intent intent = new Intent(this, TransferAcntSelectActiv.class);
					intent.putExtra("dir", 0);
					intent.putExtra("latest", fromAccountText.getText().toString());
					intent.putStringArrayListExtra("bankdata", bankAccountList);
					startActivityForResult(intent, 100);
				}
			} else if (v == toSelectLayout) {
				// On tab 0 the "to" side is the fund account. On tab 1 the roles swap, so
				// stockFrom opens the fund picker and stockTo the bank picker.
				if (stockAccountList != null && stockAccountList.size() > 0) {
					Intent intent = new Intent(this, TransferAcntSelectActiv.class);
					intent.putExtra("dir", 1);
					intent.putExtra("latest", toAccountText.getText().toString());
					intent.putStringArrayListExtra("acntdata", stockAccountList);
					startActivityForResult(intent, 200);
				}
			} else if (v == stockFromSelectLayout) {
				if (stockAccountList != null && stockAccountList.size() > 0) {
					Intent intent = new Intent(this, TransferAcntSelectActiv.class);
					intent.putExtra("dir", 1);
					intent.putExtra("latest", stockFromAccountText.getText().toString());
					intent.putStringArrayListExtra("acntdata", stockAccountList);
					startActivityForResult(intent, 200);
				}
			} else if (v == stockToSelectLayout) {
				if (bankAccountList != null && bankAccountList.size() > 0) {
					Intent intent = new Intent(this, TransferAcntSelectActiv.class);
					intent.putExtra("dir", 0);
					intent.putExtra("latest", stockToAccountText.getText().toString());
					intent.putStringArrayListExtra("bankdata", bankAccountList);
					startActivityForResult(intent, 100);
				}
			} else if (v == securityCapitalText) {
				if (secondaryPopup != null) {
					secondaryPopup.dismiss();
				}
				if (keyboardPopup != null) {
					keyboardPopup.dismiss();
				}
				String title = "";
				// passwordType "1" asks for the fund password, "3" for a generic password, and
				// anything else for the bank card password.
				if ("1".equals(selectedAccount.passwordType)) {
					title = "请输入资金密码";
				} else if ("3".equals(selectedAccount.passwordType)) {
					title = "请输入密码";
				} else {
					title = "请输入银行卡密码";
				}
				// bankPasswordMode is passed as the number of password inputs. If it cannot be
				// parsed, the count stays 1.
				int count = 1;
				try {
					count = Integer.parseInt(selectedAccount.bankPasswordMode);
				} catch (Exception e) {
					AppLogger.error(e);
				}
				Intent intent = new Intent(this, EditDialogActivity.class);
				intent.putExtra("count", count);
				intent.putExtra("title", title);
				intent.putExtra("UpdateString", "");
				intent.putExtra("pagetype", "transfer");
				// Shares request code 200 with the fund picker; onActivityResult tells them apart
				// by result code 600, which brings back the passwords.
				startActivityForResult(intent, 200);
			} else if (v == fromRefreshView) {
				// Re-queries the same account's balance with whatever passwords it already holds.
				if (selectedAccount != null) {
					queryBankBalance(selectedAccount);
				}
			} else if (v == stockRefreshView) {
				if (selectedAccount != null) {
					queryStockBalance(selectedAccount);
				}
			}
		} catch (Exception e) {
			AppLogger.error(e);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Clears the amount and password fields of both tabs, whichever tab is shown.
	 */
	public void clearInputs() {
		fromPasswordEdit.setText("");
		securityBankPwd.setText("");
		securityMoneyEdit.setText("");
		((EditText) stockToPasswordParent.getChildAt(1)).setText("");
		((EditText) stockFromPasswordParent.getChildAt(1)).setText("");
		bankMoneyEdit.setText("");
	}

	/**
	 * 请求转账
	 */
	public void requestTransfer(TransferAccount account) {
		try {
			// 0代表转入，1代表转出
			if (tabView.getCurrentTab() == 0) {
				// Direction "0" is bank to securities. The bank password comes from
				// fromPasswordEdit and the fund password from securityBankPwd.
				TransferRequest transferRequest = new TransferRequest();
				transferRequest.direction = "0";
				transferRequest.bankPassword = fromPasswordEdit.getText().toString().trim();
				transferRequest.fundPassword = securityBankPwd.getText().toString().trim();
				transferRequest.amount = securityMoneyEdit.getText().toString();
				String fromBank = fromAccountText.getText().toString();
				// The currency code comes from the bank label. For example, "name(主,美元)" gives
				// "1"; a label naming none of the three leaves the request's own default.
				if (fromBank.contains("人民币")) {
					transferRequest.currency = "0";
				} else if (fromBank.contains("美元")) {
					transferRequest.currency = "1";
				} else if (fromBank.contains("港币")) {
					transferRequest.currency = "2";
				}
				transferRequest.bankAccount = account.bankAccount;
				transferRequest.bankCode = account.bankCode;
				// Sends the Other value of the last cached bank row, whichever account is
				// selected.
				transferRequest.other = lastBankName;
				RequestManager.request(this, transferRequest, this, LoadMode.AT_START, true);
			} else if (1 == tabView.getCurrentTab()) {
				TransferRequest transferRequest = new TransferRequest();
				transferRequest.direction = "1";
				// Direction "1" is securities to bank, and the passwords come from the two stock
				// rows.
				transferRequest.bankPassword = ((EditText) stockToPasswordParent.getChildAt(1)).getText().toString().trim();
				transferRequest.fundPassword = ((EditText) stockFromPasswordParent.getChildAt(1)).getText().toString().trim();
				transferRequest.amount = bankMoneyEdit.getText().toString();
				String bankToMoneyType = stockToAccountText.getText().toString();
				// An empty bank label falls back to "0".
				if (bankToMoneyType.length() > 0) {
					if (bankToMoneyType.contains("人民币")) {
						transferRequest.currency = "0";
					} else if (bankToMoneyType.contains("美元")) {
						transferRequest.currency = "1";
					} else if (bankToMoneyType.contains("港币")) {
						transferRequest.currency = "2";
					}
				} else {
					transferRequest.currency = "0";
				}
				transferRequest.bankAccount = account.bankAccount;
				transferRequest.bankCode = account.bankCode;
				transferRequest.other = lastBankName;
				RequestManager.request(this, transferRequest, this, LoadMode.AT_START, true);
			}
		} catch (Exception e) {
			AppLogger.debug("---TradeTransferAc--requestTransferInOutData-e=" + e);
		}
	}

	public void queryBankBalance(TransferAccount account) {
		// Sends nothing for accounts that do not support balance queries, so the balance text then
		// keeps its old value.
		if (account.supportsBalanceQuery) {
			try {
				TransferResult request = new TransferResult();
				request.bankPassword = account.bankPassword;
				// For passwordType "0" no fund password is sent, even if one is stored on the
				// account.
				if ("0".equalsIgnoreCase(account.passwordType)) {
					request.fundPassword = "";
				} else {
					request.fundPassword = account.fundPassword;
				}
				// getCurrencyCode already falls back to "0", so the else branch is only a second
				// guard.
				String moneyType = getCurrencyCode(fromAccountText);
				if (moneyType != null && moneyType.length() > 0) {
					request.currency = moneyType;
				} else {
					request.currency = "0";
				}
				request.bankAccount = account.bankAccount;
				request.bankCode = account.bankCode;
				request.bankId = account.bankId;
				RequestManager.request(this, request, this, LoadMode.AT_START, true);
			} catch (Exception e) {
				AppLogger.error(e);
			}
		}
	}

	public void queryStockBalance(TransferAccount account) {
		// Clears the cached withdrawable amount first, so the later response or the next screen
		// setup does not show the old value.
		AccountCache.getInstance().drawCapital = "";
		try {
			AssetsResponse assestRequest = new AssetsResponse();
			// The currency is read from the bank label shown on tab 1.
			String moneyType = getCurrencyCode(stockToAccountText);
			if (moneyType != null) {
				assestRequest.currency = moneyType;
			} else {
				assestRequest.currency = "0";
			}
			RequestManager.request(this, assestRequest, this, LoadMode.AT_START, true);
		} catch (Exception e) {
			AppLogger.error(e);
		}

	}

	public String getCurrencyCode(TextView view) {
		// Substring match on the currency name, defaulting to "0". For example, "name(港币)" gives
		// "2" and "name" gives "0".
		String result = "0";
		String viewContent = view.getText().toString();
		if (viewContent.length() > 0) {
			if (viewContent.contains("人民币")) {
				result = "0";
			} else if (viewContent.contains("美元")) {
				result = "1";
			} else if (viewContent.contains("港币")) {
				result = "2";
			}
		}
		return result;
	}

	public String getCurrencyName(TextView view) {
		// Maps the code back to a name, so any label without a known currency shows as 人民币.
		String result = "人民币";
		String accountText = getCurrencyCode(view);
		if ("0".equals(accountText)) {
			result = "人民币";
		} else if ("1".equals(accountText)) {
			result = "美元";
		} else if ("2".equals(accountText)) {
			result = "港币";
		}
		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Shows the choice popup without a password group or dismiss listener for the two amount
	 * fields, and returns false so the touch still reaches the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == securityMoneyEdit || v == bankMoneyEdit) {
			v.setFocusable(true);
			v.requestFocus();
			if (secondaryPopup != null) {
				secondaryPopup.dismiss();
			}
			keyboardPopup.show((EditText) v, null);
			keyboardPopup.setOnDismissListener(null);
		}
		return false;
	}

	public void updateVisibility(TransferAccount selectedAcc) {
		// bankPasswordMode sets all four password rows: "0" hides them all, "1" shows the tab-0 to
		// row and the tab-1 from row, "2" shows the tab-0 from row and the tab-1 to row, and "3"
		// shows all four. Other values leave them as they are.
		String bankWithdrawStatus = selectedAcc.bankPasswordMode;
		String stockWithdrawStatus = selectedAcc.fundPasswordMode;
		if ("0".equals(bankWithdrawStatus)) {
			fromPasswordParent.setVisibility(View.GONE);
			toPasswordParent.setVisibility(View.GONE);
			stockFromPasswordParent.setVisibility(View.GONE);
			stockToPasswordParent.setVisibility(View.GONE);
		} else if ("1".equals(bankWithdrawStatus)) {
			fromPasswordParent.setVisibility(View.GONE);
			toPasswordParent.setVisibility(View.VISIBLE);
			stockFromPasswordParent.setVisibility(View.VISIBLE);
			stockToPasswordParent.setVisibility(View.GONE);
		} else if ("2".equals(bankWithdrawStatus)) {
			fromPasswordParent.setVisibility(View.VISIBLE);
			toPasswordParent.setVisibility(View.GONE);
			stockFromPasswordParent.setVisibility(View.GONE);
			stockToPasswordParent.setVisibility(View.VISIBLE);
		} else if ("3".equals(bankWithdrawStatus)) {
			fromPasswordParent.setVisibility(View.VISIBLE);
			toPasswordParent.setVisibility(View.VISIBLE);
			stockFromPasswordParent.setVisibility(View.VISIBLE);
			stockToPasswordParent.setVisibility(View.VISIBLE);
		}

		// fundPasswordMode then overrides the two tab-1 rows. For example, bank mode "1" with fund
		// mode "2" ends with stockFrom hidden and stockTo shown.
		if ("0".equals(stockWithdrawStatus)) {
			stockFromPasswordParent.setVisibility(View.GONE);
			stockToPasswordParent.setVisibility(View.GONE);
		} else if ("1".equals(stockWithdrawStatus)) {
			stockFromPasswordParent.setVisibility(View.VISIBLE);
			stockToPasswordParent.setVisibility(View.GONE);
		} else if ("2".equals(stockWithdrawStatus)) {
			stockFromPasswordParent.setVisibility(View.GONE);
			stockToPasswordParent.setVisibility(View.VISIBLE);
		} else if ("3".equals(stockWithdrawStatus)) {
			stockFromPasswordParent.setVisibility(View.VISIBLE);
			stockToPasswordParent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Set back to true after each transfer response.
	 */
	public boolean isClick = true;

	@Override
	public void onResponse(TradeResponse result) {
		// Closes both keyboards before handling any response, then runs each instanceof block
		// whose type matches.
		if (result != null) {
			try {
				if (secondaryPopup != null) {
					secondaryPopup.dismiss();
				}
				if (keyboardPopup != null) {
					keyboardPopup.dismiss();
				}
				if (result instanceof TransferAccountsResponse) {
					TransferAccountsResponse transferAccountsResponse = (TransferAccountsResponse) result;
					accountSummary = transferAccountsResponse;
					bankAccountList = new ArrayList<String>();
					stockAccountList = new ArrayList<String>();
					// 账户列表
					ArrayList<TransferAccount> transferAccounts = transferAccountsResponse.accounts;
					TransferAccount transferAccount;
					String bankAcountInfo;
					// Builds bankAccountList and stockAccountList from every account. Main
					// accounts tag RMB labels with 主, and non-main single-currency accounts tag
					// theirs with 辅.
					for (int i = 0; i < transferAccounts.size(); i++) {
						transferAccount = transferAccounts.get(i);
						if (transferAccount.isMain) {
							if (transferAccount.currencies.size() > 1) {
								// For a main account with several currencies, each currency gets a
								// bank label. The tag 主 is used, and the fund label becomes
								// "fundAccount(主)", only when the account's own currency name is
								// 人民币.
								for (String _moneyType : transferAccount.currencies.keySet()) {
									String _currencyType = transferAccount.currencies.get(_moneyType);

									if ("人民币".equals(transferAccount.getCurrencyName())) {
										bankAcountInfo = transferAccount.bankName + "(主," + _currencyType + ")";
										bankAccountList.add(bankAcountInfo);
										stockAccountList.add(transferAccount.fundAccount + "(主)");
										continue;
									}
									bankAcountInfo = transferAccount.bankName + "(" + _currencyType + ")";
									bankAccountList.add(bankAcountInfo);
									stockAccountList.add(transferAccount.fundAccount + "(" + _currencyType + ")");
								}
							} else {
								if ("人民币".equals(transferAccount.getCurrencyName())) {
									bankAcountInfo = transferAccount.bankName + "(主," + transferAccount.getCurrencyName()
											+ ")";
									bankAccountList.add(bankAcountInfo);
									stockAccountList.add(transferAccount.fundAccount + "(主)");
								} else {
									bankAcountInfo = transferAccount.bankName + "(" + transferAccount.getCurrencyName() + ")";
									bankAccountList.add(bankAcountInfo);
									stockAccountList.add(transferAccount.fundAccount + "(" + transferAccount.getCurrencyName()
											+ ")");
								}
							}
						} else {
							// A non-main account with several currencies gets one plain bank label
							// per currency, but always exactly one "fundAccount(辅)" entry.
							if (transferAccount.currencies.size() > 1) {
								for (String _moneyType : transferAccount.currencies.keySet()) {
									String _currencyType = transferAccount.currencies.get(_moneyType);
									bankAcountInfo = transferAccount.bankName + "(" + _currencyType + ")";
									bankAccountList.add(bankAcountInfo);
								}
							} else {
								bankAcountInfo = transferAccount.bankName + "(辅," + transferAccount.getCurrencyName() + ")";
								bankAccountList.add(bankAcountInfo);
							}
							stockAccountList.add(transferAccount.fundAccount + "(辅)");
						}
					}
					// The default account fills all four account texts: with more than one account
					// they read "name(主,cur)" and "fundAccount(主)", and with exactly one they read
					// "name(cur)" and the bare fund account.
					TransferAccount selected = transferAccountsResponse.getDefaultAccount();
					selectedAccount = selected;

					String selectBankAcc = "";
					String stockAcc = "";
					if (transferAccountsResponse.accounts.size() > 1) {
						selectBankAcc = selected.bankName + "(主," + selected.getCurrencyName() + ")";
						stockAcc = selected.fundAccount + "(主)";
					} else if (transferAccountsResponse.accounts.size() == 1) {
						selectBankAcc = selected.bankName + "(" + selected.getCurrencyName() + ")";
						stockAcc = selected.fundAccount;
					}
					// The bank pickers (tab-0 from, tab-1 to) and the fund pickers (tab-0 to,
					// tab-1 from) are enabled as pairs, and the arrow images are hidden when a
					// pair is disabled.
					boolean canFrom = transferAccountsResponse.isBankSelectable();
					boolean canTo = transferAccountsResponse.isFundAccountSelectable();

					fromAccountText.setText(selectBankAcc);
					toAccountText.setText(stockAcc);
					stockFromAccountText.setText(stockAcc);
					stockToAccountText.setText(selectBankAcc);
					if (!canFrom) {
						fromSelectLayout.setClickable(false);
						fromArrowImage.setVisibility(View.INVISIBLE);
						stockToSelectLayout.setClickable(false);
						stockToArrowImage.setVisibility(View.INVISIBLE);
					} else {
						fromSelectLayout.setClickable(true);
						fromArrowImage.setVisibility(View.VISIBLE);
						stockToSelectLayout.setClickable(true);
						stockToArrowImage.setVisibility(View.VISIBLE);
					}
					if (!canTo) {
						toSelectLayout.setClickable(false);
						stockFromSelectLayout.setClickable(false);
						toArrowImage.setVisibility(View.INVISIBLE);
						stockFromArrowImage.setVisibility(View.INVISIBLE);
					} else {
						toSelectLayout.setClickable(true);
						stockFromSelectLayout.setClickable(true);
						toArrowImage.setVisibility(View.VISIBLE);
						stockFromArrowImage.setVisibility(View.VISIBLE);
					}
					// Shows the bank balance row only for accounts that support queries. It
					// queries at once when no password is needed, or when passwords were saved
					// under the bank label; otherwise it waits for the user to tap the prompt.
					if (selected.supportsBalanceQuery) {
						leftMoneyParent.setVisibility(View.VISIBLE);
						if (!selected.needsPassword()) {
							securityCapitalText.setClickable(false);
							queryBankBalance(selected);
							fromRefreshView.setVisibility(View.VISIBLE);
							stockRefreshView.setVisibility(View.VISIBLE);
						} else {
							if (!AccountCache.getInstance().savedPasswords.containsKey(fromAccountText.getText().toString())) {
								securityCapitalText.setClickable(true);
								securityCapitalText.setText("点击获取银行卡余额");
								fromRefreshView.setVisibility(View.INVISIBLE);
								stockRefreshView.setVisibility(View.INVISIBLE);
							} else {
								// Saved entries hold the fund password at [0] and the bank
								// password at [1].
								String[] s = AccountCache.getInstance().savedPasswords.get(fromAccountText.getText().toString());
								selectedAccount.fundPassword = s[0];
								selectedAccount.bankPassword = s[1];
								queryBankBalance(selectedAccount);
							}
						}
					} else {
						leftMoneyParent.setVisibility(View.GONE);
					}
					updateVisibility(selected);
				}
				// 转账操作
				if (result instanceof TransferRequest) {
					// A finished transfer shows the serial number (流水号), clears every input and
					// refreshes the balance for the current tab.
					TransferRequest transferRequest = (TransferRequest) result;
					String message = "流水号：" + transferRequest.serialNo;
					DialogUtils.showMessage(instance, message);
					isClick = true;
					clearInputs();
					// The bank balance is re-queried only when one was fetched before, that is,
					// when the prompt is not showing.
					if (this.tabView.getCurrentTab() == 0) {
						securityBankPwdEdit.setText("");
						securityBankPwd.setText("");
						fromPasswordEdit.setText("");
						clearAmountFields();
						// 清除余额而再次查询
						if (!"点击获取银行卡余额".equals(securityCapitalText.getText().toString()) && selectedAccount.supportsBalanceQuery) {
							queryBankBalance(selectedAccount);
						}
					} else if (1 == this.tabView.getCurrentTab()) {
						securityMoneyEdit.setText("");
						bankMoneyEdit.setText("");
						// 清除余额而再次查询
						clearAmountFields();
						// Tab 1 always re-queries the withdrawable amount.
						queryStockBalance(selectedAccount);
					}
				}
				// 获资金余额
				if (result instanceof TransferResult) {
					// 资金余额
					TransferResult transferBankResult = (TransferResult) result;
					// Bank balances are only shown on tab 0. A response arriving after a switch to
					// tab 1 is dropped here.
					if (this.tabView.getCurrentTab() == 0) {
						fromRefreshView.setVisibility(View.VISIBLE);
						securityCapitalText.setClickable(false);
						securityCapitalText.setText(transferBankResult.balance);
						transferDetail = transferBankResult.currency;
					}
				}
				if (result instanceof AssetsResponse) {
					AssetsResponse assestsResponse = (AssetsResponse) result;
					extraInfo = assestsResponse.extraInfo;
					List<Map<String, String>> assestRows = assestsResponse.rows;
					if (assestRows != null && assestRows.size() > 0) {
						Map<String, String> bean = assestRows.get(0);
						// Only the first row's DrawCap is used. A missing or empty value is cached
						// as "--", which the amount check treats as no limit.
						if (bean.get("DrawCap") == null || "".equals(bean.get("DrawCap"))) {
							AccountCache.getInstance().drawCapital = "--";
						} else {
							AccountCache.getInstance().drawCapital = bean.get("DrawCap");
						}
						if (1 == this.tabView.getCurrentTab()) {
							bankCapitalText.setText(AccountCache.getInstance().drawCapital);
						}

					}
				}
			} catch (Exception e) {
				AppLogger.debug("---ToSecurityActiv-responseExchCallBack-e=" + e);
			}
		}

	}

	@Override
	public void onError(String message, TradeResponse result) {
		if (secondaryPopup != null) {
			secondaryPopup.dismiss();
		}
		if (keyboardPopup != null) {
			keyboardPopup.dismiss();
		}
		// Messages containing "408" go to a dialog through the dialogUtils instance, and all
		// others to the static message call.
		if (message.contains("408")) {
			dialogUtils.showDialog(instance, message, null);
		} else {
			DialogUtils.showMessage(instance, message);
		}
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	/**
	 * Runs after the user confirms the summary dialog: it closes the dialog, then sends the
	 * transfer for selectedAccount.
	 */
	@NBSInstrumented
	private class ConfirmClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			dialogUtils.dismissDialog();
			requestTransfer(selectedAccount);
			NBSActionInstrumentation.onClickEventExit();
		}
	}

	/**
	 * Clears only the current tab's amount and one password field, using getText().clear() so the
	 * watcher still fires.
	 */
	public void clearAmountFields() {
		if (tabView.getCurrentTab() == 0) {
			if (securityMoneyEdit != null) {
				securityMoneyEdit.getText().clear();
			}
			if (securityBankPwdEdit != null) {
				securityBankPwdEdit.getText().clear();
			}
		} else if (1 == tabView.getCurrentTab()) {
			if (bankMoneyEdit != null) {
				bankMoneyEdit.getText().clear();
			}
			if (securityBankPwd != null) {
				securityBankPwd.getText().clear();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open secure keyboard, then an open choice popup, and only after
			// that leaves the screen.
			if (secondaryPopup != null && secondaryPopup.getKeyboardWindow().isShowing()) {
				secondaryPopup.dismiss();
			} else if (keyboardPopup != null && keyboardPopup.popupWindow.isShowing()) {
				keyboardPopup.dismiss();
			} else {
				// Resets the picker's static selection so the next visit starts from the first
				// entry.
				TransferAcntSelectActiv.selectedPosition = 0;
				finish();
			}
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			// Home runs the default handling but is still reported as handled.
			super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back and Home are reported as handled; other keys go to the default handling.
		return true;
	}

	/**
	 * Maps a position in bankAccountList to an account index. Each account takes as many positions
	 * as it has currencies, or one if it has at most one. For example, with currency counts 1, 3
	 * and 1, positions 1 to 3 give account 1 and position 4 gives account 2.
	 */
	private int accountIndexOfLabel(int labelIndex) {
		int count = 0;
		for (int i = 0; i < accountSummary.accounts.size(); i++) {
			TransferAccount account = accountSummary.accounts.get(i);
			count += account.currencies.size() > 1 ? account.currencies.size() : 1;
			if (labelIndex < count) {
				return i;
			}
		}
		// A position past the last label gives account 0.
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers and the password dialog return their choice in the "info" extra, and a
		// missing Intent is ignored.
		if (data != null) {
			String accountName = data.getStringExtra("info");
			// A new choice that differs from the current label clears that tab's amount and
			// passwords, so passwords for the old account are not reused.
			if (tabView.getCurrentTab() == 0) {
				if (!fromAccountText.getText().toString().equals(accountName)) {
					securityMoneyEdit.setText("");
					fromPasswordEdit.setText("");
					securityBankPwdEdit.setText("");
				}
			} else {
				if (1 == tabView.getCurrentTab()) {
					if (!stockFromAccountText.getText().toString().equals(accountName)) {
						bankMoneyEdit.setText("");
						securityBankPwd.setText("");
						securityBankPwdEdit.setText("");
					}
				}
			}

			// Result code 600 comes from the password dialog: pwd1 becomes the fund password and
			// pwd2 the bank password, with null read as "", and the balance is then queried.
			if (resultCode == 600) {
				String pwd1 = data.getStringExtra("pwd1");
				String pwd2 = data.getStringExtra("pwd2");
				pwd1 = pwd1 == null ? "" : pwd1;
				pwd2 = pwd2 == null ? "" : pwd2;
				selectedAccount.bankPassword = pwd2;
				selectedAccount.fundPassword = pwd1;
				queryBankBalance(selectedAccount);
			} else if (requestCode == 200) {
				// Fund labels always contain "(", so, for example, "12345(辅)" looks up account
				// "12345".
				String accNo = accountName.substring(0, accountName.indexOf("("));
				TransferAccount selected = accountSummary.findAccount(accNo);
				String bankAcountInfo;

				selectedAccount = selected;
				// Rebuilds the matching bank label: the 主 or 辅 tag is kept only if the chosen fund
				// label carried it.
				if (selected.isMain) {
					if (accountName.contains("主")) {
						bankAcountInfo = selected.bankName + "(主," + selected.getCurrencyName() + ")";
					} else {
						bankAcountInfo = selected.bankName + "(" + selected.getCurrencyName() + ")";
					}
				} else {
					if (accountName.contains("辅")) {
						bankAcountInfo = selected.bankName + "(辅," + selected.getCurrencyName() + ")";
					} else {
						bankAcountInfo = selected.bankName + "(" + selected.getCurrencyName() + ")";
					}
				}
				// On tab 0 the fund account is the destination, and the bank balance display
				// follows the same rules as in onResponse.
				if (tabView.getCurrentTab() == 0) {
					toAccountText.setText(accountName);
					fromAccountText.setText(bankAcountInfo);
					if (selected.supportsBalanceQuery) {
						leftMoneyParent.setVisibility(View.VISIBLE);
						if (!selected.needsPassword()) {
							queryBankBalance(selected);
							fromRefreshView.setVisibility(View.VISIBLE);
						} else {
							if (!AccountCache.getInstance().savedPasswords.containsKey(fromAccountText.getText().toString())) {
								securityCapitalText.setClickable(true);
								securityCapitalText.setText("点击获取银行卡余额");
								fromRefreshView.setVisibility(View.INVISIBLE);
							} else {
								String[] s = AccountCache.getInstance().savedPasswords.get(fromAccountText.getText().toString());
								selected.fundPassword = s[0];
								selected.bankPassword = s[1];
								queryBankBalance(selected);
							}
						}
					} else {
						leftMoneyParent.setVisibility(View.GONE);
					}
				} else if (1 == tabView.getCurrentTab()) {
					stockFromAccountText.setText(accountName);
					stockToAccountText.setText(bankAcountInfo);
					// On tab 1 the fund account is the source, so its withdrawable amount is
					// queried instead.
					queryStockBalance(selected);
				}
				updateVisibility(selected);
			} else if (requestCode == 100) {
				String stockAcntEntry = "";
				TransferAccount selected = null;
				// Labels tagged 主 or 辅 are matched by position in bankAccountList, and the fund
				// label is the account's fund number with the same kind of tag.
				if (accountName.contains("主") || accountName.contains("辅")) {
					int index = 0;
					for (int i = 0; i < bankAccountList.size(); i++) {
						if (accountName.equals(bankAccountList.get(i))) {
							index = i;
							break;
						}
					}
					// The position of the chosen label in bankAccountList is mapped to its account,
					// since an account with several currencies has one label per currency. If no
					// label matches, index stays 0 and the first account is selected.
					selected = accountSummary.accounts.get(accountIndexOfLabel(index));

					selectedAccount = selected;
					if (selected.isMain) {
						stockAcntEntry = selected.fundAccount + "(主)";
					} else {
						stockAcntEntry = selected.fundAccount + "(辅)";
					}

				} else {
					// Untagged labels need a loaded account list, and otherwise selected stays
					// null.
					if (accountSummary != null && accountSummary.accounts != null && accountSummary.accounts.size() > 0) {
						int index = 0;
						for (int i = 0; i < bankAccountList.size(); i++) {
							if (accountName.equals(bankAccountList.get(i))) {
								index = i;
								break;
							}
						}
						selected = accountSummary.accounts.get(accountIndexOfLabel(index));
						// For an account with several currencies, the label of the currency named
						// in the chosen bank label is kept, falling back to the first currency.
						for (String _moneyType : selected.currencies.keySet()) {
							String _currencyType = selected.currencies.get(_moneyType);
							// For example, with currencies 人民币 then 美元 and the label "name(美元)",
							// the first pass sets "fund(人民币)" and the second replaces it with
							// "fund(美元)".
							if ("".equals(stockAcntEntry) || accountName.contains("(" + _currencyType + ")")) {
								stockAcntEntry = selected.fundAccount + "(" + _currencyType + ")";
							}
						}
						selectedAccount = selected;
					}
				}
				if (tabView.getCurrentTab() == 0) {
					fromAccountText.setText(accountName);
					toAccountText.setText(stockAcntEntry);
					// Same bank balance rules as in the request code 200 branch, and the clickable
					// flag is cleared when no password is needed.
					if (selected.supportsBalanceQuery) {
						leftMoneyParent.setVisibility(View.VISIBLE);
						if (!selected.needsPassword()) {
							securityCapitalText.setClickable(false);
							queryBankBalance(selected);
							fromRefreshView.setVisibility(View.VISIBLE);
						} else {
							if (!AccountCache.getInstance().savedPasswords.containsKey(fromAccountText.getText().toString())) {
								securityCapitalText.setClickable(true);
								securityCapitalText.setText("点击获取银行卡余额");
								fromRefreshView.setVisibility(View.INVISIBLE);
							} else {
								String[] s = AccountCache.getInstance().savedPasswords.get(fromAccountText.getText().toString());
								selected.fundPassword = s[0];
								selected.bankPassword = s[1];
								queryBankBalance(selected);
							}
						}
					} else {
						leftMoneyParent.setVisibility(View.GONE);
					}
				} else if (1 == tabView.getCurrentTab()) {
					// On tab 1 the bank label is the destination and the fund label the source,
					// and the withdrawable amount is re-queried.
					stockToAccountText.setText(accountName);
					stockFromAccountText.setText(stockAcntEntry);
					queryStockBalance(selected);
				}

				// Password rows are updated for the new account on both tabs.
				updateVisibility(selected);
			}

		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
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
