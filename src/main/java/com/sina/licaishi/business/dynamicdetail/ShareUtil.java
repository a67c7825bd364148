/*
 * Builds and sends share requests to WeChat and Weibo from a ShareModel, choosing app ids, app
 * keys and the fallback thumbnail icon by whether ModuleProtocolUtils reports an admin user. init
 * must run before sendMultiMessage, because only init creates and registers the Weibo API object
 * that sendMultiMessage uses. Both public share methods first store their model in the static
 * mShareModel, which the private helpers then read. The class state is all static, so it is shared
 * by every caller, and the latest call replaces the stored model.
 */
package com.sina.licaishi.business.dynamicdetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi_library.share.sns.WeChat;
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
    public static final String ADMIN_WECHAT_APP_ID = "WECHAT_ADMIN_APP_ID_PLACEHOLDER";
    public static final String LCS_WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    /**
     * Stays null until init runs; sendMultiMessage calls sendRequest on it without a check.
     */
    private static IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Model of the latest share call; getTextObj, getWebpageObj and getShareAppIcon read it
     * instead of taking it as a parameter.
     */
    private static ShareModel mShareModel;

    private static RefreshListener mRefreshListener;
    private static DialogInterface.OnDismissListener mDismissListener;

    /**
     * 初始化微博分享接口并注册应用。
     * @param context
     */
    public static void init(Context context) {
        // The Weibo app key is chosen per user type, so init must run again if the admin state can
        // change.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
                getWeiboShareAppKey(ModuleProtocolUtils.isAdminUser(context)));
        mWeiboShareAPI.registerApp();
    }

    /**
     * Sends one WeChat request; isCircle true targets the timeline and false a chat session, and
     * the bitmap argument only feeds the thumbnail when the model carries no bitmap of its own.
     */
    public static void shareByWechat(Context context, Boolean isCircle, Bitmap bitmap, ShareModel shareModel) {
        ShareUtil.mShareModel = shareModel;
        String shareTitle = mShareModel.mShare_title;
        String shareUrl = mShareModel.mShare_url;
        String shareSummary = mShareModel.mShare_summary;
        WeChat wechat = WeChat.getInstance(context, getWeChatShareAppKey(ModuleProtocolUtils.isAdminUser(context)));
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        // With no model bitmap a web page is shared; otherwise the model bitmap is shared as an
        // image and no title or description is set.
        if (mShareModel.mShareBitmap == null) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            if (!TextUtils.isEmpty(shareUrl)) {
                wxWebpageObject.webpageUrl = shareUrl;
            } else {
                // An empty or null share URL falls back to this fixed address, so the web page
                // object always gets a URL.
                wxWebpageObject.webpageUrl = "http://www.portal.example";
            }
            wxWebpageObject.webpageUrl = wechat.appendSinaNewsWM(wxWebpageObject.webpageUrl);
            wxMediaMessage.mediaObject = wxWebpageObject;
            if (!TextUtils.isEmpty(shareSummary)) {
                // With title "T" and summary "S", the timeline gets title "T\nS" and description
                // "T", while a session gets title "T" and description "S".
                wxMediaMessage.title = isCircle ? String.format("%s\n%s", shareTitle, shareSummary) : shareTitle;
                wxMediaMessage.description = !isCircle ? shareSummary : shareTitle;
            } else {
                // Without a summary, a session shows the fixed title "分享" over description "T",
                // and the timeline uses "T" for both.
                wxMediaMessage.title = !isCircle ? "分享" : shareTitle;
                wxMediaMessage.description = shareTitle;
            }
        } else {
            // Replacing the parameter here makes the thumbnail below come from the shared image
            // itself.
            bitmap = mShareModel.mShareBitmap;
            WXImageObject imageObject = new WXImageObject(bitmap);
            wxMediaMessage.mediaObject = imageObject;
        }
        // With no bitmap at all, the thumbnail is the icon chosen by getShareAppIcon, decoded from
        // resources.
        if (bitmap == null) {
            wxMediaMessage.thumbData =
                    WeChat.bmpToByteArray(
                            NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), getShareAppIcon(context)), true
                    );
        } else {
            wxMediaMessage.thumbData = WeChat.getInstance(context, getWeChatShareAppKey(ModuleProtocolUtils.isAdminUser(context)))
                    .getThumbBitmapByteArray(bitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives a transaction such as "webpage" followed by the current milliseconds, even when an
        // image is shared.
        req.transaction = buildTransaction("webpage");
        req.message = wxMediaMessage;
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wechat.sendReq(req);
    }
    /**
     * 发送多媒体消息到微博，唤起微博分享界面。
     */
    public static void sendMultiMessage(Context context, boolean hasText, boolean hasWebpage, ShareModel shareModel) {
        // Stored before getTextObj and getWebpageObj run, since both read the static model.
        ShareUtil.mShareModel = shareModel;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }

        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj(context);
        }

        // The image is attached whenever the model has a bitmap, whatever hasText and hasWebpage
        // say.
        if (shareModel.mShareBitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareModel.mShareBitmap);
            weiboMessage.imageObject = imageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is just the current time in milliseconds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // A context that is not an Activity sends nothing and shows no message.
        if (context instanceof Activity) {
            boolean isAvailbility = mWeiboShareAPI.sendRequest((Activity)context,request);
            if (!isAvailbility) {
                ToastUtil.showMessage(context,"分享失败");
            }
        }
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mShareModel.mShare_summary;
        return textObject;
    }


    /**
     * 如果需要分享网页，可以使用{@link WebpageObject}。
     */
    private static WebpageObject getWebpageObj(Context context) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareModel.mShare_title;
        // An empty or null Weibo description becomes "", so the field is never null.
        mediaObject.description = TextUtils.isEmpty(mShareModel.mShare_weibo_description) ? "" : mShareModel.mShare_weibo_description;

        // 设置缩略图。
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), getShareAppIcon(context));
        // The Weibo thumbnail is always the app icon, never the shared bitmap.
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = mShareModel.mShare_url;
        mediaObject.defaultText = "";
        return mediaObject;
    }


    private static int getShareAppIcon(Context context) {
        // A nonzero icon id in the model overrides the per-user default.
        if (mShareModel.mAppIconResId != 0) {
            return mShareModel.mAppIconResId;
        }

        int iconResId;
        if (ModuleProtocolUtils.isAdminUser(context)) {
            iconResId = R.drawable.lcs_library_share_icon_admin;
        } else {
            iconResId = R.drawable.icon_wechat_share;
        }
        return iconResId;
    }

    /**
     * 构造一个唯一标志
     *
     * @param type 分享的类型, 图片类型、文字类型、网页类型、音乐类型、视频类型
     */
    private static String buildTransaction(final String type) {
        // A null type yields only the milliseconds; otherwise the type is prefixed, e.g. "webpage"
        // plus the time.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static String getWeChatShareAppKey(boolean isAdmin) {
        if (!isAdmin) {
            return LCS_WECHAT_APP_ID;
        }
        return ADMIN_WECHAT_APP_ID;
    }

    private static String getWeiboShareAppKey(boolean isAdmin) {
        if (!isAdmin) {
            return "WEIBO_APP_KEY_PLACEHOLDER";
        }
        return "WEIBO_ADMIN_APP_KEY_PLACEHOLDER";
    }

    /**
     * Kept in a static field, so the last caller's listener replaces any earlier one.
     */
    public static void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }
}
