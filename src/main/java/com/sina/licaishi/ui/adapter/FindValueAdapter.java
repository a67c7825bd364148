/*
 * Renders three model types through the single item_find_value_card layout. getView chooses the
 * texts by the item's runtime type. refreshData copies the given items into an owned list and
 * notifies the list view. Because one layout serves every type, each bind first resets the lock,
 * look-more and content views before the branch for that type shows what it needs.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.DetailActivity;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The find page's value cards, one per item: a question (its content and the answer's summary;
 * a paid answer not unlocked shows the lock, else "look more", which opens the question and tells
 * the ask listener), a viewpoint (title and planner) or a plan (name and summary).
 */
public class FindValueAdapter extends BaseAdapter {

    public interface AskListener {
        void askDetail(MAskModel model);
    }

    private final Context context;
    /**
     * Holds any objects. Only MAskModel, MViewModel and MPlanerModel set texts in getView; an item
     * of another type sets none, so its card keeps what the recycled view last showed.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Optional; look-more taps still open the detail page when it is null.
     */
    private AskListener askListener;

    public FindValueAdapter(Context context) {
        this.context = context;
    }

    public void setAskListener(AskListener askListener) {
        this.askListener = askListener;
    }

    public void refreshData(List<Object> data) {
        // A null argument clears the rows, and the view is notified either way.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null here instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View card = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_find_value_card, parent, false);
        TextView tv_type = card.findViewById(R.id.tv_card_type);
        TextView tv_title = card.findViewById(R.id.tv_title);
        TextView tv_content = card.findViewById(R.id.tv_content);
        TextView tv_lock = card.findViewById(R.id.tv_lock);
        TextView tv_look_more = card.findViewById(R.id.tv_look_more);
        // These defaults are needed because convertView may come from a locked question or another
        // card type, which left these views hidden or shown.
        tv_lock.setVisibility(View.GONE);
        tv_look_more.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
        // Uses items.get rather than getItem, so an out-of-range position throws here instead of
        // returning null.
        Object item = items.get(position);
        if (item instanceof MAskModel) {
            final MAskModel ask = (MAskModel) item;
            tv_type.setText(R.string.find_value_ask);
            tv_title.setText(ask.getContent());
            tv_content.setText(ask.getA_summary());
            // The card locks only when both hold. For example, an empty summary with unlock 0
            // shows the lock and makes the content INVISIBLE, which keeps its space. An empty
            // summary with unlock 1 shows look more instead.
            if (LcsUtil.isNull(ask.getA_summary()) && ask.getUnlock() == 0) {
                tv_lock.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.INVISIBLE);
            } else {
                tv_look_more.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind. A tap calls askListener first and then
                // starts DetailActivity, so the listener runs before the new page opens.
                tv_look_more.setOnClickListener(v -> {
                    if (askListener != null) {
                        askListener.askDetail(ask);
                    }
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("askModel", ask);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                });
            }
        } else if (item instanceof MViewModel) {
            MViewModel view = (MViewModel) item;
            tv_type.setText(R.string.find_value_view);
            tv_title.setText(view.getTitle());
            tv_content.setText(view.getP_name());
        } else if (item instanceof MPlanerModel) {
            MPlanerModel plan = (MPlanerModel) item;
            tv_type.setText(R.string.find_value_plan);
            tv_title.setText(plan.getName());
            tv_content.setText(plan.getSummary());
        }
        return card;
    }
}
