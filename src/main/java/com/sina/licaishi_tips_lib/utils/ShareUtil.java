/*
 * Builds share messages for WeChat and Weibo from a ShareModel and passes them to each platform's
 * SDK. Each public share call first stores its model in the static mShareModel, and the private
 * helpers read that field, so they work only after a share call has set it. init must run before
 * sendMultiMessage, because it creates the Weibo API object that call sends through. Admin users
 * get separate WeChat and Weibo app keys and a different default share icon.
 */
package com.sina.licaishi_tips_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi_library.share.sns.WeChat;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.protocol.RefreshListener;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

@NBSInstrumented
public class ShareUtil {
    /**
     * WeChat app ids picked by getWeChatShareAppKey: the admin id for admin users, this one for
     * everyone else.
     */
    public static final String LCS_WECHAT_APP_ID = "YOUR_LCS_WECHAT_APP_ID";

    public static final String ADMIN_WECHAT_APP_ID = "YOUR_ADMIN_WECHAT_APP_ID";

    /**
     * Model of the most recent share call; being static, each later call replaces it for all
     * helpers.
     */
    private static ShareModel mShareModel;

    private static RefreshListener mRefreshListener;

    private static DialogInterface.OnDismissListener mDismissListener;

    /**
     * Created and registered by init and null until then.
     */
    private static IWeiboShareAPI mWeiboShareAPI = null;

    public static void init(Context context){
        // The key is chosen from the admin state at init time; since the API object is static,
        // that choice stays until init runs again.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,getWeiboShareAppKey(ModuleProtocolUtils.isAdminUser(context)));//微博
        mWeiboShareAPI.registerApp();
    }

    public static void shareByWechat(final Context shareContext, final Boolean shareToTimeLine, Bitmap mBm, ShareModel mShareModel0) {
        mShareModel = mShareModel0;

        String title = mShareModel.mShare_title;
        String webURL = mShareModel.mShare_url;    //网页分享
        String content = mShareModel.mShare_summary;
        // Starts as the caller's bitmap and is replaced by the model's share bitmap when one
        // exists; it only ever becomes the thumbnail data.
        Bitmap thumb = mBm;

        WeChat mWeChat = WeChat.getInstance(shareContext,getWeChatShareAppKey(ModuleProtocolUtils.isAdminUser(shareContext)));
        WXMediaMessage msg = new WXMediaMessage();

        // With no share bitmap a web page card is sent; otherwise the bitmap itself is sent as an
        // image object.
        if (null == mShareModel.mShareBitmap) {
            WXWebpageObject webpage = new WXWebpageObject();
            if (!TextUtils.isEmpty(webURL)) {
                webpage.webpageUrl = webURL;
            } else {
                // An empty or null URL falls back to a fixed address so the card always carries a
                // link.
                webpage.webpageUrl = "http://www.default.example";
            }
            String url = webpage.webpageUrl;
            // The chosen URL is passed through appendSinaNewsWM and the result is stored back on
            // the page object.
            url = mWeChat.appendSinaNewsWM(url);
            webpage.webpageUrl = url;
            msg.mediaObject = webpage;

            // With a summary, the timeline title becomes title and summary joined by a newline
            // with the title as description, while a chat uses title and summary separately.
            if (!TextUtils.isEmpty(content)) {//带有摘要内容
                msg.title = (shareToTimeLine) ? String.format("%s\n%s", title, content) : title;
                msg.description = (shareToTimeLine) ? title : content;
            } else {//没有摘要内容
                // Without a summary, a chat card gets a fixed label as title and the real title as
                // description; a timeline card uses the title for both.
                msg.title = (shareToTimeLine) ? title : "\u5206\u4eab";
                msg.description = title;
            }

        } else {
            thumb = mShareModel.mShareBitmap;
            WXImageObject imgObj = new WXImageObject(thumb);
            msg.mediaObject = imgObj;
        }

        // A missing thumbnail falls back to the icon from getShareAppIcon, converted with
        // bmpToByteArray; a given bitmap goes through getThumbBitmapByteArray instead.
        if (thumb == null) {
            thumb = NBSBitmapFactoryInstrumentation.decodeResource(shareContext.getResources(), getShareAppIcon(shareContext));
            msg.thumbData = WeChat.bmpToByteArray(thumb, true);
        } else {
            msg.thumbData = WeChat.getInstance(shareContext,getWeChatShareAppKey(ModuleProtocolUtils.isAdminUser(shareContext))).getThumbBitmapByteArray(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the millisecond clock, for image messages as
        // well as web pages.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true sends to the timeline, false to a single chat.
        req.scene = shareToTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        mWeChat.sendReq(req);
    }

    /**
     * Assembles a Weibo message: text is the summary, the web page part comes from getWebpageObj,
     * and the image part is added whenever the model has a share bitmap, regardless of the two
     * flags.
     */
    public static void sendMultiMessage(Context context, boolean hasText, boolean hasWebpage, ShareModel mShareModel0) {
        mShareModel = mShareModel0;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }

        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj(context);
        }
        if (mShareModel.mShareBitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(mShareModel.mShareBitmap);
            weiboMessage.imageObject = imageObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;


        // 3. 发送请求消息到微博，唤起微博分享界面
        if (context instanceof Activity) {
            boolean res = mWeiboShareAPI.sendRequest((Activity) context, request);
            // A false result from sendRequest shows a fixed failure toast.
            if (!res) {
                ToastUtil.show(context, "\u5206\u4eab\u5931\u8d25");
            }
        }
    }


    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mShareModel.mShare_summary;
        return textObject;
    }

    private static WebpageObject getWebpageObj(Context context) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareModel.mShare_title;
        // A null or empty Weibo description becomes an empty string.
        mediaObject.description = TextUtils.isEmpty(mShareModel.mShare_weibo_description) ? "" : mShareModel.mShare_weibo_description;

        // The Weibo thumbnail is always the app icon, never the share bitmap.
        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), getShareAppIcon(context));
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = mShareModel.mShare_url;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    private static int getShareAppIcon(Context context) {
        // An id of 0 means the model set no icon: admin users then get the admin share icon and
        // others the WeChat share icon; any other id is used as given.
        return mShareModel.mAppIconResId== 0 ? (ModuleProtocolUtils.isAdminUser(context)?R.drawable.lcs_library_share_icon_admin :R.drawable.icon_wechat_share): mShareModel.mAppIconResId;
    }

    private static String buildTransaction(final String type) {
        // A null type yields only the millisecond clock; otherwise the type is prefixed, so
        // buildTransaction("webpage") gives "webpage" followed by the clock value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private static String getWeChatShareAppKey(boolean isAdminUser) {
        return isAdminUser ? ADMIN_WECHAT_APP_ID: LCS_WECHAT_APP_ID;
    }


    private static String getWeiboShareAppKey(boolean isAdminUser) {
        // Weibo keys follow the same admin split as the WeChat ids.
        return isAdminUser ? "YOUR_ADMIN_WEIBO_APP_KEY" : "YOUR_WEIBO_APP_KEY";
    }

    /**
     * Replaces any earlier listener, since one static field holds a single listener for the whole
     * class.
     */
    public static void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }
}
