/*
 * Shows a vertical popup of fixed minute periods, one text row per period, and reports the row
 * picked. Each row's tag holds its period, which onClick reads to colour that row as picked, to
 * give the listener the row's text and to close the popup; performClick runs the same path from
 * code. updateColors keeps the colours: the row matching highLight is painted as selected and the
 * rest as normal.
 */
package com.sina.lcs.stock_chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The list of minute periods under the tab row's minute tab. Picking one tells the listener the
 * period and its label.
 */
public class LineTypePopWindow extends PopupWindow implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(String text, LineType lineType);
    }

    /**
     * The order of this array is the top-to-bottom order of the rows.
     */
    private static final LineType[] MINUTE_TYPES = {LineType.k1m, LineType.k5m, LineType.k15m, LineType.k30m, LineType.k60m};

    /**
     * Insertion-ordered map from period to its row, filled once in the constructor, so lookups by
     * period and colour passes see exactly these five rows.
     */
    private final Map<LineType, TextView> items = new LinkedHashMap<>();
    private OnItemClickListener listener;
    /**
     * The period shown as picked; null colours every row as normal.
     */
    private LineType highLight;

    public LineTypePopWindow(Context context, int width) {
        super(context);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                context.getResources().getDisplayMetrics());
        for (LineType type : MINUTE_TYPES) {
            TextView item = new TextView(context);
            item.setText(type.name);
            item.setGravity(Gravity.CENTER);
            item.setTag(type);
            item.setOnClickListener(this);
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            items.put(type, item);
        }
        setContentView(container);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, focus and a background drawable together let a tap outside the popup
        // close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initItemDefaultColor();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void resetWidth(int width) {
        setWidth(width);
    }

    /** Hides the one-minute period (true) or shows it again (false). */
    public void setMinite(boolean minite) {
        // k1m is always in the map, so this lookup never returns null.
        items.get(LineType.k1m).setVisibility(minite ? View.GONE : View.VISIBLE);
    }

    /** Colours the item of this period as picked; a period not in the list colours none. */
    public void setCurrentHighLightItem(LineType lineType) {
        highLight = lineType;
        updateColors();
    }

    /** Colours every item as not picked. */
    public void initItemDefaultColor() {
        highLight = null;
        updateColors();
    }

    /** Picks the item of this period as if it were clicked. */
    public void performClick(LineType lineType) {
        // A period not in the list is ignored: no highlight change, no callback, no dismiss.
        TextView item = items.get(lineType);
        if (item != null) {
            onClick(item);
        }
    }

    @Override
    public void onClick(View v) {
        LineType type = (LineType) v.getTag();
        // The listener gets the row's displayed text, which is the period's name set in the
        // constructor.
        setCurrentHighLightItem(type);
        if (listener != null) {
            listener.onItemClick(((TextView) v).getText().toString(), type);
        }
        dismiss();
    }

    private void updateColors() {
        for (Map.Entry<LineType, TextView> e : items.entrySet()) {
            // The comparison uses ==, so only the same LineType instance as highLight is shown as
            // selected.
            e.getValue().setTextColor(ContextCompat.getColor(e.getValue().getContext(), e.getKey() == highLight
                    ? R.color.stock_chart_tab_text_selected : R.color.stock_chart_tab_text_normal));
        }
    }
}
