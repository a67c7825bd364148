/*
 * Shows a paged news list for the category ids passed in the fragment's arguments, with a
 * BaseNewsPresenter doing the loading. onCreateView reads the ids, and onViewCreated builds the
 * RecyclerView with a subclass-made adapter, hands the ids to the presenter, starts a refresh and
 * hooks up the error-retry tap. When scrolling stops within two rows of the end, loadMoreNews is
 * requested once, and isLoadingMore blocks further requests until stopLoading clears it. The
 * public show methods switch the ProgressContent state or the footer views. Tapping an item opens
 * a web page for that news, titled by whichever category id the fragment holds.
 */
package com.sina.lcs.quotationui.news

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.sina.lcs.quotation.fragment.LazyFragment
import com.nortevio.appframework.widget.ProgressContent
import com.sina.lcs.quotationui.GGTQuotationHelper
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.net.NewsInfo
import com.sina.lcs.quotationui.widget.FixedRecycleView
import com.sina.lcs.webview.WebViewActivity
import com.sina.lcs.webview.data.IWebData
import com.sina.lcs.webview.data.RightAction
import com.sina.lcs.webview.data.Share
import com.sina.lcs.webview.data.WebDataType
import com.sina.lcs.webview.data.WebViewData

abstract class BaseNewsFragment : LazyFragment<BaseNewsPresenter>(), BaseHomeNewsAdapter.NewsClickListener {

    private var baseHomeNewsAdapter: BaseHomeNewsAdapter? = null
    /**
     * Set when a load-more request goes out and cleared only through stopLoading, so no second
     * request is sent while one is pending.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Stays empty when there are no arguments; onNewsClick matches against it, so with no ids a
     * tap opens nothing.
     */
    var newsCategoryId: IntArray = intArrayOf()

    companion object {
        @JvmField
        var KEY_CATEGORY_ID: String = "key_category_id"
    }

    override fun createPresenter(): BaseNewsPresenter = BaseNewsPresenter(NewsMode(), this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (arguments != null) {
            // Both !! throw if the bundle has no int array under KEY_CATEGORY_ID.
            val newsCategoryId = arguments!!.getIntArray(KEY_CATEGORY_ID)!!
            this.newsCategoryId = newsCategoryId
        }

        return inflater?.inflate(R.layout.fragment_quoteui_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        // Assigned before loadNews is called, so the presenter already has the ids when the first
        // refresh starts.
        presenter.newsCategoryId = newsCategoryId

        loadNews()

        registReload()
    }

    private fun initRecyclerView() {

        val layoutManager = LinearLayoutManager(activity)

        view!!.findViewById<FixedRecycleView>(R.id.rv).layoutManager = layoutManager

        baseHomeNewsAdapter = createAdapter()
        // Subclass adapters can pass item taps through this listener to onNewsClick.
        baseHomeNewsAdapter!!.listener = this
        view!!.findViewById<FixedRecycleView>(R.id.rv).adapter = baseHomeNewsAdapter

        view!!.findViewById<FixedRecycleView>(R.id.rv)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // Checked only once scrolling has stopped, and skipped while a load-more
                        // is pending or the list has no rows.
                        if (!isLoadingMore && view!!.findViewById<FixedRecycleView>(R.id.rv).adapter != null
                                && view!!.findViewById<FixedRecycleView>(R.id.rv).adapter!!.itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {

                            val lastVisibleItem = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                            // Example: 21 rows (20 news plus the footer) with last visible
                            // position 19 give 21 - 19 = 2, so more news is requested; at position
                            // 18 the gap is 3 and nothing happens.
                            if (view!!.findViewById<FixedRecycleView>(R.id.rv).adapter!!.itemCount - lastVisibleItem <= 2) {

                                presenter.loadMoreNews()

                                isLoadingMore = true
                            }

                        }
                    }
                })
    }

    abstract fun createAdapter(): BaseHomeNewsAdapter?

    private fun loadNews() {
        presenter.loadNewsWithRefresh()
    }

    fun showLoadProgress() {

        val pc = view!!.findViewById<ProgressContent>(R.id.pc)
        pc?.showProgress()
    }

    fun showError() {
        val pc = view!!.findViewById<ProgressContent>(R.id.pc)

        pc?.showError()
    }

    fun refreshItemDate() {

        baseHomeNewsAdapter?.refreshItemDate()
    }

    fun showEmpty() {

        val pc = view!!.findViewById<ProgressContent>(R.id.pc)
        pc?.showEmpty()
    }

    fun showContent() {

        val pc = view!!.findViewById<ProgressContent>(R.id.pc)
        pc?.showContent()
    }

    /**
     * A null list leaves the current rows in place; otherwise the list is replaced and scrolled
     * back to the top.
     */
    fun showNews(news: ArrayList<NewsInfo.News>?) {

        if (news != null) {

            this.baseHomeNewsAdapter?.addAllNews(news)
            val int = 0

            val rv = view!!.findViewById<FixedRecycleView>(R.id.rv)
            rv?.scrollToPosition(int)
        }
    }

    /**
     * Finds the footer image through the RecyclerView, so it does nothing while the footer row is
     * not attached; the frame animation is started only if it is not already running.
     */
    fun showLoading() {

        if (getLoadingView() != null) {

            getLoadingView()!!.visibility = View.VISIBLE

            getLoadingView()!!.setImageResource(R.drawable.anim_loading)

            val drawable = getLoadingView()!!.drawable as AnimationDrawable

            if (!drawable.isRunning) {
                drawable.start()
            }
        }
    }

    /**
     * Also clears isLoadingMore, which lets the scroll listener trigger again; the footer image is
     * made INVISIBLE, so it keeps its space.
     */
    fun stopLoading() {

        resetLoadingTag()

        if (getLoadingView() != null) {

            val drawable = getLoadingView()!!.drawable

            if (drawable != null && drawable is AnimationDrawable && drawable.isRunning) {

                drawable.stop()
            }

            getLoadingView()!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Appends rather than replaces, and does nothing if the adapter has not been created yet or
     * news is null.
     */
    fun addMore(news: ArrayList<NewsInfo.News>?) {
        if (baseHomeNewsAdapter != null && news != null) {
            baseHomeNewsAdapter!!.addMoreNews(news)
        }
    }


    private fun getLoadingView(): ImageView? {

        return if (view!!.findViewById<FixedRecycleView>(R.id.rv) == null) {

            null
        } else {

            view!!.findViewById<FixedRecycleView>(R.id.rv).findViewById(R.id.iv_refresh_foot)
        }
    }

    private fun resetLoadingTag() {

        isLoadingMore = false
    }

    /**
     * A tap on the error state reruns the full refresh.
     */
    private fun registReload() {

        val pc = view!!.findViewById<ProgressContent>(R.id.pc)

        pc?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {

                loadNews()
            }

        })

    }

    /**
     * The category checks run in order and the first match sets the page title, with different ids
     * when isDebug is set; if none match, no page opens.
     */
    override fun onNewsClick(news: NewsInfo.News) {

        val title: String = news.title

        SensorsDataWithTitle(title)

        if (activity == null) return

        if (newsCategoryId.contains(if (GGTQuotationHelper.getInstance().isDebug) 77 + 52 else 41 + 3)) {

            context!!.startActivity(buildWebIntent(news, "美股要闻"))

        } else if (newsCategoryId.contains(if (GGTQuotationHelper.getInstance().isDebug) 128 else 43)) {

            context!!.startActivity(buildWebIntent(news, "港股要闻"))

        } else if (newsCategoryId.contains(if (GGTQuotationHelper.getInstance().isDebug) 77 + 49 else 41)) {

            context!!.startActivity(buildWebIntent(news, "示例独家"))

        } else if (newsCategoryId.contains(if (GGTQuotationHelper.getInstance().isDebug) 130 else 45)) {

            context!!.startActivity(buildWebIntent(news, "发现频道"))
        }
    }

    private fun SensorsDataWithTitle(title: String) {}

    /**
     * The page address embeds news.id, and the share entry reuses news.title and that address;
     * reload is turned off and an empty map is passed as sensors data.
     */
    fun buildWebIntent(news: NewsInfo.News, title: String): Intent {
        val withSensorsData = HashMap<String, Any>()
        val url = String.format("https://h5.example/gmg/gmg-app-h5/index.html#/securities-news?id=%s", news.id)
        val data: IWebData = WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(withSensorsData)
                .canReload(false)
                .rightAction(RightAction.SHARE.value)
                .share(Share("示例港股资讯", news.title, url))
                .build()
        return WebViewActivity.build(context, data)

    }

    fun noShowNoMore() {
        if (getNoMoreView() != null) {
            getNoMoreView()!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Pairs with noShowNoMore: both toggle the ll_no_more_container view only if it is currently
     * attached in the RecyclerView.
     */
    fun showNoMore() {
        //先显示已加载所有数据
        if (getNoMoreView() != null) {
            getNoMoreView()!!.visibility = View.VISIBLE
        }
    }


    /**
     * Returns null when no attached row of the RecyclerView holds a view with that id.
     */
    fun getNoMoreView(): LinearLayout? {

        return if (view!!.findViewById<FixedRecycleView>(R.id.rv) == null) {

            null
        } else {

            view!!.findViewById<FixedRecycleView>(R.id.rv).findViewById(R.id.ll_no_more_container)
        }
    }
}
