/*
 * Declares what RecyclerViewHeaderFooterAdapter asks of its middle rows: count, view type, item
 * lookup, holder creation and binding, with header positions already subtracted.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDelegate {

    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemViewType(int position);

    Object getItem(int position);

    int getItemCount();

}
