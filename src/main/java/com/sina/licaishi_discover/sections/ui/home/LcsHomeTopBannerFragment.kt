/*
 * Shows a carousel of TalkTopModel banners whose height follows the screen width. initData sizes
 * the root layout and styles the page indicator. refresh then shows or hides that root and hands a
 * non-empty list to loadBanner. loadBanner gives the BGABanner its data, an adapter that loads
 * rounded images and a delegate that routes taps and sends click events. refresh and initData use
 * `!!` on view lookups, so both need the fragment's view to exist.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.view.PagerIndicatorView
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.util.ScreenUtil

class LcsHomeTopBannerFragment : BaseFragment() {
    private var bannerList: List<TalkTopModel>? = null

    override fun reloadData() {
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_top_banner_fragment
    }

    override fun initData() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)
        // The root keeps a 375:230 aspect ratio against the screen width; for example, a
        // 1080px-wide screen gives 1080*230/375 = 662.4, truncated to 662px high.
        view?.findViewById<RelativeLayout>(R.id.rl_banner_root)!!.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenWidth(activity)*230f/375).toInt()
        )
        // The indicator gets semi-transparent white, the red_f74143 colour and a 5dp value
        // converted to pixels.
        view?.findViewById<PagerIndicatorView>(R.id.pager_indicator)!!.init(
                Color.parseColor("#80ffffff"),
                resources.getColor(R.color.red_f74143),
                DimensionUtil.dp2px(context, 5f)
        )
    }

    /**
     * A null or empty list only hides the root with GONE and leaves the banner's previous data in
     * place; any other list makes the root visible and rebuilds the banner.
     */
    fun refresh(banner: List<TalkTopModel>?) {
        if (banner != null && banner.isNotEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.rl_banner_root)!!.visibility = View.VISIBLE
            loadBanner(banner)
        } else {
            view?.findViewById<RelativeLayout>(R.id.rl_banner_root)!!.visibility = View.GONE
        }
    }

    private fun loadBanner(bannerList: List<TalkTopModel>) {
        this.bannerList = bannerList
        var banner = view?.findViewById<BGABanner>(R.id.banner)
        // With exactly one item the indicator and auto-play are both off; with two or more they
        // are both on.
        banner?.setIsNeedShowIndicatorOnOnlyOnePage(bannerList.size > 1 )
        view?.findViewById<BGABanner>(R.id.banner)?.setAutoPlayAble(bannerList.size > 1)
        view?.findViewById<BGABanner>(R.id.banner)?.setData( R.layout.lcs_home_item_banner,(bannerList),null )
        view?.findViewById<BGABanner>(R.id.banner)?.setAdapter(object : BGABanner.Adapter<ImageView, TalkTopModel> {
            // Returns early, leaving the page untouched, when the view, its context or the model's
            // img is null. The same default drawable covers both loading and failure, and corners
            // are rounded by 8dp.
            override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: TalkTopModel?, position: Int) {
                if (itemView == null) return
                val context: Context = itemView.context ?: return
                val url = model?.img ?: return
                itemView.setPadding(0, 0, 0, 0)
                itemView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideApp.with(context)
                        .load(url)
                        .transform(GlideRoundCenterCropTransform(ScreenUtil.dip2px(this@LcsHomeTopBannerFragment.context, 8f)))
                        .placeholder(R.drawable.lcs_home_img_banner_default)
                        .error(R.drawable.lcs_home_img_banner_default)
                        .into(itemView)
            }
        })
        view?.findViewById<BGABanner>(R.id.banner)?.setDelegate(object : BGABanner.Delegate<View, TalkTopModel> {
            // Taps with a null model or view are ignored. Each other tap is forwarded to the
            // common module protocol with the fixed values 1 and "" plus the position, and then
            // sends two click events: one detailed and one with only content and title.
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: TalkTopModel?, position: Int) {
                if (model == null) return
                if (itemView == null) return
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).BannerClickListenerInvoke(itemView.context, model, 1, "", position)
                AppClickEvent()
                        .setElementContent("首页_banner")
                        .setMessageTitle(model.title)
                        .setOrder((position).toString())
                        .setCustomParams(model.route.type)
                        .setCustomParams2(if (model.is_td == 1) "TD" else "非TD")
                        .send()
                AppClickEvent()
                        .setElementContent("首页_banner")
                        .setMessageTitle(model?.title)
                        .send()
            }

        })
    }
}
