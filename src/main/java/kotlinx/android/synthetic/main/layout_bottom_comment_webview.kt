// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/layout_bottom_comment_webview.xml
// (View receiver: the custom view that inflates it, which imports this package). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.layout_bottom_comment_webview

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.bravelix.perofficial.ui.view.InputLinearLayout
import com.sina.licaishi.R
import com.tencent.smtt.sdk.WebView

val View.inputView: InputLinearLayout get() = findViewById(R.id.inputView)!!
val View.mWebLayout: FrameLayout get() = findViewById(R.id.mWebLayout)!!
val View.mWebResizeLayout: LinearLayout get() = findViewById(R.id.mWebResizeLayout)!!
val View.mWebView: WebView get() = findViewById(R.id.mWebView)!!
