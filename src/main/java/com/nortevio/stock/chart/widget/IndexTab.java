/*
 * A tab that carries one indicator type and draws its own selected or normal look. The type and a
 * setting flag come from XML attributes, and the underline width is fixed at 18dp. On each
 * dispatchDraw the tab picks its text colour and background from isSelected, building each
 * background drawable once and then reusing it; those drawables read the shared theme every time
 * they draw, so theme colours take effect on the next redraw.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.util.DensityUtils;
import com.nortevio.stock.chart.theme.ThemeConfig;

/**
 * 指标切换的Tab
 */

public class IndexTab extends TextView {

    //对应的指标类型
    private String indexType;
    /**
     * Built lazily on the first selected draw and cached; it draws a fill, a bottom border strip
     * and a centred underline.
     */
    private Drawable selectedBackground;
    //底线的宽度
    private float underlineWidth;
    /**
     * Built lazily on the first unselected draw and cached; it draws a fill and the bottom border
     * strip only.
     */
    private Drawable normalBackground;

    /**
     * Starts true and is replaced by the enableSetting attribute, default true, or by
     * setEnableSetting.
     */
    private boolean enableSetting = true;

    public IndexTab(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public void setEnableSetting(boolean enableSetting){
        this.enableSetting = enableSetting;
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        loadAttributes(attrs, defStyle);
        // Converted to pixels with this view's resources; this is the underline width used
        // whenever the tab is wider than it.
        underlineWidth = DensityUtils.dp2px(getResources(), 18);
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled in the finally block, so it is released even if reading an
        // attribute throws; a missing indexType attribute leaves the type null.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IndexTab, defStyle, 0);
        try {
            indexType = a.getString(R.styleable.IndexTab_indexType);
            enableSetting = a.getBoolean(R.styleable.IndexTab_enableSetting, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Text colour and background follow isSelected at draw time and are not pushed when the
        // selection changes.
        super.dispatchDraw(canvas);
        updateTextColor();
        updateBackground();
    }

    private void updateBackground() {
        if (isSelected()) {
            if (selectedBackground == null) {
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.defaultConfig.buttonStyle.selected_background);
                        canvas.drawRect(0, 0, getWidth(), getBottom(), paint);

                        paint.setColor(ThemeConfig.defaultConfig.buttonStyle.border_color);
                        // Bottom border strip, half the converted border width tall, drawn over
                        // the lower edge of the fill.
                        canvas.drawRect(0, getHeight() - DensityUtils.dp2px(getResources(), ThemeConfig.defaultConfig.buttonStyle.border_width) / 2, getWidth(), getHeight(), paint);

                        paint.setColor(ThemeConfig.defaultConfig.buttonStyle.selected_border_color);
                        // The underline's height is the selected border width converted to pixels,
                        // measured up from the bottom edge.
                        float top = getHeight() - DensityUtils.dp2px(getResources(), ThemeConfig.defaultConfig.buttonStyle.selected_border_width);
                        // The underline is centred when it fits: a 100px tab with a 54px underline
                        // gets left 23 and right 77, while a tab no wider than the underline gets
                        // a full-width line.
                        if (underlineWidth < getWidth()) {
                            float left = (getWidth() - underlineWidth) / 2;
                            canvas.drawRect(left, top, getWidth() - left, getHeight(), paint);
                        } else {
                            canvas.drawRect(0, top, getWidth(), getHeight(), paint);
                        }
                    }
                });
            }
            // Reuses the cached instance, so a new drawable is not allocated on every draw.
            setBackgroundDrawable(selectedBackground);
        } else {
            if (normalBackground == null) {
                normalBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.defaultConfig.buttonStyle.background);
                        canvas.drawRect(0, 0, getWidth(), getBottom(), paint);

                        paint.setColor(ThemeConfig.defaultConfig.buttonStyle.border_color);
                        canvas.drawRect(0, getHeight() - DensityUtils.dp2px(getResources(), ThemeConfig.defaultConfig.buttonStyle.border_width) / 2, getWidth(), getHeight(), paint);
                    }
                });
            }
            setBackgroundDrawable(normalBackground);
        }
    }

    private void updateTextColor() {
        if (isSelected()) {
            setTextColor(ThemeConfig.defaultConfig.buttonStyle.text_selected_color);
        } else {
            setTextColor(ThemeConfig.defaultConfig.buttonStyle.text_color);
        }
    }
}
