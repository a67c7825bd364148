/*
 * Caches the views of one push row for a RecyclerView adapter: the constructor resolves every id
 * once against the item view, and the adapter then sets text, images and visibility through the
 * public fields each time the holder is recycled.
 */
package cn.bravelix.perofficial.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;

public class GirlPagePushViewHolder extends RecyclerView.ViewHolder {
    public View ll_rootview;
    public TextView tv_time;
    public LinearLayout ll_title;
    public TextView tv_sticky;
    public TextView tv_title;
    public ImageView iv_image;
    public TextView tv_summary;
    public View v_empty;

    public GirlPagePushViewHolder(View itemView) {
        super(itemView);

        ll_rootview = itemView.findViewById(R.id.ll_rootview);
        // These lookups use the generic findViewById, so no casts are needed; an id absent from
        // the layout leaves its field null.
        tv_time = itemView.findViewById(R.id.tv_time);
        ll_title = itemView.findViewById(R.id.ll_title);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_sticky = itemView.findViewById(R.id.tv_sticky);
        iv_image = itemView.findViewById(R.id.iv_image);
        tv_summary = itemView.findViewById(R.id.tv_summary);
        v_empty = itemView.findViewById(R.id.v_empty);
    }
}
