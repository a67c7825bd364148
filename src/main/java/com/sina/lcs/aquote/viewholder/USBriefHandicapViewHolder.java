/*
 * Brief US handicap on the layout shared with TDBriefHandicapViewHolder. It adds no views or
 * binding of its own, so everything comes from BaseHandicapViewHolder.
 */
package com.sina.lcs.aquote.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sina.lcs.quotation.R;

public class USBriefHandicapViewHolder extends BaseHandicapViewHolder {

    public USBriefHandicapViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hk_or_us_or_td_brief_handicap, parent, false));
    }

    /**
     * All view lookups happen in the base constructor. This one only passes the view through.
     */
    public USBriefHandicapViewHolder(@NonNull View itemView) {
        super(itemView);

    }
}
