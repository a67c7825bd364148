/*
 * Shows an about screen with four tappable entries: copy an account string to the clipboard,
 * confirm then dial the customer-service number, confirm then open the home page in a browser, or
 * open the user agreement screen. initViews binds the four views, and one onClick tells them apart
 * by reference, so initViews must run before any tap. The call and website entries open a
 * confirmation dialog whose confirm action is one of the two listener fields, and each dismisses
 * that dialog before starting its intent. Dialing needs CALL_PHONE, requested with code 100 and
 * continued in onRequestPermissionsResult once granted.
 */
package lthj.exchangestock.trade.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.PermissionUtils;

/**
 * 关于我们
 */
@NBSInstrumented
public class AboutActivity extends BaseActivity2 implements OnClickListener {
	/**
	 * Bound once in initViews; onClick compares the clicked view against these references, so they
	 * must be set before the first tap.
	 */
	private RelativeLayout weixinLayout, telLayout, websiteLayout;
	private TextView agreementText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and the create-end hook runs only after initViews,
		// so layout inflation and listener wiring fall inside the traced create phase.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xct_lthj_newquot_ui_layout_more_option);
		initViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initViews() {
		TitleLayout titlelayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
		String title = "关于";
		titlelayout.setTitleText(title);
		titlelayout.setLeftButton(R.drawable.lthj_title_leftback,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						AboutActivity.this.finish();
						NBSActionInstrumentation.onClickEventExit();
					}
				});
		weixinLayout = (RelativeLayout) findViewById(R.id.xct_lthj_newqout_id_more_weixin);
		telLayout = (RelativeLayout) findViewById(R.id.xct_lthj_quot_exch_more_tel);
		websiteLayout = (RelativeLayout) findViewById(R.id.xct_lthj_newqout_id_more_guanwang);
		agreementText = (TextView) findViewById(R.id.xct_lthj_quot_exch_useragreement);
		weixinLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}

	// 弹框打电话
	private OnClickListener callClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Reached from the dialog's confirm action; with the permission already held it dials
			// at once, otherwise the dial happens only later through onRequestPermissionsResult.
			boolean isHasCallPermission = PermissionUtils.hasPermission(AboutActivity.this,
					Manifest.permission.CALL_PHONE);
			if (!isHasCallPermission) {
				// Request code 100 must match the case in onRequestPermissionsResult, because that
				// callback is the only path that dials after the user grants the permission.
				ActivityCompat.requestPermissions(AboutActivity.this,
						new String[]{Manifest.permission.CALL_PHONE},
						100);
			} else {
				callCustomerService();
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * 权限申请的回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Only code 100 is handled. A denial, or an empty grant array as when the request is
		// interrupted, skips the call and does nothing else.
		switch (requestCode) {
			case 100:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callCustomerService();
				}
				break;
		}
	}

	/**
	 * 拨打客服电话的逻辑
	 */
	@SuppressLint("MissingPermission")
	private void callCustomerService() {
		// Callers reach this only after the CALL_PHONE check or grant, which is why the
		// MissingPermission lint is suppressed; the number comes from the customer_service_tel
		// string resource.
		String phoneNum = getResources()
				.getString(R.string.customer_service_tel);
		DialogUtils.dismissDialog();
		// ACTION_CALL places the call directly instead of opening the dialer, so the shared
		// confirmation dialog is dismissed first.
		startActivity(new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneNum)));
	}

	// 弹出窗口的确认响应
	private OnClickListener websiteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			DialogUtils.dismissDialog();
			Uri uri = Uri.parse("https://"
					+ getResources().getString(R.string.url_home_page)); // 设置跳转的网站
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v == weixinLayout) {
			String wechatPublicAccount = getResources().getString(
					R.string.wechat_public_account);
			// getSystemService can return null; in that case neither the copy nor the toast
			// happens.
			ClipboardManager mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if (mClipboard != null) {
				mClipboard.setPrimaryClip(ClipData.newPlainText("text",
						wechatPublicAccount));
				DialogUtils.showToast(this, "微信号已复制");
			}
		} else if (v == telLayout) {
			// Dialing waits for the dialog's confirm button, which runs callClickListener; the
			// website entry below follows the same pattern with websiteClickListener.
			DialogUtils.showDialog(this, "提示", "是否拨打客服电话", "取消", "确定",
					null, callClickListener, null);

		} else if (v == websiteLayout) {
			DialogUtils.showDialog(this, "提示", "是否进入官方网站", "取消", "确认",
					null, websiteClickListener, null);

		} else if (v == agreementText) {
			Intent intent2 = new Intent(AboutActivity.this, AboutReliefActivity.class);
			intent2.putExtra("key", "Relief");
			startActivity(intent2);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key code to the instrumentation first; the result of super.onKeyDown is
		// returned unchanged.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());//auto track
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onRestart() {
		// The begin hook runs before and the end hook after super.onRestart(); onResume below
		// keeps the same bracketing order.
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
		// Start is reported to the state monitor before super.onStart() and the start-end hook
		// after it; onStop reports stop before super.onStop() and has no end hook.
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
