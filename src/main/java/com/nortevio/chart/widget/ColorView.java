/*
 * Draws one horizontal bar split into colored segments, one per ColorItem from left to right, each
 * with its text at its left or right edge. A segment's width is its number as a fraction of the
 * view width, widened to fit its text plus padding. The last segment is stretched or cut to end at
 * the right edge. setData ignores null or empty lists and keeps the previous one, while initData
 * assigns directly and redraws.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.nortevio.chart.widget.data.ColorItem;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * 带颜色的表格
 */

public class ColorView extends View {

    private Paint pPaint;
    private TextPaint pTextPaint;
    private Rect pRect;
    private List<ColorItem> mList;

    /**
     * The padding is converted from dp once; textSize is in dp and converted on every onDraw, and
     * setTextSize does not invalidate, so a new size shows on the next redraw.
     */
    private float textPadding = Utils.convertDpToPixel(10f);
    private float textSize = 12;

    private Typeface mTf;

    public ColorView(Context context) {
        super(context);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        pPaint = new Paint();
        pRect = new Rect();
        pTextPaint = new TextPaint();
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        pTextPaint.setTypeface(mTf);
    }

    public void setData(List<ColorItem> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        mList = data;
        initData(mList);
    }

    public void initData(List<ColorItem> data) {
        mList = data;
        invalidate();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        pTextPaint.setTextSize(Utils.convertDpToPixel(textSize));
        pTextPaint.setColor(Color.BLACK);//设置文字颜色
        pTextPaint.setAntiAlias(true);
        pPaint.setTextSize(Utils.convertDpToPixel(textSize));
        if (mList != null && mList.size() > 0) {
            int width = getWidth();
            int height = getHeight();

            int left = 0;
            int right = 0;

            for(int i = 0; i < mList.size(); i++) {
                ColorItem item = mList.get(i);
                int textPWidth =  (int) getTextLength(pTextPaint, item.getText()) +  (int)textPadding;

                pPaint.setColor(item.getColor());
                left = right;
                // Example: view width 400 and number 0.25 give 100px; if the text plus padding
                // measures 130px, the segment is widened to 130.
                int itemWidth =  (int)(item.getNumber() * width);
                if (itemWidth < textPWidth) {
                    itemWidth = textPWidth;
                }
                right = left + itemWidth;
                // The last segment ends at the view width whatever its number, e.g. left 350 in a
                // 400px view gives right 400.
                if (i == mList.size() - 1) {
                    if (right != width) {
                        right = width;
                    }
                }
                pRect.set(left, 0, right, height + 0);
                canvas.drawRect(pRect, pPaint);
                pTextPaint.setColor(item.getTextColor());
                if (item.getTextGravity() == Gravity.LEFT) {
                    // The baseline is the text size plus half the spare height, e.g. height 40 and
                    // size 24 give 32; text is inset half the padding from the edge, and a gravity
                    // other than LEFT or RIGHT draws no text.
                    canvas.drawText(item.getText(), left + textPadding / 2, pTextPaint.getTextSize() + (height - pTextPaint.getTextSize()) / 2, pTextPaint);
                }
                if (item.getTextGravity() == Gravity.RIGHT) {
                    canvas.drawText(item.getText(), right - getTextLength(pTextPaint, item.getText()) - textPadding / 2, pTextPaint.getTextSize() + (height - pTextPaint.getTextSize()) / 2, pTextPaint);
                }
            }

            super.onDraw(canvas);
        }
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Returns the height of the string's tight bounds; onDraw does not use it.
     */
    public static int calcTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int textHeight = rect.height();
        return textHeight;
    }

    public static float getTextLength(Paint paint, String str) {
        float length = paint.measureText(str);
        return length;
    }
}
