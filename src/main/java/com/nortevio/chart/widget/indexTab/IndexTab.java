/*
 * A tab that pairs a label with an optional icon and carries an index type string, which
 * containers use as its key. Its selection state drives the label color, taken from the global
 * theme.
 */
package com.nortevio.chart.widget.indexTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortevio.base.util.TextFormatter;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;

public class IndexTab extends RelativeLayout {

    /**
     * IndexTabFactory sets this to the same string it caches the tab under; it stays null until
     * set.
     */
    private String indexType;

    private final AppCompatTextView textView;

    private final AppCompatImageView imageView;

    public IndexTab(Context context) {
        this(context, null);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root returns this tab, so both lookups search the children of
        // lay_index_tab attached here.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_index_tab, this);
        textView = (AppCompatTextView) view.findViewById(R.id.textView);
        imageView = (AppCompatImageView) view.findViewById(R.id.imageView);
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The color is reapplied on every call from the current theme, so even calling with an
        // unchanged state refreshes it after a theme change.
        TextFormatter.setTextColorInt(textView, isSelected() ? ThemeConfig.themeConfig.indexType.text_selected_color : ThemeConfig.themeConfig.indexType.text_unselect_color);
    }

    public void setImageView(@DrawableRes int drawableId) {
        ViewUtils.setImage(imageView, drawableId);
    }

    /**
     * Takes a View visibility constant; only the icon changes, not the label.
     */
    public void setImageViewVisibility(int visibility) {
        ViewUtils.setVisibility(imageView, visibility);
    }

    public void setText(String text) {
        TextFormatter.setValueText(textView, text);
    }

    public void setTextSize(float textSize) {
        TextFormatter.setTextSizeValue(textView, textSize);
    }

}
