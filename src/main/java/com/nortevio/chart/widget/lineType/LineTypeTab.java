/*
 * A horizontal tab that shows one chart line type and draws its own selected state. Its fields
 * come either from XML attributes or from a LineType passed in code. initView then builds one of
 * four child layouts: text with a small arrow when originalType is negative, a two-image badge for
 * the DK-1D name, a signal text for the daily name when both signal flags are true, or an icon
 * plus text otherwise. setSelected updates the text style or the DK image, then rebuilds the
 * background. A global layout listener also rebuilds the background whenever the size changes, so
 * the centred bar follows the width. Icon drawables are shared through a weak-reference cache
 * keyed by resource id.
 */
package com.nortevio.chart.widget.lineType;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortevio.base.util.DisplayUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.model.LineType;
import com.nortevio.tools.DimenUtils;

import java.lang.ref.WeakReference;

/**
 * 设置图表线条类型的 Tab
 */
public class LineTypeTab extends LinearLayout {


    /**
     * Minute counts taken from LineType.mm and LineType.mp, for callers to compare against
     * getOriginalType.
     */
    public static final int SPEC_TYPE_MINUTE = LineType.mm.minutesOfAdjacentData;

    public static final int SPEC_TYPE_MORE = LineType.mp.minutesOfAdjacentData;
    // 图标与文字之间的间距
    private static final int iconMarginRight = 3;
    private static final int dropMarginTop = 4;

    /**
     * Returned by getLineType. It comes from the LineType in the code constructor or from the
     * lineType attribute in XML.
     */
    private String lineTypeValue;
    /**
     * Picks the child layout in initView and the selection styling in setSelected. Only the code
     * constructor assigns it, and a null value is shown as empty text.
     */
    private String typeName;
    /**
     * Minute count of the line type; any negative value selects the initSpecial layout regardless
     * of the name.
     */
    private int originalType;
    private int iconRes;

    /**
     * Must be true, together with cansShowSingle, for the daily type to get the signal layout.
     */
    private boolean hasSignalData;

    private Context context;

    private AppCompatImageView icon;
    private AppCompatTextView textView;

    // 是否是Icon居左显示
    private boolean isIconLeft;

    /**
     * Unselected background, created once and then reused. Its shape reads getRight and getBottom
     * at draw time, so it does not need rebuilding after a resize.
     */
    private Drawable background;
    //弱引用缓存的图标
    private final SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<>();

    private boolean cansShowSingle;

    /**
     * Prevents a second layout listener from being registered when initView runs again through
     * setIconResAndIsLeft.
     */
    private boolean layoutListenerAdded;

    public LineTypeTab(Context context) {
        this(context, null);
    }

    public LineTypeTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because initView branches on originalType and uses
     * iconRes and isIconLeft.
     */
    public LineTypeTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs, defStyleAttr);
        initView();
    }

    /**
     * 代码中设置图表线条类型时,调用此构造函数
     */
    public LineTypeTab(Context context, LineType lineType, int iconRes, boolean isIconLeft, boolean cansShowSingle, boolean hasSignalData) {
        // This constructor builds children through initView. The XML constructors read attributes
        // and also build children, but they leave typeName unset.
        super(context);

        // Every field is assigned before initView, which reads originalType, typeName and both
        // signal flags to choose a layout.
        this.context = context;
        this.lineTypeValue = lineType.value;
        this.typeName = lineType.name;
        this.isIconLeft = isIconLeft;
        this.iconRes = iconRes;
        this.originalType = lineType.minutesOfAdjacentData;
        this.cansShowSingle = cansShowSingle;
        this.hasSignalData = hasSignalData;
        initView();
    }

    /**
     * 获取属性
     */
    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Missing attributes fall back to 0, false or null. recycle sits in finally so the
        // TypedArray is returned even when a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineTypeTab, defStyleAttr, 0);

        try {
            this.lineTypeValue = typedArray.getString(R.styleable.LineTypeTab_lineType);
            this.originalType = typedArray.getInteger(R.styleable.LineTypeTab_originalType, 0);
            this.iconRes = typedArray.getResourceId(R.styleable.LineTypeTab_iconRes, 0);
            this.isIconLeft = typedArray.getBoolean(R.styleable.LineTypeTab_isIconLeft, false);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }


    /**
     * Each init method starts with removeAllViews, so calling initView again replaces the children
     * instead of appending to them. For example, originalType -1 goes to initSpecial whatever the
     * name, while a name equal to getDK1DString with originalType 0 goes to initDk.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        if (originalType < 0) {
            initSpecial();
        } else if (TextUtils.equals(typeName, LineType.getDK1DString())) {
            initDk();
        } else if (TextUtils.equals(typeName, LineType.k1d.name) && cansShowSingle && hasSignalData) {
            initSignal();
        } else {
            initNormal();
        }
        if (!layoutListenerAdded) {
            layoutListenerAdded = true;
            // The listener remembers the last width and height it saw and rebuilds the background
            // only when either changes, because the selected bar is placed from getWidth and
            // getHeight.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                int width;
                int height;

                @Override
                public void onGlobalLayout() {
                    if (getWidth() != width || getHeight() != height) {
                        width = getWidth();
                        height = getHeight();
                        switchBackground();
                    }

                }
            });
        }
    }

    /**
     * Centres a 54x14 dp image and places a 21x14 dp image to its right, 2 dp lower, inside a
     * RelativeLayout that fills the tab. The centre image keeps id icon_tab_dk so setSelected can
     * find it and swap its drawable. textView and icon are not touched here.
     */
    private void initDk() {
        removeAllViews();

        RelativeLayout.LayoutParams layoutParam;
        layoutParam = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(context, 54), (int) DisplayUtils.dpToPx(context, 14));
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        AppCompatImageView dkView = new AppCompatImageView(context);
        dkView.setId(R.id.icon_tab_dk);
        dkView.setScaleType(ImageView.ScaleType.FIT_XY);
        dkView.setLayoutParams(layoutParam);
        dkView.setBackgroundDrawable(getIcon(R.drawable.ic_tab_dk_unselected));


        RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(context, 21), (int) DisplayUtils.dpToPx(context, 14));
        layoutParam1.addRule(RelativeLayout.RIGHT_OF, R.id.icon_tab_dk);
        layoutParam1.topMargin = (int) DisplayUtils.dpToPx(context, 2);
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParam1);
        imageView.setBackgroundDrawable(getIcon(R.drawable.ic_tab_dk_hot));


        RelativeLayout rlContent = new RelativeLayout(context);
        rlContent.addView(dkView);
        rlContent.addView(imageView);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rlContent, param);
    }

    /**
     * Shows a single centred line of text with id signal_d1k, holding the full typeName with no
     * characters removed. No icon view is created on this path.
     */
    public void initSignal() {
        removeAllViews();
        RelativeLayout.LayoutParams layout;
        layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView = new AppCompatTextView(context);
        textView.setId(R.id.signal_d1k);
        textView.setTextSize(ThemeConfig.themeConfig.lineType.unselect_text_size);
        textView.setTextColor(Color.parseColor("#8D8F97"));
        textView.setLayoutParams(layout);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);

        String showTextName = typeName == null ? "" : typeName;
        textView.setText(showTextName);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(context, 20), (int) DisplayUtils.dpToPx(context, 15));
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.signal_d1k);
        lp.topMargin = (int) DisplayUtils.dpToPx(context, 2);

        RelativeLayout rlContent = new RelativeLayout(context);
        rlContent.addView(textView);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rlContent, param);
    }

    /**
     * 非特殊线型类型
     */
    private void initNormal() {
        removeAllViews();
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0);
        // The 3 dp gap sits on the side that faces the text: a right margin when the icon is left
        // of the text, a left margin otherwise.
        int marginRight3px = (int) DisplayUtils.dpToPx(context, iconMarginRight);
        imageParams.setMargins(isIconLeft ? 0 : marginRight3px, 0, isIconLeft ? marginRight3px : 0, 0);
        imageParams.gravity = Gravity.CENTER;
        icon = new AppCompatImageView(context);
        icon.setLayoutParams(imageParams);
        // With no icon resource the image view is still added to the row, but it is GONE, so it
        // takes no space.
        if (iconRes != 0) {
            icon.setImageDrawable(getIcon(iconRes));
        } else {
            icon.setVisibility(GONE);
        }

        textView = new AppCompatTextView(context);
        textView.setTextSize(ThemeConfig.themeConfig.lineType.unselect_text_size);
        textView.setTextColor(Color.parseColor("#8D8F97"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
        textParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(textParams);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        String showTextName;
        // Every occurrence of the escaped character is removed from the name, except for the name
        // equal to LineType.mp.name, which is shown unchanged. A null name shows as empty text.
        if (TextUtils.equals(typeName, LineType.mp.name)) {
            showTextName = typeName;
        } else {
            showTextName = typeName == null ? "" : typeName.replace("\u949f", "");
        }
        textView.setText(showTextName);

        // Child order follows isIconLeft, which matches the margin side chosen above.
        if (isIconLeft) {
            addView(icon);
            addView(textView);
        } else {
            addView(textView);
            addView(icon);
        }
    }

    /**
     * 更多
     */
    private void initSpecial() {
        // Used when originalType is negative. An 8x4 dp arrow is placed 3 dp to the right of the
        // centred text and is vertically centred. Its position is tied to the text through the id
        // line_type_more, so the text must keep that id.
        removeAllViews();

        textView = new AppCompatTextView(context);
        textView.setId(R.id.line_type_more);
        textView.setTextSize(ThemeConfig.themeConfig.lineType.unselect_text_size);
        textView.setTextColor(Color.parseColor("#8D8F97"));
        String showTextName;
        if (TextUtils.equals(typeName, LineType.mp.name)) {
            showTextName = typeName;
        } else {
            showTextName = typeName == null ? "" : typeName.replace("\u949f", "");
        }
        textView.setText(showTextName);
        textView.setMaxLines(1);

        RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        final AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setImageResource(R.drawable.ic_line_type_more_arrow);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 8), DimenUtils.dpToPx(context, 4));
        imageViewParam.addRule(RelativeLayout.RIGHT_OF, R.id.line_type_more);
        imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewParam.leftMargin = DimenUtils.dpToPx(context, 3);

        RelativeLayout rlContent = new RelativeLayout(context);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlContent.addView(textView, textViewParam);
        rlContent.addView(imageView, imageViewParam);

        addView(rlContent, param);
    }

    public String getLineType() {
        return lineTypeValue;
    }

    public void setLineType(String lineType) {
        this.lineTypeValue = lineType;
    }

    /**
     * Returns the current label, which setLineTypeShowText may have replaced. When no text view
     * exists, as on a fresh tab built by initDk, it returns the DK-1D name instead.
     */
    public String getShowTypeName() {
        if (textView != null) {
            return textView.getText().toString();
        }
        return LineType.getDK1DString();
    }

    /**
     * Does nothing unless an icon view exists and iconRes is non-zero. Otherwise it reapplies the
     * cached drawable and makes the icon visible.
     */
    public void showIcon() {
        if (icon != null && iconRes != 0) {
            icon.setImageDrawable(getIcon(iconRes));
            icon.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置显示的文字
     */
    public void setLineTypeShowText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 获得原本的时长
     */
    public int getOriginalType() {
        return originalType;
    }

    /**
     * 重置为原本的类型名称
     */
    public void resetText() {
        // Restores the full typeName. Where initNormal or initSpecial stripped the escaped
        // character, the restored text keeps it.
        if (textView != null) {
            String showTextName = typeName == null ? "" : typeName;
            textView.setText(showTextName);
        }
    }

    /**
     * 设置icon
     */
    public void setIconRes(int iconRes) {
        // Shorthand that always places the icon to the right of the text.
        this.setIconResAndIsLeft(iconRes, false);
    }

    /**
     * The whole tab is rebuilt, because the icon's side and margins are fixed when the children
     * are created. showIcon then makes the new icon visible.
     */
    public void setIconResAndIsLeft(int iconRes, boolean isIconLeft) {
        this.iconRes = iconRes;
        this.isIconLeft = isIconLeft;
        initView();
        showIcon();
    }

    /**
     * Returns the cached Drawable for resId as long as it has not been collected. On first use, or
     * after collection, the drawable is loaded again and the cache entry replaced. The same
     * Drawable instance can therefore back several views in this tab.
     */
    private Drawable getIcon(int resId) {
        Drawable drawable;

        if (drawableCache.get(resId) != null && drawableCache.get(resId).get() != null) {
            drawable = drawableCache.get(resId).get();
        } else {
            drawable = getResources().getDrawable(resId);
            drawableCache.put(resId, new WeakReference<>(drawable));
        }

        return drawable;
    }

    /**
     * 只有在此处调用方法,才能改变图表线条类型的选中后的样式
     */
    @Override
    public void setSelected(boolean selected) {

        // The super call must come first, because both switchTextColor and switchBackground read
        // isSelected.
        super.setSelected(selected);

        // For the DK tab, selection is shown by swapping the centre image rather than by text
        // style.
        if (TextUtils.equals(typeName, LineType.getDK1DString())) {
            ImageView dkView = (ImageView) findViewById(R.id.icon_tab_dk);
            if (selected) {
                dkView.setBackground(getIcon(R.drawable.ic_tab_dk_selected));
            } else {
                dkView.setBackground(getIcon(R.drawable.ic_tab_dk_unselected));
            }
        } else {
            switchTextColor();
        }
        switchBackground();
    }

    /**
     * 切换字体颜色
     */
    private void switchTextColor() {
        // Skipped when no text view exists, as on a tab built only by initDk. Size, weight and
        // colour are switched together so a deselected tab returns exactly to its initial look.
        if (textView != null) {
            if (isSelected()) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(ThemeConfig.themeConfig.lineType.selected_text_size);
                textView.setTextColor(Color.parseColor("#333333"));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(ThemeConfig.themeConfig.lineType.unselect_text_size);
                textView.setTextColor(Color.parseColor("#8D8F97"));
            }
        }
    }

    /**
     * 切换背景
     */
    private void switchBackground() {
        // The selected bar is 20 dp wide and centred. For example, a 100 px wide tab with 10 dp
        // equal to 30 px gives a bar from 20 to 80 px, 2 dp high at the bottom. A new drawable is
        // made each time because these positions depend on the current size.
        if (isSelected()) {
            float centre = getWidth() / 2f;
            float width = DisplayUtils.dpToPx(context, 10);

            MyShape myShape = new MyShape(centre - width, 0, centre + width, getHeight(), DisplayUtils.dpToPx(context, 2));
            myShape.setBackgroundColor(ThemeConfig.themeConfig.lineType.background);
            myShape.setSelectBackgroundColor(ThemeConfig.themeConfig.lineType.selected_background);
            ShapeDrawable shapeDrawable = new ShapeDrawable(myShape);
            setBackground(shapeDrawable);

        } else {

            // The shared unselected drawable fills from the origin to getRight and getBottom in
            // the theme background colour.
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ThemeConfig.themeConfig.lineType.background);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }

            setBackground(background);

        }
    }

    /**
     * MyShape first fills a rectangle from the origin to (shape width, bottom) with the background
     * colour. It then draws a bar selectOffset high along the bottom, from left to right, in the
     * selected colour.
     */
    static class MyShape extends Shape {

        /**
         * Horizontal extent and bottom edge of the selected bar, in view pixels; selectOffset is
         * the bar's height.
         */
        float left;
        float top;
        float right;
        float bottom;
        float selectOffset;

        int backgroundColor;
        int selectBackgroundColor;

        public MyShape(float left, float top, float right, float bottom, float selectOffset) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.selectOffset = selectOffset;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setSelectBackgroundColor(int selectBackgroundColor) {
            this.selectBackgroundColor = selectBackgroundColor;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, getWidth(), bottom, paint);
            paint.setColor(selectBackgroundColor);
            // The bar spans from bottom minus selectOffset down to bottom, with a corner radius of
            // 2 px on each axis.
            float selectTop = bottom - selectOffset;
            canvas.drawRoundRect(left, selectTop, right, bottom, 2,2, paint);
        }
    }
}
