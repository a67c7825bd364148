/*
 * Binds QuoteTradeData rows in one of two layouts chosen by the message type: the two statistics
 * types get a price row with total volume and share, every other type gets a tick row with time,
 * price and a volume coloured by direction. The previous close and the price decimals are set on
 * the adapter and read at each bind; neither setter refreshes the list, so rows already shown keep
 * their old look until rebound.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.base.adapter.BaseRecyclerAdapter;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.TextFormatter;
import com.nortevio.chart.R;
import com.nortevio.chart.entity.QuoteTradeData;

import org.joda.time.DateTime;

/**
 * The rows of the trade lists: ticks (time, price coloured against the previous close, volume
 * coloured by who started it) for the TYPE_QUOTE_TRADE_DETAIL types, price rows (price, volume,
 * share of the day's volume) for the TYPE_QUOTE_TRADE_STATISTICS types. Placeholder rows show
 * "--".
 */
public class QuoteTradeAdp extends BaseRecyclerAdapter<QuoteTradeData> {

    /**
     * Zero until setPrePrice is called; zero is taken as unset when colouring the price.
     */
    private float prePrice;
    /**
     * Decimals used for the price text; 2 unless changed.
     */
    private int priceDecimalBitNum = 2;
    /** Ticks laid out in two columns (a grid), which shows no seconds in the time. */
    private final boolean twoColumns;

    public QuoteTradeAdp(Context context, MessageType type) {
        this(context, type, false);
    }

    public QuoteTradeAdp(Context context, MessageType type, boolean twoColumns) {
        super(context, type);
        this.twoColumns = twoColumns;
    }

    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
    }

    public int getPriceDecimalBitNum() {
        return priceDecimalBitNum;
    }

    public void setPriceDecimalBitNum(int priceDecimalBitNum) {
        this.priceDecimalBitNum = priceDecimalBitNum;
    }

    private boolean isStatistics() {
        return type == MessageType.TYPE_QUOTE_TRADE_STATISTICS_A || type == MessageType.TYPE_QUOTE_TRADE_STATISTICS_B;
    }

    @Override
    protected int getItemLayoutId() {
        // The layout depends only on the type fixed at construction, so every row of one adapter
        // uses the same layout and getViewHolder ignores viewType.
        return isStatistics() ? R.layout.item_quote_trade_statistics : R.layout.item_trade_detail;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new TradeViewHolder(getItemView(parent));
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, QuoteTradeData data) {
        TradeViewHolder h = (TradeViewHolder) holder;
        // Placeholder rows clear every text and reset both colours, since a recycled holder would
        // otherwise keep the colours of the trade it showed before.
        if (data.empty) {
            TextFormatter.setValueText(h.tvTradeTime, null);
            TextFormatter.setValueText(h.tvTradePrice, null);
            TextFormatter.setValueText(h.tvTradeAmount, null);
            TextFormatter.setValueText(h.tvTradeRate, null);
            TextFormatter.setTextColorRes(h.tvTradePrice, R.color.black_equal);
            TextFormatter.setTextColorRes(h.tvTradeAmount, R.color.black_equal);
            return;
        }
        // With prePrice 0 the price is compared with itself; e.g. price 10.5 with prePrice 10.2
        // passes 10.2 as the reference.
        TextFormatter.setNumberTextColored(h.tvTradePrice, data.price, priceDecimalBitNum, prePrice == 0 ? data.price : prePrice, true);
        if (isStatistics()) {
            TextFormatter.setVolumeText(h.tvTradeAmount, data.total);
            // holdRate is a fraction turned into a percent, e.g. 0.125 becomes 12.5.
            TextFormatter.setPercentText(h.tvTradeRate, data.holdRate * 100);
        } else {
            // time is in seconds; the 1000L factor makes the product a long in milliseconds, so a
            // value around 1.7 billion doesn't overflow int. Joda formats it in the default time
            // zone, e.g. 09:30:15 shows as 09:30 in two columns.
            TextFormatter.setValueText(h.tvTradeTime, new DateTime(data.time * 1000L).toString(twoColumns ? "HH:mm" : "HH:mm:ss"));
            TextFormatter.setVolumeText(h.tvTradeAmount, data.volume);
            // Buys are red, sells green, any other direction black.
            int color = data.direction == QuoteTradeData.DIRECTION_BUY ? R.color.red_rise
                    : data.direction == QuoteTradeData.DIRECTION_SELL ? R.color.green_fall : R.color.black_equal;
            TextFormatter.setTextColorRes(h.tvTradeAmount, color);
        }
    }

    static class TradeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTradeTime;
        TextView tvTradePrice;
        TextView tvTradeAmount;
        TextView tvTradeRate;

        TradeViewHolder(View itemView) {
            super(itemView);
            tvTradeTime = (TextView) itemView.findViewById(R.id.tv_trade_time);
            tvTradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
            tvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            tvTradeRate = (TextView) itemView.findViewById(R.id.tv_trade_rate);
        }
    }
}
