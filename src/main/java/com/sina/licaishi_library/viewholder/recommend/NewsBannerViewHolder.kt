/*
 * Shows the item's bannerList as an auto-scrolling SinaBannerView with a separate
 * PagerIndicatorView, or hides both when the list is null or empty. bind sizes the banner from the
 * screen width and configures the indicator. It adds a page-change listener once per holder to
 * move the indicator, then sets the banner options and a click handler. The click handler logs an
 * event and passes the page's route to the common module protocol. setPages hands each page a
 * BannerHolder, which inflates the page view and loads its image with Glide.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.view.RoundedImageView

import sina.com.cn.courseplugin.channnel.view.PagerIndicatorView

class NewsBannerViewHolder(parent: ViewGroup) :
    LcsBaseViewHolder<PromotionAllModel>(getItemView(parent)) {
    private val sinaBannerView: SinaBannerView<NewsChannelResourcesDataModel> = itemView.findViewById(R.id.sbv_bannerLayout_item)
    private val pagerIndicatorView: PagerIndicatorView = itemView.findViewById(R.id.piv_bannerLayout_item)
    /**
     * Keeps the page-change listener from being added again on later binds of the same holder,
     * which would make several listeners drive the indicator.
     */
    private var isPageChangeListenerAdded = false

    override fun bind(item: PromotionAllModel, position: Int) {
        // With a null or empty list, the banner and its indicator are hidden, its auto-scroll is
        // stopped and nothing else is updated.
        if (item.bannerList == null || item.bannerList.size == 0) {
            sinaBannerView.pause()
            sinaBannerView.visibility = View.GONE
            pagerIndicatorView.visibility = View.GONE
            return
        }
        val layoutParams = sinaBannerView.layoutParams as ConstraintLayout.LayoutParams
        // The banner spans the screen width minus 30dp, and its height keeps a 345:128 ratio. For
        // example, a 1080px screen at density 3 gives 1080 - 90 = 990px of width. Integer division
        // then gives a height of 990 * 128 / 345 = 367px.
        val width = com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils.getWidth(itemView.context) - com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil.dp2px(
                itemView.context,
                30f
        )
        layoutParams.height = width * 128 / 345
        sinaBannerView.layoutParams = layoutParams
        pagerIndicatorView.init(
                Color.parseColor("#19FF4400"),
                Color.parseColor("#FF4400"),
                com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil.dp2px(itemView.context, 3f),
                com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil.dp2px(itemView.context, 7f)
        )
        pagerIndicatorView.setItemCount(item.bannerList.size)
        // A single banner shows no indicator and, per setIsCanLoop below, does not loop; two or
        // more pages show the indicator and loop.
        if (item.bannerList.size > 1) {
            pagerIndicatorView.visibility = View.VISIBLE
        } else {
            pagerIndicatorView.visibility = View.GONE
        }
        if (!isPageChangeListenerAdded) {
        isPageChangeListenerAdded = true
        sinaBannerView.addPageChangeLisnter(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Moves the indicator to the page index reported by the ViewPager.
                pagerIndicatorView.update(position)
            }

        })
        }
        //初始化banner控件
        sinaBannerView.visibility = View.VISIBLE
        // Setting the limit to the page count keeps every banner page attached instead of
        // recreating them while scrolling.
        sinaBannerView.viewPager.offscreenPageLimit = item.bannerList.size
        sinaBannerView.setIsCanLoop(item.bannerList.size > 1)
        sinaBannerView.setIndicatorVisible(false)
        // Auto-scroll waits 5000 ms between pages.
        sinaBannerView.setDelayedTime(5000)
        //图片点击事件
        sinaBannerView.setBannerPageClickListener { _, position ->
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("资讯banner点击")
                    .setMessageTitle(item.bannerList.get(position).title)
                    .setMessageId("")
            )
            // The route fields of the clicked page, indexed by position into bannerList, are
            // copied into a TalkTopModel, which is the type BannerClickListener takes.
            val model = TalkTopModel()
            model.type = item.bannerList.get(position).route!!.type
            model.relation_id = item.bannerList.get(position).route!!.relation_id
            model.url = item.bannerList.get(position).route!!.url
            model.isTransparentNavigationBar =
                item.bannerList.get(position).route!!.isTransparentNavigationBar
            model.button_color = item.bannerList.get(position).route!!.button_color
            // BannerClickListener receives the banner view, context and built model, plus the
            // fixed values 0, the class name and 1.
            val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
            baseApp!!.commonModuleProtocol.BannerClickListener(
                sinaBannerView,
                itemView.context,
                model,
                0,
                "NewsBannerViewHolder",
                1
            )
        }
        // Pages are set before start() so auto-scroll begins on the new list; each page gets a
        // fresh BannerHolder from the lambda.
        sinaBannerView.setPages(item.bannerList) { BannerHolder() }
        sinaBannerView.start()

    }

    inner class BannerHolder() : SinaViewHolder<NewsChannelResourcesDataModel> {
        /**
         * Assigned in createView, so onBind depends on createView having run first on the same
         * holder.
         */
        private var roundedImageView: RoundedImageView? = null

        override fun onBind(p0: Context?, p1: Int, p2: NewsChannelResourcesDataModel?) {
            Glide.with(p0!!).load(p2!!.image).into(roundedImageView!!)
        }

        override fun createView(p0: Context?): View {
            // Inflated with no parent, so the root's layout params come from the banner rather
            // than from a container.
            val view = LayoutInflater.from(p0).inflate(R.layout.item_banner_view_holder, null, false)
            roundedImageView = view.findViewById<RoundedImageView>(R.id.riv_bannerViewHolder_item)
            return view
        }

    }

    companion object {
        fun getItemView(parent: ViewGroup): View {
            // Inflates against the parent for its layout params without attaching, leaving the
            // RecyclerView to add the view.
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_banner_layout, parent, false)
        }
    }
}
