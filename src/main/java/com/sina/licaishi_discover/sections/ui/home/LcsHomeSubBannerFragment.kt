/*
 * Shows a secondary banner carousel whose height is derived from the screen width. initView sizes
 * the banner and styles the page indicator. refreshDatas then hands a list to loadBanner, which
 * binds rounded images and click routing. loadBanner reaches the banner through null-safe lookups
 * on contentView, so calls made without a content view do nothing.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.utils.DimensionUtil
import com.nortevio.base.util.ScreenUtils
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexBannerModel
import com.sina.licaishi_discover.sections.view.PagerIndicatorView
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.FrameworkApp

class LcsHomeSubBannerFragment : BaseFragment() {
    private var bannerList: ArrayList<LcsHomeIndexBannerModel>? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_sub_banner
    }

    override fun initData() {
        this.initView()

    }

    override fun reloadData() {

    }

    fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)

        // If the indicator view is missing, initView returns early and the banner height is never
        // set either.
        val pagerIndicatorView: PagerIndicatorView? = contentView.findViewById(R.id.pager_indicator) ?: return

        // Keeps a width-to-height ratio of 2.3 after 30dp of side padding. For example, at 1080px
        // width and density 3: (1080 - 90) / 2.3 = 430.4, which becomes 430px.
        val height = (ScreenUtils.getScreenWidth(context) - ViewUtils.dp2px(30f)) / 2.3
        val bannerView = contentView.findViewById<BGABanner>(R.id.banner)
        // The cast assumes the banner's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        val layoutParams = bannerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = height.toInt()

        // Unselected dots use half-transparent white and the selected dot uses red; the third
        // argument is 5dp converted to pixels.
        pagerIndicatorView?.init(Color.parseColor("#80ffffff"), resources.getColor(R.color.red_f74143), DimensionUtil.dp2px(context, 5f))
    }

    fun refreshDatas(banner: ArrayList<LcsHomeIndexBannerModel>?) {
        // A null list keeps the previous banners; an empty list is still passed on and loaded.
        if (banner == null)
            return

        loadBanner(banner)


    }

    private fun loadBanner(banner: ArrayList<LcsHomeIndexBannerModel>) {
        bannerList = banner

        // With one banner (size 1), both the indicator and autoplay are turned off; with two or
        // more, both are on.
        contentView?.findViewById<BGABanner>(R.id.banner)?.setIsNeedShowIndicatorOnOnlyOnePage(banner.size > 1)
        contentView?.findViewById<BGABanner>(R.id.banner)?.setAutoPlayAble(banner.size > 1)
        contentView?.findViewById<BGABanner>(R.id.banner)?.setData(R.layout.lcs_home_item_sub_banner, banner, null)
        contentView?.findViewById<BGABanner>(R.id.banner)?.setAdapter(object : BGABanner.Adapter<ImageView, LcsHomeIndexBannerModel> {
            override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: LcsHomeIndexBannerModel?, position: Int) {

                val context: Context? = itemView?.context
                context ?: return
                // Without a context or an image URL the item returns before Glide runs, so not
                // even the placeholder is loaded.
                val url = model?.img ?: return
                val corner = DimensionUtil.dp2px(context, 8f)
                // The same drawable serves as placeholder and error image, with corners rounded to
                // 8dp.
                GlideApp.with(context).load(url).transform(GlideRoundCenterCropTransform(corner)).placeholder(R.drawable.lcs_home_img_banner_default).error(R.drawable.lcs_home_img_banner_default).into(itemView)
            }
        })
        contentView?.findViewById<BGABanner>(R.id.banner)?.setDelegate(object : BGABanner.Delegate<View, LcsHomeIndexBannerModel> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: LcsHomeIndexBannerModel?, pos: Int) {
                model ?: return
                itemView ?: return
                val baseApp = ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())
                // The !! throws if getBaseApp returns null; the banner's route is handed to the
                // common module along with fixed extra arguments.
                baseApp!!.commonModuleProtocol.BannerClickListenerInvoke(itemView.context, model.route, 1, "", 0)
                AppClickEvent().setElementContent("首页_次级banner").setMessageTitle(model.title).send()

            }

        })

    }


}
