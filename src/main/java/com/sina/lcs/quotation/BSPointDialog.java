/*
 * Builds its whole view in code in onCreate, with no layout file. A white vertical LinearLayout
 * holds a bold centred title, then one coloured row per item (red for buy, green for sell), then a
 * centred close row. When the list is null or empty, a single grey placeholder row takes the place
 * of the item rows. The layout sits inside a ScrollView so a long list can scroll.
 */
package com.sina.lcs.quotation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sina.lcs.stock_chart.model.BSPointItem;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Lists a stock's buy and sell points (latest first): kind, date and price of each; a tap on the
 * close row dismisses it.
 */
public class BSPointDialog extends Dialog {
    /**
     * Kept as the reference passed in and read only when onCreate builds the rows, so later
     * changes to the list do not show in rows already built.
     */
    private final List<BSPointItem> items;

    public BSPointDialog(Context context, List<BSPointItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 15 dp in pixels, e.g. 45 px at density 3.0; used as the outer padding and, halved, as
        // each row's vertical padding.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("买卖点");
        title.setTextSize(16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        if (items == null || items.isEmpty()) {
            content.addView(row(context, "暂无买卖点", Color.parseColor("#999999"), pad));
        } else {
            for (BSPointItem item : items) {
                // item.time goes to joda DateTime as epoch milliseconds and is formatted in the
                // default zone. The price uses Java's default double-to-string conversion, e.g.
                // 12.3 rather than 12.30.
                String text = (item.buy ? "买入  " : "卖出  ")
                        + new DateTime(item.time).toString("yyyy-MM-dd") + "  价格：" + item.price;
                content.addView(row(context, text, Color.parseColor(item.buy ? "#FF4040" : "#00A622"), pad));
            }
        }

        TextView close = row(context, "关闭", Color.parseColor("#333333"), pad);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> dismiss());
        content.addView(close);

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setContentView(scrollView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared by the placeholder, item and close rows: 14sp text in the given colour with pad/2
     * above and below, e.g. 22 px when pad is 45 (integer division).
     */
    private static TextView row(Context context, String text, int color, int pad) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(14);
        textView.setPadding(0, pad / 2, 0, pad / 2);
        return textView;
    }
}
