package sina.com.cn.courseplugin.tools

import android.view.View
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener

/**
 * Replaces any click listener already on the view; onClick runs only when onSingleClick fires.
 */
fun View.setSingleClick(onClick: (v: View) -> Unit) {
    this.setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            onClick(v)
        }
    })
}
