/*
 * Shows followed people in a RecyclerView, with one layout per person and a separate layout for a
 * trailing "more" entry. getItemViewType chooses the type from hasMore and the position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and sets its
 * click listener. setItems replaces data and hasMore together and redraws the whole list, so the
 * type of the last row always matches the current list.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sina.lib.sdkproxy.utils.SensorStatisticUtil
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.model.LcsTypeListBean
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import com.sina.licaishi.ui.activity.UserLcsActivity
import com.sina.licaishi.util.EventTrack

/**
 * data and hasMore are mutable so that setItems can swap them; context is used both to inflate
 * rows and to start activities from clicks.
 */
class LcsTypeFocusAdapter(val context: Context, var data: List<LcsTypeListBean.AttenPlannerBean.DataBean>, private var hasMore: Boolean, var source: String?) : RecyclerView.Adapter<FocusHolder>() {
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_MORE = 1
    }

    fun setItems(list: List<LcsTypeListBean.AttenPlannerBean.DataBean>, hasMore: Boolean) {
        this.data = list
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FocusHolder {
        return when (viewType) {
            TYPE_MORE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_lcs_type_focus_more, parent, false)
                FocusMoreHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_lcs_type_focus, parent, false)
                FocusItemHolder(view)
            }
        }
    }

    /**
     * Counts every element of data, including the one shown as the more entry: with hasMore true
     * and 5 elements, positions 0 to 3 are people and position 4 is the more entry.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: FocusHolder, position: Int) {
        if (getItemViewType(position) == TYPE_MORE) {
            // The is checks guard the casts; a holder of the other kind is left unbound.
            if (holder is FocusMoreHolder) {
                holder.itemView.setOnClickListener {
                    LCSApp.getInstance().sensorStatisticEvent.click_mytab_lcs()
                    context.startActivity(Intent(context, UserLcsActivity::class.java))
                }
            }
        } else {
            if (holder is FocusItemHolder) {
                val item = data[position]
                // A null name shows as empty text, so a recycled row does not keep the previous
                // person's name.
                holder.tvName.text = item.name ?: ""
                LcsImageLoader.loadCircleImage(holder.imgAvatar, item.image)

                // The listener captures this row's item and is set again on every bind, so a
                // recycled holder opens the right person.
                holder.itemView.setOnClickListener {
                    // Opens the person's home page with request code 10001, then logs two click
                    // events, each carrying the item's name.
                    ActivityTurn2Control.turn2LcsPersonHomePageForResult(context, item.p_uid, 10001)
                    EventTrack.action("findlcs_my_follow_click", mapOf("lcs_name" to item.name, "lcs_id" to item.p_uid))
                    SensorStatisticUtil.get("\u9996\u9875_\u627e\u8001\u5e08\u5165\u53e3_\u8fdb\u5165\u7406\u8d22\u5e08\u4e3b\u9875").setLcsName(item.name).apply()
                }
            }
        }
    }

    // With more items available, the last position shows the "more" entry
    override fun getItemViewType(position: Int): Int {
        return if (hasMore && position == data.size - 1) TYPE_MORE else TYPE_ITEM
    }
}
