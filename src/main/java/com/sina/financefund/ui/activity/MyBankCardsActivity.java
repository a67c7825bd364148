/*
 * Shows the user's bank cards in a pull-to-refresh ListView and, depending on the caller, lets a
 * tap return one card as the activity result. The two factory methods build intents that differ
 * only in the "cashpay" extra ("" or "1"), which loadData passes as an extra argument to the card
 * command. initIntentData reads "prePageName" to pick the title and the item-click behaviour. A
 * successful load adds an "add bank card" footer once; when the response's add_bankcard is 0,
 * handler clears the options menu and removes that footer. Both ways to add a card set the
 * "add_bank" preference to true before opening OpenAccountBankCardAuthActivity, and initUI resets
 * it to false.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.model.VMMyBankModel;
import com.sina.financefund.ui.adapter.MyBankCardAdapter;
import com.sina.financefund.util.SharedPreferencesUtil;
import com.sina.financefund.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
@NBSInstrumented
public class MyBankCardsActivity extends FundBaseActivity implements TraceFieldInterface{

	/**
	 * Intent for the plain card list: "cashpay" is the empty string.
	 */
	public static Intent getMyBankCardsIntent(Context context,String prePageName){
		Intent intent = new Intent();
		intent.putExtra("prePageName", prePageName);
		intent.putExtra("cashpay", "");
		intent.setClass(context, MyBankCardsActivity.class);
		return intent;
	}
	/**
	 * Intent for choosing a payment method: "cashpay" is "1", which is forwarded to the card
	 * command.
	 */
	public static Intent getMyPaysIntent(Context context,String prePageName){
		Intent intent = new Intent();
		intent.putExtra("prePageName", prePageName);
		intent.putExtra("cashpay", "1");
		intent.setClass(context, MyBankCardsActivity.class);
		return intent;
	}

	/**
	 * Message codes 1 and 2; FAIL is SUCC shifted left one bit.
	 */
	private static final int GET_MY_CARD_SUCC = 0x01;
	private static final int GET_MY_CARD_FAIL = GET_MY_CARD_SUCC << 1;
	private ListView mMyCardListView;
	private MyBankCardAdapter adapter;
	private List<MyBankCardModel> myCardModels;
	private SmartRefreshLayout smartRefreshLayouts;

	/**
	 * Read from the intent in initIntentData and passed to the command in loadData; it stays null
	 * if the intent has no such extra.
	 */
	private String cashpay;
	/**
	 * Footer view created in renderBankCardList; the field is kept so handler can remove the same
	 * view later.
	 */
	private View addBankCard;
	/**
	 * Saved in onCreateOptionsMenu so handler can clear it when adding cards is not offered.
	 */
	private Menu menu;
	
	/**
	 * Default constructor binds it to the looper of the constructing thread; command results are
	 * posted here so all view changes happen on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_MY_CARD_SUCC:
				dismissRefresh();
				renderBankCardList();
				// renderBankCardList runs first, so any footer it just added is the one removed
				// here. Both the menu and the footer are null-checked because either may not exist
				// yet, and any error thrown while removing is swallowed. On the next non-empty
				// load the footer count is 0 again, so the footer is re-added and then removed
				// once more if the flag is still 0.
				if(msg.arg1==0){
					if(menu!=null){
						menu.clear();
					}
					try {
						if(addBankCard!=null && mMyCardListView.getFooterViewsCount()>0){
							mMyCardListView.removeFooterView(addBankCard);
						}
					} catch (Throwable e) {
					}
				}
				break;
			case GET_MY_CARD_FAIL:
				dismissRefresh();
				// Both senders put a non-null string in obj, which this toString call relies on.
				ToastUtil.makeToast(MyBankCardsActivity.this,msg.obj.toString());
				break;
			}
		};
	};

	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_bank_card);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar!=null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The title is cleared here; initIntentData sets the real one once prePageName is
			// known.
			actionBar.setTitle(null);
		}
		// The flag is reset to false each time the screen is built; only the two add-card paths
		// set it to true.
		SharedPreferencesUtil.setParam(this, "add_bank", false);
		initView();
		setViewListener();
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu for handler and clears it before passing it to super.
		this.menu = menu;
		this.menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Sets the add_bank flag before opening the card auth screen, the same as the footer's
		// click handler.
		if (id == R.id.action_add_bank) {
			SharedPreferencesUtil.setParam(this, "add_bank", true);
			startActivity(new Intent(MyBankCardsActivity.this, OpenAccountBankCardAuthActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void initView() {
		smartRefreshLayouts= (SmartRefreshLayout) findViewById(R.id.swiperefresh);
		mMyCardListView = (ListView) findViewById(R.id.lv_bank_card_list);
		// Load-more is turned off; only pull-down refresh triggers loadData.
		smartRefreshLayouts.setEnableLoadMore(false);

	}

	private void setViewListener() {
		smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadData(false);
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// initIntentData must run first so that cashpay is set when loadData creates the command.
		initIntentData();
		loadData(true);
	}

	private void initIntentData() {
		Intent intent=getIntent();
		String prePageName=null;
		if(intent!=null){
			prePageName=intent.getStringExtra("prePageName");
			cashpay=intent.getStringExtra("cashpay");
		}
		// Title by caller: AccountManagementActivity gets "my card", FundBuyActivity gets "select
		// pay", the two cash pages get "select card", and any other or null name gets no title.
		// Calling equals on the literal keeps a null prePageName from throwing.
		if("AccountManagementActivity".equals(prePageName)){
			ActionBar actionBar=getSupportActionBar();
			if(actionBar!=null){
				actionBar.setTitle(R.string.tv_my_card);
			}
			
		}else if("FundBuyActivity".equals(prePageName)){
		
			ActionBar actionBar=getSupportActionBar();
			if(actionBar!=null){
				actionBar.setTitle(R.string.tv_select_pay);
			}
		}else if("CashDepositActivity".equals(prePageName)||"CashSalaryFinancingSettingActivity".equals(prePageName)){
			
			ActionBar actionBar=getSupportActionBar();
			if(actionBar!=null){
				actionBar.setTitle(R.string.tv_select_card);
			}
		}else{
			ActionBar actionBar=getSupportActionBar();
			if(actionBar!=null){
				actionBar.setTitle(null);
			}
		}
		// Tapping a card returns it only for FundBuyActivity and the two cash pages; for every
		// other caller the click listener is cleared.
		if("FundBuyActivity".equals(prePageName)){
			mMyCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					// The bounds check skips rows outside the card list; for example, with 3 cards
					// the footer sits at position 3, which fails position < size, so nothing is
					// returned.
					if(myCardModels!=null&&(position>=0&&position<myCardModels.size())){
						Intent intent=new Intent();
						// The card goes back under "bankCardInfo" with result code 1; the cast
						// needs MyBankCardModel to be Serializable.
						intent.putExtra("bankCardInfo", (Serializable) myCardModels.get(position));
						MyBankCardsActivity.this.setResult(1,intent);
						hiddenKeyboard();
						Abase.getActManager().finishActivity(MyBankCardsActivity.this);
					}
					NBSEventTraceEngine.onItemClickExit();
				}
			});
		}else if("CashDepositActivity".equals(prePageName)||"CashSalaryFinancingSettingActivity".equals(prePageName)){
			// Same return-on-tap behaviour as the FundBuyActivity branch.
			mMyCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					if(myCardModels!=null&&(position>=0&&position<myCardModels.size())){
						Intent intent=new Intent();
						intent.putExtra("bankCardInfo", (Serializable) myCardModels.get(position));
						MyBankCardsActivity.this.setResult(1,intent);
						hiddenKeyboard();
						Abase.getActManager().finishActivity(MyBankCardsActivity.this);
					}
					NBSEventTraceEngine.onItemClickExit();
				}
			});
		}else{
			mMyCardListView.setOnItemClickListener(null);
		}
	}

	private void loadData(boolean isInitData) {
		if (isInitData) {
			showProgressBar();
		}
		// Uses the application context and adds cashpay as an extra argument to the same command
		// path as the plain list.
		Command command = Command.create("/finacefund/IUserModule/getMyBankCard", getApplicationContext(),cashpay);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult rlt) {
				CommandResult.ResultType type = rlt.getResultType();
				switch (type) {
				case Success:
					// myCardModels is assigned before the message is sent, so the handler renders
					// the new list.
					VMMyBankModel cardModel = (VMMyBankModel) rlt.getResult();
					myCardModels = cardModel.bank_card_list;
					Message msg = new Message();
					msg.what = GET_MY_CARD_SUCC;
					msg.arg1=cardModel.add_bankcard;
					handler.sendMessage(msg);
					break;
				case Failed:
					msg = new Message();
					msg.obj = rlt.getError().getMessage() != null ? rlt.getError().getMessage() : rlt.getError().toString();
					msg.what = GET_MY_CARD_FAIL;
					handler.sendMessage(msg);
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
			// The toast text prefers the exception's message and falls back to toString, so obj is
			// never null.
			handler.sendMessage(handler.obtainMessage(GET_MY_CARD_FAIL, e.getMessage() != null ? e.getMessage() : e.toString()));
		}
	}
	

	/**
	 * Each indicator is checked first, so this clears whichever one the load started.
	 */
	private void dismissRefresh() {
		if (isShowingProgressBar()) {
			dismissProgressBar();
		}
		if (smartRefreshLayouts.isRefreshing()) {
			smartRefreshLayouts.finishRefresh(true);
		}
	}

	private void renderBankCardList() {
		// A null or empty list returns before any footer or adapter change, so the previous list
		// stays on screen.
		if (myCardModels == null || myCardModels.isEmpty()) {
			return;
		}
		// The footer is added only when none is present, so repeated refreshes don't stack copies;
		// on the first non-empty load it is added before setAdapter is called.
		if(mMyCardListView.getFooterViewsCount()==0){
			// Inflated with no parent; the ListView supplies layout params when it adds the
			// footer.
			addBankCard = LayoutInflater.from(this).inflate(R.layout.item_for_bankcard_add, null);
			addBankCard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					SharedPreferencesUtil.setParam(MyBankCardsActivity.this, "add_bank", true);
					startActivity(new Intent(MyBankCardsActivity.this, OpenAccountBankCardAuthActivity.class));
					NBSEventTraceEngine.onClickEventExit();
				  };
				});
			mMyCardListView.addFooterView(addBankCard);
		}
		// The cast needs the list to be an ArrayList; any other List implementation throws
		// ClassCastException.
		adapter = new MyBankCardAdapter(this, (ArrayList<MyBankCardModel>) myCardModels);
		mMyCardListView.setAdapter(adapter);
		mMyCardListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void reloadData() {
		loadData(false);
	}

	/**
	 * This and the next three overrides report the lifecycle event to the NBS agent first, then
	 * call super.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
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
