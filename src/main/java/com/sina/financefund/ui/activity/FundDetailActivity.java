/*
 * Shows one fund's detail page. The fund code comes from the launching intent and starts three
 * independent asynchronous commands: buy info, holdings and period performance. Each command's
 * listener stores its model in a field and posts a message to the handler, which renders that
 * section on the main thread. The buy-info model drives the header, the trading status, the buy
 * button and a chart page in the WebView. The buy button first fetches user info, then routes by
 * which profile fields are empty. Several click handlers read buyModel directly, so they depend on
 * a successful buy-info load.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundDetailHvModel;
import com.sina.financefund.model.FundDetailHvUModel;
import com.sina.financefund.model.FundPersModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.model.VFundDetailHvUModel;
import com.sina.financefund.model.VFundPersModel;
import com.sina.financefund.util.DateUtils;
import com.sina.financefund.util.StringUtil;

import java.math.BigDecimal;

/**
 * @描述：基金详情页
 */
@NBSInstrumented
public class FundDetailActivity extends FundBaseActivity implements TraceFieldInterface {

	/**
	 * Message codes: the command listeners put one in Message.what and handleMessage switches on
	 * it to pick the UI update to run.
	 */
	private static final int GET_DATA_SUCC = 1;
	private static final int GET_DATA_FAILED = 2;
	private static final int GET_HV_SUCCESS = 3;
	private static final int GET_PF_SUCC = 4;
	private static final int GET_PAGE_FINISH = 5;
	private static final int GET_USER_INFO_SUCC = 6;
	private static final int GET_USER_INFO_FAIL = 7;
	/**
	 * Held as a field so the anonymous listeners can build intents and toasts; inside those
	 * listeners "this" is the listener, not the activity.
	 */
	private Context context = this;
	private ActionBar actionBar;
	/**
	 * Read from the "fundcode" intent extra in initData; every command and several outgoing
	 * intents pass it on.
	 */
	private String fundCode;
	private WebView webView;
	private LinearLayout buyRoot;
	private ScrollView svContent;
	private LinearLayout ll_funddetail_more, ll_funddetail_rate, ll_funddetail_bonus,
			ll_funddetail_hvroot, ll_funddetail_difftype, ll_funddetail_header;
	private TextView tv_funddetail_name, tv_funddetail_codetype, errTip,
			tv_funddetail_nav, tv_funddetail_incres, tv_funddetail_time,
			tv_funddetail_incresmonth, tv_funddetail_incresyear,
			tv_funddetail_navall, tv_funddetail_ascale, tv_funddetail_sina_ratio,
			tv_funddetail_expens_ratio, tv_funddetail_status, tv_funddetail_hv;
	private TextView tv_dunddetail_pers_ny, tv_dunddetail_pers_nyv,
			tv_dunddetail_pers_m, tv_dunddetail_pers_mv,
			tv_dunddetail_pers_s, tv_dunddetail_pers_sv,
			tv_dunddetail_pers_nf, tv_dunddetail_pers_nfv,
			tv_dunddetail_pers_nfo, tv_dunddetail_pers_nfov,
			tv_dunddetail_pers_nft, tv_dunddetail_pers_nftv;
	
	/**
	 * Null until the first successful getBuyFundInfo result, and replaced on each later success;
	 * the rate, more and buy flows read it without a null check.
	 */
	private FundBuyModel buyModel;
	/**
	 * Holdings result; stays null if that load fails, and is then passed as-is to the holdings
	 * screen.
	 */
	private FundDetailHvModel hvModel;
	/**
	 * Period-performance result, rendered by updatePfsUI.
	 */
	private VFundPersModel pfModel;

	private Button btn_funddetail_tobuy;
	private LinearLayout fund_detail_morepers;
	private TextView tv_funddetail_showmore;
	/**
	 * Filled by getUserInfo just before GET_USER_INFO_SUCC is posted, so checkUserStatus sees the
	 * fresh value.
	 */
	private UserModel userModel;

	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fund_detail);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		initView();
		setViewListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		fundCode = getIntent().getStringExtra("fundcode");
		// A missing or empty code starts no request, so the page stays in its layout's initial
		// state.
		if (!TextUtils.isEmpty(fundCode)) {
			// Only the main load shows the progress bar; holdings and performance load silently
			// and their failures post nothing.
			loadData(true);
			loadHvData();
			loadPfsData();
		}
	}

	/**
	 * Routes the buy flow by which profile fields are empty. With no handset it opens the
	 * phone-verification screen. With a handset but no ID card it opens the bank-card screen. With
	 * both it opens the buy screen with the fund code from buyModel. A null userModel does
	 * nothing.
	 */
	private void checkUserStatus() {
		if(userModel != null){
			if(TextUtils.isEmpty(userModel.getHandset())){
				startActivity(new Intent(context,OpenAccountPVActivity.class));
			}else if(TextUtils.isEmpty(userModel.getId_card())){
				startActivity(new Intent(context,OpenAccountBankCardActivity.class));
			}else{
				Intent intent = new Intent(context, FundBuyActivity.class);
				intent.putExtra("fundcode", buyModel.getFundcode());
				startActivity(intent);
			}
		}
	}

	/**
	 * Created on the activity's thread, so each command result is rendered on the main looper
	 * whatever thread the listener ran on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCC:
				// The content is made visible before it is filled, and the progress bar is
				// dismissed only after rendering.
				showContent();
				showFundInfo();
				if (isShowingProgressBar()) {
					dismissProgressBar();
				}
				break;
			case GET_DATA_FAILED:
				// A null error object becomes a null string, which leaves the tip's current text
				// in place.
				showErrTip(msg.obj == null ? null : msg.obj.toString());
				if (isShowingProgressBar()) {
					dismissProgressBar();
				}
				break;
			case GET_HV_SUCCESS:
				updateHvUI();
				break;
			case GET_PF_SUCC:
				updatePfsUI();
				break;
			case GET_USER_INFO_SUCC:
				checkUserStatus();
				break;
			case GET_USER_INFO_FAIL:
				// A failure with no message gives no toast, so the tap gives no visible feedback.
				if (msg.obj != null) {
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Joins holding names, each followed by a comma; names A and B give "A,B,". Empty names are
	 * skipped, and no names clears the text. A null hvModel leaves the view untouched.
	 */
	private void updateHvUI() {
		if (hvModel != null) {
			VFundDetailHvUModel hv = hvModel.getStock();
			StringBuffer sb = new StringBuffer();
			if (hv != null && !hv.getData().isEmpty()) {
				for (FundDetailHvUModel model : hv.getData()) {
					String name = model.getName();
					if (!TextUtils.isEmpty(name)) {
						sb.append(name + ",");
					}
				}
			}
			if (!TextUtils.isEmpty(sb)) {
				tv_funddetail_hv.setText(sb.toString());
			} else {
				tv_funddetail_hv.setText("");
			}
		}
	}

	/**
	 * 向界面填充详情数据
	 * 
	 */
	protected void showFundInfo() {
		if (buyModel != null) {
			// The fund code is URL-encoded into the query; every successful load reloads this page
			// and resets the scroll to the top.
			webView.loadUrl("http://fund-portal.example/licaishi/hqfund.shtml?symbol="
					+ Uri.encode(fundCode));
			svContent.scrollTo(0, 0);
			actionBar.setTitle(buyModel.getFundname());
			tv_funddetail_name.setText(buyModel.getFundname());
			tv_funddetail_codetype.setText(buyModel.getFundcode() + "\n"
					+ buyModel.getFundtype_str());
			// A fund counts as a money fund when its type string contains the money marker. That
			// hides the type-specific block and swaps the header background.
			if (!TextUtils.isEmpty(buyModel.getFundtype_str())
					&& buyModel.getFundtype_str().contains("货币")) {
				ll_funddetail_difftype.setVisibility(View.GONE);
				ll_funddetail_header
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.money_fund_bg));
				// 万份基金单位收益
				try {
					// Income per ten thousand units, to four decimals; an unparsable or null value
					// blanks the field.
					tv_funddetail_nav.setText(this.getString(
							R.string.funddetail_moneynav, String.format(
									"%.4f",
									Double.parseDouble(buyModel.getHf_income()))));
				} catch (Exception e) {
					tv_funddetail_nav.setText("");
					Log.e(TAG, e.getMessage(), e);
				}
				try {
					// This ratio is not scaled: "2.5" shows "2.50%". Zero or above is white, below
					// zero is green.
					double d = Double.parseDouble(buyModel.getIncomeratio());
					tv_funddetail_incres.setText(this.getString(
							R.string.funddetail_7nav,
							String.format("%.2f", d) + "%"));
					if (d >= 0) {
						tv_funddetail_incres.setTextColor(getResources()
								.getColor(R.color.white));
					} else if (d < 0) {
						tv_funddetail_incres.setTextColor(getResources()
								.getColor(R.color.green_sell));
					}
				} catch (Exception e) {
					tv_funddetail_incres.setText(this.getString(
							R.string.funddetail_7nav, "--.--"));
					Log.e(TAG, e.getMessage(), e);
				}
			} else {
				// Non-money funds show the extra block and the net value to four decimals, or
				// "--.--" if it does not parse.
				ll_funddetail_difftype.setVisibility(View.VISIBLE);
				ll_funddetail_header.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.fund_detail_bg));
				try {
					tv_funddetail_nav
							.setText(this.getString(
									R.string.funddetail_nav, String.format(
											"%.4f", Double
													.parseDouble(buyModel
															.getNetvalue()))));
				} catch (Exception e) {
					tv_funddetail_nav.setText(this.getString(
							R.string.funddetail_nav, "--.--"));
				}
				try {
					// The daily change is a fraction scaled by 100, so 0.0123 gives "1.23%". It is
					// coloured through an HTML span: white when not negative, green when negative.
					double d = Double.parseDouble(buyModel.getDayincratio());
					if (d >= 0) {
						tv_funddetail_incres.setText(Html
								.fromHtml("日涨幅:"
										+ StringUtil.stringToColor(String
												.format("%.2f", d * 100) + "%",
												"#ffffff")));
					} else if (d < 0) {
						tv_funddetail_incres.setText(Html
								.fromHtml("日涨幅:"
										+ StringUtil.stringToColor(String
												.format("%.2f", d * 100) + "%",
												"#00CF4B")));
					}
				} catch (Exception e) {
					tv_funddetail_incres.setText(this.getString(
							R.string.funddetail_nav_incres, "--.--"));
					Log.e(TAG, e.getMessage(), e);
				}
			}
			// The navdate string is passed straight to the date formatter.
			tv_funddetail_time.setText(DateUtils.format2Y_M_D(buyModel
					.getNavdate()));
			try {
				// The month ratio is also a fraction: 0.05 gives "5.00%" in white. Exactly zero
				// matches neither branch, so the view keeps its previous colour.
				double d = Double.parseDouble(buyModel.getMonthincratio()) * 100;
				tv_funddetail_incresmonth
						.setText(String.format("%.2f", d) + "%");
				if (d > 0) {
					tv_funddetail_incresmonth.setTextColor(getResources()
							.getColor(R.color.white));
				} else if (d < 0) {
					tv_funddetail_incresmonth.setTextColor(getResources()
							.getColor(R.color.green_sell));
				}
			} catch (Exception e) {
				tv_funddetail_incresmonth.setText("--");
			}
			try {
				// Same scaling and colours as the month figure, but the parse fallback is "--.--"
				// rather than "--".
				double d = Double.parseDouble(buyModel.getYearincratio()) * 100;
				tv_funddetail_incresyear.setText(String.format("%.2f", d) + "%");
				if (d > 0) {
					tv_funddetail_incresyear.setTextColor(getResources()
							.getColor(R.color.white));
				} else if (d < 0) {
					tv_funddetail_incresyear.setTextColor(getResources()
							.getColor(R.color.green_sell));
				}
			} catch (Exception e) {
				tv_funddetail_incresyear.setText("--.--");
			}
			try {
				// Cumulative net value, four decimals.
				tv_funddetail_navall.setText(String.format("%.4f", Double
						.parseDouble(buyModel.getTotalnetvalue())));
			} catch (Exception e) {
				tv_funddetail_navall.setText("--.--");
			}
			try {
				// The scale is a preformatted string and is shown unchanged.
				tv_funddetail_ascale.setText(buyModel.getFundscale_format());
			} catch (Exception e) {
				tv_funddetail_ascale.setText("--.--");
			}
			StringBuffer canBuyStr = new StringBuffer();
			// Only the exact string "1" counts as open; null or any other value shows paused.
			// Redemption follows the same rule.
			if ("1".equals(buyModel.getCanbuy())) {
				canBuyStr.append("开放购买");

			} else {
				canBuyStr.append("暂停购买");
			}
			if ("1".equals(buyModel.getWithdrawstate())) {
				canBuyStr.append(",开放赎回");
			} else {
				canBuyStr.append("，暂停赎回");
			}
			tv_funddetail_status.setText(canBuyStr.toString());
			// 交易产品手续费
			String tmpRate = buyModel.getFeerate();
			// The fee is a fraction scaled by 100: "0.015" gives "1.50%". initView draws this view
			// struck through. An empty or unparsable value shows "--.--".
			if (!TextUtils.isEmpty(tmpRate)) {
				try {
					float dRate = Float.parseFloat(tmpRate) * 100;
					tv_funddetail_expens_ratio.setText(String.format("%.2f",
							dRate) + "%");
				} catch (Exception e) {
					tv_funddetail_expens_ratio.setText("--.--");
				}
			} else {
				tv_funddetail_expens_ratio.setText("--.--");
			}
			// 新浪费率
			String tmpSinaRate = buyModel.getSinafeerate();
			// Second fee rate, same scaling and fallbacks; parse failures are also logged.
			if (!TextUtils.isEmpty(tmpSinaRate)) {
				try {
					float dSinaRate = Float.parseFloat(tmpSinaRate) * 100;
					tv_funddetail_sina_ratio.setText(String.format("%.2f",
							dSinaRate)
							+ "%");
				} catch (Exception e) {
					tv_funddetail_sina_ratio.setText("--.--");
					Log.e(TAG, e.getMessage(), e);
				}
			} else {
				tv_funddetail_sina_ratio.setText("--.--");
			}
			// The button is clickable only when buying is open, so getUserInfo can only be reached
			// for purchasable funds.
			if ("1".equals(buyModel.getCanbuy())) {
				btn_funddetail_tobuy
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_focused_shape));
				btn_funddetail_tobuy.setClickable(true);
				btn_funddetail_tobuy.setFocusable(true);
			} else {
				btn_funddetail_tobuy.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_grey_shape));
				btn_funddetail_tobuy.setClickable(false);
				btn_funddetail_tobuy.setFocusable(false);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		svContent = (ScrollView) findViewById(R.id.sv_funddetail_content);
		buyRoot = (LinearLayout) findViewById(R.id.ll_funddetail_buyroot);
		errTip = (TextView) findViewById(R.id.tv_nonet_tip);
		tv_funddetail_name = (TextView) findViewById(R.id.tv_funddetail_name);
		tv_funddetail_codetype = (TextView) findViewById(R.id.tv_funddetail_codetype);
		tv_funddetail_nav = (TextView) findViewById(R.id.tv_funddetail_nav);
		tv_funddetail_incres = (TextView) findViewById(R.id.tv_funddetail_incres);
		tv_funddetail_time = (TextView) findViewById(R.id.tv_funddetail_time);
		tv_funddetail_incresmonth = (TextView) findViewById(R.id.tv_funddetail_incresmonth);
		tv_funddetail_incresyear = (TextView) findViewById(R.id.tv_funddetail_incresyear);
		tv_funddetail_navall = (TextView) findViewById(R.id.tv_funddetail_navall);
		tv_funddetail_ascale = (TextView) findViewById(R.id.tv_funddetail_ascale);
		fund_detail_morepers = (LinearLayout) findViewById(R.id.fund_detail_morepers);
		tv_funddetail_showmore = (TextView) findViewById(R.id.tv_funddetail_showmore);
		ll_funddetail_header = (LinearLayout) findViewById(R.id.ll_funddetail_header);
		ll_funddetail_difftype = (LinearLayout) findViewById(R.id.ll_funddetail_difftype);
		webView = (WebView) findViewById(R.id.wv_fund_detail_nav);
		WebSettings settings = webView.getSettings();
		// JavaScript and plugins are enabled for the chart page loaded in showFundInfo.
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDefaultTextEncodingName("utf-8");
		// The WebViewClient is installed through the tracing helper rather than directly, so page
		// loads are instrumented as well.
		NBSWebLoadInstrument.setWebViewClient(webView,new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		tv_funddetail_sina_ratio = (TextView) findViewById(R.id.tv_funddetail_sina_ratio);
		tv_funddetail_expens_ratio = (TextView) findViewById(R.id.tv_funddetail_expens_ratio);
		// setFlags replaces the paint's whole flag set, so only strike-through stays set on this
		// view.
		tv_funddetail_expens_ratio.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		tv_funddetail_status = (TextView) findViewById(R.id.tv_funddetail_status);
		btn_funddetail_tobuy = (Button) findViewById(R.id.btn_funddetail_tobuy);
		ll_funddetail_more = (LinearLayout) findViewById(R.id.ll_funddetail_detailmore);
		ll_funddetail_rate = (LinearLayout) findViewById(R.id.ll_funddetail_rate);
		ll_funddetail_bonus = (LinearLayout) findViewById(R.id.ll_funddetail_bonus);
		ll_funddetail_hvroot = (LinearLayout) findViewById(R.id.ll_funddetail_hvroot);
		tv_funddetail_hv = (TextView) findViewById(R.id.tv_funddetail_hv);
		tv_dunddetail_pers_ny = (TextView) findViewById(R.id.tv_dunddetail_pers_ny);
		tv_dunddetail_pers_nyv = (TextView) findViewById(R.id.tv_dunddetail_pers_nyv);
		tv_dunddetail_pers_m = (TextView) findViewById(R.id.tv_dunddetail_pers_m);
		tv_dunddetail_pers_mv = (TextView) findViewById(R.id.tv_dunddetail_pers_mv);
		tv_dunddetail_pers_s = (TextView) findViewById(R.id.tv_dunddetail_pers_s);
		tv_dunddetail_pers_sv = (TextView) findViewById(R.id.tv_dunddetail_pers_sv);
		tv_dunddetail_pers_nf = (TextView) findViewById(R.id.tv_dunddetail_pers_nf);
		tv_dunddetail_pers_nfv = (TextView) findViewById(R.id.tv_dunddetail_pers_nfv);
		tv_dunddetail_pers_nfo = (TextView) findViewById(R.id.tv_dunddetail_pers_nfo);
		tv_dunddetail_pers_nfov = (TextView) findViewById(R.id.tv_dunddetail_pers_nfov);
		tv_dunddetail_pers_nft = (TextView) findViewById(R.id.tv_dunddetail_pers_nft);
		tv_dunddetail_pers_nftv = (TextView) findViewById(R.id.tv_dunddetail_pers_nftv);
	}

	/**
	 * Every click handler is wrapped in trace enter and exit calls so the click is recorded around
	 * the real work.
	 */
	private void setViewListener() {
		ll_funddetail_hvroot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				Intent intent = new Intent(context,
						FundDetailHeavilyActivity.class);
				Bundle bData = new Bundle();
				// Hands the holdings model to the holdings screen as a serializable extra; it is
				// null if holdings never loaded.
				bData.putSerializable("data", hvModel);
				intent.putExtras(bData);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		errTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Retry reloads only the buy info and shows no progress bar; holdings and
				// performance are not retried here.
				loadData(false);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btn_funddetail_tobuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The buy button does not navigate directly; navigation happens in checkUserStatus
				// once user info returns.
				getUserInfo();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		ll_funddetail_bonus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				startActivity(new Intent(context,
						FundDetailBonusActivity.class).putExtra(
						"symbol", fundCode));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// 费率
		ll_funddetail_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(context, FundDetailRateActivity.class);
				// Every extra comes from buyModel, so this screen only opens correctly after a
				// successful buy-info load.
				intent.putExtra("fundcode",
						buyModel.getFundcode());
				intent.putExtra("withdrawstate",
						buyModel.getWithdrawstate());
				intent.putExtra("valuagrstate",
						buyModel.getValuagrstate());
				intent.putExtra("declarestate",
						buyModel.getDeclarestate());
				intent.putExtra("minvalue",
						buyModel.getMinvalue());
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		ll_funddetail_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(context, FundDetailMoreActivity.class);
				intent.putExtra("fundcode", fundCode)
						.putExtra("fundtype", buyModel.getFundtype_str())
						.putExtra("fundrisk", buyModel.getFundrisklevel_str());
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		findViewById(R.id.ll_funddetail_permsmore).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Toggles the extra performance rows, swapping the arrow drawable and the
						// expand or collapse label to match.
						if (fund_detail_morepers.getVisibility() != View.VISIBLE) {
							fund_detail_morepers.setVisibility(View.VISIBLE);
							tv_funddetail_showmore
									.setCompoundDrawablesRelativeWithIntrinsicBounds(
											null,
											null,
											getResources()
													.getDrawable(
															R.drawable.fund_detail_canup),
											null);
							tv_funddetail_showmore.setText("点击收起");
						} else {
							fund_detail_morepers.setVisibility(View.GONE);
							tv_funddetail_showmore
									.setCompoundDrawablesRelativeWithIntrinsicBounds(
											null,
											null,
											getResources()
													.getDrawable(
															R.drawable.fund_detail_candown),
											null);
							tv_funddetail_showmore.setText("点击展开");
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}
	
	/**
	 * The listener casts the result to NewUserModel and keeps only its user_info part. A failure
	 * posts the error message for a toast. If sending throws, the exception is only printed and no
	 * message is posted.
	 */
	private void getUserInfo() {
		Command command = Command.create(
				"/finacefund/IUserModule/getUserInfo", this);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {

			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType resultType = result.getResultType();
				switch (resultType) {
				case Success:
					// 请求成功
					userModel = ((NewUserModel) result.getResult())
							.getUser_info();
					Message okMessage = new Message();
					okMessage.what = GET_USER_INFO_SUCC;
					handler.sendMessage(okMessage);
					break;
				case Failed:
					// 请求失败
					Message message = new Message();
					message.obj = result.getError().getMessage();
					message.what = GET_USER_INFO_FAIL;
					handler.sendMessage(message);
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
		}
	}

	/**
	 * showProgress is true only on first entry. Retries and reloadData pass false, so they show no
	 * spinner.
	 */
	private void loadData(boolean showProgress) {
		if (showProgress) {
			showProgressBar();
		}
		Command command = Command
				.create("/finacefund/IApiModule/getBuyFundInfo", this, fundCode);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType type = result.getResultType();
				switch (type) {
				case Success:
					// Stored before the message is posted, so the handler always renders the
					// latest result.
					buyModel = (FundBuyModel) result.getResult();
					Message message = new Message();
					message.what = GET_DATA_SUCC;
					handler.sendMessage(message);
					break;
				case Failed:
					Message failedmessage = new Message();
					failedmessage.obj = result.getError().getMessage();
					failedmessage.what = GET_DATA_FAILED;
					handler.sendMessage(failedmessage);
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
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Shows the content and buy bar and hides the error tip; each call is skipped when the view is
	 * already in the target state.
	 */
	private void showContent() {
		if (svContent.getVisibility() != View.VISIBLE) {
			svContent.setVisibility(View.VISIBLE);
		}
		if (buyRoot.getVisibility() != View.VISIBLE) {
			buyRoot.setVisibility(View.VISIBLE);
		}
		if (errTip.getVisibility() != View.GONE) {
			errTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses showContent. New text is written only when the tip changes from hidden to visible
	 * and the message is non-empty, so a second failure keeps the first message.
	 */
	private void showErrTip(String errInfo) {
		if (svContent.getVisibility() != View.GONE) {
			svContent.setVisibility(View.GONE);
		}
		if (buyRoot.getVisibility() != View.GONE) {
			buyRoot.setVisibility(View.GONE);
		}
		if (errTip.getVisibility() != View.VISIBLE) {
			errTip.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(errInfo)) {
				errTip.setText(errInfo);
			}
		}
	}

	/**
	 * Holdings load; a failure posts nothing, so the section keeps whatever it showed before.
	 */
	private void loadHvData() {
		Command command = Command
				.create("/finacefund/IApiModule/getFundHvList", this, fundCode);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType type = result.getResultType();
				switch (type) {
				case Success:
					hvModel = (FundDetailHvModel) result.getResult();
					Message message = new Message();
					message.what = GET_HV_SUCCESS;
					handler.sendMessage(message);
					break;
				case Failed:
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
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Period-performance load with the same silent-failure rule.
	 */
	private void loadPfsData() {
		Command command = Command
				.create("/finacefund/IApiModule/getFundPfsData", this, fundCode);
		command.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType type = result.getResultType();
				switch (type) {
				case Success:
					pfModel = (VFundPersModel) result.getResult();
					Message message = new Message();
					message.what = GET_PF_SUCC;
					handler.sendMessage(message);
					break;
				case Failed:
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
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Fills six period rows. Each rate string goes through BigDecimal times 100 before it becomes
	 * a double, so "0.1234" gives 12.34 and "12.34%". A rank of "-1" shows "--"; otherwise it
	 * shows "rank/sum", such as "12/300". A null period leaves its row unchanged.
	 */
	private void updatePfsUI(){
		if(pfModel != null){
			// The this-year period fills the "ny" row, while getOneYear below fills the separate
			// "nfo" row.
			FundPersModel oneYearPf = pfModel.getThisYear();
			BigDecimal bigFloat100 = new BigDecimal(100);
			if(oneYearPf != null){
				try {
					BigDecimal _rate = new BigDecimal(oneYearPf.getRate()).multiply(bigFloat100);
					double _double = _rate.doubleValue();
					tv_dunddetail_pers_ny.setText(String.format("%.2f", _double) + "%");
					changeTVColor(_double,tv_dunddetail_pers_ny);
				} catch (Exception e) {
					tv_dunddetail_pers_ny.setText("--.--");
				}
				oneYearPf.getRank();
				tv_dunddetail_pers_nyv.setText(oneYearPf.getRank().equals("-1")?"--":oneYearPf.getRank()+"/"+oneYearPf.getSum());
			}
			FundPersModel oneMonthPf = pfModel.getOneMonth();
			if(oneMonthPf!=null){
				try {
					double _double = new BigDecimal(oneMonthPf.getRate()).multiply(bigFloat100).doubleValue();
					tv_dunddetail_pers_m.setText(String.format("%.2f", _double) + "%");
					changeTVColor(_double,tv_dunddetail_pers_m);
				} catch (Exception e) {
					tv_dunddetail_pers_m.setText("--.--");
				}
				tv_dunddetail_pers_mv.setText(oneMonthPf.getRank().equals("-1")?"--":oneMonthPf.getRank() + "/"
						+ oneMonthPf.getSum());
			}
			FundPersModel threeMonthPf = pfModel.getThreeMonth();
			if(threeMonthPf != null){
				try {
					tv_dunddetail_pers_s.setText(String.format("%.2f", 
							new BigDecimal(threeMonthPf.getRate()).multiply(bigFloat100).doubleValue()) + "%");
					changeTVColor(new BigDecimal(threeMonthPf.getRate()).multiply(bigFloat100).doubleValue(),tv_dunddetail_pers_s);
				} catch (Exception e) {
					tv_dunddetail_pers_s.setText("--.--");
				}
				tv_dunddetail_pers_sv.setText(threeMonthPf.getRank().equals("-1")?"--":threeMonthPf.getRank() + "/"
						+ threeMonthPf.getSum());
			}
			FundPersModel half_yearPf = pfModel.getHalfYear();
			if(half_yearPf!=null){
				try {
					tv_dunddetail_pers_nf.setText(String.format("%.2f", 
							new BigDecimal(half_yearPf.getRate()).multiply(bigFloat100).doubleValue()) + "%");
					changeTVColor(new BigDecimal(half_yearPf.getRate()).multiply(bigFloat100).doubleValue(),tv_dunddetail_pers_nf);
				} catch (Exception e) {
					tv_dunddetail_pers_nf.setText("--.--");
				}
				tv_dunddetail_pers_nfv.setText(half_yearPf.getRank().equals("-1")?"--":half_yearPf.getRank() + "/"
						+ half_yearPf.getSum());
			}
			FundPersModel oneYearPf_ = pfModel.getOneYear();
			if(oneYearPf_ != null){
				try {
					tv_dunddetail_pers_nfo.setText(String.format("%.2f", 
							new BigDecimal(oneYearPf_.getRate()).multiply(bigFloat100).doubleValue()) + "%");
					changeTVColor(new BigDecimal(oneYearPf_.getRate()).multiply(bigFloat100).doubleValue(),tv_dunddetail_pers_nfo);
				} catch (Exception e) {
					tv_dunddetail_pers_nfo.setText("--.--");
				}
				tv_dunddetail_pers_nfov.setText(oneYearPf_.getRank().equals("-1")?"--":oneYearPf_.getRank() + "/"
						+ oneYearPf_.getSum());
			}
			FundPersModel threeYearPf = pfModel.getThreeYear();
			if(threeYearPf != null){
				try {
					tv_dunddetail_pers_nft.setText(String.format("%.2f", 
							new BigDecimal(threeYearPf.getRate()).multiply(bigFloat100).doubleValue()) + "%");
					changeTVColor(new BigDecimal(threeYearPf.getRate()).multiply(bigFloat100).doubleValue(),tv_dunddetail_pers_nft);
				} catch (Exception e) {
					tv_dunddetail_pers_nft.setText("--.--");
				}
				tv_dunddetail_pers_nftv.setText(threeYearPf.getRank().equals("-1")?"--":threeYearPf.getRank() + "/"
						+ threeYearPf.getSum());
			}
		}
	}
	
	/**
	 * Positive values turn red and negative values green. Zero keeps the current colour, and this
	 * palette differs from the header's white and green.
	 */
	private void changeTVColor(double num,TextView mTV){
		if(num>0){
			mTV.setTextColor(getResources().getColor(R.color.fundmain_red));
		}else if(num<0){
			mTV.setTextColor(getResources().getColor(R.color.green_sell));
		}
	}

	/**
	 * Returning false keeps every link inside the WebView instead of passing it to another app.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}

	/**
	 * Both overrides only call through to the default behaviour.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	public void reloadData() {
		loadData(false);
		loadHvData();
		loadPfsData();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
