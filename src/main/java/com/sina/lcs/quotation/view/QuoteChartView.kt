package com.sina.lcs.quotation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.chart.model.LineType
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.util.FdStockUtils

/**
 * One cell of the many-stocks-in-columns page: the stock's name and code, its latest price and
 * its change rate (coloured by rise or fall), and the chart choices of the page (line type,
 * indicator, adjustment, trade detail, axis) that the cell shows its stock with.
 * While the list scrolls the cell only records what it is given; it redraws when the list comes
 * to rest ([onRecyclerViewIdleUpdate]).
 */
class QuoteChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val tvName = TextView(context)
    private val tvPrice = TextView(context)
    private val tvRate = TextView(context)
    private val tvChart = TextView(context)
    private val defaultTextColors = tvPrice.textColors

    var model: MOptionalModel? = null
        private set
    var curColumn: Int = 1
        private set
    var lineType: LineType = LineType.avg
        private set
    var indexLine: String = ""
        private set
    var fqIndex: Int = 0
        private set
    var showTradeDetail: Boolean = false
        private set
    var showAxis: Boolean = true
        private set

    init {
        orientation = VERTICAL
        addView(tvName)
        val priceRow = LinearLayout(context)
        priceRow.orientation = HORIZONTAL
        priceRow.gravity = Gravity.CENTER_VERTICAL
        priceRow.addView(tvPrice)
        priceRow.addView(tvRate)
        addView(priceRow)
        addView(tvChart)
        tvRate.setPadding(16, 0, 0, 0)
    }

    fun bindData(model: MOptionalModel, curColumn: Int, lineType: LineType, indexLine: String, fqIndex: Int,
                 showTradeDetail: Boolean, showAxis: Boolean, scrollState: Int) {
        this.model = model
        this.curColumn = curColumn
        this.lineType = lineType
        this.indexLine = indexLine
        this.fqIndex = fqIndex
        this.showTradeDetail = showTradeDetail
        this.showAxis = showAxis
        // A scrolling list draws nothing new: the cell is drawn when the list comes to rest.
        if (scrollState == 0) {
            render()
        }
    }

    fun onRecyclerViewIdleUpdate() {
        render()
    }

    private fun render() {
        val m = model ?: return
        tvName.text = "${m.name ?: ""} ${m.symbol ?: ""}"
        tvPrice.text = if (m.cur_price.isNullOrEmpty()) FdStockUtils.DEFAULT_TEXT else m.cur_price
        val rate = m.drift_rate?.toDoubleOrNull()
        if (rate == null) {
            tvRate.text = FdStockUtils.DEFAULT_TEXT
            tvPrice.setTextColor(defaultTextColors)
            tvRate.setTextColor(defaultTextColors)
        } else {
            tvRate.text = FdStockUtils.formatPercent(rate, true, 2)
            val color = FdStockUtils.getPriceColor(context, rate)
            tvPrice.setTextColor(color)
            tvRate.setTextColor(color)
        }
        tvChart.text = "${lineType.name} $indexLine"
    }
}
