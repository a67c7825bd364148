/*
 * Shows talk notices in a list that cannot scroll on its own, so it takes its full size inside the
 * parent's scrolling. showTalkModels builds a new adapter from the given models on each call.
 * lcs_course_talk_rl is shown only when there are more than two models.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.view.View
import kotlinx.android.synthetic.main.lcs_course_talk_layout.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.adapter.LcsCourseTalkAdapter
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkNoticeModel
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager

class LcsCourseTalkFragment : BaseCourseFragment() {
    private var talkAdapter : LcsCourseTalkAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.lcs_course_talk_layout
    }

    override fun initViews() {
        val manager = NoScrollLinerLayoutManager(context!!)
        manager.setScrollEnabled(false)
        lcs_course_talk_rv.layoutManager = manager
        lcs_course_talk_rv.isNestedScrollingEnabled = false
        // The empty listener makes the view clickable, so it consumes taps instead of letting them
        // reach views behind it.
        lcs_course_talk_rl.setOnClickListener {
            // Consumes the click without further action
        }
    }

    fun showTalkModels(models: List<CourseChannelTalkNoticeModel>) {
        // An empty list leaves the previous adapter and visibility unchanged.
        if(models.size == 0){
            return
        }
        talkAdapter = LcsCourseTalkAdapter(models, this.context)
        lcs_course_talk_rv.adapter = talkAdapter
        if(models.size > 2){
            lcs_course_talk_rl.visibility = View.VISIBLE
        }else{
            lcs_course_talk_rl.visibility = View.GONE
        }
    }

}
