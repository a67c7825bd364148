/*
 * Drives a paged news list for its fragment. A refresh fetches a first page of 20, and load-more
 * fetches 20 more, passing the last shown item's publish time as the cursor. endPublishTime is
 * both that cursor and the flag for whether anything has been shown, which decides between full
 * error or empty screens and only refreshing item dates. recentNewsId keeps the ids of the latest
 * page so load-more can drop repeats. A refresh cancels both the previous refresh and any pending
 * load-more, and each new call replaces its own stored subscription.
 */
package com.sina.lcs.quotationui.news

import android.util.Log
import android.util.SparseArray
import com.sina.lcs.quotation.mvp.FragmentPresenter
import com.google.common.collect.Collections2
import com.google.common.collect.Lists
import com.sina.lcs.quotationui.GGTException
import com.sina.lcs.quotationui.GGTSubscriber
import com.sina.lcs.quotationui.net.NewsInfo
import com.sina.lcs.quotationui.net.Result
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BaseNewsPresenter(model: NewsMode?, view: BaseNewsFragment?) : FragmentPresenter<NewsMode, BaseNewsFragment>(model, view) {

    /**
     * Passed as the category argument on every refresh and load-more; starts as a one-element
     * array.
     */
    var newsCategoryId :IntArray = IntArray(1)
    /**
     * 请求加载更多时需要传入的截止时间
     */
    private  var endPublishTime: Long? = null
    /**
     * 用户离开页面时的时间戳
     */
    private var lastInvisibleTime: Long = System.currentTimeMillis()

    /**
     * Kept so the next refresh can cancel this one before starting.
     */
    private var loadNewsSubscription: Subscription? = null

    /**
     * Cancelled both by a new load-more and by a refresh.
     */
    private var loadMoreNewsSubscription: Subscription? = null

    /**
     * 首次加载数据后或者刷新数据后，记录最近获取的最新数据的id，用于加载更多时对加载的数据进行去重的工具
     */
    private val recentNewsId = SparseArray<NewsInfo.News>()

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Stores the moment the page went out of view.
        lastInvisibleTime = System.currentTimeMillis()
    }

    fun loadNewsWithRefresh() {
        // Shows the full-page progress indicator before the refresh starts.
        view.showLoadProgress()
        loadNews()
    }

    private fun loadNews() {
        unSubscribe(loadNewsSubscription)
        // Also cancels a pending load-more so its page cannot be appended to the refreshed list.
        if (loadMoreNewsSubscription != null && !loadMoreNewsSubscription!!.isUnsubscribed()) {
            // A load-more cancelled below will never reach its own stopLoading, so its footer
            // spinner is cleared here, but only if it was still running.
            view.stopLoading()
        }
        unSubscribe(loadMoreNewsSubscription)
        // The first page passes 0 in the slot where load-more passes endPublishTime. The safe call
        // means that if the model returns null, nothing is subscribed and the stored subscription
        // becomes null.
        loadNewsSubscription = model.refreshNewsData(newsCategoryId , null, 0, 20,null)
                ?.subscribe(object : GGTSubscriber<Result<NewsInfo>>() {
                    override fun onNext(result: Result<NewsInfo>?) {
                        if (result != null && result.isSuccess() && result.data != null && result.data.news != null) {
                            Log.i("tag-->",result.data.news.toString())
                            // An empty page keeps any list already shown and only refreshes item
                            // dates; with nothing shown yet it shows the empty state.
                            if (result.data.news.size == 0) {
                                if (hasLoadedNews()) {
                                    view.refreshItemDate()
                                } else {
                                    view.showEmpty()
                                }
                            } else {
                                view.showContent()
                                view.showNews(result.data.news)
                                // Sets the paging cursor: if 20 items arrive and the last has
                                // publish time T, the next load-more passes T.
                                endPublishTime = result.data.news[result.data.news.size - 1].publishTime
                                // Replaces the dedupe set with this page's ids, so load-more only
                                // filters against the refreshed page.
                                updateRecentNewsId(result.data.news)
                            }
                        } else {
                            // A failed or incomplete result keeps an existing list; only a page
                            // with nothing loaded shows the error screen.
                            if (hasLoadedNews()) {
                                view.refreshItemDate()
                            } else {
                                view.showError()
                            }
                        }
                    }

                    override fun onError(exception: GGTException?) {
                        super.onError(exception)
                        if (hasLoadedNews()) {
                            view.refreshItemDate()
                        } else {
                            view.showError()
                        }
                    }
                })
    }

    fun loadMoreNews() {
        // Shows the footer spinner and hides the "no more" marker before a possibly overlapping
        // request is cancelled.
        view.showLoading()
        view.noShowNoMore()
        unSubscribe(loadMoreNewsSubscription)
        // endPublishTime is null here if no page has loaded yet. The request runs on the io
        // scheduler and results arrive on the main thread.
        loadMoreNewsSubscription = model.loadMoreData(newsCategoryId , null,endPublishTime, 20,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GGTSubscriber<Result<NewsInfo>>() {
                    override fun onNext(realTimeNewsResult: Result<NewsInfo>) {
                        view.stopLoading()
                        if (realTimeNewsResult.isSuccess() && realTimeNewsResult.data != null &&
                                realTimeNewsResult.data.news != null) {
                            // Drops null entries and any id held by recentNewsId. For example,
                            // with recent ids {5, 6, 7} and a returned page of 7, 8, 9, only 8 and
                            // 9 remain.
                            val list = Lists.newArrayList(Collections2.filter(realTimeNewsResult.data.news) { news ->
                                news != null && recentNewsId.get(news!!.id) == null
                            })
                            // A page that is empty or entirely repeats is treated as the end of
                            // the list.
                            if (list.size == 0) {
                                //将全部时间戳都刷一遍
                                view.refreshItemDate()
                                view.showNoMore()
                            } else {
                                view.addMore(list)
                                // The set now holds only this page, so a repeat is caught only if
                                // it was in the page just before.
                                updateRecentNewsId(list)
                                // The cursor advances to the last item actually added, not to the
                                // last item returned.
                                endPublishTime = list[list.size - 1].publishTime
                            }
                        } else {
                            //加载更多失败
                            view.refreshItemDate()
                        }
                    }

                    override fun onError(exception: GGTException) {
                        super.onError(exception)
                        // Clears the footer spinner on failure, just as onNext does on success.
                        view.stopLoading()
                        view.refreshItemDate()
                    }
                })
    }

    /**
     * Becomes true once a non-empty page has set the cursor.
     */
    private fun hasLoadedNews(): Boolean {
        return endPublishTime != null
    }

    private fun unSubscribe(subscription: Subscription?) {
        // Does nothing for a null or already-cancelled subscription, so callers need no checks of
        // their own.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe()
        }
    }

    internal fun updateRecentNewsId(realTimeNewsResult: List<NewsInfo.News>) {
        // Clearing first leaves only the given list in the map. If an id appears twice, the later
        // item overwrites the earlier one.
        recentNewsId.clear()
        for (i in 0 until realTimeNewsResult.size) {
            recentNewsId.put(realTimeNewsResult[i].id, realTimeNewsResult[i])
        }
    }
}
