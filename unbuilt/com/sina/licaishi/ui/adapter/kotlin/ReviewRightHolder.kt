/*
 * Holder for a right-hand review row that looks up its title, time and share views once, when it
 * is built.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi.R

class ReviewRightHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_right_title)!!
    val tvTime: TextView = itemView.findViewById<TextView>(R.id.tv_right_time)!!
    /**
     * The share icon is shown or hidden per row by ReviewRightAdapter, depending on the
     * highlighted position.
     */
    val ivShare: ImageView = itemView.findViewById<ImageView>(R.id.iv_share)!!
}
