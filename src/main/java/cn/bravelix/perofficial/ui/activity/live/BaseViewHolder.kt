/*
 * Inflates layoutId unattached from the parent's context; RecyclerView adds the view later, and
 * subclasses fill it in bind.
 */
package cn.bravelix.perofficial.ui.activity.live

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<in T>(parent: ViewGroup, layoutId: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
    abstract fun bind(item: T)
}
