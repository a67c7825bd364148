/*
 * Sends a ShareModel to WeChat or Weibo, and opens a WeChat mini program. init stores the
 * application context in a static field. Each share method first returns quietly on a null context
 * or model. It then shows a toast and stops when the target app is not installed. Otherwise it
 * builds the platform's request from the model's bitmap, link, title and summary. The model
 * carries its own WeChat and Weibo app ids, so each call makes its API object from the model
 * rather than from shared state.
 */
package com.sina.licaishi.lcs_share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.licaishi.lcs_share.libs.WeChat;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a {@link ShareModel} to WeChat (a chat or the Moments) or to Weibo, and opens a WeChat
 * mini program. A model with a bitmap shares the picture, otherwise the link with its title and
 * summary.
 */
public class BaseShareUtil {

    /**
     * Set only by init; it holds the application context and not the context passed in.
     */
    private static Context sContext;

    public static void init(Context context) {
        // Taking the application context keeps this static field from holding an Activity alive
        // after it closes.
        sContext = context.getApplicationContext();
    }

    /**
     * To WeChat: the Moments when {@code isTimeline}, otherwise a chat. {@code thumb} (or the
     * model's app icon) is the link's small picture.
     */
    public static void shareByWechat(Context context, boolean isTimeline, Bitmap thumb, ShareModel model) {
        // A missing context or model sends nothing and shows no message.
        if (context == null || model == null) {
            return;
        }
        // The WeChat wrapper is looked up with the app id of this model, so models with different
        // ids go through different registrations.
        WeChat weChat = WeChat.getInstance(context, model.mWechat_app_id);
        // Without WeChat installed, the user sees a toast and no request is built.
        if (!weChat.isWXAppInstalled()) {
            ToastUtil.showMessage(context, "请安装微信后重试");
            return;
        }
        WXMediaMessage msg;
        // A bitmap wins over the link: when both are set, only the picture is shared and the
        // title, summary and URL are ignored.
        if (model.mShareBitmap != null) {
            msg = new WXMediaMessage(new WXImageObject(model.mShareBitmap));
            // The thumbnail of a picture share is made from the shared bitmap itself.
            msg.thumbData = weChat.getThumbBitmapByteArray(model.mShareBitmap);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = model.mShare_url;
            msg = new WXMediaMessage(webpage);
            msg.title = model.mShare_title;
            msg.description = model.mShare_summary;
            Bitmap icon = thumb;
            // A resource id of 0 means no icon. Then the link is sent without a thumbnail unless a
            // thumb was passed in.
            if (icon == null && model.mAppIconResId != 0) {
                icon = BitmapFactory.decodeResource(context.getResources(), model.mAppIconResId);
            }
            if (icon != null) {
                msg.thumbData = weChat.getThumbBitmapByteArray(icon);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" or "webpage" followed by the current time in milliseconds, so
        // requests sent in different milliseconds get different ids.
        req.transaction = (model.mShareBitmap != null ? "img" : "webpage") + System.currentTimeMillis();
        req.message = msg;
        // isTimeline true posts to the Moments; false posts to a chat.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        weChat.sendReq(req);
    }

    /** To Weibo: the summary as text, the bitmap as picture, and the link as a web page. */
    public static void sendMultiMessage(Context context, boolean hasText, boolean hasImage, ShareModel model) {
        if (context == null || model == null) {
            return;
        }
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, model.mWeibo_app_id);
        if (!api.isWeiboAppInstalled()) {
            ToastUtil.showMessage(context, "请安装微博后重试");
            return;
        }
        // The app is registered with Weibo on every call, before the request is sent.
        api.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (hasText) {
            TextObject text = new TextObject();
            text.text = model.mShare_summary;
            message.textObject = text;
        }
        // The picture is attached only when the caller asks for it and the model has a bitmap.
        // hasImage with no bitmap sends no picture.
        if (hasImage && model.mShareBitmap != null) {
            ImageObject image = new ImageObject();
            image.setImageObject(model.mShareBitmap);
            message.imageObject = image;
        }
        // An empty or null URL leaves out the web page part, so the message holds only the text
        // and/or the picture.
        if (!TextUtils.isEmpty(model.mShare_url)) {
            WebpageObject page = new WebpageObject();
            page.identify = Utility.generateGUID();
            page.title = model.mShare_title;
            // A missing Weibo description becomes "" so the page object never carries null.
            page.description = TextUtils.isEmpty(model.mShare_weibo_description) ? "" : model.mShare_weibo_description;
            page.actionUrl = model.mShare_url;
            page.defaultText = "";
            message.mediaObject = page;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // The request goes out only when the context is an Activity. For any other context the
        // message is built but never sent.
        if (context instanceof Activity) {
            api.sendRequest((Activity) context, request);
        }
    }

    /** Opens the mini program {@code miniProgramId} at {@code path} in WeChat. */
    public static void AwakeMiniProgram(Context context, String appId, String miniProgramId, String path) {
        // No install check is made here. The request is sent through a WeChat API made for appId,
        // and it always targets the release build of the mini program.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXAPIFactory.createWXAPI(context, appId).sendReq(req);
    }
}
