/*
 * Dismisses mPlayBackDialog after about three seconds, checking once a second and stopping early
 * once it is no longer showing. mPlayBackDialog must be non-null.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import kotlinx.coroutines.delay

/**
 * 回看提示弹窗：每隔 1s 检查一次，弹窗已关闭则结束；3s 后仍在显示则关闭。
 */
internal suspend fun LiveVideoFragment.dismissPlayBackDialogAfterDelay() {
    delay(1000)
    if (!mPlayBackDialog!!.isShowing) return
    delay(1000)
    if (!mPlayBackDialog!!.isShowing) return
    delay(1000)
    if (mPlayBackDialog!!.isShowing) {
        mPlayBackDialog?.dismiss()
    }
}
