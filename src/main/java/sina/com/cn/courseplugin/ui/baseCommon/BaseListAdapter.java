/*
 * Holds a list of items and serves it to a RecyclerViewHeaderFooterAdapter as that adapter's item
 * delegate, while subclasses create and bind the view holders. setHeaderFooterAdapter has to be
 * called before setData or addData, because both of those call notifyDataSetChanged on the stored
 * adapter.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * BaseListAdapter is a list-backed item delegate for RecyclerViewHeaderFooterAdapter.
 */
public abstract class BaseListAdapter<T> implements ItemDelegate {

    public List<T> data = new ArrayList<>();

    public Context context;

    protected LayoutInflater inflater;

    public RecyclerViewHeaderFooterAdapter adapter;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so a subclass that needs several layouts overrides this
        // method.
        return 0;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    public void setHeaderFooterAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(Collection<? extends T> list) {
        // A null list leaves both the data and the display unchanged.
        if (list != null) {
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void addData(Collection<? extends T> list) {
        if (list != null) {
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
