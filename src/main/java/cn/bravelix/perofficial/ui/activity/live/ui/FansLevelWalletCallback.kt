/*
 * Button handler for the top-up alert raised by FansJoinCallback. Cancel and confirm both reset
 * isDialogShow and allow gifts again. Confirm additionally starts the wallet dialog with the
 * host's ID and name, then dismisses the gift fragment.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.View
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

// 点击加入粉丝团按钮：禮物彈窗：充值弹窗确定
class FansLevelWalletCallback(
    private val fragment: LiveGiftFragment
) : DialogUtil.DialogCallBack {
    override fun onCancel(view: View) {
        fragment.isDialogShow = false
        fragment.setCanSendGift(true)
    }

    override fun onConfirm(view: View) {
        fragment.isDialogShow = false
        // If isToLogin returns true, nothing past this line runs: no wallet, no
        // setCanSendGift(true), no dismiss.
        if (CircleUtils.isToLogin(fragment.context)) return
        ModuleProtocolUtils.getCommonModuleProtocol(fragment.context).startWalletDialig(
            fragment.context, fragment.fragmentManager, fragment.liveVM.mWalletDialogListener,
            fragment.lcsId, fragment.lcsName
        )
        fragment.setCanSendGift(true)
        fragment.dismiss()
    }
}
