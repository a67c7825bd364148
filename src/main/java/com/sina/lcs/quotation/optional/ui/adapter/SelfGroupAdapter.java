/*
 * Shows a list of stock groups (MGroupModel) in one of two modes. In SELECT mode each row shows a
 * check box, and a click toggles that group's id, parsed to an Integer, in selectList. In any
 * other mode the row whose group_id equals curGroupId is drawn red, and a click hands the row's
 * model to the listener. Every click redraws the whole list. setMode does not refresh the list, so
 * set the mode before data arrives or before rows are bound.
 */
package com.sina.lcs.quotation.optional.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MGroupModel;

import java.util.ArrayList;
import java.util.List;

public class SelfGroupAdapter extends RecyclerView.Adapter<SelfGroupAdapter.ViewHolder> {

    /**
     * CREATE is 0, which is also the default value of mode, so a new adapter starts outside SELECT
     * mode; binding and clicks only ever test for SELECT.
     */
    public static final int CREATE = 0;
    public static final int SELECT = 1;
    private OnItemClickListener onItemClickListener;
    private List<MGroupModel> mData = new ArrayList<>();
    /**
     * SELECT 模式下显示勾选框，可多选分组
     */
    private int mode;
    /**
     * Group ids are stored as Integers converted by toInt, so every id that fails to parse maps to
     * 0 and they all share one entry.
     */
    private List<Integer> selectList = new ArrayList<>();
    /**
     * Compared with each row's group_id outside SELECT mode to pick the highlighted row.
     */
    private String curGroupId = "";

    public SelfGroupAdapter() {

    }

    public SelfGroupAdapter(String groupId) {
        curGroupId = groupId;
    }

    public interface OnItemClickListener {
        void onItemClick(MGroupModel model);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The selection list is replaced before the rows so that the refresh inside setData binds with
     * the new selection. The caller's list is kept and changed in place, not copied. With null
     * data the selection still changes, but nothing is redrawn.
     */
    public void setData(List<MGroupModel> data, List<Integer> list) {
        selectList = list;
        setData(data);
    }

    /**
     * Null data keeps the previous rows. Otherwise the rows are copied into mData, so later
     * changes to the caller's list do not alter what the adapter holds.
     */
    public void setData(List<MGroupModel> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_self_group_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MGroupModel model = mData.get(position);
        if (model != null) {
            holder.title.setText(model.group_name);
        }
        if (mode == SELECT) {
            holder.checkedTextView.setVisibility(View.VISIBLE);
            // The check state is recomputed from selectList on every bind, so a recycled holder
            // does not keep another row's check mark.
            holder.checkedTextView.setChecked(isSelect(model.group_id));
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.quote_grey_666666));
        } else {
            holder.checkedTextView.setVisibility(View.GONE);
            // Only the row of the current group gets lcs_red; all other rows get the grey used in
            // SELECT mode.
            holder.title.setTextColor(TextUtils.equals(curGroupId, model.group_id) ? holder.itemView.getResources().getColor(R.color.lcs_red) : holder.itemView.getResources().getColor(R.color.quote_grey_666666));
        }
        // A new listener is set on each bind and captures this row's model, so a recycled view
        // always acts on the group it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode is read when the click happens, not when the row was bound.
                if (mode == SELECT) {
                    if (isSelect(model.group_id)) {
                        remove(model.group_id);
                    } else {
                        // Example: a group_id of "12" adds Integer 12; clicking the row again
                        // finds 12 and removes it.
                        selectList.add(toInt(model.group_id));
                    }
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model);
                }
                // The whole list is redrawn so that check marks and colours follow the updated
                // selectList.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the parsed id, or 0 for text that is not a number. Examples: "7" gives 7, "abc"
     * gives 0, and null also gives 0 because parseInt throws NumberFormatException for it.
     */
    private Integer toInt(String id){
        int tmp = 0;
        try {
            tmp = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
        return tmp;
    }

    /**
     * Passing an Integer object selects List.remove(Object), which removes the value and not the
     * item at that index. Example: id "3" removes the entry 3, not the fourth element.
     */
    private void remove(String id) {
        selectList.remove(toInt(id));
    }

    /**
     * contains compares by Integer.equals, so the match is on the numeric value.
     */
    private boolean isSelect(String id) {
        return selectList.contains(toInt(id));
    }

    /**
     * Returns the live list that clicks modify, not a snapshot.
     */
    public List<Integer> getSelectList() {
        return selectList;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedTextView;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            // Both views must exist in fragment_self_group_item, which onCreateViewHolder
            // inflates.
            checkedTextView = view.findViewById(R.id.stockcheckbox);
            title = view.findViewById(R.id.title);
        }
    }
}
