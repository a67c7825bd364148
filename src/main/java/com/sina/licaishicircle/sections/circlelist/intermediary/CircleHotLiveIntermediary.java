/*
 * Maps each row's type string to one of three view types and binds the row. Ranking entries get
 * their own holder, while title and more rows share one title layout and differ only in text. The
 * rank is not stored in the data; it is counted at bind time from the rows above.
 */
package com.sina.licaishicircle.sections.circlelist.intermediary;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.HotRankingBean;
import com.sina.licaishicircle.model.VMCircleHotModel;
import com.sina.licaishicircle.sections.circlelist.viewholder.CircleHotRankingViewHolder;

/**
 * Rows of the popularity lists. A row's type names its period: "day", "week", "month", "all" are
 * ranking entries (content a HotRankingBean), a type ending in "Top" is the period's title row,
 * one ending in "_more" the row after a cut list. Entries are numbered from 1 after their title.
 */
public class CircleHotLiveIntermediary extends BaseIntermediary<VMCircleHotModel> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_MORE = 2;

    public CircleHotLiveIntermediary(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        VMCircleHotModel model = getItem(position);
        if (model != null && model.type != null) {
            // Title and more are checked first; every other type, null included, is a ranking
            // entry.
            if (model.type.endsWith("Top")) return TYPE_TITLE;
            if (model.type.endsWith("_more")) return TYPE_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new CircleHotRankingViewHolder(mContext, R.layout.lcs_circle_hot_ranking_item, parent);
        }
        // Both TYPE_TITLE and TYPE_MORE land here.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.lcs_circle_hot_title_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VMCircleHotModel model = getItem(position);
        if (model == null) return;
        // A ranking row's content must be a HotRankingBean, or the cast below throws.
        if (holder instanceof CircleHotRankingViewHolder) {
            int rank = 1;
            // Counts back over adjacent ranking rows until a title or more row. Rows dayTop, day,
            // day, day give position 3 rank 3; with no title above, counting runs to the start of
            // the list.
            for (int i = position - 1; i >= 0 && getItemViewType(i) == TYPE_ITEM; i--) {
                rank++;
            }
            ((CircleHotRankingViewHolder) holder).setRank(rank);
            ((CircleHotRankingViewHolder) holder).renderData((HotRankingBean) model.content);
        } else {
            TextView title = (TextView) holder.itemView.findViewById(R.id.tv_circle_hot_title);
            title.setText(getItemViewType(position) == TYPE_MORE ? "查看更多" : titleOf(model.type));
        }
    }

    /**
     * type is non-null here, since only a non-null type gives a title view type. Anything not
     * starting with day, week or month, such as allTop, gets the overall title.
     */
    private static String titleOf(String type) {
        if (type.startsWith("day")) return "日榜";
        if (type.startsWith("week")) return "周榜";
        if (type.startsWith("month")) return "月榜";
        return "总榜";
    }
}
