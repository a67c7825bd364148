/*
 * Hosts a swipeable banner of TalkTopModel items and reports taps to a registered CallBack.
 * refresh replaces the contents of the mBanner container with a new SinaBannerView. BannerHolder
 * builds each page, loads its image and forwards clicks. refresh needs the fragment's view and
 * context to exist. The callback is read at click time, so it can be set before or after refresh.
 */
package cn.bravelix.perofficial.ui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.pelrezo.framework.util.ScreenUtil

class LcsHomePersonalBanner : com.sina.licaishilibrary.ui.fragment.BaseFragment() {

    private var callBack: CallBack? = null


    fun refresh(dataList: List<TalkTopModel>?){
        // A null or empty list returns early and leaves the current banner in place.
        if (dataList == null || dataList.isEmpty ()) {
            return
        }
        context?.let { context ->
            val sinaBannerView = SinaBannerView<TalkTopModel>(context)
            // Looping and the indicator are turned on only when there is more than one page.
            sinaBannerView.setIsCanLoop(dataList.size > 1)
            sinaBannerView.setIndicatorVisible(dataList.size > 1)
            view!!.findViewById<LinearLayout>(R.id.mBanner).removeAllViews()
            val bannerWidth = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(context, 28f).toInt()
            // Keeps a 347:70 aspect ratio. For example, a 1080px screen with 28dp = 84px (density
            // 3) gives width 996 and height 70*996/347 = 200.9, truncated to 200.
            val bannerHeight = (70 * bannerWidth.toFloat() / 347).toInt()
            view!!.findViewById<LinearLayout>(R.id.mBanner).addView(sinaBannerView, LinearLayout.LayoutParams(bannerWidth, bannerHeight))
            sinaBannerView.setPages(dataList) {
                BannerHolder()
            }
            sinaBannerView.start()
        }

    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun getContentViewLayoutId() = R.layout.lcs_home_personal_banner

    override fun initData() {
    }

    override fun reloadData() {

    }

    inner class BannerHolder : SinaViewHolder<TalkTopModel> {
        private var mImageView: ImageView? = null
        override fun createView(context: Context): View {
            val view: View =  LayoutInflater.from(context).inflate(R.layout.lcs_layout_common_banner_item, null)
            mImageView = view.findViewById(R.id.user_banner_image)
            // Repeats the container's width and height calculation, using displayMetrics instead
            // of ScreenUtil, so the image fills the banner.
            val bannerWidth = context.resources.displayMetrics.widthPixels -  ScreenUtil.dp2px(view.context, 28f).toInt()
            val layoutParam = LinearLayout.LayoutParams(mImageView?.layoutParams)
            layoutParam.width = bannerWidth
            layoutParam.height = (70 * bannerWidth.toFloat() / 347).toInt()
            mImageView?.layoutParams = layoutParam
            return view
        }

        override fun onBind(context: Context?, position: Int, data: TalkTopModel) {
            context ?: return
            if (TextUtils.isEmpty(data.img)) {
                // A model without an img shows the default drawable.
                mImageView?.setImageDrawable(context.getDrawable(R.drawable.deauftl_iv_banner))
            } else {
                // The memory cache is skipped for these requests, and GlideRoundTransform with 4
                // is applied as an optional transform.
                val gifGlideRequest = Glide.with(context).load(data.img).apply(RequestOptions().skipMemoryCache(true).optionalTransform(GlideRoundTransform(context, 4)))
                val imageView = mImageView ?: return
                gifGlideRequest.into(imageView)
            }
            // A tap does nothing while no callBack has been set.
            mImageView?.setSingleClickListener {
                callBack?.onBannerClick(data)
            }
        }

    }

    interface CallBack {
        fun onBannerClick(data: TalkTopModel)
    }
}
