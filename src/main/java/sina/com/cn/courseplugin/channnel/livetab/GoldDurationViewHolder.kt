/*
 * Binds a card of gold notices: it loads a header image and feeds the notices to an inner
 * GoldNoticeAdapter, showing at most three until the user expands the list. The holder keeps one
 * adapter for its whole life and passes the caller's subscribe callback down to it on every bind.
 * It also keeps an expanded flag, which the more/less toggle flips and which each shown bind
 * resets.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.imageloader.GlideApp

import sina.com.cn.courseplugin.R

/**
 * 金牌直播通知
 */
class GoldDurationViewHolder(parent: ViewGroup, private val pageType:Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_advance_notice_gold, parent, false)) {

    /**
     * Tracks whether the full list or only the first three notices is shown. It is reset to false
     * on each bind with show true, and flipped by the toggle click.
     */
    private var expanded:Boolean = false
    private val adapter:GoldNoticeAdapter

    /**
     * Creates the adapter once and attaches it, with a vertical linear layout, to the inner list,
     * so bind only swaps data into it.
     */
    init {
        adapter = GoldNoticeAdapter(pageType)
        itemView.findViewById<RecyclerView>(R.id.goldNoticeRv).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.goldNoticeRv).adapter = adapter
    }
    fun bind(
        item: MPro.GoldDurationAdvanceNotice?,
        show: Boolean,
        subscribeFun: (
            view: View,
            ivRedPoint: RecyclerView.ViewHolder?,
            data: MAdvanceNotice,
            callback: (subscribed: Boolean, ANotice: MAdvanceNotice) -> Unit
        ) -> Unit
    ) {
        // Runs before the show check, so the adapter's subscribe callback is replaced even when
        // show is false and nothing else is rebound.
        adapter.setSubscribeFun(subscribeFun)
        if (show) {
            expanded = false
            // A null item or null pro_img loads an empty path into the header.
            GlideApp.with(itemView.findViewById<ShapeableImageView>(R.id.goldAdvanceHeader).context)
                .load(
                    item?.pro_img ?: ""
                )
                .into(itemView.findViewById<ImageView>(R.id.goldAdvanceHeader))
            // Because expanded was just set to false, this check takes the else branch here, so
            // every bind starts with the "查看更多" label and the down arrow.
            if (expanded) {
                itemView.findViewById<TextView>(R.id.lookMoreTv).text = "收起"
                itemView.findViewById<ImageView>(R.id.lookMoreIv).setImageResource(R.drawable.icon_arrow_up_notice)

            } else {
                itemView.findViewById<TextView>(R.id.lookMoreTv).text = "查看更多"
                itemView.findViewById<ImageView>(R.id.lookMoreIv).setImageResource(R.drawable.icon_arrow_down_notice)
            }

            val list = item?.data
            // A null item, or a null or empty data list, hides the whole card.
            if (list.isNullOrEmpty()) {
                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
                //精彩,只展示3条
                if (list.size > 3) {
                    itemView.findViewById<LinearLayout>(R.id.lookMoreLl).visibility = View.VISIBLE
                    adapter.setNewData(list.take(3))
                } else {
                    itemView.findViewById<LinearLayout>(R.id.lookMoreLl).visibility = View.GONE
                    adapter.setNewData(list)
                }
                // The listener captures this bind's list. Each tap alternates between the full
                // list and its first three, updates the label, arrow and expanded flag together,
                // and sends a click event.
                itemView.findViewById<LinearLayout>(R.id.lookMoreLl).setOnClickListener {
                    if (expanded) {
                        adapter.setNewData(list.take(3))
                        itemView.findViewById<TextView>(R.id.lookMoreTv).text = "查看更多"
                        itemView.findViewById<ImageView>(R.id.lookMoreIv).setImageResource(R.drawable.icon_arrow_down_notice)
                        expanded = false
                        EventSender.sendEvent(AppClickEvent()
                            .setElementContent("直播-精彩预告-“查看更多”点击")
                            .markFirstTime())
                    } else {
                        adapter.setNewData(list)
                        expanded = true
                        itemView.findViewById<TextView>(R.id.lookMoreTv).text = "收起"
                        itemView.findViewById<ImageView>(R.id.lookMoreIv).setImageResource(R.drawable.icon_arrow_up_notice)
                        EventSender.sendEvent(AppClickEvent()
                            .setElementContent("直播-精彩预告-“收起”点击")
                            .markFirstTime())
                    }
                }
            }
        }
    }
}
