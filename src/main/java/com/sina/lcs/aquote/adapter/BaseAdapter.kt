/*
 * Keeps a mutable item list for a RecyclerView adapter and pairs each list change with the
 * matching notify call, so subclasses only supply view holders and binding.
 */
package com.sina.lcs.aquote.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T,H : RecyclerView.ViewHolder>:RecyclerView.Adapter<H>() {

    open var itemClick:((T)->Unit)?=null

    var mDataList: MutableList<T> = ArrayList()

    override fun getItemCount(): Int {
        return mDataList.size
    }

    open fun setDataList(dataList: List<T>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * The inserted range starts at the old size; for example, 10 items plus 5 new ones notifies
     * positions 10 to 14.
     */
    open fun addMoreDataList(datas: List<T>) {
        val position = mDataList.size
        mDataList.addAll(datas)
        notifyItemRangeInserted(position, datas.size)
    }

    /**
     * A position at or past the size returns null and sends no notification.
     */
    fun deleteItem(position: Int):T?{
        if (position < mDataList.size) {
            val removeAt = mDataList.removeAt(position)
            notifyItemRemoved(position)
            return removeAt
        }
        return null
    }

    open fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * The id is the position itself, so it moves with the item whenever items are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

}
