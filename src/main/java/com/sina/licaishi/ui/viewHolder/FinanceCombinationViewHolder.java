/*
 * Renders a titled block of combination entries, one FinanceCombinationItemView per model inside a
 * LinearLayout. The entries are followed by one extra item tagged "MORE" and bound to an empty
 * model. Tapping the title opens a fixed link and records a statistics event.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.view.finance.FinanceCombinationItemView;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishilibrary.model.finance.FinanceCombinationModel;

import java.util.List;

/**
 * 投顾组合的ViewHolder
 */

public class FinanceCombinationViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private LinearLayout mLLContainer;
    private View rootView;

    public FinanceCombinationViewHolder(View item) {
        super(item);
        rootView = item;

        mTitle = (TextView) item.findViewById(R.id.tv_title);
        mLLContainer = (LinearLayout) item.findViewById(R.id.ll_container);
        // The listener uses the root view's context, so it is independent of the context later
        // passed to setViewData.
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.turn2LinkDetailActivity(rootView.getContext(), "http://fund.finance.example/competition/2016/", false);
                StatisticUtil.setStatictic(rootView.getContext(), UMengStatisticEvent.LCS_3216.getCode());
            }
        });
    }

    public void setViewData(List<FinanceCombinationModel> list, String title, Context context) {
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        // Old children are removed only when a list is given. Each item view is added to the
        // container before its model is bound.
        if (list != null && list.size() >= 0) {
            mLLContainer.removeAllViews();
            for (FinanceCombinationModel model : list) {
                FinanceCombinationItemView itemView = new FinanceCombinationItemView(context);
                mLLContainer.addView(itemView);
                itemView.setData(model);
            }
        }

        // This item is appended on every bind, even with a null or empty list, and it always comes
        // after the model entries.
        FinanceCombinationItemView view = new FinanceCombinationItemView(context);
        view.setTag("MORE");
        mLLContainer.addView(view);
        view.setData(new FinanceCombinationModel());
    }

}
