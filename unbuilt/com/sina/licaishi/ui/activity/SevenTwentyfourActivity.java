/*
 * Shows the detail of one 7x24 news item and shares it as an image. onCreate shows a loading
 * dialog, requests the item using the "id" extra through initData, and binds views in initView.
 * The response callback dismisses the dialog, and renderView fills in the time and content, stores
 * the model and reveals the share bar. Each share click calls createBitmap, which fills a hidden
 * share card from the stored model, briefly makes it visible, draws its scroll view into a
 * compressed bitmap and passes that bitmap to an onLoadListener. That listener logs analytics and
 * calls the share utility. Because the share bar appears only after a successful load, sharing
 * always has a model to read.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tracker.EventTracker;
import com.android.uilib.widget.likeButton.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import cn.bravelix.perofficial.model.SevenTwentyfourModel;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishi.util.ShareUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.QRCodeUtil.QRCodeUtil;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.DateUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 7x24快讯详情页
 */
@NBSInstrumented
public class SevenTwentyfourActivity extends AppCompatActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private TextView tvDynamicContent;
    /**
     * Callback that receives the finished share bitmap; despite the parameter name, it is a
     * Bitmap, not a URL.
     */
    public interface onLoadListener{
          void  onSuccessListener(Bitmap url);
    }
    private ImageView imgBack;
    private LinearLayout llWeibo;
    /**
     * Taken from the "id" intent extra and passed unchanged to the detail request.
     */
    private String id;
    private TextView tvTime;
    private LinearLayout llWechatMoment;
    private LinearLayout llWechatUser;
    private LinearLayout ll_text;
    private LinearLayout ll_share_all;
    /**
     * Stays null until the first successful load; renderView replaces it on every later load.
     */
    private SevenTwentyfourModel model;
    /**
     * The address encoded into the QR code on the shared image.
     */
    private String code_url = "http://short.example/share";
    private Context mContext;
    private LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_twentyfour);
        mContext = this;
        // Both the success and failure callbacks dismiss this loading dialog, so it never stays up
        // after the request ends.
        ProgressDialogUtil.showLoading(this);
        initData();
        initView();
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        // The class's simple name is passed as the request's first argument. Success hands the
        // model to renderView; failure only dismisses the loading dialog and leaves the share bar
        // hidden.
        UserApi.get_7_24_detail(getClass().getSimpleName(), id, new VolleyCallback<SevenTwentyfourModel>() {
            @Override
            public void onSuccess(SevenTwentyfourModel datas) {
                ProgressDialogUtil.dismiss(SevenTwentyfourActivity.this);
                renderView(datas);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ProgressDialogUtil.dismiss(SevenTwentyfourActivity.this);
            }
        });
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置状态栏透明
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            // Same status bar spacer sizing as the other screens: for example, a 72 px status bar
            // gives a 72 px status_layout.
            int height = DimensionUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            params.height = height;
            status_layout.setLayoutParams(params);
        }
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDynamicContent = (TextView) findViewById(R.id.tv_dynamic_content);
        llWechatMoment = (LinearLayout) findViewById(R.id.ll_wechat_moment);
        llWechatUser = (LinearLayout) findViewById(R.id.ll_wechat_user);
        llWeibo = (LinearLayout) findViewById(R.id.ll_weibo);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_share_all = (LinearLayout) findViewById(R.id.ll_share_all);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);

        imgBack.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llWechatUser.setOnClickListener(this);
        llWechatMoment.setOnClickListener(this);
    }

    private void renderView(SevenTwentyfourModel model) {
        this.model = model;
        // created_time is formatted for the detail view here, and createBitmap formats it with
        // formatShareTime for the shared card.
        tvTime.setText(DateUtils2.formatTime(model.created_time));
        tvDynamicContent.setText(model.content);
        // Attaches the module protocol's URL click handling to the content text and its container.
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).setURLClickEvent(tvDynamicContent,ll_text);
        // The share bar is revealed only once a model exists, because createBitmap reads model.
        ll_share_all.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs initData again, so the detail request is sent again when the activity receives a
        // new intent.
        initData();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_wechat_user:
                // Each share path sends the same event name with a different share type ("0" chat,
                // "1" moments, "2" weibo) plus a matching channel label to the sensor statistics.
                createBitmap(new onLoadListener() {
                    @Override
                    public void onSuccessListener(Bitmap view) {
                        new EventTracker()
                                .setEventName("首页_快讯_快讯详情页_分享")
                                .setShareType("0")
                                .send();
                        Map<String, Object> children = new HashMap<>();
                        children.put("channel", "微信");
                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(mContext)).action("home_page_real_time_item_share", children);

                        ShareModel mShareModel = new ShareModel(view);
                        // The second argument chooses the target: false here for a chat, true in
                        // the moments branch below.
                        BaseShareUtil.shareByWechat(mContext, false, null, mShareModel);
                    }
                });
                break;
            case R.id.ll_wechat_moment:
                createBitmap(new onLoadListener() {
                    @Override
                    public void onSuccessListener(Bitmap view) {
                        new EventTracker()
                                .setEventName("首页_快讯_快讯详情页_分享")
                                .setShareType("1")
                                .send();
                        Map<String, Object> children = new HashMap<>();
                        children.put("channel", "朋友圈");

                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(mContext)).action("home_page_real_time_item_share", children);

                        ShareModel mShareModel = new ShareModel(view);
                        BaseShareUtil.shareByWechat(mContext, true, null, mShareModel);
                    }
                });
                break;
            case R.id.ll_weibo:
                createBitmap(new onLoadListener() {
                    @Override
                    public void onSuccessListener(Bitmap view) {
                        Map<String, Object> children = new HashMap<>();
                        children.put("channel", "微博");

                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(mContext)).action("home_page_real_time_item_share", children);

                        new EventTracker()
                                .setEventName("首页_快讯_快讯详情页_分享")
                                .setShareType("2")
                                .send();
                        // The weibo path initialises BaseShareUtil before sending, unlike the two
                        // Wechat paths.
                        BaseShareUtil.init(mContext);
                        ShareModel mShareModel = new ShareModel(view);
                        BaseShareUtil.sendMultiMessage(mContext, false, false, mShareModel);
                    }
                });
                break;
            case R.id.img_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void createBitmap(onLoadListener loadListener) {
        final View view = findViewById(R.id.view_top_dialog);
        final NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        final CardView cardView = (CardView) view.findViewById(R.id.card_view);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_share_time);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_share_text);
        ImageView iv_code = (ImageView) view.findViewById(R.id.img_share_qr_code);
        // The card is filled from the stored model each time, and its content view is tagged with
        // the model id.
        tvContent.setTag(model.id);
        tvContent.setText(model.content);
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent, cardView);
        tvTime.setText(DateUtils2.formatShareTime(model.created_time));
        // The QR side is 45 dp converted to pixels, so at a density of 3 the code is 135 px
        // square.
        iv_code.setImageBitmap(QRCodeUtil.createQRCodeBitmap(code_url, (int) Utils.dipToPixels(mContext, 45f)));

        // The capture is posted to the scroll view's queue rather than run inline. Inside, the
        // card is visible only while it is drawn and compressed, and it is hidden again before the
        // listener receives the bitmap.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                Bitmap bitmap = getBitmap(scrollView);
                //重新压缩图片
                bitmap = ShareUtils.compressImage(bitmap);
                view.setVisibility(View.GONE);
                loadListener.onSuccessListener(bitmap);
            }
        });
    }


    /**
     * Draws the full scrollable content rather than only the visible part. The height is the sum
     * of the children's heights, so a 1080 px wide view with a 2400 px child gives a 1080×2400
     * bitmap.
     */
    private Bitmap getBitmap(NestedScrollView view) {
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        // RGB_565 uses two bytes per pixel, so the 1080×2400 example takes about 5.2 MB before
        // compression. createBitmap rejects a zero width or height, so the view must already have
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // Renders the scroll view and all its children onto the bitmap-backed canvas.
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation, and the default handling decides the
        // result.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart begin and end instrumentation calls bracket super.onRestart.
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
        // The state monitor is notified before the super calls in onStart and onStop, so
        // foreground and background tracking follows this activity.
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
