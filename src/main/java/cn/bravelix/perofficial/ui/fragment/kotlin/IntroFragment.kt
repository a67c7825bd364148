/*
 * Shows the live intro tab from fragment_live_intro, hides image_show_detail once data is
 * initialised, and sends a visit event on resume and a leave event on stop under the same element
 * label.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.view.View

import cn.bravelix.perofficial.ui.fragment.BaseFragment

import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import kotlinx.android.synthetic.main.fragment_live_intro.*

class IntroFragment : BaseFragment() {
    override fun initData() {
        image_show_detail.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        EventSender.sendEvent(AppVisitEvent().setElementContent("大直播_简介tab"))
    }

    override fun onStop() {
        super.onStop()
        // The leave event also carries mStayInterval from the base class.
        EventSender.sendEvent(AppLeaveEvent().setElementContent("大直播_简介tab").setStayInterval(mStayInterval))
    }

    override fun reloadData() {

    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_live_intro
}
