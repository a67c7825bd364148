/*
 * Shows a header row followed by one row per NodeMapModel in a RecyclerView. Position 0 is always
 * the header carrying the title, so list positions are shifted by one against data. The count is
 * data.size + 1 even before refreshData has supplied anything. Each node row's tag text and
 * backgrounds come from its status string, and the last row also gets its margins set.
 */
package cn.bravelix.perofficial.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils

import com.sina.licaishi.R
import com.sina.licaishi_discover.model.NodeMapModel

class LiveNodeAdapter(val context: DialogFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val NODE_HEAD = 1;
        private const val NODE_ITEM = 2;
        private const val NODE_HEGUI = 3
    }
    /**
     * Holds node rows only; the header is not stored here, which is why onBindViewHolder reads
     * data[position - 1].
     */
    private var data: MutableList<NodeMapModel> = mutableListOf()
    private var title: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == NODE_HEAD) {
            val headView = LayoutInflater.from(parent.context).inflate(R.layout.live_node_head_item_layout, null)
            return LiveNodeHeadeViewHolder(headView)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_node_item_layout, null)
        return LiveNodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveNodeHeadeViewHolder) {
            holder.LiveNodeHeaderContent.text = title
        } else if (holder is LiveNodeViewHolder) {
            val model = data[position - 1]
            holder.LiveNodeContent.text = model.content
            holder.LiveNodeTitle.text = model.title
            // Status "0" shows the tag 已讲解 (explained), and "1" shows 讲解中 (being explained) with
            // its own background. Any other value, null included, shows 待讲解 (pending).
            if (("0") == model.status) {
                holder.LiveNodeTag.background = context.resources.getDrawable(R.drawable.lcs_999999_r8dp)
                holder.LiveNodeTag.text = "已讲解"
                holder.LiveNodeBg.background = context.resources.getDrawable(R.drawable.lcs_d8d8d8_r3dp_border)
            } else if (("1") == model.status) {
                holder.LiveNodeTag.background = context.resources.getDrawable(R.drawable.lcs_32c5ff_r8dp)
                holder.LiveNodeTag.text = "讲解中"
                holder.LiveNodeBg.background = context.resources.getDrawable(R.drawable.lcs_f4fcff_r3dp)
            } else {
                holder.LiveNodeTag.background = context.resources.getDrawable(R.drawable.lcs_ff8903_r8dp)
                holder.LiveNodeTag.text = "待讲解"
                holder.LiveNodeBg.background = context.resources.getDrawable(R.drawable.lcs_d8d8d8_r3dp_border)
            }
            // position equals data.size only for the last node row, because the header takes
            // position 0; for example, with 3 nodes the last one sits at position 3. Its margins
            // become 14dp left and right and 10dp top and bottom.
            if (position == data.size) {
                val layoutParams = holder.LiveNodeBg.layoutParams
                // The cast requires the row background's layout params to be
                // RelativeLayout.LayoutParams; otherwise it throws ClassCastException.
                val params = layoutParams as RelativeLayout.LayoutParams
                params.setMargins(DimensionUtils.dp2px(context.context, 14f), DimensionUtils.dp2px(context.context, 10f),
                        DimensionUtils.dp2px(context.context, 14f), DimensionUtils.dp2px(context.context, 10f))
                holder.LiveNodeBg.layoutParams = params
            }
        }

    }

    /**
     * Only the first position is the header; every other position is a node row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return NODE_HEAD
        return NODE_ITEM
    }

    /**
     * 刷新数据
     */
    fun refreshData(newData: MutableList<NodeMapModel>, newTitle: String) {
        // An empty list is ignored, which keeps the previous nodes and title rather than clearing
        // them.
        if (newData.size <= 0) {
            return
        }
        data.clear()
        data.addAll(newData)
        title = newTitle
        notifyDataSetChanged()
    }

    inner class LiveNodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var LiveNodeBg = itemView.findViewById<ConstraintLayout>(R.id.live_node_item_cover_bg)
        var LiveNodeTitle = itemView.findViewById<TextView>(R.id.live_node_item_title)
        var LiveNodeTag = itemView.findViewById<TextView>(R.id.live_node_item_tag_tv)
        var LiveNodeContent = itemView.findViewById<TextView>(R.id.live_node_item_content_tv)
    }

    inner class LiveNodeHeadeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var LiveNodeHeaderContent = itemView.findViewById<TextView>(R.id.live_node_head_item_title_tv)
    }
}
