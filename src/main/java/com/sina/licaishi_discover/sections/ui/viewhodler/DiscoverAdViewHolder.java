/*
 * Binds an advert model to its row: title text, a picture through the universal image loader, and
 * a click route registered on every bind.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * Row for an advert: its picture and title. Tapping it follows the advert's route through the
 * app's banner click handler.
 */
public class DiscoverAdViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mImage;
    private final TextView mTitle;

    public DiscoverAdViewHolder(View itemView, Context context) {
        super(itemView);
        mImage = (ImageView) itemView.findViewById(R.id.iv_discover_ad_image);
        mTitle = (TextView) itemView.findViewById(R.id.tv_discover_ad_title);
    }

    public void rendView(TalkTopModel model) {
        if (model == null) {
            // A null model returns early and leaves whatever the recycled row showed before.
            return;
        }
        mTitle.setText(model.getTitle());
        ImageLoader.getInstance().displayImage(model.getImg(), mImage);
        // The click handler gets the row's current adapter position and the source "discover", and
        // it is installed anew on each bind.
        ModuleProtocolUtils.getCommonModuleProtocol(itemView.getContext())
                .BannerClickListener(itemView, itemView.getContext(), model, getAdapterPosition(), "discover", 0);
    }
}
