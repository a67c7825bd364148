/*
 * Requests a floating ad for the given type from the APP domain and, when the response has an
 * image and a route, shows it in a block inflated from a ViewStub inside rootView. The request
 * runs on the io scheduler, its result is handled on the main thread, and AutoDispose ends the
 * subscription with the activity's lifecycle. Callers only need loadFloatAdvData. The views are
 * created on the first usable response, and a tap on the image navigates and reports while the
 * close icon slides the block off to the side.
 */
package com.sina.lcs.aquote.home.fragment

import android.animation.Animator
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.FloatAdvBean
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FloatAdvertiesementManager(var activity: FragmentActivity, var rootView: View?, var type: String) {

    /**
     * The stub is found once in init and set to null after inflation. It is also null if rootView
     * is null or has no vs_float_adv stub, and then no views are ever created and every later view
     * call is skipped by ?.
     */
    var vsRootView: ViewStub? = null

    private var openBlock: RelativeLayout? = null
    private var gvOpenAdvIcon: ImageView? = null
    private var ivOpenCloseIcon: ImageView? = null
    /**
     * Set to true when the slide starts and never reset here, so the close animation runs at most
     * once per instance.
     */
    private var isHiding = false

    init {
        vsRootView = rootView?.findViewById(R.id.vs_float_adv)
    }

    fun loadFloatAdvData() {
        if (activity.isDestroyed || activity.isFinishing)   return
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getFloatAdvBean(type, LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(object : Observer<DataWrapper<FloatAdvBean>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(result: DataWrapper<FloatAdvBean>) {
                        // Checked again because the response can arrive after the activity began
                        // finishing.
                        if (activity.isDestroyed || activity.isFinishing)   return
                        // Failed or empty responses are dropped without a message, as are errors
                        // in onError, so nothing is shown.
                        if (!result.isSuccessful || result.data == null)    return
                        floatAdvUIDetail(result.data)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {
                    }
                })

    }

    private fun floatAdvUIDetail(data: FloatAdvBean? = null){
        // Both a non-empty img and a non-null route are required. For example, img "" returns here
        // and the stub is never inflated.
        if (data == null || data.img.isNullOrEmpty() || data.route == null) {
            return
        }

        initViewIfNeed()
        openBlock?.visibility = View.VISIBLE
        gvOpenAdvIcon?.let { Glide.with(activity).load(data.img).into(it) }
        ivOpenCloseIcon?.setOnClickListener { view ->
            ivOpenCloseIcon?.tag = true
            startHideGiftAnimation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        gvOpenAdvIcon?.setOnClickListener { view ->
            QuotationHelper.getInstance().navigator?.setBannerClickListener(rootView?.context, gvOpenAdvIcon, data.route?.toJSONString())
            reportEvent(type, data.title)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initViewIfNeed() {
        // ViewStub.inflate can succeed only once, since the stub removes itself from its parent,
        // so vsRootView is cleared and later calls reuse the stored views.
        vsRootView?.let {
            val view = it.inflate()
            vsRootView = null

            openBlock = view.findViewById(R.id.rl_open_block)
            gvOpenAdvIcon = view.findViewById(R.id.gv_open_adv_icon)
            ivOpenCloseIcon = view.findViewById(R.id.iv_open_close_icon)
        }
    }

    private fun reportEvent(type: String, title: String?) {
        // Only TYPE_QUOTATION and TYPE_STOCK send a report; TYPE_TEST, TYPE_BANNER and any other
        // type send none.
        if (type == TYPE_QUOTATION) {
            AppClickEvent().setElementContent("行情_悬浮球").setMessageTitle(title).send()
        }else if (type == TYPE_STOCK) {
            AppClickEvent().setElementContent("个股详情页_悬浮球").setMessageTitle(title).send()
        }
    }

    private fun startHideGiftAnimation() {
        val gvIcon = gvOpenAdvIcon ?: return
        // This cancels a View animation on the icon only, not the property animator on openBlock.
        gvIcon.animation?.cancel()
        // The distance is converted from dp to px so the slide covers the same physical distance
        // on every screen density.
        val distanceX = ViewUtils.dp2px(104.5f)
        // Already slid out or sliding out, so no new animation is started.
        if (isHiding || (openBlock?.translationX?.toInt() ?: 0) == distanceX) return
        isHiding = true
        // Moves openBlock right by distanceX pixels over 300 ms, and the listener hides it only
        // once the motion ends.
        openBlock?.animate()
                ?.translationX(distanceX.toFloat())
                ?.setDuration(300)
                ?.setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        //动画结束后才会进行GONE
                        openBlock?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                ?.start()
    }

    companion object {
        const val TYPE_QUOTATION = "1"
        const val TYPE_STOCK = "2"
        const val TYPE_TEST = "4"
        const val TYPE_BANNER = "5"
    }
}
