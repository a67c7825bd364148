/*
 * Hosts a pager of course tabs, plus two entry points that both open the my-course screen after
 * sending the same click report. When a page is selected, its index is stored and that page's
 * fragment is refreshed from the course field. When the fragment resumes, the pager returns to the
 * stored page and a visit report is sent. refreshTab does nothing while course is null or the page
 * fragment has not been created.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NChannelCourse
import sina.com.cn.courseplugin.channnel.view.WrapContentHeightViewPager
import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew

class LcsNiceCourseFragment : BaseCourseFragment() {

    private val logTag = "LcsNiceCourseFragment"

    /**
     * The last selected page, restored in onResume.
     */
    private var currentIndex: Int = 0

    private var course: NChannelCourse? = null

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_fragment_nice_course
    }

    override fun initView() {
        initListeners()
    }

    private fun initListeners() {
        (view?.findViewById<View>(R.id.mMyCourseExpand) as LinearLayout).setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_我的课程_查看全部"))
            startActivity(Intent(context, MyCourseActivityNew::class.java))
        }
        (view?.findViewById<View>(R.id.mMyCourseCollapse) as LinearLayout).setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_我的课程_查看全部"))
            startActivity(Intent(context, MyCourseActivityNew::class.java))
        }

        (view?.findViewById<View>(R.id.mViewPager) as WrapContentHeightViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentIndex = position
                refreshTab(position, false)
                // The tab title is looked up by page position and is null when course, its tabs or
                // that entry is missing.
                EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_tab点击").setMessageTitle(course?.tab?.get(position)?.title))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Log.d(logTag, "onResume")
        // Page 0 is skipped because it is the pager's default page.
        if (currentIndex > 0) {
            if (view?.findViewById<View>(R.id.mViewPager) != null) {
                view!!.findViewById<WrapContentHeightViewPager>(R.id.mViewPager).currentItem = currentIndex
            }
        }

        // Sent on every resume, not only the first.
        EventSender.sendAppVisit(ReportEvent().setElementContent("发现页面访问").markFirstTime())
    }

    private fun refreshTab(tabIndex: Int, forceRefresh: Boolean) {
        // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>", so this
        // finds the existing page fragment, or null if that page has not been created.
        val fragment: Fragment? = childFragmentManager.findFragmentByTag("android:switcher:" + (view?.findViewById<View>(R.id.mViewPager) as WrapContentHeightViewPager).id + ":" + tabIndex)
        if (course != null) {
            if (fragment != null) {
                // Page 0 is treated as the recommend page and other pages as course lists. The as?
                // casts skip a fragment of any other type.
                if (tabIndex == 0) {
                    (fragment as? ChannelRecommendFragment)?.bindCourse(course)
                } else {
                    val tabs = course!!.tab
                    if (tabs != null && tabIndex < tabs.size) {
                        val groupId = tabs[tabIndex].group_id
                        (fragment as? CourseListFragment)?.refreshCourses(groupId?: return, forceRefresh)
                    }
                }
            }
        }
    }
}
