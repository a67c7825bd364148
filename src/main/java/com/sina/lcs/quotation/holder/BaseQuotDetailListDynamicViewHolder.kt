/*
 * Binds the shared parts of a row in the stock-detail related-content list: the author header, the
 * title and body, and a footer with up to two stock symbols, praise and view counts and the
 * publish time. dealDynamicHead stores the model and wires clicks to navigation. dealDynamicBottom
 * splits each symbol into a letter part and a digit part, keeps them in two fields, and subscribes
 * to quotes for them. A single lazily built cache listener compares each incoming update with
 * those fields and redraws the matching row. attachedQuoMsgListener needs dealDynamicHead to have
 * run first, and deAttachQuoMsgListener removes the listener and unsubscribes whatever codes the
 * fields still hold.
 */
package com.sina.lcs.quotation.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.sina.lcs.QuotationApi
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.pelrezo.framework.util.DateUtils2
import java.util.regex.Pattern

/**
 * Row holder whose subclasses supply bindData, while the helpers below fill the head and bottom
 * views by id. The listener may be null, and every callback to it is made through a safe call, so
 * a missing listener just drops follow, praise and symbol clicks.
 */
abstract class BaseQuotDetailListDynamicViewHolder(itemView: View, var listener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by dealDynamicHead; attachedQuoMsgListener reads its symbol list to decide whether
     * to register, so it stays null until a head has been bound.
     */
    private var bigShotDynamicInfo: QuotDetailListBigShotModel? = null
    /**
     * Built once by initStockListener and reused across rebinds. It reads the two code arrays at
     * call time, so a recycled row redraws only for its current symbols.
     */
    private var onQuoMsgListener: GlobalCommonStockCache.OnUpdateCommonStockInfoListener? = null

    /**
     * Slot 0 holds the letters and slot 1 the digits of the first symbol. Two nulls mean no
     * subscription, and deAttachQuoMsgListener then skips it.
     */
    private var marketAndCodeOne: Array<String?> = arrayOfNulls(2)
    /**
     * Same layout as marketAndCodeOne, for the second symbol row.
     */
    private var marketAndCodeTwo: Array<String?> = arrayOfNulls(2)

    abstract fun bindData(t: QuotDetailListBigShotModel?)

    /**
     * 用于显示个股详情关联列表中用户信息部分
     * 动态和观点
     */
    fun dealDynamicHead(info: QuotDetailListBigShotModel?) {
        // A null model leaves the views and the stored model from the previous bind untouched.
        if (info == null) return
        this.bigShotDynamicInfo = info
        LcsImageLoader.loadCircleImage(itemView.findViewById<ImageView>(R.id.iv_avator), info.planner?.image, 1)
        //处理是否显示直播标签
        if (info.live_status == "1") {
            itemView.findViewById<TextView>(R.id.tv_live_flag).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_live_flag).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.tv_name).text = info.planner?.name
        if (TextUtils.isEmpty(info.planner?.summary)) {
            itemView.findViewById<TextView>(R.id.tv_summary).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_summary).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_summary).text = info.planner?.summary
        }

        // Any value other than 1 counts as not followed. In the followed branch, turning off
        // clickability stops a follow listener set by an earlier bind of this recycled view from
        // firing.
        if (info.is_attention == 1) {
            itemView.findViewById<TextView>(R.id.tv_attention).text = "已关注"
            itemView.findViewById<TextView>(R.id.tv_attention).setTextColor(Color.parseColor("#A6A9B6"))
            itemView.findViewById<TextView>(R.id.tv_attention).setBackgroundResource(R.drawable.round_rectangle_storke_a6a9b6_14dp)
            itemView.findViewById<TextView>(R.id.tv_attention).isClickable = false
        } else {
            itemView.findViewById<TextView>(R.id.tv_attention).text = "+关注"
            itemView.findViewById<TextView>(R.id.tv_attention).setTextColor(Color.parseColor("#FF4400"))
            itemView.findViewById<TextView>(R.id.tv_attention).setBackgroundResource(R.drawable.round_rectangle_storke_ff4400_14dp)
            itemView.findViewById<TextView>(R.id.tv_attention).setOnClickListener {
                // The follow action and the TextView are handed to the listener. This holder does
                // not switch the label itself after a tap.
                listener?.onAttention(1, info, itemView.findViewById<TextView>(R.id.tv_attention))
                val title = info?.info?.title
                AppClickEvent().setElementContent("个股详情-关联内容列表-动态文章投顾的关注点击").setMessageTitle(title).setMessageId(info.info?.id.toString()).setMessageType(info.type).send()
            }
        }
        if (info.info?.title.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).text = info.info?.title
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        }



        if (info.info?.content.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_desc).text = info.info?.content
            itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }

        // A live author's avatar opens the live video for circle_id, and any other author opens
        // the personal home page. Both paths send the same click event.
        itemView.findViewById<ImageView>(R.id.iv_avator).setOnClickListener {
            if (info.live_status == "1") {
                QuotationHelper.getInstance().navigator.turnToLcsLiveVideoActivity(itemView.context, info.planner?.p_uid, info.circle_id)
            } else {
                QuotationHelper.getInstance().navigator.turnToLcsPersonHomePage(itemView.context, info.planner?.p_uid)
            }

            val title = info?.info?.title
            AppClickEvent().setElementContent("个股详情-关联内容列表-动态文章投顾的头像点击").setMessageTitle(title).setMessageId(info.info?.id.toString()).setMessageType(info.type).send()
        }
        //处理详情跳转
        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
        itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }


    }

    /**
     * Picks a target by type. "dynamic" and "fortune_circle_dynamic" open a web detail page
     * configured through the map, and "view" opens the viewpoint page. Any other type, or a null
     * model, opens nothing.
     */
    fun dealTurnDetail(info: QuotDetailListBigShotModel?) {
        if (info?.type == "dynamic") {//动态
            var baseUrl = "https://web.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=${info?.info?.id}"
            val hashMap = HashMap<String, Any>()
            hashMap.put("title", "动态")
            hashMap.put("show_share", false)
            hashMap.put("show_close", false)
            hashMap.put("titleForce", true)
            hashMap.put("base_url", baseUrl)
            hashMap.put("comment_type", 91)
            // For "dynamic" the id comes from info.info. If it is missing, toString yields the
            // text "null" and not a null value.
            hashMap.put("relation_id", info?.info?.id.toString())
            QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(itemView.context, hashMap)
        } else if (info?.type == "view") {//观点
            // The page title falls back to "文章" when the model's own title is null.
            QuotationHelper.getInstance().navigator.turntoPointDetailActivity(itemView.context, info?.info?.id.toString(), info?.title ?: "文章", 1)
        } else if (info?.type == "fortune_circle_dynamic") {
            // This type takes its id from furtuneCircleDynamicInfo and not from info.info, unlike
            // the other two branches.
            val fortuneCircleDynamicInfo = info?.furtuneCircleDynamicInfo
            var baseUrl = "http://web.example/FE_vue_wap/newDynamic.html#/dynamic?did=${fortuneCircleDynamicInfo?.id}"
            val hashMap = HashMap<String, Any>()
            hashMap.put("title", "动态")
            hashMap.put("show_share", true)
            hashMap.put("show_close", false)
            hashMap.put("base_url", baseUrl)
            hashMap.put("comment_type", 94)
            hashMap.put("relation_id", info?.furtuneCircleDynamicInfo?.id!!)
            QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(itemView.context, hashMap)
        }
    }

    /**
     * 用于显示个股详情关联列表中底部部信息，如股票、点赞数、浏览量
     * 动态和观点
     */
    fun dealDynamicBottom(info: QuotDetailListBigShotModel?) {
        // Like dealDynamicHead, a null model leaves the footer as it was.
        if (info == null) return
        // A null or empty symbol list hides both blocks and clears both code arrays, so later
        // quote updates no longer match this row and detaching unsubscribes nothing.
        if ((info.info?.symbols?.size ?: 0) <= 0) {
            itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.GONE
            marketAndCodeOne = arrayOfNulls(2)
            marketAndCodeTwo = arrayOfNulls(2)
        } else {
            if (1 <= (info.info?.symbols?.size ?: 0)) {
                // The listener must exist before subscribeDyna receives it below; otherwise the
                // first subscription would be passed a null listener.
                initStockListener()
                val info1 = info.info?.symbols?.get(0)
                itemView.findViewById<TextView>(R.id.tv_stock_name).text = info1?.name
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).setOnClickListener {
                    listener?.onClickSymbol(info.info?.symbols?.get(0), itemView.findViewById<LinearLayout>(R.id.ll_symbol_block))
                    operationClick(info)
                }

                // Example: symbol "sh600000" gives slot 0 "sh" and slot 1 "600000". If either part
                // comes out blank, no subscription is made.
                marketAndCodeOne = arrayOfNulls(2)
                marketAndCodeOne[0] = keepDigitalOrChar("[a-zA-Z]", info.info?.symbols?.get(0)?.symbol)
                marketAndCodeOne[1] = keepDigitalOrChar("[0-9]", info.info?.symbols?.get(0)?.symbol)
                if (!marketAndCodeOne[0].isNullOrBlank() && !marketAndCodeOne[1].isNullOrBlank()) {
                    QuotationApi.getInstance().subscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1], onQuoMsgListener)
                }
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).visibility = View.VISIBLE
                // With a single symbol the second block is hidden and its codes cleared. The next
                // branch undoes this when a second symbol exists. Symbols past the second are
                // never shown.
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.GONE
                marketAndCodeTwo = arrayOfNulls(2)
            }
            if (2 <= (info.info?.symbols?.size ?: 0)) {
                val info2 = info.info?.symbols?.get(1)
                itemView.findViewById<TextView>(R.id.tv_stock_name_two).text = info2?.name
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).setOnClickListener {
                    listener?.onClickSymbol(info.info?.symbols?.get(1), itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two))
                    operationClick(info)
                }
                marketAndCodeTwo = arrayOfNulls(2)

                marketAndCodeTwo[0] = keepDigitalOrChar("[a-zA-Z]", info.info?.symbols?.get(1)?.symbol)
                marketAndCodeTwo[1] = keepDigitalOrChar("[0-9]", info.info?.symbols?.get(1)?.symbol)
                if (!marketAndCodeTwo[0].isNullOrBlank() && !marketAndCodeTwo[1].isNullOrBlank()) {
                    QuotationApi.getInstance().subscribeDyna(marketAndCodeTwo[0], marketAndCodeTwo[1], onQuoMsgListener)
                }
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.VISIBLE
            }
        }

        // Only is_praise == 1 shows the praised icon and theme color, and anything else shows the
        // unpraised look.
        if (info.is_praise == 1) {
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_quot_detail_list_praise)
            // setCompoundDrawables draws with the bounds the drawable already has, so the bounds
            // are set to its minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setCompoundDrawables(drawable, null, null, null)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setTextColor(itemView.context.resources.getColor(R.color.lcs_color_theme))
        } else {
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_quot_detail_list_praise_no)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setCompoundDrawables(drawable, null, null, null)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setTextColor(itemView.context.resources.getColor(R.color.lcs_color_gray2))
        }
        itemView.findViewById<TextView>(R.id.tv_praise_num).text = info.praise_number
        // Praise toggling and any update of the count are left to the listener, which receives the
        // TextView.
        itemView.findViewById<TextView>(R.id.tv_praise_num).setOnClickListener {
            listener?.onPraise(info, itemView.findViewById<TextView>(R.id.tv_praise_num))

        }

        val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_quot_detail_list_view_num)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        itemView.findViewById<TextView>(R.id.tv_view_num).setCompoundDrawables(drawable, null, null, null)
        itemView.findViewById<TextView>(R.id.tv_view_num).text = info.view_number
        // An empty time clears the text.
        if (!TextUtils.isEmpty(info.info?.publish_time)) {
            itemView.findViewById<TextView>(R.id.tv_publish_time).text = DateUtils2.formatTime(info.info?.publish_time)
        } else {
            itemView.findViewById<TextView>(R.id.tv_publish_time).text = ""
        }
    }

    /**
     * Reads the cached quote for the pair and fills the change and percent views. A change
     * starting with "-" is shown as it is in one color. Anything else gets the other color and a
     * leading "+", e.g. "0.30" becomes "+0.30". Any exception is swallowed, and the views keep
     * their old text.
     */
    private fun dealStockInfo(market: String?, code: String?, increNumView: TextView?, increPerView: TextView) {
        try {
            var info = GlobalCommonStockCache.getInstance().getInfo(market, code)
            var ud = GlobalCommonStockCache.getInstance().getUD(info)
            var udr = GlobalCommonStockCache.getInstance().getUDR(info)
            //设置涨跌涨幅
           if(ud?.startsWith("-",true)?:false)
           {
               increNumView?.setTextColor(Color.parseColor("#19BD7A"))
               increPerView.setTextColor(Color.parseColor("#19BD7A"))
               increNumView?.text = ud
               increPerView.text = udr
           }
            else
           {
               increNumView?.setTextColor(Color.parseColor("#FF2319"))
               increPerView.setTextColor(Color.parseColor("#FF2319"))
               increNumView?.text = "+$ud"
               increPerView.text = "+$udr"
           }
        }
        catch (e: Exception) {

        }


    }

    /**
     * Joins every match of the regex in order. Example: "[0-9]" on "sz000001" gives "000001". An
     * empty regex or a null or empty input returns "", which the callers treat as blank and do not
     * subscribe.
     */
    private fun keepDigitalOrChar(regex: String, oldString: String?): String {
        if (regex.isEmpty() || oldString.isNullOrEmpty()) {
            return ""
        }

        val stringBuffer = StringBuffer()
        var pattern = Pattern.compile(regex)

        val matcher = pattern.matcher(oldString)

        while (matcher.find()) {
            stringBuffer.append(matcher.group())
        }

        return stringBuffer.toString()

    }

    /**
     * Creates the listener only on the first call, so repeated binds reuse one instance. The two
     * checks are independent, so an update matching both slots redraws both rows.
     */
    fun initStockListener() {
        try {
            if (onQuoMsgListener == null) {
                onQuoMsgListener = GlobalCommonStockCache.OnUpdateCommonStockInfoListener { market, code, info ->
                    if (market == marketAndCodeOne[0] && code == marketAndCodeOne[1]) {
                        //行情QUOT_RQ_MARKET市场/类别/板块
                        //行情QUOT_RQ_CODE品种代码
                        dealStockInfo(marketAndCodeOne[0], marketAndCodeOne[1], itemView.findViewById<TextView>(R.id.tv_stock_incr_num), itemView.findViewById<TextView>(R.id.tv_stock_incr_per))
                    }
                    // Second row, using its own change and percent views.
                    if (market == marketAndCodeTwo[0] && code == marketAndCodeTwo[1]) {
                        dealStockInfo(marketAndCodeTwo[0], marketAndCodeTwo[1], itemView.findViewById<TextView>(R.id.tv_stock_incr_num_two), itemView.findViewById<TextView>(R.id.tv_stock_incr_per_two))
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 注册订阅
     */
    fun attachedQuoMsgListener() {
        // Registers with the cache only when the stored model has at least one symbol. Calling it
        // again adds the same listener instance again; whether that duplicates it is up to the
        // cache.
        if ((bigShotDynamicInfo?.info?.symbols?.size ?: 0) > 0) {
            initStockListener()
            GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onQuoMsgListener)
        }
    }

    /**
     * 注销定阅
     */
    fun deAttachQuoMsgListener() {
        // The listener is removed even when the arrays are empty. Unsubscribing then runs only for
        // slots that dealDynamicBottom filled with both a non-blank market and a non-blank code.
        onQuoMsgListener?.let { GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(it) }
        if (!marketAndCodeOne[0].isNullOrBlank() && !marketAndCodeOne[1].isNullOrBlank()) {
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1])
        }
        if (!marketAndCodeTwo[0].isNullOrBlank() && !marketAndCodeTwo[1].isNullOrBlank()) {
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeTwo[0], marketAndCodeTwo[1])
        }
    }


    /**
     * 工程事件监控，点击区域
     * 个股详情-关联内容列表-内容列表项点击
     *
     */
    fun operationClick(info: QuotDetailListBigShotModel?) {

        // Shared by the title, description and symbol clicks. A missing model or id is sent as the
        // text "null", and the type as null.
        val title = info?.info?.title
        AppClickEvent().setElementContent("个股详情-关联内容列表-内容列表项点击").setMessageTitle(title).setMessageId(info?.info?.id.toString()).setMessageType(info?.type).send()
    }
}
