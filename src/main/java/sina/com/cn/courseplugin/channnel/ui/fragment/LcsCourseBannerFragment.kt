/*
 * Runs an endlessly looping, auto-advancing image banner with a page indicator. updateBanners
 * stores the list and copies its size into PAGE_SIZE_BANNER. It then refreshes BannerAdapter and
 * jumps to a middle position aligned to the first banner. For two or more banners it shows the
 * indicator and starts a four-second timer that scrolls one item forward. onResume starts the
 * timer and onPause disposes it, while a scroll listener keeps the indicator in step and suspends
 * ticks while the list is moving.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelrezo.framework.util.ScreenUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lcs_course_channel_banner.view.*
import kotlinx.android.synthetic.main.lcs_course_channel_item_banner.view.*
import java.util.concurrent.TimeUnit
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NCourseBanner

class LcsCourseBannerFragment : BaseCourseFragment() {

    private val bannerAdapter = BannerAdapter()
    private var banners: List<NCourseBanner>? = null
    override fun getLayoutId(): Int {
        return R.layout.lcs_course_channel_banner
    }

    override fun initViews() {
        initBanner()
    }

    override fun onResume() {
        super.onResume()
        startAutoScroll()
    }

    override fun onPause() {
        stopAutoScroll()
        super.onPause()
    }

    private fun initBanner() {
        // When the layout has no indicator view, all banner setup is skipped.
        rootView.pager_indicator?:return
        rootView.pager_indicator.run {
            // Sets up the indicator with two colors and a 5dp value converted to pixels.
            init(Color.parseColor("#80ffffff"), Color.parseColor("#f74143"), ScreenUtil.dp2px(this@LcsCourseBannerFragment.context, 5.0f).toInt())
        }
        rootView.rv_banner.run {
            adapter = bannerAdapter
        }
        // Snapping makes each fling or auto-scroll settle on exactly one banner.
        PagerSnapHelper().run {
            attachToRecyclerView(rootView.rv_banner)
        }
        rootView.rv_banner.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The first visible position modulo the banner count gives the indicator page;
                // with 4 banners, position 1073741821 maps to page 1.
                val curFirstItemPosition = (rootView.rv_banner?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: return
                rootView.pager_indicator.update(curFirstItemPosition % PAGE_SIZE_BANNER)
                // Any non-idle state, including a user drag, sets scrolling so the timer skips its
                // tick.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    private fun startAutoScroll() {
        // Zero or one banner never auto-scrolls; stopping first ensures only one interval runs at
        // a time.
        if ((banners?.size ?: 0) > 1) {
            stopAutoScroll()
            intervalDisposable = Observable
                    .interval(4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (PAGE_SIZE_BANNER < 2) return@subscribe
                        val manager = rootView.rv_banner?.layoutManager as LinearLayoutManager? ?: return@subscribe
                        val curFirstItemPosition = manager.findFirstVisibleItemPosition()
                        // A skipped tick is not retried; the next one fires four seconds later.
                        if (scrolling) return@subscribe
                        // Moving to the first visible position plus one advances a single page,
                        // and the snap helper aligns it.
                        rootView.rv_banner.smoothScrollToPosition(curFirstItemPosition + 1)
                    }, {
                        Log.i("interval", it.message)
                    })
        }
    }

    private fun stopAutoScroll() {
        intervalDisposable.run {
            // A null or already disposed subscription is left alone, so calling this when nothing
            // was started does nothing.
            if (this == null || this.isDisposed) return@run
            intervalDisposable?.dispose()
            intervalDisposable = null
        }
    }

    private var intervalDisposable: Disposable? = null
    fun updateBanners(banner: List<NCourseBanner>) {
        this.banners = banner
        // The adapter uses this shared field for its modulo mapping, so it is set before refresh
        // triggers binding.
        PAGE_SIZE_BANNER = banner.size
        bannerAdapter.refresh(banner)
        if (PAGE_SIZE_BANNER > 0) {
            // Start near the middle of the endless list, aligned to the first banner
            val firstPos = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % PAGE_SIZE_BANNER
            rootView.rv_banner.scrollToPosition(firstPos)
        }

        // Both an empty list and a single banner hide the indicator and return before the timer is
        // started.
        if (PAGE_SIZE_BANNER < 2) {
            rootView.pager_indicator.visibility = View.INVISIBLE
            return
        }
        rootView.pager_indicator.visibility = View.VISIBLE
        rootView.pager_indicator.setItemCount(banner.size)
        startAutoScroll()
    }

    private var scrolling = false


    @NBSInstrumented
    class BannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list: List<NCourseBanner> = listOf()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_channel_item_banner, parent, false)
            return object : RecyclerView.ViewHolder(inflate) {}
        }

        fun refresh(list: List<NCourseBanner>) {
            this.list = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // Two or more items report Int.MAX_VALUE so the list scrolls as if endless; fewer
            // report the real size and do not loop.
            return if (list.size < 2) list.size else Int.MAX_VALUE
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            // Positions wrap by the shared banner count, and the clamp below keeps the index
            // inside list if that count exceeds the list size.
            val viewPosition = (position % PAGE_SIZE_BANNER).coerceAtLeast(0)
            val pos = if (viewPosition >= list.size) list.size - 1 else viewPosition
            val banner = list.get(pos)
            try {
                Glide.with(context)
                        .load(banner.img)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(holder.itemView.iv_banner)
            } catch (e: Exception) {
                // Image loading failures are ignored
            }
            // The tag stores the wrapped index, which onClick reads back to find the banner.
            holder.itemView.tag = (position % PAGE_SIZE_BANNER)
            holder.itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Views without an Int tag, or with a tag outside the list, are ignored.
            val tag = v?.tag as Int? ?: return
            val banner = list.getOrNull(tag) ?: return
            // Sends a click event carrying a fixed element label and the banner title. It then
            // passes the clicked view and the route, serialized to JSON with Gson, to the course
            // service.
            EventSender.sendEvent(AppClickEvent().setElementContent("学炒股_banner").setMessageTitle(banner.title))
            val service = CoursePlugin.getInstance().getCourseService()
            service.setBannerClickListener(v!!.context, v, Gson().toJson(banner.route))
        }
    }

    companion object {
        /**
         * This value lives in the companion object, so all instances and every BannerAdapter share
         * it; it stays 1 until updateBanners sets it.
         */
        var PAGE_SIZE_BANNER = 1
    }
}
