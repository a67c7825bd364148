/*
 * Open counterpart of LcsInfoMultiTypeAdapter without the music hook: the factory decides view
 * types and holders, while the adapter owns a private copy of the items and reports changes.
 */
package com.sina.licaishi_library.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class LcsMultiTypeAdapter<T>(val adapterFactory: IAdapterFactory<T>) :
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
    /**
     * Returns the live internal list; editing it sends no notification, so the caller must notify
     * the adapter.
     */
    fun getData(): MutableList<T>? {
        return list
    }


    open fun refreshData(list: MutableList<T>) {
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
        // Recording the old size first means only the new rows are inserted, instead of rebinding
        // the whole list.
        val startPos = this.list.size

        this.list.addAll(list)
        notifyItemRangeInserted(startPos, this.list.size - startPos)
    }
}
