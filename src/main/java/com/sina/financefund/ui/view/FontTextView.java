/*
 * Draws the trimmed text one character at a time, spaced evenly across the view's full width.
 * onDraw does not call super, so TextView's own text rendering is replaced by this layout.
 */
package com.sina.financefund.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐字等宽绘制文本
 */
public class FontTextView extends TextView {

    /**
     * Copies text size and colour only once, in the constructors, so later setTextSize or
     * setTextColor calls do not change what onDraw paints.
     */
    private Paint mPaint;

    public FontTextView(Context context) {
        super(context);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTypeface(Typeface.DEFAULT);
        // With CENTER alignment, each x passed to drawText is the horizontal centre of that glyph.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        Rect rect = new Rect();
        String string = getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            mPaint.getTextBounds(string, 0, string.length(), rect);
            // Each character gets an equal slot; for example, a width of 300 with 5 characters
            // gives a step of 60.
            float step = width * 1.0f / (string.trim().length() * 1.0f);
            // Only the first character's bounds are kept, and half its width becomes the first
            // centre; with a 20-pixel glyph the centres fall at 10, 70, 130, 190 and 250.
            mPaint.getTextBounds(string, 0, 1,
                    rect);
            float x = 0 + (rect.width()/2);
            for (int i = 0; i < string.trim().length(); i++) {
                // The first glyph's bounds height is used as the baseline, which places the text
                // near the top of the view.
                canvas.drawText(String.valueOf(string.charAt(i)), x,
                        rect.height(), mPaint);
                x += step;
            }
        }
    }
}
