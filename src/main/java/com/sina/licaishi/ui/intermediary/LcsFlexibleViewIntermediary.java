/*
 * Holds a list of objects for a RecyclerView, where only the item count carries logic; the item,
 * holder and view-type callbacks return null or 0, and binding does nothing.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishilibrary.model.MPkgModel;

import java.util.List;

public class LcsFlexibleViewIntermediary implements IRecyclerViewIntermediary {
    private Context context;
    /**
     * The constructor stores the caller's list reference as given.
     */
    private List<Object> list;

    public LcsFlexibleViewIntermediary(Context context, List<Object> result) {
        this.context = context;
        this.list = result;
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list. When the first element is an MPkgModel, one extra row is
        // counted, so three items report 4.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            if (list.get(0) instanceof MPkgModel) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.isEmpty()) {
        } else {
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
