package com.sina.licaishi.ui.viewHolder;

import android.view.View;

/**
 * Holder of a prop card row of a list: keeps the row's view, in which each kind of card
 * (plan, viewpoint) looks up its own views.
 */
public class LotteryPropBaseViewHolder {

    public View convertView;

    public LotteryPropBaseViewHolder(View convertView) {
        this.convertView = convertView;
    }
}
