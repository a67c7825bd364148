/*
 * Displays one list of live-course items; pageType 1 shows "暂无预告" when the list is empty, and
 * other values show "暂无回放". Data can arrive before the view exists, so setLiveLists and
 * setLiveListsForCircle wrap their work in pendingAction. They run it at once only when
 * isViewCreated is set; otherwise onViewCreated runs it after building the adapter. Each call
 * overwrites pendingAction, so only the latest waiting update survives. get puts page_type in the
 * arguments that onViewCreated reads, and the other overrides report lifecycle steps to the NBS
 * and Sensors agents.
 */
package sina.com.cn.courseplugin.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.view.ProgressLayout
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.adapter.CourseVideoListAdapter
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel

/**
 * A simple [Fragment] subclass.
 * Use the [CourseVideoListFragment.get] factory method to
 * create an instance of this fragment.
 *
 */
@NBSInstrumented
class CourseVideoListFragment : Fragment() {
    private var pageType = 0 // 页面类型，为 1 时空页面提示暂无预告，否则提示暂无回放
    /**
     * This is created in onViewCreated, so any code that touches it, including the pending
     * actions, has to run after that.
     */
    private lateinit var adapter: CourseVideoListAdapter
    /**
     * This holds only the latest list update requested while no view exists, and a newer call
     * replaces an older one.
     */
    private var pendingAction: Runnable? = null
    /**
     * This is set in onViewCreated and cleared in onDestroyView, and it decides whether a list
     * update runs now or waits.
     */
    private var isViewCreated = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "sina.com.cn.courseplugin.ui.fragment.CourseVideoListFragment", container
        )
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.lcs_course_fragment_video_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "sina.com.cn.courseplugin.ui.fragment.CourseVideoListFragment"
        )
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        // Missing arguments fall back to 0, which gives the "暂无回放" empty text.
        pageType = arguments?.getInt("page_type") ?: 0
        // A new adapter is built on every view creation, so items shown in an earlier view are not
        // carried over to this one.
        adapter = CourseVideoListAdapter(pageType, childFragmentManager)
        requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        // This runs only after the adapter is attached, because the action calls
        // adapter.updateLists and requireView.
        pendingAction?.run()
        pendingAction = null
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        // This is cleared before super, so updates that arrive while there is no view are kept in
        // pendingAction instead of touching views.
        isViewCreated = false
        super.onDestroyView()
    }

    fun setLiveLists(
        livingList: List<RespCourseLiveItemModel>?,
        playbackList: List<RespCourseLiveItemModel>?
    ) {
        // The work is wrapped so it can wait for onViewCreated, and it reads pageType when it runs
        // rather than when it is created.
        pendingAction = Runnable {
            // The empty state shows when playbackList, the list the adapter displays, is null or
            // empty. livingList may be empty.
            if (playbackList.isNullOrEmpty()) {
                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
                if (pageType == 1) {
                    requireView().findViewById<ProgressLayout>(R.id.progress_layout)
                        .setEmptyText("暂无预告")
                } else {
                    requireView().findViewById<ProgressLayout>(R.id.progress_layout)
                        .setEmptyText("暂无回放")
                }

            } else {
                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                // A null livingList becomes an empty list. After the isNullOrEmpty check,
                // playbackList is smart-cast to non-null here.
                adapter.updateLists(livingList.orEmpty(), playbackList)
            }
        }
        // When the view exists the action runs at once and is then cleared, so onViewCreated does
        // not run it a second time.
        if (isViewCreated) {
            pendingAction?.run()
            pendingAction = null
        }
    }

    fun setLiveListsForCircle(
        livingList: List<RespCourseLiveItemModel>?,
        playbackList: List<RespCourseLiveItemModel>?,
        circleId: String?
    ) {
        // This follows setLiveLists and then also scrolls to the replay whose circle_id equals
        // circleId.
        pendingAction = Runnable {
            if (playbackList.isNullOrEmpty()) {
                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
                if (pageType == 1) {
                    requireView().findViewById<ProgressLayout>(R.id.progress_layout)
                        .setEmptyText("暂无预告")
                } else {
                    requireView().findViewById<ProgressLayout>(R.id.progress_layout)
                        .setEmptyText("暂无回放")
                }

            } else {
                requireView().findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                adapter.updateLists(livingList.orEmpty(), playbackList)
                // 展示当中的滑动到指定的索引的位置
                if (circleId != null) {
                    var pos = 0
                    // The loop keeps the last match, not the first; for example, matches at 2 and
                    // 5 give 5. When nothing matches, pos stays 0.
                    for (i in playbackList.indices) {
                        if (playbackList.getOrNull(i)?.circle_id == circleId) {
                            pos = i
                        }
                    }
                    // Position 0 is already the top, so a match on the first item and no match at
                    // all both skip the scroll.
                    if (pos > 0) {
                        // Posting delays the scroll until after the adapter update has been
                        // handled. Handler() is bound to the calling thread's Looper.
                        Handler().post {
                            requireView().findViewById<RecyclerView>(R.id.recycle_view)
                                .scrollToPosition(pos)
                        }
                    }

                }
            }
        }
        if (isViewCreated) {
            pendingAction?.run()
            pendingAction = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "sina.com.cn.courseplugin.ui.fragment.CourseVideoListFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "sina.com.cn.courseplugin.ui.fragment.CourseVideoListFragment"
        )
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "sina.com.cn.courseplugin.ui.fragment.CourseVideoListFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "sina.com.cn.courseplugin.ui.fragment.CourseVideoListFragment"
        )
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Stores pageType under "page_type", the key onViewCreated reads. Fragment arguments are
         * kept when the system re-creates the fragment.
         */
        fun get(pageType: Int): CourseVideoListFragment {
            val fragment = CourseVideoListFragment()
            val bundle = Bundle()
            bundle.putInt("page_type", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
