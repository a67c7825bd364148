/*
 * Builds the bar in two steps from the three-argument constructor. initAttrs first copies every
 * styled attribute, or its resource default, into fields. init then inflates the layout, looks up
 * the seven views and pushes those fields into them, so the fields must be filled before init
 * runs. bindSide holds the visibility rule both sides share. The public setters change a cached
 * field and the matching view, and each copes with a layout that lacks that view by checking for
 * null.
 */
package com.nortevio.appframework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.nortevio.appframework.R;

/**
 * Title bar with a centred title (and an optional small title under it), a left icon or text and a
 * right icon or text, configured from the TitleBar attributes. Subclasses may supply another layout
 * through getTitleBarLayout(); views it lacks are skipped.
 */
public class TitleBar extends FrameLayout {
    // values of the left_show / right_show flags
    private static final int SHOW_ICON = 1;
    private static final int SHOW_TEXT = 2;
    /**
     * Both flag bits set (1 | 2 = 3). It is the default for left_show and right_show, so unless an
     * attribute narrows it, only the presence of content decides what shows.
     */
    private static final int SHOW_ALL = SHOW_ICON | SHOW_TEXT;

    private String title;
    /**
     * Held in pixels, as getDimension returns, and applied with COMPLEX_UNIT_PX; setTitleTextSize
     * converts back to pixels before storing.
     */
    private float titleTextSize;
    private int titleTextColor;
    private String smallTitle;
    private float smallTitleTextSize;
    private int smallTitleTextColor;
    private boolean showSmallTitle;
    private boolean centerTitleBold;
    private Drawable leftIcon;
    private String leftText;
    private float leftTextSize;
    private int leftTextColor;
    private int leftShow;
    private Drawable rightIcon;
    private String rightText;
    private float rightTextSize;
    private int rightTextColor;
    private int rightShow;

    /**
     * Target of setBgColor; it is null when the layout has no fl_title_bar_container, and then the
     * bar itself is painted.
     */
    private View container;
    private TextView tvTitle;
    private TextView tvSmallTitle;
    private ImageView ivLeft;
    private TextView tvLeft;
    private ImageView ivRight;
    private TextView tvRight;
    /**
     * Still null when init runs from the constructor, so the left views start with no listener
     * until setLeftIconAction is called.
     */
    private OnClickListener leftAction;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must come before init, which reads the fields it fills. Because init and
     * getTitleBarLayout run inside this constructor, a subclass override of them runs before that
     * subclass's own field initializers.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        try {
            title = a.getString(R.styleable.TitleBar_bar_title);
            titleTextSize = a.getDimension(R.styleable.TitleBar_bar_title_text_size,
                    getResources().getDimension(R.dimen.title_bar_center_text_size));
            titleTextColor = a.getColor(R.styleable.TitleBar_bar_title_text_color,
                    ContextCompat.getColor(context, R.color.title_bar_center_text_color));
            smallTitle = a.getString(R.styleable.TitleBar_bar_small_title);
            smallTitleTextSize = a.getDimension(R.styleable.TitleBar_bar_small_title_text_size,
                    getResources().getDimension(R.dimen.title_bar_small_text_size));
            smallTitleTextColor = a.getColor(R.styleable.TitleBar_bar_small_title_text_color,
                    ContextCompat.getColor(context, R.color.title_bar_small_text_color));
            showSmallTitle = a.getBoolean(R.styleable.TitleBar_bar_is_show_small_title, false);
            centerTitleBold = a.getBoolean(R.styleable.TitleBar_bar_is_center_title_bold, false);
            leftIcon = a.getDrawable(R.styleable.TitleBar_left_icon);
            // Without a left_icon attribute the back icon is used, so with the default left_show
            // the left icon shows. The right icon has no such default and stays hidden unless set.
            if (leftIcon == null) {
                leftIcon = ContextCompat.getDrawable(context, R.mipmap.ic_back);
            }
            leftText = a.getString(R.styleable.TitleBar_left_text);
            leftTextSize = a.getDimension(R.styleable.TitleBar_left_text_size,
                    getResources().getDimension(R.dimen.title_bar_left_text_size));
            leftTextColor = a.getColor(R.styleable.TitleBar_left_text_color,
                    ContextCompat.getColor(context, R.color.title_bar_left_text_color));
            leftShow = a.getInt(R.styleable.TitleBar_left_show, SHOW_ALL);
            rightIcon = a.getDrawable(R.styleable.TitleBar_right_icon);
            rightText = a.getString(R.styleable.TitleBar_right_text);
            rightTextSize = a.getDimension(R.styleable.TitleBar_right_text_size,
                    getResources().getDimension(R.dimen.title_bar_right_text_size));
            // Nested lookup: right_text_color wins, then bar_right_text_color, then the
            // title_bar_right_text_color resource.
            rightTextColor = a.getColor(R.styleable.TitleBar_right_text_color,
                    a.getColor(R.styleable.TitleBar_bar_right_text_color,
                            ContextCompat.getColor(context, R.color.title_bar_right_text_color)));
            rightShow = a.getInt(R.styleable.TitleBar_right_show, SHOW_ALL);
        } finally {
            // In finally, so the TypedArray is returned to the pool even if a read throws.
            a.recycle();
        }
    }

    /**
     * The layout the bar inflates; 0 keeps the views already there.
     */
    protected int getTitleBarLayout() {
        return R.layout.widget_title_bar;
    }

    /**
     * Inflates getTitleBarLayout() into the bar and fills its views from the attributes.
     */
    protected void init(Context context) {
        int layoutId = getTitleBarLayout();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        // Each lookup may return null when a subclass layout lacks the id; every use below and
        // setBgColor check for that.
        container = findViewById(R.id.fl_title_bar_container);
        tvTitle = findViewById(R.id.tv_title_center);
        tvSmallTitle = findViewById(R.id.tv_small_title_center);
        ivLeft = findViewById(R.id.iv_title_left);
        tvLeft = findViewById(R.id.tv_title_left);
        ivRight = findViewById(R.id.iv_title_right);
        tvRight = findViewById(R.id.tv_title_right);

        if (tvTitle != null) {
            tvTitle.setText(title);
            // Pixels, because the stored size came from getDimension; passing it as sp would scale
            // it a second time.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            tvTitle.setTextColor(titleTextColor);
            tvTitle.setTypeface(centerTitleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (tvSmallTitle != null) {
            tvSmallTitle.setText(smallTitle);
            tvSmallTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTitleTextSize);
            tvSmallTitle.setTextColor(smallTitleTextColor);
            // Hidden unless bar_is_show_small_title is true, even when a small title text is set.
            tvSmallTitle.setVisibility(showSmallTitle ? VISIBLE : GONE);
        }
        bindSide(ivLeft, tvLeft, leftIcon, leftText, leftTextSize, leftTextColor, leftShow, leftAction);
        // The right side always gets a null listener here.
        bindSide(ivRight, tvRight, rightIcon, rightText, rightTextSize, rightTextColor, rightShow, null);
    }

    /**
     * show holds the left_show / right_show flags: the icon and the text each appear when their
     * flag is set and they have content.
     */
    private void bindSide(ImageView icon, TextView text, Drawable drawable, String label, float size,
                          int color, int show, OnClickListener action) {
        // TextUtils.isEmpty counts both null and an empty string as no text.
        boolean hasText = !TextUtils.isEmpty(label);
        if (icon != null) {
            icon.setImageDrawable(drawable);
            // Example: show 1 with a drawable shows the icon and hides the text; show 2 hides the
            // icon; show 3 shows each part that has content.
            icon.setVisibility((show & SHOW_ICON) != 0 && drawable != null ? VISIBLE : GONE);
            icon.setOnClickListener(action);
        }
        if (text != null) {
            text.setText(label);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            text.setTextColor(color);
            // Example: show 3 with a null or empty label leaves the text GONE, while the icon can
            // still show.
            text.setVisibility((show & SHOW_TEXT) != 0 && hasText ? VISIBLE : GONE);
            text.setOnClickListener(action);
        }
    }

    public void setLeftIconAction(OnClickListener listener) {
        // Kept in the field as well as set on both views, so a later init call binds the same
        // listener.
        leftAction = listener;
        if (ivLeft != null) {
            ivLeft.setOnClickListener(listener);
        }
        if (tvLeft != null) {
            tvLeft.setOnClickListener(listener);
        }
    }

    /**
     * Paints the container view when the layout has one, otherwise the whole bar.
     */
    public void setBgColor(@ColorInt int color) {
        (container != null ? container : this).setBackgroundColor(color);
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * -1 keeps the current colour.
     */
    public void setTitleColor(@ColorInt int color) {
        // -1 is the int value of 0xFFFFFFFF, so opaque white passed here leaves the colour
        // unchanged. The field changes only when the view exists.
        if (color != -1 && tvTitle != null) {
            titleTextColor = color;
            tvTitle.setTextColor(color);
        }
    }

    /**
     * A size in sp; -1 keeps the current size.
     */
    public void setTitleTextSize(float size) {
        if (size != -1 && tvTitle != null) {
            // setTextSize(float) takes sp. The result is read back in pixels so the field keeps
            // the unit init uses; example: 18 sp at a scaled density of 2 stores 36.
            tvTitle.setTextSize(size);
            titleTextSize = tvTitle.getTextSize();
        }
    }
}
