/*
 * A list that picks a row layout per item by class. Delegates and their classes are kept in two
 * lists with matching indexes, and the index of the first class the item is an instance of becomes
 * the view type. onCreateViewHolder inflates that delegate's layout, and onBindViewHolder hands
 * the item to its convert. Delegates must be added before rows are shown.
 */
package com.sina.licaishi.mock_trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.mock_trade.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows come from delegates chosen by the class of each item: an item is shown by
 * the first delegate added for its class (or a superclass of it).
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Raw ItemViewDelegate elements let delegates for different item subtypes share one list; the
     * index is the view type.
     */
    private final List<ItemViewDelegate> delegates = new ArrayList<>();
    private final List<Class<?>> delegateClasses = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public MultiItemTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Order matters: if a superclass is added before a subclass, the superclass delegate takes the
     * subclass's items too.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<? extends T> delegate, Class<?> itemClass) {
        delegates.add(delegate);
        delegateClasses.add(itemClass);
        return this;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Replaces the rows; null leaves the list empty. */
    public void refreshData(List<T> datas) {
        // A new list is made rather than cleared, so a list taken earlier from getDatas no longer
        // follows the adapter's rows.
        mDatas = new ArrayList<>();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegateClasses.size(); i++) {
            // A null item never matches, so it throws below.
            if (item != null && delegateClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        // Any item with no matching delegate throws, which fails the layout pass.
        throw new IllegalArgumentException("no delegate added for " + (item == null ? "null" : item.getClass().getName()));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row removed or not yet laid out reports NO_POSITION; such taps are dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The view type is worked out again at bind time, so each bind repeats the class scan for
        // its row.
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
