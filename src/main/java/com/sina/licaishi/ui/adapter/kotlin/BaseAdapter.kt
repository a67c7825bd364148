/*
 * Keeps a RecyclerView adapter's rows in one mutable list and pairs each change with the matching
 * notify call, so subclasses only create and bind holders. setDataList replaces everything,
 * addDataList appends, deleteItem removes one row, and set replaces a row without notifying.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, H : RecyclerView.ViewHolder> : RecyclerView.Adapter<H>() {

    var mDataList: MutableList<T> = ArrayList()
    var itemClick: ((T) -> Unit?)? = null

    override fun getItemCount(): Int {
        return mDataList.size
    }


    fun setDataList(dataList: List<T>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addDataList(datas: List<T>) {
        val startPos = mDataList.size
        mDataList.addAll(datas)
        // The inserted range starts at the old size: with 5 rows and 3 appended, positions 5 to 7
        // are announced.
        notifyItemRangeInserted(startPos, datas.size)
    }

    fun getDataList(): List<T> {
        return mDataList
    }

    operator fun set(position: Int, data: T) {
        mDataList[position] = data
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * 移除一项
     */
    fun deleteItem(position: Int): T? {
        // A position at or past the end changes nothing and yields null.
        if (position < mDataList.size) {
            val item = mDataList.removeAt(position)
            notifyItemRemoved(position)
            return item
        }
        return null
    }

    /**
     * 刷新当前item
     */
    open fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }
}
