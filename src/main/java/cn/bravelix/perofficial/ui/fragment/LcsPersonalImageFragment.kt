/*
 * Shows a vertical stack of custom images for one planner. The planner id and name arrive as
 * fragment arguments and are read back in onCreate. Once the view exists, getData requests the
 * image list and rebuilds the container with one full-width ImageView per entry. Each image click
 * sends an analytics event and passes the entry's router to the common module's entrance handler.
 * PopImageViewTarget is a Glide target that sizes its ImageView to a bitmap's aspect ratio, capped
 * to the screen height.
 */
package cn.bravelix.perofficial.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils

import com.bumptech.glide.request.target.ImageViewTarget
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil

@NBSInstrumented
class LcsPersonalImageFragment : BaseFragment() {
    companion object {
        /**
         * The argument keys here must match the ones onCreate reads back.
         */
        fun newInstance(puid: String, pname: String): LcsPersonalImageFragment {
            val fragment = LcsPersonalImageFragment()
            val bundle = Bundle()
            bundle.putString("lcs_id", puid)
            bundle.putString("lcs_name", pname)
            fragment.arguments = bundle
            return fragment
        }
    }
    var puid: String = ""
    var pname: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing arguments become empty strings, which are then sent as-is to the request and the
        // events.
        puid = arguments?.getString("lcs_id")?:""
        pname = arguments?.getString("lcs_name")?:""
        super.onCreate(savedInstanceState)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_lcs_personal_range
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container is looked up before getData, so the success callback has a parent to add
        // images to.
        mTabContainer = view.findViewById<LinearLayout>(com.android.uilib.R.id.ll_container)
        getData()
    }

    override fun initData() {
        // This is the screen width less 30dp: on a 1080px screen at density 3 it gives 1080 - 90 =
        // 990.
        imageWidth = screenWidth -  ScreenUtil.dp2px(context, 30f).toInt()
    }

    override fun reloadData() {
    }

    private var imageWidth = 0
    private var mTabContainer : LinearLayout?= null

    fun getData(){
        UserApi.getTabImgList(LcsPersonalImageFragment::class.java.simpleName,this, puid, object : HttpCallback<PlannerInfoModel.NCustomerTabLabelModel> {
            override fun onSuccess(model: PlannerInfoModel.NCustomerTabLabelModel?) {
                // Clearing first means a repeated getData replaces the images rather than
                // appending to them. A null model or list leaves the container empty, and a
                // failure leaves the earlier images in place.
                mTabContainer?.removeAllViews()
                model?.list?.forEach {
                    mTabContainer?.addView(createImageView(it))
                }
            }
            override fun onFailure(errorCode: Int, erroMsg: String?) {
            }
        })
    }

    private fun createImageView(model: PlannerInfoModel.NImageLabelModel) : ImageView{
        val imageView = ImageView(context)
        // Full width with wrap-content height, together with adjustViewBounds, lets each image's
        // height follow its aspect ratio.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        params.topMargin = ScreenUtil.dp2px(context,10f ).toInt()
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = true

        LcsImageLoader.loadImage(imageView, model.img)
        imageView?.setOnClickListener {
            EventSender.sendAppClick(AppClickEvent().setElementContent("理财师主页_自定义tab_入口点击").setMessageTitle(model.remark).setLcsId(puid).setLcsName(pname))
            // The router object is serialized with Gson and parsed back as a TalkTopModel to fit
            // the entrance call; getBaseApp(context)!! throws if it returns null.
            ModuleProtocolUtils.getBaseApp(context)!!.commonModuleProtocol.entranceclickInvoke(context, BannerClickListenerUtils.parseJsonToBean(  com.google.gson.Gson().toJson(  model.router), TalkTopModel::class.java),0)
        }
        return imageView
    }

    inner class  PopImageViewTarget(private val target: ImageView) : ImageViewTarget<Bitmap?>(target) {
        override fun setResource(resource: Bitmap?) {
            // Here view resolves to the target's own view, not the fragment's, so the bitmap goes
            // into the wrapped ImageView.
            if (view != null && resource != null) {
                (view as ImageView?)?.setImageBitmap(resource)
                var imageViewWidth = target.resources.displayMetrics.widthPixels
                val imageWidth: Float = resource.width.toFloat()
                val imageHeight: Float = resource.height.toFloat()
                Log.d("PopImageViewTarget","获取原图宽高 width=${resource.width} height=${resource.height}")
                // Height scales with the screen width: a 540x1080 bitmap on a 1080px-wide screen
                // gives 1080 / (540 / 1080) = 2160.
                var imageViewHeight = (imageHeight / (imageWidth / (imageViewWidth))).toInt()
                // The cap is the screen height less 185dp: 1920px at density 3 gives 1920 - 555 =
                // 1365. So the 2160 above becomes 1365, and the width is rescaled to 540 / (1080 /
                // 1365) = 682.
                val maxHeight = target.resources.displayMetrics.heightPixels -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185f, target.resources.displayMetrics).toInt()
                if (imageViewHeight > maxHeight) {
                    imageViewHeight = maxHeight
                    imageViewWidth = (imageWidth / (imageHeight / (maxHeight))).toInt()
                }
                // The current params are copied into LinearLayout params, then only the width and
                // height are replaced.
                val params = LinearLayout.LayoutParams(target.layoutParams);
                params.width = imageViewWidth
                params.height = imageViewHeight
                target.layoutParams = params
                Log.d("PopImageViewTarget","imageViewWidth=${imageViewWidth} ,imageViewHeight=${imageViewHeight}")
            }
        }
    }
}
