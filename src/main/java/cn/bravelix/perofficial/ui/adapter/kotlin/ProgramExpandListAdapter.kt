/*
 * Feeds an ExpandableListView with a two-level schedule. Each ProgramGroupModel in groupData
 * becomes a group header, and the entries of its list become that group's child rows. setDataList
 * replaces the groups and triggers a redraw. getGroupView and getChildView inflate or reuse rows
 * and hand the binding to the two private holders. Each time a header is drawn, its indicator
 * ImageView is stored in mIndicators by position, and setIndicatorState later swaps that image, so
 * it relies on the header for that position having been drawn first. Expansion events are passed
 * to an optional OnGroupExpandedListener.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.bravelix.perofficial.model.kotlin.ProgramChildModel
import cn.bravelix.perofficial.model.kotlin.ProgramGroupModel
import com.sina.licaishi.R

class ProgramExpandListAdapter : BaseExpandableListAdapter() {

    private val TAG = "ProgramExpandAdapter"

    var groupData: MutableList<ProgramGroupModel> = mutableListOf() //日期分组

    /**
     * Indicator image of each group header, keyed by group position; the entry is overwritten each
     * time getGroupView draws that position.
     */
    private val mIndicators = SparseArray<ImageView>()

    private var mOnGroupExpandedListener: OnGroupExpandedListener? = null

    fun setOnGroupExpandedListener(onGroupExpandedListener: OnGroupExpandedListener) {
        mOnGroupExpandedListener = onGroupExpandedListener
    }

    /**
     * Picks the expanded or collapsed icon for a group. A status of exactly 1 gets the "now"
     * variant, and any other status, including null, gets the plain one. Reads the ImageView back
     * from mIndicators, which getGroupView fills just before calling this.
     */
    fun setIndicatorState(groupPosition: Int, isExpanded: Boolean) {
        if (isExpanded) {
            setExpandState(groupPosition)
        } else {
            setCollapsedState(groupPosition)
        }
    }

    private fun setExpandState(groupPosition: Int) {
        val status = groupData[groupPosition].status
        if (status == null || status != 1) {
            mIndicators[groupPosition].setImageResource(R.drawable.program_shrink)
        } else {
            mIndicators[groupPosition].setImageResource(R.drawable.program_now_shrink)
        }
    }

    private fun setCollapsedState(groupPosition: Int) {
        val status = groupData[groupPosition].status
        if (status == null || status != 1) {
            mIndicators[groupPosition].setImageResource(R.drawable.program_expand)
        } else {
            mIndicators[groupPosition].setImageResource(R.drawable.program_now_expand)
        }
    }

    /**
     * A null list is ignored and the current groups stay. Otherwise the contents of groupData are
     * replaced in place rather than the list being swapped, then every row is rebound.
     */
    fun setDataList(dataList: List<ProgramGroupModel>?) {
        dataList?.let {
            groupData.clear()
            groupData.addAll(it)
            notifyDataSetChanged();
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupData[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupData.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }


    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {

        var view = convertView
        val holder: GroupViewHolder
        // Inflate only when there is no recycled view; the holder rides on the view's tag, so a
        // reused view skips the findViewById lookups.
        if (view == null) {
            view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_program_group, parent, false)
            holder = GroupViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as GroupViewHolder
        }
        holder.bindData(groupData[groupPosition], groupPosition)
        // Register the indicator before setIndicatorState, which looks it up by the same position.
        mIndicators.put(groupPosition, holder.ivIndicator);
        setIndicatorState(groupPosition, isExpanded)
        return view
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }


    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return groupData[groupPosition].list?.get(childPosition)
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A missing list counts as zero children, so the group can be opened but shows no rows.
        return groupData[groupPosition].list?.size ?: 0
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        var view = convertView
        val holder: ChildViewHolder
        if (view == null) {
            view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_program_child, parent, false)
            holder = ChildViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ChildViewHolder
        }
        // Example: with three children lastIndex is 2, so child 0 hides its top connector, child 2
        // hides its bottom one and child 1 shows both; a single child (lastIndex 0) hides both.
        val lastIndex = (groupData[groupPosition].list?.size ?: 0) - 1
        val showTop = childPosition != 0
        val showBottom = childPosition != lastIndex
        holder.bindData(groupData[groupPosition].list?.get(childPosition), showTop, showBottom)
        return view
    }


    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun onGroupCollapsed(groupPosition: Int) {
        Log.d(TAG, "onGroupCollapsed  called with: groupPosition = [$groupPosition]")
    }

    /**
     * Only expansion reaches the listener; collapse is just logged.
     */
    override fun onGroupExpanded(groupPosition: Int) {
        Log.d(TAG, "onGroupExpanded called with: groupPosition = [$groupPosition]")
        mOnGroupExpandedListener?.onGroupExpanded(groupPosition)
    }

    interface OnGroupExpandedListener {
        fun onGroupExpanded(groupPosition: Int)
    }

    private class GroupViewHolder(convertView: View) {

        internal var itemView: View = convertView
        internal var tvDate: TextView = convertView.findViewById<TextView>(com.android.uilib.R.id.tv_date)
        internal var ivIndicator: ImageView = convertView.findViewById<ImageView>(R.id.iv_indicator)
        internal var groupView: View = convertView.findViewById<View>(R.id.ll_program_group)
        internal var divideView: View = convertView.findViewById<View>(R.id.v_group_divide)

        fun bindData(programGroupModel: ProgramGroupModel?, groupPosition: Int) {
            tvDate.text = programGroupModel?.time

            // The first group draws no divider above it. Both cases are set explicitly because the
            // header view may be recycled from another position.
            if (groupPosition == 0) {
                divideView.visibility = View.GONE
            } else {
                divideView.visibility = View.VISIBLE
            }

            // Status 1 gets the today text colour and background; anything else, including a null
            // model or null status, gets the grey style.
            val status = programGroupModel?.status
            if (status == null || status != 1) {
                tvDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_666666))
                groupView.setBackgroundResource(R.drawable.bg_program_group_others)
            } else {
                tvDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_living))
                groupView.setBackgroundResource(R.drawable.bg_program_group_today)
            }
        }
    }

    private class ChildViewHolder(convertView: View) {
        internal var itemView: View = convertView
        internal var viewCircleTop: View = convertView.findViewById<View>(R.id.v_circle_top)
        internal var viewCircleState: View = convertView.findViewById<View>(R.id.v_circle_state)
        internal var viewCircleBottom: View = convertView.findViewById<View>(R.id.v_circle_bottom)
        internal var tvTitle: TextView = convertView.findViewById<TextView>(R.id.tv_program_name)
        internal var tvProgramState: TextView = convertView.findViewById<TextView>(R.id.tv_program_state)
        internal var tvProgramTitle: TextView = convertView.findViewById<TextView>(R.id.tv_program_name)
        internal var tvTradeState: TextView = convertView.findViewById<TextView>(R.id.tv_trade_state)
        internal var tvTime: TextView = convertView.findViewById<TextView>(R.id.tv_time_stage)
        /**
         * Looked up through itemView, which is the same view as convertView; the !! throws while
         * the holder is being built if the layout lacks this id.
         */
        internal var playGif: ImageView = itemView.findViewById<ImageView>(com.android.uilib.R.id.play_gif)!!

        fun bindData(programChildModel: ProgramChildModel?, showTop: Boolean, showBottom: Boolean) {
            tvTitle.text = programChildModel?.title
            tvTime.text = programChildModel?.time
            tvProgramTitle.text = programChildModel?.title
            tvTradeState.text = programChildModel?.column
            // A live value of exactly 1 selects the live styling; null or any other value shows
            // the preview label and hides the GIF. Both branches set the same set of properties so
            // a recycled row never keeps the previous row's look.
            val live = programChildModel?.live
            if (live == null || live != 1) {
                viewCircleState.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_program_state_no_play)
                tvTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_666666))
                tvProgramTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_un_living))
                tvProgramState.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_333333))
                tvProgramState.text = "预告"
                tvProgramState.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                playGif.visibility = View.GONE
            } else {
                viewCircleState.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_program_state_play)
                tvTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_un_living))
                tvProgramTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_living))
                tvProgramState.setTextColor(Color.parseColor("#FF484A"))
                tvProgramState.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tvProgramState.text = "直播中"
                playGif.visibility = View.VISIBLE
            }

            // INVISIBLE rather than GONE keeps the connector's space, so the state circle stays
            // aligned with rows that show both connectors.
            if (!showTop) {
                viewCircleTop.visibility = View.INVISIBLE
            } else {
                viewCircleTop.visibility = View.VISIBLE
            }

            if (!showBottom) {
                viewCircleBottom.visibility = View.INVISIBLE
            } else {
                viewCircleBottom.visibility = View.VISIBLE
            }
        }
    }
}
