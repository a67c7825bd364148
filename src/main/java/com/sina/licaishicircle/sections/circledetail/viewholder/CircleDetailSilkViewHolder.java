/*
 * Builds on the shared message layout of CircleDetailBaseViewHolder and fills only the card's type
 * label, title and text.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.uilib.view.RelativeInclude;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;

/**
 * A silk (锦囊) message: the card with its type label and the message's text.
 */
public class CircleDetailSilkViewHolder extends CircleDetailBaseViewHolder {

    public CircleDetailSilkViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        // Only when the inflated root is a RelativeInclude is it told which content frame and card
        // view to use.
        if (mItemView instanceof RelativeInclude) {
            ((RelativeInclude) mItemView).setAnchorLayoutId(R.id.fl_circle_detail_content);
            ((RelativeInclude) mItemView).setCustomLayoutId(R.id.rl_circle_detail_item_card);
        }
        setOnLongClickListener(R.id.rl_circle_detail_item_card, getOnLongClickListener());
    }

    @Override
    public void renderData(@Nullable MCircleMSGModel model) {
        super.renderData(model);
        // The base draws its own part first; with no model there is nothing more to fill.
        if (model == null) {
            return;
        }
        setText(R.id.tv_circle_detail_item_type, "锦囊");
        // A null title or text becomes "" so a reused card shows nothing instead of the last
        // message's text.
        setText(R.id.tv_circle_detail_item_title, model.getRelation_title() == null ? "" : model.getRelation_title());
        setText(R.id.tv_circle_detail_item_content, model.getContent() == null ? "" : model.getContent());
        // The shared card layout also has a plan status label, which silk messages never show.
        setVisible(R.id.tv_circle_detail_item_plan_status, false);
    }
}
