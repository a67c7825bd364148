/*
 * Caches a recommendation row's avatar, name and description views; a layout missing any of these
 * ids fails when the holder is built.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi.R

class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgAvatar: ImageView = itemView.findViewById<ImageView>(R.id.iv_lcs_type_recommend_avatar)!!
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_lcs_type_recommend_name)!!
    val tvDes: TextView = itemView.findViewById<TextView>(R.id.tv_lcs_type_recommend_desc)!!
}
