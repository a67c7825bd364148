/*
 * Holds a list of furtune circle item infos and shows each one in a FurtuneCircleItemViewHolder
 * inflated from one layout. Callers feed data through setItems, which appends or replaces the list
 * and then redraws every row. onCreateViewHolder and onBindViewHolder hand off to the public
 * createItemViewHolder and bindItem, and every holder gets the click callback given to the
 * constructor.
 */
package sina.com.cn.courseplugin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.OnFurtuneCircleItemClickListener;
import sina.com.cn.courseplugin.holder.FurtuneCircleItemViewHolder;
import sina.com.cn.courseplugin.model.FurtuneCircleItemModel;

public class FurtuneCircleListAdapter extends RecyclerView.Adapter{

    private OnFurtuneCircleItemClickListener callback;

    /**
     * Null until the first non-empty setItems call; getItemCount treats null as zero rows.
     */
    private List<FurtuneCircleItemModel.FurtuneCircleItemInfo> items;

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((FurtuneCircleItemViewHolder) holder, position);
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Null or empty input is ignored, so a refresh that returns nothing leaves the old rows on
     * screen. With isRefresh true the list is cleared before appending; otherwise pages pile up,
     * e.g. two calls of 10 items give 20 rows.
     */
    public void setItems(List<FurtuneCircleItemModel.FurtuneCircleItemInfo> furtuneCircleItemInfos, boolean isRefresh) {
        if (furtuneCircleItemInfos == null || furtuneCircleItemInfos.size() == 0) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        if (isRefresh) {
            items.clear();
        }
        items.addAll(furtuneCircleItemInfos);
        notifyDataSetChanged();
    }



    public FurtuneCircleListAdapter(OnFurtuneCircleItemClickListener callback) {
        this.callback = callback;
    }

    @androidx.annotation.NonNull
    public FurtuneCircleItemViewHolder createItemViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Each holder is handed the same callback that was passed to the constructor.
        return new FurtuneCircleItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_furtune_circle,null,false), callback);
    }

    public void bindItem(@androidx.annotation.NonNull FurtuneCircleItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ?0 : items.size();
    }

    /**
     * Returns the adapter's own list, not a copy, and null before any data has arrived.
     */
    public List<FurtuneCircleItemModel.FurtuneCircleItemInfo> getItems() {
        return items;
    }
}
