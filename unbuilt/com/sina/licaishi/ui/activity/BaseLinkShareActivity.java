/*
 * Share dialog base: createShareDialog builds a bottom-anchored dialog whose icons all report to
 * this activity's onClick. onClick routes each press to an in-app talk share, a Weibo share, or a
 * WeChat chat or timeline share, passes the pressed button's code to D, then dismisses the dialog.
 * The external shares take their content from the static Constants fields SHART_TITLE,
 * SHARE_SUMMARY, SHARE_URL and SHARE_BITMAP, so whatever last set them decides what is sent.
 * onCreate must register the Weibo API before any Weibo share, and createShareDialog must run
 * before any click, since onClick dismisses shareDialog.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi_library.share.sns.WeChat;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 公用的分享链接
 */
@NBSInstrumented
public class BaseLinkShareActivity extends BaseActionBarActivity implements View.OnClickListener{


    public LinearLayout ll_talk_center;//分享到理财师说
    public static final int SHARE_TALK = 0;//分享到理财说
    public static final int SHARE_TRADETIME_A = 1;//分享到交易时光
    public static final int SHARE_TRADETIME_GOLD = 2;//分享到交易时光（黄金）
    private RefreshListener refreshListener;
    private int share_status=3;//分享的页面状态
    private String share_relation_id;//分享的id
    private int share_type;//分享的内容的类型
    private Bundle share_data;//分享所传递的内容
    private int share_position;//点击分享时所在的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册微博分享
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_talk_center:
                // share_position must be set before shareToTalkCenter runs, because that method
                // copies it into the intent; from this path it is always 0.
                share_position=0;
                shareToTalkCenter();
                // Each case sets a numeric button code (0 talk, 3 Weibo, 4 WeChat chat, 5
                // timeline, 8 cancel), which is turned into text for D after the switch. Ids with
                // no case leave button_name at its previous value, which is 0 before any press.
                button_name=0;
                break;
            case R.id.iv_weibo:
                sendMessage(true,true);
                button_name=3;
                break;
            case R.id.iv_wechat:
                shareByWechat(this, false, null);
                button_name=4;
                break;
            case R.id.iv_wechat_user:
                shareByWechat(this, true, null);
                button_name=5;
                break;
            case R.id.btn_cancel://取消
                button_name=8;
                break;
        }
        LCSApp.getInstance().sensorStatisticEvent.D(button_name+"");
        // Every click, including cancel, closes the dialog after any share call has been made.
        shareDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 分享到理财师社区  ---页面跳转
     */
    private void shareToTalkCenter() {
        // The four fixed extras are added first and share_data last, so a key in share_data with
        // the same name replaces the earlier value; a null share_data adds nothing.
        Intent intent = new Intent(this, TalkShareActivity.class);
        intent.putExtra("share_status", share_status);
        intent.putExtra("share_relation_id", share_relation_id);
        intent.putExtra("share_type", share_type);
        intent.putExtra("share_position", share_position);
        if (share_data != null) {
            intent.putExtras(share_data);
        }
        startActivity(intent);
    }


    @Override
    public void reloadData() {

    }

    private Dialog shareDialog;
    private int button_name;

    public interface RefreshListener {
        void refreshPage();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    /************
     * 微博分享
     *********************/
    private IWeiboShareAPI  mWeiboShareAPI = null;

    public void sendMessage(boolean hasText, boolean hasWebpage) {
        // When the installed Weibo app does not support the API, only a toast is shown and nothing
        // is sent.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            sendMultiMessage(hasText, hasWebpage);
        }else {
            Toast.makeText(LCSApp.getInstance(), "不支持微博分享", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendMultiMessage(boolean hasText, boolean hasWebpage) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The text and webpage parts are included only for the flags passed; onClick always passes
        // both as true.
        mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // Example: title "T" and summary "S" give the text "T\nS(分享自@理财助手)".
        textObject.text = Constants.SHART_TITLE + "\n" + Constants.SHARE_SUMMARY + "(分享自@理财助手)";
        return textObject;
    }

    /**
     * 获取分享的网页模板。
     *
     * @return 分享的网页模板
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID is generated on each call, so every webpage object gets its own identify
        // value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = Constants.SHART_TITLE;
        mediaObject.description = Constants.SHARE_SUMMARY;
        // This assignment overwrites the summary set just above, so the description sent is
        // SHARE_WEIBO_DESCRIPTION, or an empty string when that is null.
        mediaObject.description = Constants.SHARE_WEIBO_DESCRIPTION == null ? "" : Constants.SHARE_WEIBO_DESCRIPTION;

        // When no shared bitmap has been set, the bundled icon_wechat_share drawable is decoded
        // and used as the thumbnail.
        if (Constants.SHARE_BITMAP == null) {
            mediaObject.setThumbImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_wechat_share));
        } else {
            mediaObject.setThumbImage(Constants.SHARE_BITMAP);
        }
        mediaObject.actionUrl = Constants.SHARE_URL;
        mediaObject.defaultText = "来自理财助手";
        return mediaObject;
    }
    /****************** 微信分享 ******************/
    /**
     * 分享到微信
     *
     * @param isFriendCircle 是否是朋友圈
     * @param qrCodeBitmap   缩略图，为空时使用默认图
     */
    public static void shareByWechat(Context context, Boolean isFriendCircle, final Bitmap qrCodeBitmap) {
        // The method is static and needs only a Context, and it reads the same Constants fields as
        // the Weibo path.
        String shareTitle = Constants.SHART_TITLE;
        String shareUrl = Constants.SHARE_URL;
        String shareSummary;
        // When SHARE_TYPE is 3 and the target is the timeline, the summary is dropped, which sends
        // the flow into the no-summary branch below.
        if (Constants.SHARE_TYPE == 3 && isFriendCircle) {
            shareSummary = null;
        } else {
            shareSummary = Constants.SHARE_SUMMARY;
        }
        WXWebpageObject webpageObj = new WXWebpageObject();
        // An empty or null SHARE_URL falls back to the fixed example URL, and either URL is then
        // passed through appendSinaNewsWM before the message is built.
        if (!TextUtils.isEmpty(shareUrl)) {
            webpageObj.webpageUrl = shareUrl;
        } else {
            String msg = "http://www.share.example";
            webpageObj.webpageUrl = msg;
        }
        WeChat mWeChat = WeChat.getInstance(context, "YOUR_WECHAT_APP_ID");
        webpageObj.webpageUrl = mWeChat.appendSinaNewsWM(webpageObj.webpageUrl);
        WXMediaMessage webPageMsg = new WXMediaMessage(webpageObj);
        // With title T and summary S, a chat share gets title T and description S, while a
        // timeline share gets title "T\nS" and description T. Without a summary, the chat title
        // becomes "分享" and the timeline title is T, and both use description T.
        if (!TextUtils.isEmpty(shareSummary)) {
            webPageMsg.title = isFriendCircle ? String.format("%s\n%s", shareTitle, shareSummary) : shareTitle;
            webPageMsg.description = !isFriendCircle ? shareSummary : shareTitle;
        } else {
            webPageMsg.title = isFriendCircle ? shareTitle : "分享";
            webPageMsg.description = shareTitle;
        }
        //设置缩略图
        if (qrCodeBitmap == null) {
            Bitmap bmp = Constants.SHARE_BITMAP == null ? NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_wechat_share) : Constants.SHARE_BITMAP;
            webPageMsg.thumbData = WeChat.bmpToByteArray(bmp, true);
        } else {
            webPageMsg.thumbData = WeChat.getInstance(context, "YOUR_WECHAT_APP_ID").getThumbBitmapByteArray(qrCodeBitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = webPageMsg;
        // Timeline shares target WXSceneTimeline, and all others target WXSceneSession.
        req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWeChat.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // Joins the type and the current time in milliseconds, so "webpage" at 123 ms gives
        // "webpage123"; a null type gives just the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @SuppressLint("InflateParams")
    public void createShareDialog(boolean flag) {
        // The dialog is shown before its window is configured, and the later setContentView on the
        // window replaces the alert's own content with dialog_share.
        shareDialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        Window window = shareDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);// 必须设置，以免Dialog不在底部
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(layout);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Zero decor padding together with a MATCH_PARENT width lets the layout span the full
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        ImageView iv_talk_center = (ImageView) layout.findViewById(R.id.iv_talk_center);
        ImageView iv_weibo = (ImageView) layout.findViewById(R.id.iv_weibo);
        ImageView iv_wechat = (ImageView) layout.findViewById(R.id.iv_wechat);
        ImageView iv_wechat_user = (ImageView) layout.findViewById(R.id.iv_wechat_user);
        ImageView iv_copy_link = (ImageView) layout.findViewById(R.id.iv_copy_link);
        ImageView iv_share_refresh = (ImageView) layout.findViewById(R.id.iv_share_refresh);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
        ll_talk_center = (LinearLayout) layout.findViewById(R.id.ll_talk_center);
        iv_talk_center.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_wechat_user.setOnClickListener(this);
        iv_copy_link.setOnClickListener(this);
        iv_share_refresh.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // When flag is false, the talk-center row and both trade-time rows are hidden, leaving the
        // other share and action icons visible.
        if(!flag){
            layout.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);
            layout.findViewById(R.id.ll_tradetime_a).setVisibility(View.GONE);
            layout.findViewById(R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

}
