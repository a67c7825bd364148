/*
 * Shows a transparent, undimmed dialog with a circular image loaded from img and a Lottie share
 * animation. Tapping the close frame or the animation first dismisses the dialog, then calls the
 * matching OnShareListener method if one was set through setOnShareListener. Touches on the root
 * view that fall inside mTouchArea are forwarded to the host activity, and all other touches are
 * consumed. The window is styled and sized in onActivityCreated, using the height of the
 * activity's visible display frame.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.android.uilib.util.ViewUtil

@NBSInstrumented
class LcsShareGuideDialog(img: String = "") : DialogFragment() {

    private var shareListener: OnShareListener? = null
    /**
     * Set only from the constructor, and passed to the image loader in onViewCreated.
     */
    private var img: String? = img

    companion object {
        fun build(img: String): LcsShareGuideDialog {
            return LcsShareGuideDialog(img)
        }
    }

    fun getLayoutId(): Int = R.layout.lcs_discover_dialog_share_guide


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature must be called before the dialog's content is set, which happens in
        // super.onActivityCreated, so this order is required.
        val window = this.dialog!!.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        window.setBackgroundDrawable(ContextCompat.getDrawable(context!!, android.R.color.transparent))
        val height = getContextRect(activity!!)
        // Falls back to MATCH_PARENT when the visible frame reports zero height. Example: a
        // visible frame running from top 72 to bottom 1920 gives a height of 1848.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, if (height == 0) WindowManager.LayoutParams.MATCH_PARENT else height)
        val dm = window.attributes
        // A dim amount of 0 leaves the screen behind the dialog fully undarkened.
        dm.dimAmount = 0f
        window.attributes = dm
    }

    /**
     * Returns the height of the area of the activity's decor view that is visible on screen.
     */
    private fun getContextRect(activity: Activity): Int {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.height()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LcsImageLoader.loadCircleImage(this.view?.findViewById<ImageView>(R.id.mCircleImageView), img)
        this.view?.findViewById<FrameLayout>(R.id.mShareClose)!!.setOnClickListener {
            dismiss()
            if (shareListener != null) {
                shareListener?.onCloseClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        this.view?.findViewById<LottieAnimationView>(R.id.mAnimationView)!!.setOnClickListener {
            dismiss()
            if (shareListener != null) {
                shareListener?.onShareClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Returning true consumes every touch outside mTouchArea, so it reaches nothing else.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (ViewUtil.inRangeOfView(view.findViewById(R.id.mTouchArea), event)) {
                    // Touches inside mTouchArea go to the activity, so the screen underneath can
                    // react. The result is false when the fragment is detached.
                    return activity?.dispatchTouchEvent(event) ?: false
                }
                return true
            }
        })
    }

    fun setOnShareListener(lister: OnShareListener) {
        this.shareListener = lister
    }

    /**
     * onShareClick and onCloseClick are invoked by the two click handlers, each after dismiss().
     */
    interface OnShareListener {
        fun onShareClick()
        fun onDismiss()
        fun onCloseClick()
    }
}
