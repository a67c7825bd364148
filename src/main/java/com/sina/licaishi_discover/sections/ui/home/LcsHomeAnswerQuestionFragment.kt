/*
 * Shows one image card whose height follows the screen width. Tapping it routes a JSON object with
 * type "front_page_ask" through the banner service and sends a click event. refreshData and
 * reloadData do nothing, so the card is static.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.util.ScreenUtil

/**
 * 投顾问答
 */
class LcsHomeAnswerQuestionFragment : BaseFragment() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_answer_question
    }

    override fun initData() {
        initView()
    }

    fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)
        // Keeps a 349:162 aspect ratio on the width left after 30dp. For example, a 1080px screen
        // where 30dp is 90px gives (1080-90)*162/349, about 459px.
        val height = ((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 30f)) * 162 / 349).toFloat()
        requireView().findViewById<ImageView>(R.id.iv_content).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height.toInt())
        requireView().findViewById<ImageView>(R.id.iv_content).setOnClickListener {
            try {
                val obj = JSONObject()
                obj.put("type", "front_page_ask")
                // Routing is skipped while context is null, but the click event below is still
                // sent.
                context?.let {
                    ServiceManager.getBannerService()?.invokeRouter(it, obj)
                }
                EventSender.sendEvent(AppClickEvent().setElementContent("首页-投顾问答点击"))
            } catch (e: Exception) {
            }
        }
    }

    fun refreshData() {

    }

    override fun reloadData() {

    }

}
