/*
 * Shows the intro tab of a live detail screen, either an image from the host activity's detailUrl
 * or nothing, and reports visit and stay statistics as the tab resumes and stops.
 */
package com.sina.licaishi.ui.fragment.kotlin

import android.text.TextUtils
import android.view.View

import com.stats.PageStayBuilder
import com.stats.PageVisitBuilder
import com.stats.StatReporter
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.ui.activity.kotlin.LcsLiveDetailActivity
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_live_intro.*

class IntroFragment : BaseFragment() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_live_intro
    }

    override fun reloadData() {

    }

    override fun initData() {
        // The cast requires the host to be LcsLiveDetailActivity, and a null or empty URL hides
        // the image view.
        if (!TextUtils.isEmpty((activity as LcsLiveDetailActivity).detailUrl)) {
            LcsImageLoader.loadImageOriginal(image_show_detail, (activity as LcsLiveDetailActivity).detailUrl, 4);
        } else {
            image_show_detail.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        StatReporter.report(PageVisitBuilder().pageName("大直播_简介tab"))
    }

    override fun onStop() {
        super.onStop()
        // The stay duration is mStayInterval, a field from BaseFragment.
        StatReporter.report(PageStayBuilder().stayPageName("大直播_简介tab").stayDuration(mStayInterval));
    }
}
