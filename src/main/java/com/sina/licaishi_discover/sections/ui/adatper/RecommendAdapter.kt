/*
 * Holds the planner list that the caller hands to refresh, and keeps the selection inside those
 * same model objects. A tap flips is_attention on the model and rebinds the row, and selectedUids
 * reads the flags back whenever it is asked.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeRecommendModel

/**
 * Describe: 大咖推荐. Each planner is a card with a check mark; a tap toggles is_attention (1 is
 * selected), and selectedUids joins the selected planners' p_uid for the one-tap follow.
 */
class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: List<HomeRecommendModel> = emptyList()
        private set

    /**
     * Rebuilt on each read, and planners with no p_uid are dropped. For example, flags 1, 0, 1 on
     * uids 11, 12, 13 give "11,13".
     */
    val selectedUids: String
        get() = list.filter { it.is_attention == 1 }.mapNotNull { it.p_uid }.joinToString(",")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_item_recommend, parent, false)
        return object : RecyclerView.ViewHolder(itemView) {

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        val context = holder.itemView.context
        GlideApp.with(context).load(info.image).circleCrop()
            .error(R.drawable.lcs_default_planner)
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_planner))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = info.name
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = info.summary
        holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = info.is_attention == 1
        holder.itemView.setOnClickListener {
            // The flag is changed on the shared model, so the choice outlives rebinds and
            // recycling.
            info.is_attention = if (info.is_attention == 1) 0 else 1
            // Uses the holder's position at tap time, because the bound position can be stale
            // after changes.
            notifyItemChanged(holder.adapterPosition)
        }
    }

    fun refresh(data: List<HomeRecommendModel>) {
        // The list passed in is kept as it is and replaces the old one as a whole.
        this.list = data
        notifyDataSetChanged()
    }
}
