/*
 * Builds a vertical list once the view exists, then makes a single request for the ranking named
 * by the type argument that newInstance stored. The adapter belongs to the fragment rather than to
 * the view, so a recreated view reattaches the same adapter, still holding its rows, and asks
 * again. Answers are handled on the main thread, and the request is tied to the fragment's own
 * lifecycle through AutoDispose, not to its view's.
 */
package com.sina.lcs.aquote.home.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.ToastUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.StockRateAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.YDayLimitBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 昨日涨停今日表现: one ranking of yesterday's limit-up stocks (type "1" rise, "2" fall, "4"
 * turnover), listed by StockRateAdapter.
 */
class StockRateFragment : Fragment() {

    /**
     * Created with the fragment, so rows survive the view being destroyed and rebuilt.
     */
    private val adapter = StockRateAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.quote_fragment_stock_rate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! fails at once with a NullPointerException if the layout has no recycler_view.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Runs on every view creation; this page has no timer or paging.
        loadData()
    }

    private fun loadData() {
        // A fragment made without newInstance has no arguments, so the type sent is null.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getYesterdayLimitUp(arguments?.getString(TYPE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({ bean: YDayLimitBean? ->
                    // A bean without a list leaves the page as it was.
                    if (bean?.data != null) {
                        // The adapter gets the whole bean, not just its list.
                        adapter.refresh(bean)
                    }
                }, { e: Throwable ->
                    Log.e("StockRateFragment", "getYesterdayLimitUp failed", e)
                    // A failure keeps whatever rows are already shown and only shows the
                    // network-error toast.
                    ToastUtil.showNetworkError()
                })
    }

    companion object {
        private const val TYPE = "type"

        @JvmStatic
        fun newInstance(type: String): StockRateFragment {
            val fragment = StockRateFragment()
            // Stored in arguments so the type survives the system recreating the fragment.
            fragment.arguments = Bundle().apply { putString(TYPE, type) }
            return fragment
        }
    }
}
