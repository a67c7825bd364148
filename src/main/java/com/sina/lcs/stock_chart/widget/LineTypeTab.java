package com.sina.lcs.stock_chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.model.LineType;

/**
 * One period tab of the chart tab rows: its line type, label and chart index come from the layout
 * (attributes lineType, lineTypeText, index, isGroup). A group tab stands for the minute periods
 * and opens a list instead of switching at once.
 */
public class LineTypeTab extends AppCompatTextView {
    private String lineType;
    private String lineTypeText;
    private String index;
    private boolean group;

    public LineTypeTab(Context context) {
        this(context, null);
    }

    public LineTypeTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineTypeTab, defStyleAttr, 0);
        try {
            lineType = a.getString(R.styleable.LineTypeTab_lineType);
            lineTypeText = a.getString(R.styleable.LineTypeTab_lineTypeText);
            index = a.getString(R.styleable.LineTypeTab_index);
            group = a.getBoolean(R.styleable.LineTypeTab_isGroup, false);
        } finally {
            a.recycle();
        }
        setGravity(Gravity.CENTER);
        setText(lineTypeText);
        updateTextColor();
    }

    public LineType getLineType() {
        return LineType.fromValue(lineType);
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getLineTypeText() {
        return lineTypeText;
    }

    public void setLineTypeText(String lineTypeText) {
        this.lineTypeText = lineTypeText;
        setText(lineTypeText);
    }

    /** The chart index the tab opens on; "MA" when the layout names none. */
    public String getCurrentIndex() {
        return TextUtils.isEmpty(index) ? "MA" : index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean isGroup() {
        return group;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTextColor();
    }

    private void updateTextColor() {
        setTextColor(ContextCompat.getColor(getContext(), isSelected()
                ? R.color.stock_chart_tab_text_selected : R.color.stock_chart_tab_text_normal));
    }
}
