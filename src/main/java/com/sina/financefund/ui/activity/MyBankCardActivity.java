/*
 * Loads the user's bank cards by sending a command through CommandCenter and shows them in a
 * pull-to-refresh ListView. initUI builds the views and registers the refresh listener. initData
 * starts the first load behind a progress bar, while pull-to-refresh and reloadData reload without
 * it. The command's result listener stores the list in myCardModels and posts a message to
 * handler, which clears the loading indicators and then either rebuilds the adapter or shows a
 * toast. The lifecycle overrides at the end report events to the NBS tracing agent before calling
 * super.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.ListView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.model.VMMyBankModel;
import com.sina.financefund.ui.adapter.MyBankCardAdapter;
import com.sina.financefund.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
@NBSInstrumented
public class MyBankCardActivity extends FundBaseActivity implements TraceFieldInterface{

	/**
	 * Message codes for handler: FAIL is SUCC shifted left one bit, so the two values are 1 and 2
	 * and never collide.
	 */
	private static final int GET_MY_CARD_SUCC = 0x01;
	private static final int GET_MY_CARD_FAIL = GET_MY_CARD_SUCC << 1;
	private ListView mMyCardListView;
	private MyBankCardAdapter adapter;
	private List<MyBankCardModel> myCardModels;
	private SmartRefreshLayout smartRefreshLayouts;
	/**
	 * Built with the default constructor, so it is bound to the looper of the thread that
	 * constructs the activity; command results go through it so list and toast work runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_MY_CARD_SUCC:
				// Called on both outcomes so whichever indicator the load started, the progress
				// bar or the refresh header, is cleared.
				dismissRefresh();
				renderBankCardList();
				if(msg.arg1==0){
				
				}
				break;
			case GET_MY_CARD_FAIL:
				dismissRefresh();
				ToastUtil.makeToast(MyBankCardActivity.this,msg.obj.toString());
				break;
			}
		};
	};

	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_bank_card);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_my_card);
		initView();
		setViewListener();
	}

	private void initView() {
		smartRefreshLayouts= (SmartRefreshLayout) findViewById(R.id.swiperefresh);
		mMyCardListView = (ListView) findViewById(R.id.lv_bank_card_list);
		// Only pull-down refresh is enabled, and that is the only gesture that calls loadData.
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
		loadData(true);
	}

	/**
	 * isInitData is true only from initData, which shows the blocking progress bar; refresh and
	 * reloadData pass false because the refresh header already shows progress.
	 */
	private void loadData(boolean isInitData) {
		if (isInitData) {
			showProgressBar();
		}
		Command command = Command.create("/finacefund/IUserModule/getMyBankCard", this);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult rlt) {
				CommandResult.ResultType type = rlt.getResultType();
				switch (type) {
				case Success:
					// The cast expects a VMMyBankModel as the success result; myCardModels is
					// assigned before the message is sent, so renderBankCardList reads the new
					// list when handler runs.
					VMMyBankModel tmpCards = (VMMyBankModel) rlt.getResult();
					myCardModels = tmpCards.bank_card_list;
					Message msg = new Message();
					msg.what = GET_MY_CARD_SUCC;
					msg.arg1=tmpCards.add_bankcard;
					handler.sendMessage(msg);
					break;
				case Failed:
					msg = new Message();
					// The failure branch of the handler calls toString on obj, so obj is kept
					// non-null here.
					msg.obj = rlt.getError().getMessage() != null ? rlt.getError().getMessage() : rlt.getError().toString();
					msg.what = GET_MY_CARD_FAIL;
					handler.sendMessage(msg);
					break;
				default:
					break;
				}
			}
		});
		// A TTException from sending becomes the same failure message, with e.toString() as the
		// text, so the toast appears and the indicators are cleared.
		try {
			CommandCenter.getInstance().sendCommand(command);
		} catch (TTException e) {
			e.printStackTrace();
			handler.obtainMessage(GET_MY_CARD_FAIL, e.toString()).sendToTarget();
		}
	}
	

	/**
	 * Each indicator is checked before it is dismissed, so this works whichever one the load
	 * started.
	 */
	private void dismissRefresh() {
		if (isShowingProgressBar()) {
			dismissProgressBar();
		}
		if (smartRefreshLayouts.isRefreshing()) {
			smartRefreshLayouts.finishRefresh(true);
		}
	}

	/**
	 * A null or empty list returns early, leaving the previous adapter and visibility as they
	 * were; for example, a refresh that returns no cards keeps showing the old ones.
	 */
	private void renderBankCardList() {
		if (myCardModels == null || myCardModels.isEmpty()) {
			return;
		}
		// The cast needs the list to be an ArrayList; any other List implementation throws
		// ClassCastException here.
		adapter = new MyBankCardAdapter(this, (ArrayList<MyBankCardModel>) myCardModels);
		mMyCardListView.setAdapter(adapter);
		mMyCardListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reloads the same way pull-to-refresh does, without the progress bar.
	 */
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
