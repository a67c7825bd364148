/*
 * Runs landscape bank-card recognition using the engine's own view, with this activity as the
 * DataCallBack receiver. onCreate clears any view left on the shared BankManager singleton and
 * calls openDetecte, which configures landscape-left recognition or shows a tip and closes when
 * the camera permission is missing. A successful result is packed as JSON with number, bank name
 * and card name and posted to the framework handler as a message, then recognition stops and the
 * screen closes. Cancel and failure just close, with a tip on failure. finish is overridden so
 * every exit skips the transition animation.
 */
package com.jalvirex.android.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;

import exocr.bankcard.BankManager;
import exocr.bankcard.DataCallBack;
import exocr.bankcard.EXBankCardInfo;

import org.json.JSONObject;

/**
 * 横屏 Activity
 */
@NBSInstrumented
public class TKBankScannerMainActivity3 extends Activity implements DataCallBack
{
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if ( savedInstanceState == null )
        {
            // The portrait screen passes its overlay to the same singleton through setView; this
            // null reset keeps that overlay from carrying over into this session.
            BankManager.getInstance().setView( null );
            openDetecte();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * 有相机权限时启动识别，否则提示并关闭页面
     */
    public void openDetecte()
    {
        boolean cameraPermission = getPackageManager().checkPermission( "android.permission.CAMERA",
                getPackageName() ) == PackageManager.PERMISSION_GRANTED;

        if ( cameraPermission )
        {
            // Unlike the portrait setup, the logo is also hidden; orientation is fixed to
            // landscape-left with auto flash on.
            BankManager.getInstance().showLogo( false );
            BankManager.getInstance().setUseLog( false );
            BankManager.getInstance().setPackageName( "com.jalvirex.mobile.accountdyqh" );
            BankManager.getInstance().setRecoSupportOrientation( BankManager.supportOrientations.onlyLandscapeLeft);
            BankManager.getInstance().setAutoFlash( true );                 // 设置自动开闪光灯
            BankManager.getInstance().recognize( TKBankScannerMainActivity3.this, this );
        }
        else
        {
            Common.tips( this, "暂未打开相机权限，请设置允许访问相机" );
            finish();
        }

    }

    public void back(View v)
    {
        finish();
    }

    /**
     * 识别成功回调
     */
    @Override
    public void onRecSuccess(final int err, final EXBankCardInfo info )
    {
        // A null result does nothing, so the screen stays open and no message is sent.
        if ( info != null )
        {
            try
            {

                final String strNumbers = info.strNumbers;
                final String strBankName = info.strBankName;
                final String strCardName = info.strCardName;

                MyLogger.e( "asos", "卡号识别成功" );

                final JSONObject bankJsonObj = new JSONObject();
                // The number has its spaces stripped; bank and card names go in unchanged, and a
                // null name removes that key, because JSONObject.put drops the mapping for a null
                // value.
                bankJsonObj.put( "cardNumber", strNumbers.replace( " ", "" ) );
                bankJsonObj.put( "bankName", strBankName );
                bankJsonObj.put( "cardName", strCardName );
                ThinkiveInitializer.getInstance().getHandler().post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Same message code and module as the portrait screen, so a receiver gets
                        // cards from both in one format; this one carries two extra fields.
                        AppMessage appMessage = new AppMessage( BaseConstant.OPEN_MODEL_NAME, 60052, bankJsonObj );
                        MessageManager.getInstance( TKBankScannerMainActivity3.this ).sendMessage( appMessage );
                    }
                } );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Cleanup runs even when building the JSON threw: pause without stopping the stream,
            // stop recognition, then close.
            BankManager.getInstance().pauseRecognizeWithStopStream(false);
            BankManager.getInstance().stopRecognize();
            finish();

        }
    }

    @Override
    public void onRecCanceled(int err)
    {
        // Cancelling closes the screen without sending a message.
        finish();
    }

    @Override
    public void onRecFailed(int err, Bitmap bit)
    {
        // Failure shows a tip and closes with no retry, unlike the portrait screen; the bitmap is
        // ignored.
        Common.tips( this, "识别失败" );
        finish();
    }

    /**
     * 相机权限不允许回调
     */
    @Override
    public void onCameraDenied()
    {
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition for every close path,
        // including the callbacks and back().
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key and lifecycle overrides only add tracing hooks around the super calls.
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
