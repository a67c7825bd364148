/*
 * Shows recharge packages as single-select cards, with the first card selected by default.
 * selectedPos is shared state: onClick changes it, WalletHolder.bind reads it to pick the
 * highlighted or plain style, and getSelectedItem returns the model at it. The adapter itself is
 * the click listener for every row and finds the row through the position stored in the view's
 * tag. A tap on a different card reports a click event, moves the selection and redraws only the
 * old and new rows.
 */
package cn.bravelix.perofficial.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.model.ChargeIndexItemModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R

/**
 * <pre>
 * 充值佣金显示
 * </pre>
 */
@NBSInstrumented
class WalletRechargeAdapter(val list: List<ChargeIndexItemModel>) : RecyclerView.Adapter<WalletRechargeAdapter.WalletHolder>() , View.OnClickListener{

    /**
     * Index into list of the highlighted card; it starts at 0, so getSelectedItem needs a
     * non-empty list or list[0] throws.
     */
    private var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletHolder {
        return WalletHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_recharge, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: WalletHolder, position: Int) {
        holder.bind(position)
        // The tag is rewritten on every bind because recycled item views move to new positions.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        (v?.tag as? Int)?.let {
            // Tapping the card that is already selected does nothing and sends no event.
            if (it != selectedPos) {
                val model = list[it]

                // Reports the click with the package quantity, or an empty title when quantity is
                // null.
                EventSender.sendAppClick(
                        ReportEvent().setElementContent("充值_充值卡片")
                                .setMessageTitle(model.quantity ?: "")
                )
                // The old index is saved before overwriting so both rows can be redrawn; for
                // example, moving from 0 to 2 rebinds row 0 plain and row 2 highlighted.
                val oldPos = selectedPos
                selectedPos = it
                // Only the two-argument onBindViewHolder is overridden, so this payload still
                // leads to a full bind.
                notifyItemChanged(oldPos, 0)
                notifyItemChanged(selectedPos, 0)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun getSelectedItem():ChargeIndexItemModel{
        return  list[selectedPos]
    }

    inner class WalletHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * WalletHolder is an inner class so bind can read the adapter's list and selectedPos.
         */
        fun bind(pos: Int) {
            val model = list[pos]
            itemView.findViewById<TextView>(R.id.tv_desc).text = model.quantity + "盈元宝"
            itemView.findViewById<TextView>(R.id.tv_spend).text = model.money + "元"

            // Both branches set the background, both text colours and the arrow, so a recycled
            // view never keeps the other state's look.
            if (pos == selectedPos) {
                itemView.findViewById<RelativeLayout>(R.id.recharge_cover_rl).background = itemView.context.resources.getDrawable(R.drawable.lcs_library_recharge_select_bg)
                itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(itemView.context.resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                itemView.findViewById<TextView>(R.id.tv_spend).setTextColor(itemView.context.resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                itemView.findViewById<ImageView>(R.id.select_arrow).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.recharge_cover_rl).background = itemView.context.resources.getDrawable(R.drawable.bg_rectangle_r6dp_f5f5fa)
                itemView.findViewById<TextView>(R.id.tv_desc).setTextColor(itemView.context.resources.getColor(com.nortevio.chart.R.color.grey_666666))
                itemView.findViewById<TextView>(R.id.tv_spend).setTextColor(itemView.context.resources.getColor(com.nortevio.chart.R.color.grey_666666))
                itemView.findViewById<ImageView>(R.id.select_arrow).visibility = View.GONE
            }

        }
    }
}
