/*
 * Generic RecyclerView adapter base that keeps items in mDataList and pairs each list change with
 * the matching notification: replace-all, append, delete and manual refresh. Subclasses supply the
 * view holders and binding and may use the itemClick callback slot.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, H : RecyclerView.ViewHolder> : RecyclerView.Adapter<H>() {

    var mDataList: MutableList<T> = mutableListOf()

    val dataList: List<T>
        get() = mDataList

    var itemClick:((T)->Unit)?=null

    /**
     * The position is used as the id, so an id follows the slot rather than the item when items
     * move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setDataList(dataList: List<T>) {
        this.mDataList.clear()
        this.mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addDataList(datas: List<T>){
        // The old size is the first inserted index; for example, 3 items plus 2 new ones report an
        // insert at 3 with count 2.
        val pos = this.mDataList.size
        this.mDataList.addAll(datas)
        this.notifyItemRangeInserted(pos,datas.size)
    }

    /**
     * This does not notify the view; call refreshItem afterwards to redraw.
     */
    operator fun set(position: Int, data: T) {
        mDataList.set(position, data)
    }

    open fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    fun deleteItem(position: Int): T? {
        var monitor: T? = null
        // A position at or beyond the size changes nothing and returns null.
        if (position < mDataList.size) {
            monitor = mDataList.removeAt(position)
            notifyItemRemoved(position)
        }
        return monitor
    }
}
