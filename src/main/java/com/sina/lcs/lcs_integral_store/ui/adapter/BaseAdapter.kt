/*
 * Holds a shared mutable item list for RecyclerView adapters and offers replace, append, delete
 * and single-item refresh helpers. Each helper pairs its list change with a notify call.
 * Subclasses supply the view holders and binding, and read mDataList and the itemClick callback.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, H : RecyclerView.ViewHolder> : RecyclerView.Adapter<H>() {

    var mDataList: MutableList<T> = ArrayList()

    /**
     * item的点击事件
     */
    open var itemClick: ((T) -> Unit)? = null

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    open fun setDataList(dataList: List<T>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    open fun addMoreDataList(datas: List<T>) {
        val positionStart = mDataList.size
        mDataList.addAll(datas)
        notifyItemRangeChanged(positionStart, datas.size)
    }

    /**
     * Positions at or beyond the list size return null and leave the list untouched.
     */
    fun deleteItem(position: Int): T? {
        return if (position < mDataList.size) {
            val remove: T = mDataList.removeAt(position)
            notifyItemRemoved(position)
            remove
        } else null

    }

    open fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
