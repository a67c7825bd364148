/*
 * Binds TradeGradeDetail rows to one of three row layouts chosen by the adapter's MessageType:
 * price-grade rows, tick-by-tick trade rows, or fund-flow rows. The same type field drives both
 * getItemLayoutId and getViewHolder, so each adapter instance builds only one kind of holder, and
 * setViewData dispatches on that holder's class. Callers set itemHeight, preClPri and isHKUS
 * through the setters. Grade and fund rows take itemHeight as a fixed height, and grade and detail
 * prices are coloured against preClPri.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.adapter.BaseRecyclerAdapter;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.constant.MessageType;
import com.nortevio.chart.R;
import com.nortevio.chart.model.TradeGradeDetail;

import java.util.List;

public class TradeGradeDetailAdp extends BaseRecyclerAdapter<TradeGradeDetail> {

    /**
     * Colour tag for each fund-flow row, picked by adapter position modulo 8. Positions 0–3 get
     * the four red shades and 4–7 the four green shades; position 9 wraps to index 1.
     */
    private static final int[] TRADE_FUNDS_COLORS = new int[]{
            Color.parseColor("#FFFF7575"),
            Color.parseColor("#FFFF4B4B"),
            Color.parseColor("#FFEB3838"),
            Color.parseColor("#FFD62727"),
            Color.parseColor("#FF52EB79"),
            Color.parseColor("#FF23C34B"),
            Color.parseColor("#FF0DA332"),
            Color.parseColor("#FF078226")
    };


    // item高度
    private int itemHeight;
    /**
     * Stays 0 until setPreClPri is called, so prices are compared against 0 before then.
     */
    private double preClPri; // 用于显示涨跌颜色
    /**
     * Read only by getHKAndUSLastDetailId; binding does not use it.
     */
    private boolean isHKUS;

    public TradeGradeDetailAdp(Context context, MessageType type) {
        super(context, type);
    }

    public TradeGradeDetailAdp(Context context, List<TradeGradeDetail> data, MessageType type) {
        super(context, data, type);
    }

    /**
     * Height in pixels applied to grade and fund rows on every bind. It is 0 until set, and detail
     * rows keep their layout's own height.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setPreClPri(double preClPri) {
        this.preClPri = preClPri;
    }

    public void setHKUS(boolean isHKUS) {
        this.isHKUS = isHKUS;
    }

    /** The tick id of the newest Hong Kong/US trade row; -1 while there is none. */
    public long getHKAndUSLastDetailId() {
        // Relies on the newest row being last in the list. With isHKUS false the result is -1 even
        // when rows exist.
        return !isHKUS || getItemCount() == 0 ? -1 : getItem(getItemCount() - 1).id;
    }

    @Override
    protected int getItemLayoutId() {
        // Any other MessageType leaves 0 here.
        int layoutId = 0;
        switch (type) {
            case AVG_EXT_INDEX_TRADE_GRADE:
                layoutId = R.layout.item_trade_grade;
                break;
            case AVG_EXT_INDEX_TRADE_DETAIL:
                layoutId = R.layout.item_trade_detail;
                break;
            case AVG_EXT_INDEX_TRADE_FUNDS:
                layoutId = R.layout.item_trade_funds;
                break;
        }
        return layoutId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any other type leaves the holder null. The cases must stay in step with getItemLayoutId
        // so the inflated layout has the view ids the holder looks up.
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case AVG_EXT_INDEX_TRADE_GRADE:
                holder = new TradeGradeViewHolder(getItemView(parent));
                break;
            case AVG_EXT_INDEX_TRADE_DETAIL:
                holder = new TradeDetailViewHolder(getItemView(parent));
                break;
            case AVG_EXT_INDEX_TRADE_FUNDS:
                holder = new TradeFundsViewHolder(getItemView(parent));
                break;
        }
        return holder;
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, TradeGradeDetail data) {
        if (holder instanceof TradeGradeViewHolder) {
            TradeGradeViewHolder tradeGradeViewHolder = (TradeGradeViewHolder) holder;

            // The fifth row (position 4) gets the bottom-edged background and every other row gets
            // the frameless one.
            final int adapterPosition = holder.getAdapterPosition();

            // Layout params are replaced on each bind so every grade row has the caller-set
            // height.
            tradeGradeViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            tradeGradeViewHolder.itemView.setBackgroundResource(adapterPosition == 4 ? R.drawable.bg_item_bottom_no_pressed : R.drawable.bg_item_no_frame_no_pressed);

            DecimalTextUtils.setValueText(tradeGradeViewHolder.tvTradeGrade, data.tradeGrade);
            // Price text colour comes from comparing tradePrice with preClPri in DecimalTextUtils.
            DecimalTextUtils.setComparedText(tradeGradeViewHolder.tvTradePrice, data.tradePrice, preClPri, true);
            DecimalTextUtils.setFloatTextScaled(tradeGradeViewHolder.tvTradeAmount, data.tradeAmount, 0);
        } else if (holder instanceof TradeDetailViewHolder) {
            TradeDetailViewHolder tradeDetailViewHolder = (TradeDetailViewHolder) holder;

            DecimalTextUtils.setDateText(tradeDetailViewHolder.tvTradeTime, data.tradeTime, "");
            DecimalTextUtils.setComparedText(tradeDetailViewHolder.tvTradePrice, data.tradePrice, preClPri, true);

            // Volume colour from the NP/WP fields: NP above WP gives green_fall, WP above NP gives
            // red_rise, and equal gives black_equal. For example, NP 300 and WP 120 give green.
            int color;
            if (data.NP > data.WP) {
                color = R.color.green_fall;
            } else if (data.WP > data.NP) {
                color = R.color.red_rise;
            } else {
                color = R.color.black_equal;
            }
            // Colour is applied before the text is set, so the new value shows in it.
            tradeDetailViewHolder.tvTradeAmount.setTextColor(tradeDetailViewHolder.tvTradeAmount.getResources().getColor(color));
            DecimalTextUtils.setFloatTextScaled(tradeDetailViewHolder.tvTradeAmount, data.tradeAmount, 0);
        } else if (holder instanceof TradeFundsViewHolder) {
            TradeFundsViewHolder tradeFundsViewHolder = (TradeFundsViewHolder) holder;

            final int adapterPosition = holder.getAdapterPosition();

            tradeFundsViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

            // Position selects the tag colour cyclically; for example, position 10 uses index 10 %
            // 8 = 2.
            tradeFundsViewHolder.vColorTag.setBackgroundColor(TRADE_FUNDS_COLORS[adapterPosition % TRADE_FUNDS_COLORS.length]);
            DecimalTextUtils.setValueText(tradeFundsViewHolder.tvTradeFundsGrade, data.tradeGrade);
            // The amount column shows tradeHand, not tradeAmount.
            DecimalTextUtils.setValueText(tradeFundsViewHolder.tvTradeFundsAmount, data.tradeHand);
            DecimalTextUtils.setScaledTextPlain(tradeFundsViewHolder.tvTradeFundsPercent, data.tradeFundsPercent, 0, 0.00d, false);
        }
    }

    /**
     * Holder for grade rows; the three text views are looked up once here, not on every bind.
     */
    static class TradeGradeViewHolder extends RecyclerView.ViewHolder {

        TextView tvTradeGrade;
        TextView tvTradePrice;
        TextView tvTradeAmount;

        TradeGradeViewHolder(View itemView) {
            super(itemView);
            tvTradeGrade = (TextView) itemView.findViewById(R.id.tv_trade_grade);
            tvTradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
            tvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
        }
    }

    /**
     * Holder for trade detail rows: time, price and volume columns.
     */
    static class TradeDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvTradeTime;
        TextView tvTradePrice;
        TextView tvTradeAmount;

        TradeDetailViewHolder(View itemView) {
            super(itemView);
            tvTradeTime = (TextView) itemView.findViewById(R.id.tv_trade_time);
            tvTradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
            tvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
        }
    }

    /**
     * Holder for fund-flow rows: a coloured tag view plus three text columns.
     */
    static class TradeFundsViewHolder extends RecyclerView.ViewHolder {
        View vColorTag;
        TextView tvTradeFundsGrade;
        TextView tvTradeFundsAmount;
        TextView tvTradeFundsPercent;

        TradeFundsViewHolder(View itemView) {
            super(itemView);
            vColorTag = itemView.findViewById(R.id.v_color_tag);
            tvTradeFundsGrade = (TextView) itemView.findViewById(R.id.tv_trade_funds_grade);
            tvTradeFundsAmount = (TextView) itemView.findViewById(R.id.tv_trade_funds_amount);
            tvTradeFundsPercent = (TextView) itemView.findViewById(R.id.tv_trade_funds_percent);
        }
    }
}
