/*
 * Holds the title, time and share icon views of one right-side review row; ReviewRightAdapter
 * fills them and shows the share icon only on the playing row.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi.R

/**
 * 会议回顾右侧的holder
 */
class ReviewRightHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvName = itemView.findViewById<TextView>(R.id.tv_right_title)!!
    val tvTime = itemView.findViewById<TextView>(R.id.tv_right_time)!!
    val ivShare = itemView.findViewById<ImageView>(R.id.iv_share)!!
}
