/*
 * Passes the receive click from the landscape gift dialog to the view model by setting
 * liveOpenGiftClick to true.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog

//横屏中打赏回调
internal class LandRewardClickListener(private val viewModel: LiveViewModel) :
    LiveNewRewardGiftLandDialog.rewardClickListener {
    override fun onReceiveClick() {
        viewModel.liveOpenGiftClick.value = true
    }

}
