/*
 * Shows an advisor's limited-time discounted question offer: a header with profile, prices and a
 * countdown sits above a paged list of the advisor's answered questions, with a button to ask a
 * question. onCreate reads the MUserModel extra, initViews builds the list with its header and
 * footers, and initData fills the header, works out the discount window from the server time and
 * starts loading page one. A scheduled task fires every second and posts SEND_TIME to the
 * main-thread handler, where countDown advances a local copy of the server clock and re-decides
 * the button state. The same handler applies each loaded page. The status field set by these steps
 * decides whether tapping the ask button first shows a confirmation dialog.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.adapter.AskDetailAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 限时特惠提问详情页面
 * 
 */
@NBSInstrumented
public class AskDetailActivity extends BaseActionBarActivity2 {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Parses the daily discount start and end, which arrive as time of day only; the parsed Dates
	 * land on the epoch day, so initData copies the server's date onto them.
	 */
	private static final SimpleDateFormat hh_mm_ss = new SimpleDateFormat(
			"HH:mm:ss");

	/**
	 * Parses the server's full sys_time timestamp, which anchors the countdown instead of the
	 * device clock.
	 */
	private static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private LoadMoreListView content_list;

	private AskDetailOnClick askDetailOnClick;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private RelativeLayout originalpriceparent;

	private TextView tv_answer_number; // 已回答问题数

	private TextView tv_name, tv_influence, tv_satisfied_count, tv_company;

	private ImageView imgavatar;

	private TextView tv_liveness;

	private AskDetailAdapter askDetailAdapter;

	private View headerView;

	private View emptyView;

	private FooterUtil footerUtil;

	private TextView tv_ability, tvaverageresponsetime, tv_original_price;

	/**
	 * One-based page number: reset to 1 on refresh, incremented before a load-more, and
	 * decremented again when a load-more fails.
	 */
	private int page = 1;

	/**
	 * Page size, passed to the list through setSize and compared with each returned list's length
	 * to detect the last page.
	 */
	private int size = Integer.parseInt("15");

	private TextView btn_immediately_ask;

	private TextView title;

	private SwipeRefreshLayout swip_refresh;

	private TextView mtv_remaining_opportunity;

	/**
	 * Records whether the footer and empty views have been added back after the first successful
	 * load; initViews adds and then removes them once.
	 */
	private boolean addFooter;

	private TextView tv_time_range;

	private TextView tv_favorable_price;

	private ImageView iv_detail;

	private View bottom_original_price_line;

	private TextView tv_bottom_original_price, tv_bottom_money;

	private TextView tvhourstime, tvhourstimecolon, tvlasttime, tvmintime,
			tvmintimecolon, tvsectime;

	/**
	 * Absolute start of the discount window on the server's day, set by initData; it can fall on
	 * the previous day for a window that crosses midnight.
	 */
	private Date mStart;

	/**
	 * Absolute end of the discount window; it lies on the next day when the end time of day is
	 * earlier than the start.
	 */
	private Date mEnd;

	/**
	 * Server-derived current time, advanced by one second per tick; it stays null until initData
	 * parses sys_time, and countDown does nothing while it is null.
	 */
	private Date now_date;

	private static final int LOAD_COMMENT_SUCCESS = 1;

	/**
	 * The handler matches this value with the literal case 3.
	 */
	private final int SEND_TIME = 3;

	public static final String LICAISHI = "data";

	private MUserModel userModel;

	private RelativeLayout relativelasttime;

	private View imgdiscountline, relative_last_time1;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Created with the activity on the main thread, so both the timer ticks and the network
	 * results touch views only here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 3:
				countDown();
				break;

			case LOAD_COMMENT_SUCCESS:
				content_list.loadFinish();
				// The callback's result is cast to a list without checking; a missing "refresh"
				// flag counts as a refresh.
				List<MAskModel> askList = (List<MAskModel>) msg.obj;
				if (msg.getData().getBoolean("refresh", true)) {
					askDetailAdapter.refreshData(askList);
				} else {
					askDetailAdapter.addData(askList);
				}
				footerUtil.setLoading(false);
				// The first successful load puts back the footer and empty views that initViews
				// removed; addFooter keeps this to a single time.
				if (!addFooter) {
					addFooter = true;
					content_list.addFooterView(footerUtil.getFooterView());
					content_list.addFooterView(emptyView, null, false);
				}
				// A null list, a short page (for example 9 items when size is 15) or the list's
				// own have flag being false all mark the end of the data.
				if (askList == null || askList.size() < size
						|| !content_list.have) {
					// no more data
					footerUtil.setFooterState(0, "没有更多了");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Cleared once the remaining quota reaches zero, so countDown shows the ended state before the
	 * window opens instead of the yellow button.
	 */
	private boolean have = true;

	/**
	 * countDown sets 1 inside the window, 2 before it while quota remains, and 0 when it has ended
	 * or the quota is used up; the click handler checks only for 2.
	 */
	private int status = 0;

	@Override
	public void reloadData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_details);
		// The model arrives serialized under LICAISHI; without it the activity finishes before any
		// view uses it, and the instrumentation end call still runs on that path.
		userModel = (MUserModel) getIntent().getSerializableExtra(LICAISHI);
		if (userModel == null) {
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		setTitle(getString(R.string.limited_ask, userModel.getName()));
		// initViews has to run first, because initData writes into the views it looks up.
		initViews();
		initData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		// The executor is created once; its pool thread only posts a message, first after one
		// second and then every second. Only onDestroy shuts it down, so ticks keep arriving
		// between onStop and onStart.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(SEND_TIME);
				}
			}, 1, 1, TimeUnit.SECONDS);
		}
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.activity.AskDetailActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
	}

	/**
	 * Advances now_date by one second and shows the time left until mEnd as hh:mm:ss. It adds the
	 * remaining span to midnight and reads the clock fields of the result: with now 10:00:00 and
	 * end 12:30:15 the span is 2h30m15s, so midnight plus the span reads 02:30:15. This works for
	 * spans under a day.
	 */
	private void countDown() {
		if (now_date != null) {
			Calendar calendar2 = Calendar.getInstance();
			now_date = new Date(now_date.getTime() + 1000);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now_date);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			Date mToday = calendar.getTime();

			Date mEndTime = new Date(mEnd.getTime() - now_date.getTime()
					+ mToday.getTime());
			calendar2.setTime(mEndTime);
			// Calendar.HOUR_OF_DAY is the 24-hour field, so it yields 0 to 23.
			int h = calendar2.get(Calendar.HOUR_OF_DAY);
			int m = calendar2.get(Calendar.MINUTE);
			int s = calendar2.get(Calendar.SECOND);
			String hh = h < 10 ? "0" + h : "" + h;
			String mm = m < 10 ? "0" + m : "" + m;
			String ss = s < 10 ? "0" + s : "" + s;
			tvhourstime.setText(hh);
			tvmintime.setText(mm);
			tvsectime.setText(ss);
			// Both comparisons are strict, so a tick that lands exactly on mStart or mEnd goes to
			// a later branch.
			if (now_date.before(this.mEnd) && now_date.after(this.mStart)) {
				// 正在抢购
				relativelasttime.setVisibility(View.VISIBLE);
				relative_last_time1.setVisibility(View.GONE);
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_red_radus_selector);
				btn_immediately_ask.setText(R.string.immediately_ask);
				btn_immediately_ask.setClickable(true);
				status = 1;
			} else if (now_date.after(this.mEnd)) {
				// 已经结束，不允许抢购
				relativelasttime.setVisibility(View.GONE);
				relative_last_time1.setVisibility(View.VISIBLE);
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_grey_radus);
				btn_immediately_ask.setText(R.string.grab_the_end);
				status = 0;
				btn_immediately_ask.setClickable(false);
			} else {
				if (have) {
					// 抢购未开始
					relativelasttime.setVisibility(View.GONE);
					relative_last_time1.setVisibility(View.VISIBLE);
					btn_immediately_ask
							.setBackgroundResource(R.drawable.btn_yellow_button_selector);
					btn_immediately_ask.setText(R.string.immediately_rob);
					btn_immediately_ask.setClickable(true);
					status = 2;
				} else {
					relativelasttime.setVisibility(View.GONE);
					relative_last_time1.setVisibility(View.VISIBLE);
					btn_immediately_ask
							.setBackgroundResource(R.drawable.btn_grey_radus);
					btn_immediately_ask.setText(R.string.grab_the_end);
					btn_immediately_ask.setClickable(false);
					status = 0;
				}
			}

			// Runs after the time branches, so a used-up quota overrides any button state set
			// above; parseInt throws NumberFormatException on non-numeric counts, and nothing here
			// catches it.
			if ((Integer.parseInt(userModel.getDiscount_q_num_limit()) - Integer
					.parseInt(userModel.getDiscount_q_num())) <= 0) {
				have = false;
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_grey_radus);
				btn_immediately_ask.setText(R.string.grab_the_end);
				btn_immediately_ask.setClickable(false);
			}
		}
	}

	private void initData() {

		tv_answer_number.setText(userModel.getQ_num());

		tvaverageresponsetime.setText(userModel.getResp_time());

		// Each ability name is followed by a space, for example "Stocks Funds ", and the joined
		// string is formatted into the resource text and rendered as HTML.
		if (userModel.getAbility_industrys() != null) {
			Iterator<MAbilityIndModel> iterator= userModel.getAbility_industrys().iterator();
			String abilityString_a = "";
			while (iterator.hasNext()) {
				MAbilityIndModel tmp = iterator.next();
				abilityString_a += tmp.getName() + " ";
			}
			tv_ability.setText(Html.fromHtml(getString(
					R.string.lcs_personal_ability, abilityString_a)));
		} else {
			tv_ability.setText(getString(R.string.lcs_personal_ability, ""));
		}
		tv_name.setText(userModel.getName());
		// Float.parseFloat throws on null or non-numeric text. Influence is shown truncated to an
		// int (87.9 becomes 87), and activity is shown with one decimal (3.46 becomes 3.5).
		Float bushNessProperties = Float.parseFloat(userModel.getInfluence());
		Float liveProperties = Float.parseFloat(userModel.getActivity());
		DecimalFormat df = new DecimalFormat("0.0");

		tv_liveness.setText(Html.fromHtml(getString(R.string.buy_liveness_1, ""
				+ df.format(liveProperties))));
		tv_influence.setText(Html.fromHtml(getString(R.string.buy_effect_1, ""
				+ bushNessProperties.intValue())));

		imageLoader.displayImage(userModel.getImage(), imgavatar,
				Constants2.radiu_90_options);

		tv_company.setText(userModel.getCompany_name());
		tv_satisfied_count.setText(userModel.getSatisfaction());
		// A discount value of 1 shows the old price next to the discounted one. Otherwise the
		// original-price views and the strike line are hidden and the regular answer price is
		// shown. If the discount price fails to parse, the price views keep their layout text.
		if (1 == userModel.getIs_discount()) {
			tv_original_price.setText(getString(R.string.buy_original_price, ""
					+ (int) userModel.getOld_answer_price()));
			try {
				Float is_discount = Float.parseFloat(userModel
						.getDiscount_answer_price());
				tv_favorable_price.setText("" + is_discount.intValue());
				tv_bottom_money.setText("" + is_discount.intValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_bottom_original_price.setText("￥"
					+ (int) userModel.getOld_answer_price());
		} else {
			tv_original_price.setVisibility(View.INVISIBLE);
			tv_bottom_original_price.setVisibility(View.INVISIBLE);
			bottom_original_price_line.setVisibility(View.INVISIBLE);
			imgdiscountline.setVisibility(View.INVISIBLE);
			tv_favorable_price.setText("" + (int) userModel.getAnswer_price());
			tv_bottom_money.setText("" + (int) userModel.getAnswer_price());
		}
		try {
			// Cuts the last three characters off each time, so "09:30:00" and "11:00:00" become
			// "09:30 - 11:00". A string shorter than three characters throws
			// StringIndexOutOfBoundsException, which the ParseException catch does not handle.
			tv_time_range.setText(userModel.getDiscount_s_time().substring(0,
					userModel.getDiscount_s_time().length() - 3)
					+ " - "
					+ userModel.getDiscount_e_time().substring(0,
							userModel.getDiscount_e_time().length() - 3));
			Date date = null;
			date = hh_mm_ss.parse(userModel.getDiscount_s_time());
			Date discount_e_time = hh_mm_ss.parse(userModel
					.getDiscount_e_time());
			// Setting now_date here is what turns on countDown; if the start or end time fails to
			// parse first, now_date stays null and the countdown never runs.
			now_date = yyyy_MM_dd_HH_mm_ss.parse(userModel.getSys_time());
			Date mNow = new Date(now_date.getTime());

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mNow);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			Date mToday = calendar.getTime();
			Calendar calendar2 = Calendar.getInstance();
			// x is 1 when the end time of day is earlier than the start, meaning the window
			// crosses midnight (for example 22:00 to 02:00); the end is then moved onto the next
			// day.
			int x = discount_e_time.before(date) ? 1 : 0;
			calendar2.setTime(date);
			// Copies the server date's year, month and day onto the time-only start, keeping its
			// hour, minute and second.
			calendar2.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar2.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar2.set(Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH));
			Date mStartDate = calendar2.getTime();
			calendar2.setTime(discount_e_time);
			calendar2.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar2.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar2.set(Calendar.DAY_OF_MONTH,
					x + calendar.get(Calendar.DAY_OF_MONTH));
			Date mEndDate = calendar2.getTime();
			// If now is already past midnight and before today's end, the window began yesterday.
			if (x == 1) {
				// Worked example: for a window of 22:00 to 02:00 with now at 01:00, the end
				// candidate of tomorrow 02:00 minus one day gives today 02:00. Now is before that,
				// so the window becomes yesterday 22:00 to today 02:00.
				calendar2.add(Calendar.DAY_OF_MONTH, -1);
				if (now_date.before(calendar2.getTime())) {
					mEndDate = calendar2.getTime();
					calendar2.setTime(mStartDate);
					calendar2.add(Calendar.DAY_OF_MONTH, -1);
					mStartDate = calendar2.getTime();
				}
			}
			mEnd = mEndDate;
			mStart = mStartDate;
			// Sets the initial header and button state before the first tick; countDown
			// re-evaluates these branches a second later and overwrites the button and status.
			if (now_date.before(this.mEnd) && now_date.after(this.mStart)) {
				// 正在抢购
				relativelasttime.setVisibility(View.VISIBLE);
				relative_last_time1.setVisibility(View.GONE);

			} else if (now_date.after(this.mEnd)) {
				// 已经结束，不允许抢购
				relativelasttime.setVisibility(View.GONE);
				relative_last_time1.setVisibility(View.VISIBLE);
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_grey_radus);
				btn_immediately_ask.setText(R.string.grab_the_end);
				btn_immediately_ask.setClickable(false);
				status = 0;
			} else {
				// 抢购未开始
				relativelasttime.setVisibility(View.GONE);
				relative_last_time1.setVisibility(View.VISIBLE);
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_yellow_button_selector);
				btn_immediately_ask.setText(R.string.immediately_rob);
				btn_immediately_ask.setClickable(false);
				status = 1;
			}
			// Remaining chances are the limit minus the number used, for example 20 - 17 = 3,
			// which is shown as "3".
			int remainingOpportunity = Integer.parseInt(userModel
					.getDiscount_q_num_limit())
					- Integer.parseInt(userModel.getDiscount_q_num());

			if (remainingOpportunity <= 0) {
				have = false;
				mtv_remaining_opportunity.setText(getString(
						R.string.remainder_op, "0"));
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_grey_radus);
				btn_immediately_ask.setText(R.string.grab_the_end);
				btn_immediately_ask.setClickable(false);
			} else {
				mtv_remaining_opportunity.setText(getString(
						R.string.remainder_op, "" + remainingOpportunity));
			}
			// The remaining-chances label stays visible only for 1 to 20; with 25 remaining, or 0,
			// it is hidden.
			if (remainingOpportunity > 20 || remainingOpportunity <= 0) {
				mtv_remaining_opportunity.setVisibility(View.GONE);
			}

			// Uses the same midnight-plus-span reading as countDown, so the countdown shows a
			// value before the first tick.
			long mNowValue = mEndDate.getTime() - now_date.getTime();

			Date onlyTimeNow = new Date(mToday.getTime() + mNowValue);
			calendar.setTime(onlyTimeNow);
			int h = calendar.get(Calendar.HOUR_OF_DAY);
			int m = calendar.get(Calendar.MINUTE);
			int s = calendar.get(Calendar.SECOND);
			String hh = h < 10 ? "0" + h : "" + h;
			String mm = m < 10 ? "0" + m : "" + m;
			String ss = s < 10 ? "0" + s : "" + s;
			tvhourstime.setText(hh);
			tvmintime.setText(mm);
			tvsectime.setText(ss);
			if (remainingOpportunity < 1) {
				btn_immediately_ask
						.setBackgroundResource(R.drawable.btn_grey_radus);
				btn_immediately_ask.setText(R.string.grab_the_end);
				btn_immediately_ask.setClickable(false);
				have = false;
				status = 0;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 网络请求
		showProgressBar();
		// Runs whether or not the date parsing succeeded, so the answer list loads even when the
		// countdown is inert.
		loadData(true);
	}

	/**
	 * 初始化界面UI控件
	 */
	private void initViews() {
		// Created before any addClick call, because each registered view shares this one listener.
		askDetailOnClick = new AskDetailOnClick();
		tv_bottom_money = (TextView) findViewById(R.id.tv_money);
		btn_immediately_ask = (TextView) findViewById(R.id.btn_immediately_ask);
		tv_bottom_original_price = (TextView) findViewById(R.id.tv_original_price);
		bottom_original_price_line = findViewById(R.id.original_price_line);
		// Inflated with no parent; apart from the list, the swipe layout and the bottom bar, every
		// view below is looked up inside this header.
		headerView = getLayoutInflater().inflate(R.layout.ask_detail_top, null);
		title = (TextView) headerView.findViewById(R.id.title);
		title.setText(getString(R.string.user_evaluation));
		headerView.findViewById(R.id.tv_look_more).setVisibility(View.INVISIBLE);
		mtv_remaining_opportunity = (TextView) headerView
				.findViewById(R.id.remaining_opportunity);
		tv_time_range = (TextView) headerView.findViewById(R.id.tv_time_range);
		relative_last_time1 = headerView.findViewById(R.id.relative_last_time1);
		tv_favorable_price = (TextView) headerView
				.findViewById(R.id.tv_favorable_price);
		iv_detail = (ImageView) headerView.findViewById(R.id.iv_detail);
		tv_answer_number = (TextView) headerView
				.findViewById(R.id.tv_answer_number);
		content_list = (LoadMoreListView) findViewById(R.id.content_list);
		imgdiscountline = headerView.findViewById(R.id.img_discount_line);
		tvhourstime = (TextView) headerView.findViewById(R.id.tv_hours_time);
		tvhourstimecolon = (TextView) headerView
				.findViewById(R.id.tv_hours_time_colon);
		tvlasttime = (TextView) headerView.findViewById(R.id.tv_last_time);
		swip_refresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
		tv_name = (TextView) headerView.findViewById(com.android.uilib.R.id.tv_name);
		tvmintime = (TextView) headerView.findViewById(R.id.tv_min_time);
		tvmintimecolon = (TextView) headerView
				.findViewById(R.id.tv_min_time_colon);
		tvsectime = (TextView) headerView.findViewById(R.id.tv_sec_time);
		tv_influence = (TextView) headerView.findViewById(R.id.tv_influence);
		tv_satisfied_count = (TextView) headerView
				.findViewById(R.id.tv_satisfied_count);
		imgavatar = (ImageView) headerView.findViewById(R.id.img_avatar);
		tv_liveness = (TextView) headerView.findViewById(R.id.tv_liveness);
		tvhourstimecolon = (TextView) headerView
				.findViewById(R.id.tv_hours_time_colon);
		tvmintimecolon = (TextView) headerView
				.findViewById(R.id.tv_min_time_colon);
		originalpriceparent = (RelativeLayout) headerView
				.findViewById(R.id.original_price_parent);
		tv_company = (TextView) headerView.findViewById(R.id.tv_company);
		tv_original_price = (TextView) headerView
				.findViewById(R.id.tv_original_price);
		originalpriceparent = (RelativeLayout) headerView
				.findViewById(R.id.original_price_parent);
		tvaverageresponsetime = (TextView) headerView
				.findViewById(R.id.tv_average_response_time);
		tv_ability = (TextView) headerView.findViewById(R.id.tv_ability);
		relativelasttime = (RelativeLayout) headerView
				.findViewById(R.id.relative_last_time);
		askDetailAdapter = new AskDetailAdapter(this);
		footerUtil = new FooterUtil(this);
		addClick(iv_detail);

		addClick(headerView.findViewById(R.id.ll_header));

		swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(true);
			}
		});
		// Added as non-selectable and before any data, which is why item clicks subtract one from
		// the position.
		content_list.addHeaderView(headerView, null, false);
		// Adding and then removing both footers before setAdapter leaves no footer showing; the
		// handler adds them back after the first page arrives.
		content_list.addFooterView(footerUtil.getFooterView());
		emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
		content_list.addFooterView(emptyView, null, false);
		content_list.removeFooterView(footerUtil.getFooterView());
		content_list.removeFooterView(emptyView);
		footerUtil.setFooterState(1);
		content_list.setAdapter(askDetailAdapter);
		content_list.deleteFooterView = false;
		content_list.setSize(size);
		addClick(btn_immediately_ask);
		// Footer-driven load-more checks the list's have flag first; the list's own LoadListener
		// further down increments the page without that check.
		footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
			@Override
			public void loadMore() {
				// 如果还有更多时，才加载更多
				if (content_list.have) {
					footerUtil.setLoading(true);
					page++;
					loadData(false);
				} else {
					// 如果没有更多显示
					footerUtil.setFooterState(0, "没有更多了");
				}
			}
		});

		content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Subtracts one for the header view at position 0 to get the adapter index.
				MAskModel d = (MAskModel) askDetailAdapter.getItem(position - 1);
				Intent intent = new Intent(AskDetailActivity.this,
						DetailActivity.class);
				intent.putExtra("askModel", d);
				intent.putExtra("type", 2);
				startActivity(intent);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		swip_refresh.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red,
				R.color.lcs_red, R.color.lcs_red);

		content_list.setLoadListener(new LoadMoreListView.LoadListener(){
			public void loadMore() {
				footerUtil.setLoading(true);
				page++;
				loadData(false);
			}
			
		});
	}

	/**
	 * Every clickable view shares askDetailOnClick, which tells them apart by view id.
	 */
	private void addClick(View one) {
		one.setOnClickListener(askDetailOnClick);
	}

	/**
	 * A refresh starts from page 1. Success is handed to the handler with the refresh flag, so the
	 * adapter is replaced or appended on the main thread. A failed load-more undoes its page
	 * increment: if page 3 fails, page goes back to 2, and the next load-more asks for 3 again.
	 */
	private void loadData(final boolean refresh) {
		if (refresh)
			page = 1;

		// The request tag is this class's simple name, and page and size are sent as strings.
		CommenApi.getPlanerDetail(AskDetailActivity.class.getSimpleName(),""+ page, "" + size, userModel.getP_uid(),
				new VolleyCallback() {
					@Override
					public void onSuccess(Object obj) {
						Message message = handler.obtainMessage(LOAD_COMMENT_SUCCESS);
						message.obj = obj;
						Bundle bundle = new Bundle();
						bundle.putBoolean("refresh", refresh);
						message.setData(bundle);
						message.sendToTarget();
						if(swip_refresh.isRefreshing())
							swip_refresh.setRefreshing(false);
						dismissProgressBar();
					}
					@Override
					public void onFailure(int code, String msg) {
						content_list.loadFinish();
						if (!refresh)
							page--;
						if (swip_refresh.isRefreshing())
							swip_refresh.setRefreshing(false);
						dismissProgressBar();
					}
		});
	}

	/**
	 * Tapping the avatar or the header row opens the advisor's home page. The ask button runs a
	 * login, partner and risk check chain that ends in askQuestion.
	 */
	@NBSInstrumented
	private class AskDetailOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);

			switch (v.getId()) {
			case R.id.iv_detail:
			case R.id.ll_header:
				ActivityTurn2Control.turn2LcsPersonHomePage(
						AskDetailActivity.this, userModel.getP_uid());
				break;
			case R.id.btn_immediately_ask:
				// Before the window opens, a dialog warns that the original price still applies;
				// confirming it runs the same checks as a direct ask.
				if (status == 2) {// 未开始
					final MaterialDialog materialDialog = new MaterialDialog(
							AskDetailActivity.this);
					materialDialog
							.setPositiveButton(
									R.string.ok,
									new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											NBSActionInstrumentation.onClickEventEnter(v, this);
											materialDialog.dismiss();
											if (!UserUtil
													.isToLogin(AskDetailActivity.this)) {
												// Identification and risk assessment are required
												// only when partner_id is non-empty and not "0". A
												// true result from either check ends the click
												// there, and askQuestion then runs only from the
												// risk dialog's confirm callback.
												if (userModel.getPartner_info() != null
														&& !TextUtils
																.isEmpty(userModel
																		.getPartner_info().partner_id)
														&& !"0".equals(userModel
																.getPartner_info().partner_id)) {
													if(UserUtil.needIdentification(AskDetailActivity.this)) {
														NBSActionInstrumentation.onClickEventExit();
														return;
													}

													if(UserUtil.needRiskAssess(AskDetailActivity.this, userModel.getRisk_info(),6,new DialogUtil.DialogCallBack() {
														@Override
														public void onConfirm(View v) {
															askQuestion(true);
														}

														@Override
														public void onCancel(View v) {

														}
													})) {
														NBSActionInstrumentation.onClickEventExit();
														return;
													}
													askQuestion(true);
												} else {
													askQuestion(true);
												}
											}
											NBSActionInstrumentation.onClickEventExit();
										}
									})
							.setNegativeButton(
									R.string.cancel,
									new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											NBSActionInstrumentation.onClickEventEnter(v, this);
											materialDialog.dismiss();
											NBSActionInstrumentation.onClickEventExit();
										}
									})
							.setMessage("限时特惠时间未到，提问价格还是原价，是否继续提问？")
							.show();
				} else {
					// For any status other than 2, the same chain runs with no dialog; a false
					// result from isToLogin is the only way it continues.
					if (!UserUtil.isToLogin(AskDetailActivity.this)) {
						if (userModel.getPartner_info() != null
								&& !TextUtils.isEmpty(userModel
										.getPartner_info().partner_id)
								&& !"0".equals(userModel.getPartner_info().partner_id)) {
							if(UserUtil.needIdentification(AskDetailActivity.this)) {
								NBSActionInstrumentation.onClickEventExit();
								return;
							}

							if(UserUtil.needRiskAssess(AskDetailActivity.this, userModel.getRisk_info(),6,new DialogUtil.DialogCallBack() {
								@Override
								public void onConfirm(View v) {
									askQuestion(true);
								}

								@Override
								public void onCancel(View v) {

								}
							})) {
								NBSActionInstrumentation.onClickEventExit();
								return;
							}

							askQuestion(true);
						} else {
							askQuestion(true);
						}
					}
					break;
				}

			}
			NBSActionInstrumentation.onClickEventExit();
		}
	}

	/**
	 * Packs the advisor model and the regular answer price as text (for example 30.0 becomes
	 * "30.0") for PutQuestionsActivity; the boolean argument is not read.
	 */
	private void askQuestion(boolean status) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userModel", userModel);
		bundle.putBoolean("isBlined", false);
		bundle.putBoolean("free", false);
		bundle.putString("price", userModel.getAnswer_price() + "");
		bundle.putString("p_uid", userModel.getP_uid());
		Intent intent = new Intent(AskDetailActivity.this,
				PutQuestionsActivity.class);
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK is required because the launch goes through the application
		// context rather than this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_none_anim);
	}

	private List<MAbilityIndModel> getUserIndList() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These lifecycle overrides only wrap the superclass call with instrumentation hooks placed
	 * before and after it.
	 */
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
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
