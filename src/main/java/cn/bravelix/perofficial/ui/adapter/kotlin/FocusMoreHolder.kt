/*
 * FocusHolder subtype that adds no views or behaviour.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View

class FocusMoreHolder : FocusHolder {

    constructor(itemView: View) : super(itemView) {
    }
}
