/*
 * Adds extension functions that hide or show a fragment's root view, doing nothing when the view
 * is null.
 */
package com.sina.licaishi_discover.sections.utils

import android.view.View
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment

fun SinaBaseFragment.hide() {
    // GONE also frees the view's layout space.
    view?.visibility = View.GONE
}

fun SinaBaseFragment.show() {
    view?.visibility = View.VISIBLE
}
