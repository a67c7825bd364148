/*
 * Shows a list of stock-change rows in a RecyclerView through FooterAdapter's child hooks. Those
 * hooks ask this class for the row count, for a new row view and for the binding of each row. The
 * rows live in dataList: setData replaces them all and add appends to the end. Binding fills in
 * the time, name, tag and volume, and a tap opens the stock detail screen.
 */
package com.sina.lcs.aquote.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.FooterAdapter
import com.sina.lcs.quotation.model.SingleStockModel
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.stock_chart.constant.ColorValue

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SingleStockAdapter (val dataList: MutableList<SingleStockModel>
) : FooterAdapter<SingleStockViewHolder>() {


    /**
     * One formatter is reused for every row and prints hours and minutes in the device's default
     * time zone.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)


    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): SingleStockViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_item_signal_stock_change, parent, false);
        return SingleStockViewHolder(itemView);
    }

    override fun getChildItemCount(): Int {
        return dataList.size
    }

    /**
     * Clears and refills the same list object, then tells the view to redraw everything rather
     * than specific rows.
     */
    public fun setData(data: List<SingleStockModel>) {
        this.dataList.clear()
        this.dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Reports only the new range: with 20 rows and 20 more, rows 20 to 39 are reported as
     * inserted. An empty input makes addAll return false, so nothing is reported.
     */
    public fun add(dataList: List<SingleStockModel>) {
        val lastSize: Int = this.dataList.size
        if (this.dataList.addAll(dataList)) {
            this.notifyItemRangeInserted(lastSize, this.dataList.size - lastSize)
        }
    }

    override fun onBindChildViewHolder(holder: SingleStockViewHolder, position: Int) {
        // The row is looked up by the holder's adapter position, not by the position argument. The
        // click listener captures this model, and each bind replaces the listener set earlier.
        val model: SingleStockModel = this.dataList[holder.adapterPosition]
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            StockDetailNavHelper.startStockDetailActivity(
                    v.context, model.symbol, model.name)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // c_time is treated as seconds and multiplied by 1000 for Date, so 3600 becomes 3,600,000
        // milliseconds.
        holder.itemView.findViewById<TextView>(R.id.tv_stock_time).text = dateFormat.format(Date(model.c_time * 1000L))
        holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text = model.name
        // 1: new/rise, -1: fall, anything else: unchanged
        when (model.color) {
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).background = holder.itemView.getResources().getDrawable(
                        R.drawable.quote_bg_stock_new)
                holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).setTextColor(ColorValue.COLOR_RISE)
            }
            -1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).background = holder.itemView.getResources().getDrawable(
                        R.drawable.quote_bg_stock_green)
                holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).setTextColor(ColorValue.COLOR_FALL)
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).background = holder.itemView.getResources().getDrawable(
                        R.drawable.quote_bg_stock_grey)
                holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).setTextColor(ColorValue.COLOR_EQUAL)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_stock_tag).text = model.tag
        holder.itemView.findViewById<TextView>(R.id.tv_stock_num).text = model.volume
    }
}
