/*
 * Shows the list of users returned by UserApi.plannerAttention in a ListView inside a
 * pull-to-refresh layout, fetched one page at a time. loadData is the single entry point: type 0
 * reloads from page 1 (first load, pull refresh, reloadData, return from the opened row's screen),
 * type 1 appends a page when the scroll listener sees the user near the bottom. Each successful
 * response updates the paging fields and, when it has rows, goes to setViewData, which builds the
 * adapter on the first data and later changes userList in place. isLoadingMore keeps the scroll
 * listener from firing overlapping page requests; it is reset when a page is applied or a request
 * fails.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financefund.util.ToastUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.adapter.UserLcsListAdapter;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class UserLcsActivity extends BaseActionBarActivity {
	public NBSTraceUnit _nbs_trace;
	private LinearLayout status_layout;
	private ImageView iv_back;
	private SmartRefreshLayout smartRefreshLayout;
	private ListView listView;
	private UserLcsListAdapter adapter;
	private String tag = "UserAnswerFragent";
	private int selected_item;
	private ArrayList<MUserModel> userList;
	/**
	 * Overwritten from every successful response; the scroll listener compares total with the
	 * loaded row count and page_num with page_nums to decide whether another page exists.
	 */
	private int total, page_num, page_nums;// 总数据量，当前页码，页面数量

	/**
	 * Set by the scroll listener before it asks for a page; onScroll fires many times during one
	 * fling, and this flag turns those calls into a single request.
	 */
	private boolean isLoadingMore;// 试图加载更多

	private final static int GET_VIEWLIST_SUCC = 1;
	private final static int GET_VIEWLIST_FAIL = 2;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. It is handed to the adapter; a GET_VIEWLIST_SUCC message refreshes the list and
	 * clears isLoadingMore, and any other message code is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_VIEWLIST_SUCC:
				adapter.notifyDataSetChanged();
				isLoadingMore = false;
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_user_lcs);
		toolbar.setVisibility(View.GONE);// 隐藏掉标题
		initView();
		// Pairs with unregister in onDestroy; without it the bus would keep a reference to the
		// finished activity.
		EventBus.getDefault().register(this);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initView() {
		smartRefreshLayout = (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
		// The layout's own load-more is switched off; paging is driven by the ListView scroll
		// listener instead.
		smartRefreshLayout.setEnableLoadMore(false);
		listView = (ListView) findViewById(R.id.view_answer_listView);
		iv_back = (ImageView) findViewById(com.android.uilib.R.id.iv_back);
		status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
		setViewListener();
		loadData(true, 0, 1);
		initStatusBar();
	}
	
	private void initStatusBar() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
			StatusBarUtil.setTranslucentStatus(this);
			StatusBarUtil.setCommonUI(this, true);
			int statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
			LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)status_layout.getLayoutParams();
			layoutParams.height = statusBarHeight;
			status_layout.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// type 0 reloads the list from the first page, type 1 appends the given page
	private void loadData(final boolean isInit, final int type, final int page) {
		// Only isInit loads show the blocking progress bar; pull refresh, paging and the
		// return-from-result reload pass false.
		if (isInit) {
			showProgressBar();
		}
		UserApi.plannerAttention("UserLcsActivity", page, type == 0,
				new VolleyCallback<VMUserModel>() {
					@Override
					public void onSuccess(VMUserModel viewData) {
						total = viewData.getTotal();
						page_num = viewData.getPage();
						page_nums = viewData.getPages();
						// The cast assumes getData returns an ArrayList; any other List type
						// throws ClassCastException here.
						ArrayList<MUserModel> list = (ArrayList<MUserModel>) viewData
								.getData();
						// A null or empty page hides the list container and shows the empty view
						// instead, unless it is an appended page and rows are already shown.
						if (list != null && list.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							smartRefreshLayout.setVisibility(View.VISIBLE);
							findViewById(com.sina.financefund.R.id.empty_view).setVisibility(
									View.GONE);
							setViewData(type, list);
						} else if (type == 1 && userList != null && !userList.isEmpty()) {
							// An empty appended page past the last one leaves the shown rows alone
							// and only frees the loading flag.
							isLoadingMore = false;
						} else {
							smartRefreshLayout.setVisibility(View.GONE);
							findViewById(com.sina.financefund.R.id.empty_view).setVisibility(
									View.VISIBLE);
						}

						// The progress bar is dismissed on both success and failure, but only for
						// the loads that showed it.
						if (isInit) {
							dismissProgressBar();
						}

					}

					@Override
					public void onFailure(int errorcode, String reason) {

						// Error UI appears only when a full load fails before any adapter exists;
						// once rows are shown, a failed refresh or page keeps them and only stops
						// the spinner and the loading flag.
						if (type == 0 && adapter == null) {
							// Error codes that UserUtil.isVisitor accepts open the login screen
							// instead of any error view.
							if (UserUtil.isVisitor(errorcode)) {
								turn2LoginActivity();
							} else {
								if (errorcode == NetworkErrorCode.NET_CONNECTION_EMPTY
										.getCode()) {
									smartRefreshLayout.setVisibility(View.GONE);
									findViewById(com.sina.financefund.R.id.empty_view)
											.setVisibility(View.VISIBLE);
								} else {
									// The retry view restores the content layout and repeats the
									// first full load with the progress bar.
									showReloadLayout(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											NBSActionInstrumentation.onClickEventEnter(view, this);
											showContentLayout();
											loadData(true, 0, 1);
											NBSActionInstrumentation.onClickEventExit();
										}
									});
								}

							}

						}

						if (isInit) {
							dismissProgressBar();
						}
						isLoadingMore = false;
						// Called on every failure, so a pull refresh that fails still releases the
						// refresh header.
						smartRefreshLayout.finishRefresh();
					}
				});
	}

	/**
	 * The first rows become userList and get a new adapter; later calls change userList in place
	 * and then notify the adapter, so the ListView keeps the same adapter instance.
	 */
	private void setViewData(int type, ArrayList<MUserModel> list) {
		if (userList == null) {
			userList = list;
			adapter = new UserLcsListAdapter(this, mHandler, userList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// A type 0 load empties the list before adding, so a refresh replaces rows instead of
			// duplicating them; the header is stopped here on success, and by onFailure on
			// failure.
			if (type == 0) {
				userList.clear();
				smartRefreshLayout.finishRefresh();
			}
			userList.addAll(list);
			// The scroll position is saved as the first visible index plus that row's pixel
			// offset, e.g. row 12 scrolled 40px out of view gives (12, -40), and is reapplied
			// through post after the data change so the list does not jump.
			final int firstVisiblePosition = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			final int top = (v == null) ? 0 : v.getTop();
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelectionFromTop(firstVisiblePosition, top);
				}
			});

			adapter.notifyDataSetChanged();
			isLoadingMore = false;
		}
	}

	private void setViewListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				UserLcsActivity.this.finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadData(false, 0, 1);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A page is requested only within 5 rows of the end: with 30 rows, first visible
				// 20 and 6 visible, 30 > 31 is false, so it goes on; at first visible 15, 30 > 26
				// returns. It also stops when the list is empty or total rows are already loaded.
				if (isLoadingMore
						|| (totalItemCount > firstVisibleItem + visibleItemCount + 5)
						|| (totalItemCount == 0) || total <= totalItemCount) {
					return;
				}
				isLoadingMore = true;
				if (page_num != page_nums) {
					// The next page number comes from the loaded row count at 15 rows per page: 30
					// rows give 30/15+1 = 3, and 35 rows also give 3 through integer division.
					int page = totalItemCount
							/ Integer.valueOf("15").intValue() + 1;
					loadData(false, 1, page);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				selected_item = position;
				// The click position indexes userList directly, which holds only while the
				// ListView has no header views; no header is added in this class.
				ActivityUtils.turn2LcsActivityForResult(UserLcsActivity.this, userList.get(position));
				StatisticUtil.setStatictic(UserLcsActivity.this, UMengStatisticEvent.LCS_4606.getCode());
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with request code 137, whatever its resultCode, reloads page 1 without the
		// progress bar.
		if (requestCode == 137) {
			loadData(false, 0, 1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getPlannerDetail(final int position) {
		// The guard covers a null or empty list only; position must still be inside userList's
		// range.
		if (userList == null || userList.isEmpty()) {
			return;
		}
		UserApi.plannerDetail("UserLcsActivity", 1, userList.get(position).getP_uid(), "15",
				false, new VolleyCallback<Object>() {

					@Override
					public void onSuccess(Object vo) {
						// The response is cast to MUserModel; if its is_attention is 0, that row
						// is dropped from userList and the list is redrawn.
						MUserModel user = (MUserModel) vo;
						int isAttention = user.getIs_attention();
						if (isAttention == 0) {
							userList.remove(position);
							adapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onFailure(int errorcode, String reason) {
						ToastUtil.makeToast(UserLcsActivity.this, reason);
					}

				});

	}

	/**
	 * 获取当前ActionBar的高度
	 **/
	public int getActionBarSize() {
		// Stays 0 only if the branch is skipped; getDimensionPixelSize returns -1 when the
		// actionBarSize attribute has no value.
		int mActionBarSize = 0;
		if (this != null) {
			TypedValue tv = new TypedValue();
			int[] attribute = new int[] { R.attr.actionBarSize };
			TypedArray values = this.obtainStyledAttributes(tv.data, attribute);
			mActionBarSize = values.getDimensionPixelSize(0, -1);
			// The TypedArray comes from a shared pool and must be recycled once its value has been
			// read.
			values.recycle();
		}
		return mActionBarSize;
	}

	@Override
	public void reloadData() {
		// A base-class reload does a full first-page load with the progress bar, the same as the
		// first load in initView.
		loadData(true, 0, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);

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
		// The state monitor is told before super.onStart, and onStop reports in the same order.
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
