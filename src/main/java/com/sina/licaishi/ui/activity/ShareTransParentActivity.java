/*
 * Shows a bottom share sheet over a see-through screen and sends the chosen channel to a share
 * helper: the in-app talk circle, Weibo, a WeChat friend, or WeChat Moments. onCreate reads the
 * course id, title, summary and lcs extras from the launching intent. setShareData writes the
 * share URL, title and summary into static fields on Constants, and then the dialog is built and
 * shown. The channel handlers read those static fields back, so setShareData must run before any
 * of them. Each dialog click, and each tap on the backdrop, dismisses the dialog and finishes the
 * activity, so one launch serves one share action.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微信、微博分享 dialog
 */

@NBSInstrumented
public class ShareTransParentActivity extends Activity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    // IWeiboShareAPI 的实例
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * Taken from the "lcs" intent extra and placed inside the Weibo summary text; if the extra is
     * absent, string concatenation inserts the text "null".
     */
    private String lcs;

    /**
     * Created and shown by createShareDialog during onCreate; both click paths dismiss it before
     * finish() so the dialog window is closed along with the activity.
     */
    private Dialog shareDialog;

    /**
     * Of these share_* fields, only share_position is assigned in this class (to 0, in onClick);
     * the rest keep their initial values (3, null, 0, null) when shareToTalkCenter forwards them.
     */
    private int share_status = 3;
    private String share_relation_id;
    private int share_type;
    private int share_position;
    private Bundle share_data;
    /**
     * Numeric button code reported to lcs_more_function: 0 for the talk circle, 3 for Weibo, 5 for
     * a WeChat friend, 4 for Moments, and 8 for cancel.
     */
    private int button_name;

    /**
     * SHARE_TALK doubles as the button code 0 for the talk-circle button in onClick.
     */
    public final static int SHARE_TALK = 0;
    public final static int SHARE_TRADETIME_A = 1;
    public final static int SHARE_TRADETIME_GOLD = 2;

    /**
     * Assigned from the inflated dialog layout in createShareDialog; createShareDialog hides that
     * row when hasSpecialSplit is false.
     */
    public  LinearLayout ll_talk_center;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_trans_parent);

        // Registering with the Weibo client here lets sendMessage later ask whether the installed
        // client supports the share API.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        String course_id = getIntent().getStringExtra("course_id");
        String title = getIntent().getStringExtra("title");
        String summary =  getIntent().getStringExtra("summary");
        lcs = getIntent().getStringExtra("lcs");
        // No thumbnail is passed, and setShareData does not read its bitmap argument.
        setShareData(course_id,title,summary,null);


        // false hides the talk-circle row and both trade-time rows, so those options never appear
        // on this screen.
        createShareDialog(false);
        // Tapping outside the dialog only cancels the dialog; this backdrop listener also finishes
        // the activity so no empty see-through screen is left behind.
        findViewById(R.id.share_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (shareDialog != null)shareDialog.dismiss();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Writes global statics, so whatever ran last before a share wins. Example: title "" and
     * summary "abc" gives the default title and summary "abc". A non-empty title copies the
     * summary as given, even if it is null or empty. A null course_id yields "course_id=null" in
     * the URL.
     */
    private void setShareData(String course_id, String title,  String summary, Bitmap bitmap) {
        Constants.SHARE_URL = "http://course.example/html5/h5_v3/courseShare.html?course_id=" + course_id + "&fr=lcs_client_caidao_android";
        if (!TextUtils.isEmpty(title)) {
            Constants.SHART_TITLE = title;
            Constants.SHARE_SUMMARY = summary;
        } else {
            // Inside this branch title is always empty, so the default title is the one used; only
            // the summary falls back conditionally.
            Constants.SHART_TITLE = TextUtils.isEmpty(title) ? "示例财经,为您提供最具专业性的投资理财咨询服务" : title;
            Constants.SHARE_SUMMARY = TextUtils.isEmpty(summary) ? "不一样的玩法,才会有更高的收益" : summary;
        }
    }

    /**
     * The share action runs first, then the statistics event, then dismiss and finish, so any
     * activity started by a share is launched before this screen closes.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_talk_center:
                share_position = 0;
                shareToTalkCenter();
                button_name = SHARE_TALK;
                break;
            case R.id.iv_weibo:
                // Requests both text and image content in the Weibo message.
                sendMessage(true, true);
                button_name = 3;
                LCSApp.getInstance().sensorStatisticEvent.click_share_learn_channel("微博");
                break;
            case R.id.iv_wechat_user:
                shareByWechat(this, true, null);
                button_name = 5;
                LCSApp.getInstance().sensorStatisticEvent.click_share_learn_channel("微信");
                break;
            case R.id.iv_wechat:
                shareByWechat(this, false, null);
                button_name = 4;
                LCSApp.getInstance().sensorStatisticEvent.click_share_learn_channel("微信朋友圈");
                break;
            case R.id.btn_cancel:
                button_name = 8;
                break;
        }
        // Views with no case above, such as copy link and refresh, leave button_name unchanged,
        // which is 0 before any earlier click.
        LCSApp.getInstance().sensorStatisticEvent.lcs_more_function(button_name + "");
        shareDialog.dismiss();
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 分享到理财师圈子
     */
    private void shareToTalkCenter() {
        // Forwards the share_* fields and the extras in share_data to TalkShareActivity.
        Intent toTalk = new Intent(this, TalkShareActivity.class);
        toTalk.putExtra("share_status", share_status);
        toTalk.putExtra("share_relation_id", share_relation_id);
        toTalk.putExtra("share_type", share_type);
        toTalk.putExtra("share_position", share_position);
        toTalk.putExtras(share_data);
        startActivity(toTalk);
    }

    /**
     * 分享到微博
     */
    public void sendMessage(boolean hasText, boolean hasImage) {
        // 检查微博客户端是否支持分享，不支持时给出提示
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            // The summary names lcs and the current title, and is only built when a title exists;
            // otherwise ShareModel keeps its own default summary.
            ShareModel mShareModel = new ShareModel();
            if (!TextUtils.isEmpty(Constants.SHART_TITLE)) {
                mShareModel.mShare_summary = "厉害啦！我在示例财经发现了" + lcs + "的"+Constants.SHART_TITLE+"，很不错哦！真的是可以帮助你赚钱的在线课程！快去看看吧！(分享自@示例财经)";
            }
            // setShareData always writes a non-empty URL, so on this screen this block always
            // fills in the title, the Weibo description and the link.
            if (!TextUtils.isEmpty(Constants.SHARE_URL)) {
                mShareModel.mShare_title = Constants.SHART_TITLE;
                mShareModel.mShare_weibo_description = Constants.SHARE_WEIBO_DESCRIPTION;
                mShareModel.mShare_url = Constants.SHARE_URL;
            }
            BaseShareUtil.sendMultiMessage(this, hasText, hasImage, mShareModel);

        } else {
            // Uses the application context because this activity finishes right after the click.
            Toast.makeText(LCSApp.getInstance(), "不支持微博分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享到微信
     *
     * @param isContact 微信好友或朋友圈
     * @param bitmap    缩略图bitmap
     */
    public static void shareByWechat(Context context, Boolean isContact, Bitmap bitmap) {
        String title = Constants.SHART_TITLE;
        String link = Constants.SHARE_URL;
        String summary = Constants.SHARE_TYPE == 3 && isContact ? null : Constants.SHARE_SUMMARY;
        ShareModel mShareModel = new ShareModel();
        mShareModel.mShare_title = title;
        mShareModel.mShare_url = link;
        mShareModel.mShare_summary = summary;
        mShareModel.mShareBitmap = bitmap;
        BaseShareUtil.shareByWechat(context, isContact, bitmap, mShareModel);
    }


    /**
     * Example: type "webpage" at 1000 ms gives "webpage1000"; a null type gives "1000".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public interface RefreshListener {
        void refreshPage();
    }

    /**
     * show() is called before the window content is set; AlertDialog installs its own content when
     * it is first shown, which would replace a view set earlier.
     */
    @SuppressLint("InflateParams")
    public void createShareDialog(boolean hasSpecialSplit) {
        shareDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Removing the decor padding lets the MATCH_PARENT width below reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ImageView ivTalkCenter = (ImageView) view.findViewById(R.id.iv_talk_center);
        ImageView ivWeibo = (ImageView) view.findViewById(R.id.iv_weibo);
        ImageView ivWechat = (ImageView) view.findViewById(R.id.iv_wechat);
        ImageView ivWechatUser = (ImageView) view.findViewById(R.id.iv_wechat_user);
        ImageView ivCopyLink = (ImageView) view.findViewById(R.id.iv_copy_link);
        ImageView ivShareRefresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);
        // Each control is null-checked because the inflated layout may not contain every one of
        // these ids.
        if (ivTalkCenter != null) ivTalkCenter.setOnClickListener(this);
        if (ivWeibo != null) ivWeibo.setOnClickListener(this);
        if (ivWechat != null) ivWechat.setOnClickListener(this);
        if (ivWechatUser != null) ivWechatUser.setOnClickListener(this);
        if (ivCopyLink != null) ivCopyLink.setOnClickListener(this);
        if (ivShareRefresh != null) ivShareRefresh.setOnClickListener(this);
        if (btnCancel != null) btnCancel.setOnClickListener(this);
        if (!hasSpecialSplit) {
            view.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tradetime_a).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the superclass call in begin and end instrumentation
     * hooks; keep the super call between them.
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
