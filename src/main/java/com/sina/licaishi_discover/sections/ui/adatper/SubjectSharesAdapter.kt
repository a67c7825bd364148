/*
 * Shows stock pools as cards, each with a pool name and up to three stocks, and sends taps on a
 * card to a stock detail screen or to a full pool list. onBindViewHolder first writes the position
 * into the item view's tag, then calls Holder.bind, which reads that tag back, then puts click
 * tags on the "more" label and the stock rows. The adapter is itself the click listener, and
 * onClick tells the cases apart by view id and by the tag type set during binding. refresh
 * replaces the list and redraws everything.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.QuotationDetailActivity
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.SubjectHeaderModel

/**
 * The list is read by both the adapter and the inner Holder, so replacing it through refresh
 * changes what later binds and clicks see.
 */
@NBSInstrumented
class SubjectSharesAdapter(var list: List<SubjectHeaderModel.StockPoolBean> = ArrayList())
    : RecyclerView.Adapter<SubjectSharesAdapter.Holder>(), View.OnClickListener {

    /**
     * The layout depends on the list size, not on viewType, so a single pool gets the single-card
     * layout. A list that grows from one pool is only reinflated for view holders that are created
     * afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        if (list.size == 1) {
            val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_subject_shares_single, parent, false)
            return Holder(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_subject_shares, parent, false)
            return Holder(inflate)
        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // This tag must be set before bind, because bind casts itemView.tag to Int to find out
        // whether this is the last card.
        holder.itemView.tag = position
        holder.bind(list!![position])
        holder.itemView.findViewById<TextView>(R.id.tv_more).tag = position
        holder.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener(this)
        // Each stock row gets its StockDetailBean as a tag and this adapter as its listener only
        // when that index exists. For example, a pool with two stocks wires ll_shares1 and
        // ll_shares2 and leaves ll_shares3 alone.
        if (list!![position].stock_detail != null && list!![position].stock_detail.size > 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_shares1).tag = list!![position].stock_detail[0]
            holder.itemView.findViewById<LinearLayout>(R.id.ll_shares1).setOnClickListener(this)
        }
        if (list!![position].stock_detail != null && list!![position].stock_detail.size > 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_shares2).tag = list!![position].stock_detail[1]
            holder.itemView.findViewById<LinearLayout>(R.id.ll_shares2).setOnClickListener(this)
        }
        if (list!![position].stock_detail != null && list!![position].stock_detail.size > 2) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_shares3).tag = list!![position].stock_detail[2]
            holder.itemView.findViewById<LinearLayout>(R.id.ll_shares3).setOnClickListener(this)
        }

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // The finally block makes both tracking exit calls run even if the event send or the
        // navigation throws.
        try {
            val id = v.id
            if (id == R.id.tv_more) {
                // The tv_more tag is the Int position set in onBindViewHolder, so it indexes the
                // current list.
                val position = v.tag as Int
                val bean = list!![position]
                EventSender.sendAppClick(ReportEvent().setElementContent("主题_主题详情页_进入全部股票池")
                        .setMessageType("5")
                        .setMessageTitle(bean.pool_name))
                // The pool's stocks are copied into an ArrayList because withParcelableArrayList
                // needs that type.
                ARouter.getInstance()
                        .build("/subject/stockpool")
                        .withParcelableArrayList("data", ArrayList(bean.stock_detail))
                        .navigation(v.context)

            } else if (id == R.id.ll_shares1 || id == R.id.ll_shares2 || id == R.id.ll_shares3) {
                // The stock rows carry a StockDetailBean tag rather than a position, so the
                // clicked stock comes straight from the view.
                val bean = v.tag as SubjectHeaderModel.StockDetailBean
                EventSender.sendAppClick(ReportEvent().setElementContent("主题_主题详情页_股票池_进入个股详情页")
                        .setMessageType("5")
                        .setSource(bean.symbol))
                v.context.startActivity(QuotationDetailActivity.buildIntent(v.context, bean.symbol, bean.name))
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Replaces the whole list and rebinds every item, not only the items that changed.
     */
    fun refresh(list: List<SubjectHeaderModel.StockPoolBean>) {
        this.list = list;
        notifyDataSetChanged();
    }

    inner class Holder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
        }

        /**
         * Fills one card from a pool. If the pool has a null or empty stock list, it returns
         * before anything is set, so the name and rows keep whatever the view showed before.
         */
        fun bind(bean: SubjectHeaderModel.StockPoolBean) {
            if (bean.stock_detail == null || bean.stock_detail.size == 0) {
                return
            }
            itemView.findViewById<TextView>(R.id.tv_name).text = bean.pool_name
            val position = itemView.tag as Int
            // Only the last card has its container's right margin set to zero, and only when that
            // container sits in a FrameLayout.
            if (position == list!!.size - 1) {
                val rl_container = itemView.findViewById<View>(R.id.rl_container)
                val lp = rl_container.getLayoutParams()
                if (lp is FrameLayout.LayoutParams) {
                    lp.rightMargin = 0
                    rl_container.setLayoutParams(lp)
                }
            }
            // With one pool of one stock, the rows start INVISIBLE and keep their space. In every
            // other case they start GONE. The displayItem calls below then make the rows that
            // exist VISIBLE.
            if (list!!.size == 1 && bean.stock_detail.size == 1) {
                itemView.findViewById<View>(R.id.ll_shares1).visibility = View.INVISIBLE
                itemView.findViewById<View>(R.id.ll_shares2).visibility = View.INVISIBLE
                itemView.findViewById<View>(R.id.ll_shares3).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.ll_shares1).visibility = View.GONE
                itemView.findViewById<View>(R.id.ll_shares2).visibility = View.GONE
                itemView.findViewById<View>(R.id.ll_shares3).visibility = View.GONE
            }
            // For a size of 3 or more, three rows and tv_more are shown. For 2, two rows and
            // tv_more are shown. For 1, one row is shown and tv_more is hidden.
            val size = bean.stock_detail.size
            if(size>2){
                itemView.findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
                displayItem1(bean)
                displayItem2(bean)
                displayItem3(bean)
            } else if(size>1){
                itemView.findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
                displayItem1(bean)
                displayItem2(bean)
            } else if(size>0){
                itemView.findViewById<TextView>(R.id.tv_more).visibility = View.GONE
                displayItem1(bean)
            }
        }

        /**
         * Requires at least one stock. displayItem2 and displayItem3 need two and three stocks in
         * the same way, and bind only calls each of them when the size allows it.
         */
        private fun displayItem1(bean: SubjectHeaderModel.StockPoolBean) {
            itemView.findViewById<View>(R.id.ll_shares1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_rate_desc1).text = bean.stock_detail[0].tag
            itemView.findViewById<TextView>(R.id.tv_name_shares1).text = bean.stock_detail[0].name
            displayRate(itemView.findViewById<TextView>(R.id.tv_decs_shares1), bean.stock_detail[0].rate)
        }

        private fun displayItem2(bean: SubjectHeaderModel.StockPoolBean) {
            itemView.findViewById<View>(R.id.ll_shares2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_rate_desc2).text = bean.stock_detail[1].tag
            itemView.findViewById<TextView>(R.id.tv_name_shares2).text = bean.stock_detail[1].name
            displayRate(itemView.findViewById<TextView>(R.id.tv_decs_shares2), bean.stock_detail[1].rate)
        }

        private fun displayItem3(bean: SubjectHeaderModel.StockPoolBean) {
            itemView.findViewById<View>(R.id.ll_shares3).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_rate_desc3).text = bean.stock_detail[2].tag
            itemView.findViewById<TextView>(R.id.tv_name_shares3).text = bean.stock_detail[2].name
            displayRate(itemView.findViewById<TextView>(R.id.tv_decs_shares3), bean.stock_detail[2].rate)
        }

        // Grey for "--" or unsigned values, green for falls, red for rises
        private fun displayRate(tv: TextView, rate: String?) {
            // A null or empty rate hides the view but keeps its space, so the rows stay aligned.
            if (rate == null || rate.isEmpty()) {
                tv.visibility = View.INVISIBLE
            } else {
                tv.visibility = View.VISIBLE
                if ("--" == rate) {
                    tv.setTextColor(-0x99999a)
                    tv.text = rate
                } else if (rate[0] == '-') {
                    tv.setTextColor(-0xe64286)
                    tv.text = rate
                } else if (rate[0] == '+') {
                    tv.setTextColor(-0xddedf)
                    tv.text = rate
                } else {
                    tv.setTextColor(-0x99999a)
                    tv.text = rate
                }
            }
        }
    }

}
