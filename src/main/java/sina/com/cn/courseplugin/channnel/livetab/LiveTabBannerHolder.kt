/*
 * Shows a swipeable image banner inside an existing item view and turns a tapped page into a
 * course-service route call plus a click event. bindData copies the incoming list into dataList,
 * and refreshBanner then rebuilds the pages from that same list. The page-click listener also
 * reads dataList, so the index it receives always refers to the list from the most recent
 * bindData. Pages come from BannerHolderCreator, which makes a BannerImageViewHolder for each
 * page; that holder builds a rounded image and fills it with Glide.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaHolderCreator
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishilibrary.ui.view.RoundedImageView

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R

class LiveTabBannerHolder(
        val itemView: View
) {

    private val bannerView: SinaBannerView<NBanner> = itemView.findViewById(R.id.banner_view)
    private val creator: BannerHolderCreator by lazy { BannerHolderCreator() }
    private val dataList: ArrayList<NBanner> by lazy { ArrayList<NBanner>() }

    init {
        // The clicked page index is looked up in dataList. The banner's route is serialized to
        // JSON with Gson and passed with the clicked view to the course service, and an
        // AppClickEvent carrying the banner title is then sent.
        bannerView.setBannerPageClickListener { view, i ->
            val data = dataList[i]
            val lcsCourseService = CoursePlugin.getInstance().getCourseService()
            lcsCourseService.setBannerClickListener(view.context, view, Gson().toJson(data.route))

            EventSender.sendEvent(AppClickEvent()
                    .setElementContent("直播tab_推荐_banner")
                    .setMessageTitle(data.title)
            )
        }
    }


    fun bindData(bannerList: List<NBanner>?) {
        // A null or empty list clears the stored banners, hides the whole item and pauses the
        // auto-scroll. Nothing is left running for an invisible view.
        if (bannerList.isNullOrEmpty()) {
            dataList.clear()
            itemView.visibility = View.GONE
            bannerView.pause()
            return
        }
        itemView.visibility = View.VISIBLE

        if (dataList.isEmpty()) {
            dataList.addAll(bannerList)
            refreshBanner()
        } else {
            dataList.clear()
            dataList.addAll(bannerList)
            refreshBanner()
        }
    }

    /**
     * The banner is paused before its pages are replaced, and it is restarted only when there is
     * more than one page. With 3 banners it loops every 5000 ms and shows the indicator. With 1
     * banner, looping and the indicator are turned off and start is never called, so the single
     * image stays still.
     */
    private fun refreshBanner() {
        bannerView.pause()
        bannerView.setPages(dataList, creator)
        if (dataList.size > 1) {
            bannerView.setDelayedTime(5000)
            bannerView.setIsCanLoop(true)
            bannerView.setIndicatorVisible(true)
            bannerView.start()
        } else {
            bannerView.setIsCanLoop(false)
            bannerView.setIndicatorVisible(false)
        }
    }

    inner class BannerImageViewHolder : SinaViewHolder<NBanner> {

        private var imageView: RoundedImageView? = null

        override fun onBind(context: Context?, pos: Int, nBanner: NBanner?) {
            imageView?.apply {
                // The image is loaded into the view that createView built, and the placeholder
                // drawable is shown until the image arrives.
                Glide.with(this@LiveTabBannerHolder.itemView.context).load(nBanner?.img).placeholder(R.drawable.lcs_course_default_banner).into(imageView!!)
            }
        }

        override fun createView(context: Context?): View? {

            // The image is built with the outer item view's context, not with the context passed
            // in.
            imageView = RoundedImageView(this@LiveTabBannerHolder.itemView.context)

            imageView?.layoutParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            )
            // This converts a 4 dp corner radius into pixels. For example, at a density of 3.0 the
            // radius is 12 px.
            imageView?.cornerRadius = this@LiveTabBannerHolder.itemView.context.resources.displayMetrics.density * 4f
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP

            return imageView
        }
    }

    inner class BannerHolderCreator : SinaHolderCreator<BannerImageViewHolder> {
        override fun createViewHolder(): BannerImageViewHolder {
            return BannerImageViewHolder()
        }
    }
}
