/*
 * Shows a two-tab dialog whose pages sit in a view pager. It is laid out as a bottom sheet when
 * the orientation argument is 0 and as a right-side panel for any other value. newInstance stores
 * the orientation, onCreateView reads it and picks the layout, and onStart sizes the window, finds
 * the views, wires the tab clicks and installs the pager adapter. now_tab holds the selected tab,
 * which both click handlers share; each handler restyles both titles and indicators and moves the
 * pager to page 0 or 1.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import com.sina.licaishi.mock_trade.view.NoScrollViewPager

import com.sina.licaishi.R

class WelfarmNewFragment : DialogFragment() {
    /**
     * Both click handlers compare against this value, so tapping the tab that is already selected
     * does nothing.
     */
    private var now_tab = TAB_SERVICE
    /**
     * Set in onCreateView, so setUpViews reads it only after the layout has been chosen.
     */
    private var orientation = 0
    private var mServiceRelative: RelativeLayout? = null
    private var mMoreRelative: RelativeLayout? = null
    private var mServiceIndi: TextView? = null
    private var mMoreIndi: TextView? = null
    private var mServiceTv: TextView? = null
    private var mMoreTv: TextView? = null
    private var mWelfarmViewPager: NoScrollViewPager? = null


    companion object {
        private const val TAB_SERVICE = "tab_service"
        private const val TAB_MORE = "tab_more"

        /**
         * The orientation goes into the arguments Bundle under "orientation", the same key
         * onCreateView reads back.
         */
        fun newInstance(orientation: Int) = WelfarmNewFragment().apply {
            arguments = Bundle().apply {
                putInt("orientation", orientation)
            }
        }
    }

    private fun setUpViews(root: View) {
        // With no dialog it returns before finding any views, so every ?. call on the view fields
        // in onStart does nothing.
        dialog ?: return
        //设置宽高
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#88000000")))
        val attr = window?.attributes
        // With orientation 0 the window uses BOTTOM, MATCH_PARENT width, WRAP_CONTENT height and
        // BottomToTopAnim; with 1 it uses RIGHT, WRAP_CONTENT width, MATCH_PARENT height and
        // RightToLeftAnim.
        attr?.gravity = if (orientation == 0) Gravity.BOTTOM else Gravity.RIGHT
        attr?.width = if (orientation == 0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        attr?.height = if (orientation == 0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        attr?.windowAnimations = if (orientation == 0) {
            R.style.BottomToTopAnim
        } else {
            R.style.RightToLeftAnim
        }
        window?.attributes = attr
        // With the decor padding cleared, the MATCH_PARENT side can reach the window edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        isCancelable = true

        mServiceRelative = root.findViewById(R.id.service_rl)
        mMoreRelative = root.findViewById(R.id.more_rl)

        mServiceIndi = root.findViewById(R.id.service_indi)
        mMoreIndi = root.findViewById(R.id.more_indi)

        mServiceTv = root.findViewById(R.id.service_title)
        mMoreTv = root.findViewById(R.id.more_title)

        mWelfarmViewPager = root.findViewById(R.id.welfarm_vp)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change, such as a rotation, removes this dialog at once instead of
        // laying it out again; nothing happens if parentFragmentManager() returns null.
        parentFragmentManager()?.apply {
            beginTransaction().remove(this@WelfarmNewFragment)?.commitNowAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This relies on onCreateView having returned a view, and here it always does.
        val root = view!!
        setUpViews(root)
        mServiceRelative?.setOnClickListener {
            if (now_tab == TAB_SERVICE) {
                return@setOnClickListener
            }
            now_tab = TAB_SERVICE
            mServiceTv?.setTextColor(Color.parseColor("#333333"))
            mMoreTv?.setTextColor(Color.parseColor("#8D8F97"))
            mServiceIndi?.visibility = View.VISIBLE
            mMoreIndi?.visibility = View.GONE

            mWelfarmViewPager?.currentItem = 0
        }

        mMoreRelative?.setOnClickListener {
            if (now_tab == TAB_MORE) {
                return@setOnClickListener
            }
            now_tab = TAB_MORE
            mMoreTv?.setTextColor(Color.parseColor("#333333"))
            mServiceTv?.setTextColor(Color.parseColor("#8D8F97"))
            mMoreIndi?.visibility = View.VISIBLE
            mServiceIndi?.visibility = View.GONE

            mWelfarmViewPager?.currentItem = 1
        }
        // Each onStart resets the selection to the first tab and sets a new adapter, so coming
        // back to the dialog shows page 0 again.
        now_tab = TAB_SERVICE
        mServiceTv?.setTextColor(Color.parseColor("#333333"))
        mMoreTv?.setTextColor(Color.parseColor("#8D8F97"))
        mServiceIndi?.visibility = View.VISIBLE
        mMoreIndi?.visibility = View.GONE
        mWelfarmViewPager?.offscreenPageLimit = 1
        // Pages are managed by childFragmentManager, so they belong to this dialog, and the
        // adapter receives the same orientation.
        mWelfarmViewPager?.adapter = WelfareListPageAdapter(childFragmentManager, orientation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments fall back to 0, which gives the bottom-sheet layout.
        orientation = arguments?.getInt("orientation", 0) ?: 0
        return if (orientation == 0) {
            inflater.inflate(R.layout.fragment_welfarm_new_layout, container, false)
        } else {
            inflater.inflate(R.layout.fragment_welfarm_new_landscape_layout, container, false)
        }
    }

}
