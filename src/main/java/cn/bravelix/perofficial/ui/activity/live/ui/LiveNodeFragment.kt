/*
 * Shows a list of live nodes from a shared LiveViewModel in a dialog, either as a bottom sheet or
 * as a right-side panel. newInstance stores the orientation in the arguments, and onCreateView
 * reads it back to pick the layout. onStart sizes the window, wires the close button and the list,
 * then observes nodeLv to refresh the adapter and scroll to the current node. Every dismissal
 * sends a report event.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.adapter.LiveNodeAdapter
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils

import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.R

import sina.com.cn.courseplugin.ui.baseCommon.RecycleviewItemDecoration

class LiveNodeFragment : DialogFragment() {

    companion object {
        /**
         * An orientation of 0 selects the portrait layout; any other value selects landscape.
         */
        fun newInstance(orientation: Int): LiveNodeFragment {
            val bundle = Bundle()
            bundle.putInt("orientation", orientation)
            return LiveNodeFragment().apply { arguments = bundle }
        }
    }

    private lateinit var liveViewModel: LiveViewModel
    private var orientation = 0

    // The dialog is removed on configuration changes instead of being re-laid out
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        parentFragmentManager()?.beginTransaction()?.remove(this@LiveNodeFragment)
                ?.commitNowAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments fall back to 0, which means portrait.
        orientation = arguments?.getInt("orientation") ?: 0
        return if (orientation == 0)
            inflater.inflate(R.layout.fragment_node_portrait_layout, container, false)
        else
            inflater.inflate(R.layout.fragment_node_landscape_layout, container, false)
    }

    private fun setUpViews(root: View) {
        // Without a dialog there is no window to style, so nothing changes.
        dialog ?: return
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#88000000")))
        val params = window?.attributes
        params?.run {
            // Portrait gives a full-width panel 421dp tall at the bottom; otherwise it is a
            // full-height panel 412dp wide on the right.
            gravity = if (orientation == 0) Gravity.BOTTOM else Gravity.RIGHT
            width = if (orientation == 0) WindowManager.LayoutParams.MATCH_PARENT else
                DimensionUtils.dp2px(activity, 412F)
            height = if (orientation == 0) DimensionUtils.dp2px(activity, 421F) else
                WindowManager.LayoutParams.MATCH_PARENT
            windowAnimations = if (orientation == 0) R.style.BottomToTopAnim else R.style.RightToLeftAnim
        }
        // The edited attributes are assigned back so the window applies them.
        window?.attributes = params
        window?.decorView?.setPadding(0, 0, 0, 0)
        isCancelable = true
    }

    override fun onStart() {
        super.onStart()
        setUpViews(this.view!!)
        // Scoping the model to the activity lets this dialog read the node data the activity
        // holds.
        liveViewModel = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        view?.findViewById<ImageView>(R.id.node_dialog_close)!!.setOnClickListener {
            this@LiveNodeFragment.dismiss()
        }
        view?.findViewById<RecyclerView>(R.id.node_recycler)!!.run {
            layoutManager = LinearLayoutManager(this@LiveNodeFragment.context)
            // onStart can run more than once, so the check keeps decorations from stacking, while
            // the layout manager and adapter are simply replaced.
            if (itemDecorationCount == 0) addItemDecoration(RecycleviewItemDecoration(0))
            adapter = LiveNodeAdapter(this@LiveNodeFragment)
        }
        liveViewModel.nodeLv.observe(this) {
            val adapter = view!!.findViewById<RecyclerView>(R.id.node_recycler)?.adapter as LiveNodeAdapter
            if (it == null) return@observe
            // nodeTitle must already hold a String when a node list arrives, or the cast throws.
            adapter.refreshData(it, liveViewModel.nodeTitle.value as String)
            // The first node with status "1" is scrolled to. For statuses ["0","1","1"] that is
            // index 1; with no match the list stays at index 0.
            var curIndex = 0
            for (p in it) {
                if ("1" == p.status) {
                    curIndex = it.indexOf(p); break
                }
            }
            view!!.findViewById<RecyclerView>(R.id.node_recycler).scrollToPosition(curIndex)
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sent on every dismissal, whether from the close button or from cancelling, since
        // isCancelable is true.
        EventSender.sendEvent(ReportEvent().setElementContent("直播大纲页面离开"))
    }
}
