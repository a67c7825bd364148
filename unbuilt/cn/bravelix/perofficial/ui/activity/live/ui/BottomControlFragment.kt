package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Slide

import cn.com.galvevio.licaishi.client.R
import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishicircle.AlivcLiveRoom.InputDialog
import com.sina.licaishicircle.util.SoftKeyboardListener
import com.sina.licaishilibrary.interf.OnSendMessageCallBack
import com.sina.licaishilibrary.model.WebSocketMessage

/**
 * LiveData values are read once here. The listeners keep these snapshots, so later updates are not
 * seen. A missing is_active becomes 0, a missing notice_string becomes "", and a missing user
 * gives empty ids.
 */
fun createInputDialog(activity: FragmentActivity?, liveViewModel: LiveViewModel): InputDialog {
    val isActive = liveViewModel.getUserActiveInfoLv().value?.is_active ?: 0
    val noticeString = liveViewModel.getLcsNewPageModelLv().value?.user_active_info?.notice_string ?: ""
    val userInfo = liveViewModel.getLiveUserInfoLv().value
    val alivcInputTextDialog =
        InputDialog(activity, "1234567")
    alivcInputTextDialog.setOnTextSendListener(object :
        InputDialog.OnTextSendListener {
        override fun onTextSend(
            msg: String?, isFast: Boolean
        ) {
            if (!isFast) {
                AppClickEvent().setElementContent("视频直播_发言").send()
            } else {
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("视频直播_发言_快捷发言内容")
                        .setMessageTitle(msg).setLcsId(userInfo?.userId ?: "")
                        .setLcsName(userInfo?.nickName ?: "")
                )
            }
            // A null message is still reported as a click but is not sent.
            if (msg != null) {
                liveViewModel.sendMsgByNet(msg, object : OnSendMessageCallBack<WebSocketMessage?> {
                    override fun onSuccess(replyModel: WebSocketMessage?) {}
                    override fun onFail(replyModel: WebSocketMessage?) {
                        // Only this failure code is acted on; success and other failures are
                        // ignored.
                        if (null != replyModel && replyModel.code == -1401) { // 跳转到绑定页面
                            BindHandler.startBindActivity(activity)
                        }
                    }
                })
            }
        }

        override fun onMedalClick() {
            // FROM_KEYBORD makes closing the badge page reopen an input dialog.
            val fragment = BadgeFragment.newInstance(userInfo?.userId ?: "", BadgeFragment.FROM_KEYBORD,isActive,noticeString)
            if (activity?.isFullScreen() == true) {
                fragment.enterTransition = Slide(Gravity.END)
            } else {
                fragment.enterTransition = Slide(Gravity.BOTTOM)
                // Non-fullscreen only: pending pops are cleared before the sheet slides up.
                liveViewModel.getEventLv().value = EventData("clear_pop", null)
            }
            // On the back stack so that popBackStack in BadgeFragment.close removes it.
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.popLayerContainer, fragment)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        }

        override fun onFansMedalClick() {
            val fragment = FansClubFragment()
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.popLayerContainer, fragment, FansClubFragment::class.java.simpleName)
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        }
    })
    alivcInputTextDialog.setMedal(liveViewModel.getUserActiveInfoLv().value, liveViewModel.getFansClubLv().value)
    // Throws on a null activity, although the listeners above tolerate one.
    val softKeyboardListener = SoftKeyboardListener(activity!!)
    softKeyboardListener.setOnSoftKeyBoardChangeListener(object :
        SoftKeyboardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {}
        override fun keyBoardHide() {
            if (alivcInputTextDialog.isShowing) {
                alivcInputTextDialog.dismiss()
                // Detaches after the first hide while showing, so one dialog is dismissed at most
                // once.
                softKeyboardListener.setOnSoftKeyBoardChangeListener(null)
            }
        }
    })
    return alivcInputTextDialog
}
