/*
 * Drives scroll-linked effects in which threName is the scroll distance at which an effect is
 * complete.
 */
package com.sina.licaishi_discover.sections.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator

object ViewUtils {
    fun crossFade(scrollY: Int, threName: Float, view: View) {
        // Alpha is the plain ratio with no clamping. For example, scrollY 50 with threName 100
        // gives 0.5.
        view.alpha = scrollY / threName
    }

    @SuppressLint("RestrictedApi")
    fun changeTitleViewBgColor(scrollY: Int, threName: Float, titleView: View) {
        val evaluator = ArgbEvaluator()
        var evaluate = 0
        // 0x00FFFFFF 为全透明的白色，随滚动渐变到不透明白色
        if (scrollY < 0) {
            evaluate = 0x00FFFFFF
        } else if (scrollY > threName) {
            evaluate = Color.WHITE
        } else {
            // For example, scrollY 50 with threName 100 gives fraction 0.5, which is roughly
            // half-opaque white.
            evaluate = evaluator.evaluate(scrollY / threName, 0x00FFFFFF, Color.WHITE) as Int
        }
        titleView.setBackgroundColor(evaluate)
    }
}
