package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that marks the selected tab with a short line of fixed size centred under it (by
 * default 20 by 3 dp, rounded, in the selected text colour, or a given drawable) instead of the
 * full-width indicator.
 */
public class IndicatorLineTabLayout extends TabLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    @Nullable
    private Drawable indicatorDrawable;
    private float indicatorWidth;
    private float indicatorHeight;

    public IndicatorLineTabLayout(Context context) {
        this(context, null);
    }

    public IndicatorLineTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    public IndicatorLineTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        indicatorWidth = dp(20);
        indicatorHeight = dp(3);
    }

    /** Hides TabLayout's own indicator, leaving only the short line. */
    public void hideNativeIndicator() {
        setSelectedTabIndicatorHeight(0);
    }

    /**
     * Sets the line: drawn with the drawable when one is given, otherwise in the selected text
     * colour; width and height in dp.
     */
    public void reinitIndicator(@Nullable Drawable drawable, float widthDp, int heightDp) {
        indicatorDrawable = drawable;
        indicatorWidth = dp(widthDp);
        indicatorHeight = dp(heightDp);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Tab tab = getTabAt(getSelectedTabPosition());
        if (tab == null) {
            return;
        }
        View tabView = tab.view;
        float centre = tabView.getLeft() + tabView.getWidth() / 2f;
        float bottom = getHeight();
        line.set(centre - indicatorWidth / 2f, bottom - indicatorHeight, centre + indicatorWidth / 2f, bottom);
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds((int) line.left, (int) line.top, (int) line.right, (int) line.bottom);
            indicatorDrawable.draw(canvas);
        } else {
            ColorStateList colors = getTabTextColors();
            paint.setColor(colors == null ? 0xFFFF484A
                    : colors.getColorForState(new int[]{android.R.attr.state_selected}, colors.getDefaultColor()));
            canvas.drawRoundRect(line, indicatorHeight / 2f, indicatorHeight / 2f, paint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
