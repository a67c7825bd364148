/*
 * Shows a tabbed stock ranking list inside a RecyclerView item or a full page. A tab position
 * selects a rank type and subtype from parallel arrays; these set the column headers and the
 * request parameters. loadData fetches one page over Retrofit and RxJava, getSelectedList picks
 * the sub-list for that type and subtype, and HSRankItemAdapter displays it. With canRefreshLoad
 * true the holder loads the first tab at once and supports pull-to-refresh and paging. With false,
 * as built by getViewHolder, it only prepares the parameters and receives rows through
 * onBind(list). The page counter is shared by refresh and loadMore.
 */
package com.sina.lcs.aquote.viewholder

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.adapter.BaseViewHolder
import com.sina.lcs.aquote.home.StockRankPageListActivity
import com.sina.lcs.aquote.widgets.RecyclerRadioGroup
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSRankItemAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.model.NPageStockModel
import com.sina.lcs.quotation.model.NStockModel
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * num is the page size sent with every request, and tabSelectedPosition is clamped to a valid tab
 * in initView. canRefreshLoad picks the layout params and decides whether data is loaded at
 * construction or supplied later through onBind(list).
 */
class StockRankVH(itemView: View, private var num: Int = 10,private var tabSelectedPosition:Int = 0, private var canRefreshLoad:Boolean = true) : BaseViewHolder<NHSStockModel>(itemView) {

    /**
     * Holds up to three column header texts; a null or empty slot hides that column's header and
     * its adapter column.
     */
    private lateinit var mTypeNames: Array<String?>
    private var priceView: TextView? = null
    private var pricetPercentView: TextView? = null
    private var priceRateView: TextView? = null
    /**
     * Assigned in init before initView runs, because initView registers the tab listener on it.
     */
    private val sustainRadioGroup: RecyclerRadioGroup
    private lateinit var adapter: HSRankItemAdapter
    private var refreshView: LcsRefreshLayout? = null
    private var progressView: ProgressLayout? = null
    private var rcListView: RecyclerView? = null
    private var rank_type:Int = 0
    private var rank_subtype:Int = 0
    /**
     * Stays -1 only until initView finishes: both of its branches set it to the clamped tab, so
     * afterwards getStockType and getStockSubType index valid slots.
     */
    private var currentPosition:Int = -1

    /**
     * Rank type of the current tab, for example tab 5 gives 1024.
     */
    fun getStockType(): Int{
        return types[currentPosition]
    }

    fun getStockSubType() : Int{
        return subtypes[currentPosition]
    }

    /**
     * titles, types and subtypes are parallel and indexed by tab position, so all three must keep
     * the same length and order.
     */
    private val titles = arrayOf("涨幅榜", "跌幅榜", "连涨", "连跌", "涨停表现", "涨速", "换手", "量比", "振幅", "年创新高")

    /**
     * Together with subtypes, each pair selects a branch of getSelectedList: tab 3 is (1, 2),
     * which reads up_down.down_three because subType is not 1, and tab 9 is (64, 8), which falls
     * to new_high.year.
     */
    private val types = arrayOf(4,256,1,1,2,1024,16,32,8,64)

    private val subtypes = arrayOf(1,1,1,2,0,0,0,0,1,8)

    private var page = 1

    /**
     * Property initializers above this block run first, so titles, types and subtypes already
     * exist when initView uses them.
     */
    init {
        sustainRadioGroup = itemView.findViewById(R.id.radio_group_sustain)
        initView()
    }

    /**
     * For tabs 4 to 7, whose subtype is 0 while their type is nonzero, the passed list is ignored
     * and the current content stays.
     */
    fun onBind(list: List<NStockModel>?) {
        if (rank_type != 0 && rank_subtype == 0 ) return
        adapter.setDataList(list)
        showContent()
    }

    private fun initView() {
        // A refreshable page fills its parent, while an embedded item wraps its content as a
        // RecyclerView child.
        itemView.layoutParams = if (canRefreshLoad) LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) else RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        refreshView = itemView.findViewById(R.id.refresh_view)
        progressView = itemView.findViewById(R.id.progress_layout)

        rcListView = itemView.findViewById(R.id.recycler_view)
        // Rows call subscribeIfNedd when their view is attached to the window and unSubscribe when
        // it is detached, so only rows on screen stay subscribed.
        rcListView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewAttachedToWindow(view: View) {
                (view.tag as HSRankItemAdapter.HSRankItemViewHolder?)?.subscribeIfNedd()

            }

            override fun onChildViewDetachedFromWindow(view: View) {
                (view.tag as HSRankItemAdapter.HSRankItemViewHolder?)?.unSubscribe()
            }

        })

        priceView = itemView.findViewById(R.id.tv_price)
        pricetPercentView = itemView.findViewById(R.id.tv_percent)
        priceRateView = itemView.findViewById(R.id.tv_rate)

        // Opens the full ranking page with the current tab index as "selected_type".
        itemView.findViewById<View>(R.id.tv_to_more)?.setOnClickListener {
            itemView.context.startActivity(Intent(itemView.context, StockRankPageListActivity::class.java).apply {
                putExtra("selected_type", currentPosition)
            })
        }

        if (canRefreshLoad){
            refreshView?.run {
                setOnRefreshListener {
                    refresh()
                }
                setOnLoadMoreListener {
                    loadMore()
                }
            }
        }else{
            refreshView?.run {
                setEnableRefresh(false)
                setEnableLoadMore(false)
            }
        }

        // Any out-of-range start tab, such as -1 or 10, falls back to tab 0.
        if (tabSelectedPosition < 0 || titles.size <= tabSelectedPosition){
            tabSelectedPosition = 0
        }
        setupSubTitles(titles)

        sustainRadioGroup.setOnSelectedItemChangedListener { onTabClicked(it) }

        val linearLayoutManager = LinearLayoutManager(itemView.context)
        progressView?.showContent()
        rcListView?.layoutManager = linearLayoutManager

        adapter = HSRankItemAdapter()
        // Row clicks are reported with the event name of the tab showing when the click happens,
        // not the tab at setup time.
        adapter.setCallBack { symbol, name -> EventSender.sendAppClick(ReportEvent().setElementContent(getEventName(currentPosition)).setSymbol(symbol).setStockName(name)) }
        rcListView?.adapter = adapter

        // A placeholder set before the branch below; initRequestParams overwrites it on both
        // paths.
        mTypeNames = arrayOf("最新价", null, "今日涨幅")

        // The refreshable path fetches the first page right away, while the embedded path only
        // sets parameters and column visibility and waits for onBind(list).
        if (canRefreshLoad){
            onTabClicked(tabSelectedPosition)
        }else{
            initRequestParams(tabSelectedPosition)
            // Each flag is true when its header slot has text, so tab 0's ("最新价", null, "今日涨幅")
            // gives true, false, true.
            adapter.setColoumVisiable(*booleanArrayOf(!mTypeNames.getOrNull(0).isNullOrEmpty(), !mTypeNames.getOrNull(1).isNullOrEmpty(), !mTypeNames.getOrNull(2).isNullOrEmpty()))
            currentPosition = tabSelectedPosition
        }

    }

    /**
     * Sets the request type and subtype and updates the header views; through getTypeNames it also
     * sends a click event, including for the initial tab.
     */
    private fun initRequestParams(nPosition: Int) {
        rank_type = types[nPosition]
        rank_subtype = subtypes[nPosition]
        mTypeNames = getTypeNames(nPosition)
        setTypeNames(mTypeNames)
    }

    private fun setupSubTitles(subTitles: Array<String>) {
        if (subTitles.isNotEmpty()) {
            sustainRadioGroup.visibility = View.VISIBLE
            // The initial selection passed to the group is the clamped start tab.
            sustainRadioGroup.setup(subTitles, R.layout.quotation_item_stock_rank_randio,tabSelectedPosition)
        } else {
            sustainRadioGroup.visibility = View.GONE
        }
    }

    fun refresh() {
        loadData(true)
    }

    fun loadMore() {
        loadData(false)
    }

    /**
     * Skips the reload only when the same tab is tapped and the adapter already has rows, so
     * tapping an empty tab again retries the request.
     */
    private fun onTabClicked(selectPos: Int) {
        if (adapter.itemCount != 0 && selectPos == currentPosition) return
        initRequestParams(selectPos)
        loadData(true)
        // currentPosition changes after the request is issued, but the response arrives later on
        // the main thread, so onNext already sees the new tab.
        currentPosition = selectPos
    }

    /**
     * Returns three header slots per tab; an unknown position returns an empty array, so every
     * getOrNull lookup yields null and all headers are hidden.
     */
    private fun getTypeNames(selectedPosition: Int): Array<String?>{
        return when (selectedPosition){
            0 -> {
                AppClickEvent().setElementContent("行情_股票排行_涨幅榜").send()
                arrayOf("最新价", null, "今日涨幅")
            }
            1 ->{
                AppClickEvent().setElementContent("行情_股票排行_跌幅榜").send()
                arrayOf("最新价", null, "今日跌幅")
            }
            2 ->{
                AppClickEvent().setElementContent("行情_股票排行_连涨").send()
                arrayOf("最新价", "连续涨幅", "连涨天数")
            }
            3 ->{
                AppClickEvent().setElementContent("行情_股票排行_连跌").send()
                arrayOf("最新价", "连续跌幅", "连跌天数")
            }
            4 ->{
                AppClickEvent().setElementContent("行情_股票排行_涨停表现").send()
                arrayOf("最新价", "今日涨幅", "涨停历史")
            }
            5 ->{
                AppClickEvent().setElementContent("行情_股票排行_涨速").send()
                arrayOf("最新价", null, "涨速")
            }
            6 ->{
                AppClickEvent().setElementContent("行情_股票排行_换手").send()
                arrayOf("最新价", "今日涨幅", "换手率")
            }
            7 ->{
                AppClickEvent().setElementContent("行情_股票排行_量比").send()
                arrayOf("最新价", "今日涨幅", "量比")
            }
            8 ->{
                AppClickEvent().setElementContent("行情_股票排行_振幅").send()
                arrayOf("最新价", "今日涨幅", "今日振幅")
            }
            9 ->{
                AppClickEvent().setElementContent("行情_股票排行_年创新高").send()
                arrayOf("最新价", "今日涨幅", "最大涨幅")
            }
            else ->{
                arrayOf()
            }
        }
    }

    private fun setTypeNames(typeNames: Array<String?>) {
        setTypeName(priceView, typeNames.getOrNull(0))
        setTypeName(pricetPercentView, typeNames.getOrNull(1))
        setTypeName(priceRateView, typeNames.getOrNull(2))
    }

    /**
     * A null or empty text hides the header view instead of showing a blank label.
     */
    private fun setTypeName(tv:TextView?, param: String?){
        if (TextUtils.isEmpty(param)){
            tv?.visibility = View.GONE
        }else{
            tv?.visibility = View.VISIBLE
            tv?.text = param
        }
    }

    /**
     * Shows "暂无数据" whenever the adapter holds no items after an update.
     */
    private fun showContent() {
        if (adapter.itemCount == 0) {
            progressView?.showEmpty()
            progressView?.setEmptyText("暂无数据")
        } else {
            progressView?.showContent()
        }
    }

    /**
     * A refresh resets to page 1 and a load-more advances first; failed load-more responses step
     * the counter back so the same page is requested again.
     */
    private fun loadData(isRefresh: Boolean) {
            if (isRefresh) {
                page = 1
            } else {
                page++
            }
        // Runs the request on the IO scheduler and delivers results on the main thread. It is
        // disposed with the lifecycle of itemView's context, so that context must be a
        // LifecycleOwner.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getStockRankList(rank_type, rank_subtype, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(itemView.context as LifecycleOwner)))
                .subscribe(object : Observer<FdResult<NHSStockModel.RankingBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: FdResult<NHSStockModel.RankingBean>) {
                        // Both the refresh and load-more indicators are stopped whichever action
                        // started the request.
                        refreshView?.finishLoadMore()
                        refreshView?.finishRefresh()
                        // A failed or empty response leaves the list as it was and undoes the page
                        // increment of a load-more.
                        if (!response.isSuccess || response.data == null) {
                            if (!isRefresh) page--
                            return
                        }

                        // The response carries many rankings; only the one matching the current
                        // type and subtype is used.
                        var selectList = getSelectedList(response.data, rank_type, rank_subtype)

                        selectList ?: return
                        if (selectList.data?.isEmpty() == true){
                            selectList.data = emptyList()
                        }
                        // On refresh the footer is removed before the new rows arrive, so it is
                        // added again only if the new data is the last page.
                        if (isRefresh) adapter.removeFooter()
                        // When the returned page equals the total page count, for example page 3
                        // of 3, a footer is shown and load-more is switched off.
                        if (selectList.page == selectList.pages) {
                            adapter.addFooter()
                            refreshView?.setEnableLoadMore(false)
                        } else {
                            refreshView?.setEnableLoadMore(true)
                        }
                        if (isRefresh) {
                            // Tab 5 (STOCK_SPEED) switches the adapter into its speed display
                            // before the rows are set.
                            if (currentPosition == 5){
                                adapter.isGrowSpeed(true)
                            }else{
                                adapter.isGrowSpeed(false)
                            }
                            adapter.setDataList(selectList.data)
                            adapter.setColoumName(mTypeNames)
                            adapter.setColoumVisiable(*booleanArrayOf(!mTypeNames.getOrNull(0).isNullOrEmpty(), !mTypeNames.getOrNull(1).isNullOrEmpty(), !mTypeNames.getOrNull(2).isNullOrEmpty()))
                        } else {
                            // A load-more only appends rows; headers and column flags stay as set
                            // by the last refresh.
                            adapter.add(selectList.data)
                        }
                        showContent()
                    }

                    override fun onError(e: Throwable) {
                        if (!isRefresh) page--
                        refreshView?.finishLoadMore()
                        refreshView?.finishRefresh()
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Per-tab name for row click events; unknown positions give an empty name.
     */
    private fun getEventName(pos: Int): String{
        return when (pos){
            0 -> "行情_股票排行_个股_涨幅榜"
            1 -> "行情_股票排行_个股_跌幅榜"
            2 -> "行情_股票排行_个股_连涨"
            3 -> "行情_股票排行_个股_连跌"
            4 -> "行情_股票排行_个股_涨停表现"
            5 -> "行情_股票排行_个股_涨速"
            6 -> "行情_股票排行_个股_换手"
            7 -> "行情_股票排行_个股_量比"
            8 -> "行情_股票排行_个股_振幅"
            9 -> "行情_股票排行_个股_年创新高"
            else -> ""
        }
    }

    /**
     * The model-based bind does nothing; rows come through loadData or onBind(list).
     */
    override fun onBind(model: NHSStockModel?) {
    }

    companion object {
        /**
         * Equals the tab index of "涨速" in titles.
         */
        const val STOCK_SPEED = 5

        /**
         * Inflates without attaching to parent and builds a non-refreshable holder.
         */
        fun getViewHolder(parent: ViewGroup, num: Int = 10): StockRankVH {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_layout_stock_rank, parent, false)
            return StockRankVH(view, num, canRefreshLoad = false)
        }

        /**
         * Maps a type and subtype to one sub-list. For the two-way types, subtype 1 picks the
         * today or up branch and anything else, including null, picks the other, so type 4 with
         * subtype 1 gives rise.rise_today. The 64 and 128 types use subtype 1, 2 and 4 for week,
         * month and season, and any other value for year. Unknown types return null.
         */
        fun getSelectedList( hsStockModel: NHSStockModel.RankingBean?, type: Int?, subType: Int?): NPageStockModel? {
            return when (type) {
                1 -> {// 连涨、连跌
                   if (subType != 1){
                        hsStockModel?.up_down?.down_three
                    }else{
                        hsStockModel?.up_down?.up_three
                    }
                }
                2 -> {//涨停表现
                    hsStockModel?.limit_up
                }
                4 -> {//今日涨幅
                    if (subType != 1){
                        hsStockModel?.rise?.rise_five
                    }else{
                        hsStockModel?.rise?.rise_today
                    }

                }
                256 -> {//今日跌幅
                    if (subType != 1){
                        hsStockModel?.fall?.fall_five
                    }else{
                        hsStockModel?.fall?.fall_today
                    }

                }
                64 -> {
                    when(subType){
                        1 ->hsStockModel?.new_high?.week
                        2 ->hsStockModel?.new_high?.month
                        4 ->hsStockModel?.new_high?.season
                        else ->hsStockModel?.new_high?.year
                    }
                }
                128 -> {
                    when(subType){
                        1 ->hsStockModel?.new_low?.week
                        2 ->hsStockModel?.new_low?.month
                        4 ->hsStockModel?.new_low?.season
                        else ->hsStockModel?.new_low?.year
                    }
                }
                8 -> {//今日振幅
                    if (subType != 1){
                        hsStockModel?.swing?.swing_five
                    }else{
                        hsStockModel?.swing?.swing_today
                    }
                }
                16 -> {//换手率

                    hsStockModel?.turnover_rate
                }
                32 -> {//量比
                    hsStockModel?.quantity
                }
                512 ->{ // 科创板
                    when(subType){
                        1 -> hsStockModel?.star_market?.rise //涨幅榜
                        2 -> hsStockModel?.star_market?.fall //跌幅榜
                        4 -> hsStockModel?.star_market?.turnover_rate // 换手
                        8 -> hsStockModel?.star_market?.swing //振幅
                        else -> hsStockModel?.star_market?.rise //涨幅榜
                    }
                }
                1024 ->{ // 涨速榜
                    hsStockModel?.speed_up
                }
                else -> null
            }
        }
    }


}
