/*
 * Callback for the wallet prompt shown when a gift costs more than the balance. Both buttons clear
 * the fragment's isDialogShow flag, and confirm also opens the wallet dialog and closes the gift
 * fragment.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.View
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

//点击某礼物余额不足：钱包弹窗回调
class BalancePayWalletCallback(
    private val fragment: LiveGiftFragment
) : DialogUtil.DialogCallBack {
    override fun onCancel(view: View) {
        fragment.isDialogShow = false
    }

    override fun onConfirm(view: View) {
        fragment.isDialogShow = false
        // When CircleUtils.isToLogin returns true, confirm stops here and the gift fragment stays
        // open.
        if (CircleUtils.isToLogin(fragment.context)) return
        ModuleProtocolUtils.getCommonModuleProtocol(fragment.context).startWalletDialig(
            fragment.context, fragment.fragmentManager, fragment.liveVM.mWalletDialogListener,
            fragment.lcsId, fragment.lcsName
        )
        fragment.dismiss()
    }
}
