/*
 * Shows a list of TalkTopModel items as a paged image banner and passes taps to a registered
 * callback. Each call to refresh builds a new SinaBannerView, puts it in the mBanner container in
 * place of any earlier one, and gives it BannerHolder pages. Each holder sizes its image from the
 * screen width. It loads the item's img with Glide, or shows a default drawable, and sends the
 * bound item to the stored CallBack when tapped. The callback can be set before or after refresh,
 * because holders read it only at tap time.
 */
package com.sina.licaishi_discover.mine

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishi_discover.R
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.util.ScreenUtil

open class CommonBannerFragment : BaseFragment() {

    interface CallBack {
        fun onBannerClick(data: TalkTopModel)
    }

    private var callBack: CallBack? = null

    override fun initData() {
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_layout_common_banner
    }

    override fun reloadData() {
    }

    open fun refresh(dataList: List<TalkTopModel>?) {
        if (dataList == null || dataList.isEmpty()) return
        // The fragment must be attached and its view created, because context!! and the
        // LinearLayout casts below throw otherwise.
        val banner = SinaBannerView<TalkTopModel>(context!!)
        // Looping and the indicator are turned on only when there are two or more items, so a
        // single item shows as a still image.
        banner.setIsCanLoop(dataList.size > 1)
        banner.setIndicatorVisible(dataList.size > 1)
        (view?.findViewById<View>(R.id.mBanner) as LinearLayout).removeAllViews()
        (view?.findViewById<View>(R.id.mBanner) as LinearLayout).addView(banner)
        banner.setPages(dataList) {
            BannerHolder()
        }
        banner.start()
    }

    inner class BannerHolder : SinaViewHolder<TalkTopModel> {
        private var mImageView: ImageView? = null
        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.lcs_layout_common_banner_item, null)
            mImageView = view.findViewById(R.id.user_banner_image)
            // 宽度为屏幕宽度减去30dp，高度是宽度的140/690
            val bannerWidth = context.resources.displayMetrics.widthPixels - ScreenUtil.dp2px(view.context, 30f).toInt()
            val layoutParams = LinearLayout.LayoutParams(mImageView?.layoutParams)
            layoutParams.width = bannerWidth
            layoutParams.height = (bannerWidth.toFloat() * 140 / 690).toInt()
            mImageView?.layoutParams = layoutParams
            return view
        }

        override fun onBind(context: Context?, position: Int, data: TalkTopModel) {
            if (context == null) return
            if (TextUtils.isEmpty(data.img)) {
                mImageView?.setImageDrawable(context.getDrawable(R.drawable.deauftl_iv_banner))
            } else {
                context.let {
                    Glide.with(it).load(data.img)
                            .apply(RequestOptions().skipMemoryCache(true)
                                    .optionalTransform(GlideRoundTransform(it, 4))).into(
                                    mImageView ?: return)
                }
            }
            mImageView?.setSingleClickListener {
                callBack?.onBannerClick(data)
            }
        }

    }

    open fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }
}
