/*
 * Shows broker seats for the buy and sell sides as a fixed number of cells, in one of two layouts
 * picked by isGrid. onCreateViewHolder records the screen width, and onBindViewHolder sizes each
 * cell from it, so a holder must be created before it is bound, which RecyclerView does. In grid
 * mode a cell takes an eighth of the width, shows only the id, and is coloured by bands of ten
 * positions. Otherwise a cell takes half the width, shows id and name, and is coloured by the
 * broker's isBuy flag. refresh replaces the copied broker list and redraws all mmpEconomicsLevel
 * cells, and positions past the list show "--".
 */
package com.sina.ggt.quote.detail.buyandsell

import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorneza.data.Broker
import com.sina.lcs.quotationui.R

class BuySellEconomicsAdapter : RecyclerView.Adapter<BuySellEconomicsAdapter.BuySellEconomicsViewHolder>() {
    var isGrid = false
    /**
     * Pixel width of the display, refreshed each time a holder is created and used to work out
     * cell widths.
     */
    var screenWidth: Int = 0
    /**
     * Cell count for getItemCount, independent of how many brokers refresh supplied.
     */
    var mmpEconomicsLevel = 5
    var brokerDatas: MutableList<Broker.Data> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuySellEconomicsViewHolder {
        screenWidth = parent!!.context.resources.displayMetrics.widthPixels
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_buy_sell_economics, parent, false)
        return BuySellEconomicsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BuySellEconomicsViewHolder, position: Int) {
        val broker = getItem(position)
        if (broker != null) {
            if (broker.rowID != null && broker.rowID.startsWith("s")) {
                // replace drops every "s" in the id, not only the leading one; for example "s1234"
                // becomes "1234".
                holder?.tvId?.text = broker.rowID.replace("s", "")
            } else {
                holder?.tvId?.text = broker.rowID
            }
            holder?.tvName?.text = broker.rowName.trim()
            if (isGrid) {
                val params = holder?.itemView?.layoutParams as RecyclerView.LayoutParams
                // Eight cells fit across the screen; for example a width of 1080 gives (1080 +
                // 0.1) / 8 = 135.01, shown as 135 px.
                params.width = ((screenWidth + 0.1f) / 8).toInt()//背景色宽度
                holder?.itemView?.layoutParams = params
                holder?.tvName?.visibility = View.GONE
                holder?.tvId?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                val layout = holder?.tvId?.layoutParams as RelativeLayout.LayoutParams
                layout.setMargins(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,9f, holder.itemView.context.resources.displayMetrics).toInt(),
                        0, 0, 0)
                holder.tvId.layoutParams = layout
                // Background alternates in bands of ten, by position and not by the broker's side:
                // 0 to 9 and 20 to 29 use the grid buy colour, 10 to 19 and 30 to 39 the sell
                // colour. For example, position 12 is drawn in the sell colour. No colour is set
                // in this mode for positions outside 0 to 39.
                when {
                    0 <= position && 9 >= position -> {
                        holder.itemView?.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.broker_layout_bg_buy_grid))
                    }
                    10 <= position && 19 >= position -> {
                        holder.itemView?.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.broker_layout_bg_sell))
                    }
                    20 <= position && 29 >= position -> {
                        holder.itemView?.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.broker_layout_bg_buy_grid))
                    }
                    30 <= position && 39 >= position -> {
                        holder.itemView?.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.broker_layout_bg_sell))
                    }
                }
            } else {
                //长度均分
                val params = holder?.itemView?.layoutParams as RecyclerView.LayoutParams
                // Two cells per line; for example a width of 1080 gives 540 px.
                params.width = ((screenWidth + 0.1f) / 2).toInt()//背景色宽度
                holder?.itemView?.layoutParams = params
                holder?.tvName?.visibility = View.VISIBLE
                holder?.tvId?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                val layout = holder?.tvId?.layoutParams as RelativeLayout.LayoutParams
                layout.setMargins(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12f, holder.itemView.context.resources.displayMetrics).toInt(),
                        0, 0, 0)
                holder.tvId.layoutParams = layout
                // In list mode the colour follows broker.isBuy, whatever the position.
                holder?.itemView?.setBackgroundColor(holder.itemView.context.resources.getColor(if (broker.isBuy) R.color.broker_layout_bg_buy else R.color.broker_layout_bg_sell))
            }
        } else {
            // Only the texts are set here; width, gravity, margin and background are left as the
            // recycled holder had them.
            holder?.tvId?.text = "--"
            holder?.tvName?.text = "--"
        }
    }

    private fun getItem(position: Int): Broker.Data? {
        return if (position >= 0 && position < brokerDatas.size) {
            brokerDatas[position]
        } else {
            null
        }
    }

    class BuySellEconomicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvId = itemView?.findViewById<TextView>(R.id.tv_id)
        val tvName = itemView?.findViewById<TextView>(R.id.tv_name)
    }

    override fun getItemCount(): Int {
        return mmpEconomicsLevel
    }

    /**
     * Copies the brokers into the adapter's own list and redraws every cell, including the "--"
     * placeholders.
     */
    fun refresh(brokers: List<Broker.Data>) {
        brokerDatas.clear()
        brokerDatas.addAll(brokers)
        notifyDataSetChanged()
    }

}
