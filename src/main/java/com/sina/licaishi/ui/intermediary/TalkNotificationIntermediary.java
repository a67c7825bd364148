/*
 * Reports zero items and returns null or 0 from every other callback, so a RecyclerView using it
 * shows nothing and never asks for a holder or a bind.
 */
package com.sina.licaishi.ui.intermediary;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.uilib.adapter.IRecyclerViewIntermediary;

public class TalkNotificationIntermediary implements IRecyclerViewIntermediary {
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
