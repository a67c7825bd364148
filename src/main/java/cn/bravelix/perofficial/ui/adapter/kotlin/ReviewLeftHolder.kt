/*
 * Holds the title, container and tab line views of one left-side review row, looked up once; a
 * missing id throws when the holder is built.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi.R

/**
 * 会议回顾左侧的holder
 */
class ReviewLeftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvName = itemView.findViewById<TextView>(R.id.tv_left_title)!!
    val conLin = itemView.findViewById<ConstraintLayout>(R.id.con_left)!!
    val viewLinTab = itemView.findViewById<View>(R.id.view_line_tab)!!

}
