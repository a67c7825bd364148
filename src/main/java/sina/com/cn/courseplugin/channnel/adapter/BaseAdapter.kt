/*
 * Abstract RecyclerView adapter base that keeps its rows in a mutable list, counts rows from that
 * list and replaces the whole list at once through replaceItems.
 */
package sina.com.cn.courseplugin.channnel.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, H : RecyclerView.ViewHolder>: RecyclerView.Adapter<H>() {

    val items: MutableList<T> = mutableListOf()
    private var onItemClickListener: ((T) -> Unit)? = null

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    open fun getOnItemClickListener(): ((T) -> Unit)? {
        return onItemClickListener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rebinds every row with no diffing, because notifyDataSetChanged reports no change positions.
     */
    open fun replaceItems(dataList: List<T>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

}
