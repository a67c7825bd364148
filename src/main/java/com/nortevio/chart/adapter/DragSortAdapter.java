/*
 * Backs a drag-to-reorder list of indicator names, where the first mUnDragableSize entries stay
 * fixed and show a spacer instead of a drag handle. Reordering is done by calling remove at the
 * old index and then insert at the new one, and getDragableList returns the movable tail in its
 * current order. Rows whose name is in VIS_ARR show a config icon. Tapping it forwards the row's
 * name, categoryId and currentLineType to the listener given through setCheckableListener, which
 * must be set before any icon is tapped.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nortevio.chart.R;

import java.util.Arrays;
import java.util.List;

/**
 * 拖拽排序Adapter
 */
public class DragSortAdapter extends BaseAdapter {
    /**
     * Read only when a config icon is clicked, through the lambda set in getView.
     */
    ConfigClickListener mListener;
    private Context mContext;
    private List<String> mItems;
    /**
     * Count of leading items that cannot be dragged; positions below it get the spacer and are
     * left out of getDragableList.
     */
    private int mUnDragableSize;
    private String categoryId;
    private String currentLineType;
    /**
     * Names that get a label but whose config icon is made invisible.
     */
    private String[] INVIS_ARR = {"BIAS", "VOLUME",
            "高控盘成本线", "高控盘通道线",
            "资金流向", "高控盘共振"};//不显示设置的指标(无设置)
    private String[] VIS_ARR = {"MA", "BOLL", "MACD", "KDJ", "RSI"};//显示设置的指标(有设置)

    public DragSortAdapter(Context context, List<String> items, int unDragableSize, String categoryId, String currentLineType) {
        this.mContext = context;
        this.mItems = items;
        this.mUnDragableSize = unDragableSize;
        this.categoryId = categoryId;
        this.currentLineType = currentLineType;
    }

    /**
     * Each change calls notifyDataSetChanged so the list redraws; an out-of-range index throws
     * from List.remove or List.add.
     */
    public void remove(int index) {
        mItems.remove(index);
        notifyDataSetChanged();
    }

    public void insert(String item, int index) {
        mItems.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * Copies the items after the fixed prefix. With 7 items and mUnDragableSize 2 it returns the 5
     * names at positions 2 to 6; with 2 or fewer items it returns an empty array.
     */
    public String[] getDragableList() {
        String[] result;
        if (mItems.size() <= mUnDragableSize) {
            result = new String[0];
        } else {
            List<String> dragable = mItems.subList(mUnDragableSize, mItems.size());
            result = dragable.toArray(new String[dragable.size()]);
        }
        return result;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever an item is moved.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String item = mItems.get(position);
        View contentView;
        DragViewHolder holder;
        // Fixed rows always get a newly inflated view, while other rows reuse convertView and the
        // holder kept in its tag.
        if (convertView == null || position < mUnDragableSize) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_index_drag_sort, null);
            // Inflated without a parent, so the row's width and height are set here.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new DragViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (DragViewHolder) contentView.getTag();
        }
        // Set again on every bind because a recycled view still holds the previous row's listener;
        // getItem(position) is read at click time.
        holder.ivConfig.setOnClickListener(v -> mListener.onConfigClick(getItem(position), categoryId, currentLineType));
        if (position < mUnDragableSize) {
            holder.llDrag.setVisibility(View.GONE);
            holder.spEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.llDrag.setVisibility(View.VISIBLE);
            holder.spEmpty.setVisibility(View.GONE);
        }

        // VOLUME is shown under a Chinese label, and other names in either array are shown as they
        // are; any other name leaves tvName's text unchanged here.
        if (TextUtils.equals("VOLUME", item)) {
            holder.tvName.setText("成交量");
        } else if (Arrays.asList(VIS_ARR).contains(item) || Arrays.asList(INVIS_ARR).contains(item)) {
            holder.tvName.setText(item);
        }

        if (Arrays.asList(VIS_ARR).contains(item)) {
            holder.ivConfig.setVisibility(View.VISIBLE);
        } else {//不显示设置的指标(无设置)
            // INVISIBLE rather than GONE, so the icon keeps its space and rows stay aligned.
            holder.ivConfig.setVisibility(View.INVISIBLE);
        }
        return contentView;
    }


    public void setCheckableListener(ConfigClickListener listener) {
        this.mListener = listener;
    }

    public interface ConfigClickListener {
        void onConfigClick(String keyCode, String categoryId, String currentLineType);
    }

    /**
     * Caches the four child views so recycled rows skip the findViewById lookups.
     */
    static class DragViewHolder {
        TextView tvName;
        ImageView ivConfig;
        LinearLayout llDrag;
        Space spEmpty;

        public DragViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            ivConfig = view.findViewById(R.id.iv_config);
            llDrag = view.findViewById(R.id.ll_drag);
            spEmpty = view.findViewById(R.id.sp_empty);
        }
    }
}
