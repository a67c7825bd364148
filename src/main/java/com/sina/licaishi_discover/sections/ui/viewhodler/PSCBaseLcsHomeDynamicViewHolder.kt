/*
 * Binds the shared header and footer of a home-feed dynamic card and keeps up to two stock quote
 * blocks on it current. Subclasses implement bindData and call dealDynamicHead and
 * dealDynamicBottom. dealDynamicHead stores the item, splits each of the first two symbols into a
 * market-letters and code-digits pair, and subscribes those pairs with QuotationApi.
 * attachedQuoMsgListener registers one listener with GlobalCommonStockCache; that listener matches
 * each update against the stored pairs and recolours the change views through dealStockInfo, and
 * deAttachQuoMsgListener removes it and unsubscribes the stored pairs. Taps on symbols, title,
 * description and avatar open screens or call the fragment listener, then report through
 * operationClick.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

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
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2
import java.util.regex.Matcher
import java.util.regex.Pattern
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel

/**
 * Base holder for dynamic cards; the nullable listener passed in is copied into the public
 * listener property by init.
 */
abstract class PSCBaseLcsHomeDynamicViewHolder(itemView: View, listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?) : RecyclerView.ViewHolder(itemView) {
    var listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener? = null
    /**
     * Created at most once per holder by initStockListener and reused across binds, so
     * subscribeDyna, addOnUpdate… and removeOnUpdate… all receive the same instance.
     */
    private var onQuoMsgListener: GlobalCommonStockCache.OnUpdateCommonStockInfoListener? = null
    /**
     * Last item passed to dealDynamicHead; attachedQuoMsgListener reads its symbol count to decide
     * whether to register.
     */
    private var bigShotDynamicInfo: LcsHomeBigShotDynamicInfo? = null
    /**
     * Holds [market letters, code digits] of the first symbol, e.g. "sh000001" gives ["sh",
     * "000001"]; reset to nulls when the bound item has no such symbol, so quote updates stop
     * matching this block.
     */
    private var marketAndCodeOne = arrayOfNulls<String>(2) //用于订阅报价
    private var marketAndCodeTwo = arrayOfNulls<String>(2) //用于订阅报价

    init {
        this.listener = listener
    }

    abstract fun bindData(lcsHomeDynamicInfo: LcsHomeBigShotDynamicInfo?)

    /**
     * Fills the symbol blocks, title and description and wires their taps; returns without
     * touching the views when the item is null.
     */
    fun dealDynamicHead(lcsHomeDynamicInfo: LcsHomeBigShotDynamicInfo?, isOptionalChannel: Boolean) {
        if (lcsHomeDynamicInfo == null) return
        bigShotDynamicInfo = lcsHomeDynamicInfo
        //加入报价模块
        if ((lcsHomeDynamicInfo.info?.symbols?.size ?: 0) <= 0) {
            // No symbols: both blocks are hidden and both pairs cleared, so a recycled holder no
            // longer updates stale quote views.
            itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.GONE
            marketAndCodeOne = arrayOfNulls(2)
            marketAndCodeTwo = arrayOfNulls(2)
        } else {

            //init StockListener
            if (1 <= (lcsHomeDynamicInfo.info?.symbols?.size ?: 0)) {
                // The listener must exist before subscribing, because subscribeDyna below is
                // handed onQuoMsgListener.
                initStockListener()
                val tempSymbolInfo = lcsHomeDynamicInfo.info?.symbols?.get(0)
                itemView.findViewById<TextView>(R.id.tv_stock_name).text = tempSymbolInfo?.name
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).setOnClickListener {
                    // The symbol is read from the captured item when the tap happens, not when the
                    // block is bound.
                    listener?.onClickSymbol(lcsHomeDynamicInfo.info?.symbols?.get(0), itemView.findViewById<LinearLayout>(R.id.ll_symbol_block))
                    operationClick(lcsHomeDynamicInfo)
                }
                marketAndCodeOne = arrayOfNulls(2)
                // Both parts come from the same raw symbol string: letters give the market, digits
                // give the code.
                marketAndCodeOne[0] = keepDigitalOrChar("[a-zA-Z]", lcsHomeDynamicInfo.info?.symbols?.get(0)?.symbol)
                marketAndCodeOne[1] = keepDigitalOrChar("[0-9]", lcsHomeDynamicInfo.info?.symbols?.get(0)?.symbol)
                // Subscribes only when both parts are non-blank; a symbol such as "abc" yields
                // code "" and is skipped.
                if (!marketAndCodeOne[0].isNullOrBlank() && !marketAndCodeOne[1].isNullOrBlank()) {
                    QuotationApi.getInstance().subscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1], onQuoMsgListener)
                }
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).visibility = View.VISIBLE
                // With exactly one symbol the second block stays hidden with an empty pair; when a
                // second symbol exists the next branch overwrites both.
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.GONE
                marketAndCodeTwo = arrayOfNulls(2)
            }

            // A size of two or more also passed the branch above, so the listener already exists
            // here.
            if (2 <= (lcsHomeDynamicInfo.info?.symbols?.size ?: 0)) {
                val tempSymbolInfo = lcsHomeDynamicInfo.info?.symbols?.get(1)
                itemView.findViewById<TextView>(R.id.tv_stock_name_two).text = tempSymbolInfo?.name

                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).setOnClickListener {
                    listener?.onClickSymbol(lcsHomeDynamicInfo.info?.symbols?.get(1), itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two))
                    operationClick(lcsHomeDynamicInfo)
                }
                marketAndCodeTwo = arrayOfNulls(2)
                // Same split as for the first symbol, stored in the second pair so the listener
                // can route its updates to the "_two" views.
                marketAndCodeTwo[0] = keepDigitalOrChar("[a-zA-Z]", lcsHomeDynamicInfo.info?.symbols?.get(1)?.symbol)
                marketAndCodeTwo[1] = keepDigitalOrChar("[0-9]", lcsHomeDynamicInfo.info?.symbols?.get(1)?.symbol)
                if (!marketAndCodeTwo[0].isNullOrBlank() && !marketAndCodeTwo[1].isNullOrBlank()) {
                    QuotationApi.getInstance().subscribeDyna(marketAndCodeTwo[0], marketAndCodeTwo[1], onQuoMsgListener)
                }
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two).visibility = View.VISIBLE
            }

        }

        //加入title
        if (lcsHomeDynamicInfo.info?.title.isNullOrEmpty()) {
            // Title is hidden when null or empty; otherwise its text is set and it is shown.
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).text = lcsHomeDynamicInfo.info?.title
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        }
        //加入动态内容
        if (lcsHomeDynamicInfo.info?.content.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_desc).text = lcsHomeDynamicInfo.info?.content
            itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }
        // Title and description both open the detail page and report the click; the listeners are
        // set even when the views are hidden.
        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            dealTurnDetail(lcsHomeDynamicInfo)
            operationClick(lcsHomeDynamicInfo)
        }
        itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
            dealTurnDetail(lcsHomeDynamicInfo)
            operationClick(lcsHomeDynamicInfo)
        }
    }

    /**
     * Chooses the target screen from type; a null item or any other type does nothing. "dynamic"
     * and "fortune_circle_dynamic" open a web page with comment types 91 and 94, "view" opens the
     * point detail page.
     */
    fun dealTurnDetail(lcsHomeDynamicInfo: LcsHomeBigShotDynamicInfo?) {
        when {
            lcsHomeDynamicInfo != null && lcsHomeDynamicInfo.type == "dynamic" -> {
                var base_url = "https://wap.finance.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + lcsHomeDynamicInfo.info?.id
                val bundle = HashMap<String, Any>()
                bundle["title"] = "动态"
                bundle["show_share"] = false
                bundle["show_close"] = false
                bundle["titleForce"] = true
                bundle["base_url"] = base_url
                bundle["comment_type"] = 91
                // Kotlin's toString on a null id gives the text "null", so relation_id is never
                // absent.
                bundle["relation_id"] = lcsHomeDynamicInfo.info?.id.toString()
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLinkDetailActivity(itemView.context, bundle)
            }
            lcsHomeDynamicInfo != null && lcsHomeDynamicInfo.type == "view" -> {
                // The item's title is passed, falling back to "文章" when it is null.
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turntoPointDetailActivity(itemView.context, lcsHomeDynamicInfo.info?.id.toString(), lcsHomeDynamicInfo.title
                        ?: "文章", 1)
            }
            lcsHomeDynamicInfo != null && lcsHomeDynamicInfo.type == "fortune_circle_dynamic" -> {
                val base_url = "http://wap.finance.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + lcsHomeDynamicInfo.furtuneCircleDynamicInfo?.id
                val bundle = HashMap<String, Any?>()
                bundle["title"] = "动态"
                bundle["show_share"] = true
                bundle["show_close"] = false
                bundle["base_url"] = base_url
                bundle["comment_type"] = 94
                // Requires furtuneCircleDynamicInfo to be non-null: the !! throws here, whereas
                // the URL above would only contain "null".
                bundle["relation_id"] = lcsHomeDynamicInfo.furtuneCircleDynamicInfo!!.id
                CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(itemView.context, bundle)
            }
        }
    }


    /**
     * Binds the praise count, avatar, view count, publish time and planner line; returns early on
     * a null item.
     */
    fun dealDynamicBottom(lcsHomeDynamicInfo: LcsHomeBigShotDynamicInfo?, isOptionalChannel: Boolean) {
        if (lcsHomeDynamicInfo == null) return
        if (lcsHomeDynamicInfo.is_praise == 1) {//已点赞
            // Bounds are set by hand because setCompoundDrawables draws with the drawable's
            // current bounds; without them the icon would not appear.
            val praiseDrawbale = ContextCompat.getDrawable(itemView.context, R.drawable.ic_lcs_home_praise)
            praiseDrawbale?.setBounds(0, 0, praiseDrawbale.minimumWidth, praiseDrawbale.minimumHeight)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setCompoundDrawables(praiseDrawbale, null, null, null)
        } else {//未点赞
            val praiseDrawbale = ContextCompat.getDrawable(itemView.context, R.drawable.ic_lcs_home_praise_no)
            praiseDrawbale?.setBounds(0, 0, praiseDrawbale.minimumWidth, praiseDrawbale.minimumHeight)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setCompoundDrawables(praiseDrawbale, null, null, null)
        }
        // The count is set whichever icon was chosen; is_praise values other than 1 get the
        // not-praised icon.
        itemView.findViewById<TextView>(R.id.tv_praise_num).text = lcsHomeDynamicInfo.praise_number
        // The praise tap only hands the item and the count view to the listener, which decides how
        // to update them.
        itemView.findViewById<TextView>(R.id.tv_praise_num).setOnClickListener {
            //点赞动态
            listener?.onPraise(lcsHomeDynamicInfo, itemView.findViewById<TextView>(R.id.tv_praise_num))
        }
        // INVISIBLE still keeps the divider's space, so the card height is the same in both
        // channels.
        if (isOptionalChannel) {
            itemView.findViewById<View>(R.id.view_bottomLine).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.view_bottomLine).visibility = View.INVISIBLE
        }
        LcsImageLoader.loadCircleImage(itemView.findViewById(R.id.iv_avator), lcsHomeDynamicInfo.planner_info?.image, 1)
        itemView.findViewById<ImageView>(R.id.iv_avator).setOnClickListener {
            //跳转老师是否在直播中
            if (lcsHomeDynamicInfo.live_status == "1") {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLcsLiveVideoActivity(itemView.context, lcsHomeDynamicInfo.planner_info?.p_uid, lcsHomeDynamicInfo.circle_id)
            } else {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLcsHomePageActivity(itemView.context, lcsHomeDynamicInfo.planner_info?.id)
            }
            operationClick(lcsHomeDynamicInfo)
        }

        val viewDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_lcs_home_view_num)
        viewDrawable?.setBounds(0, 0, viewDrawable.minimumWidth, viewDrawable.minimumHeight)
        itemView.findViewById<TextView>(R.id.tv_view_num).setCompoundDrawables(viewDrawable, null, null, null)
        itemView.findViewById<TextView>(R.id.tv_view_num).text = lcsHomeDynamicInfo.view_number

        itemView.findViewById<TextView>(R.id.tv_publish_time).text = DateUtils2.formatTime(lcsHomeDynamicInfo.info?.publish_time)
        // An empty summary shows just the name; otherwise the text is "name｜summary".
        if (TextUtils.isEmpty(lcsHomeDynamicInfo.planner_info?.summary)) {
            itemView.findViewById<TextView>(R.id.tv_lcsMsg).text = lcsHomeDynamicInfo.planner_info?.name
        } else {
            itemView.findViewById<TextView>(R.id.tv_lcsMsg).text = lcsHomeDynamicInfo.planner_info?.name + "｜" + lcsHomeDynamicInfo.planner_info?.summary
        }
    }

    /**
     * 报价信息处理
     */
    private fun dealStockInfo(market: String?, code: String?, increNumView: TextView?, increPreView: TextView) {
        // Any exception from the cache lookup or parsing is swallowed, leaving the two views as
        // they were.
        try {
            val info = GlobalCommonStockCache.getInstance().getInfo(market, code)
            val increNum: String? = GlobalCommonStockCache.getInstance().getUD(info)
            val increPre: String? = GlobalCommonStockCache.getInstance().getUDR(info)

            // A leading "-" means a fall (green); exactly "0.00" with "0.00%" means unchanged
            // (grey); anything else counts as a rise (red).
            if (increNum?.startsWith("-", true) == true) {//跌
                increNumView?.setTextColor(Color.parseColor("#19BD7A"))
                increPreView.setTextColor(Color.parseColor("#19BD7A"))
            } else if (TextUtils.equals("0.00", increNum) && TextUtils.equals("0.00%", increPre)) {//不变
                increNumView?.setTextColor(Color.parseColor("#B1B9C8"))
                increPreView.setTextColor(Color.parseColor("#B1B9C8"))
            } else {//涨
                increNumView?.setTextColor(Color.parseColor("#FF2319"))
                increPreView.setTextColor(Color.parseColor("#FF2319"))
            }
            // Negative values keep their sign; rises and unchanged values get "+", so "0.00" shows
            // as "+0.00".
            if (increNum?.startsWith("-", true) == true) {//跌
                increNumView?.text = increNum
                increPreView.text = increPre
            } else {//涨和不变
                increNumView?.text = "+$increNum"
                increPreView.text = "+$increPre"
            }

        } catch (e: Exception) {

        }
    }

    /**
     * 比如传进来sh000001 返回sh 分辨用
     */
    private fun keepDigitalOrChar(regex: String, oldString: String?): String {
        // Returns every regex match joined in order, so "[a-zA-Z]" on "a1b2" gives "ab"; an empty
        // regex or input gives "".
        if (regex.isEmpty() || oldString.isNullOrEmpty()) {
            return ""
        }
        val temBuffer = StringBuffer()
        val pattern: Pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(oldString)
        while (matcher.find()) {
            temBuffer.append(matcher.group())
        }
        return temBuffer.toString()
    }

    /**
     * Creates the listener only once; it reads the pair arrays when an update arrives, so
     * rebinding changes which views it updates without a new listener.
     */
    fun initStockListener() {
        try {
            if (onQuoMsgListener == null) {
                onQuoMsgListener = GlobalCommonStockCache.OnUpdateCommonStockInfoListener { market, code, stockInfo ->
                    if (market == marketAndCodeOne[0] && code == marketAndCodeOne[1]) {
                        // Both checks are independent, so an update matching both pairs refreshes
                        // both blocks.
                        dealStockInfo(marketAndCodeOne[0], marketAndCodeOne[1], itemView.findViewById(R.id.tv_stock_incr_num), itemView.findViewById(R.id.tv_stock_incr_per))
                    }
                    if (market == marketAndCodeTwo[0] && code == marketAndCodeTwo[1]) {
                        dealStockInfo(marketAndCodeTwo[0], marketAndCodeTwo[1], itemView.findViewById(R.id.tv_stock_incr_num_two), itemView.findViewById(R.id.tv_stock_incr_per_two))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Registers with the cache only when the last bound item had symbols; call it after
     * dealDynamicHead has stored that item.
     */
    fun attachedQuoMsgListener() {
        if ((bigShotDynamicInfo?.info?.symbols?.size ?: 0) > 0) {
            initStockListener()
            GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onQuoMsgListener)
        }
    }

    /**
     * Before any bind both pairs are nulls and the listener is null, so every step here is
     * skipped.
     */
    fun deAttachQuoMsgListener() {
        // Unsubscribing uses the market and code pairs stored by the last bind.
        if (onQuoMsgListener != null)
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onQuoMsgListener)
        if (!marketAndCodeOne[0].isNullOrBlank() && !marketAndCodeOne[1].isNullOrBlank()) {
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1])
        }
        if (!marketAndCodeTwo[0].isNullOrBlank() && !marketAndCodeTwo[1].isNullOrBlank()) {
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeTwo[0], marketAndCodeTwo[1])
        }
    }

    /**
     * 点击相关的上报
     */
    fun operationClick(lcsHomeDynamicInfo: LcsHomeBigShotDynamicInfo?) {
        // Sends one click event with fixed element content and the item's title, id, type and
        // planner; a null item gives null fields, and the id becomes the text "null".
        AppClickEvent().setElementContent("资讯tab_自选情报_个股").
                setMessageTitle(lcsHomeDynamicInfo?.info?.title).
                setMessageId(lcsHomeDynamicInfo?.info?.id.toString()).
                setMessageType(lcsHomeDynamicInfo?.type).
                setLcsName(lcsHomeDynamicInfo?.planner_info?.name).
                setLcsId(lcsHomeDynamicInfo?.planner_info?.id).
                send()
    }

}
