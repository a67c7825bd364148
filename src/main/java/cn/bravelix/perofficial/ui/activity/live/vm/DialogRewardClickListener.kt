/*
 * Passes the receive click from the portrait gift dialog to the view model by setting
 * liveOpenGiftClick to true.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog

//竖屏中打赏回调
internal class DialogRewardClickListener(private val viewModel: LiveViewModel) :
    LiveNewRewardGiftDialog.rewardClickListener {
    override fun onReceiveClick() {
        viewModel.liveOpenGiftClick.value = true
    }

}
