/*
 * Sends share requests to WeChat and Weibo and starts the app's share screens. init registers the
 * Weibo SDK and creates the shared WeChat API object, and getWXApi creates that object lazily if
 * init was not called. Every WeChat method sends its request through that object. The WeChat app
 * id is chosen from the build target read through LcsShareInitHelper, so that helper's service
 * must be ready before init or any WeChat share. WeChat methods wrap a WXMediaMessage in a
 * SendMessageToWX.Req and return what sendReq returns. Weibo methods instead hand the model to
 * WeiboCallBackActivity, and the deprecated share methods route model objects to ShareActivity or
 * ShareNewPageActivity.
 */
package com.sina.licaishi.lcs_share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.licaishi.lcs_share.libs.WeChat;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.model.ShareTurnNewPageModel;
import com.sina.licaishi.lcs_share.ui.activity.ShareActivity;
import com.sina.licaishi.lcs_share.ui.activity.ShareNewPageActivity;
import com.sina.licaishi.lcs_share.ui.activity.WeiboCallBackActivity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.WbUtils;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LcsShareUtil {

    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    private static final String WEIBO_APP_KEY_ADMIN = "YOUR_WEIBO_APP_KEY_ADMIN";

    private static final String WEIBO_APP_KEY_VIP = "YOUR_WEIBO_APP_KEY_VIP";

    private static final String WEIBO_REDICTURL = "https://api.weibo.com/oauth2/default.html";

    /**
     * Comma-separated list of permission scopes built from three concatenated literals; a missing
     * comma at a join would merge two scope names into one.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write";

    private static final String WECHAT_APP_ID_LCS = "YOUR_WECHAT_APP_ID_LCS";

    private static final String WECHAT_APP_ID_VIP_LCS = "YOUR_WECHAT_APP_ID_VIP_LCS";

    private static final String WECHAT_APP_ID_ADMIN = "YOUR_WECHAT_APP_ID_ADMIN";

    /**
     * Target-app codes compared with the value from getTargetApp(); they decide which WeChat app
     * id and Weibo key are used.
     */
    private static final int APP_LCS = 0;

    private static final int APP_LCS_ADMIN = 1;

    private static final int APP_LCS_VIP = 2;

    /**
     * Single WeChat API instance shared by every WeChat share call; it stays null until init runs.
     */
    private static IWXAPI mWechatApi;

    public LcsShareUtil() {
    }

    /**
     * Registers the Weibo SDK with the main Weibo key and the default redirect page. It then
     * creates the WeChat API and registers it under the id for the current target app. Calling it
     * again replaces mWechatApi with a new instance.
     */
    public static void init(Context context) {
        WbSdk.install(context, new AuthInfo(context,
                WEIBO_APP_KEY, WEIBO_REDICTURL, null));

        mWechatApi = WXAPIFactory.createWXAPI(context,
                getWeChatShareAppKey());

        mWechatApi.registerApp(getWeChatShareAppKey());
    }

    /**
     * Initialises lazily on first use, so WeChat sharing works even if init was never called. Once
     * the instance is set it is reused, and the context argument is ignored.
     */
    public static IWXAPI getWXApi(Context context) {
        if (mWechatApi == null) {
            init(context);
        }
        return mWechatApi;
    }

    /**
     * 分享微信小程序
     *
     * @param context
     * @param shareInfoModel
     */
    public static boolean shareWeixinMiniProgram(Context context, ShareInfoModel shareInfoModel) {
        String title = shareInfoModel.getTitle();
        String description = shareInfoModel.getDescription();
        String url = shareInfoModel.getUrl();
        String smallPath = shareInfoModel.getSmallPath();
        Bitmap bigBitmap = shareInfoModel.getBigBitmap();
        String smallId = shareInfoModel.getSmallId();
        WXMediaMessage msg = new WXMediaMessage();

        WXMiniProgramObject miniPro = new WXMiniProgramObject();
        // An empty or null url falls back to a fixed page address, so the mini-program object
        // always has a webpage url.
        miniPro.webpageUrl = TextUtils.isEmpty(url) ? "http://www.galvevio.com.cn" : url; // 兼容低版本的网页链接
        miniPro.userName = smallId; // 小程序原始id
        miniPro.path = smallPath;   //小程序页面路径
        msg.mediaObject = miniPro;
        msg.title = title; // 小程序消息title
        msg.description = description; // 小程序消息desc

        // Picks the thumbnail with a 128 KB check in which length / 1024 rounds down, so 131071
        // bytes counts as 127 and passes. Example: bigBitmap encodes to 200000 bytes (195) and
        // thumbData is 50000 bytes (48), so thumbData replaces the encoding. If thumbData is null
        // or also 128 or more, the large encoding is kept. With no bigBitmap, thumbData is used
        // only if it is under 128, and otherwise no thumbnail is set.
        if (bigBitmap != null) {
            msg.thumbData = WeChat.bmpToByteArray(bigBitmap, false);
            if (msg.thumbData.length / 1024 >= 128 && shareInfoModel.getThumbData() != null && shareInfoModel.getThumbData().length / 1024 < 128) {
                msg.thumbData = shareInfoModel.getThumbData();
            }
        } else {
            if (shareInfoModel.getThumbData() != null && shareInfoModel.getThumbData().length / 1024 < 128) {
                msg.thumbData = shareInfoModel.getThumbData();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Mini programs are always sent to a chat session, never to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return LcsShareUtil.getWXApi(context).sendReq(req);
    }


    /**
     * 分享微信消息
     *
     * @param context
     * @param shareInfoModel
     * @param isSharedTimeline 是否分享到朋友圈   true：朋友圈  false：微信好友
     * @return
     */
    public static boolean shareWeixinWebPage(Context context, ShareInfoModel shareInfoModel, boolean isSharedTimeline) {
        String title = shareInfoModel.getTitle();
        String description = shareInfoModel.getDescription();
        String url = shareInfoModel.getUrl();
        Bitmap thumbBitmap = shareInfoModel.getThumbBitmap();
        WeChat weChat = WeChat.getInstance(context, getWeChatShareAppKey());
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // The url is rewritten by the WeChat helper before it goes into the page object.
        wxWebpageObject.webpageUrl = weChat.appendSinaNewsWM(url);
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;
        // true sends the message to the timeline, false to a single chat.
        req.scene = isSharedTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The thumbnail is attached after the request is built, and it still takes effect because
        // req.message refers to this same message object. With no thumbBitmap the message is sent
        // without a thumbnail.
        if (thumbBitmap != null) {
            wxMediaMessage.thumbData = WeChat.getInstance(context, getWeChatShareAppKey()).getThumbBitmapByteArray(thumbBitmap);
        }
        return LcsShareUtil.getWXApi(context).sendReq(req);
    }

    /**
     * 分享微信Bitmap
     *
     * @param context
     * @param shareInfoModel
     * @return
     */
    public static boolean shareWeixinBitmap(Context context, ShareInfoModel shareInfoModel, boolean isSharedTimeline) {

        Bitmap bigBitmap = shareInfoModel.getBigBitmap();
        // The full bitmap is the image payload and is also turned into the thumbnail below; a null
        // bigBitmap skips only the thumbnail.
        WXImageObject wxImageObject = new WXImageObject(bigBitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxImageObject);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = wxMediaMessage;
        req.scene = isSharedTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (bigBitmap != null) {
            wxMediaMessage.thumbData = WeChat.getInstance(context, getWeChatShareAppKey()).getThumbBitmapByteArray(bigBitmap);
        }
        return LcsShareUtil.getWXApi(context).sendReq(req);
    }

    /**
     * 分享图文
     *
     * @param context
     * @param shareInfoModel
     * @return
     */
    public static boolean shareWeiboWebPage(Activity context, ShareInfoModel shareInfoModel) {
        // Returns false with a toast when Weibo is not installed. A true result only means the
        // callback activity was started, not that the share finished.
        if (!WbUtils.isWeiboInstall(context)) {
            ToastUtil.showToast(context, "请安装微博后重试");
            return false;
        }
        // Bitmaps are handed over through static fields of WeiboCallBackActivity and cleared on
        // the model, so the parcelled model in the Intent carries no bitmap data. After this call
        // the caller's model holds null bitmaps.
        WeiboCallBackActivity.bigBitmap = shareInfoModel.getBigBitmap();
        WeiboCallBackActivity.thumbBitmap = shareInfoModel.getThumbBitmap();
        shareInfoModel.setBigBitmap(null);
        shareInfoModel.setThumbBitmap(null);
        Bundle bundle = new Bundle();
        // shareType 1 marks this text-and-link share; shareWeiboBitmap sends 2 for an image share.
        bundle.putInt("shareType", 1);
        bundle.putParcelable("shareModel", shareInfoModel);
        Intent intent = new Intent(context, WeiboCallBackActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }

    /**
     * 分享微博图片
     *
     * @param context
     * @param shareInfoModel
     * @return
     */
    public static boolean shareWeiboBitmap(Activity context, ShareInfoModel shareInfoModel) {
        if (!WbUtils.isWeiboInstall(context)) {
            ToastUtil.showToast(context, "请安装微博后重试");
            return false;
        }
        // Uses the same bitmap hand-over as shareWeiboWebPage; only the shareType value differs.
        WeiboCallBackActivity.bigBitmap = shareInfoModel.getBigBitmap();
        WeiboCallBackActivity.thumbBitmap = shareInfoModel.getThumbBitmap();
        shareInfoModel.setBigBitmap(null);
        shareInfoModel.setThumbBitmap(null);
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", 2);
        bundle.putParcelable("shareModel", shareInfoModel);
        Intent intent = new Intent(context, WeiboCallBackActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }

    /**
     * Maps the target-app code to a WeChat app id. Unknown codes fall back to the main id, so a
     * target of 5 gives WECHAT_APP_ID_LCS.
     */
    private static String getWeChatShareAppKey() {
        int targetApp = LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp();
        switch (targetApp) {
            case APP_LCS:
                return WECHAT_APP_ID_LCS;
            case APP_LCS_ADMIN:
                return WECHAT_APP_ID_ADMIN;
            case APP_LCS_VIP:
                return WECHAT_APP_ID_VIP_LCS;
            default:
                return WECHAT_APP_ID_LCS;
        }
    }

    /**
     * Uses the same mapping for Weibo keys, with the same fallback to WEIBO_APP_KEY.
     */
    private static String getWeiboShareAppKey() {
        int targetApp = LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp();
        switch (targetApp) {
            case APP_LCS:
                return WEIBO_APP_KEY;
            case APP_LCS_ADMIN:
                return WEIBO_APP_KEY_ADMIN;
            case APP_LCS_VIP:
                return WEIBO_APP_KEY_VIP;
            default:
                return WEIBO_APP_KEY;
        }
    }

    /**
     * Builds the request transaction id as the prefix followed by the current time in
     * milliseconds, or the bare millisecond value for a null prefix. Two calls with the same
     * prefix in the same millisecond get the same id.
     */
    private static String buildTransaction(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix
                + System.currentTimeMillis();
    }

    /**
     * 分享
     *
     * @param context
     * @param tShareModel ShareModel(分享单页) 或者     ShareTurnNewPageModel(分享跳转新页面)
     */
    @Deprecated
    public static void share(Context context, Object tShareModel, String pageName) {
        // The three checks are independent ifs, not else-if. A ShareModel takes exactly one of the
        // last two branches, depending on whether pageName is null.
        if (tShareModel instanceof ShareTurnNewPageModel) {
            ShareTurnNewPageModel shareModel = (ShareTurnNewPageModel) tShareModel;
            shareModel.pageName = pageName;
            ShareNewPageActivity.startNewPageShareActivity(context, shareModel);
        }

        // A page name sets hasHideViewAboveDialog to true and is stored on the model. Without one,
        // the flag is set to false and the model's pageName is left unchanged.
        if (tShareModel instanceof ShareModel && pageName != null) {
            ShareModel shareModel = (ShareModel) tShareModel;
            shareModel.hasHideViewAboveDialog = true;
            shareModel.pageName = pageName;
            ShareActivity.startShareActivity(context, shareModel);
        }

        if (tShareModel instanceof ShareModel && pageName == null) {
            ShareModel shareModel = (ShareModel) tShareModel;
            shareModel.hasHideViewAboveDialog = false;
            ShareActivity.startShareActivity(context, shareModel);
        }


    }

    /**
     * 分享
     *
     * @param context
     * @param tShareModel ShareModel(分享单页) 或者     ShareTurnNewPageModel(分享跳转新页面)
     */
    @Deprecated
    public static void share(Context context, Object tShareModel) {
        // Passes a null page name, which takes the ShareModel branch that sets
        // hasHideViewAboveDialog to false.
        share(context, tShareModel, null);
    }

    /**
     * Acts only for a ShareModel with a non-null page name and does nothing for anything else. It
     * sets shareType 0, where shareWeixinCircle sets 1.
     */
    @Deprecated
    public static void shareWeixin(Context context, Object tShareModel, String pageName) {

        if (tShareModel instanceof ShareModel && pageName != null) {
            ShareModel shareModel = (ShareModel) tShareModel;
            shareModel.hasHideViewAboveDialog = true;
            shareModel.pageName = pageName;
            shareModel.shareType = 0;
            ShareActivity.startShareActivity(context, shareModel);
        }
    }

    @Deprecated
    public static void shareWeixinCircle(Context context, Object tShareModel, String pageName) {

        if (tShareModel instanceof ShareModel && pageName != null) {
            ShareModel shareModel = (ShareModel) tShareModel;
            shareModel.hasHideViewAboveDialog = true;
            shareModel.pageName = pageName;
            shareModel.shareType = 1;
            ShareActivity.startShareActivity(context, shareModel);
        }
    }

    @Deprecated
    public static void shareWeibo(Context context, Object tShareModel, String pageName) {
    }
}
