/*
 * Binds a viewpoint card exactly like ViewDetailViewHolder. It only inflates a different layout,
 * lcs_recommend_view_item.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sina.licaishi_library.R;

/** The viewpoint card as the recommend and subject lists show it. */
public class NewViewDetailViewHolder extends ViewDetailViewHolder {

    public NewViewDetailViewHolder(android.view.View itemView) {
        super(itemView);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new NewViewDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_recommend_view_item, parent, false));
    }
}
