/*
 * Sends one share to Weibo through WbShareHandler. onCreate reads an int type and a Parcelable
 * ShareInfoModel from the intent, attaches the bitmaps left in the two static fields, builds a
 * WeiboMultiMessage with text, webpage or image content, and sends it. The result comes back
 * through onActivityResult into one of the three WbShareCallback methods. Each of these toasts and
 * finishes, and only success posts an EventBus event. Callers set the static bitmaps before
 * starting the activity; onDestroy clears them.
 */
package com.sina.licaishi.lcs_share.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.lcs_share.ShareInfoModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.sina.weibo.sdk.utils.WbUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WeiboCallBackActivity extends AppCompatActivity implements WbShareCallback {

    /**
     * Set by the launcher and copied into the model in onCreate. Both are reset to null in
     * onDestroy, so they last for one share.
     */
    public static Bitmap thumbBitmap;
    public static Bitmap bigBitmap;
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();


        // 0 means text, 1 webpage and 2 image; a missing extra defaults to text. Any other value
        // leaves the message empty, but it is still sent.
        int type = getIntent().getIntExtra("shareType", 0);
        ShareInfoModel shareInfoModel = getIntent().getParcelableExtra("shareModel");
        shareInfoModel.setThumbBitmap(thumbBitmap);
        shareInfoModel.setBigBitmap(bigBitmap);
        if (!WbUtils.isWeiboInstall(this)) {
            ToastUtil.showToast(this, "请安装微博后重试");
            finish();
        }

        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        if (type == 0) {
            multiMessage.textObject = getTextObj(shareInfoModel);
        } else if (type == 1) {
            multiMessage.mediaObject = getWebpageObj(shareInfoModel);
        } else if (type == 2) {
            multiMessage.imageObject = getImageObj(shareInfoModel);
        }
        shareHandler.shareMessage(multiMessage, true);
    }

    private TextObject getTextObj(ShareInfoModel shareModel) {
        TextObject textObject = new TextObject();
        // A non-empty Weibo title wins; otherwise the general title is used. For example, a
        // weiboTitle of "" and a title of "A" gives the text "A".
        if(TextUtils.isEmpty(shareModel.getWeiboTitle())){
            textObject.text = shareModel.getTitle();
        }else{
            textObject.text = shareModel.getWeiboTitle();
        }
        return textObject;
    }

    private ImageObject getImageObj(ShareInfoModel shareModel) {
        ImageObject imageObject = new ImageObject();
        // Uses the big bitmap, so image shares depend on bigBitmap being set before launch; only
        // webpage shares use the thumbnail.
        imageObject.setImageObject(shareModel.getBigBitmap());
        return imageObject;
    }

    private WebpageObject getWebpageObj(ShareInfoModel shareModel) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated for every webpage share.
        mediaObject.identify = Utility.generateGUID();
        if(TextUtils.isEmpty(shareModel.getWeiboTitle())){
            mediaObject.title = shareModel.getTitle();
        }else{
            mediaObject.title = shareModel.getWeiboTitle();
        }
        // Unlike the title, the description has no Weibo-specific override.
        mediaObject.description = shareModel.getDescription();
        mediaObject.setThumbImage(shareModel.getThumbBitmap());
        mediaObject.actionUrl = shareModel.getUrl();//设置点击跳转链接
        return mediaObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics so the next launch cannot reuse this share's images.
        bigBitmap = null;
        thumbBitmap = null;
    }

    //将分享结果交给微博SDK,回调shareCallback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.showToast(FrameworkApp.getInstance(), "分享成功！");
        // Posted only here, so a cancel or failure sends no event.
        EventBus.getDefault().post(new NetworkEvent(19088743, "ok"));
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast(FrameworkApp.getInstance(), "取消分享");
        finish();
    }

    @Override
    public void onWbShareFail() {
        // Like cancel, this only toasts and closes.
        ToastUtil.showToast(FrameworkApp.getInstance(), "分享失败");
        finish();
    }

}
