/*
 * Loads and pages a list of content items for one symbol into a RecyclerView, in one of two modes
 * chosen by the "type" argument. "1" requests recent items with a single cursor, and any other
 * value requests hot items with three cursors. initView reads the arguments, builds the adapter
 * whose callbacks hand taps to navigator helpers, and attaches a scroll listener that calls
 * getData(false) at the bottom; it then calls getData(true) for the first page. The cursors,
 * isLoadData and isNoMore are shared between the scroll listener and getData's result handlers.
 * Visit and leave events are sent from the sheet observer, onResume, onPause and
 * setUserVisibleHint.
 */
package com.sina.lcs.quotation.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.lcs.quotation.model.QuotDetailListBigShotModelRequest
import com.sina.lcs.quotation.model.SymbolInfo
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.ScreenUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Describe:资讯列表展示Fragment
 */
class QuotationDetailNewHotListFragment : Fragment() {

    private var mAdapter: QuotDetailNewHotListAdapter? = null  //资讯列表展示Adapter

    /**
     * Holds the Int argument turned into a String, so an argument of 1 gives "1". A missing "type"
     * key reads as 0 from the Bundle, which gives "0" and selects the hot list.
     */
    private var type: String = "1" //1：最新 其他：最热
    private var symbol = ""

    /**
     * Paging cursor for the recent list. It is empty for the first request and is then set from
     * the min_id of the last item of each non-empty page.
     */
    private var min_id = ""
    /**
     * These three cursors page the hot list and are all sent with each hot request. setMinId
     * updates them per item according to the item's min_type.
     */
    private var min_hot_id = ""
    private var min_top_id = ""
    private var min_outer_hot_id = ""

    //是否正在加载数据
    private var isLoadData = false

    //是否加到无更多数据
    private var isNoMore = false


    /**
     * Scoped to the activity when one is attached, so isOpenBottomSheet and
     * viewPagerBottomSheetShowIndex are read from a model other fragments of that activity can
     * share; otherwise it is scoped to this fragment.
     */
    private val mViewModel by lazy {
        ViewModelProvider(activity ?: this).get(QuotationDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quot_detail_new_hot_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        // Arguments are read before the first getData call, because type picks the endpoint and
        // symbol is sent with every request.
        arguments?.let {
            type = it.getInt("type").toString()
            symbol = it.getString("symbol")
        }

        // Each callback forwards to a navigator or helper with the host activity or context.
        // onAttention does not use option, and onClickVideo does not use videoId.
        mAdapter = QuotDetailNewHotListAdapter(activity, object : QuotDetailNewHotListAdapter.OnDynamicHolderListener {
            override fun onAttention(option: Int, info: QuotDetailListBigShotModel?, view: TextView?) {
                QuotationHelper.getInstance().getNavigator().quotDetailListAttention(activity, info, view)
            }

            override fun onPraise(info: QuotDetailListBigShotModel?, view: TextView?) {
                QuotationHelper.getInstance().getNavigator().quotDetailListPraise(activity, info, view)
            }

            override fun onClickPicture(pictures: ArrayList<String>?, position: Int) {
                QuotationHelper.getInstance().getNavigator().showPhotoView(pictures, position, childFragmentManager, "quotDetailNewHotListFragment")
            }

            override fun onClickSymbol(symbolInfo: SymbolInfo?, view: LinearLayout?) {
                StockDetailNavHelper.startStockDetailActivity(activity, symbolInfo?.symbol)
            }

            override fun onClickVideo(p_uid: String?, videoId: String?, videoRelationId: String?) {
                QuotationHelper.getInstance().getNavigator().turnToLcsMoreVideoActivity(activity, "LIST_FROM_JUMP", p_uid, videoRelationId)
            }

            override fun onClickGoRecommandLiveRoom(info: QuotDetailListBigShotModel?) {
                // Navigates only when both the item and its router are present; otherwise the tap
                // does nothing.
                if (info != null && info.router != null){
                    QuotationHelper.getInstance().getNavigator().goRecommandLiveRoom(info, context)
                }
            }
        })

        // initView is called only from onViewCreated, where view has already been set by
        // onCreateView.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
            // Gives every item, the first included, 12dp above and 16dp on each side, converted to
            // pixels for the current screen density.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = ScreenUtil.dp2px(parent.context, 12f).toInt()
                    outRect.left = ScreenUtil.dp2px(parent.context, 16f).toInt()
                    outRect.right = ScreenUtil.dp2px(parent.context, 16f).toInt()
                }
            })

            // setOnScrollListener replaces any listener set earlier rather than adding one.
            setOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Direction of the most recent scroll, so a load starts only after a downward drag
                // ends at the bottom. A list that never scrolls never loads more.
                var isSlidingToLast = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val manager = recyclerView.layoutManager as LinearLayoutManager?
                    // 当不滚动时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个可见的ItemPosition
                        val lastVisibleItem = manager!!.findLastVisibleItemPosition()
                        // Example: with 20 items, lastVisibleItem 19 equals 20 - 1, and if the
                        // last dy was positive, getData(false) runs.
                        val totalItemCount = manager.itemCount

                        // 判断是否滚动到底部, 并且是向下滚动
                        if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {

                            // Keeps a second request from starting while one is still in flight.
                            if (!isLoadData) {
                                getData(false)
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dx>0则表示右滑, dx<0表示左滑, dy<0表示上滑, dy>0表示下滑
                    isSlidingToLast = dy > 0

                }
            })

        }

        getData(true)

        activity?.let {
            // Sends a visit or leave event each time the sheet opens or closes. The latest list
            // counts when type is "1" and the pager shows index 1. The hot list counts when
            // type is not "1" and the pager shows index 0.
            mViewModel.isOpenBottomSheet.observe(viewLifecycleOwner, Observer {
                if (it) {
                    if (type == "1" && mViewModel.viewPagerBottomSheetShowIndex == 1) {
                        AppVisitEvent().setElementContent("个股详情-关联内容列表-最新列表访问").send()
                    } else if (type != "1" && mViewModel.viewPagerBottomSheetShowIndex == 0) {
                        AppVisitEvent().setElementContent("个股详情-关联内容列表-最热列表访问").send()
                    }
                } else {
                    if (type == "1" && mViewModel.viewPagerBottomSheetShowIndex == 1) {
                        AppLeaveEvent().setElementContent("个股详情-关联内容列表-最新列表离开").send()
                    } else if (type != "1" && mViewModel.viewPagerBottomSheetShowIndex == 0) {
                        AppLeaveEvent().setElementContent("个股详情-关联内容列表-最热列表离开").send()
                    }
                }

            })
        }
    }

    /**
     * isLoadData is set before the isNoMore check. Once isNoMore is true, the method returns with
     * isLoadData left true, so the scroll listener makes no further calls. isRefresh true replaces
     * the adapter data and uses the empty and error states; false appends.
     */
    private fun getData(isRefresh: Boolean) {
        isLoadData = true

        if (isNoMore) {
            return
        }

        // "1" uses the recent endpoint with min_id. Every other type uses the hot endpoint with
        // the three hot cursors.
        if (TextUtils.equals("1", type)) {
            val mLcsQuotationService = LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService()
            val api = RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
            // The request runs on the io scheduler and its results arrive on the main thread.
            // AutoDispose ties the subscription to viewLifecycleOwner, which limits callbacks that
            // call requireView to the view's lifetime.
            api.getSymbolRecentContentList(mLcsQuotationService.getCommenParams(), symbol, min_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                    .subscribe(object : io.reactivex.Observer<DataWrapper<QuotDetailListBigShotModelRequest>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(listDataWrapper: DataWrapper<QuotDetailListBigShotModelRequest>) {
                            // A non-empty page shows content, passes the items to the adapter, and
                            // moves the cursor to the last item's min_id.
                            if (!listDataWrapper.data?.list.isNullOrEmpty()) {
                                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                                mAdapter?.updateDates(listDataWrapper.data.list, isRefresh)
                                // Example: a page of 10 items takes min_id from index 9 as the
                                // next cursor.
                                min_id = listDataWrapper.data.list?.get((listDataWrapper.data.list?.size)?.minus(1)
                                        ?: 0)?.min_id.toString()
                                isNoMore = false
                            } else if (isRefresh) {
                                // An empty first page shows the empty state and leaves isNoMore
                                // false.
                                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
                            } else {
                                // An empty later page ends paging. A single item of type "no_more"
                                // is appended in place of real data.
                                isNoMore = true

                                //上拉加载不足，展示底部提示
                                val noMoreModel = QuotDetailListBigShotModel()
                                noMoreModel.type = "no_more"
                                val listData = ArrayList<QuotDetailListBigShotModel>()
                                listData.add(noMoreModel)
                                mAdapter?.updateDates(listData, isRefresh)
                            }

                            // Cleared only after the page is handled, so the next bottom scroll
                            // can request again.
                            isLoadData = false
                        }

                        // A failed refresh shows the error state. A failed load-more only clears
                        // the flag, so the next bottom scroll retries with the same cursor.
                        override fun onError(e: Throwable) {
                            if (isRefresh) {
                                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showError()
                            }
                            isLoadData = false
                        }

                        override fun onComplete() {}
                    })
        } else {
            val mLcsQuotationService = LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService()
            val api = RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
            // Sends all three hot cursors, each empty until a page has given an item of its kind.
            api.getSymbolHotContentList(mLcsQuotationService.getCommenParams(), symbol, min_hot_id, min_top_id, min_outer_hot_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                    .subscribe(object : io.reactivex.Observer<DataWrapper<QuotDetailListBigShotModelRequest>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(listDataWrapper: DataWrapper<QuotDetailListBigShotModelRequest>) {
                            // Same outcomes as the recent branch, with the empty case checked
                            // first.
                            if (listDataWrapper.data?.list.isNullOrEmpty()) {
                                if (isRefresh) {
                                    requireView().findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
                                } else {
                                    isNoMore = true

                                    //上拉加载不足，展示底部提示
                                    val noMoreModel = QuotDetailListBigShotModel()
                                    noMoreModel.type = "no_more"
                                    val listData = ArrayList<QuotDetailListBigShotModel>()
                                    listData.add(noMoreModel)
                                    mAdapter?.updateDates(listData, isRefresh)
                                }

                            } else {
                                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                                // The list is known to be non-empty in this branch, so the
                                // non-null assertions hold here.
                                mAdapter?.updateDates(listDataWrapper.data?.list!!, isRefresh)
                                // Cursors are updated after the adapter receives the page, from
                                // the same list.
                                setMinId(listDataWrapper.data?.list!!)
                                isNoMore = false
                            }
                            isLoadData = false
                        }

                        override fun onError(e: Throwable) {
                            if (isRefresh) {

                                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showError()

                            }
                            isLoadData = false
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Walks every item in order. min_type "hot" updates min_hot_id, "top" updates min_top_id, and
     * any other value, empty or null included, updates min_outer_hot_id. Later items overwrite
     * earlier ones. Example: [hot a, top b, hot c, other d] ends with hot = c, top = b and outer =
     * d. A kind absent from the page keeps its previous cursor.
     */
    private fun setMinId(listData: List<QuotDetailListBigShotModel>) {
        for (i in 0..listData.size - 1) {
            if (!TextUtils.isEmpty(listData[i].min_type) && TextUtils.equals("hot", listData[i].min_type)) {
                min_hot_id = initMinId(min_hot_id, listData[i].min_id)
            } else if (!TextUtils.isEmpty(listData[i].min_type) && TextUtils.equals("top", listData[i].min_type)) {
                min_top_id = initMinId(min_top_id, listData[i].min_id)
            } else {
                min_outer_hot_id = initMinId(min_outer_hot_id, listData[i].min_id)
            }
        }
    }

    /**
     * Returns newMinId when it is non-empty and oldMinId otherwise; both inner branches return
     * newMinId. Example: ("5", "") gives "5", and ("5", "3") gives "3".
     */
    private fun initMinId(oldMinId: String, newMinId: String?): String {
        var minId = ""
        if (TextUtils.isEmpty(newMinId)) {
            minId = oldMinId
        } else {
            if (TextUtils.isEmpty(oldMinId)) {
                minId = newMinId!!
            } else {
                minId = newMinId!!
            }
        }
        return minId
    }

    /**
     * A visit is sent on resume only while the sheet is open and this fragment's userVisibleHint
     * is true. The hint defaults to true when nothing has set it.
     */
    override fun onResume() {
        super.onResume()
        if (mViewModel.isOpenBottomSheet.value == true) {
            if (userVisibleHint) {
                if (type == "1") {
                    AppVisitEvent().setElementContent("个股详情-关联内容列表-最新列表访问").send()
                } else {
                    AppVisitEvent().setElementContent("个股详情-关联内容列表-最热列表访问").send()
                }
            }
        }
    }

    /**
     * Unlike onResume, the leave event does not check whether the sheet is open, only
     * userVisibleHint.
     */
    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            if (type == "1") {
                AppLeaveEvent().setElementContent("个股详情-关联内容列表-最新列表离开").send()
            } else {
                AppLeaveEvent().setElementContent("个股详情-关联内容列表-最热列表离开").send()
            }
        }
    }

    /**
     * This can run before initView reads the arguments, so type is read from the arguments here
     * as well.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        arguments?.let { type = it.getInt("type").toString() }

        // Every change of the hint sends a visit or leave event for the current type, with no
        // check of the sheet state or the pager index.
        if (isVisibleToUser) {
            if (type == "1") {
                AppVisitEvent().setElementContent("个股详情-关联内容列表-最新列表访问").send()
            } else {
                AppVisitEvent().setElementContent("个股详情-关联内容列表-最热列表访问").send()
            }
        } else {
            if (type == "1") {
                AppLeaveEvent().setElementContent("个股详情-关联内容列表-最新列表离开").send()
            } else {
                AppLeaveEvent().setElementContent("个股详情-关联内容列表-最热列表离开").send()
            }
        }
    }


}
