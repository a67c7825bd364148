/*
 * Adds a View extension that routes clicks through OnSingleClickListener to the given block.
 */
package com.sina.licaishi_library.view

import android.view.View

import com.sina.licaishi.commonuilib.listener.OnSingleClickListener

fun View.setSingleClickListener(block: ((v: View) -> Unit)) {
    setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            block(v)
        }
    })
}
