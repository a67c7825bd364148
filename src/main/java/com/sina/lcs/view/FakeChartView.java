/*
 * Draws a marker at the point set by setBaseLocation: a solid blue dot of SignalCircleRadius, a
 * second circle whose radius and alpha come from the breathe animation callback, and white text
 * centered on the point. Nothing is drawn until both coordinates are non-negative and the text is
 * not empty.
 */
package com.sina.lcs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.sina.lcs.stock_chart.renderer.KlineCandleStickRender;

/**
 * 在指定位置绘制带呼吸动画的圆点和文字的视图
 */
public class FakeChartView extends View {

    private String text;
    private int[] baseLocation = new int[]{-1, -1};
    private int circleColor = Color.parseColor("#2D83E0");
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int alpha;

    /**
     * The callback stores the animated radius and alpha, then invalidates only a square reaching
     * twice SignalCircleRadius around the point, or the whole view when no point is set.
     */
    private BreatheView.BreatheAnim breatheAnim = new BreatheView.BreatheAnim(KlineCandleStickRender.SignalCircleRadius,
            KlineCandleStickRender.SignalCircleRadius * 2,
            255,
            (radius, alpha) -> {
                this.radius = radius;
                this.alpha = alpha;
                if (baseLocation != null && baseLocation[0] >= 0 && baseLocation[1] >= 0) {
                    invalidate(baseLocation[0] - KlineCandleStickRender.SignalCircleRadius * 2,
                            baseLocation[1] - KlineCandleStickRender.SignalCircleRadius * 2,
                            baseLocation[0] + KlineCandleStickRender.SignalCircleRadius * 2,
                            baseLocation[1] + KlineCandleStickRender.SignalCircleRadius * 2);
                } else {
                    invalidate();
                }
            });

    public FakeChartView(Context context) {
        this(context, null);
    }

    public FakeChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Neither setter invalidates; the new point or text shows at the next redraw, such as one the
     * animation callback triggers.
     */
    public void setBaseLocation(int x, int y) {
        baseLocation[0] = x;
        baseLocation[1] = y;
    }

    public BreatheView.BreatheAnim getBreatheAnim() {
        return breatheAnim;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (baseLocation != null && baseLocation[0] >= 0 && baseLocation[1] >= 0
                && !TextUtils.isEmpty(this.text)) {
            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circleColor);
            canvas.drawCircle(baseLocation[0], baseLocation[1], KlineCandleStickRender.SignalCircleRadius, mPaint);

            // 绘制呼吸圆
            mPaint.setAlpha(alpha);
            canvas.drawCircle(baseLocation[0], baseLocation[1], radius, mPaint);

            // 设置文字
            mPaint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

            // Offset from the point to the baseline that centers the text vertically: ascent -9
            // and descent 3 give 12 / 2 - 3 = 3, so the text spans 6 px above and below the point.
            float baseline = ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent;

            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置填充
            mPaint.setColor(Color.WHITE);// 设置颜色
            mPaint.setTextSize(textSize);// 设置尺寸
            // x is moved left by half the measured text width to center it horizontally.
            canvas.drawText(text, baseLocation[0] - mPaint.measureText(text) / 2, baseLocation[1] + baseline, mPaint);
        }
    }


}
