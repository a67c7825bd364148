/*
 * Shows one separator row per time entry in the message list, taking its time from the entry's
 * c_time.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseViewHolder;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;

/**
 * The time row put between messages more than a minute apart: its c_time, shown relative to now.
 */
public class CircleDetailTimeViewHolder extends BaseViewHolder<MCircleMSGModel> {

    public CircleDetailTimeViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    @Override
    public void renderData(MCircleMSGModel data) {
        if (data == null) {
            return;
        }
        String time = DateUtils2.formatTime(data.getC_time());
        // When DateUtils2 gives back an empty string, the raw c_time is shown so the row is never
        // blank.
        setText(R.id.tv_circle_detail_time, TextUtils.isEmpty(time) ? data.getC_time() : time);
    }
}
