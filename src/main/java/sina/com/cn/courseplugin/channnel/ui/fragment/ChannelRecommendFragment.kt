/*
 * Shows a channel course's recommend list in a vertical RecyclerView with one footer view and a
 * list decoration. The course arrives as a Serializable under the channel_course argument key set
 * by newInstance, or through setChannelCourse; onCreate and onViewCreated both read the arguments,
 * and initRecyclerView binds whichever course is set at that point. Row data goes to a
 * ChannelRecommendIntermediary that is wrapped by a header/footer adapter and holds a reference
 * back to it. The lifecycle overrides forward begin and end markers to the monitoring and tracking
 * helpers around the superclass calls.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.adapter.ChannelRecommendIntermediary
import sina.com.cn.courseplugin.channnel.deco.RecommendListDeco
import sina.com.cn.courseplugin.channnel.model.NChannelCourse

@NBSInstrumented
class ChannelRecommendFragment : Fragment() {

    /**
     * Read from the arguments in onCreate and again in onViewCreated, so when arguments are
     * present they replace a value given to setChannelCourse.
     */
    private var course :NChannelCourse? = null
    /**
     * Created in initRecyclerView; before the view exists it is null, so bindCourse and
     * setupIntermediaryCallback then do nothing.
     */
    private var intermediary: ChannelRecommendIntermediary? = null
    private var adapter: RecyclerViewHeaderFooterAdapter ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)

        super.onCreate(savedInstanceState)
        arguments?.let {
            course = it.getSerializable("channel_course") as? NChannelCourse
        }

        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)

    }

    /**
     * Only stores the course; it is shown when initRecyclerView runs, or by a call to bindCourse
     * once the view exists.
     */
    fun setChannelCourse(course: NChannelCourse) {
        this.course = course
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment",container)
        // Inflate the layout for this fragment
        val fragmentView: View = inflater.inflate(R.layout.lcs_course_fragment_recommend_channel, container, false)

        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment")

        return fragmentView;
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read again so the course from the arguments is the one bound below.
        arguments?.let {
            course = it.getSerializable("channel_course") as? NChannelCourse
        }
        initRecyclerView()
        // Runs after initRecyclerView because the intermediary is null until then.
        setupIntermediaryCallback()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }



    private fun initRecyclerView() {
        // context!! and view!! throw when the fragment is detached or has no view; called from
        // onViewCreated, both are set.
        val mLayoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        intermediary = ChannelRecommendIntermediary(context!!)
        val recycler = view!!.findViewById<RecyclerView>(R.id.mRvRecommendCourse)
        recycler.layoutManager = mLayoutManager
        // The adapter renders the intermediary's items, and the intermediary keeps the adapter in
        // mAdapter, so the two reference each other.
        adapter = RecyclerViewHeaderFooterAdapter(mLayoutManager, intermediary)
        intermediary?.mAdapter = adapter
        // The footer is inflated without a parent and added as the list's last item.
        adapter?.addFooter(LayoutInflater.from(activity).inflate(R.layout.lcs_course_channel_recommend_foot_layout, null))
        view!!.findViewById<RecyclerView>(R.id.mRvRecommendCourse).adapter = adapter
        // Adds RecommendListDeco only when the list has no decoration yet, so a repeated call on
        // the same view does not stack decorations.
        if (view!!.findViewById<RecyclerView>(R.id.mRvRecommendCourse).itemDecorationCount == 0) {
            view!!.findViewById<RecyclerView>(R.id.mRvRecommendCourse).addItemDecoration(RecommendListDeco())
        }
        bindCourse(course)
    }

    /**
     * A null course or a null recommend field leaves the list as it was; otherwise the recommend
     * data replaces the rows through the intermediary.
     */
    fun bindCourse(course :NChannelCourse?){
        Log.d("RecommendFragment", "refreshData")
        if(course != null){
            val recommend = course.recommend
            if (recommend != null) {
                intermediary?.refreshData(recommend)
            }
        }

    }

    private fun setupIntermediaryCallback(){
        intermediary?.setCallback(RecommendCallback())
    }

    /**
     * Receives item callbacks from the intermediary and ignores the position.
     */
    class RecommendCallback : ChannelRecommendIntermediary.ItemCallback{
        override fun onCallBack(position: Int) {

        }
    }

    /**
     * Builds the fragment with the course stored under channel_course, the key that onCreate and
     * onViewCreated read back.
     */
    companion object {
        @JvmStatic
        fun newInstance(course: NChannelCourse) =
            ChannelRecommendFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("channel_course", course) // course 需要实现 Serializable 接口
                }
            }
    }




    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)

        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment")

        super.onResume()

        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment")

        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment")

        super.onStart()

        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment")
    }

    /**
     * Reports the visibility change to the monitoring helper before the superclass call and to the
     * tracking helper after it.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)

        super.setUserVisibleHint(isVisibleToUser)

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


}
