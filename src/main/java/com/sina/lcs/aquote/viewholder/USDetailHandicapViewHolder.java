/*
 * Detailed US handicap. It inflates the US detail layout and adds nothing, so its view lookups and
 * binding are whatever BaseHandicapViewHolder provides.
 */
package com.sina.lcs.aquote.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sina.lcs.quotation.R;

public class USDetailHandicapViewHolder extends BaseHandicapViewHolder {

    public USDetailHandicapViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_us_detail_handicap, parent, false));
    }

    /**
     * Also lets a caller wrap an already inflated view.
     */
    public USDetailHandicapViewHolder(@NonNull View itemView) {
        super(itemView);

    }


}
