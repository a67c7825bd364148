package com.sina.licaishi.lcs_share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.widget.NestedScrollView;

import com.sina.licaishi.lcs_share.listener.ShareCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Pictures for share cards: a scroll view drawn whole, compressed for WeChat, and the card's link. */
public class BitmapUtil {

    /** The largest picture WeChat takes, in bytes. */
    public static final int MAX_BYTES = 512 * 1024;

    /** Draws the whole content of the scroll view, also the part scrolled out of sight, on white. */
    public static Bitmap getBitMap(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = Math.max(scrollView.getWidth(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** Lowers the JPEG quality step by step until the picture fits in {@link #MAX_BYTES}. */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * The link to print on a card. No link-shortening service is reachable from the app here, so
     * the link comes back as it is.
     */
    public static void generateShotUrl(Context context, String url, ShareCallback<String> callback) {
        if (callback != null) {
            callback.call(url);
        }
    }
}
