/*
 * A base dialog fragment that inflates the layout from getLayoutId, then calls initView,
 * setViewListener and initData in that order once the view exists. When the activity is created it
 * makes the window transparent and full-screen. The shared mReportUtils timer is reset on every
 * resume. Subclasses can call validateBottomAnim to pin the window to the bottom with a slide
 * animation.
 */
package sina.com.cn.courseplugin.channnel.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.tools.ElapsedTimer

open class BaseDialogFragment : DialogFragment() {
    val mReportUtils = ElapsedTimer()

    /**
     * Removes any earlier instance of this fragment in its own transaction before showing it. Any
     * exception is printed and swallowed, so a failed show leaves no dialog and raises no error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction()
                    .remove(this)
                    .commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The dialog may not exist yet at this point, so onCreateDialog requests the same feature
        // again.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before content is set on the window, which is why
        // this happens right after the dialog is built.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Subclasses must override this, because inflating resource id 0 throws.
     */
    open fun getLayoutId(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setViewListener()
        initData()
    }

    open fun setViewListener() {

    }

    open fun initData() {

    }

    open fun initView() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible across the
        // matching full-size window.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
        mReportUtils.reset()
    }

    /**
     * Does nothing until a dialog window exists. Zeroing the decor padding lets the content reach
     * the screen edges.
     */
    open fun validateBottomAnim() {
        val window = dialog?.window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.windowAnimations = R.style.lcs_course_bottom_dialog_animation
        window.attributes = attributes
    }

}
