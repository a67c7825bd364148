/*
 * Hosts a generic banner whose settings and pages come from outside through an LcsBannerProxy.
 * Once the activity is created, initView finds the Banner and lets the proxy set its parameters.
 * It then ties the banner to the activity lifecycle, installs an adapter that asks the proxy for
 * holders and passes binding to them, and styles a flat rectangle indicator. So bannerProxy must
 * be assigned before that point, and setDatas only has an effect after it.
 */
package com.sina.licaishi_discover.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.utils.DpUtil
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator

class LcsBannerFragment<T> : BaseFragment() {
    var bannerProxy: LcsBannerProxy<T>? = null
    var mBanner: Banner<T, BannerAdapter<T, LcsBannerViewHolder<T>>>? = null

    /**
     * The proxy first adjusts the banner, then creates one holder for each page the adapter needs.
     */
    abstract class LcsBannerProxy<T> {
        abstract fun setBannerParams(mBanner: Banner<T, BannerAdapter<T, LcsBannerViewHolder<T>>>?)
        abstract fun onCreateVH(): LcsBannerViewHolder<T>?
    }

    open class LcsBannerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun onBindView(t: T?) {
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_lcs_banner
    }

    // The banner is set up in onActivityCreated; there is nothing to load or reload here.
    override fun initData() {
    }

    override fun reloadData() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        mBanner = findViewById(R.id.banner) as Banner<T, BannerAdapter<T, LcsBannerViewHolder<T>>>?
        bannerProxy?.setBannerParams(mBanner)
        mBanner?.addBannerLifecycleObserver(activity as LifecycleOwner?)
        mBanner?.apply {
            // The adapter starts with no data, and its pages arrive later through setDatas.
            setAdapter(object : BannerAdapter<T, LcsBannerViewHolder<T>>(null) {

                override fun onBindView(holder: LcsBannerViewHolder<T>?, data: T?, position: Int, size: Int) {
                    holder?.onBindView(data)
                }

                override fun onCreateHolder(parent: ViewGroup?, viewType: Int): LcsBannerViewHolder<T>? {
                    // The proxy is read each time a holder is created, so replacing it later
                    // affects only holders made after the change.
                    return bannerProxy?.onCreateVH()
                }
            })

            setIndicator(RectangleIndicator(context))
            indicator.indicatorConfig.radius = 0
            // All indicator sizes are converted from dp, and the normal and selected widths are
            // equal, so only color marks the current page.
            indicator.indicatorConfig.height = DpUtil.dip2px(requireContext(), 2f)
            indicator.indicatorConfig.normalWidth = DpUtil.dip2px(requireContext(), 7f)
            indicator.indicatorConfig.selectedWidth = DpUtil.dip2px(requireContext(), 7f)
            setIndicatorSelectedColor(Color.parseColor("#F74143"))
            setIndicatorNormalColor(Color.parseColor("#19FF4400"))
        }
    }

    fun setDatas(datas: List<T>) {
        // An empty list is ignored, which leaves earlier pages in place. Before initView runs,
        // mBanner is null and this call does nothing.
        if (datas.isEmpty()) return
        mBanner?.setDatas(datas)
    }
}
