package com.sina.lcs.aquote.quote

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.StrongStockAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.widget.ProgressLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The five-day strong stocks in full, opened by the quotes tab's strong-stocks card ("view all")
 * and by the strong-stock push and banner: the "strong_stock" card of the Shanghai/Shenzhen quote
 * answer, each row with its add-to-my-stocks button.
 */
class StockRankActivity : BaseActivity() {

    private lateinit var mProgressWidget: ProgressLayout
    private lateinit var mRecyclerView: RecyclerView
    private val adapter = StrongStockAdapter(StrongStockAdapter.five_strong_page)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quote_activity_strong_stock)
        mProgressWidget = findViewById(R.id.progress_widget)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        // the error view's refresh button asks again
        mProgressWidget.setOnRefreshListener { loadData() }
        mProgressWidget.showProgress()
        loadData()
    }

    override fun onInitToolBar(toolbar: Toolbar) {
        super.onInitToolBar(toolbar)
        setTitle(R.string.aquote_strong_stock)
    }

    private fun loadData() {
        compositeDisposable.add(RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getHSStockQuotationNew("strong_stock", "0", 0, 0, 0, 1, 20, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val stocks = result.data?.firstOrNull { it.type == "strong_stock" }?.strong_stock
                    if (!result.isSuccessful) {
                        mProgressWidget.showError()
                    } else if (stocks.isNullOrEmpty()) {
                        mProgressWidget.showEmpty()
                    } else {
                        adapter.setDataList(stocks)
                        mProgressWidget.showContent()
                    }
                }, { mProgressWidget.showError() }))
    }

    /** Each shown row holds its stock's quote subscription; they are given back with the page. */
    override fun onDestroy() {
        for (i in 0 until mRecyclerView.childCount) {
            val holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i))
            (holder as? StrongStockAdapter.StrongStockViewHolder)?.unSubscribeStockInfo()
        }
        super.onDestroy()
    }
}
