/*
 * Shows a horizontally paging banner carousel that looks endless, with a page indicator and a
 * four-second auto-advance. loadBanner stores the banners and sets the shared PAGE_SIZE_BANNER to
 * their count, with a minimum of 1. It then hands them to BannerAdapter and jumps far from both
 * ends of the list. The adapter, indicator and timer all map an adapter position to a banner index
 * by taking it modulo that count. The host must call onActivityResume and onActivityPause to start
 * and stop the timer, and a banner click sends a click event and passes the banner's route as JSON
 * to the store service.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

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
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.view.PagerIndicatorView
import com.pelrezo.framework.util.ScreenUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class LcsIntegralBannerFragment : Fragment() {

    /**
     * Inflated once and kept, so onCreateView returns the same view if the fragment's view is
     * recreated, and initView can run again on an already set-up view.
     */
    private var contentView: View? = null
    private val bannerAdapter = BannerAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.lcs_integral_store_banner, container, false)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Returns early when the layout has no indicator.
        contentView?.findViewById<PagerIndicatorView>(R.id.pager_indicator) ?: return
        // PagerSnapHelper installs itself as the RecyclerView's onFlingListener and throws if one
        // is already set, so a non-null listener means this cached view was already set up.
        if (contentView?.findViewById<RecyclerView>(R.id.rv_banner)?.onFlingListener != null) return
        contentView?.findViewById<PagerIndicatorView>(R.id.pager_indicator)?.init(
            Color.parseColor("#80ffffff"),
            Color.parseColor("#f74143"),
            ScreenUtil.dpToPx(context, 5f).toInt()
        )
        contentView?.findViewById<RecyclerView>(R.id.rv_banner)?.adapter = bannerAdapter
        PagerSnapHelper().attachToRecyclerView(contentView?.findViewById<RecyclerView>(R.id.rv_banner))
        contentView?.findViewById<RecyclerView>(R.id.rv_banner)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // With 3 banners, position 1073741824 gives indicator page 1073741824 % 3 = 1.
                val position =
                    (contentView?.findViewById<RecyclerView>(R.id.rv_banner)?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                        ?: return
                contentView?.findViewById<PagerIndicatorView>(R.id.pager_indicator)
                    ?.update(position % PAGE_SIZE_BANNER)
                // True while the list is dragging or settling, so the timer skips its tick instead
                // of starting a second scroll; it turns false once the state is idle.
                isCanAutoScrolled = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    fun onActivityResume() {
        startLooper()
    }

    fun onActivityPause() {
        endLooper()
    }

    private var looperDisposable: Disposable? = null

    private fun startLooper() {
        // With no list, or zero or one banner, no timer starts; any running timer is ended first
        // so repeated calls never stack timers.
        if ((bannerList?.size ?: 0) > 1) {
            endLooper()
            // Interval ticks arrive off the main thread, so they are moved to the main thread
            // before touching views.
            looperDisposable = Observable.interval(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (PAGE_SIZE_BANNER < 2) return@subscribe
                    val position =
                        (contentView?.findViewById<RecyclerView>(R.id.rv_banner)?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                            ?: return@subscribe
                    if (isCanAutoScrolled) return@subscribe
                    // Advances one item; with two or more banners the item count is
                    // Integer.MAX_VALUE, so a next position exists.
                    contentView?.findViewById<RecyclerView>(R.id.rv_banner)
                        ?.smoothScrollToPosition(position + 1)
                }, {
                    Log.i("interval", it.message)
                })
        }
    }

    private var isCanAutoScrolled = false

    private fun endLooper() {
        // Clearing the reference after disposing lets startLooper replace it cleanly.
        if (looperDisposable?.isDisposed == false) {
            looperDisposable?.dispose()
            looperDisposable = null
        }
    }

    class BannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        View.OnClickListener {

        private var list = emptyList<NCourseBanner>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return object :
                RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.lcs_integral_store_item_banner, parent, false)
                ) {}
        }

        fun refresh(list: List<NCourseBanner>) {
            this.list = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // Zero or one banner is shown as is; more are shown as Integer.MAX_VALUE items so
            // scrolling seems endless both ways.
            return if (list.size < 2) list.size else Integer.MAX_VALUE
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            // With 3 banners, position 7 binds banner 1. Clamping keeps the index inside list if
            // the shared count and this list disagree.
            var index = position % PAGE_SIZE_BANNER
            if (index < 0) index = 0
            if (index >= list.size) index = list.size - 1
            list[index].let {
                try {
                    Glide.with(context).load(it.img)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(
                            holder.itemView
                                .findViewById<ImageView>(R.id.iv_banner)
                        )
                } catch (ignore: Exception) {

                }

            }
            // The tag holds the banner index that onClick reads back.
            holder.itemView.setTag(position % PAGE_SIZE_BANNER)
            holder.itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val position = v?.tag as Int? ?: return
            // An index outside the current list makes the click do nothing.
            val banner = list.getOrNull(position) ?: return
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("盈币商城_banner")
                    .setMessageTitle(banner.title)
            )

            val lcsIntegralStoreService = LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService
            lcsIntegralStoreService.setBannerClickListener(v!!.context, v, Gson().toJson(banner.route))

        }
    }

    private var bannerList: MutableList<NCourseBanner>? = null

    fun loadBanner(banner: MutableList<NCourseBanner>) {
        bannerList = banner
        // An empty list gives 1, so every modulo on this count has a non-zero divisor.
        PAGE_SIZE_BANNER = bannerList?.size?.takeIf { it > 0 } ?: 1
        bannerAdapter.refresh(banner)
        // start near the middle of the virtually endless list, aligned to the first banner
        contentView?.findViewById<RecyclerView>(R.id.rv_banner)
            ?.scrollToPosition(1073741823 - 1073741823 % PAGE_SIZE_BANNER)
        // With one banner (or none) the indicator is hidden but keeps its space, and no timer
        // starts; with 3 banners the start position is 1073741823, whose remainder by 3 is 0, so
        // banner 0 shows first.
        if (PAGE_SIZE_BANNER < 2) {
            contentView?.findViewById<PagerIndicatorView>(R.id.pager_indicator)?.visibility =
                View.INVISIBLE
        } else {
            contentView?.findViewById<PagerIndicatorView>(R.id.pager_indicator)?.visibility =
                View.VISIBLE
            contentView?.findViewById<PagerIndicatorView>(R.id.pager_indicator)
                ?.setItemCount(bannerList?.size ?: 0)
            startLooper()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so it is shared by every instance of this fragment and by
         * BannerAdapter; the last loadBanner call sets it for all of them.
         */
        var PAGE_SIZE_BANNER = 1
    }
}
