/*
 * Lists hot text-live items in a list with scrolling disabled and offers a link to a chat tab.
 * Each showTextLive call installs a fresh adapter for the given items, makes
 * lcs_course_text_live_tv visible and binds its click to the course service.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.view.View
import kotlinx.android.synthetic.main.lcs_course_text_live_layout.*
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.adapter.LcsCourseTextLiveAdapter
import sina.com.cn.courseplugin.channnel.model.CourseChannelAskPlannerModel
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkHotModel
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager

class LcsCourseTextLiveFragment : BaseCourseFragment() {

    private var textLiveAdapter: LcsCourseTextLiveAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_text_live_layout
    }

    override fun initViews() {
        val manager = NoScrollLinerLayoutManager(context)
        manager.setScrollEnabled(false)
        lcs_course_text_live_recyclerview.layoutManager = manager
        // With nested scrolling off, the outer scroll container handles all scrolling.
        lcs_course_text_live_recyclerview.isNestedScrollingEnabled = false
    }

    fun showTextLive(models: List<CourseChannelTalkHotModel>, model: CourseChannelAskPlannerModel?) {
        textLiveAdapter = LcsCourseTextLiveAdapter(models, context)
        lcs_course_text_live_recyclerview.adapter = textLiveAdapter
        lcs_course_text_live_tv.visibility = View.VISIBLE

        lcs_course_text_live_tv.setOnClickListener {
            // When model or its route is null, relation_id and speechList are passed as null. The
            // lambda captures the model from this call, so changing the target needs another
            // showTextLive call.
            CoursePlugin.getInstance().getCourseService().turnToLcsChatTab(context, model?.route?.relation_id, model?.route?.speechList)
        }
    }

}
