package com.sina.licaishi_library.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.DynamicDetailModel;

/**
 * The video card of the more-video list. The row whose video_obscuration flag is set (the one
 * playing) shows at full strength; the others are dimmed.
 */
public class VideoMoreViewHolder extends VideoViewHolder {

    public VideoMoreViewHolder(View itemView) {
        super(itemView);
    }

    public void setViewData(DynamicDetailModel model, int position, Context context) {
        if (model == null) return;
        setViewData(model, position, context, context instanceof Activity ? (Activity) context : null);
        itemView.setAlpha(model.video_obscuration ? 1f : 0.5f);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new VideoMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_dynaic_video_item, parent, false));
    }
}
