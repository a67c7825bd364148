/*
 * Holds the avatar, name and description views of one recommendation row, found once at
 * construction; each !! throws straight away if the inflated layout lacks that id.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R

class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgAvatar: ImageView = itemView.findViewById<ImageView>(R.id.iv_lcs_type_recommend_avatar)!!
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_lcs_type_recommend_name)!!
    val tvDes: TextView = itemView.findViewById<TextView>(R.id.tv_lcs_type_recommend_desc)!!
}
