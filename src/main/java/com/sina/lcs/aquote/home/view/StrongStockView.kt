/*
 * Shows a vertical list of strong stocks through a StrongStockAdapter, plus a "look more" row that
 * logs a click event and opens StockRankActivity. The host supplies rows later through onBind.
 */
package com.sina.lcs.aquote.home.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.aquote.quote.StockRankActivity
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.StrongStockAdapter
import com.sina.lcs.quotation.model.NStockModel

/**
 * @desc 行情--强势股
 */
class StrongStockView : LinearLayout {

    var recyclerView: RecyclerView? = null
    var llLookMore: LinearLayout? = null
    var strongStockAdapter: StrongStockAdapter? = null

     /**
      * The view takes only a Context, and the init block runs after this super call.
      */
     constructor(context: Context):super(context)

    init {
        // Passing true attaches the inflated layout as children of this view, so the findViewById
        // calls in initView can find its rows.
        LayoutInflater.from(context).inflate(R.layout.lcs_quotation_layout_strong_stock, this, true);
        initView()
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)
        llLookMore = findViewById(R.id.ll_more)
        strongStockAdapter = StrongStockAdapter(StrongStockAdapter.hs_page)
        strongStockAdapter?.setOptionEnable(false)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.apply {
            this.layoutManager = layoutManager
            adapter = strongStockAdapter
        }
        llLookMore?.setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("行情_沪深_近五日强势股_查看全部"))
            context.startActivity(Intent(context, StockRankActivity::class.java))
        }

    }


    /**
     * Hands the list, null included, straight to the adapter.
     */
    fun onBind(data: List<NStockModel>?){
        strongStockAdapter?.setDataList(data)
    }


}
