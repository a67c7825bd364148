/*
 * Feeds an ExpandableListView with groups of program entries and styles each row from its status
 * flags. Data enters through setDataList, which replaces groupData and triggers a redraw, and the
 * list then pulls counts, items and views from the overrides below. getGroupView stores each
 * group's indicator ImageView in mIndicators by position, and setIndicatorState later reads that
 * map to swap the arrow image, so a group must be drawn before its indicator can be changed.
 * Expansions are forwarded to an optional OnGroupExpandedListener, while collapses are only
 * logged.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.graphics.Color
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi.R
import com.sina.licaishi.model.kotlin.ProgramChildModel
import com.sina.licaishi.model.kotlin.ProgramGroupModel

import pl.droidsonroids.gif.GifImageView
import pl.droidsonroids.gif.GifDrawable

class ProgramExpandListAdapter : BaseExpandableListAdapter() {
    private var mOnGroupExpandedListener: OnGroupExpandedListener? = null
    private val TAG = "ProgramExpandAdapter"
    var groupData: MutableList<ProgramGroupModel> = ArrayList()
    /**
     * Maps a group position to the indicator ImageView last bound for it in getGroupView;
     * setExpandState and setCollapsedState read from here and expect an entry for that position.
     */
    private val mIndicators = SparseArray<ImageView>()

    fun setOnGroupExpandedListener(onGroupExpandedListener: OnGroupExpandedListener) {
        mOnGroupExpandedListener = onGroupExpandedListener
    }

    /**
     * 设置Indicator的状态
     *
     * @param groupPosition
     */
    fun setIndicatorState(groupPosition: Int, isExpanded: Boolean) {
        // Lets code outside getGroupView refresh the arrow, using the ImageView stored for
        // groupPosition rather than a fresh view lookup.
        if (isExpanded) {
            setExpandState(groupPosition)
        } else {
            setCollapsedState(groupPosition)
        }
    }

    private fun setExpandState(groupPosition: Int) {
        // A status of 1 selects the highlighted "now" artwork and every other value selects the
        // plain one; the same rule picks the group background in GroupViewHolder.
        val status =groupData[groupPosition].status
        if (status != 1) {
            mIndicators[groupPosition].setImageResource(R.drawable.program_shrink)
        } else {
            mIndicators[groupPosition].setImageResource(R.drawable.program_now_shrink)
        }
    }

    private fun setCollapsedState(groupPosition: Int) {
        // Mirrors setExpandState: the expand images appear while the group is collapsed, and the
        // shrink images while it is open.
        val status = groupData[groupPosition].status
        if(status!=1){
            mIndicators[groupPosition].setImageResource(R.drawable.program_expand)
        }else{
            mIndicators[groupPosition].setImageResource(R.drawable.program_now_expand)
        }

    }


    fun setDataList(dataList: List<ProgramGroupModel>?){
        // A null list is ignored and the current groups stay; otherwise the items are copied into
        // groupData, so later adds or removes on the caller's list don't reach the adapter.
        if (dataList!=null){
            groupData.clear()
            groupData.addAll(dataList)
            notifyDataSetChanged()
        }
    }


    override fun getGroupCount() = groupData.size

    override fun getChildrenCount(groupPosition: Int): Int {
        // A group whose list is null reports zero children, so it expands to nothing instead of
        // failing.
        return groupData[groupPosition].list?.size ?: 0

    }

    override fun getGroup(groupPosition: Int): Any {
        return groupData[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return groupData[groupPosition].list?.get(childPosition)

    }

    /**
     * Ids are positions, so a group's id changes when groups are inserted or removed ahead of it.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        val holder: GroupViewHolder
        var convertView = convertView
        // A new row is inflated, with its holder kept in the tag, only when the list has no view
        // to reuse; otherwise the holder is taken from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_program_group, parent, false)
            holder = GroupViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }
        // The order matters: bind first, then register the indicator, then set its state, because
        // setIndicatorState reads mIndicators and needs the ImageView stored first.
        holder.bindData(groupData[groupPosition],groupPosition)
        mIndicators.put(groupPosition, holder.ivIndicator)
        setIndicatorState(groupPosition, isExpanded)
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ChildViewHolder
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_program_child, parent, false)
            holder = ChildViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }

        // The first child hides its top connector and the last hides its bottom one. With three
        // children, child 0 hides the top, child 2 hides the bottom, and child 1 shows both.
        val isVisibleTop = childPosition != 0
        val isVisibleBottom = childPosition != (groupData[groupPosition].list?.size ?: 0) - 1
        holder.bindData(groupData[groupPosition].list?.get(childPosition),isVisibleTop, isVisibleBottom)
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    /**
     * Only expansion reaches the external listener; collapse is just logged.
     */
    override fun onGroupExpanded(groupPosition: Int) {
        Log.d(TAG, "onGroupExpanded called with: groupPosition = [$groupPosition]")
        mOnGroupExpandedListener?.onGroupExpanded(groupPosition)
    }

    override fun onGroupCollapsed(groupPosition: Int) {
        Log.d(TAG, "onGroupCollapsed  called with: groupPosition = [$groupPosition]")
    }


    /**
     * Caches the group row's views once per inflated row and restyles them on every bind.
     */
    private class GroupViewHolder(internal var itemView: View) {

        internal var tvDate: TextView = itemView.findViewById(R.id.tv_date) as TextView
        internal var ivIndicator: ImageView = itemView.findViewById(R.id.iv_indicator) as ImageView
        internal var groupView: View = itemView.findViewById(R.id.ll_program_group)
        internal var divideView: View = itemView.findViewById(R.id.v_group_divide)

        fun bindData(programGroupModel: ProgramGroupModel?,groupPosition: Int) {

            tvDate.text=programGroupModel?.time
            if (groupPosition == 0) {
                //首组隐藏分割线
                divideView.visibility = View.GONE
            } else {
                divideView.visibility = View.VISIBLE
            }


            // A null model gives a null status and takes the non-1 branch. Both branches set the
            // color and background because a recycled row may still carry another group's styling.
            val status = programGroupModel?.status
            if (status != 1) {
                tvDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_666666))
                groupView.setBackgroundResource(R.drawable.bg_program_group_others)
            } else {
                tvDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_living))
                groupView.setBackgroundResource(R.drawable.bg_program_group_today)
            }
        }
    }


    /**
     * Holds one program row's views and restyles them on every bind, depending on whether the
     * program is live.
     */
    private class ChildViewHolder(internal var itemView: View) {

        internal var viewCircleTop: View = itemView.findViewById(R.id.v_circle_top)
        internal var viewCircleState: View = itemView.findViewById(R.id.v_circle_state)
        internal var viewCircleBottom: View = itemView.findViewById(R.id.v_circle_bottom)
        internal var tvTitle: TextView = itemView.findViewById(R.id.tv_program_name) as TextView
        internal var tvProgramState: TextView = itemView.findViewById(R.id.tv_program_state) as TextView

        /**
         * Uses the same id as tvTitle, so both fields refer to one TextView, and bindData writes
         * the title through both.
         */
        internal var tvProgramTitle:TextView = itemView.findViewById(R.id.tv_program_name) as TextView
        internal var tvTradeState:TextView = itemView.findViewById(R.id.tv_trade_state) as TextView
        internal var tvTime:TextView = itemView.findViewById(R.id.tv_time_stage) as TextView
        internal var playGif:GifImageView = itemView.findViewById(R.id.play_gif)
        fun bindData(programChildModel: ProgramChildModel?,showTop: Boolean, showBottom: Boolean) {

            tvTitle.text = programChildModel?.title

            tvTime.text=programChildModel?.time
            tvProgramTitle.text=programChildModel?.title
            tvTradeState.text=programChildModel?.column

            // A live value of 1 takes the playing branch, and null or any other value shows the
            // non-playing style. Each branch sets every styled property, so a reused row drops the
            // other state.
            val playStatus = programChildModel?.live
            if (playStatus != 1) {
                //不播放
                viewCircleState.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_program_state_no_play)
                tvTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_666666))
                tvProgramTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_un_living))
                tvProgramState.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_333333))
                tvProgramState.text = "预告"
                tvProgramState.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                playGif.visibility = View.GONE

            } else {
                //播放
                viewCircleState.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_program_state_play)
                tvTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_un_living))
                tvProgramTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.program_living))
                tvProgramState.setTextColor(Color.parseColor("#FF484A"))
                tvProgramState.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvProgramState.text = "直播中"
                playGif.visibility = View.VISIBLE
                // Assumes the play_gif view's drawable is a GifDrawable; any other drawable makes
                // this cast throw.
                val gifFromResource = playGif.drawable as GifDrawable
                gifFromResource.setLoopCount(0)//设置播放次数--0表示循环播放
                gifFromResource.start()
            }

            // INVISIBLE rather than GONE keeps the hidden connector's space, so the state marker
            // stays in the same place in the first and last rows.
            if (!showTop) {
                viewCircleTop.visibility=View.INVISIBLE
            } else {
                viewCircleTop.visibility=View.VISIBLE
            }

            if (!showBottom) {
                viewCircleBottom.visibility=View.INVISIBLE
            } else {
                viewCircleBottom.visibility=View.VISIBLE
            }
        }
    }

    /**
     * Implemented by the host to react when a group opens; it receives the group's position.
     */
    interface OnGroupExpandedListener {
        fun onGroupExpanded(groupPosition: Int)
    }

}
