package com.sina.lcs.aquote.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.stock_chart.constant.ColorValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The plate changes list of the market-change page: per row the time (HH:mm), the plate, its
 * tag coloured by its colour (1 rise, -1 fall) and its change coloured by sign. comparePrice is
 * the previous close of the index the changes are drawn against.
 */
class HandicapChangePlateAdapter(var comparePrice: Double) : RecyclerView.Adapter<HandicapChangePlateAdapter.PlateChangeVH>() {

    private val dataList = ArrayList<NHSStockModel.PlateChangesBean>()
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

    class PlateChangeVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Replaces the rows; null clears them. */
    fun setData(data: List<NHSStockModel.PlateChangesBean>?) {
        dataList.clear()
        if (data != null) dataList.addAll(data)
        notifyDataSetChanged()
    }

    /** Appends a page of rows. */
    fun addData(data: List<NHSStockModel.PlateChangesBean>?) {
        if (data == null || data.isEmpty()) return
        val start = dataList.size
        dataList.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlateChangeVH {
        return PlateChangeVH(LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_item_signal_stock_change, parent, false))
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: PlateChangeVH, position: Int) {
        val model = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_stock_time).text = dateFormat.format(Date(model.c_time * 1000L))
        holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text = model.name
        val tag = holder.itemView.findViewById<TextView>(R.id.tv_stock_tag)
        tag.text = model.tag
        when (model.color) {
            1 -> {
                tag.setBackgroundResource(R.drawable.quote_bg_stock_new)
                tag.setTextColor(ColorValue.COLOR_RISE)
            }
            -1 -> {
                tag.setBackgroundResource(R.drawable.quote_bg_stock_green)
                tag.setTextColor(ColorValue.COLOR_FALL)
            }
            else -> {
                tag.setBackgroundResource(R.drawable.quote_bg_stock_grey)
                tag.setTextColor(ColorValue.COLOR_EQUAL)
            }
        }
        formatUDR(model.chg ?: "", holder.itemView.findViewById(R.id.tv_stock_num), false)
    }

    /**
     * Shows a change text coloured by its sign: empty or "--" is cleared, "-" falls, anything
     * else rises (prefixed "+" unless it is "0.00%"); with containsIcon the sign sets the
     * background instead of the text colour.
     */
    fun formatUDR(udr: String, textView: TextView, containsIcon: Boolean) {
        if (TextUtils.isEmpty(udr) || udr.contains("--")) {
            textView.text = if (containsIcon) "--" else ""
            return
        }
        when {
            udr.contains("-") -> {
                textView.text = udr
                if (containsIcon) textView.setBackgroundResource(R.drawable.quote_bg_stock_green) else textView.setTextColor(Color.parseColor("#19BD7A"))
            }
            udr == "0.00%" -> {
                textView.text = udr
                if (containsIcon) textView.setBackgroundResource(R.drawable.quote_bg_stock_grey) else textView.setTextColor(ColorValue.COLOR_EQUAL)
            }
            else -> {
                textView.text = if (udr.startsWith("+")) udr else "+$udr"
                if (containsIcon) textView.setBackgroundResource(R.drawable.quote_bg_stock_new) else textView.setTextColor(Color.parseColor("#F74143"))
            }
        }
    }
}
