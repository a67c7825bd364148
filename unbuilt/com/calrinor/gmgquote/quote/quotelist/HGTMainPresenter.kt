/*
 * Presenter that fetches the market balance header data and reports it to HGTMainView. loadHeader
 * shows the loading state and subscribes to the model's request. An error goes to showError2, and
 * each result's data goes to showHeader.
 */
package com.calrinor.gmgquote.quote.quotelist

import com.calrinor.gmgquote.LazyVisibleFragment
import com.calrinor.gmgquote.net.ResponseResult
import com.calrinor.gmgquote.quote.item.HGTMainDataModel
import com.calrinor.gmgquote.quote.item.HGTMainHeaderItem
import rx.Subscription
import rx.Subscriber

class HGTMainPresenter(model: HGTMainDataModel, view: HGTMainView) : LazyVisibleFragment<HGTMainDataModel, HGTMainView>(model, view) {

    private var subscription: Subscription? = null

    fun loadHeader() {
        view.showLoading()
        // Because of ?., a null observable from the model means nothing is subscribed, and the
        // view stays in its loading state.
        subscription = model.requsetMarketBalance()?.subscribe(object : Subscriber<ResponseResult<HGTMainHeaderItem>>() {
            override fun onCompleted() {
            }
            override fun onError(e: Throwable?) {
                view.showError2()
            }

            override fun onNext(t: ResponseResult<HGTMainHeaderItem>?) {
                view.showHeader(t?.data!!)
            }
        })
    }
}
