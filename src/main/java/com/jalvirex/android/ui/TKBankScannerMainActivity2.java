/*
 * Runs portrait bank-card recognition behind a custom overlay layout. onCreate reads the OCR key
 * from framework config, inflates the overlay, wires its three buttons to the shared BankManager
 * singleton, hands the overlay over with setView, and calls openDetecte, which starts recognition
 * only when camera permission is held. BankManager then calls back through ViewEvent: a detected
 * card becomes a JSON message posted on the framework handler before recognition stops and the
 * screen closes. A null result or a timeout pauses recognition and shows a dialog whose only
 * button resumes it. The lifecycle overrides wrap their super calls with tracing hooks.
 */
package com.jalvirex.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.widget.BankCardCustomView;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.ViewEvent;

import org.json.JSONObject;

/**
 * 竖屏识别 Activity
 */
@NBSInstrumented
public class TKBankScannerMainActivity2 extends Activity implements ViewEvent
{
	/**
	 * Overlay that supplies the scan guide rectangle and redraws on orientation changes. It is
	 * assigned only on a fresh create, and getRectByOrientation and invalideView dereference it.
	 */
	private BankCardCustomView custom_id;
	private Button             back, flash, photo;
	/**
	 * Static, so a key taken from config in one launch stays in place for later instances in the
	 * same process.
	 */
	private static String ocrAppKey = "YOUR_OCR_APP_KEY" ;
	public NBSTraceUnit _nbs_trace;

	private View               customView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Setup runs only on a fresh create; when restored from saved state, nothing is inflated
		// and recognition is not started again.
		if ( savedInstanceState == null )
		{
			/*
			 * 在framework配置信息中获取"ocrAppKey" 银行卡扫描功能使用的秘钥，没有获取到使用默认值
			 */
			String systemConfigValue = ConfigManager.getInstance(this).getSystemConfigValue("ocrAppKey");
			// A null or empty config value keeps the current key.
			if (!TextUtils.isEmpty(systemConfigValue)) {
				ocrAppKey = systemConfigValue;
			}

			// 获取用户自定义view (也可用户自己构建view进行openDetecte调用)
			customView = getLayoutInflater().inflate( R.layout.fxc_kh_blank_card_view, null );
			custom_id = (BankCardCustomView) customView.findViewById( R.id.custom_id );
			back = (Button) customView.findViewById( R.id.btn_back_id );

			flash = (Button) customView.findViewById( R.id.btn_flash_id );
			photo = (Button) customView.findViewById( R.id.btn_photo_id );
			// Back stops recognition on the singleton before closing, so the engine is not left
			// running after this screen is gone.
			back.setOnClickListener(new Button.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					BankManager.getInstance().stopRecognize();
					finish();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// Flash button pauses recognition with the stream-stop flag set to true.
			flash.setOnClickListener(new Button.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					BankManager.getInstance().pauseRecognizeWithStopStream(true);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// Photo button resumes recognition through continueRecognize.
			photo.setOnClickListener(new Button.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					BankManager.getInstance().continueRecognize();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// The overlay is set before openDetecte calls recognize, so the engine already holds
			// it when recognition begins.
			BankManager.getInstance().setView(customView);

			openDetecte(customView);
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 有相机权限时启动识别，否则提示并关闭页面
	 */
	public void openDetecte(View customView)
	{
		// This only checks whether the permission is granted; it does not request it, so a missing
		// grant goes straight to the tip-and-close branch.
		boolean cameraPermission = getPackageManager().checkPermission( "android.permission.CAMERA",

				getPackageName() ) == PackageManager.PERMISSION_GRANTED;

		if ( cameraPermission )
		{
			// The singleton is reconfigured on every start: logging off, portrait only, auto flash
			// on. This activity is passed both as the context and as the ViewEvent receiver.
			BankManager.getInstance().setUseLog( false );
			BankManager.getInstance().setPackageName( "com.jalvirex.mobile.accountdyqh" );				// 设置包名
			BankManager.getInstance().setRecoSupportOrientation( BankManager.supportOrientations.onlyPortrait );
			BankManager.getInstance().setAutoFlash( true ); 				// 设置自动开闪光灯
			BankManager.getInstance().recognize(TKBankScannerMainActivity2.this, this);
		}
		else
		{
			// Without the camera permission, a tip is shown and the screen closes without starting
			// recognition.
			Common.tips( this, "暂未打开相机权限，请设置允许访问相机" );
			this.finish();
		}


	}

	/**
	 * Signature matches a layout onClick handler; it only closes the screen.
	 */
	public void back(View v)
	{
		finish();
	}

	/**
	 * 识别成功回调
	 */
	public void onRecSuccess(int err, EXBankCardInfo info )
	{
	}

	@Override
	public void onBankCardDetected(Parcelable parb)
	{
		// A null parcel means nothing was recognized and takes the retry-dialog branch below.
		if (parb != null)
		{
			EXBankCardInfo info = (EXBankCardInfo) parb;
			try
			{
				final String strNumbers = info.strNumbers;
				MyLogger.e( "asos", "卡号已识别" );

				final JSONObject bankJsonObj = new JSONObject();
				// Spaces are stripped, so "6222 0212 3456" is sent as "622202123456". If
				// strNumbers is null, the exception is caught and the cleanup below still runs.
				bankJsonObj.put( "cardNumber", strNumbers.replace( " ", "" ) );
				// The send is posted to the framework handler and may run after finish; the
				// runnable holds the final JSON object and this activity as context.
				ThinkiveInitializer.getInstance().getHandler().post( new Runnable()
				{
					@Override
					public void run()
					{
						// Message code 60052 goes to the OPEN_MODEL_NAME module with the card JSON
						// as its body.
						AppMessage appMessage = new AppMessage( BaseConstant.OPEN_MODEL_NAME, 60052, bankJsonObj );
						MessageManager.getInstance( TKBankScannerMainActivity2.this ).sendMessage( appMessage );
					}
				} );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs whether or not building the message succeeded: pause without stopping the
			// stream, stop recognition, then close.
			BankManager.getInstance().pauseRecognizeWithStopStream(false);
			BankManager.getInstance().stopRecognize();
			finish();

		}else{
			// Recognition is only paused, and the dialog is built on the activity BankManager
			// reports, not on this one directly.
			BankManager.getInstance().pauseRecognizeWithStopStream(false);
			Activity activity = BankManager.getInstance().getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("识别失败\n");
			builder.setMessage("点击继续识别");
			// Not cancelable, so the positive button, which resumes recognition, is the only way
			// to dismiss it.
			builder.setCancelable(false);
			DialogInterface.OnClickListener il = new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					BankManager.getInstance().continueRecognize();
				}
			};
			builder.setPositiveButton( "确定", il );
			builder.create().show();
		}
	}

	/**
	 * 相机权限不允许回调
	 */
	@Override
	public void onCameraDenied()
	{
	}

	@Override
	public Rect getRectByOrientation(int ori)
	{
		// The orientation argument is ignored; every orientation gets the same guide rectangle.
		return custom_id.getGuide();
	}

	@Override
	public void invalideView(int ori)
	{
		custom_id.invalideView( ori );
	}

	@Override
	public void onBack()
	{
		finish();
	}

	@Override
	public void onLightChanged(float light)
	{
	}

	/**
	 * Same pause-and-retry dialog as a failed detection; the timeout bitmap is not used.
	 */
	@Override
	public void onTimeOut(Bitmap bitmap)
	{
		BankManager.getInstance().pauseRecognizeWithStopStream(false);
		Activity activity = BankManager.getInstance().getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("识别超时\n");
		builder.setMessage("点击继续识别");
		builder.setCancelable(false);
		DialogInterface.OnClickListener il = new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				BankManager.getInstance().continueRecognize();
			}
		};
		builder.setPositiveButton( "确定", il );
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key and lifecycle overrides call tracing hooks around the unchanged super behaviour.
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
