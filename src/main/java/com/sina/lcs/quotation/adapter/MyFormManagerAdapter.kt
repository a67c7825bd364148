/*
 * Shows a list of HeaderFields rows, each with its name, an on/off Switch and a drag handle, and
 * keeps the list in step with what the user does. Flipping a Switch writes 1 or 0 back into the
 * row's is_selected and sends an analytics event. Pressing the handle sends an event and hands the
 * holder to dragListener. move then swaps entries and animates the change. Both callbacks are
 * attached at bind time, so dragListener must be set before rows are bound for the handle to work.
 */
package com.sina.lcs.quotation.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.HeaderFields
import java.util.ArrayList
import java.util.Collections

class MyFormManagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first non-empty update; while null, getItemCount reports 0 rows.
     */
    var mDataList: ArrayList<HeaderFields>? = null

    fun updateDataList(dataList: ArrayList<HeaderFields>?) {
        // A null or empty argument is ignored, so the old rows stay on screen; this method cannot
        // clear the list.
        if (dataList != null && dataList.isNotEmpty()) {
            if (mDataList == null) {
                mDataList = ArrayList()
            }
            // Copies the element references into the adapter's own list, so switch changes to
            // is_selected reach the same HeaderFields objects the caller holds.
            mDataList?.clear()
            mDataList?.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * 交换位置
     */
    fun move(fromPosition: Int, toPosition: Int) {
        // Both positions must be valid indices in mDataList. Swapping the data before notifying
        // keeps the data and the displayed order in agreement.
        Collections.swap(mDataList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    var dragListener: DragListenerCallBack? = null
    fun setDragListenerCallBack(listener: DragListenerCallBack) {
        this.dragListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyFormManagerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_form_manager, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyFormManagerViewHolder) {
            // A new callback is built on every bind. It writes into mDataList at whatever index
            // the holder reports, not at the bound position.
            holder.onBind(mDataList?.get(position), position , object : CallBack {
                override fun updateSelect(position: Int, isChecked: Int) {
                    mDataList?.get(position)?.is_selected = isChecked
                }
            }, dragListener)
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    class MyFormManagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(
            model: HeaderFields?,
            position: Int,
            callBack: CallBack,
            listener: DragListenerCallBack?
        ) {
            itemView.findViewById<TextView>(R.id.tv_arrangeName_item_myFormManager).text =
                model?.name
            // The old listener is removed before isChecked is set, so setting the state here does
            // not fire the handler, send an event or rewrite the flag.
            itemView.findViewById<Switch>(R.id.sb_item_myFormManager)
                .setOnCheckedChangeListener(null)
            // Only the value 1 counts as shown; a null model or any other value leaves the Switch
            // off.
            if (model?.is_selected == 1) {
                itemView.findViewById<Switch>(R.id.sb_item_myFormManager).isChecked = true
            } else {
                itemView.findViewById<Switch>(R.id.sb_item_myFormManager).isChecked = false
            }
            itemView.findViewById<Switch>(R.id.sb_item_myFormManager)
                .setOnCheckedChangeListener { button, isChecked ->
                    itemView.findViewById<Switch>(R.id.sb_item_myFormManager).isChecked =
                        isChecked
                    if (isChecked) {
                        EventSender.sendEvent(
                            AppClickEvent()
                                .setElementContent("自选-表头管理-显示点击")
                                .setMessageTitle(model?.name)
                        )
                        // adapterPosition is read at click time, so after a move the flag is
                        // written to the row's current index rather than the index it was bound
                        // at.
                        callBack.updateSelect(adapterPosition, 1)
                    } else {
                        EventSender.sendEvent(
                            AppClickEvent()
                                .setElementContent("自选-表头管理-隐藏点击")
                                .setMessageTitle(model?.name)
                        )
                        callBack.updateSelect(adapterPosition, 0)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(button)
                }

            itemView.findViewById<LinearLayout>(R.id.ll_moveBg_item_myFormManager)
                .setOnTouchListener(object : View.OnTouchListener {
                    // Reacts only to ACTION_DOWN. Returning false leaves the touch unconsumed, so
                    // the layout's normal touch handling still runs.
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        if (event?.action == MotionEvent.ACTION_DOWN) {
                            EventSender.sendEvent(
                                AppClickEvent()
                                    .setElementContent("自选-表头管理-表头项拖动点击")
                                    .setMessageTitle(model?.name)
                            )
                            // Passes this holder so the receiver can start dragging this exact
                            // row.
                            listener?.onDrag(this@MyFormManagerViewHolder)
                        }
                        return false
                    }
                })
        }
    }

    /**
     * Reports a row index and its new state, 1 for shown and 0 for hidden.
     */
    interface CallBack {
        fun updateSelect(position: Int, isChecked: Int)
    }

    interface DragListenerCallBack {
        fun onDrag(viewHolder: MyFormManagerViewHolder)
    }
}
