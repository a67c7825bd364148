// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/dialog_video_bottom_comment.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.dialog_video_bottom_comment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.bravelix.perofficial.ui.view.web.BottomCommentWebView
import com.android.uilib.widget.ResizeLayout
import com.sina.licaishi.R
import com.sina.licaishi_discover.sections.view.TouchConstrainLayout

val Fragment.mBottomCommentWebView: BottomCommentWebView get() = requireView().findViewById(R.id.mBottomCommentWebView)!!
val Fragment.mCommentClose: ImageView get() = requireView().findViewById(R.id.mCommentClose)!!
val Fragment.mCommentNum: TextView get() = requireView().findViewById(R.id.mCommentNum)!!
val Fragment.mResizeLayout: ResizeLayout get() = requireView().findViewById(R.id.mResizeLayout)!!
val Fragment.topContainer: TouchConstrainLayout get() = requireView().findViewById(R.id.topContainer)!!
