/*
 * Lists MGroupModel groups in a dialog. Each row shows group_name, drawn in fake bold when
 * isselect is true, with a divider below it except under the last row. A tap hands the row's model
 * and bound position to the registered callback. The callback is read during binding, so it should
 * be set before the list is populated.
 */
package com.sina.lcs.quotation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import java.util.ArrayList

class MyStockTabSelectDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first non-empty update; null or empty updates are ignored and leave the
     * previous groups in place.
     */
    private var mDataList: ArrayList<MGroupModel>? = null

    fun updateDataList(dataList: ArrayList<MGroupModel>?) {
        if (dataList != null && dataList.isNotEmpty()) {
            if (mDataList == null) {
                mDataList = ArrayList()
            }
            mDataList?.clear()
            mDataList?.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Captured by each row when it is bound, so replacing it later affects only rows bound after
     * that.
     */
    private var callBack: CallBack? = null

    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_stock_tab_select_dialog, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.onBind(mDataList?.get(position), mDataList?.size, position, callBack)
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(model: MGroupModel?, size: Int?, position: Int, callBack: CallBack?) {
            //控制分割线
            //最后一条数据隐藏分割线
            if (position == size?.minus(1)) {
                itemView.findViewById<View>(R.id.view).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
            // Boldness comes from the paint's fake-bold flag, not a bold typeface, and is reset on
            // every bind so recycled views do not keep it.
            if (model?.isselect == true) {
                //控制粗体
                itemView.findViewById<TextView>(R.id.tv_item_myStockTabSelect_dialog).paint.isFakeBoldText =
                    true
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_myStockTabSelect_dialog).paint.isFakeBoldText =
                    false
            }
            itemView.findViewById<TextView>(R.id.tv_item_myStockTabSelect_dialog).text =
                model?.group_name
            // The click reports the position captured at bind time. Because updateDataList rebinds
            // every row, that position matches the current list after each update.
            itemView.setOnClickListener {
                callBack?.onClick(model, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

    interface CallBack {
        fun onClick(model: MGroupModel?, position: Int)
    }
}
