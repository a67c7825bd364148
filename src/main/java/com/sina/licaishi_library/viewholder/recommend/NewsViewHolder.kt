/*
 * Shows one news card from a recommendation feed. bind takes the item's newDetail and fills in the
 * headline, an optional thumbnail, the first related stock with a live quote, two footer labels
 * and the time. Clicks on the stock row open that stock's detail screen, found by the code kept in
 * the row's tag. Clicks anywhere else report a tracking event and open the news page through the
 * module protocol, using a share map built from the stored item. The recommendModel field and the
 * two view tags carry state from bind to onClick and to the quote callback.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sina.licaishi.mock_trade.model.MAccountData
import com.sina.lcs.aquote.utils.QueryApi
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.SymbolsModel
import com.sina.licaishi_library.utils.StockUtils
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.sina.licaishilibrary.util.NumberUtil
import java.util.HashMap

class NewsViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {
    private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private val ivStock: ImageView = itemView.findViewById(R.id.iv_stock)
    private val ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
    private val tvStockName: TextView = itemView.findViewById(R.id.tv_stock_name)
    private val tvStockValue: TextView = itemView.findViewById(R.id.tv_stock_value)
    private val tvSourceType: TextView = itemView.findViewById(R.id.tv_source_type)
    private val tvSourceName: TextView = itemView.findViewById(R.id.tv_source_name)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    private val llStock: LinearLayout = itemView.findViewById(R.id.ll_stock)
    private val ivTdTag: ImageView = itemView.findViewById(R.id.iv_tag_td)
    /**
     * Set on every bind and read back in onClick. It stays null before the first bind, so onClick
     * then returns early.
     */
    private var recommendModel: ReCommendModel? = null

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_news, parent, false)
        }
    }

    override fun bind(item: ReCommendModel, position: Int) {
        recommendModel = item
        // recommendModel is already stored at this point, but when newDetail is null no view is
        // updated.
        val newModel = item.newDetail ?: return
        // Only the first symbol is used. A null or empty list reaches setStock as null, which
        // hides the stock row.
        setStock(newModel.symbols?.getOrNull(0))
        tvContent.text = newModel.title
        if (!TextUtils.isEmpty(newModel.image)) {
            ivThumb.visibility = View.VISIBLE
            LcsImageLoader.loadImage(ivThumb, ImageUrlUtil.getImageUrl("720/", newModel.image))
        } else {
            ivThumb.visibility = View.GONE
        }
        // getOrNull gives null instead of throwing when foot has fewer than two entries.
        setLabel(item.foot?.getOrNull(0), tvSourceType)
        setLabel(item.foot?.getOrNull(1), tvSourceName)
        setTime(tvTime, newModel.showTime)
        // The code stored here is what onClick passes to the stock detail screen. The quote
        // callback in setStock also compares against it to drop results meant for an earlier item.
        llStock.tag = newModel.symbols?.getOrNull(0)?.code
        llStock.setSingleClickListener { onClick(it) }
        // onClick reads this position string back as the last argument of the tracking event.
        itemView.tag = position.toString()
        itemView.setSingleClickListener { onClick(it) }

        // Any value other than 1 hides the tag, so a recycled view does not keep it from an
        // earlier item.
        if (item.is_td==1){
            ivTdTag.visibility=View.VISIBLE
        }else{
            ivTdTag.visibility=View.GONE

        }
       Log.i("test","bind----------NewsViewHolder---------------"+item.is_td)
    }

    /**
     * The row is shown only when the symbol has both a name and a code. The price text is cleared
     * and filled in later by an asynchronous single-code quote request.
     */
    private fun setStock(symbol: SymbolsModel?) {
        if (symbol == null || TextUtils.isEmpty(symbol.name) || TextUtils.isEmpty(symbol.code)) {
            llStock.visibility = View.GONE
            return
        }
        llStock.visibility = View.VISIBLE
        tvStockName.text = symbol.name
        tvStockValue.text = ""
        QueryApi.queryQuotes(itemView.context, listOf(symbol.code), object : QueryApi.DataListener<MutableList<MAccountData.HoldInfoBean>> {
            override fun onFailure(code: Int, msg: String?) {
            }

            override fun onSuccess(data: MutableList<MAccountData.HoldInfoBean>?) {
                if (data == null || data.size == 0) return
                // The view may have been rebound to another item while the request was running, so
                // a result is only applied if its code still matches the row tag.
                if (llStock.tag != symbol.code) return
                // A rise rate of 1.234 gives "+1.23%" and -0.5 gives "-0.50%". Exactly 0.0 is
                // given as "0.00%" so that it does not show the "+0.00%" the format would produce.
                val riseRate = if (data[0].riseRate == 0.0) "0.00%" else String.format("%+.2f%%", data[0].riseRate)
                val price = NumberUtil.formatWithTwoDecimal(data[0].price.toString())
                tvStockValue.setTextColor(StockUtils.getStockColor(data[0].riseRate))
                tvStockValue.text = "$price $riseRate"
            }
        })
    }

    /**
     * Clicks on the stock row are handled first and return. All other clicks, from the whole card,
     * go on to open the news.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.ll_stock) {
            val m = v.tag as String?
            StockDetailNavHelper.startStockDetailActivity(v.context, m)
            return
        }



        val newModel = recommendModel?.newDetail ?: return
        eventListener?.onTrackEvent("new", recommendModel, v?.tag as String)

        var shareMap: MutableMap<String, Any?> = HashMap(1)
        // The built link is used only when url is null, not when it is empty.
        val new_url = newModel.url
                ?: ("http://news.example/FE_vue_wap/newInfo.html#/newInfo?n_id=" + newModel.id)
        shareMap["New_url"] = new_url// default detail page when the news has no url
        shareMap["share_ic_url"] = newModel.image
        shareMap["title"] = newModel.title
        shareMap["relation_id"] = newModel.id
        shareMap["type"] = "news"
        // The share map is handed over with the PRODUCT_NEWS type. The !! throws if getBaseApp
        // returns null.
        ModuleProtocolUtils.getBaseApp(itemView.context)!!.agreementData.turn2Activity(itemView.context, CircleEnum.PRODUCT_NEWS, shareMap)

    }
}
