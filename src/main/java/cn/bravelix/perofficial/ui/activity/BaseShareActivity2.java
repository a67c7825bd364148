/*
 * Builds a share sheet anchored to the bottom of the screen and sends the chosen share on for the
 * activities built on this base. createShareDialog inflates the sheet and routes taps either to
 * onClick or to inline listeners. Each tap records a code in button_name and dismisses the sheet.
 * WeChat shares are put together by the static shareByWechat from the share values held in
 * Constants, the copy button puts Constants.SHARE_URL on the clipboard, and Weibo goes to
 * sendMessage, which subclasses override. The lifecycle and click overrides wrap the platform
 * calls with performance and analytics tracking hooks.
 */
package cn.bravelix.perofficial.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.lcs_share.libs.WeChat;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.pelrezo.framework.util.ToastUtil;

import java.util.HashMap;

@NBSInstrumented
public class BaseShareActivity2 extends BaseActionBarActivity2 implements OnClickListener {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Holds the talk row of the sheet built most recently. It stays null until createShareDialog
	 * has run, so any code that touches it must run after that.
	 */
	public LinearLayout ll_talk_center;
	/**
	 * 网页资讯ID
	 */
	private String share_relation_id;
	/**
	 * 网页type
	 */
	private int share_type;
	/**
	 * 网页拓展数据，不同哪看情况定
	 */
	private Bundle share_data;
	/**
	 * 加载情况
	 */
	private int share_status = 3;

	/**
	 * Position codes for the three in-app targets. onClick stores the same value in both
	 * share_position and button_name.
	 */
	public static final int SHARE_TALK = 0;
	public static final int SHARE_TRADETIME_A = 1;
	public static final int SHARE_TRADETIME_GOLD = 2;

	/**
	 * Code of the last sheet button tapped: 0 to 2 for the position targets, 3 for Weibo, 4 and 5
	 * for the two WeChat variants, 6 for copy link, 7 for refresh and 8 for cancel. Cancel sets 8
	 * only when its tap goes through onClick.
	 */
	int button_name;

	/**
	 * Replaced on each createShareDialog call, so every handler dismisses whichever sheet was
	 * built last.
	 */
	private Dialog shareDialog;
	/**
	 * Set by onClick only for the three position buttons; any other button leaves the previous
	 * value in place.
	 */
	private int share_position;
	private HashMap<String, Object> map;

	@Override
	public void reloadData() {

	}

	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}

	public interface RefreshListener {
		void refreshPage();
	}

	/**
	 * Must be set before the sheet's refresh button is tapped, because onClick calls it without
	 * checking for null.
	 */
	private RefreshListener refreshListener;

	/**
	 * 设置刷新监听
	 * 
	 * @param refreshListener
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Full variant. The three position buttons, copy link and refresh go through onClick. Weibo,
	 * both WeChat buttons and cancel get inline listeners that set button_name themselves and
	 * dismiss the sheet. The talk row is always hidden at the end.
	 */
	@SuppressLint("InflateParams")
	public void createShareDialog() {
		shareDialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		shareDialog.setCanceledOnTouchOutside(true);
		// The sheet is shown before its window is customised, so the content view and the
		// attributes set below apply to the live window and replace the dialog's default layout.
		shareDialog.show();

		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(com.android.uilib.R.style.share_dialog_style);
		window.setContentView(view);

		window.setBackgroundDrawableResource(com.android.uilib.R.drawable.dialog_bg);

		// Clearing the decor padding, together with the MATCH_PARENT width set below, lets the
		// sheet reach both screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);

		// 设置窗口尺寸
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		ImageView iv_talk_center = (ImageView) view.findViewById(R.id.iv_talk_center);
		ImageView iv_tradetime_a = (ImageView) view.findViewById(R.id.iv_tradetime_a);
		ImageView iv_tradetime_gold = (ImageView) view.findViewById(R.id.iv_tradetime_gold);
		ImageView iv_weibo = (ImageView) view.findViewById(com.android.uilib.R.id.iv_weibo);
		ImageView iv_copy_link = (ImageView) view.findViewById(R.id.iv_copy_link);
		ImageView iv_share_refresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
		TextView btn_cancel = (TextView) view.findViewById(com.android.uilib.R.id.btn_cancel);
		// Stored in the field so that callers can change the row later. The hide step at the end
		// looks up the same view again through a local variable of the same name.
		ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);

		iv_talk_center.setOnClickListener(this);
		iv_tradetime_a.setOnClickListener(this);
		iv_tradetime_gold.setOnClickListener(this);

		iv_copy_link.setOnClickListener(this);
		iv_share_refresh.setOnClickListener(this);

		iv_weibo.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				sendMessage(true, true);
				button_name = 3;
				shareDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		ImageView iv_wechat = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat);
		iv_wechat.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				shareByWechat(BaseShareActivity2.this, false, null);
				button_name = 4;
				shareDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		ImageView iv_wechat_user = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat_user);
		iv_wechat_user.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				shareByWechat(BaseShareActivity2.this, true, null);
				button_name = 5;
				shareDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Cancel here only dismisses the sheet; unlike the onClick path, it leaves button_name
		// unchanged.
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				shareDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		LinearLayout ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);
		ll_talk_center.setVisibility(View.GONE);
	}

	/**
	 * Routes every button, cancel included, to onClick. When is_talk is false, the talk row and
	 * both trading-time rows are hidden; when it is true, all three stay visible.
	 */
	@SuppressLint("InflateParams")
	public void createShareDialog(boolean is_talk) {
		shareDialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();

		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(com.android.uilib.R.style.share_dialog_style);
		window.setContentView(view);

		window.setBackgroundDrawableResource(com.android.uilib.R.drawable.dialog_bg);

		window.getDecorView().setPadding(0, 0, 0, 0);

		// 设置窗口尺寸
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		ImageView iv_talk_center = (ImageView) view.findViewById(R.id.iv_talk_center);

		ImageView iv_weibo = (ImageView) view.findViewById(com.android.uilib.R.id.iv_weibo);
		ImageView iv_wechat = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat);
		ImageView iv_wechat_user = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat_user);
		ImageView iv_copy_link = (ImageView) view.findViewById(R.id.iv_copy_link);
		ImageView iv_share_refresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
		TextView btn_cancel = (TextView) view.findViewById(com.android.uilib.R.id.btn_cancel);
		ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);

		iv_talk_center.setOnClickListener(this);
		view.findViewById(R.id.iv_tradetime_a).setOnClickListener(this);
		view.findViewById(R.id.iv_tradetime_gold).setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		iv_wechat.setOnClickListener(this);
		iv_wechat_user.setOnClickListener(this);
		iv_copy_link.setOnClickListener(this);
		iv_share_refresh.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		if (!is_talk) {// 不显示分享lcs
			LinearLayout ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);
			ll_talk_center.setVisibility(View.GONE);
			// 交易时间的分享分两个  一个分享到lcs 一个分享到微信或微信朋友圈
			LinearLayout llTradetimeA = (LinearLayout)view.findViewById(R.id.ll_tradetime_a);
			llTradetimeA.setVisibility(View.GONE);
			LinearLayout llTradetimeGold = (LinearLayout) view.findViewById(R.id.ll_tradetime_gold);
			llTradetimeGold.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	/**
	 * Handles the taps routed from the sheet.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Each case only records codes or starts a share. The sheet is dismissed after the switch
		// for every id, including ids that have no case.
		switch (v.getId()) {
		case R.id.iv_talk_center:
			share_position = SHARE_TALK;
			button_name = SHARE_TALK;
			break;
		case R.id.iv_tradetime_a:
			share_position = SHARE_TRADETIME_A;
			button_name = SHARE_TRADETIME_A;
			break;
		case R.id.iv_tradetime_gold:
			share_position = SHARE_TRADETIME_GOLD;
			button_name = SHARE_TRADETIME_GOLD;
			break;
		case R.id.iv_copy_link:
			copyShareLink();
			button_name = 6;
			break;
		case R.id.iv_share_refresh:
			refreshListener.refreshPage();
			button_name = 7;
			break;
		case com.android.uilib.R.id.iv_weibo:
			sendMessage(true, true);
			button_name = 3;
			break;
		case com.android.uilib.R.id.iv_wechat:
			shareByWechat(BaseShareActivity2.this, false, null);
			button_name = 4;
			break;
		case com.android.uilib.R.id.iv_wechat_user:
			shareByWechat(BaseShareActivity2.this, true, null);
			button_name = 5;
			break;
		case com.android.uilib.R.id.btn_cancel:
			button_name = 8;
			break;
		}
		shareDialog.dismiss();
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 复制网页链接
	 */
	public void copyShareLink() {
		// getSystemService returns the content ClipboardManager, which extends this older text
		// ClipboardManager, so the cast holds. The lookup goes through the application context
		// instead of this activity.
		ClipboardManager clipboard = (ClipboardManager) LCSApp.getInstance().getApplicationContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(Constants.SHARE_URL);
		ToastUtil.showToast(LCSApp.getInstance(), "已复制到剪切板");
	}

	/**
	 * 分享到微信
	 * 
	 * @param isWeChatUser
	 *            是否是微信朋友圈
	 */
	public static void shareByWechat(Context ctx, Boolean isWeChatUser, Bitmap thumb) {
		// Static, so it can be called without an instance of this activity. Every text is read
		// from the share values in Constants at call time, so those values must be filled in
		// beforehand. thumb is passed to BaseShareUtil unchanged.
		String mShart_title, mShare_url;

		mShart_title = Constants.SHART_TITLE;
		mShare_url = Constants.SHARE_URL;

		String small_title, smallPath;
		small_title = Constants.SHARE_SMALL_TITLE;
		smallPath = Constants.SHARE_SMALL_PATH;

		// 如果是分享到微信朋友圈 则不填写描述
		String content_share;
		// For example, with Constants.SHARE_TYPE set to 3 and isWeChatUser true, the summary is
		// null. Any other type, or isWeChatUser false, carries Constants.SHARE_SUMMARY. Because &&
		// unboxes isWeChatUser only when the type is 3, a null flag is tolerated for other types.
		if (Constants.SHARE_TYPE == 3 && isWeChatUser) {
			content_share = null;
		} else {
			content_share = Constants.SHARE_SUMMARY;
		}

		ShareModel mShareModel = new ShareModel();
		mShareModel.mShare_title = mShart_title;
		mShareModel.mShare_url = mShare_url;
		mShareModel.mShare_summary = content_share;
		mShareModel.small_title = small_title;
		mShareModel.smallPath = smallPath;
		// The bitmap is scaled to 300 by 300 with filtering. smallId is read from shared
		// preferences only when that bitmap exists; without the bitmap, neither field is assigned
		// on the model.
		if (Constants.SHARE_SMALL_BITMSP != null) {
			mShareModel.mShareBitmap = Bitmap.createScaledBitmap(Constants.SHARE_SMALL_BITMSP, 300, 300, true);
			mShareModel.smallId = LcsSharedPreferenceUtil.read_xcx_id(ctx);
		}
		mShareModel.SHARE_SMALL_TYPE = Constants.SHARE_SMALL_TYPE;

		BaseShareUtil.shareByWechat(ctx, isWeChatUser, thumb, mShareModel);
	}

	/**
	 * Runs the WeChat helper's teardown on every finish() call, before the activity closes.
	 */
	@Override
	public void finish() {
		WeChat.destory();
		super.finish();
	}

	public String getShare_relation_id() {
		return share_relation_id;
	}

	public void setShare_relation_id(String share_relation_id) {
		this.share_relation_id = share_relation_id;
	}

	public int getShare_type() {
		return share_type;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	public Bundle getShare_data() {
		return share_data;
	}

	public void setShare_data(Bundle share_data) {
		this.share_data = share_data;
	}

	/**
	 * Does nothing here. The Weibo button calls it with (true, true), so a subclass overrides it
	 * to perform that share.
	 */
	public void sendMessage(boolean isWithTitle, boolean isWithImage) {
		
	}

	public int getShare_status() {
		return share_status;
	}

	public void setShare_status(int share_status) {
		this.share_status = share_status;
	}

	/**
	 * Reports the key code with the concrete class name to the tracking agent, then keeps the
	 * normal key handling and its return value.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, BaseShareActivity2.this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tracing starts before super.onCreate so the base setup falls inside the trace, and the end
	 * marker follows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	/**
	 * Begin and end markers bracket the super call so the agent can time the work done in it.
	 * onResume follows the same shape.
	 */
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	/**
	 * Start and stop are each reported before the super call, using the concrete subclass name
	 * rather than this base class name.
	 */
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());//性能检测
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());//性能检测
		super.onStop();
	}
}
