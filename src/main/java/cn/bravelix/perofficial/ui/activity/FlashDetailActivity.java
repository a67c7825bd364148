/*
 * Shows one flash news item loaded by the "id" intent extra and lets the user share it as an image
 * or open the full flash list. onCreate shows a loading dialog and binds the views in initView,
 * then initData requests the detail. On success, renderView fills the text, reveals the share row,
 * builds the share bitmap and reports the visit. The model and shareBitmap fields stay null until
 * that request succeeds, so the click handlers check them before use. onNewIntent reruns initData
 * so a reused instance loads the new id.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.SevenTwentyfourModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi_discover.sections.view.TopNewsView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;

@NBSInstrumented
public class FlashDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private Context mContext;
    private ImageView imgBack;
    private TextView tvTime;
    private TextView tvDynamicContent;
    private TextView tvFlash;
    private LinearLayout llWechatMoment;
    private LinearLayout llWechatUser;
    private LinearLayout llWeibo;
    private LinearLayout ll_text;
    private LinearLayout ll_share_all;
    /**
     * Last successfully loaded item; it is null before the first onSuccess, which the tv_flash
     * click checks for.
     */
    private SevenTwentyfourModel model;
    private String id;
    private String code_url = "http://link.example/flash" ;
    private String title = "" ;
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();
    /**
     * Image built from the loaded item by generateBitmap; the WeChat share cases do nothing while
     * it is null.
     */
    private Bitmap shareBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_twentyfour);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this, true);
        mContext = this;
        // The dialog is dismissed in both the success and failure callbacks in initData, so it
        // stays up until the request ends either way.
        ProgressDialogUtil.showLoading(this);
        // initView must run before initData, because initData sets tvFlash visibility and its
        // callback writes to the views found here.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        // id is null when the starting intent has no "id" extra; it is passed to the request
        // unchanged.
        id = getIntent().getStringExtra("id");
        boolean isPush = getIntent().getBooleanExtra("isPush",false);
        // The more-flash link shows only when isPush is true; a missing extra defaults to false,
        // so the link is hidden.
        tvFlash.setVisibility(!isPush?View.GONE:View.VISIBLE);
        // On failure only the dialog is dismissed, so the content stays empty and this code never
        // reveals the share row.
        UserApi.get_7_24_detail(getClass().getSimpleName(), this, id, new HttpCallback<SevenTwentyfourModel>() {
            @Override
            public void onSuccess(SevenTwentyfourModel model) {
                ProgressDialogUtil.dismiss(FlashDetailActivity.this);
                renderView(model);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ProgressDialogUtil.dismiss(FlashDetailActivity.this);
            }
        });
    }

    private void initView() {
        imgBack = (ImageView) findViewById(com.android.uilib.R.id.img_back);
        tvTime = (TextView) findViewById(com.android.uilib.R.id.tv_time);
        tvDynamicContent = (TextView) findViewById(R.id.tv_dynamic_content);
        tvFlash = (TextView) findViewById(R.id.tv_flash);
        llWechatMoment = (LinearLayout) findViewById(com.android.uilib.R.id.ll_wechat_moment);
        llWechatUser = (LinearLayout) findViewById(com.android.uilib.R.id.ll_wechat_user);
        llWeibo = (LinearLayout) findViewById(com.android.uilib.R.id.ll_weibo);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_share_all = (LinearLayout) findViewById(R.id.ll_share_all);
        imgBack.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llWechatUser.setOnClickListener(this);
        llWechatMoment.setOnClickListener(this);
        tvFlash.setOnClickListener(this);
    }

    private void renderView(SevenTwentyfourModel model) {
        // The model is stored first so that generateBitmap and the click handlers can read it.
        this.model = model;
        tvTime.setText(DateUtils2.formatTime(model.created_time));
        tvDynamicContent.setText(model.content);
        // The content view and its container are handed to the common module protocol's URL click
        // handling.
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).setURLClickEvent(tvDynamicContent, ll_text);
        // The share row is revealed only after data arrives, since sharing needs the bitmap built
        // next.
        ll_share_all.setVisibility(View.VISIBLE);
        generateBitmap();
        // The visit is reported twice: once through UserApi with the item id and an empty field,
        // and once as an AppVisitEvent carrying the id, with the content as title.
        UserApi.dynamicReport(this, this, model.id, "", "快讯详情页访问");
        EventSender.sendEvent(new AppVisitEvent()
                .setElementContent("快讯详情页访问")
                .setMessageId(model.id)
                .setMessageTitle(model.content));
    }



    /**
     * Renders the item text and time into an off-screen TopNewsView and keeps its bitmap for
     * sharing; it reads this.model, so it must run after renderView assigns it.
     */
    private void generateBitmap() {
        TopNewsView topNewsView = new TopNewsView(this);
        topNewsView.setData(model.content, model.created_time);
        shareBitmap = topNewsView.getBitmap();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so initData reads the new id and isPush values
        // rather than those from the first launch.
        setIntent(intent);
        initData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit calls bracket the switch, and the Sensors tracking call runs last for
        // every click, including ids that reach default.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.android.uilib.R.id.img_back:
                finish();
                break;
            // The two WeChat cases differ only in the share channel sent ("0" here, "1" for the
            // moment row) and the boolean passed to shareByWechat; both skip silently while the
            // bitmap is null.
            case com.android.uilib.R.id.ll_wechat_user:
                if(shareBitmap != null){
                    new AppClickEvent().setElementContent("首页_快讯_快讯详情页_分享").setShareChannel("0").send();
                    BaseShareUtil.shareByWechat(mContext,false,null,new ShareModel(shareBitmap));
                }
                break;
            case com.android.uilib.R.id.ll_wechat_moment:
                if(shareBitmap != null){
                    new AppClickEvent().setElementContent("首页_快讯_快讯详情页_分享").setShareChannel("1").send();
                    BaseShareUtil.shareByWechat(mContext,true,null,new ShareModel(shareBitmap));

                }
                break;
            // Navigation to the flash list happens even when model is null; only the click report
            // needs the loaded item.
            case R.id.tv_flash:
                if(model != null){
                    EventSender.sendAppClick(new ReportEvent()
                            .setElementContent("快讯详情页_查看更多快讯")
                            .setMessageId(model.id)
                            .setMessageTitle(model.content));
                }
                ActivityTurn2Control.turn2NewsFlash(this);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The visiting timer is started on every resume, including the first one after onCreate.
        lcsTimeUtils.startVisiting();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told before super.onStart, and likewise before super.onStop below.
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
