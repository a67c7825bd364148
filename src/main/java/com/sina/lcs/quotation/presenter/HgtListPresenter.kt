/*
 * Fetches the market balance header for its page: it shows loading, then passes each result's data
 * to the view, or shows an error on failure. AutoDispose binds the subscription to lifecycleOwner,
 * so it is disposed at the lifecycle event matching the one where it subscribed and a late result
 * is dropped.
 */
package com.sina.lcs.quotation.presenter

import androidx.lifecycle.LifecycleOwner

import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.model.HgtListDataModel
import com.sina.lcs.quotation.model.HgtListHeaderItem
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.view.HgtListPageView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HgtListPresenter(model: HgtListDataModel, view: HgtListPageView, private val lifecycleOwner: LifecycleOwner)
    : BaseFragmentPresenter<HgtListDataModel, HgtListPageView>(model, view) {

    fun getMarketBalance() {
        view.showLoading()
        model.requsetMarketBalance()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(object : Observer<FdResult<HgtListHeaderItem>> {
                    override fun onNext(t: FdResult<HgtListHeaderItem>) {
                        // A result whose data is null throws NullPointerException here instead of
                        // setting the header.
                        view.setHeaderView(t.data!!)
                    }

                    override fun onError(e: Throwable) {
                        view.showError()
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }
}
