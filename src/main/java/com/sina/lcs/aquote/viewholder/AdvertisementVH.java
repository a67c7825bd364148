/*
 * Inflates the banner card into the given parent and finds its image and title. onBind shows the
 * ad's title and loads its image through Glide, or hides the whole card when there is no bean or
 * no image address.
 */
package com.sina.lcs.aquote.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.FloatAdvBean;

/**
 * 浮动广告: the banner card of the quote list; hidden while there is no ad to show.
 */
public class AdvertisementVH extends RecyclerView.ViewHolder {
    private final ImageView ivAdv;
    private final TextView tvAdvTitle;

    public AdvertisementVH(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_quotation_item_advertisement, parent, false));
        ivAdv = itemView.findViewById(R.id.iv_adv);
        tvAdvTitle = itemView.findViewById(R.id.tv_adv_title);
    }

    public void onBind(FloatAdvBean bean) {
        // Without an image the card would be an empty frame, so it is hidden entirely, and GONE
        // takes no space in the list.
        if (bean == null || TextUtils.isEmpty(bean.getImg())) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // A recycled holder may have been hidden by an earlier bind, so visibility is set back
        // each time an ad is shown.
        itemView.setVisibility(View.VISIBLE);
        tvAdvTitle.setText(bean.getTitle());
        // Glide.with on the view ties the load to that view's lifecycle, and a new load into the
        // same view replaces the one pending.
        Glide.with(ivAdv).load(bean.getImg()).into(ivAdv);
    }
}
