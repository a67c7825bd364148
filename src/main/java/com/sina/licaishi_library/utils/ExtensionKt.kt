/*
 * Shows the TextView with the given text, or sets it to GONE without touching its text when the
 * text is null or empty.
 */
@file:JvmName("ExtensionKt")

package com.sina.licaishi_library.utils

import android.text.TextUtils
import android.view.View
import android.widget.TextView

fun TextView.setVisiableText(text: String?) {
    visibility = if (TextUtils.isEmpty(text)) {
        View.GONE
    } else {
        setText(text)
        View.VISIBLE
    }
}
