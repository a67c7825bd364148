package com.sina.lcs.quotation.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.utils.DensityUtil
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.lcs_quote_service.model.QuotationType
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.StockInfoRelationModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.util.QuoteUtil
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.ViewPagerBottomSheetBehavior
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {

    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<LinearLayout>? = null
    private var mCurrentTab: Int = 0

    private var titleState = 0

    /**
     * Index symbols never request related content, so the bottom sheet keeps whatever visibility
     * the layout gives it.
     */
    private fun getStockInfoRelation(symbol: String?) {
        if (QuoteUtil.getQuotationType(symbol) === QuotationType.INDEX) {
            return
        }
        val iCommonAPi = RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
        iCommonAPi.getStockInfoRelation(
            LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams, symbol)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe(object : Observer<DataWrapper<StockInfoRelationModel>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(listDataWrapper: DataWrapper<StockInfoRelationModel>) {
                    val relationModel = listDataWrapper.data
                    // With no related content the sheet is hidden and nothing below runs, so every
                    // later step can rely on content_info holding at least one entry.
                    if (relationModel?.content_info == null || relationModel.content_info.isEmpty() || relationModel.content_info.size <= 0) {
                        view!!.findViewById<LinearLayout>(R.id.ll_content_bottom_sheet).setVisibility(View.GONE)
                        return
                    }

                    when {
                        // An empty rank or a rank of "0" counts as unranked. It shows the
                        // hot-point icon, hides the rank views and builds the sheet pager with
                        // false.
                        !TextUtils.isEmpty(relationModel.rank) && !TextUtils.equals("0", relationModel.rank) -> {
                            view!!.findViewById<ImageView>(R.id.iv_hotRank_quotDetailList_fragment).setImageResource(R.drawable.icon_hot_rank)
                            view!!.findViewById<LinearLayout>(R.id.ll_rankBg_quotDetail_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<TextView>(R.id.tv_rank_quotDetailList_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<TextView>(R.id.tv_rank_quotDetailList_fragment).setText(relationModel?.rank)

                            initBottomSheetViewPager(true)
                        }
                        else -> {
                            view!!.findViewById<ImageView>(R.id.iv_hotRank_quotDetailList_fragment).setImageResource(R.drawable.icon_hot_point)
                            view!!.findViewById<LinearLayout>(R.id.ll_rankBg_quotDetail_fragment).setVisibility(View.GONE)
                            view!!.findViewById<TextView>(R.id.tv_rank_quotDetailList_fragment).setVisibility(View.GONE)

                            initBottomSheetViewPager(false)
                        }
                    }

                    // A null behavior falls into the else branch, the same as any state other than
                    // expanded.
                    when (mBottomSheetBehavior?.state) {
                        // 3: bottom sheet expanded
                        3 -> {

                            view!!.findViewById<LinearLayout>(R.id.ll_msgBg_quotDetailList_fragment).setVisibility(View.GONE)
                            view!!.findViewById<TextView>(R.id.tv_allRank_quotDetailList_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<ImageView>(R.id.iv_arrow_quotDetailList_fragment).setImageResource(R.drawable.icon_right_arrow_origin)

                            // The title is switched only while titleState is 0.
                            if (titleState == 0) {
                                changeTitleToPriceInfo()
                            }
                        }

                        else -> {
                            view!!.findViewById<LinearLayout>(R.id.ll_msgBg_quotDetailList_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<TextView>(R.id.tv_allRank_quotDetailList_fragment).setVisibility(View.GONE)
                            view!!.findViewById<ImageView>(R.id.iv_arrow_quotDetailList_fragment).setImageResource(R.drawable.icon_top_arrow_origin)
                        }
                    }

                    // Stays an empty item when no entry matches the view model's c_id
                    var stockInfoRelation = StockInfoRelationModel.Content_info()
                    // Without a c_id the first entry is shown. That index is safe because of the
                    // empty check above.
                    if (TextUtils.isEmpty(mViewModel.c_id)) {
                        stockInfoRelation = relationModel.content_info[0]
                    } else {
                        var index = -1
                        var tabSize = relationModel.content_info.size

                        for (id in 0 until tabSize) {
                            if (TextUtils.equals(mViewModel.c_id, relationModel.content_info[id].c_id)) {
                                index = id
                                break
                            }
                        }

                        // When nothing matches, the blank item created above is kept. Its type
                        // falls outside 1 to 7, so the label stays empty.
                        if (index != -1) {
                            stockInfoRelation = relationModel.content_info[index]
                        }
                    }


                    // Types 2, 3 and 6 share one label, but the click handler below sends each of
                    // them to a different screen.
                    var msgType = ""

                    if (stockInfoRelation.type == 1) {
                        msgType = "最热焦点"

                    } else if (stockInfoRelation.type == 2 || stockInfoRelation.type == 3) {
                        msgType = "投顾热议"

                    } else if (stockInfoRelation.type == 4) {
                        msgType = "直播提到"

                    } else if (stockInfoRelation.type == 5) {
                        msgType = "回放"

                    } else if (stockInfoRelation.type == 6) {
                        msgType = "投顾热议"

                    } else if (stockInfoRelation.type == 7) {
                        msgType = "最多人问"
                    }
                    view!!.findViewById<TextView>(R.id.tv_msgType_quotDetailList_fragment).setText(msgType)

                    // An empty title leaves the previous text in place rather than clearing it.
                    if (!TextUtils.isEmpty(stockInfoRelation.title)) {
                        view!!.findViewById<TextView>(R.id.tv_msg_quotDetailList_fragment).setText(stockInfoRelation.title)
                    }

                    // A read-only copy fixes the entry the click listener works with.
                    val finalStockInfoRelation = stockInfoRelation

                    // Each response replaces the listener, so a click always acts on the latest
                    // entry.
                    view!!.findViewById<LinearLayout>(R.id.ll_msgBg_quotDetailList_fragment).setOnClickListener { v ->
                        var currType = finalStockInfoRelation.c_id

                        when (finalStockInfoRelation.type) {
                            1 -> {
                                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context, finalStockInfoRelation.url)
                            }

                            // Types 2 and 6 open the same detail screen with different pages and
                            // settings. Type 2 uses comment_type 91 with sharing off and
                            // titleForce set. Type 6 uses 94 with sharing on.
                            2 -> {
                                val context_url = "https://wap.quotes.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + finalStockInfoRelation.c_id
                                val request_bundle_dto: MutableMap<String, Any> = HashMap()
                                request_bundle_dto["title"] = "动态"
                                request_bundle_dto["show_share"] = false
                                request_bundle_dto["show_close"] = false
                                request_bundle_dto["titleForce"] = true
                                request_bundle_dto["base_url"] = context_url
                                request_bundle_dto["comment_type"] = 91
                                request_bundle_dto["relation_id"] = finalStockInfoRelation.c_id
                                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context, request_bundle_dto)
                            }

                            4 -> {
                                // circle_id is passed for both arguments.
                                QuotationHelper.getInstance().navigator.turnToLcsLiveVideoActivity(context, finalStockInfoRelation.circle_id, finalStockInfoRelation.circle_id)
                                currType = finalStockInfoRelation.circle_id
                            }

                            3 -> {
                                QuotationHelper.getInstance().navigator.turntoPointDetailActivity(context, finalStockInfoRelation.c_id, "文章", 1)
                            }

                            5 -> {
                                QuotationHelper.getInstance().navigator.turnToLcsMoreVideoActivity(context,
                                    "LIST_FROM_DEFAULT", "",
                                    finalStockInfoRelation.video_id)
                                currType = finalStockInfoRelation.video_id
                            }

                            6 -> {
                                val url = "http://wap.quotes.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + finalStockInfoRelation.c_id
                                val bundle: MutableMap<String, Any> = HashMap()
                                bundle["title"] = "动态"
                                bundle["show_share"] = true
                                bundle["show_close"] = false
                                bundle["base_url"] = url
                                bundle["comment_type"] = 94
                                bundle["relation_id"] = finalStockInfoRelation.c_id
                                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context, bundle)
                            }
                            7 -> {
                                QuotationHelper.getInstance().navigator.turnToQuestionResultActivity(context, finalStockInfoRelation.c_id)
                            }
                        }

                        // Sent for every click, including types with no branch above. In that case
                        // only the event fires.
                        AppClickEvent()
                            .setElementContent("个股详情-关联内容浮窗-关联内容项点击")
                            .setMessageTitle(finalStockInfoRelation.title)
                            .setMessageId(currType)
                            .setMessageType(finalStockInfoRelation.type.toString())
                            .send()

                        SensorsDataAutoTrackHelper.trackViewOnClick(v)

                    }

                    // The pager's bottom margin is 134 dp, so its content ends above the sheet. At
                    // a density of 3 that is 402 px.
                    view!!.findViewById<LinearLayout>(R.id.ll_content_bottom_sheet).setVisibility(View.VISIBLE)
                    var params = view!!.findViewById<ViewPager2>(R.id.view_page).layoutParams as CoordinatorLayout.LayoutParams

                    // The params are assigned back so the margin change is applied to the view.
                    params.bottomMargin = DensityUtil.convertDpToPx(context, 134)
                    view!!.findViewById<ViewPager2>(R.id.view_page).setLayoutParams(params)
                }

                // Errors are dropped, which leaves the sheet and labels as they were before the
                // request.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun getTabLayoutView(name: String?, i: Int): View? {
        // Inflated with a null parent, so the root's XML layout params are not applied until the
        // tab layout attaches the view.
        var view = LayoutInflater.from(context).inflate(R.layout.item_quotation_detail_list_tablayout, null)
        var tv_quoteDetailList_item = view.findViewById<TextView>(R.id.tv_quoteDetailList_item)

        var view_quoteDetailList_item = view.findViewById<View>(R.id.view_quoteDetailList_item)

        tv_quoteDetailList_item?.setText(name)

        // Only the tab at mCurrentTab gets the visible indicator and the red text. INVISIBLE keeps
        // the indicator's space on the other tabs, so every tab keeps the same height.
        if (i == mCurrentTab) {
            view_quoteDetailList_item.setVisibility(View.VISIBLE)
            tv_quoteDetailList_item.setTextColor(Color.parseColor("#FF2319"))
        } else {
            view_quoteDetailList_item.setVisibility(View.INVISIBLE)
            tv_quoteDetailList_item.setTextColor(Color.parseColor("#8D8F97"))
        }

        return view
    }

}
