package fcl.com.recycleview.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import fcl.com.recycleview.library.holder.CachedViewHolder;

/**
 * Adapter for a list whose rows are loaded in windows: it always holds totalItemCount rows, and
 * rows not loaded yet show the placeholder item given at construction. setData places one loaded
 * window (start, size) over the placeholders.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<CachedViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final T placeholder;
    private final List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecycleAdapter(Context context, int totalItemCount, T placeholder) {
        this.context = context;
        this.placeholder = placeholder;
        for (int i = 0; i < totalItemCount; i++) {
            datas.add(placeholder);
        }
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(CachedViewHolder cachedViewHolder, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Grows the list with placeholders or cuts it down to the new total.
     */
    public void setTotalItemCounts(int totalItemCount) {
        while (datas.size() < totalItemCount) {
            datas.add(placeholder);
        }
        while (datas.size() > totalItemCount) {
            datas.remove(datas.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the loaded rows at start, at most size of them and none past the total.
     */
    public void setData(List<T> list, int start, int size) {
        if (list == null) {
            return;
        }
        int count = Math.min(list.size(), size);
        int changed = 0;
        for (int i = 0; i < count && start + i < datas.size(); i++) {
            datas.set(start + i, list.get(i));
            changed++;
        }
        if (changed > 0) {
            notifyItemRangeChanged(start, changed);
        }
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new CachedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, int position) {
        convert(holder, datas.get(position));
        holder.getItemView().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
