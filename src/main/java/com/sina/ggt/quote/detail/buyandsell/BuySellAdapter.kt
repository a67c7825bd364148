/*
 * Shows a fixed number of order-book price levels, each row with its rank, price and volume,
 * filled from a list that may be shorter than the row count. refresh replaces the adapter's own
 * copy of the levels and redraws every row. onBindViewHolder reads the level at each position, or
 * null past the end of the list, and draws a blank row for null. When mmpLevel is 1 the single row
 * is drawn taller, without its rank tag and with a bold price.
 */
package com.sina.ggt.quote.detail.buyandsell

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.data.Mmp
import com.sina.lcs.quotationui.R
import com.sina.licaishi.commonuilib.indicator.util.UIUtil as Utils

class BuySellAdapter : RecyclerView.Adapter<BuySellAdapter.BuySellViewHolder>() {
    var data: MutableList<Mmp.Data> = mutableListOf()
    var preClosePrice: Double = 0.0 //前收价，用来判断价格的字体颜色
    /**
     * Row count for getItemCount, kept separate from data.size, so rows past the data still
     * appear, showing only their rank.
     */
    var mmpLevel = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuySellViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.item_buy_sell, parent, false)
        return BuySellViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mmpLevel
    }

    override fun onBindViewHolder(holder: BuySellViewHolder, position: Int) {
        val item = getItem(position)
        //一档的时候不要显示名字及对应的颜色；同时调整高度
        holder?.sortTagContainer?.visibility = if (mmpLevel == 1) View.GONE else View.VISIBLE
        // Height is set on every bind: 40dp for a single level, 24dp otherwise, so a recycled
        // holder does not keep a height from the other mode.
        val sellLayoutParams = holder?.sortSellContainer?.layoutParams
        sellLayoutParams?.height = if (mmpLevel == 1) Utils.dip2px(holder?.itemView?.context,40.0) else Utils.dip2px(holder?.itemView?.context,24.0)
        holder?.sortSellContainer?.layoutParams = sellLayoutParams
        if (item != null) {
            holder?.sortTag?.text = (position + 1).toString()
            holder?.price?.text = StockFormatter.formatValue(item.price,false, 3)
            // Colour comes from comparing the level's price with preClosePrice, both narrowed to
            // Float.
            holder?.price?.setTextColor(StockFormatter.colorForDifference(holder?.itemView?.context, item.price.toFloat(), preClosePrice.toFloat()))
            //一档时字体要加粗
            holder?.price?.paint?.setFakeBoldText(mmpLevel == 1)
            holder?.volume?.text = StockFormatter.formatAmount(item.volume)
        } else {
            // Rank stays visible on empty rows; only price and volume are cleared, so old text
            // from a recycled holder does not remain.
            holder?.sortTag?.text = (position + 1).toString()
            holder?.price?.text = ""
            holder?.volume?.text = ""
        }
    }

    /**
     * Null for any position outside the list; for example, with mmpLevel 5 and three levels,
     * positions 3 and 4 return null.
     */
    private fun getItem(position: Int): Mmp.Data? {
        return if (position >= 0 && position < data.size) {
            data[position]
        } else {
            null
        }
    }

    /**
     * Copies the given levels into the adapter's own list, so later changes to the caller's list
     * are not seen until the next refresh.
     */
    fun refresh(list: List<Mmp.Data>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    class BuySellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sortTag = itemView?.findViewById<TextView>(R.id.tv_tag)
        var price = itemView?.findViewById<TextView>(R.id.tv_price)
        var volume = itemView?.findViewById<TextView>(R.id.tv_volume)
        var sortTagContainer = itemView?.findViewById<FrameLayout>(R.id.tv_tag_container)
        var sortSellContainer = itemView?.findViewById<ConstraintLayout>(R.id.cl_sell_container)
    }
}
