/*
 * Placeholder holder backed by a bare View that binds nothing, for view types with no matching
 * layout.
 */
package com.sina.licaishi_library.adapter

import android.view.View
import android.view.ViewGroup

class EmptyViewHolder<T>(parent: ViewGroup) : LcsBaseViewHolder<T>(getItemView(parent)) {

    companion object{
        fun getItemView(parent: ViewGroup): View {
            return View(parent.context)
        }
    }

    override fun bind(data: T, position: Int) {
        //donothing
    }
}
