/*
 * Paints a single-colour copy of a heart image and shows it in this ImageView. setColor asks
 * createHeart for a tinted bitmap: the heart resource is decoded once and cached in a static
 * field, and each call draws it into a new bitmap through one static Canvas and Paint with a
 * colour filter. setDrawable instead shows a resource as it is, with no tint.
 */
package com.sina.licaishicircle.AlivcLiveRoom.heart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishicircle.R;

@SuppressLint("AppCompatCustomView")
@NBSInstrumented
public class HonorHeartView extends ImageView {

    /**
     * Decoded on the first createHeart call and then kept for every instance of the class, so
     * later instances reuse that first bitmap.
     */
    private static Bitmap sHeart;
    private int mHeartResId = R.drawable.heart;

    /**
     * Shared by every instance and reused on each createHeart call, so calls to createHeart must
     * not overlap on different threads.
     */
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas sCanvas = new Canvas();
    private static Bitmap sHeartBorder;

    public HonorHeartView(Context context) {
        super(context);
    }

    public HonorHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HonorHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorAndDrawables(int color, int heartResId, int heartBorderResId) {}

    public void setColor(int color) {
        Bitmap tmpBitmap = createHeart(color);
        BitmapDrawable d = new BitmapDrawable(getResources(), tmpBitmap);
        setImageDrawable(d);
    }

    public void setDrawable(int heartResId) {
        setImageResource(heartResId);
    }

    public Bitmap createHeart(int color) {

        if (sHeart == null) {
            sHeart = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), mHeartResId);
        }
        Bitmap heart = sHeart;

        final int width = heart.getWidth();
        final int height = heart.getHeight();

        // The new bitmap has the heart's exact size, so drawing at (0,0) fills it with no scaling.
        Bitmap tmpBitmap = createBitmapSafely(width, height);
        if (tmpBitmap == null) {
            return null;
        }

        Canvas c = sCanvas;
        c.setBitmap(tmpBitmap);

        Paint p = sPaint;
        // SRC_ATOP keeps the heart's alpha and takes the colour from the filter: a pixel at half
        // alpha comes out as the given colour at half alpha, and transparent pixels stay
        // transparent.
        p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        c.drawBitmap(heart, 0f, 0f, p);

        // Clears the filter and detaches the bitmap so the shared Paint and Canvas carry nothing
        // into the next call.
        p.setColorFilter(null);
        c.setBitmap(null);
        return tmpBitmap;
    }

    /**
     * Uses ARGB_4444 to halve memory against ARGB_8888; when allocation throws OutOfMemoryError it
     * returns null, and createHeart then returns null as well.
     */
    private static Bitmap createBitmapSafely(int width, int height) {

        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        }
        return null;
    }
}
