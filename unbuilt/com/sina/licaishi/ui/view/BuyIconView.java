/*
 * ImageView that also draws a fixed bitmap, tilted about a pivot, beneath its normal content, and
 * widens itself as a horizontal drag grows. onFinishInflate loads the bitmap and stores the view's
 * first measured width once layout runs. setNowX widens the view and eases the tilt for drags up
 * to 160px and drops the tilt to zero beyond that; reset restores both. The bitmap is loaded only
 * in onFinishInflate, so a view built in code with no inflation draws no bitmap.
 */
package com.sina.licaishi.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class BuyIconView extends ImageView{


    public BuyIconView(Context context) {

        super(context);
    }
    public BuyIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BuyIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @TargetApi(21)
    public BuyIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Starting tilt in degrees; a negative Canvas rotation turns counterclockwise.
     */
    private float default_rotate=-40;//默认旋转角度
    /**
     * Current tilt. setNowX raises it from the default by a quarter of the drag distance, and
     * reset puts it back to the default.
     */
    private float rotate=default_rotate;//长度与角度的转换
    /**
     * Holds the width measured after the first layout and stays 0 until then, so calling reset or
     * setNowX before layout computes widths from 0.
     */
    private int viewWidth=0;

    private Bitmap mbitmap;
    /**
     * The 52 by 68 dp box, converted to pixels, is used only to place the bitmap and its pivot.
     * drawBitmap still draws the bitmap at its decoded size.
     */
    private int width;
    private int height;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        BitmapFactory.Options options=new BitmapFactory.Options();
        width = dip2px(getContext(), 52);
        height = dip2px(getContext(), 68);
        options.outHeight=height;
        options.outWidth=width;
        mbitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.iv_buy_icon);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    // The listener removes itself on the first layout, so viewWidth keeps the
                    // starting width and is not overwritten when setNowX later changes the width.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                //获取到宽度
                viewWidth=getMeasuredWidth();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 52dp at density 2.75
        // gives 143.0 + 0.5, which truncates to 143.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mbitmap != null) {
            canvas.save();//保存原始的画布状态
            Paint mPaint=new Paint();
            int selfHeight= getMeasuredHeight();
            int selfWidth= getMeasuredWidth();
            // Centres a box of the given height vertically. Example: with height 187px in a
            // 200px-tall view, top = 100 - 93 = 7, and the pivot is at (71, 100).
            int top=selfHeight/2-height/2;
            // save and restore bracket the rotation, so super.onDraw below draws the ImageView's
            // own content untilted.
            canvas.rotate(rotate, width/2, top+height / 2); // 旋转图片
            //绘制后，画布转回原来的方向，给下一次旋转做准备
            canvas.drawBitmap(mbitmap, width/2, top, mPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    /**
     * 重置
     */
    public void reset() {
        rotate=default_rotate;
        // The layout parameters must be MarginLayoutParams; any other type causes a
        // ClassCastException here and in setNowX.
        ViewGroup.MarginLayoutParams mLayoutParams= (ViewGroup.MarginLayoutParams) getLayoutParams();
        mLayoutParams.width=viewWidth;
        setLayoutParams(mLayoutParams);
        invalidate();
    }

    /**
     * 设置x方向的值，y方向不敏感
     * @param x
     */
    public void setNowX(float x){
        // Only the magnitude of x counts. Example: x = -80 gives width viewWidth + 80 and tilt -40
        // + 20 = -20. At exactly 160 the tilt reaches 0. Past 160 only the tilt is set to 0, and
        // the width keeps its last value.
        if(Math.abs(x)>160){
            rotate=0;
            invalidate();
        }else{
            ViewGroup.MarginLayoutParams mLayoutParams= (ViewGroup.MarginLayoutParams) getLayoutParams();
            mLayoutParams.width=viewWidth+(int)Math.abs(x);
            setLayoutParams(mLayoutParams);
            rotate=default_rotate+Math.abs(x)/4;
            invalidate();
        }
    }



}
