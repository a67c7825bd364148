/*
 * Acts as the intermediary behind a RecyclerViewHeaderFooterAdapter for package rows. The adapter
 * asks this class for the count, the view type, new holders and bindings. refreshData and addData
 * change an owned copy of the rows and then call adapter.notifyDataSetChanged. setAdapter must
 * therefore run first, since neither method checks for a null adapter.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPkgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the hot point bags: the bag's title and summary, its planner and how many
 * subscribe. A tap reports the row's position in the list.
 */
public class HotPointIntermediary implements IRecyclerViewIntermediary {

    /**
     * A tap on the row at a position of the list.
     */
    public interface HotPointOnItemOnClick {
        void onItemClick(int position);
    }

    private final LayoutInflater inflater;
    /**
     * Rows are copied in, so the caller's later edits don't show until the next refreshData or
     * addData.
     */
    private final List<MPkgModel> list = new ArrayList<>();
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * May stay null, in which case taps on rows do nothing.
     */
    private HotPointOnItemOnClick onItemClick;

    public HotPointIntermediary(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter that refreshData and addData notify; set before either is called.
     */
    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    public void setHotPointOnItemOnClick(HotPointOnItemOnClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void refreshData(List<MPkgModel> data) {
        // The clear runs before the null check, so a null page result empties the rows and still
        // notifies the adapter.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rows after the current ones; null changes nothing.
     */
    public void addData(List<MPkgModel> data) {
        if (data == null) {
            return;
        }
        // Appends in order: with 20 rows, adding 10 puts the new ones at positions 20 to 29.
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MPkgModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new PkgHolder(inflater.inflate(R.layout.item_hot_pkg, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows, so getViewHolder ignores viewType and always builds a
        // PkgHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PkgHolder pkgHolder = (PkgHolder) holder;
        MPkgModel model = list.get(position);
        pkgHolder.title.setText(model.getTitle());
        pkgHolder.summary.setText(model.getSummary());
        pkgHolder.planner.setText(model.getP_name());
        pkgHolder.subNum.setText(model.getSub_num());
        // A new listener is set on every bind, replacing the one the reused holder kept from its
        // earlier row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Sends the bound position, which the receiver can turn back into the package
                    // with getItem.
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    /**
     * Caches the four text views of item_hot_pkg so binding does no lookups.
     */
    static class PkgHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;
        final TextView planner;
        final TextView subNum;

        PkgHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_pkg_title);
            summary = itemView.findViewById(R.id.tv_pkg_summary);
            planner = itemView.findViewById(R.id.tv_pkg_planner);
            subNum = itemView.findViewById(R.id.tv_pkg_sub_num);
        }
    }
}
