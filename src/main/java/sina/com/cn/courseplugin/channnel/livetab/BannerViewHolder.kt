/*
 * Shows a RecyclerView row holding an auto-scrolling image banner, rebuilt from a list of NBanner
 * items only when the caller flags the data as changed. bindData sizes the banner from the screen
 * width, copies the list into dataList and calls refreshBanner, which sets the pages and decides
 * whether to loop. The page click listener indexes into that same dataList to route the tap
 * through the course service and log an event.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.lcs.protocol.service.ILcsCourseService
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaHolderCreator
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishilibrary.ui.view.RoundedImageView

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R

class BannerViewHolder(
        parent: ViewGroup,
        private val pageType: Int)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.lcs_course_live_banner_view_holder, parent, false)) {

    private val holderCreator by lazy { HolderCreator() }
    /**
     * The same list instance is passed to setPages on each refresh, and page clicks index into it,
     * so its contents must match the pages shown.
     */
    private val dataList by lazy { arrayListOf<NBanner>() }

    private val bannerView = itemView.findViewById<SinaBannerView<NBanner>>(R.id.banner_view)
    init {
        bannerView.setBannerPageClickListener { view, i ->
            val banner = dataList[i]
            val service: ILcsCourseService = CoursePlugin.getInstance().getCourseService()
            // The banner's route is serialized to JSON with Gson and passed on as a string, along
            // with the clicked view and its context.
            service.setBannerClickListener(view!!.context, view, Gson().toJson(banner.route))
            EventSender.sendEvent(AppClickEvent().setElementContent("直播tab_推荐_banner")
                .setMessageTitle(banner.title))
        }
    }

    fun bindData(list: List<NBanner>?, dataChanged: Boolean) {
        // When dataChanged is false nothing happens, not even the height update, so the row keeps
        // its last pages and size.
        if (!dataChanged) {
            return
        }
        val layoutParams = bannerView.layoutParams as LinearLayout.LayoutParams
        // The height keeps a 70:345 ratio to the screen width minus 30dp, using integer math: with
        // a 1080px width and a 90px margin, (1080 - 90) * 70 / 345 = 200. The cast requires
        // banner_view's parent in the layout to be a LinearLayout.
        layoutParams.height = (ScreenUtils.getWidth(itemView.context) - DensityUtil.dp2px(itemView.context, 30f)) * 70 / 345
        bannerView.layoutParams = layoutParams
        // A null or empty list hides the whole row, clears dataList and pauses scrolling.
        if (list.isNullOrEmpty()) {
            dataList.clear()
            itemView.visibility = View.GONE
            bannerView.pause()
            return
        }
        itemView.visibility = View.VISIBLE
        // Both branches leave dataList holding exactly the new list's items before the banner is
        // rebuilt.
        if (dataList.isEmpty()) {
            dataList.addAll(list!!)
            refreshBanner()
        } else {
            dataList.clear()
            dataList.addAll(list!!)
            refreshBanner()
        }
    }

    private fun refreshBanner() {
        // Scrolling is paused before the new pages are set and restarts only in the multi-page
        // branch, so a single banner stays still with no indicator.
        bannerView.pause()
        bannerView.setPages(dataList, holderCreator)
        if (dataList.size > 1) {
            // Pages advance every 5000 ms and wrap around from the last page to the first.
            bannerView.setDelayedTime(5000)
            bannerView.setIsCanLoop(true)
            bannerView.setIndicatorVisible(true)
            bannerView.start()
        } else {
            bannerView.setIsCanLoop(false)
            bannerView.setIndicatorVisible(false)
        }
    }

    inner class HolderCreator : SinaHolderCreator<BannerItemHolder> {
        override fun createViewHolder(): BannerItemHolder {
            return BannerItemHolder()
        }
    }

    inner class BannerItemHolder : SinaViewHolder<NBanner> {
        private var imageView: RoundedImageView? = null

        /**
         * If createView has not run yet, imageView is null and nothing is loaded.
         */
        override fun onBind(context: Context?, position: Int, data: NBanner?) {
            imageView?.let {
                Glide.with(itemView.context)
                    .load(data?.img)
                    .placeholder(R.drawable.lcs_course_default_banner)
                    .into(it)
            }
        }

        override fun createView(ctx: Context?): View? {
            imageView = RoundedImageView(itemView.context)
            imageView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // A 4dp corner radius converted to pixels through the display density, for example
            // 12px at density 3.
            imageView?.setCornerRadius(4 * itemView.context.resources.displayMetrics.density)
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView
        }
    }
}
