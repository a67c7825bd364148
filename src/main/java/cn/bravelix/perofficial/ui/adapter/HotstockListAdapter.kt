/*
 * Shows a ranked list of hot stocks in a RecyclerView, followed by one footer row. refreshData
 * replaces the list, and bindData fills each row: the rank badge, the watchlist icon, the
 * related-content label and the click handlers that navigate and send click reports. Each stock
 * row also gets live quotes. Its holder subscribes to QuoteService when attached to the window and
 * unsubscribes when detached, and quote callbacks are posted back to the row view to redraw price
 * and percent change. Subscribing depends on the model that bindData stores in the holder; a
 * holder with no model is skipped.
 */
package cn.bravelix.perofficial.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import cn.bravelix.perofficial.model.HotstocklistModel
import cn.bravelix.perofficial.ui.activity.QuestionResultActivity
import com.sina.lcs.quotation.view.NumberTextView

import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.co_quote_service.service.AbstractQuoteListener
import com.sina.lcs.co_quote_service.service.QuoteService
import com.sina.lcs.co_quote_service.service.QuoteWrap
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.stock_chart.util.DataHelper
import com.sina.licaishi.R
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * Adapter positions 0 until data.size are stock rows and position data.size is the footer. The
 * activity passed in is used as the navigation context for content-label clicks.
 */
class HotstockListAdapter(val context: AppCompatActivity) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Owned by the adapter and refilled in place by refreshData; it gets its empty ArrayList in
     * the init block at the end of the class.
     */
    var data: ArrayList<HotstocklistModel>
    /**
     * viewType comes from getItemViewType; ITEM inflates a stock row and any other value inflates
     * the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder? = null
        if (viewType == ITEM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hotstocks, null)
            holder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hotstock_bottom, null)
            holder = EmptyViewHolder(view)
        }
        return holder!!
    }

    /**
     * Only stock rows carry quotes, so only they subscribe when their view comes on screen.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ItemViewHolder) {
            val itemHolder: ItemViewHolder = holder as ItemViewHolder
            itemHolder.subscribeIfNeed()
        }
    }

    /**
     * Dropping the subscription on detach stops off-screen rows from receiving quote pushes and
     * releases the listener.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ItemViewHolder) {
            val itemHolder: ItemViewHolder = holder as ItemViewHolder
            itemHolder.unSubscribe()
        }
    }

    /**
     * One extra row for the footer: 10 stocks give 11 rows, and an empty list still shows the
     * footer alone.
     */
    override fun getItemCount(): Int {
        return data.size + 1
    }

    /**
     * An empty list is ignored, so the rows already shown stay. Otherwise the contents are
     * replaced and every row is redrawn.
     */
    fun refreshData(newData: List<HotstocklistModel>) {
        if (newData.isEmpty()) {
            return
        }
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Called from the watchlist callback to rebind a single row after its is_user_symbol value
     * changes.
     */
    fun refreshItemData(position: Int) {
        notifyItemChanged(position)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            bindData(position, holder as ItemViewHolder)
        }
    }

    /**
     * Stores the model first so subscribeIfNeed can find the symbol, then fills the static views.
     * Only the last stock row gets the rounded-bottom background, because the footer comes after
     * it.
     */
    private fun bindData(position: Int, itemViewHolder: ItemViewHolder) {
        itemViewHolder.setItemData(data[position])
        if (position == data.size - 1) {
            itemViewHolder.itemView.setBackgroundResource(R.drawable.shape_white_r8_bottom)
        } else {
            itemViewHolder.itemView.setBackgroundResource(R.color.white)
        }
        // Ranks 1 to 3 use image badges. Later rows show position + 1 as text, so position 3 shows
        // "4".
        if (position == 0) {
            itemViewHolder.tvIndex.visibility = View.GONE
            itemViewHolder.ivIndex.visibility = View.VISIBLE
            itemViewHolder.ivIndex.setImageResource(R.drawable.icon_first_hot_search)
        } else if (position == 1) {
            itemViewHolder.tvIndex.visibility = View.GONE
            itemViewHolder.ivIndex.visibility = View.VISIBLE
            itemViewHolder.ivIndex.setImageResource(R.drawable.icon_second_hot_search)
        } else if (position == 2) {
            itemViewHolder.tvIndex.visibility = View.GONE
            itemViewHolder.ivIndex.visibility = View.VISIBLE
            itemViewHolder.ivIndex.setImageResource(R.drawable.icon_third_hot_search)
        } else {
            itemViewHolder.tvIndex.visibility = View.VISIBLE
            itemViewHolder.ivIndex.visibility = View.GONE
            itemViewHolder.tvIndex.setText((position + 1).toString() + "")
        }
        // A value of 1 shows the already-added icon, and any other value, null included, shows the
        // add icon. The click handler below acts only when the value is exactly 0.
        if (data[position]?.is_user_symbol!=1) {
            itemViewHolder.ivChoose.setImageResource(R.drawable.icon_hotstock_add)
        } else {
            itemViewHolder.ivChoose.setImageResource(R.drawable.icon_hotstock_hasadd)
        }
        // A missing name is shown as an empty string.
        itemViewHolder.tvSymbolname.setText(if (data[position]?.symbol_info?.name == null) "" else data[position]?.symbol_info?.name)
        // If content_info is present, the label is shown and the no-content placeholder is hidden;
        // otherwise the reverse.
        if (data[position]?.content_info != null) {
            itemViewHolder.llLabel.visibility = View.VISIBLE
            itemViewHolder.noContent.visibility = View.GONE
            // Content types map to four label texts: 1; 2, 3 and 6; 4 and 5; 7. A type outside
            // these leaves tvLabelname as it was.
            val type = data[position]?.content_info?.type
            if (type == 1) {
                itemViewHolder.tvLabelname.setText("最热焦点")
            } else if (type == 2 || type == 3 || type == 6) {
                itemViewHolder.tvLabelname.setText("投顾热议")
            } else if (type == 4 || type == 5) {
                itemViewHolder.tvLabelname.setText("直播提到")
            } else if (type == 7) {
                itemViewHolder.tvLabelname.setText("最多人问")
            }
            itemViewHolder.tvLabelcontent.setText(data[position]?.content_info?.title)
            // The "more" link appears only when the stock has more than one related content item.
            if (data[position]?.content_number!! > 1) {
                itemViewHolder.llMore.visibility = View.VISIBLE
            } else {
                itemViewHolder.llMore.visibility = View.GONE
            }
        } else {
            itemViewHolder.llLabel.visibility = View.GONE
            itemViewHolder.noContent.visibility = View.VISIBLE
        }
        // Handlers capture the bind-time position and read data[position] again when clicked, so
        // they see updates such as a changed is_user_symbol.
        itemViewHolder.ivChoose.setOnClickListener(View.OnClickListener {
            if (data[position]?.is_user_symbol == 0) {
                val symbol: String = data[position]!!.symbol
                MyStockHelper.turntoAddCustomChooseActivity(itemViewHolder.itemView.context, symbol, object :
                    MyStockHelper.CallBack {
                    override fun onCallback(isSuccess: Boolean, symbol: String) {
                        // On success the flag is set to 1 and the row is rebound, which switches
                        // the icon to the added state, and then the confirmation dialog is shown.
                        if (isSuccess) {
                            data[position]?.is_user_symbol = 1
                            refreshItemData(position)
                            OptionDialogUtil.showSuccessDialog("成功添加到我的自选")
                        }
                    }
                })

                // The click report is built by chaining setters on ReportEvent: element content,
                // then symbol, then stock name.
                val event = ReportEvent().setElementContent("今日热股榜-列表项-加自选点击")
                val symbolEvent = event.setSymbol(data[position]?.symbol)
                val s = data[position]?.symbol_info?.name
                val stockEvent = symbolEvent.setStockName(s)
                EventSender.sendAppClick(stockEvent)
            }
        })
        // Opens the target screen according to content type. The id recorded for the report is
        // c_id, except circle_id for type 4 and video_id for type 5. No navigation happens for an
        // unlisted type, but the report is still sent with id null.
        itemViewHolder.llLabel.setOnClickListener(View.OnClickListener {
            var id: String? = null
            when (data[position]?.content_info?.type) {
                1 -> {
                    id = data[position]?.content_info?.c_id
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLinkDetailActivity(context, data[position]?.content_info?.url)
                }
                // Type 2 opens a web page with c_id appended to the URL and passes a bundle with
                // comment_type 91. A null c_id becomes an empty relation_id.
                2 -> {
                    id = data[position]?.content_info?.c_id
                    val url = "https://web.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + data[position]?.content_info?.c_id
                    val bundle = HashMap<String, Any?>()
                    bundle["title"] = "动态"
                    bundle["show_share"] = false
                    bundle["show_close"] = false
                    bundle["titleForce"] = true
                    bundle["base_url"] = url
                    bundle["comment_type"] = 91
                    bundle["relation_id"] = data[position]?.content_info?.c_id ?: ""
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLinkDetailActivity(context, bundle)
                }
                3 -> {
                    id = data[position]?.content_info?.c_id
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turntoPointDetailActivity(
                            context, data[position]?.content_info?.c_id, "文章", 1
                        )
                }
                4 -> {
                    id = data[position]?.content_info?.circle_id
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLcsLiveVideoActivity(
                            context, data[position]?.content_info?.circle_id,
                            data[position]?.content_info?.circle_id
                        )
                }
                5 -> {
                    id = data[position]?.content_info?.video_id
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLcsMoreVideoActivity(
                            context,
                            "LIST_FROM_DEFAULT", "",
                            data[position]?.content_info?.video_id
                        )
                }
                // Type 6 works like type 2 but turns sharing on, uses comment_type 94 and does not
                // set titleForce.
                6 -> {
                    id = data[position]?.content_info?.c_id
                    val url1 = "http://web.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + data[position]?.content_info?.c_id
                    val bundle1 = HashMap<String, Any?>()
                    bundle1["title"] = "动态"
                    bundle1["show_share"] = true
                    bundle1["show_close"] = false
                    bundle1["base_url"] = url1
                    bundle1["comment_type"] = 94
                    bundle1["relation_id"] = data[position]?.content_info?.c_id ?: ""
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLinkDetailActivity(context, bundle1)
                }
                // QuestionResultActivity is started with qa_id only when
                // ModuleProtocolUtils.isToLogin returns false.
                7 -> {
                    id = data[position]?.content_info?.c_id
                    if (!ModuleProtocolUtils.isToLogin(context)) {
                        val intent = Intent(
                            context,
                            QuestionResultActivity::class.java
                        )
                        intent.putExtra("qa_id", data[position]?.content_info?.c_id)
                        context.startActivity(intent)
                    }
                }
            }
            val event = ReportEvent().setElementContent("今日热股榜-列表项-个股关联内容点击")
            val titleEvent = event.setMessageTitle(data[position]?.content_info?.title)
            val idEvent = titleEvent.setMessageId(id)
            val integer = data[position]?.content_info?.type
            // A null type is sent as the text "null" through toString.
            val typeEvent = idEvent.setMessageType(integer.toString())
            EventSender.sendAppClick(typeEvent)
        })
        // "More" opens stock detail with the flag set to true, while a tap on the row itself
        // passes false.
        itemViewHolder.llMore.setOnClickListener(View.OnClickListener {
            StockDetailNavHelper.startStockDetailActivity(itemViewHolder.itemView.context, data[position]?.symbol, true)
            val event = ReportEvent().setElementContent("今日热股榜-列表项-更多点击")
            val symbolEvent = event.setSymbol(data[position]?.symbol)
            val s = data[position]?.symbol_info?.name
            val stockEvent = symbolEvent.setStockName(s)
            EventSender.sendAppClick(stockEvent)
        })
        itemViewHolder.itemView.setOnClickListener(View.OnClickListener {
            StockDetailNavHelper.startStockDetailActivity(itemViewHolder.itemView.context, data[position]?.symbol, false)
            val event = ReportEvent().setElementContent("今日热股榜-列表项-个股数据点击")
            val symbolEvent = event.setSymbol(data[position]?.symbol)
            val s = data[position]?.symbol_info?.name
            val stockEvent = symbolEvent.setStockName(s)
            EventSender.sendAppClick(stockEvent)
        })
    }

    /**
     * Only the position equal to data.size is the footer, so with an empty list position 0 is the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((position == data.size)) {
            BOTTOM
        } else ITEM
    }

    /**
     * View references are looked up once per holder. market, instrument and listener record the
     * quote subscription that is currently active, so it can be compared on re-attach and
     * cancelled on detach.
     */
    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        var model: HotstocklistModel? = null
        var tvIndex: TextView
        var ivIndex: ImageView
        var tvSymbolname: TextView
        var tvSymbolprice: NumberTextView
        var tvSymbolrange: NumberTextView
        var ivChoose: ImageView
        var llLabel: LinearLayout
        var tvLabelname: TextView
        var tvLabelcontent: TextView
        var llMore: LinearLayout
        var noContent: View
        var market: String? = null
        var instrument: String? = null
        var listener: AbstractQuoteListener? = null

        init {
            tvIndex = itemView.findViewById(R.id.tv_index)
            ivIndex = itemView.findViewById(R.id.iv_index)
            tvSymbolname = itemView.findViewById(R.id.tv_symbol_name)
            tvSymbolprice = itemView.findViewById(R.id.tv_symbol_price)
            tvSymbolrange = itemView.findViewById(R.id.tv_symbol_range)
            ivChoose = itemView.findViewById(R.id.iv_choose)
            llLabel = itemView.findViewById(R.id.ll_label)
            tvLabelname = itemView.findViewById(R.id.tv_label_name)
            tvLabelcontent = itemView.findViewById(R.id.tv_label_content)
            llMore = itemView.findViewById(R.id.ll_more)
            noContent = itemView.findViewById(R.id.no_content)
        }

        fun setItemData(model: HotstocklistModel) {
            this.model = model
        }

        /**
         * Splits the symbol by removing characters: removing digits leaves the market and removing
         * letters leaves the instrument, so "sh600000" gives "sh" and "600000". It resubscribes
         * only when that pair differs from the stored one, cancelling the old pair first (all
         * nulls on first use).
         */
        fun subscribeIfNeed() {
            if (model == null) {
                return
            }

            val market = model?.symbol?.replace("[0-9]".toRegex(), "")
            val instrument = model?.symbol?.replace("[a-zA-Z]".toRegex(), "")
            if (!TextUtils.equals(this.market, market) || !TextUtils.equals(this.instrument, instrument)) {
                QuoteService.getInstance().unSubscribe(this.market, this.instrument, listener)
                this.market = market
                this.instrument = instrument
                // post queues updateQuoteData on the row view's UI thread, whatever thread
                // onReceive runs on.
                listener = object : AbstractQuoteListener() {
                    override fun onReceive(quoteWrap: QuoteWrap) {
                        itemView.post { updateQuoteData(quoteWrap) }
                    }
                }

                QuoteService.getInstance().subscribe(this.market, this.instrument, listener)
            }
        }

        /**
         * Clearing the fields makes the next subscribeIfNeed see a different pair and subscribe
         * again on re-attach.
         */
        fun unSubscribe() {
            QuoteService.getInstance().unSubscribe(market, instrument, listener)
            market = null
            instrument = null
            listener = null
        }

        /**
         * Updates are skipped until the quote has both dynamic and statistics parts and a model is
         * bound. The price text is drawn against the previous close, and the change text comes
         * from getPrePrice.
         */
        fun updateQuoteData(quoteWrap: QuoteWrap) {
            if (quoteWrap.dyna == null ||
                quoteWrap.statistics == null ||null == model) {
                return
            }
            val lastPrice = quoteWrap.dyna!!.lastPrice
            val prePrice = quoteWrap.statistics!!.preClosePrice


            DataHelper.setNum(
                tvSymbolprice,
                lastPrice, prePrice, true
            )

            QuoteUtil.setStockColor(tvSymbolrange, getPrePrice(lastPrice, prePrice))

        }

        /**
         * Builds the signed percent change from the previous close. If calculatePercent(0.5, 10.0)
         * returns "5.00", the result is "+5.00%". A zero previous close skips the division and
         * gives "0.00%". No plus sign is added to text starting with "-" or "0.00".
         */
        fun getPrePrice(lastPrice: Double, prePrice: Double): String {
            var changePercent: String
            if (prePrice != 0.0) {
                changePercent =
                    DataHelper.calculatePercent(lastPrice - prePrice, prePrice) + "%"
                if (!changePercent.startsWith("-") && !changePercent.startsWith("0.00")) {
                    changePercent = "+$changePercent"
                }
            } else {
                changePercent = "0.00%"
            }
            return changePercent


        }
    }

    /**
     * The footer has a fixed layout and binds no data.
     */
    inner class EmptyViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private const val ITEM = 1
        private const val BOTTOM = 2
    }

    /**
     * data has no initializer at its declaration, so it gets its starting empty list here.
     */
    init {
        data = ArrayList()
    }
}
