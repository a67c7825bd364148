/*
 * Builds the market survey card with full width and wrapped height and wires its two entries to
 * click listeners the caller passes in.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;

/**
 * 市场概况: the market survey card, whose two entries open the fund flow list and the rise/fall
 * comparison page.
 */
public class MarketSurveyVH3 extends RecyclerView.ViewHolder {

    public MarketSurveyVH3(Context context, View.OnClickListener toFundPlateListener, View.OnClickListener toUDCompareListener) {
        // Inflating with no parent drops the root's layout params, so the next line sets full
        // width and wrapped height for the RecyclerView.
        super(LayoutInflater.from(context).inflate(R.layout.lcs_quotation_item_market_survey3, null, false));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout must contain both tv_fund_flow and tv_ud_compare; a missing view makes
        // findViewById return null and the call throw.
        itemView.findViewById(R.id.tv_fund_flow).setOnClickListener(toFundPlateListener);
        itemView.findViewById(R.id.tv_ud_compare).setOnClickListener(toUDCompareListener);
    }
}
