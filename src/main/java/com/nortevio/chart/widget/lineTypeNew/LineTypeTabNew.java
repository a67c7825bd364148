/*
 * A single tab view holding a line-type value, a display label and an original type read from XML
 * attributes; negative original types mark special tabs that open a popup. Construction reads the
 * attributes and then builds the children: a hidden icon and a fixed-width label for normal tabs,
 * or a hidden icon, a wrapping label and a drop arrow for special ones. Each dispatchDraw
 * reapplies background and text color from the selected state and ThemeConfig, so selection
 * changes made by the strip show up without extra calls. MyShape paints the selected state as a
 * white fill with a rounded underline capped in width.
 */
package com.nortevio.chart.widget.lineTypeNew;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;

import java.lang.ref.WeakReference;

public class LineTypeTabNew extends LinearLayout {

    /**
     * Both special values are negative, which is exactly what isSpecialType tests.
     */
    public static final int SPEC_TYPE_MINUTE = -1;
    public static final int SPEC_TYPE_MORE = -2;
    private static final int upIcon = R.drawable.more_up;
    private static final int specialIcon = R.drawable.popup_more_selector;
    /**
     * Base size of the drop arrow; initSpecial uses two thirds of it, so 15 gives 10 for each side
     * before dpToPx.
     */
    private static int tjWidth = 15;
    private static int tjHeight = 15;
    private static int tjMarginTop = 4;
    private static int textSizeSp = 15;
    private static int iconMarginRight = 3;
    private ImageView icon;
    private ImageView iconDrop;
    private TextView textView;

    private String lineType;
    private String lineTypeShow;

    /**
     * Zero marks a normal tab; negative values choose the special layout and popup behavior.
     */
    private int originalType = 0;

    private Drawable selectedBackground;
    private Drawable background;

    // Drawables weakly cached by resource id
    private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<>();

    public LineTypeTabNew(Context context) {
        super(context);
        init(null, 0);
    }

    public LineTypeTabNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LineTypeTabNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Attributes must be read first because initView picks the layout from originalType and sets
     * the label from lineTypeShow.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        initAttrs(attrs, defStyle);
        initView();
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        final TypedArray ta = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTypeTabNew, defStyle, 0);
        try {
            lineType = ta.getString(R.styleable.LineTypeTabNew_lineTypeNew);
            lineTypeShow = ta.getString(R.styleable.LineTypeTabNew_lineTypeShowNew);
            // A missing attribute leaves originalType at 0, a normal tab, while missing strings
            // leave lineType and lineTypeShow null.
            originalType = ta.getInteger(R.styleable.LineTypeTabNew_originalTypeNew, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            ta.recycle();
        }
    }

    private void initView() {
        if (!isSpecialType()) {
            setOrientation(HORIZONTAL);
            initNormal();
        } else {
            setOrientation(HORIZONTAL);
            initSpecial();
        }
    }

    /**
     * Special layout: icon, a wrap-content label and a drop arrow whose image toggles between the
     * selector drawable and the up arrow.
     */
    private void initSpecial() {
        // create icon view
        LayoutParams layoutParams = new LayoutParams((int) ScreenUtils.dpToPx(getContext(), LayoutParams.MATCH_PARENT),
                (int) ScreenUtils.dpToPx(getContext(), LayoutParams.WRAP_CONTENT), 0);
        layoutParams.setMargins(0, 0, (int) ScreenUtils.dpToPx(getContext(), iconMarginRight), 0);
        layoutParams.gravity = Gravity.CENTER;
        icon = new ImageView(getContext());
        icon.setLayoutParams(layoutParams);
        // Icon starts hidden; switchBackground anchors the underline at the icon only while it is
        // visible.
        icon.setVisibility(GONE);
        addView(icon);

        // create text view
        textView = new TextView(getContext());
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0);
        tvLayoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(tvLayoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(lineTypeShow);
        textView.setTextSize(textSizeSp);
        addView(textView);

        // create drop icon view

        LinearLayout.LayoutParams itemTJParams = new LinearLayout.LayoutParams(
                (int) ScreenUtils.dpToPx(getContext(), (float) (tjWidth * 2.0 / 3.0)),
                (int) ScreenUtils.dpToPx(getContext(), (float) (tjHeight * 2.0 / 3.0)));
        // The tjMarginTop value is applied as the left margin, spacing the arrow from the label.
        itemTJParams.setMargins((int) ScreenUtils.dpToPx(getContext(), tjMarginTop), 0, 0, 0);
        itemTJParams.gravity = Gravity.CENTER;
        iconDrop = new ImageView(getContext());
        iconDrop.setLayoutParams(itemTJParams);
        iconDrop.setVisibility(VISIBLE);
        // Arrow starts in its closed image; switchSpecialIcon flips it while the popup is open.
        iconDrop.setImageDrawable(getIcon(specialIcon));
        addView(iconDrop);
    }

    private void initNormal() {
        // create icon view
        LayoutParams layoutParams = new LayoutParams((int) ScreenUtils.dpToPx(getContext(), LayoutParams.WRAP_CONTENT),
                (int) ScreenUtils.dpToPx(getContext(), LayoutParams.WRAP_CONTENT), 0);
        layoutParams.setMargins(0, 0, (int) ScreenUtils.dpToPx(getContext(), iconMarginRight), 0);
        layoutParams.gravity = Gravity.CENTER;
        icon = new ImageView(getContext());
        icon.setLayoutParams(layoutParams);
        icon.setVisibility(GONE);
        addView(icon);

        // create text view
        textView = new TextView(getContext());
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams((int) ScreenUtils.dpToPx(getContext(), 30), LayoutParams.MATCH_PARENT);
        tvLayoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(tvLayoutParams);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setText(lineTypeShow);
        textView.setTextSize(textSizeSp);
        addView(textView);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, then background and text color are reapplied on every pass, so they
        // track isSelected without a separate selection hook.
        super.dispatchDraw(canvas);
        switchBackground();
        switchTextColor();
    }

    /**
     * Only special tabs create iconDrop, so the check keeps normal tabs from touching a null view;
     * true shows the up arrow while the popup is open.
     */
    public void switchSpecialIcon(boolean isShowUp) {
        if (isSpecialType()) {
            if (isShowUp) {
                iconDrop.setImageDrawable(getIcon(upIcon));
            } else {
                iconDrop.setImageDrawable(getIcon(specialIcon));
            }
        }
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
            boolean isPortraint = isPortrait();
            int startX ;
            MyShape myShape;

            // The underline starts at the icon when it is shown, otherwise at the label, and
            // always ends at the label's right edge.
            if (icon != null && icon.getVisibility() == VISIBLE) {
                startX = icon.getLeft();
            } else {
                startX = textView.getLeft();
            }

            // A new shape is built on each selected draw so it uses the current child positions;
            // the 4dp value lifts the underline off the bottom edge.
            myShape = new MyShape(startX, getTop(), getRight(), getBottom(), ScreenUtils.dpToPx(getContext(), 4), textView.getRight(), getContext());
            myShape.setBackgroundColor(ThemeConfig.themeConfig.lineType.background);
            myShape.setSelectBackgroundColor(ThemeConfig.themeConfig.lineType.selected_background);
            myShape.setIsPortrait(isPortraint);
            selectedBackground = new ShapeDrawable(myShape);
            setBackgroundDrawable(selectedBackground);
        } else {
            // The unselected white background is built once and reused; its shape reads getRight
            // and getBottom each time it draws.
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(Color.WHITE);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String mLineType) {
        lineType = mLineType;
    }

    public void hideIcon() {
        if (icon != null) {
            icon.setVisibility(GONE);
        }
    }

    /**
     * A missing or cleared weak reference triggers a reload from resources, so one instance is
     * reused only while something else still holds it.
     */
    private Drawable getIcon(int resourceId) {
        Drawable drawable;
        if (drawableCache.get(resourceId) == null || drawableCache.get(resourceId).get() == null) {
            drawable = getResources().getDrawable(resourceId);
            drawableCache.put(resourceId, new WeakReference<>(drawable));
        } else {
            drawable = drawableCache.get(resourceId).get();
        }

        return drawable;
    }

    /**
     * textView exists in both layouts, so this works on any tab; the label stays until resetText
     * or another call replaces it.
     */
    public void setLineTypeShowText(String lineTypeShowText) {
        lineTypeShow = lineTypeShowText;
        textView.setText(lineTypeShow);
    }

    public String getLineTypeShow() {
        return lineTypeShow;
    }

    public boolean isSpecialType(){
        return originalType < 0;
    }

    public int getOriginalType(){
        return originalType;
    }

    /**
     * Special tabs go back to their fixed default label when deselected; lineTypeShow itself is
     * left unchanged and normal tabs are untouched.
     */
    public void resetText() {
        if (originalType == SPEC_TYPE_MINUTE) {
            textView.setText("太极线");
        }else if(originalType == SPEC_TYPE_MORE){
            textView.setText("更多");
        }
    }


    /**
     * Shape for the selected state: fills white from the origin to right and bottom, then draws a
     * 3dp tall bar raised selectOffset above bottom, spanning left to borderRight but centered and
     * at most 25dp wide.
     */
    static class MyShape extends Shape {
        float left;
        float top;
        float right;
        float bottom;
        float selectOffset;
        float borderRight;
        Context context;
        int backgroundColor;
        int selectBackgroundColor;
        boolean isPortrait;

        public MyShape(float left, float top, float right, float bottom, float offset, float borderRight, Context context) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.selectOffset = offset;
            this.borderRight = borderRight;
            this.context = context;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setSelectBackgroundColor(int selectBackgroundColor) {
            this.selectBackgroundColor = selectBackgroundColor;
        }

        public void setIsPortrait(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        public void draw(Canvas canvas, Paint paint) {

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, right, bottom, paint);
            paint.setColor(ThemeConfig.themeConfig.lineType.selected_background);
            // Half of 3dp with integer truncation, used to round the bar's ends; if dpToPx gives 6
            // for 3, gap is 3.
            int gap = (int) ScreenUtils.dpToPx(context, 3) / 2;
            // 指示条最宽 25dp，居中
            int offset = 0;
            // Example: left 10, borderRight 100 and 25dp as 50 px give offset (90 - 50) / 2 = 20,
            // so the bar runs from 30 to 80, 50 px wide; a span of 50 px or less keeps offset 0
            // and the full width.
            if (borderRight - left > ScreenUtils.dpToPx(context, 25)) {
                offset = (int) ((borderRight - left - ScreenUtils.dpToPx(context, 25)) / 2);
            }
            float leftA = left + offset;
            float rightA = borderRight - offset;
            // The bar's top sits 3dp above its bottom edge, which itself sits selectOffset above
            // the shape's bottom.
            float topA = bottom - (int) ScreenUtils.dpToPx(context, 3) - selectOffset;
            float bottomA = bottom - selectOffset;
            Path path = new Path();
            // Top and bottom edges are straight lines inset by gap, and each end is closed by a
            // cubic curve that bulges out by gap to round it.
            path.moveTo(leftA + gap, topA);
            path.lineTo(rightA - gap, topA);
            path.cubicTo(rightA - gap, topA, rightA, topA + gap, rightA - gap, bottomA);
            path.lineTo(leftA + gap, bottomA);
            path.cubicTo(leftA + gap, bottomA, leftA, topA + gap, leftA + gap, topA);
            canvas.drawPath(path, paint);
        }
    }

}
