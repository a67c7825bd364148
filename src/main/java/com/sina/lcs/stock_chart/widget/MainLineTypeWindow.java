/*
 * Builds a vertical popup list of index names from setType, one fixed-height text row per name,
 * and colours the row whose text equals the current tab. A tap on a row makes that name current,
 * recolours all rows, passes the name to the listener if one is set and then closes the popup.
 * Rows are matched to the current tab by text alone, so setType and setCurrentSelectedTab may be
 * called in either order; each of them runs updateColors at its end.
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

import java.util.List;

/**
 * The list of the K-line chart's main indexes (MA, BOLL, ...) under its index label, in the
 * order given; the current one is coloured as picked. Picking one tells the listener its name.
 */
public class MainLineTypeWindow extends PopupWindow implements View.OnClickListener {

    public interface OnIndexSelectedListener {
        void onIndexSelected(String indexName);
    }

    /**
     * Sole content view; every child is a TextView added by setType, which the casts in onClick
     * and updateColors depend on.
     */
    private final LinearLayout container;
    private final int itemHeight;
    private OnIndexSelectedListener listener;
    private String currentTab;

    public MainLineTypeWindow(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // 30dp in pixels, used as the row height and, halved, as each row's side padding: at
        // density 3 rows are 90 px tall with 45 px on each side.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside closes the popup; this is paired with the non-null transparent background
        // drawable set below.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /** The indexes listed, in this order. */
    public void setType(List<String> indexNames) {
        // Clears the old rows so a second call replaces the list instead of appending; an empty
        // list leaves the popup with no rows.
        container.removeAllViews();
        for (String name : indexNames) {
            TextView item = new TextView(container.getContext());
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setPadding(itemHeight / 2, 0, itemHeight / 2, 0);
            item.setOnClickListener(this);
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Recolours at once so a current tab set before the rows existed shows as picked.
        updateColors();
    }

    public void setCurrentSelectedTab(String indexName) {
        this.currentTab = indexName;
        updateColors();
    }

    @Override
    public void onClick(View v) {
        // The row's label is the index name; when two rows share a label both are coloured as
        // picked.
        String name = ((TextView) v).getText().toString();
        setCurrentSelectedTab(name);
        if (listener != null) {
            listener.onIndexSelected(name);
        }
        // Dismissed after the listener returns, so the listener runs while the popup is still
        // showing.
        dismiss();
    }

    private void updateColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView item = (TextView) container.getChildAt(i);
            // With no current tab set, currentTab is null, equals returns false and every row
            // takes the normal colour.
            item.setTextColor(ContextCompat.getColor(item.getContext(), item.getText().toString().equals(currentTab)
                    ? R.color.stock_chart_tab_text_selected : R.color.stock_chart_tab_text_normal));
        }
    }
}
