/*
 * Holds the three views of a search result row: the title text, the join button and the clickable
 * row container. They are looked up once from the inflated item layout, so the adapter can bind
 * them without repeated lookups.
 */
package com.sina.licaishicircle.sections.circlesearch.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishicircle.R;

public  class searchViewHolder extends RecyclerView.ViewHolder {
        public TextView textName;
        public TextView textBtn;
    public RelativeLayout relativeLayout;

    public searchViewHolder(View itemView) {
        super(itemView);

        textName = (TextView) itemView.findViewById(R.id.tv_name);
        textBtn =  (TextView) itemView.findViewById(R.id.tv_btn_add);
        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.item_rela_search);
    }
}
