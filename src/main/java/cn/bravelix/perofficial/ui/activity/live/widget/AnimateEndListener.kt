/*
 * Declares a single callback, onEnd, with no arguments and no result.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

/**
 * @Description: 动画结束监听
 */
interface AnimateEndListener {
    fun onEnd()
}
