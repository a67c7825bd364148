/*
 * Renders an error row in the circle detail list: it binds the base fields and then colors the
 * row's expandable bubble according to whether the message comes from a manager.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.uilib.view.RelativeInclude;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;

public class CircleDetailErrorHolder extends CircleDetailBaseViewHolder {

    /**
     * With a RelativeInclude item view, the content frame becomes the anchor and the expandable
     * bubble the custom layout.
     */
    public CircleDetailErrorHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
        if (mItemView instanceof RelativeInclude) {
            ((RelativeInclude) mItemView).setAnchorLayoutId(R.id.fl_circle_detail_content);
            ((RelativeInclude) mItemView).setCustomLayoutId(R.id.expandable_layout);
        }
    }


    @Override
    public void renderData(@Nullable MCircleMSGModel msgModel) {
        super.renderData(msgModel);
        // The bubble is looked up on every bind, since the holder keeps no field for it.
        ViewGroup layout = (ViewGroup)getView(R.id.expandable_layout);
        // msgModel may be null here, in which case the background is white. The background is blue
        // when isManager(mP_uid) is true and white otherwise.
        layout.setBackgroundResource(msgModel != null && msgModel.isManager(mP_uid) ? R.drawable.lcs_circle_detail_pop_blue : R.drawable.lcs_circle_detail_pop_white);
    }

}
