/*
 * Draws a centred row of rounded bars for a pager, one bar per page, with the selected bar longer
 * and in the focus colour. Sizes, gap, colours and bar count come from styled attributes with dp
 * defaults. select() picks the bar and redraws. Drawing happens in both onDraw and dispatchDraw,
 * and dispatchDraw falls back to square corners below API 21.
 */
package com.sina.licaishi.havealook.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sina.licaishi.R;

public class  PagerIndicator extends View{
    private int selectedIndex = 0;
    /**
     * ARGB colours used when no attribute is given; the constructor passes them as the defaults.
     */
    private int focusColor = 0xFFFF0000;
    /**
     * Bar lengths in pixels along the row; every bar fills the full view height.
     */
    private int focusL;
    private int defaultColor = 0xFF888888;
    private int defaultL;
    private int indicatorNumber;
    /**
     * Gap in pixels placed after each bar.
     */
    private int margin;
    private Paint mPaint;
    public PagerIndicator(Context context) {
        this(context,null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are converted from dp to whole pixels, e.g. 8dp at density 2.0 is 16px.
        int defaultSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8f,getResources().getDisplayMetrics());
        int focusSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15f,getResources().getDisplayMetrics());
        int marginSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2f,getResources().getDisplayMetrics());
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
        // attribute indices within R.styleable.PagerIndicator
        defaultL=(int)typedArray.getDimension(1,defaultSize);
        focusL=(int)typedArray.getDimension(2,focusSize);
        margin=(int)typedArray.getDimension(0,marginSize);
        focusColor=typedArray.getColor(3,focusColor);
        defaultColor=typedArray.getColor(4,defaultColor);
        // Defaults to one bar when the attribute is absent.
        indicatorNumber=typedArray.getInt(5,1);
        // Released once all values are read; the array must not be used after this.
        typedArray.recycle();
    }

    public void select(int position) {
        // Wraps the position into range, e.g. 7 with 5 bars selects index 2. With 0 bars the
        // modulo throws ArithmeticException.
        selectedIndex = position % indicatorNumber;
        invalidate();
    }

    /**
     * These setters only store the value and do not invalidate, so the change shows on the next
     * redraw, such as after select().
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setDefaultL(int defaultL) {
        this.defaultL = defaultL;
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
    }

    public void setFocusL(int focusL) {
        this.focusL = focusL;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setIndicatorNumber(int indicatorNumber) {
        this.indicatorNumber = indicatorNumber;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        int height=getHeight();
        int width=getWidth();
        // Centres the row, counting one focused bar and only the gaps between bars. For example,
        // width 200 with 4 bars, default 8, focus 15 and gap 2 gives (200-24-15-6)/2 = 77.
        int startX=(width-(indicatorNumber-1)*defaultL-focusL-(indicatorNumber-1)*margin)/2;
        for(int index=0;index<indicatorNumber;index++){
            if(selectedIndex==index){
                mPaint.setColor(focusColor);
                // The corner radius is a fixed 10 px in both directions and is not scaled by
                // density.
                canvas.drawRoundRect(startX,0,startX+focusL,height,10,10,mPaint);
                startX=startX+focusL+margin;
            }else{
                mPaint.setColor(defaultColor);
                canvas.drawRoundRect(startX,0,startX+defaultL,height,10,10,mPaint);
                startX=startX+defaultL+margin;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * View.draw calls this after onDraw, so the same bars are painted again on top.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int height=getHeight();
        int width=getWidth();
        int startX=(width-(indicatorNumber-1)*defaultL-focusL-(indicatorNumber-1)*margin)/2;
        // drawRoundRect with float bounds needs API 21, so older devices get plain rectangles.
        if(Build.VERSION.SDK_INT>=21){
            for(int index=0;index<indicatorNumber;index++){
                if(selectedIndex==index){
                    mPaint.setColor(focusColor);
                    canvas.drawRoundRect(startX,0,startX+focusL,height,10,10,mPaint);
                    startX=startX+focusL+margin;
                }else{
                    mPaint.setColor(defaultColor);
                    canvas.drawRoundRect(startX,0,startX+defaultL,height,10,10,mPaint);
                    startX=startX+defaultL+margin;
                }
            }
        }else{
            for(int index=0;index<indicatorNumber;index++){
                if(selectedIndex==index){
                    mPaint.setColor(focusColor);
                    canvas.drawRect(startX,0,startX+focusL,height,mPaint);
                    startX=startX+focusL+margin;
                }else{
                    mPaint.setColor(defaultColor);
                    canvas.drawRect(startX,0,startX+defaultL,height,mPaint);
                    startX=startX+defaultL+margin;
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
