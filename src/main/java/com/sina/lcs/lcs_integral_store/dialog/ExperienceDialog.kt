/*
 * Shows a dialog saying that a course has been activated, with a button that takes the user
 * straight to it. The caller sets the text and course identifiers with setData, may add a listener
 * with setOnDismiss, and then calls show. onCreateView styles the window and passes the inflated
 * layout to init, which fills the text views from those fields and wires the buttons. The go-use
 * button dismisses the dialog, notifies the listener and asks the integral store service to open
 * the course. The close image only dismisses.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.app.DialogFragment
import android.app.FragmentManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R

/**
 * Built on the platform android.app.DialogFragment, so show takes an android.app.FragmentManager
 * rather than the AndroidX one.
 */
@NBSInstrumented
class ExperienceDialog : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Set through setOnDismiss and called only from the go-use click; the close image does not
     * call it. When it is null, go-use still dismisses the dialog and opens the course.
     */
    private var onchange: onChangeSucces? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog",container)
        // Here dialog and window are dereferenced with !!, so this view must only be created while
        // the fragment is shown as a dialog. The settings give a transparent background, no title
        // bar and no cancel on outside touch.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        val view = inflater?.inflate(R.layout.lcs_integral_experience_dialog, container, false)!!
        init(view)
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,"com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog")
        return view
    }

    /**
     * Removes this fragment first so that a still-attached instance is detached before the new
     * show. Any exception is printed instead of thrown, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val beginTransaction = manager?.beginTransaction()
            val transaction = beginTransaction?.remove(this)
            transaction?.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnDismiss(onchange: onChangeSucces) {
        this.onchange = onchange
    }


    /**
     * init reads the fields at view creation, so setData must run before show, or the views show
     * the empty defaults.
     */
    private fun init(view: View) {
        val imageClose: ImageView = view.findViewById(R.id.image_close)
        val tvCourseDetail: TextView = view.findViewById(R.id.tv_course_details)
        val tvCourseTime: TextView = view.findViewById(R.id.tv_course_time)
        val tvGoUse: TextView = view.findViewById(R.id.tv_go_use)
        // The title is placed inside a fixed message, while the time string is shown exactly as
        // given.
        tvCourseDetail.text = "您的" + course_details + "已激活，快去学习吧～"
        tvCourseTime.text = course_time
        tvGoUse.setOnClickListener {
            // Order: the dialog is dismissed first, then the listener runs, then navigation uses
            // view.context taken from the inflated view.
            dismiss()
            onchange?.onSuccess()
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().toCourse(view.context, experience_id, courseType)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        imageClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * These live only in this instance and are not written to arguments or saved state.
     */
    private var course_details = ""
    private var course_time = ""
    private var experience_id = ""
    private var courseType = ""
    /**
     * time comes first and title second; they are stored in course_time and course_details.
     */
    fun setData(time: String, title: String, experience_id: String, course_type: String) {
        course_details = title
        course_time = time
        this.experience_id = experience_id
        this.courseType = course_type
    }

    /**
     * Callback with a single method, called after dismiss when the user taps go-use.
     */
    interface onChangeSucces {
        fun onSuccess()
    }

    /**
     * The NBS trace start and end bracket super.onCreate, as in the other lifecycle overrides.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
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
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog")
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
