/*
 * Shows a two-step guide overlay that the user advances by tapping anywhere. The first tap hides
 * the live guide image and shows the mine guide, and the next tap closes the dialog. The current
 * step is read from view visibility, with no separate state field. Instances come from build(),
 * and getLayoutId supplies the layout to BaseDialogFragment.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.licaishi_discover.R

@NBSInstrumented
class GuideVersion4Dialog : BaseDialogFragment() {

    companion object{
        fun build(): GuideVersion4Dialog {
            return GuideVersion4Dialog()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_guide_version_4_4
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.GuideVersion4Dialog", container)
        // Clears the decor view's padding before the base class builds the content. The !! relies
        // on the dialog already existing when onCreateView runs.
        dialog?.window!!.decorView.setPadding(0, 0, 0, 0)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.GuideVersion4Dialog")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.GuideVersion4Dialog")
        super.onResume()
        val window = dialog?.window
        // Set on every resume, replacing the previous listener. It returns true, so every touch on
        // the window is consumed, and only ACTION_UP advances the steps.
        window!!.decorView.setOnTouchListener { _, paramMotionEvent ->
            if (paramMotionEvent.action == MotionEvent.ACTION_UP) {
                if(view?.findViewById<ImageView>(R.id.mIVGuideLive)?.visibility == View.VISIBLE){
                    view?.findViewById<ImageView>(R.id.mIVGuideLive)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.mIVGuideMine)?.visibility = View.VISIBLE
                }else if(view?.findViewById<LinearLayout>(R.id.mIVGuideMine)?.visibility == View.VISIBLE){
                    dismissAllowingStateLoss()
                }else{
                    dismissAllowingStateLoss()
                }
            }
            true
        }
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.GuideVersion4Dialog")
    }

    /**
     * NBS calls around super here and in the other lifecycle overrides report each stage to the
     * tracing session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.GuideVersion4Dialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.GuideVersion4Dialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
