/*
 * A vertical tab for one chart line type, made of a hidden 15 dp icon slot above a bold 18 sp
 * label that fills the remaining height. The line type key and the label text come from XML
 * attributes, which are read before the child views are built because the label is set from them.
 * On every draw pass the tab swaps between a plain theme-colored background and a selected
 * background with a 4 dp accent strip, and recolors the label. Calling setSelected alone restyles
 * it.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;

import java.lang.ref.WeakReference;

public class LineTypeTab extends LinearLayout {

    /**
     * The key returned by getLineType, and null when the lineType attribute is absent.
     */
    private  String lineType;
    /**
     * Label text from the lineTypeShow attribute, which initView copies into the text view.
     */
    private  String LineTypeShow;
    private  ImageView icon;
    private  Drawable background;
    private  Drawable selectedBackground;

    /**
     * Icon width, icon height and icon top margin in dp, plus the label size in sp. They are
     * converted when the views are built, so a change affects only tabs created afterwards.
     */
    private static int tjWidth = 15;

    private static int tjHeight = 15;

    private static int tjMarginTop = 4;

    private static int textSizeSp = 18;

    public LineTypeTab(Context context) {
        super(context);
        init(null, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attributes must be read first, because initView puts the label string into the text
        // view.
        initAttrs(attrs, defStyle);
        initView();
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTypeTab, defStyle, 0);

        try {
            lineType = a.getString(R.styleable.LineTypeTab_lineType);
            LineTypeShow = a.getString(R.styleable.LineTypeTab_lineTypeShow);
        } finally {
            a.recycle();
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutParams iconViewLayoutParams = new LayoutParams((int) ScreenUtils.dpToPx(getContext(), tjWidth), (int) ScreenUtils.dpToPx(getContext(), tjHeight));
        iconViewLayoutParams.setMargins(0, (int) ScreenUtils.dpToPx(getContext(), tjMarginTop), 0, 0);
        iconViewLayoutParams.gravity = Gravity.CENTER;

        icon = new ImageView(getContext());
        icon.setLayoutParams(iconViewLayoutParams);
        // GONE removes the icon from layout, so the label takes the full height while the icon is
        // hidden.
        icon.setVisibility(View.GONE);
        addView(icon);

        textView = new TextView(getContext());
        // Zero height with weight 1 makes the label fill whatever vertical space the icon leaves.
        LayoutParams textViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        textViewLayoutParams.weight = 1;
        textViewLayoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(textViewLayoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setText(LineTypeShow);
        // The single-argument setTextSize takes scaled pixels, so this is 18 sp.
        textView.setTextSize(textSizeSp);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textView);

    }

    TextView textView;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Applied after the children draw on every pass, so changes in selection and theme colors
        // show on the next redraw.
        switchBackground();
        switchTextColor();
    }

    private void switchTextColor() {
        if (isSelected()) {
            textView.setTextColor(ThemeConfig.themeConfig.lineType.selected_text_color);
        } else {
            textView.setTextColor(ThemeConfig.themeConfig.lineType.text_color);
        }
    }

    private void switchBackground() {
        if (isSelected()) {
            if (selectedBackground == null) {
                boolean isPortrait = isPortrait();
                // Built once, on the first selected draw, from the tab's bounds and orientation at
                // that moment. Later size or orientation changes keep that geometry, and the strip
                // is 4 dp thick.
                MyShape mshap = new MyShape(getLeft(), getTop(), getRight(), getBottom(), ScreenUtils.dpToPx(getContext(), 4));
                mshap.setBackgroundColor(ThemeConfig.themeConfig.lineType.background);
                mshap.setSelectBackgroundColor(ThemeConfig.themeConfig.lineType.selected_background);
                mshap.setIsPortrait(isPortrait);
                selectedBackground = new ShapeDrawable(mshap);
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.lineType.background);
                        // Reads the tab's right and bottom at each draw, unlike the selected
                        // shape, which stores its bounds.
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    /**
     * Draws the selected background in two steps: a full fill in the normal theme color, then an
     * accent strip of thickness selectOffset along the bottom edge in portrait or the right edge
     * otherwise. With right at 200, bottom at 120 and an 8 pixel offset, portrait fills y from 112
     * to 120 and landscape fills x from 192 to 200.
     */
    static class MyShape extends Shape {

        int backgroundColor;
        int selectBackgroundColor;
        boolean isPortrait;
        public void setBackgroundColor(int color) {
            backgroundColor = color;
        }

        public void setSelectBackgroundColor(int color) {
            selectBackgroundColor = color;
        }
        public void setIsPortrait(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }

        float left;
        float top;
        float right;
        float bottom;
        float selectOffset;

        public MyShape(float left, float top, float right, float bottom, float selectOffset) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.selectOffset = selectOffset;
        }
        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(ThemeConfig.themeConfig.lineType.background);
            // Only right and bottom set the extent, measured from the canvas origin.
            canvas.drawRect(0, 0, right, bottom, paint);
            paint.setColor(ThemeConfig.themeConfig.lineType.selected_background);
            if (isPortrait) {
                canvas.drawRect(0, bottom - selectOffset, right, bottom, paint);
            } else {
                canvas.drawRect(right - selectOffset, 0, right, bottom, paint);
            }

        }
    }

    protected boolean isPortrait() {
        int orientation = getResources().getConfiguration().orientation;
        // Compares the configuration orientation with the activity portrait constant. Any other
        // value counts as not portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;

    }

    public String getLineType() {
        return  lineType;
    }

    public void hideIcon() {
        icon.setVisibility(View.GONE);
    }
    private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<WeakReference<Drawable>>();


    private Drawable getIcon(int resId) {
        Drawable cache = null;
        if (drawableCache.get(resId) != null && drawableCache.get(resId).get() != null) {
            cache = drawableCache.get(resId).get();
        } else {
            cache = getResources().getDrawable(resId);
            drawableCache.put(resId, new WeakReference<Drawable>(cache));
        }

        return cache;
    }
}
