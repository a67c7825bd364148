/*
 * Binds a promoted watchlist card: it shows the title, the author with a reformatted publish time
 * and, when present, the first listed stock with its live change and change rate. onBind splits
 * that stock's symbol into letters (market) and digits (code) and stores them in marketAndCodeOne.
 * It then subscribes to quotes through a listener that redraws only for that stored pair.
 * attachedQuoMsgListener registers the listener with the shared stock cache, and
 * deAttachQuoMsgListener removes it and unsubscribes the stored pair. Taps on the stock area or
 * the tag log an event and open stock detail, and a tap on the cover opens detail_link.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.QuotationApi
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2
import java.text.ParseException
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 自选股卡片（推广内容）
 */
class PromotionSelfChoiceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    private val mTagTv: TextView = itemView.findViewById(R.id.item_promotion_self_tag)
    private val mStockName: TextView =
            itemView.findViewById(R.id.item_promotion_stock_name)
    private val mPercentTv: TextView =
            itemView.findViewById(R.id.item_promotion_stock_percent)
    private val mStockBg: ConstraintLayout =
            itemView.findViewById(R.id.item_promotion_stock)
    private val mContentTv: TextView =
            itemView.findViewById(R.id.item_promotion_content)
    private val mTimeTv: TextView =
            itemView.findViewById(R.id.item_promotion_name_time)
    private val mCover: ConstraintLayout = itemView.findViewById(R.id.self_cover)
    private val mStockIncrPer: TextView =
            itemView.findViewById(R.id.item_promotion_stock_incr_per)
    private var bigShotDynamicInfo: LcsHomeBigShotDynamicInfo? = null
    private var onQuoMsgListener: GlobalCommonStockCache.OnUpdateCommonStockInfoListener? = null
    /**
     * Market letters and code digits of the first symbol. onBind, the quote listener and
     * deAttachQuoMsgListener all read this field, so the pair last bound is the one matched and
     * unsubscribed.
     */
    private var marketAndCodeOne = arrayOfNulls<String>(2)

    fun onBind(model: LcsHomeBigShotDynamicInfo) {
        mTagTv.visibility = View.GONE
        bigShotDynamicInfo = model
        // The stock block is shown only with at least one symbol. A null info or a null symbols
        // list counts as zero.
        if (1 <= model.info?.symbols?.size ?: 0) {
            mStockBg.visibility = View.VISIBLE
            // The listener must exist before subscribeDyna receives it. It is created once per
            // holder and reused on later binds.
            initStockListener()
            mStockName.text = model.info?.symbols?.get(0)?.name
            // The listener reads this field on every update, so replacing it here makes the
            // listener match the new pair from now on.
            marketAndCodeOne = arrayOfNulls(2)
            // The letters become the market and the digits become the code; for example, "ab123"
            // gives "ab" and "123".
            marketAndCodeOne[0] = keepDigitalOrChar("[a-zA-Z]", model.info?.symbols?.get(0)?.symbol)
            marketAndCodeOne[1] = keepDigitalOrChar("[0-9]", model.info?.symbols?.get(0)?.symbol)
            // Quotes are subscribed only when both parts are non-blank, so a symbol of only digits
            // or only letters subscribes nothing.
            if (marketAndCodeOne[0].isNullOrBlank() || marketAndCodeOne[1].isNullOrBlank())
            else
                QuotationApi.getInstance()
                        .subscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1], onQuoMsgListener)
        } else {
            mStockBg.visibility = View.GONE
        }
        mContentTv.text = model.info?.title
        // The time is parsed with DATE_TIME_FORMAT and shown in DISPLAY_FORMAT. On any parse
        // failure the catch shows the raw publish_time, or nothing if it is null.
        try {
            mTimeTv.text = model.info?.author + "  " + DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.info?.publish_time))
        } catch (e: Exception) {
            e.printStackTrace()
            mTimeTv.text = model.info?.author + "  " + (model.info?.publish_time ?: "")
        }

        mTagTv.setOnClickListener {
            // Navigation happens only when the first symbol's code is non-empty. The tag and the
            // stock block send the same event and open the same page.
            if (!TextUtils.isEmpty(model.info?.symbols?.get(0)?.symbol)) {
                EventSender.sendEvent(
                        AppClickEvent()
                                .setElementContent("资讯tab_自选情报_个股")
                                .setSymbol(model.info?.symbols?.get(0)?.symbol)
                                .setStockName(model.info?.symbols?.get(0)?.name)
                )
                StockDetailNavHelper.startStockDetailActivity(itemView.context, model.info?.symbols?.get(0)?.symbol)
            }
        }

        mStockBg.setOnClickListener {
            if (!TextUtils.isEmpty(model.info?.symbols?.get(0)?.symbol)) {
                EventSender.sendEvent(
                        AppClickEvent()
                                .setElementContent("资讯tab_自选情报_个股")
                                .setSymbol(model.info?.symbols?.get(0)?.symbol)
                                .setStockName(model.info?.symbols?.get(0)?.name)
                )
                StockDetailNavHelper.startStockDetailActivity(itemView.context, model.info?.symbols?.get(0)?.symbol)
            }
        }

        // The cover opens the item's detail_link through the base app's common module protocol.
        mCover.setOnClickListener {
            ModuleProtocolUtils
                    .getBaseApp(
                            itemView.context
                    )!!
                    .commonModuleProtocol
                    .turnToLinkDetailActivity(itemView.context, model.detail_link)
        }
    }

    /**
     * Reads the cached quote for market and code and takes the change (ud) and change rate (udr)
     * strings. The sign is decided from ud alone: "-0.5" is painted green and shown as it is,
     * while "0.5" is painted red and shown as "+0.5", with "+" also put before udr. Any exception
     * is swallowed, so the views keep their previous text and colour.
     */
    private fun dealStockInfo(
            market: String?,
            code: String?,
            increNumView: TextView?,
            increPreView: TextView
    ) {
        try {
            val info = GlobalCommonStockCache.getInstance().getInfo(market, code)
            val ud = GlobalCommonStockCache.getInstance().getUD(info)
            val udr = GlobalCommonStockCache.getInstance().getUDR(info)
            if (ud?.startsWith("-", ignoreCase = true) == true) {
                increNumView?.setTextColor(Color.parseColor("#19BD7A"))
                increPreView.setTextColor(Color.parseColor("#19BD7A"))
            } else {
                increNumView?.setTextColor(Color.parseColor("#FF2319"))
                increPreView.setTextColor(Color.parseColor("#FF2319"))
            }
            if (ud?.startsWith("-", ignoreCase = true) == true) {
                increNumView?.text = ud
                increPreView.text = udr
            } else {
                increNumView?.text = "+$ud"
                increPreView.text = "+$udr"
            }
        } catch (e: Exception) {
        }
    }
    /**
     * Joins every match of the regex in order; for example, "[0-9]" on "ab12c3" gives "123". An
     * empty regex or a null or empty input returns "".
     */
    private fun keepDigitalOrChar(regex: String, oldString: String?):String {
        if (regex.isEmpty()||oldString.isNullOrEmpty())
            return ""
        val s = StringBuffer()
        val matcher: Matcher = Pattern.compile(regex).matcher(oldString)
        while (matcher.find()) {
            s.append(matcher.group());
        }
        return s.toString()
    }

    fun initStockListener() {
        try {
            if (onQuoMsgListener == null) {
                // The third callback argument is ignored. A redraw happens only when the update's
                // market and code equal the stored pair at call time.
                onQuoMsgListener = GlobalCommonStockCache.OnUpdateCommonStockInfoListener { market, code, _ ->
                    if (market.equals(marketAndCodeOne[0]) && code.equals(marketAndCodeOne[1]))
                        dealStockInfo(
                                marketAndCodeOne[0],
                                marketAndCodeOne[1],
                                mPercentTv,
                                mStockIncrPer
                        )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Registers only when the bound model has at least one symbol. initStockListener is called
     * first so that a listener exists to register.
     */
    fun attachedQuoMsgListener() {
        if ((bigShotDynamicInfo?.info?.symbols?.size ?: 0) > 0) {
            initStockListener()
            GlobalCommonStockCache.getInstance()
                    .addOnUpdateCommonStockInfoListener(onQuoMsgListener)
        }
    }

    /**
     * Removes the listener only if one was created, and unsubscribes only when both stored parts
     * are non-blank, mirroring the check in onBind.
     */
    fun deAttachQuoMsgListener() {
        if (null != onQuoMsgListener)
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onQuoMsgListener)
        if (marketAndCodeOne[0].isNullOrBlank() || marketAndCodeOne[1].isNullOrBlank()) {

        } else
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1])
    }
}
