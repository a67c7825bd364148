/*
 * Shows a five-level order book with five sell rows and five buy rows, each made of a label, a
 * price and a volume text view from an inflated layout. The constructor inflates the layout, binds
 * the thirty text views and then styles them from the shared default theme, in that order because
 * the styling steps read every bound field. Callers push quotes through setData, which defers the
 * work to the view's message queue and then writes every price, price colour and volume. A zero
 * price or volume shows as a dash placeholder instead of a number.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.theme.ThemeConfig;

/**
 * 五档View
 */

public class FiveOrderView extends LinearLayout {

    /**
     * Label views for the five sell rows; setData never writes them, so their text comes only from
     * the layout.
     */
    private TextView sellName5;
    private TextView sellName4;
    private TextView sellName3;
    private TextView sellName2;
    private TextView sellName1;

    /**
     * Sell price views; their colour is set on each update in setData, not at construction, so
     * until the first update they keep the layout's colour.
     */
    private TextView sellPrice5;
    private TextView sellPrice4;
    private TextView sellPrice3;
    private TextView sellPrice2;
    private TextView sellPrice1;

    /**
     * Sell volume views; the number shown is the volume divided by 100.
     */
    private TextView sellVolume5;
    private TextView sellVolume4;
    private TextView sellVolume3;
    private TextView sellVolume2;
    private TextView sellVolume1;

    private TextView buyName5;
    private TextView buyName4;
    private TextView buyName3;
    private TextView buyName2;
    private TextView buyName1;

    private TextView buyPrice5;
    private TextView buyPrice4;
    private TextView buyPrice3;
    private TextView buyPrice2;
    private TextView buyPrice1;

    private TextView buyVolume5;
    private TextView buyVolume4;
    private TextView buyVolume3;
    private TextView buyVolume2;
    private TextView buyVolume1;

    public FiveOrderView(Context context) {
        this(context, null);
    }

    public FiveOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's root a child of this LinearLayout,
        // so the findViewById calls that follow can reach the row views.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_five_order, this, true);
        // Must run before the two styling calls, which call methods on every bound field; an id
        // missing from the layout leaves its field null and fails in those calls.
        findViews();
        applyTextColor();
        applyTextSize();
    }

    /**
     * Binds each field to its view by id; the ids ending in value are prices and those ending in
     * number are volumes.
     */
    private void findViews() {
        sellName5 = (TextView) findViewById(R.id.tv_sell5_name);
        sellName4 = (TextView) findViewById(R.id.tv_sell4_name);
        sellName3 = (TextView) findViewById(R.id.tv_sell3_name);
        sellName2 = (TextView) findViewById(R.id.tv_sell2_name);
        sellName1 = (TextView) findViewById(R.id.tv_sell1_name);

        sellPrice5 = (TextView) findViewById(R.id.tv_sell5_value);
        sellPrice4 = (TextView) findViewById(R.id.tv_sell4_value);
        sellPrice3 = (TextView) findViewById(R.id.tv_sell3_value);
        sellPrice2 = (TextView) findViewById(R.id.tv_sell2_value);
        sellPrice1 = (TextView) findViewById(R.id.tv_sell1_value);

        sellVolume5 = (TextView) findViewById(R.id.tv_sell5_number);
        sellVolume4 = (TextView) findViewById(R.id.tv_sell4_number);
        sellVolume3 = (TextView) findViewById(R.id.tv_sell3_number);
        sellVolume2 = (TextView) findViewById(R.id.tv_sell2_number);
        sellVolume1 = (TextView) findViewById(R.id.tv_sell1_number);

        buyName5 = (TextView) findViewById(R.id.tv_buy5_name);
        buyName4 = (TextView) findViewById(R.id.tv_buy4_name);
        buyName3 = (TextView) findViewById(R.id.tv_buy3_name);
        buyName2 = (TextView) findViewById(R.id.tv_buy2_name);
        buyName1 = (TextView) findViewById(R.id.tv_buy1_name);

        buyPrice5 = (TextView) findViewById(R.id.tv_buy5_value);
        buyPrice4 = (TextView) findViewById(R.id.tv_buy4_value);
        buyPrice3 = (TextView) findViewById(R.id.tv_buy3_value);
        buyPrice2 = (TextView) findViewById(R.id.tv_buy2_value);
        buyPrice1 = (TextView) findViewById(R.id.tv_buy1_value);

        buyVolume5 = (TextView) findViewById(R.id.tv_buy5_number);
        buyVolume4 = (TextView) findViewById(R.id.tv_buy4_number);
        buyVolume3 = (TextView) findViewById(R.id.tv_buy3_number);
        buyVolume2 = (TextView) findViewById(R.id.tv_buy2_number);
        buyVolume1 = (TextView) findViewById(R.id.tv_buy1_number);
    }

    /**
     * Gives the label and volume views the theme's label colour once; prices are left out because
     * setData colours them against the previous close. The theme is read only here, so a later
     * theme change does not recolour these views.
     */
    private void applyTextColor() {
        buyName1.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyName2.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyName3.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyName4.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyName5.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);

        buyVolume1.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyVolume2.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyVolume3.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyVolume4.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        buyVolume5.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);

        sellName1.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellName2.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellName3.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellName4.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellName5.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);

        sellVolume1.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellVolume2.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellVolume3.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellVolume4.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
        sellVolume5.setTextColor(ThemeConfig.defaultConfig.tabStyle.textLabel);
    }

    /**
     * Applies one theme text size to all thirty views, prices included, read once at construction.
     */
    private void applyTextSize() {
        buyName1.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyName2.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyName3.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyName4.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyName5.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);

        buyVolume1.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyVolume2.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyVolume3.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyVolume4.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyVolume5.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);

        sellName1.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellName2.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellName3.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellName4.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellName5.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);

        sellVolume1.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellVolume2.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellVolume3.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellVolume4.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellVolume5.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);

        buyPrice1.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyPrice2.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyPrice3.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyPrice4.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        buyPrice5.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);

        sellPrice1.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellPrice2.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellPrice3.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellPrice4.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
        sellPrice5.setTextSize(ThemeConfig.defaultConfig.tabStyle.fiveOrderTextSize);
    }

    /**
     * Posting defers the writes to the UI thread, so this may be called from a worker thread. The
     * fields of data are read when the Runnable runs, not at the call, so an object changed in
     * between shows its newer values, and a null data fails inside the Runnable, not here.
     */
    public void setData(final FiveOrder data) {
        post(new Runnable() {
            @Override
            public void run() {
                sellPrice5.setText(formatPrice(data.sellPrice05));
                sellPrice4.setText(formatPrice(data.sellPrice04));
                sellPrice3.setText(formatPrice(data.sellPrice03));
                sellPrice2.setText(formatPrice(data.sellPrice02));
                sellPrice1.setText(formatPrice(data.sellPrice01));

                // Each price is coloured against data.preClose; a zero price takes the label
                // colour instead.
                sellPrice5.setTextColor(priceColor(data.sellPrice05, data.preClose));
                sellPrice4.setTextColor(priceColor(data.sellPrice04, data.preClose));
                sellPrice3.setTextColor(priceColor(data.sellPrice03, data.preClose));
                sellPrice2.setTextColor(priceColor(data.sellPrice02, data.preClose));
                sellPrice1.setTextColor(priceColor(data.sellPrice01, data.preClose));

                sellVolume5.setText(formatVolume(data.sellVolume05));
                sellVolume4.setText(formatVolume(data.sellVolume04));
                sellVolume3.setText(formatVolume(data.sellVolume03));
                sellVolume2.setText(formatVolume(data.sellVolume02));
                sellVolume1.setText(formatVolume(data.sellVolume01));

                buyPrice5.setText(formatPrice(data.buyPrice05));
                buyPrice4.setText(formatPrice(data.buyPrice04));
                buyPrice3.setText(formatPrice(data.buyPrice03));
                buyPrice2.setText(formatPrice(data.buyPrice02));
                buyPrice1.setText(formatPrice(data.buyPrice01));

                buyPrice5.setTextColor(priceColor(data.buyPrice05, data.preClose));
                buyPrice4.setTextColor(priceColor(data.buyPrice04, data.preClose));
                buyPrice3.setTextColor(priceColor(data.buyPrice03, data.preClose));
                buyPrice2.setTextColor(priceColor(data.buyPrice02, data.preClose));
                buyPrice1.setTextColor(priceColor(data.buyPrice01, data.preClose));

                buyVolume5.setText(formatVolume(data.buyVolume05));
                buyVolume4.setText(formatVolume(data.buyVolume04));
                buyVolume3.setText(formatVolume(data.buyVolume03));
                buyVolume2.setText(formatVolume(data.buyVolume02));
                buyVolume1.setText(formatVolume(data.buyVolume01));
            }
        });
    }

    /**
     * 颜色
     */
    private int priceColor(float price, float preClose) {
        // Exact float comparison, so only a price of exactly 0 is treated as absent and drawn in
        // the label colour; any other price gets the colour the resolver derives from price and
        // preClose.
        return price == 0 ? ThemeConfig.defaultConfig.tabStyle.textLabel : QuotationTypeResolver.getPriceColor(price, preClose);
    }

    /**
     * 文本
     *
     * @param price 价格
     */
    private String formatPrice(float price) {
        // A price of 0 renders as the dash placeholder; any other price is formatted with 2 passed
        // as the precision argument.
        return price == 0 ? "--" : PriceFormatter.format(price, 2);
    }

    /**
     * 文本
     *
     * @param volume 成交量
     */
    private String formatVolume(long volume) {
        // Long division drops the remainder before formatting, so a volume of 12345 is passed on
        // as 123; a volume of 0 shows the dash placeholder.
        return volume == 0 ? "--" : QuotationTypeResolver.formatNumber(volume / 100, 1, false);
    }
}
