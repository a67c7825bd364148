/*
 * Counts down for about three seconds while the replay-ended dialog is showing, changing its text
 * to 2s and then 1s. At the end it dismisses the dialog and sets isReplay to false. Before each
 * step it checks again that the confirm flag is false, isReplay is true, and the dialog exists and
 * is showing, and it stops if any of these fails.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import kotlinx.coroutines.delay

/**
 * 回放结束后的自动返回直播倒计时（2s → 1s → 退出回放）。
 * 用户已确认弹窗、已不在回放或弹窗已关闭时提前结束。
 */
internal suspend fun LiveVideoFragment.runReplayCountdown(model: LiveViewModel) {
    delay(1000)
    if (model.isReplayCountDownDialogConfirm.value != false ||
        model.isReplay.value != true ||
        mReplayCountDownDialog == null
    ) return
    if (!mReplayCountDownDialog!!.isShowing) return
    mReplayCountDownDialog?.setText("当前回看已结束\n2s后 自动返回直播")
    delay(1000)
    if (model.isReplayCountDownDialogConfirm.value != false ||
        model.isReplay.value != true ||
        mReplayCountDownDialog == null
    ) return
    if (!mReplayCountDownDialog!!.isShowing) return
    mReplayCountDownDialog?.setText("当前回看已结束\n1s后 自动返回直播")
    delay(1000)
    if (model.isReplayCountDownDialogConfirm.value == false &&
        model.isReplay.value == true &&
        mReplayCountDownDialog != null &&
        mReplayCountDownDialog!!.isShowing
    ) {
        mReplayCountDownDialog?.dismiss()
        model.isReplay.value = false
    }
}
