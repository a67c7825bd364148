/*
 * Shows a marketing banner of LcsHomeIndexMarketModel items, playing .json images as looping
 * Lottie animations and loading all other images statically. initData sets the container height
 * from the screen width using a 70:345 ratio plus a 15dp allowance. refreshData either hides the
 * container or rebuilds the banner through loadBanner. A click routes through the banner service
 * and sends a general event plus a per-slot event for the first three slots. Because of the
 * non-null assertions on view, these calls must happen only while the fragment's view exists.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexMarketModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.util.ScreenUtil

class LcsHomeMarketPositionFragment2 : BaseFragment() {


    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_market_position
    }

    override fun initData() {
        initView()
    }

    fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)
        // For example, a 1080 px screen at density 3 gives (1080 − 90) × 70/345 ≈ 201, plus 45,
        // which is about 246 px.
        val bannerHeight = (((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 30f)) * 70 / 345 + ScreenUtil.dip2px(context, 15f))).toFloat()
        val bannerParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight.toInt()
        )
        // New layout params replace the old ones entirely, so the width becomes match_parent and
        // any margins set in the layout file are lost.
        view!!.findViewById<LinearLayout>(R.id.ll_container).layoutParams = bannerParams
    }

    override fun reloadData() {

    }

    fun refreshData(datas: List<LcsHomeIndexMarketModel>?) {
        // For null or empty data, the container is only hidden; the banner keeps its old items and
        // is not rebuilt.
        if (datas == null || datas.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE

        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE
            loadBanner(datas)
        }
    }




    private fun loadBanner(bannerList: List<LcsHomeIndexMarketModel>) {
        // Indicator and autoplay are both turned on only when there is more than one item; a
        // single item gives a static banner.
        view!!.findViewById<BGABanner>(R.id.br_position).setIsNeedShowIndicatorOnOnlyOnePage(bannerList.size > 1)
        view!!.findViewById<BGABanner>(R.id.br_position).setAutoPlayAble(bannerList.size > 1)
        // Each model gets a view inflated from item_mix_image_layout, which fillBannerItem fills
        // in.
        view!!.findViewById<BGABanner>(R.id.br_position).setData(R.layout.item_mix_image_layout, bannerList, null)

        view!!.findViewById<BGABanner>(R.id.br_position).setAdapter(object : BGABanner.Adapter<View, LcsHomeIndexMarketModel> {
            override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: LcsHomeIndexMarketModel?, position: Int) {
                // A null view or model leaves that page unfilled.
                itemView ?: return
                model ?: return
                itemView.setPadding(0, 0, 0, 0)
                // Lottie animation for .json images, static image otherwise
                if (model.image?.endsWith(".json") == true) {
                    itemView.findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
                    itemView.findViewById<LottieAnimationView>(R.id.lv_image).visibility = View.VISIBLE
                    itemView.findViewById<LottieAnimationView>(R.id.lv_image).repeatCount = LottieDrawable.INFINITE
                    itemView.findViewById<LottieAnimationView>(R.id.lv_image).setAnimationFromUrl(model.image)
                    itemView.findViewById<LottieAnimationView>(R.id.lv_image).playAnimation()
                } else {
                    // A Lottie view still running from an earlier .json bind has its repeats
                    // cleared and its animation cancelled before it is hidden.
                    if (itemView.findViewById<LottieAnimationView>(R.id.lv_image).isAnimating) {
                        itemView.findViewById<LottieAnimationView>(R.id.lv_image).repeatCount = 0
                        itemView.findViewById<LottieAnimationView>(R.id.lv_image).cancelAnimation()
                    }
                    itemView.findViewById<LottieAnimationView>(R.id.lv_image).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
                    Glide.with(itemView.context).load(model.image).into(itemView.findViewById<ImageView>(R.id.iv_image))
                }
            }
        })
        view!!.findViewById<BGABanner>(R.id.br_position).setDelegate(object : BGABanner.Delegate<View, LcsHomeIndexMarketModel> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: LcsHomeIndexMarketModel?, position: Int) {
                itemView ?: return
                model ?: return
                // Exceptions from the service lookup, the JSON conversion or the cast are
                // swallowed, so the events below are still sent when routing fails.
                try {
                    val service = ServiceManager.getBannerService()
                    service?.invokeRouter(itemView.context, JSONObject.toJSON(model.route) as JSONObject)
                } catch (e: Exception) {
                }
                // Sent on every click; the message type is null when the model has no route.
                AppClickEvent().setElementContent("首页_营销位")
                    .setMessageTitle(model.title)
                    .setMessageType(model.route?.type)
                    .send()
                // Only slots 0 to 2 send an extra per-slot event; later slots send only the
                // general event above.
                when (position) {
                    0 -> {
                        AppClickEvent().setElementContent("首页-轮播营销位第一个点击").send()
                    }
                    1 -> {
                        AppClickEvent().setElementContent("首页-轮播营销位第二个点击").send()
                    }
                    2 -> {
                        AppClickEvent().setElementContent("首页-轮播营销位第三个点击").send()
                    }
                }
            }
        })
    }
}
