/*
 * Shows one tab's page-by-page feed from DiscoverApis.getHomeData and handles taps on its items.
 * initView builds the list, its item spacing and a new adapter whose callbacks follow a planner,
 * like or unlike an item, and open a stock, picture or video. loadData then fills the adapter from
 * page curPage. A successful non-empty page advances curPage and turns on load more, so pull-up
 * loads the next page. initData, reloadData and refreshData all reset curPage to 1 and load again;
 * tabId from setTabInfo is read at each request.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.HomeIndexModel
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.model.SymbolInfo
import com.sina.licaishi_discover.sections.ui.adatper.BigShotDynamicAdapter
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil

/**
 * 大咖动态
 */
class LcsHomeBigShotDynamicFragment(var listener: RecyclerView.OnScrollListener? = null) : BaseFragment() {

    /**
     * Created anew on every initView call, so items loaded earlier are dropped and initData must
     * reload page 1. Null before initView, so loadData and revertPraise change nothing then.
     */
    private var mAdapter: BigShotDynamicAdapter? = null
    /**
     * Stays 0 until setTabInfo is called, and is sent with every getHomeData request.
     */
    private var tabId = 0
    private var tabTitle: String? = null
    /**第一次进入该界面*/
    private var isFirst = true

    // 加载更多当前页码
    private var curPage = 1

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_bigshot_dynamic_list
    }

    /**
     * curPage is reset here, as in refreshData.
     */
    override fun reloadData() {
        curPage = 1
        loadData(true)
    }

    override fun initData() {
        initView()
        // The first call loads page 1. Later calls rebuild the views and load page 1 again into
        // the new adapter.
        if (isFirst) {
            isFirst = false
            curPage = 1
            loadData(true)
        } else {
            curPage = 1
            loadData(true)
        }
    }

    /**
     * Only stores the values; a changed id takes effect at the next loadData call, not at once.
     */
    fun setTabInfo(id: Int, title: String?) {
        tabId = id
        tabTitle = title
    }

    /**
     * requireView throws if there is no view yet, so this must run after the layout is created.
     * Refresh and load more both start disabled; loadData turns load more on only after a page
     * returns items.
     */
    fun initView() {
        this.contentView.setBackgroundColor(Color.TRANSPARENT)

        this.requireView().findViewById<LcsRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        this.requireView().findViewById<LcsRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        // Passes false so the adapter receives the next page as a load-more rather than a refresh;
        // curPage was already advanced by the last successful load.
        this.requireView().findViewById<LcsRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadData(false)
        }

        val dynamicList = requireView().findViewById<RecyclerView>(R.id.dynamic_list)
        dynamicList.layoutManager = LinearLayoutManager(activity)
        // Each row gets 12dp below it and 16dp on both sides. A new decoration is added to the
        // list found on each initView call.
        dynamicList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = ScreenUtil.dp2px(parent.context, 12f).toInt()
                outRect.left = ScreenUtil.dp2px(parent.context, 16f).toInt()
                outRect.right = ScreenUtil.dp2px(parent.context, 16f).toInt()
            }
        })
        mAdapter = BigShotDynamicAdapter(activity, object : OnDynamicHolderListener {
            override fun onAttention(option: Int, info: LcsHomeBigShotDynamicInfo?, view: TextView?) {
                // When isToLogin returns true, no follow request is sent, and the tap has to be
                // repeated.
                if (ModuleProtocolUtils.isToLogin(dynamicList.context)) {
                    return
                }

                // On success the item model and the button are changed in place. Both is_attention
                // and the circle info's attention are set to 1, and the button stops taking clicks
                // so a second follow can't be sent from it. On failure only the server message is
                // shown and nothing changes.
                DiscoverApis.doAttention("LcsHomeBigShotDynamicFragment", activity, this@LcsHomeBigShotDynamicFragment.activity, info?.planner_info?.id, object : HttpCallback<String> {
                    override fun onSuccess(s: String?) {
                        info?.is_attention = 1
                        info?.furtuneCircleDynamicInfo?.attention = 1
                        view?.text = "已关注"
                        view?.setTextColor(Color.parseColor("#A6A9B6"));
                        view?.setBackgroundResource(R.drawable.shape_rectangle_storke_a6a9b6_14dp)
                        view?.isClickable = false
                        ToastUtil.showToast("关注成功")
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        ToastUtil.showToast(msg)
                    }
                })
            }

            override fun onPraise(info: LcsHomeBigShotDynamicInfo?, view: TextView?) {
                if (ModuleProtocolUtils.isToLogin(dynamicList.context)) {
                    return
                }
                //1已赞  0未赞
                if (info?.is_praise == 1) {
                    // The praise state and count are toggled locally before any request, and
                    // onFailure toggles them back. toInt needs a numeric
                    // count: "5" becomes "4" here, or "6" below.
                    info?.is_praise = 0
                    info?.praise_number = info?.praise_number?.toInt()?.minus(1)?.toString()
                } else if (info?.is_praise == 0) {
                    info?.is_praise = 1
                    info?.praise_number = info?.praise_number?.toInt()?.plus(1)?.toString()
                }
                view?.text = info?.praise_number
                if (info?.is_praise == 1) {
                    val drawable = ContextCompat.getDrawable(dynamicList.context, R.drawable.ic_lcs_home_praise)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    view?.setCompoundDrawables(drawable, null, null, null)
                    view?.setTextColor(dynamicList.resources.getColor(R.color.lcs_color_theme))
                } else {
                    val drawable = ContextCompat.getDrawable(dynamicList.context, R.drawable.ic_lcs_home_praise_no)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    view?.findViewById<TextView>(R.id.tv_praise_num)?.setCompoundDrawables(drawable, null, null, null)
                    view?.setTextColor(dynamicList.resources.getColor(R.color.lcs_color_gray2))
                }
                // Derived from the state after the toggle: an item at 0 becomes 1 and sends "1".
                // If is_praise was neither 0 nor 1, nothing toggles and "2" is sent.
                val praiseType = if (info?.is_praise == 1) "1" else "2" //"1"点赞 "2"取消点赞
                // The request depends on the item type. Any type other than "dynamic" or "view"
                // gets only the local change, with no request and no revert.
                if (info?.type == "dynamic") {
                    DiscoverApis.dynamicPraise(activity, (info?.info?.id).toString(), praiseType, object : HttpCallback<String> {
                        override fun onSuccess(s: String?) {
                            if (praiseType == "1") {
                                ToastUtil.showToast("点赞成功")
                            } else {
                                ToastUtil.showToast("已取消点赞")
                            }
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            // Undoes the optimistic toggle made above before showing the failure
                            // message.
                            revertPraise(info, praiseType)
                            if (praiseType == "1") {
                                ToastUtil.showToast("点赞失败")
                            } else {
                                ToastUtil.showToast("取消点赞失败")
                            }
                        }
                    })
                } else if (info?.type == "view") {
                    DiscoverApis.viewPraise(activity, (info?.info?.id).toString(), praiseType, object : HttpCallback<String> {
                        override fun onSuccess(s: String?) {
                            if (praiseType == "1") {
                                ToastUtil.showToast("点赞成功")
                            } else {
                                ToastUtil.showToast("已取消点赞")
                            }
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            revertPraise(info, praiseType)
                            if (praiseType == "1") {
                                ToastUtil.showToast("点赞失败")
                            } else {
                                ToastUtil.showToast("取消点赞失败")
                            }
                        }
                    })
                }
            }

            override fun onClickVoice() {
            }

            override fun onClickSymbol(symbolInfo: SymbolInfo?, view: LinearLayout?) {
                StockDetailNavHelper.startStockDetailActivity(dynamicList.context, symbolInfo?.symbol)
            }

            override fun onClickPicture(pictures: ArrayList<String>?, position: Int) {
                // Only the picture at the tapped position goes to the dialog. The child fragment
                // manager ties the dialog to this fragment.
                val photoDialog = PhotoViewNewFragment.newInstance(pictures?.get(position))
                photoDialog.show(childFragmentManager, "LcsHomeBigShotDynamicFragment")
            }

            override fun onClickVideo(pUid: String?, videoId: String?, videoRelationId: String?) {
                // videoId is not passed on; only pUid and videoRelationId reach the video screen.
                ModuleProtocolUtils.getCommonModuleProtocol(dynamicList.context).turnToLcsMoreVideoActivity(dynamicList.context, "LIST_FROM_JUMP", pUid, videoRelationId)
            }
        })
        dynamicList.adapter = mAdapter
        // The scroll listener given to the constructor is attached here and removed in onDestroy.
        listener?.let {
            this.requireView().findViewById<RecyclerView>(R.id.dynamic_list).addOnScrollListener(it)
        }
    }

    /**
     * praiseType "1" means the failed request was a like, so the item goes back to 0 and the count
     * drops, for example "6" back to "5"; "2" does the reverse. toIntOrNull turns a non-numeric
     * count into null instead of throwing. The whole list is redrawn because the tapped view is
     * not kept here.
     */
    private fun revertPraise(info: LcsHomeBigShotDynamicInfo?, praiseType: String) {
        if (praiseType == "1") {
            info?.is_praise = 0
            info?.praise_number = info?.praise_number?.toIntOrNull()?.minus(1)?.toString()
        } else {
            info?.is_praise = 1
            info?.praise_number = info?.praise_number?.toIntOrNull()?.plus(1)?.toString()
        }
        mAdapter?.notifyDataSetChanged()
    }

    //刷新全部
    fun refreshData() {
        // Jumps to the top before the request, then loads page 1 as a refresh.
        curPage = 1
        scrollToListTop()
        loadData(true)
    }

    //回到顶部
    fun scrollToListTop() {
        this.requireView().findViewById<RecyclerView>(R.id.dynamic_list).scrollToPosition(0)
    }

    fun loadData(isInitOrRefresh: Boolean) {
        activity?.let {
            // tabId and curPage are read when the request is made. curPage only advances in
            // onSuccess, so a failed load-more asks for the same page next time.
            DiscoverApis.getHomeData("LcsHomeBigShotDynamicFragment", it, it, 16777216, null, null, tabId, curPage, object : HttpCallback<HomeIndexModel> {

                override fun onSuccess(model: HomeIndexModel?) {
                    // The response can arrive after the view is gone, and the calls to requireView
                    // below would then throw.
                    if (this@LcsHomeBigShotDynamicFragment.view == null) return
                    this@LcsHomeBigShotDynamicFragment.requireView().findViewById<LcsRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // curPage advances only when the page has items. For example, page 1 with 10
                    // items makes curPage 2 and enables load more, while an empty page disables
                    // load more and leaves curPage as it was.
                    if (model?.index_hypertext?.list != null && model.index_hypertext?.list?.size!! > 0) {
                        curPage++
                        this@LcsHomeBigShotDynamicFragment.requireView().findViewById<LcsRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                    } else {
                        this@LcsHomeBigShotDynamicFragment.requireView().findViewById<LcsRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                    // The empty or content state below is read from the adapter's mDatas after
                    // this update, not from this page alone.
                    mAdapter?.updateDatas(model?.index_hypertext?.list, isInitOrRefresh)
                    if (mAdapter?.mDatas.isNullOrEmpty()) {
                        this@LcsHomeBigShotDynamicFragment.requireView().findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
                    } else {
                        this@LcsHomeBigShotDynamicFragment.requireView().findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                        // Only a refresh or first load scrolls to the top, so a load-more keeps
                        // the reader's position.
                        if(isInitOrRefresh){
                            this@LcsHomeBigShotDynamicFragment.requireView().findViewById<RecyclerView>(R.id.dynamic_list).scrollToPosition(0)
                        }

                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // A failure only ends the load-more spinner. It uses safe calls because the
                    // view may already be gone, and it leaves curPage and the progress layout
                    // unchanged.
                    view?.findViewById<LcsRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
            })
        }
    }

    /**点赞 关注的回调*/
    interface OnDynamicHolderListener {
        /**
         * option is not read by this fragment's implementation.
         */
        fun onAttention(option: Int, info: LcsHomeBigShotDynamicInfo?, view: TextView?)

        fun onPraise(info: LcsHomeBigShotDynamicInfo?, view: TextView?)

        fun onClickVoice()

        fun onClickSymbol(symbolInfo: SymbolInfo?, view: LinearLayout?)

        fun onClickPicture(pictures: ArrayList<String>?, position: Int)

        fun onClickVideo(pUid: String?, videoId: String?, videoRelationId: String?)
    }

    /**
     * The view may already be null by onDestroy, and then the safe calls skip removing the
     * listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener?.let {
            this.view?.findViewById<RecyclerView>(R.id.dynamic_list)?.removeOnScrollListener(it)
        }
    }
}
