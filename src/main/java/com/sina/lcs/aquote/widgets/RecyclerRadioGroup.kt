package com.sina.lcs.aquote.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R

/**
 * A horizontal row of titles of which exactly one is selected, like a radio group: tapping a
 * title selects it and tells the listener its position. Each title is an item layout whose root
 * is a TextView; the selected one has isSelected set, so its look comes from the layout's
 * state lists.
 */
class RecyclerRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var listener: ((Int) -> Unit)? = null
    private val titles = mutableListOf<String>()
    private var itemLayout = R.layout.aquote_item_radio
    private var selectedPosition = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = RadioAdapter()
    }

    fun setOnSelectedItemChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /** Shows the titles with the given one selected; the listener is not told of it. */
    @JvmOverloads
    fun setup(titles: Array<String>, itemLayout: Int = R.layout.aquote_item_radio, selectedPosition: Int = 0) {
        this.titles.clear()
        this.titles.addAll(titles)
        this.itemLayout = itemLayout
        this.selectedPosition = if (selectedPosition in titles.indices) selectedPosition else 0
        adapter?.notifyDataSetChanged()
    }

    private fun select(position: Int) {
        if (position == selectedPosition) return
        selectedPosition = position
        adapter?.notifyDataSetChanged()
        listener?.invoke(position)
    }

    private inner class RadioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int = itemLayout

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = titles[position]
            holder.itemView.isSelected = position == selectedPosition
            holder.itemView.setOnClickListener { v: View ->
                val pos = holder.adapterPosition
                if (pos != NO_POSITION) select(pos)
            }
        }

        override fun getItemCount(): Int = titles.size
    }
}
