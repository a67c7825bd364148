/*
 * Wraps the WeChat open SDK in a lazily created, process-wide singleton. getInstance builds the
 * IWXAPI from the application context and registers the app id once. After that, handleRespIntent,
 * sendReq and the install checks all go through the shared static mIWXAPI. destory detaches and
 * clears both statics, so the next getInstance call rebuilds them. isWXAppInstalled,
 * isWXAppSupportAPI and sendReq use mIWXAPI without a null check, so they belong between
 * getInstance and destory. The thumbnail helpers scale a bitmap to a square and encode it as PNG
 * bytes.
 */
package com.sina.licaishi.lcs_share.libs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 微信辅助类
 */
@Deprecated
public class WeChat {
    /**
     * Edge length in pixels of the square thumbnail made by the one-argument
     * getThumbBitmapByteArray.
     */
    private static final int THUMB_SIZE = 90;
    private static volatile WeChat sInstance;
    /**
     * Static, so the constructor sets state shared by every caller, and destory can clear it
     * without an instance.
     */
    private static IWXAPI mIWXAPI;

    private WeChat(Context context, String appId) {
        mIWXAPI = WXAPIFactory.createWXAPI(context, appId);
        registerApp(appId);
    }

    /**
     * Double-checked locking on the volatile sInstance creates the object once. Later calls return
     * it and ignore their context and app id, so using a different id needs destory first. Only
     * the application context is passed down, not the caller's.
     */
    public static WeChat getInstance(Context context, final String wechat_app_id) {
        if (sInstance == null) {
            synchronized (WeChat.class) {
                if (sInstance == null) {
                    sInstance = new WeChat(context.getApplicationContext(), wechat_app_id);
                }
            }
        }
        return sInstance;
    }

    /**
     * Detaches before nulling. After this, getInstance must run again before any instance method
     * touches mIWXAPI.
     */
    public static void destory() {
        if (mIWXAPI != null) {
            mIWXAPI.detach();
            mIWXAPI = null;
        }
        if (sInstance != null) {
            sInstance = null;
        }
    }

    public byte[] getThumbBitmapByteArray(Bitmap bm) {
        return getThumbBitmapByteArray(bm, THUMB_SIZE, THUMB_SIZE, false);
    }

    //微信的ID需要注册给微信
    private void registerApp(final String appId) {
        mIWXAPI.registerApp(appId);
    }

    /**
     * Does nothing if either argument is null or if destory has already cleared mIWXAPI.
     */
    public void handleRespIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (intent != null && eventHandler != null && mIWXAPI != null) {
            mIWXAPI.handleIntent(intent, eventHandler);
        }
    }

    public boolean isWXAppInstalled() {
        return mIWXAPI.isWXAppInstalled();
    }

    public boolean isWXAppSupportAPI() {
        return mIWXAPI.isWXAppInstalled();
    }

    /**
     * 为链接添加新浪新闻的微信参数
     */
    public String appendSinaNewsWM(String url) {
        // Decoding only decides whether a '?' is present; the parameter is always appended to the
        // original url. For example, "a%3Fb" decodes to "a?b", so the result is "a%3Fb&wm=3200". A
        // null or empty url is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            try {
                String temp_url = URLDecoder.decode(url, "UTF-8");
                if (temp_url.contains("?")) {
                    url = url + "&wm=3200";
                } else {
                    url = url + "?wm=3200";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // malformed escapes: look for an existing query string in the raw form instead
                url = url + (url.contains("?") ? "&wm=3200" : "?wm=3200");
            }

        }
        return url;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        return mIWXAPI.sendReq(req);
    }

    /**
     * Scales to exactly width by height, ignoring aspect ratio. The source is recycled only when
     * needRecycle is set and scaling made a new bitmap. A new thumbnail is always recycled after
     * encoding. A null bitmap or a non-positive size returns null.
     */
    private byte[] getThumbBitmapByteArray(Bitmap bm, int width, int height, boolean needRecycle) {
        if (bm != null && width > 0 && height > 0) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, width, height, true);
            if (needRecycle && thumbBmp != bm) {
                bm.recycle();
            }
            return bmpToByteArray(thumbBmp, needRecycle || thumbBmp != bm);
        }
        return null;
    }

    /**
     * PNG is lossless, so the quality argument 100 is ignored. Recycling happens after compress,
     * when the bytes are already in the stream.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public IWXAPI getmIWXAPI() {
        return mIWXAPI;
    }

}
