/*
 * Draws a candlestick chart over a white background. onMeasure divides the view width into a fixed
 * count of 50 slots, giving body width and gap, and scans the data to widen the price range.
 * onDraw then paints a tinted, dashed-red region over the first 30 slots and a dashed-grey region
 * over the rest. It adds an optional hint for locked or more modes, then each candle, then date
 * and high/low labels. setData seeds mLowValue and requests layout, and getValuePosition maps
 * prices into the height left above a text strip reserved at the bottom. A tap anywhere calls the
 * registered OnCandleClickListener.
 */
package com.nortevio.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.chart.R;
import com.jalroto.javabean.quote.CandleData;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class CandleView extends View {
    private static int COLOR_RED = Color.parseColor("");
    private static int COLOR_GREEN = Color.parseColor("");
    private static int COLOR_LABLE = Color.parseColor("");
    private static int TARGET_NUM = 20;
    private static int COLOR_STOKE_RED = Color.parseColor("");
    private static int COLOR_STOKE_GREY = Color.parseColor("");
    /**
     * Width of wick lines, also used as an inset for date labels and separator lines.
     */
    private static int SHADOW_WIDTH = 3;
    private static int STOKE_WIDTH = 2;
    private static float mBodySpace = 0.1f; // 蜡烛图主体间距比
    /**
     * DEFAULT and CURRENT draw no hint; LOCKED draws an icon plus text in the right region, and
     * MORE draws text only.
     */
    public static int MODE_DEFAULT = -1;
    public static int MODE_CURRENT = 0;
    public static int MODE_LOCKED = 1;
    public static int MODE_MORE = 2;
    private List<CandleData> mData;

    private float mBodyWidth = 0;
    private float mHeight;
    private float mWidth;
    private float mLowValue;
    private float mHiValue;
    private float mBetweenValue;
    private Paint mPathPaint;
    private Paint mShadowPaint;
    private Paint mSolidPaint;
    private Paint mStrokePaint;
    private Paint mHintPaint;
    private Paint mLabelPaint;

    private PathEffect mStrokePathEffect;
    private float mSpaceWidth;
    private float mTextHeight;
    private float mTextBottom;
    private float mTextBaseLine;
    private int mMode;
    /**
     * Static slot count the width is divided into, shared by all instances.
     */
    private static int candleNumber = 50;
    private OnCandleClickListener mOnCandleClickListener;


    public CandleView(Context context) {
        this(context, null);
    }

    public CandleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(List<CandleData> data, OnCandleClickListener onCandleClickListener) {
        setData(data, MODE_DEFAULT, onCandleClickListener);
    }

    /**
     * Null or empty data is stored without a relayout. Non-empty data seeds mLowValue from the
     * first candle's low, so the minimum scan in onMeasure starts from a real price, and requests
     * layout so the range is recomputed.
     */
    public void setData(List<CandleData> data, int mode, OnCandleClickListener onCandleClickListener) {
        mMode = mode;
        mOnCandleClickListener = onCandleClickListener;
        if ((data != null && !data.isEmpty())) {
            if (mMode != MODE_DEFAULT || data.size() <= 30) {
                data = data.subList(0, data.size());
            }
            mLowValue = (float) data.get(0).getLoPri();
            requestLayout();
        }
        mData = data;
    }

    /**
     * The label paint's font metrics give the text strip height and descent that onMeasure
     * reserves at the bottom.
     */
    private void init() {
        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStyle(Paint.Style.FILL);

        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setStrokeWidth(SHADOW_WIDTH);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(STOKE_WIDTH);

        mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSolidPaint.setStyle(Paint.Style.FILL);
        mSolidPaint.setColor(COLOR_STOKE_RED);
        // Alpha 25 of 255 gives the first region a faint fill.
        mSolidPaint.setAlpha(25);

        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHintPaint.setColor(COLOR_LABLE);
        mHintPaint.setTextSize(getResources().getDisplayMetrics().density * 14);

        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(getContext().getResources().getDisplayMetrics().density * 12);
        Paint.FontMetrics fontMetrics = mLabelPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mTextBottom = fontMetrics.bottom;
        // The listener is read at tap time, so a later setData can replace it.
        setOnClickListener(view -> {
            if (mOnCandleClickListener != null) {
                mOnCandleClickListener.onClick();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width division from running with zero slots.
        if(candleNumber > 0) {
            mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Date baseline sits at the bottom less the descent, and the candle area shrinks by
            // the full text height. For example, height 200 with text height 16 leaves mHeight
            // 184.
            mTextBaseLine = mHeight - mTextBottom;
            mHeight -= mTextHeight;

            // Width holds n bodies plus n-1 gaps of 0.1 body each. For example, 549 px / (50 + 49
            // × 0.1) = 549 / 54.9 gives 10 px bodies and 1 px gaps.
            mBodyWidth = mWidth / (candleNumber + (candleNumber - 1) * mBodySpace);

            mSpaceWidth = mBodyWidth * mBodySpace;
            // Widens mHiValue and mLowValue to cover every candle's high and low.
            if (mData != null) {
                for (CandleData data : mData) {
                    if (data.getHiPri() > mHiValue) {
                        mHiValue = (float) data.getHiPri();
                    }
                    if (data.getLoPri() < mLowValue) {
                        mLowValue = (float) data.getLoPri();
                    }
                }
            }
            // Price span used as the divisor in getValuePosition.
            mBetweenValue = mHiValue - mLowValue;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background goes first so strokes, candles and labels paint over it.
        super.onDraw(canvas);
        // 背景, 可用区域
        Path backgroundPath = drawBackground(canvas);
        // 路径, 可用区域
        if (backgroundPath != null){
            drawStoke(canvas, backgroundPath);
        }
        //提示文案
        drawHint(canvas);

        // Candles and labels are drawn only for two or more items.
        if (mData != null && mData.size() > 1) {
            for (int i = 0; i < mData.size(); i++) {
                drawCandle(i, canvas);
            }
            //标注
            drawLable(canvas);
        }
    }


    private void drawHint(Canvas canvas) {
        if (mMode != MODE_CURRENT && mMode != MODE_DEFAULT) {
            // Right edge of the first region, at the end of slot 29 plus 1 px (slot index 50 × 3 /
            // 5 - 1 = 29). The hint is centred between this edge and the view width.
            float pathRight = getPathLeft((candleNumber * 3 / 5) - 1) + mBodyWidth + 1;
            if (mMode == MODE_LOCKED) {
                Drawable icon = getResources().getDrawable(R.drawable.back_icon);
                float iconWidth = icon.getMinimumWidth();
                float iconHeight = icon.getMinimumHeight();
                Paint.FontMetrics fm = mHintPaint.getFontMetrics();
                float textHeight = fm.bottom - fm.top;
                // The icon is centred horizontally in the right region, and the icon-plus-text
                // block is centred vertically on the full view height.
                float imgLeft = (mWidth - pathRight - iconWidth) / 2 + pathRight;
                float imgTop = (getHeight() - iconHeight - textHeight) / 2;
                // Baseline sits just below the icon: fm.top is negative, so subtracting it adds
                // the ascent.
                canvas.drawText("", pathRight + (mWidth - pathRight - mHintPaint.measureText("")) / 2, iconHeight + imgTop - fm.top, mHintPaint);
                // The bitmap is decoded from the resource on every draw in locked mode.
                canvas.drawBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.back_icon), imgLeft,
                        imgTop, mHintPaint);
            } else {
                float top = getHeight() / 2;
                canvas.drawText("", pathRight + (mWidth - pathRight - mHintPaint.measureText("")) / 2, top, mHintPaint);
            }
        }
    }

    private void drawLable(Canvas canvas) {
        // Series of 2–29 items: first trading day at the left and "--" right-aligned to the end of
        // slot 29.
        if(mData != null && mData.size() < 30 && mData.size() > 1){
            // 标注-
            mLabelPaint.setColor(COLOR_LABLE);
            mLabelPaint.setTextSize(getContext().getResources().getDisplayMetrics().density * 12);
            CandleData firstData = mData.get(0);
            if (firstData != null && !TextUtils.isEmpty(firstData.getTradingDay())) {
                canvas.drawText(firstData.getTradingDay(), 0, mTextBaseLine, mLabelPaint);
            }
            canvas.drawText("--", getPathLeft(29) + mBodyWidth + 1 - mLabelPaint.measureText("--") - SHADOW_WIDTH, mTextBaseLine, mLabelPaint);
        }
        // Series of 29 or more: the trading day of index 29 is right-aligned to the end of slot
        // 29, inset by SHADOW_WIDTH.
        if (mData != null && mData.size() >= 29) {
            // 标注-
            mLabelPaint.setColor(COLOR_LABLE);
            mLabelPaint.setTextSize(getContext().getResources().getDisplayMetrics().density * 12);
            CandleData firstData = mData.get(0);
            if (firstData != null && !TextUtils.isEmpty(firstData.getTradingDay())) {
                canvas.drawText(firstData.getTradingDay(), 0, mTextBaseLine, mLabelPaint);
            }
            CandleData lastData = mData.get(29);
            if (lastData != null && !TextUtils.isEmpty(lastData.getTradingDay())) {
                float labeLeft = getPathLeft(29) + mBodyWidth + 1 - mLabelPaint.measureText(lastData.getTradingDay());
                canvas.drawText(lastData.getTradingDay(), labeLeft - SHADOW_WIDTH, mTextBaseLine, mLabelPaint);
            }
            // Beyond 30 items, vertical markers are drawn at the end of slot 29 and at the right
            // edge. A horizontal line runs across the middle of the text strip, broken 5 px either
            // side of the centred text.
            if (mData.size() > 30) {
                CandleData minLastData = mData.get(29);
                float left = getPathLeft(29) + mBodyWidth + 1 - mLabelPaint.measureText(minLastData.getTradingDay());
                //划线
                mLabelPaint.setColor(COLOR_STOKE_RED);
                float labelLeft = left + (mWidth - left) / 2;
                canvas.drawText("", labelLeft, mTextBaseLine, mLabelPaint);
                float lineY = mHeight + mTextHeight / 2;
                float left1 = getPathLeft(29) + mBodyWidth + 1;
                canvas.drawLine(left1, mHeight + SHADOW_WIDTH, left1, getHeight() - SHADOW_WIDTH, mLabelPaint);
                //右
                canvas.drawLine(mWidth - 1, mHeight + SHADOW_WIDTH, mWidth - 1, getHeight() - SHADOW_WIDTH, mLabelPaint);
                canvas.drawLine(left1, lineY, labelLeft - 5, lineY, mLabelPaint);
                canvas.drawLine(labelLeft + mLabelPaint.measureText("") + 5, lineY, mWidth, lineY, mLabelPaint);
            }
        }
        // High and low values are printed at a smaller size, top-left and just above the text
        // strip.
        if (mData != null && mData.size() > 1) {
            mLabelPaint.setColor(COLOR_LABLE);
            mLabelPaint.setTextSize(getContext().getResources().getDisplayMetrics().density * 11);
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            float top = -fm.top;
            canvas.drawText(mHiValue + "", 2, top, mLabelPaint);
            canvas.drawText(mLowValue + "", 2, mHeight - fm.bottom, mLabelPaint);
        }
    }

    /**
     * Clears to opaque white and fills the first 30 slots, inset 1 px, with the faint paint. It
     * returns the path so drawStoke can outline it.
     */
    private Path drawBackground(Canvas canvas) {
        canvas.drawColor(0XFFFFFFFF);
        float pathRight = getPathLeft((candleNumber * 3 / 5) - 1) + mBodyWidth + 1;
        float path1Top = 1;
        float path1Left = 1;
        float path1Right = pathRight;
        float path1Bottom = mHeight - 1;
        mStrokePaint.setColor(COLOR_STOKE_RED);
        Path path1 = new Path();
        path1.moveTo(path1Left, path1Top);
        path1.lineTo(path1Right, path1Top);
        path1.lineTo(path1Right, path1Bottom);
        path1.lineTo(path1Left, path1Bottom);
        path1.close();
        canvas.drawPath(path1, mSolidPaint);
        return path1;
    }

    private void drawStoke(Canvas canvas, Path path1) {
        float pathRight = getPathLeft((candleNumber * 3 / 5) - 1) + mBodyWidth + 1;
        // Dash pattern of 10 px on and 8 px off; the stroke paint keeps the effect for later
        // draws.
        mStrokePathEffect = new DashPathEffect(new float[]{10, 8}, 0);
        mStrokePaint.setPathEffect(mStrokePathEffect);
        canvas.drawPath(path1, mStrokePaint);
        //曲线2
        float path2Top = 1;
        float path2Left = pathRight;
        float path2Bottom = mHeight;
        float path2Right = mWidth - 1;
        // The right region is left open on its left side, so region 1's right edge serves as the
        // shared border.
        Path path2 = new Path();
        path2.moveTo(path2Left, path2Top);
        path2.lineTo(path2Right, path2Top);
        path2.lineTo(path2Right, path2Bottom);
        path2.lineTo(path2Left, path2Bottom);
        mStrokePathEffect = new DashPathEffect(new float[]{10, 8}, 0);
        mStrokePaint.setPathEffect(mStrokePathEffect);
        mStrokePaint.setColor(COLOR_STOKE_GREY);
        canvas.drawPath(path2, mStrokePaint);
    }

    private void drawCandle(int i, Canvas canvas) {
        // For i == mData.size(), mData.get throws.
        if (canvas != null && i >= 0 && mData != null && i <= mData.size()) {
            CandleData data = mData.get(i);
            if (data == null) {
                return;
            }
            //根据昨收盘与今开收盘画出红或绿
            int color;
            // Close below open is green and above is red. A flat candle falls back to comparing
            // open with the previous close; for example, open = close = 10 with previous close 9.5
            // gives red.
            if (data.getClPri() < data.getOpPri()) {
                color = COLOR_GREEN;
            } else if (data.getClPri() > data.getOpPri()) {
                color = COLOR_RED;
            } else if (data.getPreClPri() < data.getOpPri()) {
                color = COLOR_RED;
            } else {
                color = COLOR_GREEN;
            }
            mPathPaint.setColor(color);
            mShadowPaint.setColor(color);

            float pathLendt = getPathLeft(i);
            float pathRight = pathLendt + mBodyWidth;
            // The bottom edge uses the larger of open/close and the top the smaller, since higher
            // prices map to smaller y.
            float pathBottom = getValuePosition((float) (data.getOpPri() - data.getClPri() > 0 ? data.getOpPri() : data.getClPri()));
            float pathTop = getValuePosition((float) (data.getOpPri() - data.getClPri() > 0 ? data.getClPri() : data.getOpPri()));
            // A flat body would have zero height, so the edges are spread 1 px each way to still
            // show a 2 px bar.
            if (pathBottom == pathTop) {
                pathTop += 1;
                pathBottom = pathBottom - 1;
            }
            float hiprice = getValuePosition((float) data.getHiPri());
            float loPrice = getValuePosition((float) data.getLoPri());
            // The wick runs through the body centre from high to low.
            float center = (pathLendt + pathRight) / 2;
            //影线
            canvas.drawLine(center, hiprice, center, loPrice, mShadowPaint);
            //实体
            Path path = new Path();
            path.moveTo(pathLendt, pathBottom);
            path.lineTo(pathRight, pathBottom);
            path.lineTo(pathRight, pathTop);
            path.lineTo(pathLendt, pathTop);
            path.close();
            canvas.drawPath(path, mPathPaint);
        }
    }

    /**
     * Slot i starts at i × (body + gap); for example, slot 29 starts at 29 × 11 = 319 px.
     */
    private float getPathLeft(int i) {
        float left = i * (mBodyWidth + mSpaceWidth);
        return left;
    }

    /**
     * Linear map of price into 0..mHeight, with mLowValue at mHeight and mHiValue at 0. For
     * example, low 10, high 20 and mHeight 184 put price 15 at 92.
     */
    private float getValuePosition(float value) {
        return mHeight - mHeight * (value - mLowValue) / mBetweenValue;
    }

    /**
     * Called on a tap anywhere on the view.
     */
    public interface OnCandleClickListener {
        void onClick();
    }
}
