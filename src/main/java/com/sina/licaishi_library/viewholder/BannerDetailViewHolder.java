/*
 * Binds a banner card by loading the model's picture URL into its one image with the base class's
 * unrounded loader. No text or click is set here.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishilibrary.model.TalkTopModel;

/** A banner in the feed: its picture (the click is wired by the app's setgpsclicklistener). */
public class BannerDetailViewHolder extends LcsHomeBaseViewHolder<TalkTopModel> {
    private final ImageView image;

    public BannerDetailViewHolder(View itemView) {
        super(itemView);
        image = findViewById(R.id.image);
    }

    @Override
    public void setViewData(TalkTopModel data) {
        // A null model keeps the picture from the previous bind.
        if (data == null) return;
        setImage(image, data.getImg());
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new BannerDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_banner, parent, false));
    }
}
