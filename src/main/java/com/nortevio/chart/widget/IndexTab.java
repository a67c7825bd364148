/*
 * A text tab that shows one chart indicator and restyles itself from the shared theme
 * configuration according to its selected state. Its indicator key and a setting flag come from
 * XML attributes at construction and can be replaced through the setters. On each draw pass the
 * text view draws first, then the tab applies the selected or normal text color and swaps in a
 * lazily built background drawable. Calling setSelected is therefore enough to restyle the tab.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;

public class IndexTab extends AppCompatTextView {
    /**
     * Indicator key read from the indexType attribute, and null when that attribute is absent. The
     * container reports it as the old and new key when the selection moves.
     */
    private String indexType;
    private Drawable background;
    private Drawable selectedBackground;

    /**
     * Defaults to true, matching the attribute default read in initAttrs, so a tab built in code
     * without attributes also allows settings.
     */
    private boolean enableSetting = true;

    public IndexTab(Context context) {
        super(context);
        init(null, 0);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public boolean isEnableSetting() {
        return enableSetting;
    }

    public void setEnableSetting(boolean enableSetting) {
        this.enableSetting = enableSetting;
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Resolves attributes against the IndexTab styleable, using the given default style
        // attribute and no default style resource.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.IndexTab, defStyle, 0);

        try {
            indexType = a.getString(R.styleable.IndexTab_indexType);
            // The attribute is optional, and the fallback of true keeps the field's initial value
            // when the attribute is left out.
            enableSetting = a.getBoolean(R.styleable.IndexTab_enableSetting, true);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Colors and background are applied after drawing on every pass, so a change in selection
        // or in the theme colors shows on the next redraw and not only at construction.
        switchTextColor();
        switchBackground();
    }

    private void switchBackground() {
        if (isSelected()) {
            if (selectedBackground == null) {
                // Built once and then reused. The shape reads the theme colors and the tab's
                // current right and bottom when it draws, not when it is created.
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.indexType.background);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                        paint.setColor(ThemeConfig.themeConfig.indexType.selected_background);
                    }
                });
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.indexType.background);
                        // Fills from the canvas origin to the tab's right and bottom values, read
                        // at the time the drawable draws.
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    private void switchTextColor() {
        if (isSelected()) {
            // Theme colors are read on each call, so the tab follows theme changes without
            // rebuilding.
            setTextColor(ThemeConfig.themeConfig.indexType.text_selected_color);
        } else {
            setTextColor(ThemeConfig.themeConfig.indexType.text_color);
        }

    }

}
