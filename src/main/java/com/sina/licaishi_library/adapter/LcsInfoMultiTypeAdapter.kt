/*
 * Abstract RecyclerView adapter that hands view types and holder creation to an IAdapterFactory
 * and keeps its own item list; subclasses supply setMusicType.
 */
package com.sina.licaishi_library.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class LcsInfoMultiTypeAdapter<T>(val adapterFactory: IAdapterFactory<T>) :
    RecyclerView.Adapter<LcsBaseViewHolder<T>>() {

    protected val list = mutableListOf<T>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<T> {
        return adapterFactory.oncreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: LcsBaseViewHolder<T>, position: Int) {
        holder.bind(list[position], position)
    }

    override fun getItemViewType(position: Int) = adapterFactory.getItemViewType(list[position])

    override fun getItemCount() = list.size
    fun getData(): MutableList<T>? {
        return list
    }


    /**
     * Copies the given items into the internal list, so later edits to the caller's list do not
     * show up.
     */
    fun refreshData(list: MutableList<T>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    fun clear() {
        this.list.clear()
        notifyDataSetChanged()
    }


    fun loadMore(list: List<T>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        // Appending 5 items to 10 notifies the range (10, 5); null or empty input returns without
        // any notification.
        val startPos = this.list.size

        this.list.addAll(list)
        notifyItemRangeInserted(startPos, this.list.size - startPos)
    }

    abstract fun setMusicType(type: String, url: String)
}
