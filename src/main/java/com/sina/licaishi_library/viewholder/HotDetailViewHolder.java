/*
 * Binds a hot-topic model to the shared picture card: getViewHolder inflates the layout, and
 * setViewData loads the picture without rounding through the base class and sets the title.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.HotDetailModel;

/** A hot topic in the feed: picture and title. */
public class HotDetailViewHolder extends LcsHomeBaseViewHolder<HotDetailModel> {
    private final ImageView image;
    private final TextView view_title;

    public HotDetailViewHolder(View itemView) {
        super(itemView);
        image = findViewById(R.id.image);
        view_title = findViewById(R.id.view_title);
    }

    @Override
    public void setViewData(HotDetailModel data) {
        // A null model returns early and leaves whatever the card showed before.
        if (data == null) return;
        setImage(image, data.image);
        view_title.setText(data.title);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, so the RecyclerView rather than this call adds the
        // card to parent.
        return new HotDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_picture, parent, false));
    }
}
