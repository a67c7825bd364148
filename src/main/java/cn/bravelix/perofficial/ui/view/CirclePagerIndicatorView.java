/*
 * Draws a row of count ovals, with the one at selectedIndex in selectedColor and the rest in
 * normalColor. Its width comes from count, dot width and spacing, and its height comes only from
 * an exact height spec. The host calls init to set colours and sizes, setItemCount to set the
 * count (which also resets the selection to 0), and update when the page changes.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 作用：圆点指示器（自定义样式）
 */
public class CirclePagerIndicatorView extends View {
    private int normalColor = Color.parseColor("#4cffffff");
    private int selectedColor = Color.parseColor("#ffffff");
    private int padding = 10;//圆点间间距
    private int count;

    /**
     * The dot width, like padding, is in raw pixels.
     */
    private int mwidth = 7;//圆点宽度
    private int mHeight;//高度
    private int selectedIndex;//选中的位置
    private Paint mPaint;

    public CirclePagerIndicatorView(Context context) {
        this(context, null);
    }

    public CirclePagerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePagerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    // 初始化参数
    public final void init(int drawableId, int drawableId2, int padding, int mwidth) {
        // Despite the parameter names, these values are stored as colour ints and later passed to
        // setColor.
        this.normalColor = drawableId;
        this.selectedColor = drawableId2;
        this.padding = padding;
        this.mwidth = mwidth;
    }

    // 初始化参数
    public final void init(int drawableId, int drawableId2, int padding) {
        this.normalColor = drawableId;
        this.selectedColor = drawableId2;
        // This overload leaves the dot width at its current value.
        this.padding = padding;
    }

    // 设置总个数
    public final void setItemCount(int count) {
        this.count = count;
        selectedIndex = 0;
        // The measured width depends on count, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    // 更新当前位置
    public final void update(int current) {
        // The index is not checked against count; a value outside 0..count-1 draws every dot in
        // the normal colour.
        selectedIndex = current;
        invalidate();
    }

    // 根据圆点个数计算宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth;
        // 获取父容器给的高
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST or UNSPECIFIED, mHeight keeps its previous value, which is 0 on the first
        // measure, and that gives flat dots.
        if (specMode == MeasureSpec.EXACTLY) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (count > 0) {
            // For example, 5 dots 7 px wide with 10 px spacing give 35 + 40 = 75 px.
            mWidth = mwidth * count + padding * (count - 1);
        } else {
            mWidth = 0;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    // 绘制圆点
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 有效数据
        if (count > 0 && canvas != null) {
            for (int i = 0; i < count; i++) {
                int left = i * (mwidth + padding);
                //椭圆
                if (i == selectedIndex) {
                    mPaint.setColor(selectedColor);
                } else {
                    mPaint.setColor(normalColor);
                }
                // Each oval fills the full height, so the dot is a circle only when mHeight equals
                // mwidth.
                canvas.drawOval(new RectF(left, 0, left + mwidth, mHeight), mPaint);
            }
        }
    }
}
