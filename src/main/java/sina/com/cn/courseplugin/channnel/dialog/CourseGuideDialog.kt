/*
 * Shows a full-screen guide dialog with a cover image. Tapping the close button or the parent
 * layout writes "channel_subscribe" = true to PrefsHelper and dismisses the dialog. Tapping the
 * image writes the same flag, sends a click event, dismisses, and opens PortraitVideoActivity.
 * newInstance stores an image and a video URL in the arguments, but nothing here reads them.
 */
package sina.com.cn.courseplugin.channnel.dialog

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import kotlinx.android.synthetic.main.lcs_course_fragment_course_guide.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.PrefsHelper
import sina.com.cn.courseplugin.channnel.ui.activity.PortraitVideoActivity
import sina.com.cn.courseplugin.channnel.view.ScaledBitmapTarget

class CourseGuideDialog : BaseDialogFragment() {

    private val tag = "CourseGuideDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onResume() {
        super.onResume()
        context?.apply {
            // The cover is reloaded on every resume into a target bound to mCourseGuide. It is
            // skipped when there is no context.
            Glide.with(this).asBitmap().load(R.drawable.lcs_course_guide_cover)
                    .into(ScaledBitmapTarget(mCourseGuide))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_fragment_course_guide
    }

    override fun initData() {

    }

    override fun setViewListener() {
        mCloseDialog.setOnClickListener {
            subscribeAndDismiss()
        }
        mCourseGuide.setOnClickListener {
            EventSender.sendEvent(AppClickEvent()
                    .setElementContent("学炒股_首次引导_弹窗"))
            // This writes the same flag as the other close paths, so every way out of the dialog
            // marks it.
            PrefsHelper.put("channel_subscribe", true)
            dismiss()
            //跳转竖版视频页
            startActivity(Intent(context, PortraitVideoActivity::class.java))
        }
        // Tapping the parent layout behaves the same as the close button.
        mLLParent.setOnClickListener { subscribeAndDismiss() }
    }

    private fun subscribeAndDismiss() {
        PrefsHelper.put("channel_subscribe", true)
        dismiss()
    }

    companion object CourseGuideFactory {
        private const val ARG_IMAGE = "image"
        private const val ARG_PARAM_VIDEO_URL = "video_url"

        @JvmStatic
        fun newInstance(image: String, videoUrl: String): CourseGuideDialog {
            val fragment = CourseGuideDialog()
            val args = Bundle()
            args.putString(ARG_IMAGE, image)
            args.putString(ARG_PARAM_VIDEO_URL, videoUrl)
            fragment.arguments = args
            return fragment
        }
    }

}
