/*
 * Binds one quote row from a Stock that may be null: name, symbol, last price, change ratio and an
 * exchange label. Price and ratio fall back to 0 when the quote or statistics are missing, and
 * both take the colour from StockFormatter.changeColor. A click passes the stock bound last to the
 * listener.
 */
package com.sina.ggt.quote.quote.viewholder

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.util.StockUtils

/**
 * listener is a var and is read at click time, so it can be replaced after the holder is created.
 */
class FhsCommonQuoteHolder(itemView:View, var listener:((Stock?)->Unit)?):RecyclerView.ViewHolder(itemView){

    val stockName: TextView = itemView.findViewById<TextView>(R.id.tv_stock_name)//股票名称
    private val currentPrice: TextView = itemView.findViewById<TextView>(R.id.tv_lastest_quoted_price)//股票价格
    val stockCode: TextView = itemView.findViewById<TextView>(R.id.tv_stock_id)//股票代码
    private val  changePercent: TextView = itemView.findViewById<TextView>(R.id.tv_quoted_price_change)
    private val iconImage: ImageView = itemView.findViewById<ImageView>(R.id.iv)

    fun bindHolder(stock: Stock?){

        stockName.text = stock?.name
        stockCode.text = stock?.symbol


        bindCurrentPrice(currentPrice,stock)
        bindIconImageView(iconImage,stock)
        //涨跌幅
        bindStockUpDownPercent(changePercent,stock)
        bindClickLis(stock)
    }


    private fun bindClickLis(stock: Stock?) {
        // Each bind sets a new listener capturing that bind's stock, replacing the one from
        // earlier binds.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.invoke(stock)
            }
        })
    }

    private fun bindStockUpDownPercent(changePercent: TextView?, stock: Stock?) {
        // Missing values become 0f, so formatChangeRatio gets 0 for a null stock.
        val lastPrice = stock?.dynaQuotation?.lastPrice?.toFloat() ?: 0.toFloat()
        val preClosePrice = stock?.statistics?.preClosePrice?.toFloat() ?: 0.toFloat()

        val changeRatio = StockFormatter.formatChangeRatio(lastPrice, preClosePrice, 2)

        changePercent?.let {
            // Text and colour are set together only when a context is present.
            if(it.context!=null){
                val  color = StockFormatter.changeColor(it.context, stock)
                it.text = changeRatio
                it.setTextColor(color)
            }
        }
    }

    /**
     * With a null stock or no matching exchange, the image is cleared.
     */
    private fun bindIconImageView(iconImage: ImageView?, stock: Stock?) {
        iconImage?.setImageDrawable(null)
        if(stock!=null){
            // Order matters: US, then HK, then Shanghai, then Shenzhen, and the first match wins.
            if (stock.isUsExchange) {
                iconImage?.setImageResource(R.mipmap.label_us)
            } else if (stock.isHkExchange) {
                iconImage?.setImageResource(R.mipmap.label_hk)
            } else if (StockUtils.isShanghai(stock)) {
                iconImage?.setImageResource(R.mipmap.label_sh)
            } else if (StockUtils.isShenzhen(stock)) {
                iconImage?.setImageResource(R.mipmap.label_sz)
            }
        }
    }


    /**
     * 绑定价格
     */
    private fun bindCurrentPrice(currentPrice: TextView?, stock: Stock?) {
       //格式化股票价格
        val lPrice = StockFormatter.formatValue(stock?.dynaQuotation?.lastPrice?:0.toDouble(), false, 3)

        // lPrice has 3 decimals and shows 0 when no last price exists.
        currentPrice?.let {
            if(it.context!=null){
                val color = StockFormatter.changeColor(it.context, stock)
                it.text = lPrice
                it.setTextColor(color)
            }
        }

    }
}
