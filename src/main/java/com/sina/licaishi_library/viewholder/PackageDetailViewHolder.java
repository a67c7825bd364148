/*
 * Binds a viewpoint package to a feed row: getViewHolder inflates the recommend-picture layout,
 * the constructor looks up the image and two text views once, and setViewData fills them from the
 * model on every bind.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.ViewPackageDetailModel;

/** A viewpoint package in the feed: cover, title and summary. */
public class PackageDetailViewHolder extends LcsHomeBaseViewHolder<ViewPackageDetailModel> {
    private final ImageView image;
    private final TextView view_title, view_content;

    public PackageDetailViewHolder(View itemView) {
        super(itemView);
        image = findViewById(R.id.image);
        view_title = findViewById(R.id.view_title);
        view_content = findViewById(R.id.view_content);
    }

    @Override
    public void setViewData(ViewPackageDetailModel data) {
        // A null model leaves the row as it was, so a recycled row keeps whatever an earlier bind
        // put there.
        if (data == null) return;
        setImage(image, data.image);
        view_title.setText(data.title);
        view_content.setText(data.summary);
    }

    /**
     * Inflates against parent for its layout params but with attachToRoot false, since
     * RecyclerView attaches the row itself.
     */
    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new PackageDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_picture, parent, false));
    }
}
