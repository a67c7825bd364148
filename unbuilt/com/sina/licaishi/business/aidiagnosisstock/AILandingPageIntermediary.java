/*
 * Adapts a list of maps to a RecyclerView through the IRecyclerViewIntermediary contract, where
 * each map carries a numeric "type" and an "object" payload. getItemViewType reads "type",
 * getViewHolder inflates the layout and builds the holder for that type, and onBindViewHolder
 * passes the "object" to that holder's rendView. refreshData and refreshItemData notify the
 * adapter given to setAdapter, so setAdapter must run before either of them. Once a list is held,
 * refreshData clears and appends into that list in place.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AILandingPageIntermediary implements IRecyclerViewIntermediary {


    /**
     * Set through setAdapter. The refresh methods use it without a null check, so it must be set
     * before they are called.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Each map needs a "type" whose toString parses as an int and an "object" for the holder. A
     * null list means zero rows.
     */
    private List<Map<String, Object>> list;
    private Context context;

    private FragmentManager childFragmentManager;
    /**
     * These codes are both the numbers stored under "type" and the RecyclerView view types, so
     * they must stay equal.
     */
    private final int TYPE_OPTION_HEADER=0;
    private final int TYPE_OPTION=1;
    private final int TYPE_HOT_HEADER=2;
    private final int TYPE_HOT=3;
    private final int TYPE_BOTTOM=4;

    public AILandingPageIntermediary(FragmentManager childFragmentManager, Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
        this.childFragmentManager=childFragmentManager;

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype=0;
        // The value is converted to text and then parsed, so an Integer 1 and a String "1" both
        // give TYPE_OPTION. Text that is not a number throws NumberFormatException. A number
        // outside 0 to 4, such as 7, falls to the default and is drawn as the footer.
        switch (Integer.parseInt(list.get(position).get("type").toString())) {
            case TYPE_OPTION_HEADER:
                viewtype = TYPE_OPTION_HEADER;
                break;
            case TYPE_OPTION:
                viewtype = TYPE_OPTION;
                break;
            case TYPE_HOT_HEADER:
                viewtype = TYPE_HOT_HEADER;
                break;
            case TYPE_HOT:
                viewtype = TYPE_HOT;
                break;
            case TYPE_BOTTOM:
                viewtype = TYPE_BOTTOM;
                break;
            default:
                viewtype = TYPE_BOTTOM;
                break;
        }
        return viewtype;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Map<String, Object> stringObjectMap = list.get(position);
        Object dataObject = stringObjectMap.get("object");

            // Each case casts holder to the class that getViewHolder builds for the same view
            // type, so the two switches must change together.
            switch (getItemViewType(position)){
                case TYPE_OPTION_HEADER:
                    ((OptionHeaderHolder) holder).rendView(dataObject,position);
                    break;
                case TYPE_OPTION:
                    // An option row just before the hot header is the last row of its section, and
                    // true lets OptionHolder hide its divider. For example, types [0,1,1,2] give
                    // true only at position 2.
                    if (getItemViewType(position+1)==TYPE_HOT_HEADER){
                        ((OptionHolder) holder).rendView(dataObject,position,true);
                    }else {
                        ((OptionHolder) holder).rendView(dataObject,position,false);
                    }
                    break;
                case TYPE_HOT_HEADER:
                    ((HotHeaderHolder) holder).rendView(dataObject,position);
                    break;
                case TYPE_HOT:
                    // In the same way, a hot row followed by the footer is the last hot row and
                    // hides its divider.
                    if (getItemViewType(position+1)==TYPE_BOTTOM){
                ((HotHolder) holder).rendView(dataObject,position,true);
            }else {
                ((HotHolder) holder).rendView(dataObject,position,false);
            }
                    break;
                case TYPE_BOTTOM:
                    ((BottomHolder) holder).rendView(dataObject,position);
                    break;
            }



    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rh = null;
        View view = null;
        switch (viewType){
            case TYPE_OPTION_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.land_page_my_option_header, parent, false);
                // The option header holder needs an Activity. Any other Context type here throws
                // ClassCastException.
                rh = new OptionHeaderHolder((Activity) context,view);
                break;
            case TYPE_OPTION:
                view = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
                rh = new OptionHolder(childFragmentManager,context,view);
                break;
            case TYPE_HOT_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.land_page_recommend_header, parent, false);
                rh = new HotHeaderHolder(context,view);
                break;
            case TYPE_HOT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false);
                // HotHolder uses this fragment manager to show its permission popup.
                rh = new HotHolder(childFragmentManager,context,view);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
                rh = new BottomHolder(context,view);
                break;


        }
        return rh;

    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * When both lists are non-null, the new rows are appended to the held list, after clearing it
     * if isClear is set. When no list is held yet, the passed list itself becomes the backing
     * list. In every case the whole adapter is redrawn.
     */
    public void refreshData(List<Map<String, Object>> list, boolean isClear) {
        if (this.list == null || list == null) {
            if (list != null) {
                this.list = list;
            } else {
                list = new ArrayList<>();
            }
        } else {
            if (isClear) {
                this.list.clear();
            }
            this.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
    public void refreshItemData(int i) {

        // Only row i is rebound, so the map at index i must be changed in place before this call.
        adapter.notifyItemChanged(i);
    }


}
