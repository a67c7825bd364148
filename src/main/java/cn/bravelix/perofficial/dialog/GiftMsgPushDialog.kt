/*
 * Asks the user, in a small sliding dialog, to turn on push notifications, showing an avatar and
 * offering cancel or a jump to the system settings. The secondary constructor stores the avatar
 * URL and the orientation flag in the arguments, and the two getters read them back, so a dialog
 * recreated through the no-argument constructor gets the same values. onCreate picks the theme
 * from isLandscape, and onCreateView inflates the matching layout once and reuses it.
 * onViewCreated then sizes and places the window before initView fills in the avatar and buttons.
 * mContext must be set before onCreateView, either by the constructor or by the fallback in
 * onCreate.
 */
package cn.bravelix.perofficial.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import cn.bravelix.perofficial.push.PushHelper
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.pelrezo.framework.util.ScreenUtil

@NBSInstrumented
class GiftMsgPushDialog() : DialogFragment() {
    /**
     * Set by the secondary constructor, or in onCreate from requireContext when the dialog was
     * created with the no-argument constructor; reading it before either happens throws.
     */
    lateinit var mContext: Context

    // Kept in the arguments, so that a dialog the system recreates shows the same avatar and side.
    val avatarImg: String? get() = arguments?.getString("avatarImg")
    /**
     * Missing arguments and a missing key both give false, so portrait at the bottom is the
     * default.
     */
    val isLandscape: Boolean get() = arguments?.getBoolean("isLandscape") == true

    /**
     * The defaults let callers pass only a context, in which case a null avatar and false are
     * stored.
     */
    constructor(mContext: Context, avatarImg: String? = null, isLandscape: Boolean = false) : this() {
        this.mContext = mContext
        arguments = Bundle().apply {
            putString("avatarImg", avatarImg)
            putBoolean("isLandscape", isLandscape)
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Cached across onCreateView calls, so the same view tree is returned when the fragment's view
     * is rebuilt.
     */
    private var rootView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // Fills mContext only when the constructor did not, so a context the caller supplied is
        // kept.
        if (!this::mContext.isInitialized) mContext = requireContext()
        // setStyle takes effect only before the dialog is created, which is why it sits in
        // onCreate; the theme follows the same flag as the layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, if (isLandscape) R.style.dialog_right_with_anim else R.style.dialog_bottom_with_anim)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.GiftMsgPushDialog", container);
        // The layout is chosen from isLandscape only on the first inflation; a reused view keeps
        // the layout it was first built with.
        if (rootView == null) {
            if(isLandscape){
                rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_landscape_gift_push_guide, null, false)
            }else{
                rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_push_guide, null, false)
            }

        } else {
            // A reused view still attached to an old parent must be detached first, because a view
            // can have only one parent and adding it again would throw.
            if (rootView?.parent != null) {
                (rootView?.parent as? ViewGroup)?.removeView(rootView)
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.GiftMsgPushDialog");
        return rootView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // The window's attributes object is changed in place: -1 is MATCH_PARENT and -2 is
        // WRAP_CONTENT, giving a right-side, full-height panel in landscape and a full-width
        // bottom sheet in portrait.
        val params = dialog?.window?.attributes
        params?.dimAmount = 0.3f
        if(isLandscape){
            params?.gravity = Gravity.RIGHT
            // The panel width is 375 dp converted to pixels and truncated to Int.
            params?.width = ScreenUtil.dp2px(mContext, 375f).toInt()
            params?.height = -1
        }else{
            params?.gravity = Gravity.BOTTOM
            params?.width = -1
            params?.height = -2
        }
        // Picked from the same flag as the gravity, so the slide direction matches the edge the
        // dialog sits on.
        params?.windowAnimations = if (isLandscape) R.style.RightToLeftAnim else R.style.BottomToTopAnim
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        // Every lookup uses safe calls, so a layout without one of these ids skips that step
        // instead of failing.
        rootView?.findViewById<ImageView>(R.id.iv_background)?.apply {
            // Chooses the landscape or portrait background drawable, following the same flag as
            // the layout.
            setBackgroundDrawable(if (isLandscape) ContextCompat.getDrawable(mContext, R.drawable.shape_bg_ffffff_left_12dp) else ContextCompat.getDrawable(mContext, R.drawable.shape_bg_ffffff_top_12dp))
        }
        rootView?.findViewById<ImageView?>(R.id.civ_avatar)?.let {
            Glide.with(mContext).load(avatarImg).into(it)
        }
        rootView?.findViewById<View?>(R.id.tv_cancel)?.setOnClickListener {
            // dismissAllowingStateLoss still closes the dialog after the host has saved its state,
            // but then the dismissal is not kept in that saved state.
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rootView?.findViewById<View?>(R.id.tv_sure)?.setOnClickListener {
            // The as? cast passes null to PushHelper when mContext is not an Activity; the dialog
            // is dismissed after the settings call either way.
            PushHelper.startSystemSetting(mContext as? Activity)
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /** **********************************   神策埋点   */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // Reports the pause, with whether the fragment is visible, before the superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The begin and end calls bracket super.onResume, after which the analytics helper records
        // the resume.
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.GiftMsgPushDialog");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.GiftMsgPushDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "cn.bravelix.perofficial.dialog.GiftMsgPushDialog");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.GiftMsgPushDialog");
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Tracing is told first, then the superclass, then the analytics helper.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
