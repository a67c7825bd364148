/*
 * Binds a discover-page card that shows a horizontally scrolling row of hot-review stock items.
 * Tapping its header layout opens HotCommentStockActivity. The constructor finds the views, fixes
 * the title text and attaches the click once; setViewData rebuilds the row from a list of
 * MOptionalModel whenever that list is non-empty.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.HotCommentStockActivity;
import com.sina.licaishi.ui.view.find.HotReviewItemView;
import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.List;

/**
 * 发现页 理财师列表
 */

public class DiscoverPlanListViewHolder extends RecyclerView.ViewHolder {

    public HorizontalScrollView horizontalScrollView;
    public LinearLayout headerScrollView;
    private RelativeLayout plan_list_layout;
    public TextView title, title2;
    public Context context;

    public DiscoverPlanListViewHolder(View itemView, Context context) {
        super(itemView);

        // The click listener reads this field, so taps always start the activity from the
        // constructor's context, not from the one later passed to setViewData.
        this.context = context;

        horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.scrollView);
        headerScrollView = (LinearLayout) itemView.findViewById(R.id.horizontal_view);

        title = (TextView) itemView.findViewById(R.id.title);
        title2 = (TextView) itemView.findViewById(R.id.title2);
        plan_list_layout = (RelativeLayout) itemView.findViewById(R.id.plan_list_layout);

        title.setText("理财师热评股");
        title2.setVisibility(View.VISIBLE);

        plan_list_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Intent intent = new Intent(context, HotCommentStockActivity.class);
                        context.startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );
    }

    /**
     * A null or empty list returns without touching the row, so items built earlier stay on
     * screen.
     */
    public void setViewData(List<MOptionalModel> dataList, Context context) {
        if (dataList != null && !dataList.isEmpty()) {
            // Clearing first keeps a rebound holder from appending a second set of items after the
            // old ones.
            headerScrollView.removeAllViews();
            for (MOptionalModel rca_Horizontal : dataList) {
                HotReviewItemView hotReviewItemView = new HotReviewItemView(context);
                headerScrollView.addView(hotReviewItemView);
                // Each view is added to the row before refreshData fills it, giving one item per
                // model in list order.
                hotReviewItemView.refreshData(rca_Horizontal);
            }
        }
    }
}
