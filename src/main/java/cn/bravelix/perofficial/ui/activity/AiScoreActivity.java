/*
 * Adds a help icon and a share icon to the toolbar of a web page hosted by LinkDetailActivity, and
 * shows a loading dialog in place of the inherited progress indicator. The parent reports the
 * stock name and page URL through providerStockInfo; until it does, url stays null and share
 * clicks do nothing. Sharing scrolls the web view to the top, waits 200 ms and grabs its drawing
 * cache. It then crops a band below the toolbar and passes that image, with an encoded
 * mini-program path, to ShareProxy.
 */
package cn.bravelix.perofficial.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import cn.bravelix.perofficial.dialog.LcsAiScoreLoadingDialog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@NBSInstrumented
public class AiScoreActivity extends LinkDetailActivity {

    public NBSTraceUnit _nbs_trace;
    private String url;
    private String stockName;
    private DialogFragment loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // Converts 10 dp and 18 dp to pixels for the current density; the help icon gets both as
        // padding, the share icon only the horizontal 10 dp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        int padding5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView rightImageView = new ImageView(this);
        rightImageView.setImageResource(R.drawable.icon_helper);
        rightImageView.setLayoutParams(layoutParams);
        rightImageView.setPadding(padding, padding5, padding, padding5);

        ImageView shareView = new ImageView(this);
        shareView.setImageResource(R.drawable.share_icon_black);
        shareView.setLayoutParams(layoutParams);
        shareView.setColorFilter(Color.WHITE);
        shareView.setPadding(padding, 0, padding, 0);

        addRightIcon(rightImageView);
        addRightIcon(shareView);
        // Initial name from the intent; providerStockInfo overwrites it when the parent calls it.
        stockName = getIntent().getStringExtra("stock_name");
        rightImageView.setOnClickListener(view -> {
            tapHeaderRight();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        shareView.setOnClickListener(view -> {
            // The analytics click is recorded on every exit path of this handler, including both
            // early returns.
            if (url == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (null == webView) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Scrolling to the top and waiting 200 ms lets the page redraw before capture;
            // toggling the drawing cache off then on forces a fresh bitmap rather than a cached
            // one.
            webView.scrollTo(0, 0);
            webView.postDelayed(() -> {
                webView.setDrawingCacheEnabled(false);
                webView.setDrawingCacheEnabled(true);
                Bitmap bitmap = webView.getDrawingCache();

                // The crop starts below 56 dp plus the status bar height and is 80% of the view
                // width tall, clamped to the bitmap: width 1000 px gives 800, and with a 200 px
                // offset on a 900 px bitmap, 200 + 800 > 900, so the height becomes 700.
                int statusbar = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics())
                        + StatusBarUtil.getStatusBarHeight(this));
                int captureHeight = (int) (webView.getWidth() * 0.8);
                if ((statusbar + captureHeight) > bitmap.getHeight()) {
                    captureHeight = bitmap.getHeight() - statusbar;
                }

                showShareDialog(Bitmap.createBitmap(bitmap, 0, statusbar,
                        webView.getWidth(),
                        captureHeight));
            }, 200);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void providerStockInfo(String stockName, String exchange, String code, String url) {
        // Called by the parent; storing url here is what lets the share click proceed.
        this.stockName = stockName;
        this.url = url;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void showProgressBar() {
        // The dialog is created once and reused; an IllegalStateException from showing it after
        // state has been saved is swallowed, so the dialog just does not appear.
        if (null == loadingDialog) {
            loadingDialog = new LcsAiScoreLoadingDialog();
        }
        try {
            loadingDialog.show(getSupportFragmentManager(), "LcsAiScoreLoadingDialog");
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void dismissProgressBar() {
        // dismissAllowingStateLoss tolerates an already saved state; if the dialog was never
        // created, nothing happens.
        try {
            if (null != loadingDialog) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
        }
    }

    private void showShareDialog(Bitmap bitmap) {
        String shareUrl;
        String miniProgramPath = "/pages/stockDetail/main";
        try {
            // The path is percent-encoded so it can sit as a query value inside shareUrl.
            miniProgramPath = URLEncoder.encode(miniProgramPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The unencoded URL version is kept as a fallback in case encoding fails; on success, the
        // second assignment replaces it.
        shareUrl = "/pages/stockSearch/main?to=" + miniProgramPath + "&miniProgram=1&url=" + url;
        try {
            shareUrl = "/pages/stockSearch/main?to=" + miniProgramPath + "&miniProgram=1&url=" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The title embeds stockName, which is null if neither the intent nor providerStockInfo
        // supplied it; each completed share sends one click event.
        new ShareProxy.Builder()
                .setParams("我刚诊断了" + stockName + "," + "快诊断一下你的自选股吧",
                        url,
                        "MINI_PROGRAM_ID",
                        shareUrl)
                .setBigBitmap(bitmap)
                .setOnShareListener(type -> EventSender.sendEvent(new AppClickEvent().setEvent("知了股票详情页_分享")))
                .create("score").show(getSupportFragmentManager());
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
