/*
 * Shows followed planners as round avatars with a name, a live badge and today's update count, and
 * opens a planner's home page when a row is tapped. refresh swaps in a whole new list and rebinds
 * every row. onBindViewHolder fills each row and stores its position in the view tag, and onClick
 * reads that tag back to find the tapped item. The adapter itself is the one click listener shared
 * by all rows.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeRecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * Describe: 我的关注
 */
@NBSInstrumented
class AttentionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {
    /**
     * Replaced as a whole by refresh and never edited in place. It starts empty, so getItemCount
     * is 0 before the first refresh.
     */
    private var list: List<HomeRecommendModel> = emptyList()

    /**
     * The row position comes from the tag set in onBindViewHolder. A position outside the current
     * list ends the call with no event and no navigation.
     */
    override fun onClick(v: View?) {
        val pos = (v?.tag) as Int
        val item = list.getOrNull(pos) ?: return

        AppClickEvent()
            .setElementContent("首页_我的关注_理财师主页")
            .setLcsId(item.p_uid)
            .setLcsName(item.name)
            .send()

        ModuleProtocolUtils.getCommonModuleProtocol(v!!.context)
            .turnToLcsHomePageActivity(v.context, item.p_uid)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_item_attention, parent, false)
        return object : RecyclerView.ViewHolder(itemView) {

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        val context = holder.itemView.context

        // Holders are recycled, so both margins are assigned on every bind. With three items,
        // position 0 gets left 15dp and right 0, position 1 gets 7dp and 0, and position 2 gets
        // 7dp and 15dp. A single item gets 15dp on both sides.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

        if (position == 0) {
            layoutParams.leftMargin = DimensionUtil.dp2px(context, 15f)
        } else {
            layoutParams.leftMargin = DimensionUtil.dp2px(context, 7f)
        }

        if (position == list.size - 1) {
            layoutParams.rightMargin = DimensionUtil.dp2px(context, 15f)
        } else {
            layoutParams.rightMargin = 0
        }

        // INVISIBLE rather than GONE keeps the space of the live views, so a row keeps its size
        // whether or not the planner is live.
        if(info.is_live=="1"){
            holder.itemView.findViewById<View>(R.id.view_live_bg).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_live).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<View>(R.id.view_live_bg).visibility = View.INVISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_live).visibility = View.INVISIBLE
        }

        GlideApp.with(context).load(info.image).circleCrop()
            .error(R.drawable.lcs_default_planner)
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_planner))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = info.name
        // A nonzero dynamic_sum such as 3 shows "今日3条更新 >" in the highlight color, and zero shows
        // the no-update text in gray.
        if (info.dynamic_sum != 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(context.resources.getColor(R.color.red_f74143))
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = "今日${info.dynamic_sum}条更新 >"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(context.resources.getColor(R.color.gray_a5a5a5))

            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = "今日无更新"
        }

        // onClick reads this back to locate the tapped item.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    /**
     * Rebinds every row, which also recomputes the first and last margins after the list length
     * changes.
     */
    fun refresh(data: List<HomeRecommendModel>) {
        this.list = data
        notifyDataSetChanged()
    }
}
