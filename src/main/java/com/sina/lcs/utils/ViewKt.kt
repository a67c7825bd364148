/*
 * Lets a lambda be attached as a click handler by wrapping it in an OnSingleClickListener, so
 * clicks reach the block only through that listener's onSingleClick.
 */
package com.sina.lcs.utils

import android.view.View
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener

fun View.setSingleClickListener(block: (View) -> Unit) {
    setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            block(v)
        }
    })
}
