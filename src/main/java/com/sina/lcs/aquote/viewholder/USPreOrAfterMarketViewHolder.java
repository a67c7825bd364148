/*
 * Handicap for US pre-market or after-hours quotes. It inflates its own layout and looks up a
 * market label and a time view, and everything else comes from BaseHandicapViewHolder.
 */
package com.sina.lcs.aquote.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.lcs.quotation.R;

public class USPreOrAfterMarketViewHolder extends BaseHandicapViewHolder {

    /**
     * Found in the constructor but not written anywhere in this class.
     */
    private TextView tvMarketText;
    private TextView tvTime;

    public USPreOrAfterMarketViewHolder(@NonNull View itemView) {
        super(itemView);
        tvMarketText = itemView.findViewById(R.id.tv_market_text);
        tvTime = itemView.findViewById(R.id.tv_time);
    }

    public USPreOrAfterMarketViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_us_pre_or_after_market_handicap, parent, false));
    }
}
