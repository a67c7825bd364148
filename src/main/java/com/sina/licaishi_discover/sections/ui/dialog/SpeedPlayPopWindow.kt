/*
 * Shows a small popup list of playback speed labels and reports the chosen speed to a caller. The
 * constructor inflates the layout, wires a RecyclerView to a SpeedIntermediary through a
 * header/footer adapter, and fills it with the four labels in speedValue. A tapped row's index is
 * looked up in speedRadio, passed to the CallBack with its multiplier, and the popup dismisses
 * itself. The highlighted row is whatever index the intermediary holds, set at construction or
 * later through setSelected.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.uilib.adapter.BaseIntermediary
import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.pelrezo.framework.util.ScreenUtil

class SpeedPlayPopWindow : PopupWindow {

    private var recordingView: View? = null

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var intermediary: SpeedIntermediary? = null

    private var callBack: CallBack? = null

    private var selected = 0
    val speedValue = listOf("1.0X", "1.25X", "1.5X", "2.0X")
    /**
     * Multipliers keyed by the same index as speedValue and filled in init, so a tap on position 3
     * ("2.0X") reports 2.0f.
     */
    val speedRadio = SparseArray<Float>()

    constructor(ctx: Context) : super(ctx) {
        init(ctx, 0)
    }

    constructor(ctx: Context, pos: Int) : super(ctx) {
        init(ctx, pos)
        selected = pos
    }

    private fun init(context: Context, position: Int) {
        // Cleared first so the map holds exactly keys 0 to 3, matching the four labels.
        speedRadio.clear()
        speedRadio.put(0, 1.0f)
        speedRadio.put(1, 1.25f)
        speedRadio.put(2, 1.5f)
        speedRadio.put(3, 2.0f)
        val factory = LayoutInflater.from(context)
        recordingView = factory.inflate(R.layout.dialog_speed_play_window, null)
        this.contentView = recordingView
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Touchable but not focusable, with outside touches reported to the popup and a
        // transparent background so only the inflated layout is drawn.
        this.isTouchable = true
        this.isFocusable = false
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(ColorDrawable(0x00000000))
        mRecyclerView = recordingView?.findViewById(R.id.mRecyclerView)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView?.layoutManager = linearLayoutManager
        // This index sets the initial highlight; the one-argument constructor passes 0, which is
        // "1.0X".
        intermediary = SpeedIntermediary(context, position)
        mAdapter = RecyclerViewHeaderFooterAdapter(
            linearLayoutManager,
            intermediary as IRecyclerViewIntermediary
        )
        // The intermediary keeps the adapter so that setSelected can refresh the rows through it.
        intermediary?.mAdapter = mAdapter
        mRecyclerView?.adapter = mAdapter
        // The row index becomes both the callback position and the speedRadio key; the popup
        // closes after every pick.
        intermediary?.setOnItemClickListener { _, _, pos ->
            callBack?.onItemClick(pos, speedRadio.get(pos))
            this.dismiss()
        }
        intermediary?.refreshData(speedValue)
    }

    /**
     * Clicking a row does not change the highlight, so callers use this to move it; every row is
     * rebound to redraw the colors.
     */
    fun setSelected(selected: Int) {
        intermediary?.selected = selected
        intermediary?.mAdapter?.notifyDataSetChanged()
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    /**
     * Anchored to the bottom-right of the parent's window, inset 30dp from the right and 64dp from
     * the bottom; a call while the popup is already showing does nothing.
     */
    fun showPopupWindow(parent: View) {
        if (!this.isShowing) {
            this.showAtLocation(
                parent, Gravity.BOTTOM or Gravity.RIGHT,
                ScreenUtil.dip2px(parent.context, 30f).toInt(),
                ScreenUtil.dip2px(parent.context, 64f).toInt()
            )
        }
    }

    /**
     * Adapter logic for the speed rows: selected is the index drawn in the highlight colors.
     */
    class SpeedIntermediary(context: Context, var selected: Int) :
        BaseIntermediary<String>(context) {
        override fun getViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_speed_play, parent, false)
            return SpeedViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

            val viewHolder = holder as SpeedViewHolder
            // When no item exists at this position, the row is left with whatever text, colors and
            // listener it had before.
            val videoPlay = getItem(position) ?: return
            viewHolder.mSpeed.text = videoPlay
            if (selected == position) {
                viewHolder.mSpeed.setBackgroundColor(Color.parseColor("#5E5E61"))
                viewHolder.mSpeed.setTextColor(Color.parseColor("#FE4D25"))
                viewHolder.mSpeedDivider.setBackgroundColor(Color.parseColor("#FE4D25"))
            } else {
                viewHolder.mSpeed.setBackgroundColor(Color.parseColor("#2A2A2B"))
                viewHolder.mSpeed.setTextColor(Color.parseColor("#ffffff"))
                viewHolder.mSpeedDivider.setBackgroundColor(Color.parseColor("#222222"))
            }
            // Captures the bind-time position, reports it to the popup's listener, and then
            // records the click for analytics.
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(this, holder.itemView, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mSpeed: TextView = itemView.findViewById(R.id.tv_speed)
            val mSpeedDivider: View = itemView.findViewById(R.id.speed_divider)
        }
    }

    interface CallBack {
        fun onItemClick(pos: Int, radio: Float)
    }
}
