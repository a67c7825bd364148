/*
 * Holder for a left-hand review list row: binds the title text, its container layout and a tab
 * line view once when the holder is built.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.sina.licaishi.R

class ReviewLeftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The non-null assertion makes construction throw if the inflated layout lacks this id.
     */
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_left_title)!!
    val conLin: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.con_left)!!
    val viewLinTab: View = itemView.findViewById<View>(R.id.view_line_tab)!!
}
