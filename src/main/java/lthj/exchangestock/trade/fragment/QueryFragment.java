/*
 * Runs the trading query screen, with a deal page and an entrust (order) page in a swipeable pager
 * whose tabs stay in sync with swipes. Each page asks for either today's records or historical
 * records for a date range, depending on whether both range ends equal today's date. All four
 * response types come back through onDataLoaded, which stores the rows, rebuilds that page's
 * adapter and updates the summary line. onResume loads the visible page, and the other page loads
 * the first time it is shown. A filter screen returns a date type and range that both pages share.
 */
package lthj.exchangestock.trade.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.log.BasePagerAdapter;
import lthj.exchangestock.common.view.TextTabView;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.ScreenActiv;
import lthj.exchangestock.trade.adapter.EmptyPromptAdapter;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode.LoadMode;
import lthj.exchangestock.trade.core.model.EntrustQueryRequest;
import lthj.exchangestock.trade.core.model.HistoryDealData;
import lthj.exchangestock.trade.core.model.HistoryEntrustData;
import lthj.exchangestock.trade.core.model.TodayDealData;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.utils.DateUtils;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.NumberUtils;
import lthj.exchangestock.trade.view.MulitTextCircleView;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * 交易查询页面：成交查询与委托查询
 */
public class QueryFragment extends WithTitleFragment implements ResponseListener2 {
	/**
	 * Created in initViews, so any method that uses it before that point would fail with a null
	 * reference.
	 */
	public DialogUtils dialogHelper;

	/**
	 * One summary line serves both pages, so whichever page is selected rewrites it with its own
	 * summary text.
	 */
	private TextView locationView;

	private TextTabView tabView;

	private ViewPager viewPager;

	/**
	 * Each page has a pull-down wrapper and the ListView inside it; a pull triggers a new request
	 * for that page only.
	 */
	private PullDownView dealPullDown;
	private ListView dealListView;

	private PullDownView entrustPullDown;
	private ListView entrustListView;

	/**
	 * Rows bound to the entrust list by its adapter; the count shown in the summary comes from
	 * this list's size.
	 */
	private List<HashMap<String, String>> entrustList;
	/**
	 * Record maps read by the entrust click handler for the detail dialog. A null or empty value
	 * makes the next request show a waiting message first.
	 */
	private List<HashMap<String, String>> entrustRecords;
	/**
	 * Keys from the last entrust response, passed to the detail dialog together with the clicked
	 * record.
	 */
	private String[] entrustKeys;

	/**
	 * Same roles as the entrust fields, for deals: the list feeds the rows, the records feed the
	 * detail dialog, and the keys go to the dialog.
	 */
	private List<HashMap<String, String>> dealList;
	private List<HashMap<String, String>> dealRecords;
	private String[] dealKeys;

	/**
	 * 0 is the deal page and 1 is the entrust page, matching the pager order. onResume, openScreen
	 * and onLoadError all branch on this value.
	 */
	private int tabIndex = 0;
	/**
	 * Sent to the filter screen and replaced by whatever date type comes back. The range is only
	 * sent along while it equals "MyDefinition".
	 */
	private String dateType = "MyDefinition";
	/**
	 * Stored apart from the view so that a tab switch can restore the page's last summary.
	 */
	private String entrustSummary = "";
	private int[] entrustColumnIds = null;

	private String dealSummary = "";
	/**
	 * The today and history arrays hold the same eight view ids in the same order. showDealList
	 * receives one of them, matched against the column names from the response.
	 */
	private int[] todayDealColumnIds = null; // 今日成交
	private int[] historyDealColumnIds = null;// 历史查询

	/**
	 * Both are set to today's "yyyy-MM-dd" in initViews, so the first load requests today's data.
	 * The request methods require exactly 10 characters.
	 */
	private String startDate;
	private String endDate;
	private String datePattern = "yyyy-MM-dd";

	// 切换到对应标签页时是否需要刷新
	private boolean entrustNeedsRefresh;
	private boolean dealNeedsRefresh;

	/**
	 * 委托列表显示时间(当日)还是日期(历史)
	 */
	private boolean entrustShowsTime = true;

	/** 成交列表显示时间(当日)还是日期(历史) */
	private boolean dealShowsTime = true;

	/**
	 * Created with no looper argument, so it posts to the thread that builds the fragment. A
	 * request sent from onResume therefore starts after onResume has returned.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 200 reloads the entrust page and 100 reloads the deal page. Both pass the page's
			// pull-down view, which is forwarded to RequestManager.
			if (msg.what == 200) {
				requestEntrust(entrustPullDown);
			} else if (msg.what == 100) {
				requestDeal(dealPullDown);
			}

		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.xct_lthj_query_viewpager;
	}

	@Override
	protected String getTitle() {
		return "查询";
	}

	@Override
	protected void initViews(View view) {
		// Must run before any request or response handler, since they use this helper for dialogs
		// and toasts.
		dialogHelper = new DialogUtils(context);

		tabView = (TextTabView) view.findViewById(R.id.view_lthj_query_fragment_tab);
		tabView.setTabs("成交查询", "委托查询");

		// 历史查询
		historyDealColumnIds = new int[] { R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockname,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key };

		// 今日成交
		todayDealColumnIds = new int[] { R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockname,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction,
				R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key };

		// Nine entrust item view ids, matched by position with the column names of the entrust
		// response.
		entrustColumnIds = new int[] { R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time,
				R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction };

		locationView = (TextView) view.findViewById(R.id.xct_lthj_id_myassets_location_tview);

		// 加载viewPager页面
		viewPager = (ViewPager) view.findViewById(R.id.xct_lthj_id_guide_viewpager);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Both pages inflate the same layout. Each init method then looks up its own PullDownView
		// by the same id inside its own inflated view.
		View dealView = inflater.inflate(R.layout.xct_lthj_listview_portrait, null);

		initDealPage(dealView);

		View entrustView = inflater.inflate(R.layout.xct_lthj_listview_portrait, null);

		initEntrustPage(entrustView);

		// The deal page must be added first and the entrust page second, because tab indexes,
		// tabIndex and the handler codes all assume that order.
		ArrayList<View> views = new ArrayList<View>();
		views.add(dealView);
		views.add(entrustView);
		viewPager.setAdapter(new BasePagerAdapter<View>(views));
		viewPager.setCurrentItem(0);
		tabIndex = 0;

		// With start and end both set to today, requestDeal and requestEntrust take the today
		// branch until the filter screen changes the range.
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.CHINA);
		endDate = sdf.format(today);
		startDate = endDate;

		// The title bar's right button opens the filter screen for the current tab.
		titleBar.setRightButton("筛选", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openScreen();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		tabView.setOnTabClickListener(new TextTabView.OnTabClickListener() {

			@Override
			public void onTabClick(TextTabView.Tab tab, int index) {
				// Index 0 shows the deal page and restores its summary. If a refresh is pending
				// from onResume, it runs once here and the flag is cleared so later switches don't
				// reload.
				if (index == 0) {
					viewPager.setCurrentItem(0);
					tabIndex = 0;
					setLocationText(dealSummary);

					if (dealNeedsRefresh) {
						requestDeal(dealPullDown);
						dealNeedsRefresh = false;
					}

				} else {
					viewPager.setCurrentItem(1);
					tabIndex = 1;
					setLocationText(entrustSummary);

					if (entrustNeedsRefresh) {
						requestEntrust(entrustPullDown);
						entrustNeedsRefresh = false;
					}
				}
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				NBSActionInstrumentation.onPageSelectedEnter(index, this);
				// Swiping syncs the tab highlight, tabIndex, the summary and runs a pending refresh once.
				tabView.setTabSelected(index);
				if (index == 0) {
					tabIndex = 0;
					setLocationText(dealSummary);
					if (dealNeedsRefresh) {
						requestDeal(dealPullDown);
						dealNeedsRefresh = false;
					}
				} else {
					tabIndex = 1;
					setLocationText(entrustSummary);
					if (entrustNeedsRefresh) {
						requestEntrust(entrustPullDown);
						entrustNeedsRefresh = false;
					}
				}
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 每次进入此界面都刷新当前标签页，另一页在切换时刷新
	@Override
	public void onResume() {
		// Both flags are set first, and then only the visible page's flag is cleared as its
		// request is posted. The hidden page then loads on its first selection.
		super.onResume();
		entrustNeedsRefresh = true;
		dealNeedsRefresh = true;

		if (dialogHelper != null) {
			dialogHelper.refresh();
		}

		if (tabIndex == 0) {
			dealNeedsRefresh = false;
			handler.sendEmptyMessage(100);
		} else if (tabIndex == 1) {
			entrustNeedsRefresh = false;
			handler.sendEmptyMessage(200);
		}
	}

	/** 初始化委托页面，下拉时刷新委托查询 */
	private void initEntrustPage(View entrustView) {
		entrustSummary = "今日共0条委托记录";
		setLocationText(entrustSummary);

		entrustPullDown = (PullDownView) entrustView.findViewById(R.id.xct_lthj_MyListView);
		entrustPullDown.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				requestEntrust(entrustPullDown);
			}

			@Override
			public void onLoadMore() {

			}
		});
		entrustPullDown.setup(false, 1, getResources());
		entrustListView = entrustPullDown.getListView();
	}

	/** 初始化成交页面，下拉时刷新成交查询 */
	private void initDealPage(View dealView) {
		dealSummary = "今日共0条成交记录";
		setLocationText(dealSummary);

		dealPullDown = (PullDownView) dealView.findViewById(R.id.xct_lthj_MyListView);
		dealPullDown.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				requestDeal(dealPullDown);
			}

			@Override
			public void onLoadMore() {
			}
		});
		dealPullDown.setup(false, 1, getResources());
		dealListView = dealPullDown.getListView();

	}

	/** 打开筛选Activity */
	private void openScreen() {
		// The extra marks the filter screen as opened from here. The request code is 100 for the
		// entrust tab and 200 for the deal tab, but onActivityResult does not read it.
		Intent intent = new Intent(context, ScreenActiv.class);
		intent.putExtra("isFromQueryActivity", true);

		if (tabIndex == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("sDateType", dateType);
			// A custom range is sent only when the date type is "MyDefinition" and both ends are
			// set. Other date types send just the type.
			if ("MyDefinition".equals(dateType) && startDate != null && endDate != null) {
				bundle.putString("mdStartDate", startDate);
				bundle.putString("mdEndDate", endDate);
			}

			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		} else if (tabIndex == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("sDateType", dateType);
			if ("MyDefinition".equals(dateType) && startDate != null && endDate != null) {
				bundle.putString("mdStartDate", startDate);
				bundle.putString("mdEndDate", endDate);
			}

			intent.putExtras(bundle);
			startActivityForResult(intent, 200);
		}

	}

	/** 请求委托查询 */
	public void requestEntrust(final PullDownView pullDown) {
		// Both dates must be in 10-character "yyyy-MM-dd" form. Any other length shows a hint and
		// sends nothing.
		if (startDate.length() == 10 && endDate.length() == 10) {

			// 当前日期
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
			String todayText = sdf.format(today);
			// 用于判断开始和结束日期都是当天的情况
			if (!startDate.equals(todayText) || !endDate.equals(todayText)) {
				// Removing the dashes turns each date into yyyyMMdd digits. As integers these
				// order the same way as calendar days, so end >= start means the range is not
				// reversed. An equal start and end that is not today is still valid and goes to
				// history.
				int start = Integer.parseInt(startDate.replaceAll("-", ""));
				int end = Integer.parseInt(endDate.replaceAll("-", ""));
				if (end >= start) {
					requestHistoryEntrust(pullDown);
				} else {
					DialogUtils.showMessage(context, "结束日期不能在开始日期之前!");
				}
			} else {
				requestTodayEntrust(pullDown);
			}
		} else {
			String hintText = "长度必须为8位格式，请重新输入。\n例:2010-05-01";
			DialogUtils.showMessage(context, hintText);
		}
	}

	// 查询委托历史记录
	private void requestHistoryEntrust(PullDownView pullDown) {
		try {

			// The mode passed to RequestManager changes when no records have been loaded yet, and
			// the page then shows a waiting message in place of the empty list.
			LoadMode loadMode = LoadMode.AT_START;
			if (entrustRecords == null || entrustRecords.size() == 0) {
				loadMode = LoadMode.NEVER;
				entrustPullDown.showMessage(context, "示例金融正在为您准备数据...");
			}
			HistoryEntrustData historyEntrust = new HistoryEntrustData();
			// The history request takes dates without dashes, in yyyyMMdd form.
			historyEntrust.startDate = startDate.replaceAll("-", "");
			historyEntrust.endDate = endDate.replaceAll("-", "");

			// With no pull-down view, the other RequestManager overload is used. Every call in
			// this file passes a page's pull-down view.
			if (pullDown == null) {
				RequestManager.request(context, historyEntrust, this, loadMode, true);
			} else {
				RequestManager.request(context, historyEntrust, this, loadMode, true, pullDown);
			}

		} catch (Exception e) {
			// Any exception while building or sending the request is only logged, so the page
			// keeps its previous content.
			AppLogger.write("---QueryHistory-e=" + e);
		}

	}

	// 请求查询委托(当日委托查询)
	private void requestTodayEntrust(PullDownView pullDown) {
		try {
			LoadMode loadMode = LoadMode.AT_START;
			if (entrustRecords == null || entrustRecords.size() == 0) {
				loadMode = LoadMode.NEVER;
				entrustPullDown.showMessage(context, "示例金融正在为您准备数据...");
			}

			// The today request carries no date fields; it is built with defaults.
			EntrustQueryRequest todayEntrust = new EntrustQueryRequest();
			if (pullDown == null) {
				RequestManager.request(context, todayEntrust, this, loadMode, true);
			} else {
				RequestManager.request(context, todayEntrust, this, loadMode, true, pullDown);
			}
		} catch (Exception e) {
			AppLogger.write("---requestTodayData-e=" + e);
			AppLogger.write(e);
		}

	}

	/** 请求成交查询 */
	public void requestDeal(final PullDownView pullDown) {
		// Follows the same date checks as requestEntrust, but shows its errors through the
		// dialogHelper instance instead of the static message call.
		if (startDate.length() == 10 && endDate.length() == 10) {
			// 当前日期
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
			String todayText = sdf.format(today);
			// 用于判断开始和结束日期都是当天的情况
			if (!startDate.equals(todayText) || !endDate.equals(todayText)) {
				int start = Integer.parseInt(startDate.replaceAll("-", ""));
				int end = Integer.parseInt(endDate.replaceAll("-", ""));
				if (end >= start) {
					requestHistoryDeal(pullDown);
				} else {
					// A reversed range shows a dialog and sends no request, so the list keeps its
					// previous rows.
					dialogHelper.showDialog(context, "结束日期不能在开始日期之前!", null);
				}
			} else {
				requestTodayDeal(pullDown);
			}
		} else {
			String hintText = "长度必须为8位格式，请重新输入。\n例:2010-05-01";
			dialogHelper.showDialog(context, hintText, null);
		}
	}

	/**
	 * 请求历史成交记录
	 * 
	 * @param pullDown
	 */
	private void requestHistoryDeal(PullDownView pullDown) {
		try {

			LoadMode loadMode = LoadMode.AT_START;
			// As with the entrust requests, having no deal records yet changes the load mode and
			// shows a waiting message before the request is sent.
			if (dealRecords == null || dealRecords.size() == 0) {
				loadMode = LoadMode.NEVER;
				dealPullDown.showMessage(context, "示例金融正在为您准备数据...");
			}
			HistoryDealData historyDeal = new HistoryDealData();
			historyDeal.startDate = startDate.replaceAll("-", "");
			historyDeal.endDate = endDate.replaceAll("-", "");

			if (pullDown == null) {
				RequestManager.request(context, historyDeal, this, loadMode, true);
			} else {
				RequestManager.request(context, historyDeal, this, loadMode, true, pullDown);
			}
		} catch (Exception e) {
			AppLogger.write("---QueryHistoryForm-requestHistoryData-e=" + e);
		}

	}

	/**
	 * 请求今日成交
	 * 
	 * @param pullDown
	 */
	private void requestTodayDeal(PullDownView pullDown) {
		try {

			LoadMode loadMode = LoadMode.AT_START;
			if (dealRecords == null || dealRecords.size() == 0) {
				loadMode = LoadMode.NEVER;
				dealPullDown.showMessage(context, "示例金融正在为您准备数据...");
			}
			// The today deal request, like the today entrust request, needs no date fields.
			TodayDealData todayDeal = new TodayDealData();
			if (pullDown == null) {
				RequestManager.request(context, todayDeal, this, loadMode, true);
			} else {
				RequestManager.request(context, todayDeal, this, loadMode, true, pullDown);
			}
		} catch (Exception e) {
			AppLogger.write("---QueryForm-requestTodayData-e=" + e);
			AppLogger.write(e);
		}

	}

	/** 显示委托记录 */
	private void showEntrustList(String[] columnEntrust) {
		// A new adapter and click listener are attached on each successful load. An empty or null
		// list leaves the old adapter in place and shows a message over it.
		if (entrustList != null && entrustList.size() > 0) {
			EntrustAdapter adapter = new EntrustAdapter(context, entrustList,
					R.layout.xct_lthj_mt_query_entrust_items, columnEntrust, entrustColumnIds, null);
			entrustListView.setAdapter(adapter); // 设置数据适配器
			// 设置点击事件
			entrustListView.setOnItemClickListener(new EntrustItemClickListener());
		} else {
			if (entrustPullDown != null) {
				entrustPullDown.showMessage(context, "您当前无委托数据");
			}
		}
	}

	/** 显示成交记录 */
	private void showDealList(String[] dealColumn, int[] dealColumnIds) {
		// The deal list behaves the same way, except that the caller chooses the view id array,
		// the today array or the history array.
		if (dealList != null && dealList.size() > 0) {
			DealAdapter adapter = new DealAdapter(context, dealList, R.layout.xct_lthj_mt_query_knockdown_item,
					dealColumn, dealColumnIds);
			dealListView.setAdapter(adapter); // 设置数据适配器
			// 设置点击事件
			dealListView.setOnItemClickListener(new DealItemClickListener());
		} else {
			if (dealPullDown != null) {
				dealPullDown.showMessage(context, "您当前无成交数据");
			}
		}

	}

	/** 设置概述 */
	public void setLocationText(String text) {
		locationView.setText(text);
	}

	@Override
	public void onDataLoaded(TradeResponse response) {
		// The branch is chosen by the response's runtime type, not by tabIndex. A toast is shown
		// even when data is null, and in that case rows and summary stay unchanged. An exception
		// in a branch is logged and stops the rest of that branch.
		try {
			if (response instanceof EntrustQueryRequest) {
				// The flag is set before the adapter is built, because getView reads it to choose
				// between the time label and the date label.
				this.entrustShowsTime = true;

				dialogHelper.showToast(context, "数据更新成功");
				EntrustQueryRequest todayResponse = (EntrustQueryRequest) response;

				// Records, list and keys are replaced together, so the click handler and the
				// adapter read from the same response.
				if (todayResponse.data != null) {
					this.entrustRecords = todayResponse.records;
					this.entrustList = todayResponse.list;
					this.entrustKeys = todayResponse.keys;

					showEntrustList(todayResponse.columnNames);

					entrustSummary = "今日共" + this.entrustList.size() + "条委托记录";
					setLocationText(entrustSummary);
				}

			} else if (response instanceof HistoryEntrustData) {
				this.entrustShowsTime = false;

				dialogHelper.showToast(context, "数据更新成功");
				HistoryEntrustData historyResponse = (HistoryEntrustData) response;

				if (historyResponse.data != null) {
					this.entrustRecords = historyResponse.records;
					this.entrustList = historyResponse.list;

					// History rows get their EntDate value reformatted by DateUtils.formatDate
					// with a "-" separator before binding. Empty values are left as they are. The
					// maps are changed in place.
					for (HashMap<String, String> historyEntrust : this.entrustList) {
						if (!NumberUtils.isEmpty(historyEntrust.get("EntDate"))) {
							historyEntrust.put("EntDate",
									DateUtils.formatDate(historyEntrust.get("EntDate"), "-"));
						}
					}

					this.entrustKeys = historyResponse.keys;

					showEntrustList(historyResponse.columnNames);

					// The history summary uses the dashed start and end fields, not dates from the
					// response.
					entrustSummary = startDate + "到" + endDate + "共" + entrustList.size() + "条委托记录";
					setLocationText(entrustSummary);
				}

			} else if (response instanceof TodayDealData) {
				this.dealShowsTime = true;
				dialogHelper.showToast(context, "数据更新成功");

				TodayDealData todayResponse = (TodayDealData) response;
				if (todayResponse.data != null) {
					this.dealRecords = todayResponse.records;
					this.dealList = todayResponse.list;
					this.dealKeys = todayResponse.keys;

					// Today's deals bind through todayDealColumnIds, history deals through
					// historyDealColumnIds.
					showDealList(todayResponse.columnNames, todayDealColumnIds);
					dealSummary = "今日共" + this.dealList.size() + "条成交记录";
					setLocationText(dealSummary);
				}

			} else if (response instanceof HistoryDealData) {
				this.dealShowsTime = false;
				dialogHelper.showToast(context, "数据更新成功");
				HistoryDealData historyResponse = (HistoryDealData) response;
				if (historyResponse.data != null) {
					this.dealRecords = historyResponse.records;
					this.dealList = historyResponse.list;
					this.dealKeys = historyResponse.keys;
					// Each DealDate is reformatted in place, the same way as EntDate on the
					// entrust page, before showDealList binds the rows.
					for (HashMap<String, String> historyDeal : this.dealList) {
						if (!NumberUtils.isEmpty(historyDeal.get("DealDate"))) {
							historyDeal.put("DealDate", DateUtils.formatDate(historyDeal.get("DealDate"), "-"));
						}
					}

					showDealList(historyResponse.columnNames, historyDealColumnIds);

					dealSummary = startDate + "到" + endDate + "共" + dealList.size() + "条成交记录";
					setLocationText(dealSummary);
				}
			}

		} catch (Exception e) {
			AppLogger.write(e);
			AppLogger.write("---TodayEntrustNew--resCallBack-e=" + e);
		}
	}

	@Override
	public void onLoadError(String errorInfo, TradeResponse tResponse) {
		// The page is chosen by tabIndex at the moment the error arrives, not by the type of the
		// failed request. An error from a request for the other page is therefore shown on the
		// visible page.
		if (tabIndex == 1) {

			// For resCode 2 the error replaces the list, records are dropped, and the summary
			// shows zero. Other codes keep rows already on screen and show a dialog instead.
			if (tResponse.resCode == 2) {
				entrustPullDown.showMessage(context, errorInfo);

				this.entrustRecords = null;

				entrustSummary = "共0条委托记录";
				setLocationText(entrustSummary);
			} else {
				// With nothing on screen, the error is shown inline and records are set to null.
				// The next request then uses the first-load mode with a waiting message.
				if (entrustList == null || entrustList.size() < 1) {
					entrustPullDown.showMessage(context, errorInfo);
					this.entrustRecords = null;
				} else {
					DialogUtils.showMessage(context, errorInfo);
				}
			}

		} else {

			// The deal page follows the same resCode 2 rule, with its own zero summary text.
			if (tResponse.resCode == 2) {
				dealPullDown.showMessage(context, errorInfo);
				this.dealRecords = null;

				dealSummary = "0条成交记录";
				setLocationText(dealSummary);
			} else {

				if (dealList == null || dealList.size() < 1) {
					dealPullDown.showMessage(context, errorInfo);
					this.dealRecords = null;
				} else {
					DialogUtils.showMessage(context, errorInfo);
				}

			}

		}

	}

	/**
	 * Adds three things to the base key-to-view binding: the status circle text, a direction
	 * fallback, and a time-or-date label chosen by entrustShowsTime.
	 */
	class EntrustAdapter extends EmptyPromptAdapter {
		private List<HashMap<String, String>> items;

		public EntrustAdapter(Context context, List<HashMap<String, String>> list, int mtEntrustListView, String[] from,
				int[] to, Object object) {
			super(context, list, mtEntrustListView, from, to);
			this.items = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The base adapter fills the mapped columns first. The code below then overwrites the
			// direction view and sets the extra views.
			View view = super.getView(position, convertView, parent);

			String drt = items.get(position).get("EntDir");

			TextView mTvwKnockdownDate_Key = (TextView) view
					.findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction);
			TextView mTvwTimeOrDate = (TextView) view.findViewById(R.id.tv_time_or_date);
			ImageView entrustStat = (ImageView) view
					.findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_imageview_entrustState);

			MulitTextCircleView circleView = (MulitTextCircleView) view
					.findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_draw_entrustState);
			// The circle view gets the row's EntStat value, which is not among the mapped columns.
			circleView.setShowTextContent(items.get(position).get("EntStat"));

			// An empty EntDir shows "--" and logs the row instead of leaving the view blank.
			if (!NumberUtils.isEmpty(items.get(position).get("EntDir"))) {
				mTvwKnockdownDate_Key.setText(items.get(position).get("EntDir"));
			} else {
				mTvwKnockdownDate_Key.setText("--");
				AppLogger.write("查询委托   》未返回b/s，同时EntDir 也是空");
			}

			// The flag is read while the row is bound. A response that arrives later and changes
			// the flag only affects rows bound after that.
			if (entrustShowsTime) {
				mTvwTimeOrDate.setText("时　间:");
			} else {
				mTvwTimeOrDate.setText("日　期:");
			}

			return view;
		}
	}

	/**
	 * Binds deal rows the same way: direction from EntDir with a "--" fallback, and the time or
	 * date label chosen by dealShowsTime.
	 */
	class DealAdapter extends EmptyPromptAdapter {

		private List<HashMap<String, String>> items;

		public DealAdapter(Context context, List list, int mtDealListView, String[] strings, int[] is) {
			super(context, list, mtDealListView, strings, is);
			this.items = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			ImageView mImgVwEntrustState = (ImageView) view
					.findViewById(R.id.xct_lthj_id_queryentrust_queryknockdown_lview_item_imageview_entrustState);
			TextView mTvwDirection = (TextView) view
					.findViewById(R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction);
			TextView mTvwDate_Key = (TextView) view.findViewById(R.id.tv_time_or_date_success);
			// The direction view is also one of the mapped columns, so this value overwrites what
			// the base adapter bound there.
			if (!NumberUtils.isEmpty(items.get(position).get("EntDir"))) {
				mTvwDirection.setText(items.get(position).get("EntDir"));
			} else {
				mTvwDirection.setText("--");
				AppLogger.write("查询成功》未返回b/s，同时EntDir 也是空");
			}

			if (dealShowsTime) {
				mTvwDate_Key.setText("时　间:");
			} else {
				mTvwDate_Key.setText("日　期:");
			}
			return view;
		}
	}

	/** 处理成交item点击事件 */
	@NBSInstrumented
	class DealItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NBSActionInstrumentation.onItemClickEnter(view, position, this);
			// The detail dialog opens only while the pull-down view's header increment is below
			// 10.
			if (dealPullDown.getMHeaderIncremental() < 10) {
				// The detail comes from dealRecords at the list position, while the row itself is
				// drawn from dealList.
				HashMap<String, String> item = dealRecords.get(position);
				String title = item.get("股票代码") + " " + item.get("股票名称");
				HashMap<String, String> map = new HashMap<String, String>();
				// The record is copied so that removing the code and name, which go into the
				// dialog title, leaves the stored record unchanged.
				map.putAll(item);
				map.remove("股票代码");
				map.remove("股票名称");
				// A static field, set just before the dialog opens, so its value depends on which
				// listener ran last.
				DialogUtils.sourceCode = "6";
				dialogHelper.showConfirmDialog("成交查询", map, dealKeys, title, "取消", "确定", false, null, null);
			}
			NBSActionInstrumentation.onItemClickExit();
		}
	}

	/** 处理委托item的点击事件 */
	@NBSInstrumented
	class EntrustItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NBSActionInstrumentation.onItemClickEnter(view, position, this);

			// Uses the same header-increment check as the deal listener, reading entrustRecords
			// and entrustKeys.
			if (entrustPullDown.getMHeaderIncremental() < 10) {
				HashMap<String, String> item = entrustRecords.get(position);
				String title = item.get("股票代码") + " " + item.get("股票名称");
				HashMap<String, String> map = new HashMap<String, String>();
				map.putAll(item);
				map.remove("股票代码");
				map.remove("股票名称");
				// Set to "7" here and "6" in the deal listener, each time right before the dialog
				// is shown.
				DialogUtils.sourceCode = "7";
				dialogHelper.showConfirmDialog("委托查询", map, entrustKeys, title, "取消", "确定", false, null, null);
			}
			NBSActionInstrumentation.onItemClickExit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither the request code nor the result code is checked: any returned extras update the
		// shared filter. Empty values keep the current type or date, so a partial result changes
		// only part of the range.
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			String sDateTypeString = bundle.getString("sDateType");
			if (!TextUtils.isEmpty(sDateTypeString)) {
				dateType = sDateTypeString;
			}

			String mdStartDate = bundle.getString("mdStartDate");
			String mdEndDate = bundle.getString("mdEndDate");

			if (!TextUtils.isEmpty(mdStartDate)) {
				startDate = mdStartDate;
			}

			if (!TextUtils.isEmpty(mdEndDate)) {
				endDate = mdEndDate;
			}
		}
		// No request is sent here. The updated range takes effect in the next requestDeal or
		// requestEntrust call, such as the one onResume posts.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
