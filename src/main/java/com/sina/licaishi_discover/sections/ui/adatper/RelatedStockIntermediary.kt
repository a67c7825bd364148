/*
 * Lists stocks related to a video, each row showing name, price, change and a watchlist button
 * whose label and action follow is_add. onBindViewHolder fills a row from getItem, returning early
 * on null items. It wires two listeners: the button opens either the add-to-watchlist flow or the
 * stock detail page, and the rest of the row goes to the item click listener from
 * BaseIntermediary.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.uilib.adapter.BaseIntermediary
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NStockModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class RelatedStockIntermediary(context: Context):BaseIntermediary<NStockModel>(context) {
    inner class RelatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStockName:TextView
        val tvPrice:TextView
        val tvPercent:TextView
        val tvMystock:TextView
        init {
            tvStockName = itemView.findViewById(R.id.tv_stock_name)
            tvPrice = itemView.findViewById(R.id.tv_price)
            tvPercent = itemView.findViewById(R.id.tv_percent)
            tvMystock = itemView.findViewById(R.id.tv_mystock)
        }
    }
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(viewGroup?.context).inflate(R.layout.item_lcs_related_stock, viewGroup, false)
        return RelatedViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder=viewHolder as RelatedViewHolder
        // A null item returns early, and the recycled holder keeps showing whatever it was last
        // bound to.
        val item=getItem(position)?:return
        holder.tvStockName.text=item.name
        // The price and percent views are filled only through this call, which takes both views
        // together with price and chg.
        QuoteUtil.setStockColor(holder.tvPrice,holder.tvPercent,item.price,item.chg)
        // Only the exact string "0" means not added. Any other value, null included, gets the
        // added style.
        if(item.is_add=="0"){
            holder.tvMystock.background=ContextCompat.getDrawable(holder.itemView.context,R.drawable.lcs_video_not_add_stock_bg)
            holder.tvMystock.text="+ 自选"
            holder.tvMystock.setTextColor(Color.parseColor("#ffffff"))
        }else{
            holder.tvMystock.background=ContextCompat.getDrawable(holder.itemView.context,R.drawable.lcs_video_added_stock_bg)
            holder.tvMystock.text="已添加"
            holder.tvMystock.setTextColor(Color.parseColor("#333333"))
        }
        // This reads item.is_add as captured at bind time, so the button keeps taking the add path
        // until the row is rebound with updated data. Because the button has its own listener, a
        // tap on it is handled here and does not reach the row listener below.
        holder.tvMystock.setOnClickListener {
            if(item.is_add=="0"){
                ModuleProtocolUtils.getCommonModuleProtocol(context).turntoAddCustomChooseActivity(context,item.symbol,item.name, true);
                AppClickEvent().setElementContent("视频_股票列表_加自选").send()
            }else{
                StockDetailNavHelper.startStockDetailActivity(context, item.symbol)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this@RelatedStockIntermediary, holder.itemView, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
