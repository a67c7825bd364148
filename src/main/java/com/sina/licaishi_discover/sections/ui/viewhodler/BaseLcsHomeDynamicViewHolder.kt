/*
 * Binds the shared header and footer of a feed card that shows a planner's post, and keeps live
 * price changes for up to two linked stocks. Subclasses implement bindData and are expected to
 * call dealDynamicHead and dealDynamicBottom. dealDynamicBottom splits each symbol into a letter
 * market and a digit code, stores the pair in marketAndCodeOne or marketAndCodeTwo, and subscribes
 * the pair through QuotationApi using one shared listener. initStockListener creates that listener
 * once. attachedQuoMsgListener registers it with GlobalCommonStockCache, and
 * deAttachQuoMsgListener removes it and unsubscribes the stored pairs. Clicks either navigate or
 * go through the fragment listener, and most of them also send an analytics event through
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.QuotationApi
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

import java.util.regex.Pattern

/**
 * The listener is nullable, and every call on it uses a safe call. With a null listener, clicks on
 * follow, praise and the stock blocks only record the tracking call.
 */
abstract class BaseLcsHomeDynamicViewHolder(itemView: View, var listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Created once per holder and reused across binds. Because it reads the marketAndCode arrays
     * when an update arrives, it follows whichever item is bound at that moment.
     */
    private var onQuoMsgListener: GlobalCommonStockCache.OnUpdateCommonStockInfoListener? = null
    /**
     * Set only by dealDynamicHead. attachedQuoMsgListener reads it to decide whether to register,
     * so the head must be bound before attaching.
     */
    private var bigShotDynamicInfo: LcsHomeBigShotDynamicInfo? = null
    /**
     * Index 0 holds the market letters and index 1 the code digits of the first symbol. A null or
     * blank entry means this slot was never subscribed.
     */
    private var marketAndCodeOne = arrayOfNulls<String>(2)
    private var marketAndCodeTwo = arrayOfNulls<String>(2)

    abstract fun bindData(t: LcsHomeBigShotDynamicInfo?)
    /**
     * A null info returns early and leaves the previous item's views as they were.
     */
    fun dealDynamicHead(info: LcsHomeBigShotDynamicInfo?, isOptionalChannel: Boolean) {
        if (info == null) {
            return
        }
        bigShotDynamicInfo = info
        LcsImageLoader.loadCircleImage(itemView.findViewById<ImageView>(R.id.iv_avator), info.planner_info?.image, 1)
        // A live_status of "1" means live. The same test decides the avatar click target below.
        itemView.findViewById<View>(R.id.tv_live_flag).visibility = if ("1" == info.live_status) View.VISIBLE else View.GONE

        itemView.findViewById<TextView>(R.id.tv_name).text = info.planner_info?.name

        if (TextUtils.isEmpty(info.planner_info?.summary)) {
            itemView.findViewById<TextView>(R.id.tv_summary).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_summary).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_summary).text = info.planner_info?.summary
        }

        // An is_attention of 1 shows the followed style. Only the not-followed branch installs a
        // handler, and that handler passes the button so the listener can restyle it.
        if (info.is_attention == 1) {//关注了
            itemView.findViewById<TextView>(R.id.tv_attention).text = "已关注"
            itemView.findViewById<TextView>(R.id.tv_attention).setTextColor(Color.parseColor("#A6A9B6"))
            itemView.findViewById<TextView>(R.id.tv_attention).setBackgroundResource(R.drawable.shape_rectangle_storke_a6a9b6_14dp)
            itemView.findViewById<TextView>(R.id.tv_attention).isClickable = false
        } else {//没有关注
            itemView.findViewById<TextView>(R.id.tv_attention).text = "+关注"
            itemView.findViewById<TextView>(R.id.tv_attention).setTextColor(Color.parseColor("#FF4400"))
            itemView.findViewById<TextView>(R.id.tv_attention).setBackgroundResource(R.drawable.shape_rectangle_storke_ff4400_14dp)
            itemView.findViewById<TextView>(R.id.tv_attention).setOnClickListener { v: View? ->
                listener?.onAttention(1, info, itemView.findViewById<View>(R.id.tv_attention) as TextView)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        if (info.info?.title.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).text = info.info?.title
            itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        }

        // The optional-stock channel hides the follow button and uses 15sp description text.
        // Elsewhere the button is shown again, because holders are recycled.
        if (isOptionalChannel) {//自选股频道
            itemView.findViewById<TextView>(R.id.tv_desc).textSize = 15f
            itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.VISIBLE
        }

        if (info.info?.content.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_desc).text = info.info?.content
            itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }

        // A live planner opens the live video screen by p_uid and circle_id. Otherwise the
        // planner's home page opens by id. Both paths report the click.
        itemView.findViewById<ImageView>(R.id.iv_avator).setOnClickListener { v: View? ->
            val isLive = "1" == info.live_status
            if (isLive) {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLcsLiveVideoActivity(itemView.context, info.planner_info?.p_uid, info.circle_id)
            } else {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLcsHomePageActivity(itemView.context, info.planner_info?.id)
            }
            operationClick(info)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // The title and the description both open the same detail page through dealTurnDetail.
        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener { v: View ->
            dealTurnDetail(info)
            operationClick(info)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener { v: View ->
            dealTurnDetail(info)
            operationClick(info)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    /**
     * Only the types "dynamic" and "view" navigate. A null info or any other type does nothing.
     */
    fun dealTurnDetail(info: LcsHomeBigShotDynamicInfo?) {
        if (info != null && info.type == "dynamic") {
            // The post id goes into the did query parameter. The same id is sent again below as
            // relation_id, with comment_type 91.
            var baseUrl = "https://wap.finance.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=${info.info?.id}"
            val paramsMap = HashMap<String, Any>()
            paramsMap["title"] = "动态"
            paramsMap["show_share"] = false
            paramsMap["show_close"] = false
            paramsMap["titleForce"] = true
            paramsMap["base_url"] = baseUrl
            paramsMap["comment_type"] = 91
            paramsMap["relation_id"] = "${info.info?.id}"
            ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLinkDetailActivity(itemView.context, paramsMap)
        } else if (info != null && info.type == "view") {
            // Opens the point detail using the id as text. The title falls back to "文章" when
            // info.title is null.
            ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turntoPointDetailActivity(itemView.context, "${info.info?.id}", info.title ?: "文章", 1)
        }
    }

    /**
     * A null info returns early. Otherwise this binds the stock blocks, praise, views and publish
     * time, and starts quote subscriptions for the symbols.
     */
    fun dealDynamicBottom(info: LcsHomeBigShotDynamicInfo?, isOptionalChannel: Boolean) {
        if (info == null) {
            return
        }
        if ((info.info?.symbols?.size ?: 0) > 0) {
            if ((info.info?.symbols?.size ?: 0) >= 1) {
                // The listener must exist before subscribeDyna below receives it.
                initStockListener()
                itemView.findViewById<TextView>(R.id.tv_stock_name).text = info.info?.symbols?.get(0)?.name
                itemView.findViewById<View>(R.id.ll_symbol_block).setOnClickListener { v ->
                    listener?.onClickSymbol(info.info?.symbols?.get(0), itemView.findViewById<LinearLayout>(R.id.ll_symbol_block))
                    operationClick(info)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                marketAndCodeOne = arrayOfNulls(2)
                // The symbol is split by character class. For example, "sh600000" gives market
                // "sh" and code "600000".
                marketAndCodeOne[0] = keepDigitalOrChar("[a-zA-Z]", info.info?.symbols?.get(0)?.symbol)
                marketAndCodeOne[1] = keepDigitalOrChar("[0-9]", info.info?.symbols?.get(0)?.symbol)
                // A symbol missing either letters or digits, such as "600000", is not subscribed.
                // deAttachQuoMsgListener applies the same test, so it never unsubscribes a pair
                // that was skipped here.
                if (marketAndCodeOne[0].isNullOrBlank() || marketAndCodeOne[1].isNullOrBlank()) {
                } else {
                    QuotationApi.getInstance().subscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1], onQuoMsgListener);
                }
                itemView.findViewById<View>(R.id.ll_symbol_block).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.ll_symbol_block_two).visibility = View.GONE
                // Clears the second pair so that an item with one symbol does not keep the
                // previous item's second stock. With two or more symbols it is filled again below.
                marketAndCodeTwo = arrayOfNulls(2)
            }

            // Only the first two symbols are shown. A third or later symbol is ignored.
            if ((info.info?.symbols?.size ?: 0) >= 2) {
                itemView.findViewById<TextView>(R.id.tv_stock_name_two).text = info.info?.symbols?.get(1)?.name
                itemView.findViewById<View>(R.id.ll_symbol_block_two).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.ll_symbol_block_two).setOnClickListener { v ->
                    listener?.onClickSymbol(info.info?.symbols?.get(1), itemView.findViewById<LinearLayout>(R.id.ll_symbol_block_two))
                    operationClick(info)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                marketAndCodeTwo = arrayOfNulls(2)
                marketAndCodeTwo[0] = keepDigitalOrChar("[a-zA-Z]", info.info?.symbols?.get(1)?.symbol)
                marketAndCodeTwo[1] = keepDigitalOrChar("[0-9]", info.info?.symbols?.get(1)?.symbol)
                if (marketAndCodeTwo[0].isNullOrBlank() || marketAndCodeTwo[1].isNullOrBlank()) {
                } else {
                    QuotationApi.getInstance().subscribeDyna(marketAndCodeTwo[0], marketAndCodeTwo[1], onQuoMsgListener);
                }
                itemView.findViewById<View>(R.id.ll_symbol_block_two).visibility = View.VISIBLE
            }
        } else {
            // With no symbols, both pairs are cleared. The listener then matches nothing, and
            // later unsubscribing skips both slots.
            itemView.findViewById<View>(R.id.ll_symbol_block).visibility = View.GONE
            itemView.findViewById<View>(R.id.ll_symbol_block_two).visibility = View.GONE
            marketAndCodeOne = arrayOfNulls(2)
            marketAndCodeTwo = arrayOfNulls(2)
        }

        // An is_praise of 1 shows the praised icon and theme colour.
        if (info.is_praise == 1) {
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_lcs_home_praise)
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds must be set
            // first or the icon would not appear.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setCompoundDrawables(drawable, null, null, null)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setTextColor(itemView.context.resources.getColor(R.color.lcs_color_theme))
        } else {
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_lcs_home_praise_no)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setCompoundDrawables(drawable, null, null, null)
            itemView.findViewById<TextView>(R.id.tv_praise_num).setTextColor(itemView.context.resources.getColor(R.color.lcs_color_gray2))
        }
        itemView.findViewById<TextView>(R.id.tv_praise_num).text = info.praise_number
        itemView.findViewById<View>(R.id.tv_praise_num).setOnClickListener { v: View? ->
            listener?.onPraise(info, itemView.findViewById<View>(R.id.tv_praise_num) as TextView)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // The divider line shows only in the optional-stock channel.
        if (isOptionalChannel) {//自选股频道
            itemView.findViewById<View>(R.id.view_bottomLine).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.view_bottomLine).visibility = View.GONE
        }

        val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_lcs_home_view_num)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        itemView.findViewById<TextView>(R.id.tv_view_num).setCompoundDrawables(drawable, null, null, null)
        itemView.findViewById<TextView>(R.id.tv_view_num).text = info.view_number
        // DateUtils2 formats publish_time into the display text.
        itemView.findViewById<TextView>(R.id.tv_publish_time).text = DateUtils2.formatPublishTime(info.info?.publish_time)
    }

    /**
     * Reads the cached change and change rate for the pair. A change starting with "-" is coloured
     * green and shown unchanged. Any other value is coloured red and gets a "+" prefix. For
     * example, "1.20" and "0.85%" become "+1.20" and "+0.85%", while "-0.30" stays as it is. Any
     * exception is swallowed, which leaves the previous text.
     */
    private fun dealStockInfo(market: String?, code: String?, tv_stock_incr_num: TextView?, tv_stock_incr_per: TextView) {
        try {
            val mCommonStockInfo = GlobalCommonStockCache.getInstance().getInfo(market, code)
            val ud = GlobalCommonStockCache.getInstance().getUD(mCommonStockInfo);
            val udr = GlobalCommonStockCache.getInstance().getUDR(mCommonStockInfo);
            if (ud?.startsWith("-", true) == true) {
                tv_stock_incr_num?.setTextColor(Color.parseColor("#19BD7A"))
                tv_stock_incr_per.setTextColor(Color.parseColor("#19BD7A"))
            } else {
                tv_stock_incr_num?.setTextColor(Color.parseColor("#FF2319"))
                tv_stock_incr_per.setTextColor(Color.parseColor("#FF2319"))
            }
            if (ud?.startsWith("-", true) == true) {
                tv_stock_incr_num?.text = ud
                tv_stock_incr_per.text = udr
            } else {
                tv_stock_incr_num?.text = "+$ud"
                tv_stock_incr_per.text = "+$udr"
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 只保留oldString中与regex匹配的字符，类型String
     *
     * @param regex     传入"[0-9]"保留数字，传入"[a-zA-Z]"保留字母
     * @param oldString 传入的要修改的字符串
     * @return 返回的是只由匹配字符组成的字符串，参数为空时返回空串
     */
    private fun keepDigitalOrChar(regex: String, oldString: String?): String {
        // An empty regex or input gives "". Otherwise every match is appended in order, so
        // "sz000001" with "[0-9]" gives "000001". The pattern is compiled again on each call.
        if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(oldString)) {
            val buffer = StringBuffer()
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(oldString)
            while (matcher.find()) {
                buffer.append(matcher.group())
            }
            return buffer.toString()
        }
        return ""
    }

    /**
     * The lambda is built only when none exists yet, so repeated binds reuse one instance. That
     * matters because the same object is passed to both subscribe and unsubscribe.
     */
    fun initStockListener() {
        try {
            if (onQuoMsgListener == null) {
                onQuoMsgListener = GlobalCommonStockCache.OnUpdateCommonStockInfoListener { market, code, _ ->
                    if (TextUtils.equals(market, marketAndCodeOne[0]) && TextUtils.equals(code, marketAndCodeOne[1])) {
                        dealStockInfo(marketAndCodeOne[0], marketAndCodeOne[1], itemView.findViewById<TextView>(R.id.tv_stock_incr_num), itemView.findViewById<TextView>(R.id.tv_stock_incr_per))
                    }

                    if (TextUtils.equals(market, marketAndCodeTwo[0]) && TextUtils.equals(code, marketAndCodeTwo[1])) {
                        dealStockInfo(marketAndCodeTwo[0], marketAndCodeTwo[1], itemView.findViewById<TextView>(R.id.tv_stock_incr_num_two), itemView.findViewById<TextView>(R.id.tv_stock_incr_per_two))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Registers only when the bound item has at least one symbol. An item without symbols leaves
     * the listener unregistered.
     */
    fun attachedQuoMsgListener() {
        if ((bigShotDynamicInfo?.info?.symbols?.size ?: 0) > 0) {
            initStockListener()
            GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onQuoMsgListener);
        }
    }

    /**
     * Removes the listener only if it was ever created. Then it unsubscribes each pair that passed
     * the same non-blank test used before subscribing. The arrays themselves are not cleared here.
     */
    fun deAttachQuoMsgListener() {
        if (onQuoMsgListener != null) {
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onQuoMsgListener);
        }
        if (!marketAndCodeOne[0].isNullOrBlank() && !marketAndCodeOne[1].isNullOrBlank()) {
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeOne[0], marketAndCodeOne[1]);
        }
        if (!marketAndCodeTwo[0].isNullOrBlank() && !marketAndCodeTwo[1].isNullOrBlank()) {
            QuotationApi.getInstance().unsubscribeDyna(marketAndCodeTwo[0], marketAndCodeTwo[1]);
        }
    }

    /**
     * Sends one click event with a fixed element content, plus the post title, id and type and the
     * planner's name and id. A missing id is interpolated as the text "null".
     */
    fun operationClick(info: LcsHomeBigShotDynamicInfo?) {
        var message_title = info?.info?.title
        AppClickEvent().setElementContent("首页_大咖超话")
                .setMessageTitle(message_title)
                .setMessageId("${info?.info?.id}")
                .setMessageType(info?.type)
                .setLcsName(info?.planner_info?.name)
                .setLcsId(info?.planner_info?.id)
                .send()
    }
}
