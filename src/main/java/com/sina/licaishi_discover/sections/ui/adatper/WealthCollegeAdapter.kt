/*
 * Flattens a zone into one ordered list of mixed models, all drawn with the same row layout, and
 * picks the tap target by each entry's class. setData rebuilds the list from a fresh zone, and add
 * appends later pages of groups. A second list tracks just the groups, so the paging cursor can be
 * read from the last of them.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.WealthCircleBannerModel
import com.sina.licaishi_discover.model.WealthCircleChiefModel
import com.sina.licaishi_discover.model.WealthCircleGroupModel
import com.sina.licaishi_discover.model.WealthCollegeZoneModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import sina.com.cn.courseplugin.ui.activity.FurtuneCircleListActivity
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleMiddleActivity

/**
 * The wealth college zone as one list: its banners, then the chief circles, then the groups.
 * Groups page on: groupLastSequence is the sequence of the last group shown, the cursor of the next page.
 */
class WealthCollegeAdapter(private val context: Context) : RecyclerView.Adapter<WealthCollegeAdapter.ItemHolder>() {

    private val items = ArrayList<Any>()
    /**
     * Mirrors only the group entries of items, in the same order, so the cursor never comes from a
     * banner or a chief.
     */
    private val groups = ArrayList<WealthCircleGroupModel>()

    /**
     * Null when no group is shown. With groups sequenced "5" then "6", it is "6".
     */
    val groupLastSequence: String?
        get() = groups.lastOrNull()?.sequence

    /** Replaces everything shown; a null zone empties the list. */
    fun setData(zone: WealthCollegeZoneModel?) {
        // Both lists are cleared together, so groups stays in step with the tail of items.
        items.clear()
        groups.clear()
        zone?.banner?.let { items.addAll(it) }
        zone?.user_circle_list?.let { items.addAll(it) }
        zone?.group_list?.let {
            items.addAll(it)
            groups.addAll(it)
        }
        notifyDataSetChanged()
    }

    /** Appends a further page of groups. */
    fun add(more: List<WealthCircleGroupModel>?) {
        // A null or empty page changes nothing and sends no notification.
        if (more.isNullOrEmpty()) return
        // New rows start after everything already shown. For example, 2 banners, 3 chiefs and 10
        // groups put the next page at index 15.
        val start = items.size
        items.addAll(more)
        groups.addAll(more)
        notifyItemRangeInserted(start, more.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.wealth_college_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (val item = items[position]) {
            is WealthCircleBannerModel -> {
                // Banners pass no summary, so their summary line is always hidden.
                holder.bind(item.img, item.title, null)
                // The listener is set on every bind, because after recycling one holder can show a
                // banner, a chief or a group.
                holder.itemView.setOnClickListener {
                    // A banner without a link does nothing when tapped.
                    if (!item.url.isNullOrEmpty()) {
                        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(context, item.url)
                    }
                }
            }
            is WealthCircleChiefModel -> {
                holder.bind(item.surface_image, item.name, item.planner_name)
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, LcsFortuneCircleMiddleActivity::class.java)
                    intent.putExtra("furtune_circle_id", item.id)
                    context.startActivity(intent)
                }
            }
            is WealthCircleGroupModel -> {
                holder.bind(item.image, item.name, item.summary)
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, FurtuneCircleListActivity::class.java)
                    intent.putExtra("group_id", item.id)
                    intent.putExtra("title", item.name)
                    context.startActivity(intent)
                }
            }
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.iv_wealth_image)
        private val title: TextView = itemView.findViewById(R.id.tv_wealth_title)
        private val summary: TextView = itemView.findViewById(R.id.tv_wealth_summary)

        fun bind(img: String?, titleText: String?, summaryText: String?) {
            LcsImageLoader.loadImage(image, img ?: "")
            title.text = titleText ?: ""
            summary.text = summaryText ?: ""
            // Hidden for null or empty text, so the row collapses to image and title.
            summary.visibility = if (summaryText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
