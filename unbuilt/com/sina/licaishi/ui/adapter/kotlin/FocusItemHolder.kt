/*
 * Looks up a focus row's avatar and name views once per holder and throws at once if either is
 * missing from the layout.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi.R

class FocusItemHolder(itemView: View) : FocusHolder(itemView) {
    val imgAvatar: ImageView = itemView.findViewById<ImageView>(R.id.iv_lcs_type_focus_avatar)!!
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_lcs_type_focus_name)!!
}
