/*
 * Shows a snapping horizontal strip of upcoming live courses and an entry area that opens the live
 * detail page. initData wires the entry click, the footer pull gesture and the snapping. The host
 * then calls showPreCourses to fill the strip and to show or hide the entry area. Tapping an
 * item's action first checks login, then checks for a bound phone, and only then requests a
 * live-order booking; without a bound phone the verify dialog opens instead.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.android.uilib.widget.MaterialDialog
import kotlinx.android.synthetic.main.lcs_course_pre_layout.*
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.adapter.LcsCourseChannelPreAdapter
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.tools.AppHelper
import sina.com.cn.courseplugin.ui.activity.CourseLiveDetailActivity
import sina.com.cn.courseplugin.ui.view.HorizontalBezierFooter

class CourseChannelPreFragment : BaseCourseFragment() {

    private var preAdapter: LcsCourseChannelPreAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_pre_layout
    }

    override fun initData() {
        lcs_course_talk_rl.setOnClickListener {
            startActivity(Intent(context, CourseLiveDetailActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Only load-more is enabled, so the footer pull is the only gesture; pull-to-refresh is
        // off.
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setEnableRefresh(false)
        refresh_layout.refreshFooter?.apply {
            if (this is HorizontalBezierFooter) {
                // Pulling the footer past its threshold opens the live detail page
                this.setLoadReleaseCallback {
                    startActivity(Intent(this@CourseChannelPreFragment.context, CourseLiveDetailActivity::class.java))
                }
                // Nothing is loaded here; finishing at once resets the footer so the next pull can
                // fire again. This listener is set only when the footer is a
                // HorizontalBezierFooter.
                refresh_layout.setOnLoadMoreListener {
                    refresh_layout.finishLoadMore()
                }
            }
        }
        // Makes the list settle with one item in view after each fling.
        PagerSnapHelper().attachToRecyclerView(lcs_course_pre_rv)
    }

    fun showPreCourses(pre: List<RespCourseLiveItemModel>, isTalk: Boolean) {
        pre.apply {
            // A list with fewer than two items hides the strip, so one item gives GONE. Each call
            // with two or more items builds a new adapter.
            if (this.size >= 2) {
                preAdapter = LcsCourseChannelPreAdapter(this, context)
                lcs_course_pre_rv.adapter = preAdapter
                lcs_course_pre_rv.visibility = View.VISIBLE
                preAdapter!!.setListener { id, _ ->
                    if (AppHelper.needLogin(context)) return@setListener
                    if (!CoursePlugin.getInstance().getCourseService().isBoundPhone(context)) {
                        showVerifyDialog()
                        return@setListener
                    }
                    CourseRepository.loadLiveOrder(this@CourseChannelPreFragment, id)
                }
            } else lcs_course_pre_rv.visibility = View.GONE
        }
        if (isTalk) lcs_course_talk_rl.visibility = View.VISIBLE else lcs_course_talk_rl.visibility = View.GONE
    }

    private fun showVerifyDialog() {
        val dialog = MaterialDialog(context)
        // Both buttons dismiss the dialog themselves and report the click for tracking. Only the
        // positive button opens phone verification.
        dialog.setPositiveButton("去认证") { v ->
            CoursePlugin.getInstance().getCourseService().turnToVerifyPhoneNumberActivity(context)
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }.setNegativeButton("任性拒绝") {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }.setMessage("抱歉！您还没有认证个人信息！认证个人信息后才可预约！")
                .setOnDismissListener {
                }.show()
    }
}
