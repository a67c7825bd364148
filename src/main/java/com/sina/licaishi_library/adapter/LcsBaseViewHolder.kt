/*
 * Base holder whose bind receives the item and its adapter position, called from onBindViewHolder.
 */
package com.sina.licaishi_library.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class LcsBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T, position: Int)

}
