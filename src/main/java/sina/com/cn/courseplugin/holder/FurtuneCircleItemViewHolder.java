/*
 * Binds one circle entry to a list row and reports taps on it. The constructor finds the five
 * views once and installs one click handler. bind then fills the views per item, and the handler
 * reports whatever item was bound last.
 */
package sina.com.cn.courseplugin.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.OnFurtuneCircleItemClickListener;
import sina.com.cn.courseplugin.model.FurtuneCircleItemModel;

/**
 * One circle of the circle list: cover, name, summary, planner and how many joined; a tap hands the
 * circle to the listener.
 */
public class FurtuneCircleItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView coverView;
    private final TextView nameView;
    private final TextView summaryView;
    private final TextView plannerView;
    private final TextView saleNumView;
    /**
     * The item last passed to bind. The click handler reads it at tap time, so it stays null until
     * the first bind.
     */
    private FurtuneCircleItemModel.FurtuneCircleItemInfo info;

    public FurtuneCircleItemViewHolder(@NonNull View itemView, final OnFurtuneCircleItemClickListener listener) {
        super(itemView);
        // Forces full-width, content-height layout params on the row, whatever params inflation
        // gave it.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        coverView = itemView.findViewById(R.id.iv_furtune_circle_cover);
        nameView = itemView.findViewById(R.id.tv_furtune_circle_name);
        summaryView = itemView.findViewById(R.id.tv_furtune_circle_summary);
        plannerView = itemView.findViewById(R.id.tv_furtune_circle_planner);
        saleNumView = itemView.findViewById(R.id.tv_furtune_circle_sale_num);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener may be null; a tap then does nothing.
                if (listener != null) {
                    listener.onClickFurtuneCircleItem(info);
                }
            }
        });
    }

    public void bind(FurtuneCircleItemModel.FurtuneCircleItemInfo info) {
        this.info = info;
        // A null item is still stored, so taps report null, but the views keep what they showed
        // before.
        if (info == null) {
            return;
        }
        nameView.setText(info.name);
        summaryView.setText(info.surface_summary);
        plannerView.setText(info.planner_name);
        // An empty or null show_sale_num clears the text; otherwise the count gets a suffix, so
        // "1200" shows as "1200人已加入".
        saleNumView.setText(TextUtils.isEmpty(info.show_sale_num) ? "" : info.show_sale_num + "人已加入");
        // Glide loads the cover from surface_image, tied to the row's context.
        Glide.with(itemView.getContext()).load(info.surface_image).into(coverView);
    }
}
