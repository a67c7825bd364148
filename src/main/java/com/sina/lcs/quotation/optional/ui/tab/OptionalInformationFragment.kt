/*
 * Hosts a ViewPager of three OptionalInfoViewPagerFragment pages plus three tab TextViews, all set
 * up by initView once the view exists. A tab click only sets the pager's currentItem; the pager
 * then calls onPageSelected, which moves the rounded white background onto the matching tab and
 * clears the other two, so the highlight follows the page, not the click. Tab index, page position
 * and each page's "key" argument share the numbering 0 to 2. Lifecycle overrides wrap their super
 * calls in NBS session calls and report to Sensors analytics.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.ViewPagerFragmentListAdapter

@NBSInstrumented
class OptionalInformationFragment : Fragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment", container)
        var view = inflater.inflate(R.layout.fragment_optional_information, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        val fragments = mutableListOf<Fragment>()

        // 0..2 is inclusive, giving three pages with keys 0, 1 and 2, added in order so list index
        // equals pager position.
        for (i in 0..2){
            OptionalInfoViewPagerFragment().apply {
                arguments = Bundle().apply {
                    // Each page gets its own Bundle, so the keys stay distinct.
                    putInt("key", i)
                }
            }.also {
                fragments.add(it)
            }
        }

        view!!.findViewById<ViewPager>(R.id.vp_optionalInfo_fragment).also{

            // childFragmentManager is used because the pages are nested in this fragment and
            // follow its lifecycle; the flag is the androidx constant under which only the current
            // page is resumed and the others stop at started.
            it.adapter = ViewPagerFragmentListAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
            // highlight the tab that matches the selected page
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Not called for the page shown when the adapter is first set, so the highlight
                // before any page change comes from the layout; setting currentItem to the page
                // already shown does not call it either.
                override fun onPageSelected(position: Int) {
                    // The enter and exit calls bracket the whole handler, so the exit must stay
                    // after the when.
                    NBSActionInstrumentation.onPageSelectedEnter(position, this)
                    // Here view is the fragment's root and it is the pager; each branch gives
                    // exactly one tab the drawable and nulls the other two, and a position outside
                    // 0..2 leaves all three unchanged. Swiping to page 2, for example, highlights
                    // tv_technicalSignal and clears tv_complex and tv_list.
                    when(position){
                        0 -> {
                            // view!! relies on the fragment's view still existing when the pager
                            // reports a selection.
                            view!!.findViewById<TextView>(R.id.tv_complex_optionalInfo_fragment).background = ContextCompat.getDrawable(it.context, R.drawable.bg_rectangle_round_white_13dip)
                            view!!.findViewById<TextView>(R.id.tv_list_optionalInfo_fragment).background = null
                            view!!.findViewById<TextView>(R.id.tv_technicalSignal_optionalInfo_fragment).background = null
                        }
                        1 -> {
                            view!!.findViewById<TextView>(R.id.tv_complex_optionalInfo_fragment).background = null
                            view!!.findViewById<TextView>(R.id.tv_list_optionalInfo_fragment).background = ContextCompat.getDrawable(it.context, R.drawable.bg_rectangle_round_white_13dip)
                            view!!.findViewById<TextView>(R.id.tv_technicalSignal_optionalInfo_fragment).background = null
                        }
                        2 -> {
                            view!!.findViewById<TextView>(R.id.tv_complex_optionalInfo_fragment).background = null
                            view!!.findViewById<TextView>(R.id.tv_list_optionalInfo_fragment).background = null
                            view!!.findViewById<TextView>(R.id.tv_technicalSignal_optionalInfo_fragment).background = ContextCompat.getDrawable(it.context, R.drawable.bg_rectangle_round_white_13dip)
                        }
                    }
                    NBSActionInstrumentation.onPageSelectedExit()
                }
            })

        }
        // The lambda parameter is named clicked so that it inside also refers to the pager, not
        // the tapped view.
        view!!.findViewById<TextView>(R.id.tv_complex_optionalInfo_fragment).setOnClickListener { clicked ->
            view!!.findViewById<ViewPager>(R.id.vp_optionalInfo_fragment).also{
                it.currentItem = 0
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        // Tapping here sets currentItem to 1; if page 1 was not already showing, onPageSelected(1)
        // then moves the highlight, and only afterwards is the click reported to Sensors.
        view!!.findViewById<TextView>(R.id.tv_list_optionalInfo_fragment).setOnClickListener { clicked ->
            view!!.findViewById<ViewPager>(R.id.vp_optionalInfo_fragment).also{
                it.currentItem = 1
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        // Index 2 must match the third page and the branch 2 highlight in onPageSelected.
        view!!.findViewById<TextView>(R.id.tv_technicalSignal_optionalInfo_fragment).setOnClickListener { clicked ->
            view!!.findViewById<ViewPager>(R.id.vp_optionalInfo_fragment).also{
                it.currentItem = 2
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
    }




    override fun onCreate(bundle: Bundle?) {
        // Tracing opens before super.onCreate and closes after it.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onPause() {
        // isVisible() is sampled before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment");
        // Sensors records the resume only after both NBS resume calls have bracketed
        // super.onResume.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The hint reaches NBS first, then the base class, then Sensors.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
