/*
 * Caches the avatar, name, company, title, fans, focus and earnings views of a list row once per
 * holder. Each field stays null when the layout lacks that id, so callers must check or assert it.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi.R

class LcsListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imgAvatar: ImageView? = itemView.findViewById(R.id.img_lcs_avatar)
    var tvName: TextView? = itemView.findViewById(R.id.tv_lcs_name)
    var tvCompany: TextView? = itemView.findViewById(R.id.tv_lcs_company)
    var tvTitle: TextView? = itemView.findViewById(R.id.tv_lcs_title)
    var tvFuns: TextView? = itemView.findViewById(R.id.tv_lcs_fans_num)
    var tvFocus: TextView? = itemView.findViewById(R.id.tv_lcs_focus)
    var tvEarn: TextView? = itemView.findViewById(R.id.tv_lcs_earn)
}
