/*
 * Connects DiscoverNoticeModel.DataBean items to RecyclerView rows: getViewHolder inflates the
 * notice row layout into a DiscoverNoticeViewHolder, and onBindViewHolder passes the item at that
 * position to the holder's rendView. Item lookup and the inflater are inherited from
 * BaseIntermediary.
 */
package com.sina.licaishi_discover.sections.modiary;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverNoticeModel;
import com.sina.licaishi_discover.sections.ui.viewhodler.DiscoverNoticeViewHolder;

public class DiscoverNoticermediary extends BaseIntermediary<DiscoverNoticeModel.DataBean> {

    private android.content.Context context;
    private RecyclerView.Adapter adapter;

    public DiscoverNoticermediary(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Forwards to the base class before keeping its own reference, so both hold the same adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverNoticeViewHolder(mInflater.inflate(R.layout.lcs_discover_notice_item, parent, false));
    }

    /**
     * The cast works only for holders built by getViewHolder above; any other holder type throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DiscoverNoticeViewHolder) holder).rendView(getItem(position));
    }


}
