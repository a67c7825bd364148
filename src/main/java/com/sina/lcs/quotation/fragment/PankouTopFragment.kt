package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.util.PankouPopWindow

private const val KEY_STOCK = "stock"
private const val KEY_IS_INDEX = "is_index"

/** The top handicap of the stock (an index when isIndex). */
fun buildPankouTopFragment(stock: Stock, isIndex: Boolean): PankouTopFragment {
    val fragment = PankouTopFragment()
    fragment.arguments = Bundle().apply {
        putParcelable(KEY_STOCK, stock)
        putBoolean(KEY_IS_INDEX, isIndex)
    }
    return fragment
}

/**
 * The handicap of the quote page's top area (open, previous close, high, low, limits, volume,
 * amount), kept up to date with the quotes the page hands it; quotes that come before the view is
 * made are shown once it is.
 */
class PankouTopFragment : Fragment() {

    private var grid: PankouPopWindow.Grid? = null
    private var quote: AQuote? = null
    private var stock: Stock? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = PankouPopWindow.Grid(inflater.context)
        this.grid = grid
        if (stock == null) {
            stock = arguments?.getParcelable(KEY_STOCK)
        }
        stock?.let { grid.bind(it) }
        quote?.let { grid.bind(it) }
        return grid.view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        grid = null
    }

    fun setData(quote: AQuote) {
        this.quote = quote
        grid?.bind(quote)
    }

    fun setData(stock: Stock) {
        this.stock = stock
        grid?.bind(stock)
    }
}
