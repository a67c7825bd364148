/*
 * Binds calendar entries to item views: each row shows a formatted time, a type label styled by
 * its type code, a title that opens a fixed web page, and up to two stock chips that open stock
 * detail. The adapter owns the list, and refresh compares a new list against it. Holder.bind fills
 * the views and registers the holder itself as the click listener. setSymbol stores each stock
 * bean in its frame's tag, so that onClick can read the bean back.
 */
package com.sina.lcs.aquote.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.LuckyCalendarBean
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.stock_chart.util.DateUtil

class CalendarCoverAdapter(var list: ArrayList<LuckyCalendarBean>) :
    RecyclerView.Adapter<CalendarCoverAdapter.Holder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cover_calendar, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val s = list[position]
        holder.bind(position, s)
    }

    /**
     * Same-size lists are compared index by index with equals, and only the differing slots are
     * replaced and notified; for example, old [a,b,c] and new [a,x,c] updates index 1 only. A
     * different size makes the adapter hold the passed list object itself and redraw everything.
     */
    fun refresh(list: ArrayList<LuckyCalendarBean>) {
        if (list.size == this.list.size) {
            for (index in list.indices) {
                if (list[index] != this.list[index]) {
                    this.list[index] = list[index]
                    notifyItemChanged(index)
                }
            }
        } else {
            this.list = list
            notifyDataSetChanged()
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Picks the action by view id: the title opens a web page through the app navigator, and
         * either stock frame opens stock detail for the bean in its tag.
         */
        override fun onClick(v: View?) {
            val id = v?.id
            if (id == R.id.tv_title) {
                QuotationHelper.getInstance().navigator
                    .turnToLinkDetailActivity(
                        itemView.context,
                        "http://stocks.example/FE_vue_wap/opportunityCalendar.html"
                    )
            } else if (id == R.id.fl_stock_left || id == R.id.fl_stock_right) {
                // setSymbol sets this tag together with the click listener, before the frame can
                // be clicked.
                val bean =
                    v!!.tag as LuckyCalendarBean.StockListBean
                StockDetailNavHelper.startStockDetailActivity(v.context, bean.symbol)
            }
        }

        fun bind(pos: Int, bean: LuckyCalendarBean) {
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            // Only the first item gets a 15dp left margin. Every other item is set back to 0,
            // because recycled holders would otherwise keep an earlier margin.
            lp.leftMargin = if (pos == 0) DimensionUtil.dp2px(itemView.context, 15f) else 0
            itemView.layoutParams = lp

            // If formatting throws, tv_time is cleared.
            try {
                val time = DateUtil.simpleFormat(bean.time)
                val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
                tvTime.text = time
            } catch (e: Exception) {
                itemView.findViewById<TextView>(R.id.tv_time).text = ""
            }

            val tvType = itemView.findViewById<TextView>(R.id.tv_type)
            tvType.text = bean.type_name
            itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
            itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener(this)

            // A missing stock_list or a list shorter than two entries passes null here, which
            // hides that frame.
            setSymbol(
                itemView.findViewById(R.id.fl_stock_left),
                itemView.findViewById(R.id.tv_stock_left),
                bean.stock_list?.getOrNull(0)
            )

            setSymbol(
                itemView.findViewById(R.id.fl_stock_right),
                itemView.findViewById(R.id.tv_stock_right),
                bean.stock_list?.getOrNull(1)
            )

            val resources = itemView.resources
            // Type codes are strings, and the pairs 1/3, 2/4 and 5/6 each share a text color and
            // background. Any other code leaves whatever style the recycled view already had.
            when (bean.type) {
                "1", "3" -> {
                    tvType.setTextColor(resources.getColor(R.color.orange_ff8618))
                    tvType.background =
                        resources.getDrawable(R.drawable.bg_rectangle_r2dp_26ff8618)
                }
                "2", "4" -> {
                    tvType.setTextColor(resources.getColor(R.color.red_f74143))
                    tvType.background =
                        resources.getDrawable(R.drawable.bg_rectangle_r2dp_26f74143)
                }
                "5", "6" -> {
                    tvType.setTextColor(resources.getColor(R.color.blue_1482f0))
                    tvType.background =
                        resources.getDrawable(R.drawable.bg_rectangle_r2dp_261482f0)
                }
            }
        }

        private fun setSymbol(
            fl: FrameLayout,
            tv: TextView,
            bean: LuckyCalendarBean.StockListBean?
        ) {
            // A null bean and an empty name both end up in the hidden branch.
            val name = bean?.name ?: ""
            if (!TextUtils.isEmpty(name)) {
                fl.visibility = View.VISIBLE
                fl.setOnClickListener(this)
                fl.tag = bean

                // Non-zero rates get an explicit sign and zero prints without one; for example,
                // 1.5 gives +1.50%, -0.3 gives -0.30%, and 0 gives 0.00%.
                val str = if (bean!!.rate != 0f) {
                    String.format("%+.2f%%", bean.rate)
                } else {
                    String.format("%.2f%%", bean.rate)
                }
                // Only the sign of the rate picks the color, with positive, negative and zero each
                // getting their own.
                val rateColor = when {
                    bean.rate > 0 -> "#F11E1E"
                    bean.rate < 0 -> "#00A13E"
                    else -> "#333333"
                }
                val content = "${name} ${str}"
                val sp = SpannableStringBuilder(content)
                val foregroundColorSpan = ForegroundColorSpan(
                    Color.parseColor(
                        rateColor
                    )
                )
                // The span runs from the space after the name to the end, so only the rate part is
                // colored; for example, "ABC +1.50%" colors indices 3 to 10.
                val index = name.length
                sp.setSpan(
                    foregroundColorSpan,
                    index,
                    content.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tv.text = sp
            } else {
                // A hidden frame keeps its old tag and listener, but it cannot be clicked while it
                // is gone.
                fl.visibility = View.GONE
            }
        }
    }

}
