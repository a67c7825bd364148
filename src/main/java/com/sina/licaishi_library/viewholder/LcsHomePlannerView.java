/*
 * Fills a horizontal row with one inflated card per planner. Each card shows the avatar, name,
 * best plan return and follow state. Clicks are passed to a single listener field that is read
 * when the click happens, so the listener may be set before or after setData. The view never
 * changes a card's follow state itself; setData must be called again with updated models to redraw
 * it.
 */
package com.sina.licaishi_library.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.PlannerDetailModel;
import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.util.List;

/**
 * A row of recommended planners' cards (avatar, name, best plan return, follow button). Tapping a
 * card or its follow button goes to the OnPlannerPageClickListener.
 */
public class LcsHomePlannerView extends LinearLayout {

    public interface OnPlannerPageClickListener {
        /** attention_status: the planner's follow state before the tap (1 followed). */
        void attentionClick(View v, String planner_id, int attention_status);

        void pageClick(View v, String planner_id, PlannerInfoModel plannerInfoModel);
    }

    /**
     * Null until set. While it is null, taps on a card or its follow button do nothing.
     */
    private OnPlannerPageClickListener onPlannerPageClickListener;

    public LcsHomePlannerView(Context context) {
        this(context, null);
    }

    public LcsHomePlannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnPlannerPageClickListener(OnPlannerPageClickListener listener) {
        this.onPlannerPageClickListener = listener;
    }

    public void setData(List<PlannerDetailModel> planners) {
        // Old cards are removed first, so each call replaces the row. A null list leaves the row
        // empty, and null entries are skipped.
        removeAllViews();
        if (planners == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final PlannerDetailModel planner : planners) {
            if (planner == null) continue;
            // The card is inflated against this row for its layout params but is not attached;
            // addView attaches it after it is filled.
            View card = inflater.inflate(R.layout.lcs_library_item_home_planner_card, this, false);
            ImageView avatar = card.findViewById(R.id.iv_planner);
            TextView name = card.findViewById(R.id.tv_planner_name);
            TextView ror = card.findViewById(R.id.tv_ror);
            TextView attention = card.findViewById(R.id.tv_attention);
            ImageLoader.getInstance().displayImage(planner.p_image, avatar, Constants2.radiu_360_options);
            name.setText(planner.p_name);
            ror.setText(planner.pln_max_ror);
            attention.setText(planner.is_concerned == 1 ? "已关注" : "+关注");
            // The follow view's selected state follows is_concerned == 1, which lets a state-based
            // background show the followed look.
            attention.setSelected(planner.is_concerned == 1);
            // The follow view has its own click listener, so a tap on it goes to attentionClick
            // and does not also trigger the card's pageClick.
            attention.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPlannerPageClickListener != null) {
                        // is_concerned is read when the tap happens. Because the view never
                        // updates the model, it still holds the value from the last setData.
                        onPlannerPageClickListener.attentionClick(v, planner.p_uid, planner.is_concerned);
                    }
                }
            });
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPlannerPageClickListener != null) {
                        onPlannerPageClickListener.pageClick(v, planner.p_uid, planner.planner_tab);
                    }
                }
            });
            addView(card);
        }
    }
}
