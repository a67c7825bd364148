/*
 * Converts between dp, sp and pixels using the display density, and between degrees and radians.
 */
package com.sina.licaishi_discover.sections.utils

import android.content.Context

object DpUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to nearest for non-negative values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 → 28 px.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 将sp转换为px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        return (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    ///角度值转换为弧度值的公式如下：
    fun change(degrees: Double): Double {
        // 180 degrees gives π; changeAngle is the inverse.
        return Math.PI * degrees / 180
    }

    fun changeAngle(radians: Double): Double {
        return 180 * radians / Math.PI
    }

}
