/*
 * Extends the shared lottery prop holder for a viewpoint card. It adds a relation title with its
 * description, a relation value, a lock label and a card description. The superclass constructor
 * handles the view first, and this one looks up only the five added views.
 */
package com.sina.licaishi.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;

public class LotteryPropViewpointViewHolder extends LotteryPropBaseViewHolder {

    public TextView tv_relation_title;
    public TextView tv_relation_title_desc;
    public TextView tv_relation_value;
    public TextView tv_lock;
    public TextView tv_prop_card_desc;

    public LotteryPropViewpointViewHolder(View convertView) {
        super(convertView);
        tv_relation_title = (TextView) convertView.findViewById(R.id.tv_relation_title);
        tv_relation_title_desc = (TextView) convertView.findViewById(R.id.tv_relation_title_desc);
        tv_relation_value = (TextView) convertView.findViewById(R.id.tv_relation_value);
        tv_lock = (TextView) convertView.findViewById(R.id.tv_lock);
        tv_prop_card_desc = (TextView) convertView.findViewById(R.id.tv_prop_card_desc);
    }
}
