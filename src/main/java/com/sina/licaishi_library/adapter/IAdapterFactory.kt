/*
 * Lets multi-type adapters map each item to a view type, and each type to a holder.
 */
package com.sina.licaishi_library.adapter

import android.view.ViewGroup

interface IAdapterFactory<T> {
    /**
     * 创建viewholder
     */
    fun oncreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<T>

    /**
     * 根据T返回类型
     */
    fun getItemViewType(item: T): Int

}
