/*
 * Binds one stock card. The layout is inflated into this view once, and refreshData sets the name,
 * price and change from a model each time it is called.
 */
package com.sina.licaishi.ui.view.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.util.NumberUtil;

/**
 * One card of the find page's strip of stocks the planners talk about: name, price and change
 * (red for a rise, green for a fall).
 */
public class HotReviewItemView extends LinearLayout {

    private final TextView tv_stock_name;
    private final TextView tv_stock_price;
    private final TextView tv_stock_rate;

    public HotReviewItemView(Context context) {
        this(context, null);
    }

    public HotReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_hot_review, this, true);
        tv_stock_name = findViewById(R.id.tv_stock_name);
        tv_stock_price = findViewById(R.id.tv_stock_price);
        tv_stock_rate = findViewById(R.id.tv_stock_rate);
    }

    public void refreshData(MOptionalModel model) {
        tv_stock_name.setText(model.getTitle());
        // A null price shows "--". Otherwise the price string is shown as given, unformatted.
        tv_stock_price.setText(model.getCur_price() == null ? "--" : model.getCur_price());
        // The parsed number only decides the sign and the colour. The text keeps the model's own
        // string, so if "1.5" parses above zero it shows as "+1.5%".
        float rate = NumberUtil.string2float(model.getDrift_rate());
        // A null change shows "--" with no percent sign. A negative string keeps its own minus.
        tv_stock_rate.setText(model.getDrift_rate() == null ? "--" : (rate > 0 ? "+" : "") + model.getDrift_rate() + "%");
        // Above zero is red, below zero is green, and exactly zero takes the flat colour.
        tv_stock_rate.setTextColor(ContextCompat.getColor(getContext(),
                rate > 0 ? R.color.lcs_red : rate < 0 ? R.color.color_lcs_green : R.color.hot_stock_flat));
    }
}
