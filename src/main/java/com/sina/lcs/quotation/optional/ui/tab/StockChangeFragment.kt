/*
 * Inflates the tab's layout and sets its RecyclerView up as a list backed by a new
 * StockChangeAdapter.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.optional.ui.adapter.StockChangeAdapter

/**
 * 盘中异动: the stare-stock dialog's first tab, a list of the my-stocks' intraday changes shown by
 * StockChangeAdapter.
 */
class StockChangeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_stock_change, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_stock_change)
        // LinearLayoutManager is vertical by default, so the rows stack from top to bottom.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = StockChangeAdapter()
        return view
    }
}
