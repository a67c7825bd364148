/*
 * Shows a list of exchange records in a RecyclerView: refreshData supplies the rows, getItemCount
 * reports how many there are, and onBindViewHolder fills each recycled ViewHolder from one
 * RichData entry. Rows whose gift_type is "4" show a look label and an arrow instead of the
 * description. Tapping such a row reports a click event and opens the entry's link through the
 * store service. Tapping any other row only passes the click to tracking.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.RichListExchangeModel
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.pelrezo.framework.util.DateUtils2

/**
 * The context is used only to inflate row layouts in onCreateViewHolder.
 */
class RichExchangeDetailListAdapter(context: Context?) : RecyclerView.Adapter<RichExchangeDetailListAdapter.ViewHolder>() {

    private var mList: ArrayList<RichListExchangeModel.RichData>? = null

    private var mContext: Context? = null;

    init {
        this.mContext = context
    }

    /**
     * On the first call the adapter keeps the passed list object itself. Later calls clear that
     * same object and copy the new entries into it, and then every row is redrawn.
     */
    fun refreshData(list: ArrayList<RichListExchangeModel.RichData>?) {

        if (mList != null) {
            mList!!.clear()
            mList!!.addAll(list!!)
        } else {
            mList = list
        }
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.lcs_integral_list_exchange_item, parent, false)
        return ViewHolder(view)
    }


    /**
     * The element is null when no data has been set. Each visibility below is set in both branches
     * because holders are reused, so a value left over from an earlier row would otherwise show
     * through.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = mList?.get(position);

        holder.tvName.text = element?.gift_title
        holder.tvTime.text = DateUtils2.formatTime(element?.c_time)
        holder.tvDescription.text = element?.gift_type_text
        holder.tvNum.text = element?.fortune

        // The plus badge is hidden when plus_wel is null or empty and shown otherwise.
        holder.ivIsPlus.visibility = if (TextUtils.isEmpty(element?.plus_wel)) View.GONE else View.VISIBLE
        LcsImageLoader.loadImage(holder.ivLw, element?.gift_img)

        //gift_type 4：研报
        if (element?.gift_type == "4") {
            holder.tvDescription.visibility = View.GONE
            holder.ivArrow.visibility = View.VISIBLE
            holder.tvLook.visibility = View.VISIBLE
        } else {
            holder.tvDescription.visibility = View.VISIBLE
            holder.tvLook.visibility = View.GONE
            holder.ivArrow.visibility = View.GONE
        }

        // A new listener is attached on each bind so it captures this row's element. Only type "4"
        // rows send the event and navigate, but every tap is passed to the tracking helper.
        holder.itemView.setOnClickListener {
            if (element?.gift_type == "4") {
                EventSender.sendAppClick(ReportEvent().setElementContent("盈币商城_兑换记录_研报查看"))
                LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.turnToLinkDetailActivity(holder.itemView.context, element?.link, false, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * A list that was never set counts as zero rows.
     */
    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size;
    }

    /**
     * Each child view is looked up once when the holder is created, so binding does no lookups.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.text_title)
        val tvTime: TextView = itemView.findViewById(R.id.text_time)
        val tvNum: TextView = itemView.findViewById(R.id.text_num_gold)
        val tvDescription: TextView = itemView.findViewById(R.id.text_description)
        val tvLook: TextView = itemView.findViewById(R.id.tv_look_all)
        val ivLw: ImageView = itemView.findViewById(R.id.image_liwu)
        val ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)
        val ivIsPlus: ImageView = itemView.findViewById(R.id.image_is_plus)
    }

}
