/*
 * Shows a list of playback nodes as a bottom-anchored dialog and reports which node the user
 * picks. A caller builds it with newInstance, which packs the play time, burn time, node list and
 * title into the arguments; onCreateView unpacks them into fields. onStart then styles the window,
 * binds the list to PlayBackNodeAdapter and wires the close button. Node clicks go to the listener
 * from setListener, and onDestroy tells that listener the dialog is gone. Most lifecycle overrides
 * also report to the NBS and Sensors analytics SDKs.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.lcs_share.utils.DimensionUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NodeMapModel
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.PlayBackNodeAdapter
import sina.com.cn.courseplugin.ui.baseCommon.RecycleviewItemDecoration

@NBSInstrumented
class PlayBackNodeFragment : DialogFragment() {

    /**
     * Stays null until setListener is called; while null, node clicks and destruction are not
     * reported to anyone.
     */
    private var listener: onPlayBackNodeClick? = null
    /**
     * Any configuration change, such as a rotation, removes this dialog at once instead of letting
     * it be recreated; if no fragment manager is found, the dialog stays.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        parentFragmentManager(this)?.beginTransaction()
            ?.remove(this)
            ?.commitNowAllowingStateLoss()
    }
    /**
     * These four defaults are replaced in onCreateView from the arguments written by newInstance.
     */
    private var playTime = 0.toLong()
    private var burnTime = ""
    private var data = ArrayList<NodeMapModel>()
    private var title = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment", container)
        // The arguments must hold a "data" list: if the arguments or the key are missing, casting
        // null to the non-null ArrayList type throws.
        data = arguments?.getParcelableArrayList<NodeMapModel>("data") as ArrayList<NodeMapModel>
        // Only this value has a fallback, 0, when there are no arguments.
        playTime = arguments?.getLong("playTime")?:0
        // Both strings must be present, or the !! throws; newInstance always stores non-null
        // strings for them.
        burnTime = arguments?.getString("burnTime")!!
        title = arguments?.getString("title")!!
        var view = inflater.inflate(R.layout.fragment_playback_layout, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment")
        return view
    }

    /**
     * Turns the dialog window into a bottom panel: semi-transparent black backdrop, full width,
     * 421dp tall, with the bottom-to-top animation; returns at once if there is no dialog.
     */
    private fun setUpViews(convertView: View) {
        val alertDialog = dialog ?: return
        val window = alertDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#88000000")))
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams?.height = DimensionUtils.dp2px(activity, 421f)
        layoutParams?.windowAnimations = R.style.BottomToTopAnim
        window?.attributes = layoutParams

        // Clearing the decor view padding lets the panel reach the screen edges, so MATCH_PARENT
        // really fills the width.
        alertDialog.window?.decorView?.setPadding(0, 0, 0, 0)
        isCancelable = true
    }

    fun setListener(listener: onPlayBackNodeClick) {
        this.listener = listener
    }

    /**
     * Setup runs after super.onStart so the dialog and its window already exist; it repeats on
     * every start.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment")
        super.onStart()
        setUpViews(view!!)
        view!!.findViewById<ImageView>(R.id.playback_node_dialog_close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view!!.findViewById<RecyclerView>(R.id.playback_node_recycler).layoutManager = LinearLayoutManager(context)
        val decoration = RecycleviewItemDecoration(0)
        view!!.findViewById<RecyclerView>(R.id.playback_node_recycler).addItemDecoration(decoration)
        // The adapter receives all unpacked arguments; on a click, the node time goes to the
        // listener first, then every row is rebound.
        view!!.findViewById<RecyclerView>(R.id.playback_node_recycler).adapter = PlayBackNodeAdapter(this, burnTime, data, title, playTime, object : PlayBackNodeAdapter.onBackItemClick {
            override fun onBackItemClick(time: Int) {
                listener?.onNodeClick(time)
                view!!.findViewById<RecyclerView>(R.id.playback_node_recycler).adapter!!.notifyDataSetChanged()
            }
        })
        // The hint is visible only when the node list is empty, for example when newInstance got
        // an empty list.
        if (data.size == 0) {
            view!!.findViewById<TextView>(R.id.playback_node_hint).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.playback_node_hint).visibility = View.GONE

        }
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment")
    }

    /**
     * Prefers the parent fragment's child manager when this dialog is nested, and otherwise falls
     * back to the activity's support manager; it returns null when neither exists.
     */
    fun parentFragmentManager(fragment: Fragment): FragmentManager? {
        var fragmentManager = fragment.parentFragment?.childFragmentManager
        if (fragmentManager == null) {
            fragmentManager = fragment.activity?.supportFragmentManager
        }
        return fragmentManager
    }

    override fun onDestroy() {
        super.onDestroy()
        // This fires on every destroy, including the removal after a configuration change, not
        // only when the user closes the dialog.
        listener?.onDissMiss()
    }

    interface onPlayBackNodeClick {
        fun onNodeClick(time: Int)
        fun onDissMiss()
    }

    /**
     * This and the overrides below only add analytics calls around the framework callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)

        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)

    }

    companion object {
        /**
         * The keys written here must match the ones read in onCreateView, or the reads there
         * throw.
         */
        fun newInstance(playTime: Long, burnTime: String, data: ArrayList<NodeMapModel>, title: String): PlayBackNodeFragment {
            val fragment = PlayBackNodeFragment()
            val args = Bundle()
            args.putLong("playTime", playTime)
            args.putString("burnTime", burnTime)
            args.putParcelableArrayList("data", data)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
}
