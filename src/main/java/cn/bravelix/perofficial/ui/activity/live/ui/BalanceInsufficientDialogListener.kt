/*
 * Handles the two buttons of the insufficient-balance dialog in the gift panel. Each button sends
 * a click event tagged with the host's nickname and ID. Close then re-enables gift sending, while
 * the other button asks the live view model to show only the live window.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import com.pelredex.AppClickEvent
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog

//点击某礼物：余额不足弹窗监听器
class BalanceInsufficientDialogListener(
    private val liveUserInfo: AlivcLiveUserInfo?,
    private val fragment: LiveGiftFragment
) : IntegralInsufficientDialog.OnInsufficientDialogClickedListener {

    override fun onCloseClicked() {
        // When liveUserInfo is null, both the name and the ID fall back to empty strings.
        AppClickEvent().setElementContent("直播间_盈币不足弹窗").setCustomParams("关闭")
            .setLcsName(liveUserInfo?.nickName ?: "")
            .setLcsId(liveUserInfo?.userId ?: "").send()
        fragment.setCanSendGift(true)
    }

    override fun onMakeIntegralClicked() {
        AppClickEvent().setElementContent("直播间_盈币不足弹窗").setCustomParams("去盈币商城")
            .setLcsName(liveUserInfo?.nickName ?: "")
            .setLcsId(liveUserInfo?.userId ?: "").send()
        // Setting eventLv notifies observers of the live view model; the event carries a null
        // payload.
        fragment.liveVM.eventLv.value = EventData("onlyShowLiveWindow", null)
    }
}
