/*
 * Fills a section header for recommended funds, and its behaviour depends on the from value fixed
 * in the constructor. From 2 hides the summary and bottom spacer, and a tap opens a fixed link.
 * From 1 shows them, and a tap opens FundTopicActivity. Any other value hides them and sets no
 * listener.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financecash.util.ActivityUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.MFindModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.activity.FundTopicActivity;

/**
 * 推荐基金的viewholder
 */

public class FinanceRecommendFundTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView title, summary;
    private View mViewPaddingBottom;
    private View rootView;
    /**
     * This is set only in the constructor, so each bind of a given holder takes the same branch
     * below.
     */
    private int from;

    public FinanceRecommendFundTitleViewHolder(View itemView, int from) {
        super(itemView);
        this.from = from;
        this.rootView = itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
        mViewPaddingBottom = itemView.findViewById(R.id.v_padding);
    }

    public void setTitle(MFindModel data, final Context context) {
        // Returns before touching any view when data is null.
        if (data == null) {
            return;
        }
        title.setText(data.title);
        if (from == 2) {
            // Only the visibility of summary changes here, and its text is never set by this
            // class.
            summary.setVisibility(View.GONE);
            mViewPaddingBottom.setVisibility(View.GONE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.turn2LinkDetailActivity(context, "http://jr.finance.example/fixHome", null, null, false);
                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3214.getCode());
                }
            });
        } else if (from == 1) {
            summary.setVisibility(View.VISIBLE);
            mViewPaddingBottom.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(FundTopicActivity.getInstance(context));
                    // Starts the topic screen from the passed context and then logs LCS_3206.
                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3206.getCode());
                }
            });
        } else {
            summary.setVisibility(View.GONE);
            mViewPaddingBottom.setVisibility(View.GONE);
        }

    }
}
