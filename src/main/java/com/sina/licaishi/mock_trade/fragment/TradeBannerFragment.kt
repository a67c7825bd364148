/*
 * Shows a swipeable, auto-advancing banner carousel with a page indicator. The list comes from the
 * "bannerList" argument in onCreate and is applied in onViewCreated through loadBanner, which can
 * also be called later with a new list. The adapter reports a near-endless item count and maps
 * positions back to banners modulo a shared page size, and the view starts mid-list so swipes work
 * both ways. A 4-second RxJava interval advances pages while the list is idle, and onDestroyView
 * disposes it.
 */
package com.sina.licaishi.mock_trade.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.mock_trade.MockTradeInitHelper
import com.sina.licaishi.mock_trade.R
import com.sina.licaishi.mock_trade.model.NBanner
import com.sina.licaishi.mock_trade.view.PagerIndicatorView
import com.pelrezo.framework.util.ScreenUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class TradeBannerFragment : Fragment() {

    /**
     * PAGE_SIZE_BANNER lives in the companion, so every instance of this fragment and every
     * BannerAdapter share one value. loadBanner sets it to the banner count, at least 1, and the
     * adapter and scroll listener take positions modulo it.
     */
    companion object {
        var PAGE_SIZE_BANNER = 1
    }

    private var bannerList: List<NBanner>? = null
    private val bannerAdapter = BannerAdapter()

    private var rv_banner: RecyclerView? = null
    private var pager_indicator: PagerIndicatorView? = null
    private var looperDisposable: Disposable? = null
    /**
     * This is true while the list is dragging or settling, so an auto-scroll tick is skipped
     * instead of fighting a user swipe.
     */
    private var isCanAutoScrolled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        this.bannerList = arguments?.getSerializable("bannerList") as List<NBanner>
        super.onCreate(savedInstanceState)
    }

    private var contentView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and returned again if the view is recreated, so initView runs
        // again on the same views.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.mock_trade_fragment_banner, container, false)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        if (bannerList != null) loadBanner(bannerList!!)
    }

    private fun initView(view: View) {
        rv_banner = view.findViewById(R.id.rv_banner)
        pager_indicator = view.findViewById(R.id.pager_indicator)
        pager_indicator?.init(Color.parseColor("#80ffffff"), Color.parseColor("#f74143"),
                ScreenUtil.dip2px(context, 5f).toInt())
        rv_banner?.adapter = bannerAdapter
        val helper = PagerSnapHelper()
        // PagerSnapHelper refuses to attach when the RecyclerView already has a fling listener, so
        // any existing one is cleared first.
        rv_banner?.onFlingListener = null
        helper.attachToRecyclerView(rv_banner)
        rv_banner?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val intValue: Int = (rv_banner?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                        ?: return
                // This maps the endless position back to a real banner; for example, position 7
                // with 3 banners lights dot 1.
                pager_indicator?.update(intValue % PAGE_SIZE_BANNER)
                isCanAutoScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    private fun startLooper() {
        if ((bannerList?.size ?: 0) > 1) {
            // Disposing first keeps only one timer running when loadBanner is called again.
            endLooper()
            // It ticks every 4 seconds on the main thread. Each tick is skipped while the user is
            // scrolling; otherwise the list moves one item forward and the snap helper settles on
            // the next banner.
            looperDisposable = Observable.interval(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({ tick ->
                if (PAGE_SIZE_BANNER < 2) return@subscribe
                val intValue: Int = (rv_banner?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                        ?: return@subscribe
                if (isCanAutoScrolled) return@subscribe
                rv_banner?.smoothScrollToPosition(intValue + 1)
            }, { e ->
                Log.i("interval", e.message)
            })
        }
    }

    private fun endLooper() {
        if (looperDisposable != null && !looperDisposable!!.isDisposed) {
            looperDisposable?.dispose()
            looperDisposable = null
        }
    }

    fun loadBanner(banner: List<NBanner>) {
        bannerList = banner
        TradeBannerFragment.PAGE_SIZE_BANNER = (banner.size).coerceAtLeast(1)
        // The adapter is refreshed first, so it already reports the endless count when the jump
        // below runs. The target is 0x3fffffff minus its remainder, a multiple of the banner
        // count, so the first shown position maps to index 0.
        bannerAdapter.refresh(banner)
        // start near the middle of the endless list, aligned to the first banner
        rv_banner?.scrollToPosition(0x3fffffff - ((0x3fffffff) % TradeBannerFragment.PAGE_SIZE_BANNER))
        // With one banner or none, no indicator is shown and no timer is started.
        if (PAGE_SIZE_BANNER < 2) {
            pager_indicator?.visibility = View.INVISIBLE
        } else {
            pager_indicator?.visibility = View.VISIBLE
            pager_indicator?.setItemCount(banner.size)
            startLooper()
        }
    }

    @NBSInstrumented
    class BannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

        private var list: List<NBanner> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mock_trade_item_banner, parent, false)) {}
        }

        fun refresh(list: List<NBanner>) {
            this.list = list
            notifyDataSetChanged()
        }

        /**
         * Two or more banners report Integer.MAX_VALUE items so the list can be swiped without
         * end. Fewer report the real size, so a single banner does not wrap.
         */
        override fun getItemCount(): Int {
            return if (list.size < 2) {
                list.size
            } else {
                Integer.MAX_VALUE
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            // Clamping keeps the index inside list even if PAGE_SIZE_BANNER, which is shared with
            // other instances, differs from this list's size.
            var index = position % TradeBannerFragment.PAGE_SIZE_BANNER
            if (index < 0) {
                index = 0
            }
            if (index >= list.size) {
                index = list.size - 1
            }
            val banner = list[index]
            try {
                Glide.with(context)
                        .load(banner.img)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_banner))
            } catch (e: Exception) {
            }
            // The tag holds the banner index that onClick reads back.
            holder.itemView.tag = position % TradeBannerFragment.PAGE_SIZE_BANNER
            holder.itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val integer = v?.tag as Int? ?: return
            // getOrNull ignores a tag outside the current list instead of throwing.
            val banner = list.getOrNull(integer) ?: return
            EventSender.sendAppClick(ReportEvent().setElementContent("模拟炒股_banner")
                    .setMessageTitle(banner.title))
            // After the click is reported, the banner goes to the host service as JSON along with
            // the clicked view.
            MockTradeInitHelper.getInstance().mockTradeService.setBannerClickListener(v!!.context, v, Gson().toJson(banner))

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        // The timer stops with the view, so no tick scrolls a RecyclerView that no longer exists.
        endLooper()
        super.onDestroyView()
    }
}
