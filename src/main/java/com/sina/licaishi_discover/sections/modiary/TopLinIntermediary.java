package com.sina.licaishi_discover.sections.modiary;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTopLinModel;
import com.sina.licaishi_discover.sections.ui.fragment.NewsFlashFragment;

import java.util.List;

/**
 * The dated timeline of the older discover page: rows of type "0" are day rows (tag 21, so the
 * sticky day header is pushed up by the next day), the others are news rows shown as the 7x24
 * page's rows (tag 31). Every row carries its day in its content description, which the page's
 * sticky header reads.
 */
public class TopLinIntermediary extends BaseIntermediary<DiscoverTopLinModel.DataBean> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_ITEM = 1;

    public TopLinIntermediary(Context context, List<DiscoverTopLinModel.DataBean> datas, SmartRefreshLayout refreshLayout) {
        super(context);
        refreshData(datas);
    }

    @Override
    public int getItemViewType(int position) {
        return "0".equals(getItem(position).getType()) ? TYPE_DATE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.lcs_discover_item_top_lin_date, parent, false)) {
            };
        }
        return new NewsFlashFragment.NewsFlashViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscoverTopLinModel.DataBean model = getItem(position);
        holder.itemView.setContentDescription(model.getCondata());
        if (holder instanceof NewsFlashFragment.NewsFlashViewHolder) {
            holder.itemView.setTag(31);
            ((NewsFlashFragment.NewsFlashViewHolder) holder).bind(model, "");
        } else {
            holder.itemView.setTag(21);
            ((TextView) holder.itemView.findViewById(R.id.tv_top_lin_date)).setText(model.getContent());
        }
    }
}
