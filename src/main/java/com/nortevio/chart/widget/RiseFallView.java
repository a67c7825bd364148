/*
 * Draws a bar split into three colored segments, sized by the rise, flat and fall counts, each
 * with an optional label under it. setData stores the three ColorItem values and requests a
 * redraw. onDraw derives each segment's width from the view width and hands each span to drawItem,
 * which paints it with the shared Paint and TextPaint. A zero total draws one gray placeholder
 * segment instead.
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

import com.annimon.stream.Stream;
import com.nortevio.chart.widget.data.ColorItem;
import com.github.mikephil.charting.utils.Utils;

/**
 * 涨跌柱
 */
public class RiseFallView extends View {

    /**
     * 画笔
     */
    private Paint pPaint; //颜色
    /**
     * Reused for every segment rectangle, so drawing allocates no Rect per segment.
     */
    private Rect pRect;
    private TextPaint pTextPaint; //文字样式

    /**
     * 绘制参数
     */
    private float lineHight = Utils.convertDpToPixel(5f); //线块高
    private float textPadding = Utils.convertDpToPixel(10f); //文字左右空间
    /**
     * Held in dp; onDraw converts it to pixels on every draw, so a value from setTextSize shows on
     * the next redraw.
     */
    private float textSize = 12f; //文字大小
    private Typeface mTypeface;//字体

    private ColorItem rize; //上涨数据
    private ColorItem fall;//下跌数据
    private ColorItem equal; //平盘数据

    public RiseFallView(Context context) {
        super(context);
        init(context);
    }
    public RiseFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public RiseFallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The font is loaded from the app assets, so the named file must be present there.
     */
    private void init(Context context) {
        pPaint = new Paint();
        pRect = new Rect();
        pTextPaint = new TextPaint();
        mTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        pTextPaint.setTypeface(mTypeface); //设置文字样式
    }

    /**
     * 设置数据
     */
    public void setData(ColorItem rize, ColorItem fall, ColorItem equal) {
        this.rize = rize;
        this.fall = fall;
        this.equal = equal;
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If any of the three items is null, no bar is drawn; setData must supply all three.
        if (rize != null && fall != null && equal != null) {
            pTextPaint.setTextSize(Utils.convertDpToPixel(textSize));
            pTextPaint.setColor(Color.BLACK);
            pTextPaint.setAntiAlias(true);
            pPaint.setTextSize(Utils.convertDpToPixel(textSize));
            // Sums the three counts; with three elements the reduce result is always present, so
            // get() cannot fail.
            float totalNumer = Stream.of(rize, fall, equal)
                    .map(it -> it.getNumber())
                    .reduce((x, y) -> {
                        return x + y;
                    })
                    .get();

            //当涨跌平和为0，直接画一条
            if (totalNumer == 0f) {
                drawZero(canvas);
                super.onDraw(canvas);
                return;
            }

            // Each width is a share of the view width. Example: width 300, rise 2, equal 3, fall 1
            // give a total of 6 and widths 100, 150 and 50, laid end to end in rise, flat, fall
            // order.
            float riseWidth = getWidth() * rize.getNumber() / totalNumer;
            float equalWidth = getWidth() * equal.getNumber() / totalNumer;
            float fallWidth = getWidth() * fall.getNumber() / totalNumer;

            //布局
            //涨
            drawItem(canvas, rize, 0, 0 + riseWidth);
            //平盘
            drawItem(canvas, equal, 0 + riseWidth, 0 + riseWidth + equalWidth);
            //跌
            drawItem(canvas, fall, 0 + riseWidth + equalWidth, 0 + riseWidth + equalWidth + fallWidth);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 画全部为零的时候
     */
    private void drawZero(Canvas canvas) {
        // A count of 0 with LEFT gravity gives one full-width gray block with its message at the
        // left.
        ColorItem item = new ColorItem(0xffCCCCCC, 0, "暂无涨跌平数据", 0xff999999, Gravity.LEFT);
        drawItem(canvas, item, 0, getWidth());
    }

    /**
     * 画一块内容
     */
    private void drawItem(Canvas canvas, ColorItem item, float xStart, float xEnd) {
        //设置颜色
        pTextPaint.setColor(item.getTextColor());
        pPaint.setColor(item.getColor());

        //画块
        pRect.set((int)xStart, 0, (int)(xEnd), (int) lineHight);
        // Coordinates are truncated to whole pixels, and the block fills the top lineHight pixels
        // of the span.
        canvas.drawRect(pRect, pPaint);

        //画文字
        int textY = (int) (lineHight + pTextPaint.getTextSize());
        // The text baseline sits one text size below the block. LEFT starts half the padding
        // inside xStart, and RIGHT measures the text to end half the padding before xEnd. Any
        // other gravity draws no label.
        if (item.getTextGravity() == Gravity.LEFT) {
            canvas.drawText(item.getText(), xStart + textPadding / 2, textY, pTextPaint);
        }

        if (item.getTextGravity() == Gravity.RIGHT) {
            float width = getTextLength(pTextPaint, item.getText());
            canvas.drawText(item.getText(), xEnd - width - (textPadding / 2), textY, pTextPaint);
        }
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Returns the height of the text's tight bounding box in pixels, unlike getTextLength, which
     * gives the advance width.
     */
    public static int calcTextHeight(Paint paint, String text) {
        Rect mBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBounds);
        return mBounds.height();
    }

    public static float getTextLength(Paint paint, String text) {
        return paint.measureText(text);
    }
}
