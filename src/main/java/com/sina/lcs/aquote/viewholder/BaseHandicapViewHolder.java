package com.sina.lcs.aquote.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.util.DataHelper;

/**
 * Base of the handicap (quote panel) views: finds the price fields its layout has (a layout may
 * leave any of them out) and writes prices, changes and amounts into them, each price coloured
 * against a reference price. An invalid price shows "--".
 */
public abstract class BaseHandicapViewHolder extends RecyclerView.ViewHolder {

    protected TextView tvPrice;
    protected TextView tvUD;
    protected TextView tvUDR;
    protected TextView tvTodayOpen;
    protected TextView tvPreClose;
    protected TextView tvHighest;
    protected TextView tvLowest;
    protected TextView tvVolume;
    protected TextView tvAmount;
    protected TextView tvAverage;
    protected TextView tvPreSettlement;
    protected TextView tvUpLimit;
    protected TextView tvDownLimit;
    protected TextView tvBidPrice;
    protected TextView tvAskPrice;
    protected TextView tvBidVolume;
    protected TextView tvAskVolume;
    protected TextView tvPosition;

    public BaseHandicapViewHolder(@NonNull View itemView) {
        this(itemView, true);
    }

    /**
     * With initView false the fields stay null until the subclass calls initView, e.g. after it
     * has inflated the part of its layout that holds them.
     */
    public BaseHandicapViewHolder(@NonNull View itemView, boolean initView) {
        super(itemView);
        if (initView) {
            initView();
        }
    }

    /** Finds the quote fields in the item view; a layout may leave any of them out. */
    protected void initView() {
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvUD = itemView.findViewById(R.id.tv_ud);
        tvUDR = itemView.findViewById(R.id.tv_udr);
        tvTodayOpen = itemView.findViewById(R.id.tv_today_open);
        tvPreClose = itemView.findViewById(R.id.tv_pre_close);
        tvHighest = itemView.findViewById(R.id.tv_highest);
        tvLowest = itemView.findViewById(R.id.tv_lowest);
        tvVolume = itemView.findViewById(R.id.tv_volume);
        tvAmount = itemView.findViewById(R.id.tv_amount);
        tvAverage = itemView.findViewById(R.id.tv_average);
        tvPreSettlement = itemView.findViewById(R.id.tv_pre_settlement);
        tvUpLimit = itemView.findViewById(R.id.tv_up_limit);
        tvDownLimit = itemView.findViewById(R.id.tv_down_limit);
        tvBidPrice = itemView.findViewById(R.id.tv_bid_price);
        tvAskPrice = itemView.findViewById(R.id.tv_ask_price);
        tvBidVolume = itemView.findViewById(R.id.tv_bid_volume);
        tvAskVolume = itemView.findViewById(R.id.tv_ask_volume);
        tvPosition = itemView.findViewById(R.id.tv_position);
    }

    /** Shows the stock's quote; subclasses pick the fields of their layout. */
    public void bind(MCommonStockInfo stockInfo) {
    }

    protected void setPrice(double price, double prePrice, boolean withColor) {
        setPriceText(tvPrice, price, prePrice, withColor);
    }

    protected void setTodayOpen(double price, double prePrice, boolean withColor) {
        setPriceText(tvTodayOpen, price, prePrice, withColor);
    }

    protected void setHighest(double price, double prePrice, boolean withColor) {
        setPriceText(tvHighest, price, prePrice, withColor);
    }

    protected void setLowest(double price, double prePrice, boolean withColor) {
        setPriceText(tvLowest, price, prePrice, withColor);
    }

    protected void setAverage(double price, double prePrice, boolean withColor) {
        setPriceText(tvAverage, price, prePrice, withColor);
    }

    protected void setPreSettlement(double price, double prePrice, boolean withColor) {
        setPriceText(tvPreSettlement, price, prePrice, withColor);
    }

    protected void setBidPrice(double price, double prePrice, boolean withColor) {
        setPriceText(tvBidPrice, price, prePrice, withColor);
    }

    protected void setAskPrice(double price, double prePrice, boolean withColor) {
        setPriceText(tvAskPrice, price, prePrice, withColor);
    }

    protected void setPreClose(double price) {
        setPriceText(tvPreClose, price, price, false);
    }

    protected void setUpLimit(double price) {
        setPriceText(tvUpLimit, price, price, false);
    }

    protected void setDownLimit(double price) {
        setPriceText(tvDownLimit, price, price, false);
    }

    /** The change last - pre, coloured by its sign. */
    protected void setUD(double lastPrice, double prePrice, boolean withColor) {
        if (tvUD == null) return;
        if (!MCommonStockInfo.IsValidPrice(lastPrice, prePrice)) {
            DataHelper.setText(tvUD, null);
            return;
        }
        DataHelper.setNum(tvUD, lastPrice - prePrice, 0, withColor);
    }

    /** The change rate in percent without a sign before a rise ("1.23%"). */
    protected void setUDR(double lastPrice, double prePrice, boolean withColor) {
        if (tvUDR == null) return;
        if (!MCommonStockInfo.IsValidPrice(lastPrice, prePrice)) {
            DataHelper.setText(tvUDR, null);
            return;
        }
        tvUDR.setText(DataHelper.calculatePercent(lastPrice - prePrice, prePrice) + "%");
        if (withColor) tvUDR.setTextColor(DataHelper.getTextColor(lastPrice - prePrice));
    }

    /** The change rate in percent with "+" before a rise ("+1.23%"). */
    protected void setUDRWithChar(double lastPrice, double prePrice, boolean withColor) {
        if (tvUDR == null) return;
        if (!MCommonStockInfo.IsValidPrice(lastPrice, prePrice)) {
            DataHelper.setText(tvUDR, null);
            return;
        }
        DataHelper.setRate(tvUDR, (lastPrice - prePrice) / prePrice * 100, 0, withColor);
    }

    /** The turnover in 万/亿. */
    protected void setAmount(double amount) {
        if (tvAmount == null) return;
        tvAmount.setText(DataHelper.formatNum(amount, 2, 2));
    }

    private static void setPriceText(TextView textView, double price, double prePrice, boolean withColor) {
        if (textView == null) return;
        if (!MCommonStockInfo.IsValidPrice(price)) {
            DataHelper.setText(textView, null);
            return;
        }
        DataHelper.setNum(textView, price, MCommonStockInfo.IsValidPrice(prePrice) ? prePrice : price, withColor);
    }
}
