/*
 * A single chart-period tab whose line type, label, group flag, "new" badge and index come from
 * XML attributes. It paints its own background: a StateListDrawable is rebuilt on each size change
 * from two cached shapes, a plain fill with a thin bottom line and a selected fill with a centered
 * indicator bar. Selecting or deselecting recolors the text. A grouped tab shows a down arrow.
 * When selected, setContentText can show a sub-period label from lineTypeTexts, and on deselection
 * it restores the label read from XML.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.util.DensityUtils;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.util.HashMap;
import java.util.Map;

public class LineTypeTab extends RelativeLayout {
    /**
     * Kept as the raw attribute string; getLineType converts it on every call through
     * LineType.fromValue.
     */
    private String lineType;
    private String lineTypeText;
    /**
     * Holds the XML label apart from lineTypeText, so a grouped tab can return to it after
     * setLineTypeText has replaced the shown text.
     */
    private String originalLineTypeText;
    private boolean grouped;
    private boolean isNew;

    private TextView textView;
    private ImageView arrowView;
    private TextView newLabel;
    /**
     * The "MA" default is overwritten by readAttributes, possibly with null, so getCurrentIndex
     * falls back to "MA" for null or empty values.
     */
    private String index = "MA";
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    /**
     * Width of the selected indicator bar in pixels (18dp), set in initView before any drawing.
     */
    private float minWidth;

    /**
     * Maps line types to display labels for setContentText, filled by the instance initializer
     * before any constructor body runs; types not listed get the fallback label there.
     */
    Map<LineType,String> lineTypeTexts = new HashMap<>() ;

    {
        lineTypeTexts.put(LineType.avg, "分时");
        lineTypeTexts.put(LineType.avg5d, "五日");
        lineTypeTexts.put(LineType.k1d, "日k");
        lineTypeTexts.put(LineType.k1w, "周k");
        lineTypeTexts.put(LineType.k1M, "月k");
        lineTypeTexts.put(LineType.k5m, "5分");
        lineTypeTexts.put(LineType.k15m, "15分");
        lineTypeTexts.put(LineType.k30m, "30分");
        lineTypeTexts.put(LineType.k60m, "60分");
    }

    public LineTypeTab(Context context) {
        super(context);
        initView(null, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setLineTypeText(String lineTypeText) {
        this.lineTypeText = lineTypeText;
        if (textView != null) {
            textView.setText(lineTypeText);
        }
    }

    public LineType getLineType() {
        return LineType.fromValue(lineType);
    }

    public String getCurrentIndex() {
        return TextUtils.isEmpty(index)? "MA" : index;
    }

    /**
     * minWidth and the attributes must be ready before bindViews, which reads lineTypeText,
     * grouped and isNew.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        minWidth = DensityUtils.dp2px(getResources(), 18f);
        readAttributes(attrs, defStyle);
        bindViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Works for the one-argument constructor too: with null attrs the array just returns the
        // defaults given below. It is recycled in finally even if a read throws.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTypeTab, defStyle, 0);
        try {
            lineType = a.getString(R.styleable.LineTypeTab_lineType);
            originalLineTypeText = a.getString(R.styleable.LineTypeTab_lineTypeText);
            lineTypeText = originalLineTypeText;
            grouped = a.getBoolean(R.styleable.LineTypeTab_isGroup, false);
            isNew = a.getBoolean(R.styleable.LineTypeTab_isNew, false);
            index = a.getString(R.styleable.LineTypeTab_index);
        } finally {
            a.recycle();
        }
    }

    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_line_type, this);
        textView = (TextView) findViewById(R.id.tv_text);
        arrowView = (ImageView) findViewById(R.id.iv_down);
        newLabel = (TextView) findViewById(R.id.tv_new);

        textView.setText(lineTypeText);

        // The arrow and the badge are only ever made visible here; their hidden starting state
        // comes from the layout.
        if (grouped) {
            arrowView.setVisibility(View.VISIBLE);
        }

        if (isNew) {
            newLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background depends on the view size, so it is rebuilt whenever the size changes; the two
     * inner drawables are cached, and only the state list is new each time.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable bg_drawable = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first matching entry, and the empty state
        // set matches every state, so the selected entry must be added first.
        bg_drawable.addState(new int[]{android.R.attr.state_selected}, getSelectedDrawable());
        bg_drawable.addState(new int[]{}, getDrawable());
        setBackgroundDrawable(bg_drawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTextColor();
        updateText();
    }

    public boolean isGroup() {
        return grouped;
    }

    /**
     * Built once and cached, so the theme values and orientation are captured at first use. The
     * normal border width is converted to pixels here, but the selected border width stays in dp
     * and is converted in TabShape.draw.
     */
    private Drawable getSelectedDrawable() {
        if (selectedDrawable == null) {
            boolean isPortrait = isPortrait();
            TabShape shapeW = new TabShape();
            shapeW.setBackgroundColor(ThemeConfig.InfoPanelStyle.lineTypeTab.selected_background);
            shapeW.setBorderColor(ThemeConfig.InfoPanelStyle.lineTypeTab.border_color);
            shapeW.setBorderWidth(DensityUtils.dp2px(getResources(), ThemeConfig.InfoPanelStyle.lineTypeTab.border_width));
            shapeW.setSelectedBorderColor(ThemeConfig.InfoPanelStyle.lineTypeTab.selected_border_color);
            shapeW.setSelectedBorderWidth(ThemeConfig.InfoPanelStyle.lineTypeTab.selected_border_width);
            shapeW.setIsPortrait(isPortrait);
            selectedDrawable = new ShapeDrawable(shapeW);
        }
        return selectedDrawable;
    }

    private Drawable getDrawable() {
        if (normalDrawable == null) {
            // Fills the whole tab, then draws a bottom strip half as tall as the tab container's
            // border width in pixels.
            normalDrawable = new ShapeDrawable(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    paint.setColor(ThemeConfig.InfoPanelStyle.lineTypeTab.background);
                    canvas.drawRect(0.0f, 0.0f, this.getWidth(), getHeight(), paint);

                    paint.setColor(ThemeConfig.InfoPanelStyle.lineTypeTab.border_color);
                    canvas.drawRect(0.0f, getHeight() - DensityUtils.dp2px(getResources(), ThemeConfig.InfoPanelStyle.tabContainer.border_width) / 2, this.getWidth(), getHeight(), paint);
                }
            });
        }
        return normalDrawable;
    }

    private void updateTextColor() {
        if (isSelected()) {
            setTextColor(ThemeConfig.InfoPanelStyle.lineTypeTab.selected_text_color);
        } else {
            setTextColor(ThemeConfig.InfoPanelStyle.lineTypeTab.text_color);
        }
    }

    private void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Paints the selected state in three layers: the full background, a bottom line of half
     * borderWidth, and an indicator bar selectedBorderWidth dp tall.
     */
    class TabShape extends Shape {
        int backgroundColor;
        int borderColor;
        float borderWidth;
        int selectedBorderColor;
        float selectedBorderWidth;
        boolean isPortrait;

        public void setSelectedBorderColor(int selectedBorderColor) {
            this.selectedBorderColor = selectedBorderColor;
        }

        public void setSelectedBorderWidth(float selectedBorderWidth) {
            this.selectedBorderWidth = selectedBorderWidth;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setIsPortrait(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            canvas.drawRect(0.0f, 0.0f, this.getWidth(), getHeight(), paint);

            paint.setColor(borderColor);
            canvas.drawRect(0.0f, getHeight() - borderWidth / 2, this.getWidth(), getHeight(), paint);

            paint.setColor(selectedBorderColor);
            // Top edge of the indicator bar, measured up from the bottom by the dp width converted
            // to pixels.
            float height = getHeight() - DensityUtils.dp2px(LineTypeTab.this.getResources(), selectedBorderWidth);
            // The bar is centered at minWidth when the tab is wider; for example, width 60px with
            // minWidth 54px gives margin 3 and a bar from 3 to 57. Otherwise it spans the full
            // width.
            if (minWidth < getWidth()) {
                float margin = (getWidth() - minWidth) / 2;
                canvas.drawRect(margin, height, getWidth() - margin, getHeight(), paint);
            } else {
                canvas.drawRect(0, height, getWidth(), getHeight(), paint);
            }
        }
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only a deselected grouped tab with a bound view and an XML label goes back to that label; a
     * selected grouped tab keeps the sub-period text from setContentText.
     */
    private void updateText() {
        if (!grouped) return;
        if (isSelected()) return;
        if (textView == null) return;
        if (originalLineTypeText == null) return;

        textView.setText(originalLineTypeText);
    }

    /**
     * Acts only on a grouped tab that is currently selected, so callers must call setSelected
     * first. Example: k15m shows "15分", and a type missing from the map shows "分钟".
     */
    public void setContentText(LineType lineType) {
        if (grouped && isSelected()) {
            String text = lineTypeTexts.get(lineType);
            setLineTypeText(text == null ? "分钟" : text);
        }
    }
}
