/*
 * Shows a list of playback nodes between a header and a footer, and marks the node that the
 * current playback position falls in. getItemViewType puts the header at position 0, the footer at
 * data.size + 1 and data[position - 1] at every position between; creation and binding then branch
 * on that type and on the holder class. A node is marked when playTime lies between its play_time
 * times 1000 and the next node's, and the last node uses isHaveBlue to stay unmarked when an
 * earlier interval already matched.
 */
package com.sina.licaishi_discover.sections.ui.adatper.videoadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NodeMapModel

/**
 * time and title are shown only in the header, context supplies the node backgrounds, and playTime
 * is mutable because a tap on a node overwrites it.
 */
class PlayBackNodeAdapter(val context: DialogFragment, val time: String,
                          val data: List<NodeMapModel>, val title: String, var playTime: Long, val click: onBackItemClick)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the middle-node branch, but the last-node branch recomputes it from data before
     * reading it.
     */
    var isHaveBlue:Boolean=false

    companion object {
        //自定义viewtype
        private const val NODE_HEAD = 1
        private const val NODE_ITEM = 2
        private const val NODE_HEGUI = 3
    }

    /**
     * NODE_ITEM and any unknown type fall to the else branch and get a node row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NODE_HEAD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.play_back_node_header_layout, parent, false)
                PlayBackNodeHeadeViewHolder(view)
            }
            NODE_HEGUI -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.play_back_footer_item_layout, parent, false)
                PlayBackNodeFooterViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.play_back_node_item_layout, parent, false)
                PlayBackNodeViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // One header row plus one footer row, so empty data still yields 2 rows.
        return data.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlayBackNodeHeadeViewHolder -> {
                holder.playBackHeadContent.text = title
                holder.playBackTimeTv.text=time
            }
            is PlayBackNodeFooterViewHolder -> {
                // With no nodes the footer shows the empty image and text and hides playBackHeGui;
                // otherwise the reverse.
                if (data.size == 0) {
                    holder.playBackEmptyImg.visibility = View.VISIBLE
                    holder.playBackEmptyTv.visibility = View.VISIBLE
                    holder.playBackHeGui.visibility = View.GONE
                } else {
                    holder.playBackEmptyImg.visibility = View.GONE
                    holder.playBackEmptyTv.visibility = View.GONE
                    holder.playBackHeGui.visibility = View.VISIBLE
                }
            }
            is PlayBackNodeViewHolder -> {
                // Shifted by one for the header, so position 1 binds data[0] and position
                // data.size binds the last node.
                val model = data[position - 1]
                if (position == data.size) {
                    //最后一个，判断播放时间大于当前节点时间而且isHaveBlue不是true
                    isHaveBlue = (0 until data.size - 1).any { playTime >= data[it].play_time * 1000 && playTime < data[it + 1].play_time * 1000 }
                    // The last node has no upper bound: with the numbers above, 70000 >= 60000 and
                    // no earlier match marks it.
                    if (playTime >= model.play_time * 1000&&!isHaveBlue) {
                        holder.playBackCoverBg.background = context.resources.getDrawable(R.drawable.lcs_f4fcff_r3dp)
                        holder.playBackItemPlayBtn.visibility = View.GONE
                        holder.playBackItemPlayingBtn.visibility = View.VISIBLE
                        holder.playBackNodeItemNowRl.background = context.resources.getDrawable(R.drawable.lcs_34c5ff_r22dp)
                    } else {
                        holder.playBackCoverBg.background = context.resources.getDrawable(R.drawable.lcs_d8d8d8_r3dp_border)
                        holder.playBackItemPlayBtn.visibility = View.VISIBLE
                        holder.playBackItemPlayingBtn.visibility = View.GONE
                        holder.playBackNodeItemNowRl.background = context.resources.getDrawable(R.drawable.lcs_ff2319_r22dp)
                    }
                    // Cleared after the last node so the next binding pass starts from false. The
                    // last node recomputes the flag from data, so its state does not depend on which
                    // items were bound before it.
                    isHaveBlue=false
                } else {
                    // data[position] is the next node because of the header shift; the range is
                    // half-open, so a playTime equal to the next node's start marks the next node
                    // instead.
                    if (playTime >= model.play_time * 1000 && playTime < data[position].play_time * 1000) {
                        holder.playBackCoverBg.background = context.resources.getDrawable(R.drawable.lcs_f4fcff_r3dp)
                        holder.playBackItemPlayBtn.visibility = View.GONE
                        holder.playBackItemPlayingBtn.visibility = View.VISIBLE
                        holder.playBackNodeItemNowRl.background = context.resources.getDrawable(R.drawable.lcs_34c5ff_r22dp)
                        isHaveBlue=true
                    } else {
                        holder.playBackCoverBg.background = context.resources.getDrawable(R.drawable.lcs_d8d8d8_r3dp_border)
                        holder.playBackItemPlayBtn.visibility = View.VISIBLE
                        holder.playBackItemPlayingBtn.visibility = View.GONE
                        holder.playBackNodeItemNowRl.background = context.resources.getDrawable(R.drawable.lcs_ff2319_r22dp)
                    }
                }
                holder.playBackItemTitle.text = model.title
                holder.playBackItemContentBtn.text = model.content
                holder.playBackItemPlayBtn.setOnClickListener {
                    if (click != null) {
                        // Puts playTime just past the tapped node's scaled start, so this node is
                        // marked the next time the rows are bound; nothing here rebinds them.
                        playTime = model.play_time * 1000L + 1
                        click.onBackItemClick(model.play_time)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With empty data the footer sits at position 1, right after the header.
        return when (position) {
            0 -> NODE_HEAD
            data.size + 1 -> NODE_HEGUI
            else -> NODE_ITEM
        }
    }

    /**
     * 定位到播放节点的回调
     */
    interface onBackItemClick {
        /**
         * Receives the node's play_time as stored in the model, not multiplied by 1000.
         */
        fun onBackItemClick(time: Int)
    }

    /**
     * Binding shows either the play button or the playing indicator, never both, and switches the
     * cover and now backgrounds with them.
     */
    inner class PlayBackNodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playBackCoverBg: ConstraintLayout = itemView.findViewById(R.id.play_back_node_item_cover_bg)
        var playBackItemTitle: TextView = itemView.findViewById(R.id.play_back_node_item_title)
        var playBackItemPlayBtn: TextView = itemView.findViewById(R.id.play_back_node_item_play_tv)
        var playBackItemPlayingBtn: LinearLayout = itemView.findViewById(R.id.play_back_node_item_play_ll)
        var playBackItemContentBtn: TextView = itemView.findViewById(R.id.play_back_node_item_content_tv)
        var playBackNodeItemNowRl:RelativeLayout=itemView.findViewById(R.id.play_back_node_item_now_rl)
    }

    /**
     * 头部，显示标题和时间
     */
    inner class PlayBackNodeHeadeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playBackTimeTv:TextView=itemView.findViewById(R.id.play_back_node_header_time)
        var playBackHeadContent: TextView = itemView.findViewById(R.id.play_back_node_head_item_title_tv)
    }

    /**
     * 尾部，如果数据为空的话显示空数据图层，否则显示合规文案
     */
    inner class PlayBackNodeFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playBackEmptyImg: ImageView = itemView.findViewById(R.id.play_back_footer_empty_iv)
        var playBackEmptyTv: TextView = itemView.findViewById(R.id.play_back_footer_empty_tv)
        var playBackHeGui: TextView = itemView.findViewById(R.id.play_back_footer_hegui)
    }
}
