/*
 * Lists recommended people; each row shows a circular avatar, a name and a summary, and opens that
 * person's home page when tapped. There is only one view type, so each position maps straight to
 * the same index in data, and setItems replaces the list and redraws every row.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.model.LcsTypeListBean
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import com.sina.licaishi.util.EventTrack

class LcsTypeRecommendAdapter(val context: Context, var data: List<LcsTypeListBean.RecomPlannerBean>, var source: String?) : RecyclerView.Adapter<RecommendHolder>() {
    fun setItems(list: List<LcsTypeListBean.RecomPlannerBean>) {
        this.data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_lcs_type_recommend, parent, false)
        return RecommendHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecommendHolder, position: Int) {
        val item = data[position]
        LcsImageLoader.loadCircleImage(holder.imgAvatar, item.image)
        // Null name or summary becomes empty text, so recycled rows never show the previous
        // person's text.
        holder.tvName.text = item.name ?: ""
        holder.tvDes.text = item.summary ?: ""

        holder.itemView.setOnClickListener {
            // Uses the same request code 10001 as the focus adapter's item click, then logs the
            // recommend click with name and id.
            ActivityTurn2Control.turn2LcsPersonHomePageForResult(context, item.p_uid, 10001)
            EventTrack.action("findlcs_recommend_click", mapOf("lcs_name" to item.name, "lcs_id" to item.p_uid))
        }
    }
}
