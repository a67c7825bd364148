/*
 * Supplies a RecyclerView adapter with the rows of a landing page built from a list of maps, each
 * holding a numeric "type" entry and a data entry under "object". The type picks one of five
 * holders (option header, option, hot header, hot, bottom), and that holder's rendView receives
 * the row's data object. Option and hot rows also learn whether the next row starts another
 * section, so they can hide their divider. The owning adapter must be passed in through setAdapter
 * before refreshData or refreshItemData is called, since both notify it.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function:AI诊股-中介
 */

public class AILandingPageIntermediary implements IRecyclerViewIntermediary{
    /**
     * Row type codes. The same numbers appear in each row map's "type" entry and are returned
     * unchanged as view types.
     */
    private final int TYPE_OPTION_HEADER = 0;
    private final int TYPE_OPTION = 1;
    private final int TYPE_HOT_HEADER = 2;
    private final int TYPE_HOT = 3;
    private final int TYPE_BOTTOM = 4;
    /**
     * Given to both stock-row holders; HotHolder shows its dialog with it.
     */
    private FragmentManager childFragmentManager;
    private RecyclerView.Adapter adapter;
    private Context context;
    /**
     * Kept by reference and never copied, so refreshData's clear and addAll also change the
     * caller's list.
     */
    private List<Map<String,Object>> list;
    public AILandingPageIntermediary(FragmentManager fragmentManager,Context context,List<Map<String,Object>> list){
        this.context = context;
        this.list = list;
        this.childFragmentManager = fragmentManager;

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null?0:list.size();
    }

    @Override
    public Map<String, Object> getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        Map<String,Object> map = list.get(position);
        // Each row must hold "type" as an integer or its string form; a missing entry or
        // non-numeric text throws here. Codes 0 to 4 pass through unchanged, and any other number,
        // for example 9, falls to TYPE_BOTTOM, so unknown rows render as the footer.
        int type = Integer.parseInt(map.get("type").toString());
        switch (type){
            case TYPE_OPTION_HEADER :
                return TYPE_OPTION_HEADER;
            case TYPE_OPTION:
                return TYPE_OPTION;
            case TYPE_HOT_HEADER:
                return TYPE_HOT_HEADER;
            case TYPE_HOT:
                return TYPE_HOT;
            case TYPE_BOTTOM:
                return TYPE_BOTTOM;
            default:
                return TYPE_BOTTOM;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        View view;
        switch (i){
            case TYPE_OPTION_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.land_page_my_option_header,viewGroup,false);
                // The context is cast to Activity, so this intermediary must be built with an
                // Activity context whenever the list has an option header row.
                return new OptionHeaderHolder((Activity) context,view);
            case TYPE_OPTION:
                view = LayoutInflater.from(context).inflate(R.layout.item_option,viewGroup,false);
                return new OptionHolder(childFragmentManager,context,view);
            case TYPE_HOT_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.land_page_recommend_header,viewGroup,false);
                return new HotHeaderHolder(context,view);
            case TYPE_HOT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend,viewGroup,false);
                return new HotHolder(childFragmentManager,context,view);
            case TYPE_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.footer,viewGroup,false);
                return new BottomHolder(context,view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map<String,Object> map = list.get(i);
        Object data = map.get("object");
        // The type is read again from the row map, so each cast below matches the holder that
        // getViewHolder built for the same code.
        int type = getItemViewType(i);
        switch (type){
            case TYPE_OPTION_HEADER:
                ((OptionHeaderHolder)viewHolder).rendView(data,i);
                break;
            case TYPE_OPTION:
                ((OptionHolder)viewHolder).rendView(data,i,getItemViewType(i+1)==TYPE_HOT_HEADER);
                break;
            case TYPE_HOT_HEADER:
                ((HotHeaderHolder)viewHolder).rendView(data,i);
                break;
            case TYPE_HOT:
                ((HotHolder)viewHolder).rendView(data,i,getItemViewType(i+1)==TYPE_BOTTOM);
                break;
            case TYPE_BOTTOM:
                ((BottomHolder)viewHolder).rendView(data,i);
                break;
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void refreshData(List<Map<String,Object>> newlist, boolean isClear){
        // Both lists present: replace the contents (isClear) or append. Only the new list present:
        // adopt it by reference and ignore isClear. No new list: the contents stay as they were.
        if(list != null && newlist != null) {
            if(isClear){
                list.clear();
            }
            list.addAll(newlist);
        } else if (newlist != null) {
            list = newlist;
        } else {
            new ArrayList<>();
        }
        // Runs in every branch, so setAdapter must already have been called.
        adapter.notifyDataSetChanged();
    }

    public void refreshItemData(int position){
        // Only redraws the row. The map at that position must already be updated in the shared
        // list.
        adapter.notifyItemChanged(position);
    }
}
