/*
 * Lists the courses of one course group vertically and opens a course's detail loading page on
 * tap. newInstance stores the group id in the arguments, and onCreate reads it back. onViewCreated
 * then builds the list. The host fills it later through refreshCourses, which fetches from
 * CourseRepository and hands the result to CourseIntermediary. The intermediary and the
 * header/footer adapter hold references to each other, and the intermediary renders the items and
 * reports clicks. Most lifecycle overrides only wrap the super call with NBS session calls and
 * Sensors tracking.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.lcs_course_fragment_list_course.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.adapter.CourseIntermediary
import sina.com.cn.courseplugin.channnel.deco.CourseListDeco
import sina.com.cn.courseplugin.channnel.model.NCourseModel
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity

@NBSInstrumented
class CourseListFragment : Fragment() {

    private var courseGroupId: String? = null
    private var adapter: RecyclerViewHeaderFooterAdapter? = null
    private var intermediary: CourseIntermediary? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        arguments?.let { courseGroupId = it.getString("course_group_id") }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment", container)
        val view = inflater.inflate(R.layout.lcs_course_fragment_list_course, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: initRecyclerView creates the intermediary that setViewListener
        // attaches the click handler to. If the two were reversed, the safe call would skip and
        // taps would do nothing.
        initRecyclerView()
        initListeners()
        setViewListener()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initListeners() {

    }

    private fun initRecyclerView() {
        // context!! throws if the fragment is not attached; onViewCreated runs while it is
        // attached.
        val manager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        intermediary = CourseIntermediary(context!!)
        mRvCourseList.layoutManager = manager
        adapter = RecyclerViewHeaderFooterAdapter(manager, intermediary)
        // Links the intermediary back to the adapter that wraps it, so each holds the other.
        intermediary?.mAdapter = adapter
        mRvCourseList.adapter = adapter
        // Keeps a second CourseListDeco from stacking if this runs again on the same RecyclerView.
        if (mRvCourseList.itemDecorationCount == 0) {
            mRvCourseList.addItemDecoration(CourseListDeco())
        }
    }

    private fun setViewListener() {
        // Each click sends an analytics event carrying the clicked course's title, then opens the
        // loading page with that course's id.
        intermediary?.itemClickListener = {
            EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_其他tab_课程点击").setMessageTitle(it.title))
            CourseDetailLoadingActivity.start(activity, it.id)
        }
    }

    /**
     * Public entry point for the host. The group id comes from the caller, not from the argument
     * read in onCreate. If this is called before onViewCreated, the intermediary is still null and
     * a successful result is dropped.
     */
    fun refreshCourses(groupId: String, isRefresh: Boolean?) {
        fetchCourses(groupId, isRefresh)
    }

    private fun fetchCourses(courseGroupId: String, isRefresh: Boolean?) {
        CourseRepository.loadCourseList(this, courseGroupId, object : HttpCallback<List<NCourseModel>> {
            override fun onSuccess(courseList: List<NCourseModel>?) {
                // The list may be null here; it is passed to the intermediary unchanged.
                intermediary?.refreshData(courseList)
            }

            override fun onFailure(errorCode: Int, reason: String?) {
                // Only an explicit true shows the network-error toast; false or null fails
                // silently.
                if (isRefresh == true) {
                    ToastUtil.showNetworkError(context)
                }
            }
        })
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // isVisible tells the session whether the fragment was on screen when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
                "sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
                "sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object CourseListFactory {

        @JvmStatic
        fun newInstance(groupId: String): CourseListFragment {
            val fragment = CourseListFragment()
            val args = Bundle()
            // This key must match the one onCreate reads, or courseGroupId stays null.
            args.putString("course_group_id", groupId)
            fragment.arguments = args
            return fragment
        }
    }
}
