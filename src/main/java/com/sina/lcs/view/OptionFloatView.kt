/*
 * Shows a floating advertisement image with a close button, reports clicks and hands the click to
 * the quotation navigator. setData supplies the NRouter whose image is shown and whose JSON is
 * passed on click; setFloatType and setChannelInfo only decide whether an extra channel report is
 * sent. The hide flag and click count live in SPUtil under keys ending in the current date, so
 * both start fresh on a new date.
 */
package com.sina.lcs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.optional.DateUtil
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.model.NRouter
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.licaishi.commonuilib.imageloader.GlideApp

class OptionFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var floatView: ImageView? = null
    private var floatCloseView: ImageView? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_option_advertisement_float, this)
        //通过layoutInflater添加一个View
        val mClickView = this

        floatView = findViewById<View>(R.id.iv_float) as ImageView
        floatCloseView = findViewById(R.id.iv_float_close)

        //隐藏按钮的点击事件
        floatCloseView?.setOnClickListener {
            // The hide flag is stored per day: its key carries today's date, so on a later date
            // the lookup uses a key that was never set.
            mClickView.visibility = View.GONE
            //今日不再展示
            SPUtil.setParam("option_float_hide" + DateUtil.getCurDate(), true)
        }

        floatView?.setOnClickListener {
            //自选_悬浮广告位_点击
            EventSender.sendClickEvent(
                ReportEvent().setRelationId(router?.relation_id)
                    .setMessageTitle(router?.title)
            )

            // The extra report is sent only for TYPE_FLOAT_STOCK, labelling the user by whether
            // mChannelInfo equals "channel_index".
            if (curType == TYPE_FLOAT_STOCK) {
                //上报 渠道用户 自选_悬浮广告位_点击
                ReportEvent().setPosition("自选_悬浮广告位")
                    .setMessageTitle(router?.title)
                    .setCustomParams(if (mChannelInfo == "channel_index") "渠道用户" else "非渠道用户")
                    .send()
            }

            //自选点击
            val navigator = QuotationHelper.getInstance().navigator
            // If setData never ran there is no router: the click events are still sent, but
            // navigation and the click counting below are skipped.
            val currentRouter = router ?: return@setOnClickListener
            navigator.setBannerClickListener(context, floatView, Gson().toJson(currentRouter))

            //跳到详情页 删除旧点击数量
            SPUtil.remove("option_float_click_count" + DateUtil.getYesterday())
            //跳到详情页计数
            when (SPUtil.getParam("option_float_click_count" + DateUtil.getCurDate(), 0) as Int) {
                // A first click today stores 1; a second click finds 1 and sets today's hide flag,
                // so the second navigation of a day hides the ad. Yesterday's count key is removed
                // beforehand.
                0 -> SPUtil.setParam("option_float_click_count" + DateUtil.getCurDate(), 1)
                1 -> //已经点过一次跳转，隐藏广告
                    SPUtil.setParam("option_float_hide" + DateUtil.getCurDate(), true)
            }
        }
    }

    /**
     * Set by setData and read on every click for the report fields and the navigation payload.
     */
    private var router: NRouter? = null

    fun setData(router: NRouter) {
        context ?: return
        // The router is stored before the image request, so clicks route correctly even while the
        // image is still loading.
        this.router = router
        val glideRequestBuilder = GlideApp.with(context)
                .load(router.image)
                .optionalTransform(RoundTransform(context))
        floatView ?: return
        glideRequestBuilder.into(floatView!!)
    }

    //设置自选浮框
    private var curType: Int = 0
    fun setFloatType(type: Int) {
        curType = type
    }

    /**
     * Compared against "channel_index" only when the float type is TYPE_FLOAT_STOCK; null counts
     * as a non-channel user.
     */
    private var mChannelInfo: String? = null
    fun setChannelInfo(channelInfo: String?) {
        mChannelInfo = channelInfo
    }

    companion object {
        //自选浮框
        const val TYPE_FLOAT_STOCK = 1
    }

}
