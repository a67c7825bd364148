/*
 * Wraps the WeChat open SDK API in one lazily built, process-wide instance for sharing.
 * getInstance creates the IWXAPI and registers the app id; callers then check installation, send
 * requests and route response intents through it. destory detaches the API and clears both static
 * references, so the next getInstance builds them again. Helpers tag shared page URLs with a
 * wm=3200 parameter and turn bitmaps into 90x90 PNG thumbnail bytes.
 */
package com.sina.licaishi_library.share.sns;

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

public class WeChat {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile WeChat sInstance;
    private Context mContext;
    /**
     * Static and shared with destory, which detaches it; only the constructor sets it again.
     */
    private static IWXAPI mIWXAPI;
    private static final int THUMB_SIZE = 90;

    private WeChat(Context context, String wxAppId) {
        mContext = context;
        mIWXAPI = WXAPIFactory.createWXAPI(context, wxAppId);
        registerApp(wxAppId);
    }

    /**
     * The context and app id are used only on first creation; later calls return the existing
     * instance whatever arguments they pass.
     */
    public static WeChat getInstance(Context context, String wxAppId) {
        if (sInstance == null) {
            synchronized (WeChat.class) {
                if (sInstance == null) {
                    sInstance = new WeChat(context, wxAppId);
                }
            }
        }
        return sInstance;
    }

    public static void destory() {
        if (mIWXAPI != null) {
            mIWXAPI.detach();
            mIWXAPI = null;
        }
        if (sInstance != null) {
            sInstance = null;
        }
    }

    public byte[] getThumbBitmapByteArray(Bitmap bitmap) {
        return getThumbBitmapByteArray(bitmap, THUMB_SIZE, THUMB_SIZE,
                false);
    }

    public void registerApp(String wxAppId) {
        mIWXAPI.registerApp(wxAppId);
    }

    public void handleRespIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        if (intent != null && iwxapiEventHandler != null && mIWXAPI != null) {
            mIWXAPI.handleIntent(intent, iwxapiEventHandler);
        }
    }

    public boolean isWXAppInstalled() {
        return mIWXAPI.isWXAppInstalled();
    }

    public boolean isWXAppSupportAPI() {
        return mIWXAPI.isWXAppInstalled();
    }

    public String appendSinaNewsWM(String webpageUrl) {
        if (!TextUtils.isEmpty(webpageUrl)) {
            try {
                // the decoded form is only used to look for an existing query string
                if (URLDecoder.decode(webpageUrl, "UTF-8").contains("?")) {
                    webpageUrl += "&wm=3200";
                } else {
                    webpageUrl += "?wm=3200";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // malformed escapes: look for an existing query string in the raw form instead
                webpageUrl += webpageUrl.contains("?") ? "&wm=3200" : "?wm=3200";
            }
        }
        return webpageUrl;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        return mIWXAPI.sendReq(req);
    }

    /**
     * Scales to exactly width by hight, ignoring aspect ratio. A newly created scaled copy is
     * recycled after encoding, and the source is recycled only when recycle is true.
     */
    private static byte[] getThumbBitmapByteArray(Bitmap bitmap, int width, int hight, boolean recycle) {
        if (bitmap == null || width <= 0 || hight <= 0) {
            return null;
        }
        Bitmap thumpBitmap = Bitmap.createScaledBitmap(bitmap, width, hight,
                true);
        if (recycle && thumpBitmap != bitmap) {
            bitmap.recycle();
        }
        return bmpToByteArray(thumpBitmap, recycle || thumpBitmap != bitmap);
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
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
