package com.sina.lcs.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One index tile of a quote page's top row: the index name, its latest price, and its change and
 * change rate, on a block whose background shows rise or fall. The tile's stock code is the view's
 * content description, as the layout gives it.
 */
public class QuoteRectangleLayout extends FrameLayout {

    private final LinearLayout rlmarketblock;
    private final TextView stockNameText;
    private final TextView currentPriceText;
    private final TextView upDownText;
    private final TextView upDownPercentText;

    public QuoteRectangleLayout(Context context) {
        this(context, null);
    }

    public QuoteRectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rlmarketblock = new LinearLayout(context);
        rlmarketblock.setOrientation(LinearLayout.VERTICAL);
        rlmarketblock.setGravity(Gravity.CENTER);
        stockNameText = new TextView(context);
        currentPriceText = new TextView(context);
        LinearLayout changeRow = new LinearLayout(context);
        changeRow.setGravity(Gravity.CENTER);
        upDownText = new TextView(context);
        upDownPercentText = new TextView(context);
        upDownPercentText.setPadding(8, 0, 0, 0);
        changeRow.addView(upDownText);
        changeRow.addView(upDownPercentText);
        rlmarketblock.addView(stockNameText);
        rlmarketblock.addView(currentPriceText);
        rlmarketblock.addView(changeRow);
        addView(rlmarketblock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getStockCode() {
        CharSequence code = getContentDescription();
        return code == null ? null : code.toString();
    }

    public LinearLayout getRlmarketblock() {
        return rlmarketblock;
    }

    public TextView getStockNameText() {
        return stockNameText;
    }

    public TextView getCurrentPriceText() {
        return currentPriceText;
    }

    public TextView getUpDownText() {
        return upDownText;
    }

    public TextView getUpDownPercentText() {
        return upDownPercentText;
    }
}
