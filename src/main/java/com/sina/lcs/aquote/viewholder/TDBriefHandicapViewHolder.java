/*
 * Shows a short TD quote handicap on the brief layout shared with USBriefHandicapViewHolder. bind
 * feeds prices into BaseHandicapViewHolder setters, with the previous price as the reference for
 * each. It then shows either the previous close (GOLD market) or the turnover amount.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.R;
import com.sina.lcs.viewmodels.VMDyna;

public class TDBriefHandicapViewHolder extends BaseHandicapViewHolder {


    /**
     * Labels that bind shows or hides together with the base class's tvAmount and tvPreClose.
     */
    private TextView tvAmountText;
    private TextView tvPrePriceText;

    /**
     * Inflated with no parent, so the root view gets no layout params from a container.
     */
    public TDBriefHandicapViewHolder(@NonNull Context mContext) {
        this(LayoutInflater.from(mContext).inflate(R.layout.layout_hk_or_us_or_td_brief_handicap, null, false));
    }

    public TDBriefHandicapViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hk_or_us_or_td_brief_handicap, parent, false));
    }

    public TDBriefHandicapViewHolder(@NonNull View itemView) {
        super(itemView);
        tvAmountText = itemView.findViewById(R.id.tv_amount_text);
        tvPrePriceText = itemView.findViewById(R.id.tv_pre_close_text);
    }

    @Override
    public void bind(MCommonStockInfo stockInfo) {
        // A null info returns early, leaving every view as it was last bound.
        if (stockInfo == null) return;
        // This single reference price goes to every setter below. Open, last, change, change rate,
        // high and low are all set against it.
        double prePrice = stockInfo.getPrePrice();
        setTodayOpen(stockInfo.getOpenPrice(), prePrice, true);
        setPrice(stockInfo.getLastPrice(), prePrice, true);
        setUD(stockInfo.getLastPrice(), prePrice, true);
        setUDR(stockInfo.getLastPrice(), prePrice, true);
        VMDyna dyna = stockInfo.getDyna();
        // Without dyna, highest, lowest and amount keep whatever a previous bind wrote.
        if (dyna != null) {
            setHighest(dyna.getHighestPrice(), prePrice, true);
            setLowest(dyna.getLowestPrice(), prePrice, true);
            setAmount(dyna.getAmount());
        }
        // The comparison is called on the constant, so a null market falls to the else branch.
        // "gold" or "Gold" also match.
        if ("GOLD".equalsIgnoreCase(stockInfo.getReqParamMarket())) {
            setPreClose(prePrice);
            tvPrePriceText.setVisibility(View.VISIBLE);
            tvPreClose.setVisibility(View.VISIBLE);
            tvAmount.setVisibility(View.GONE);
            tvAmountText.setVisibility(View.GONE);
        } else {
            tvAmount.setVisibility(View.VISIBLE);
            tvAmountText.setVisibility(View.VISIBLE);
            tvPrePriceText.setVisibility(View.GONE);
            tvPreClose.setVisibility(View.GONE);
        }

    }
}
