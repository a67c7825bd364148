/*
 * Finds its four text views once and fills them on each bind. The place comes separately through
 * setRank, because the bean carries none and the intermediary counts it from the list.
 */
package com.sina.licaishicircle.sections.circlelist.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.android.uilib.adapter.BaseViewHolder;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.HotRankingBean;

/**
 * One ranking row: place, circle title, planner name and popularity.
 */
public class CircleHotRankingViewHolder extends BaseViewHolder<HotRankingBean> {
    private TextView tv_rank;
    private TextView tv_circle_title;
    private TextView tv_lcsname;
    private TextView tv_people;

    public CircleHotRankingViewHolder(Context context, @LayoutRes int res, ViewGroup viewGroup) {
        super(context, res, viewGroup);
        tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
        tv_circle_title = (TextView) itemView.findViewById(R.id.tv_circle_title);
        tv_lcsname = (TextView) itemView.findViewById(R.id.tv_lcsname);
        tv_people = (TextView) itemView.findViewById(R.id.tv_people);
    }

    /**
     * The intermediary calls this before renderData, so a null bean still shows its place.
     */
    public void setRank(int rank) {
        tv_rank.setText(String.valueOf(rank));
    }

    @Override
    public void renderData(HotRankingBean data) {
        if (data == null) return;
        tv_circle_title.setText(data.circleTitle);
        // Missing planner info or popularity shows blank text instead of the previous row's.
        tv_lcsname.setText(data.planner_info != null ? data.planner_info.getName() : "");
        tv_people.setText(data.people == null ? "" : data.people);
    }
}
