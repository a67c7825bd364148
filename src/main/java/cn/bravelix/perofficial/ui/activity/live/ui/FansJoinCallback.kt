/*
 * Receives the result of a join-fan-club request. On success it refreshes fan club data and the
 * coin balance, shows a toast and closes the gift fragment. On failure it either offers a top-up
 * or shows the server message.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

//点击加入粉丝团按钮：加入粉丝团回调
class FansJoinCallback(
    private val fragment: LiveGiftFragment
) : HttpCallback<Boolean> {
    override fun onSuccess(boolean: Boolean?) {
        fragment.liveVM.getFansClub()
        fragment.liveVM.fetchYingCoins()
        ToastUtil.showRedToast("加入粉丝团成功")
        fragment.dismiss()
    }

    override fun onFailure(code: Int, message: String?) {
        // Code -2003 leads to the top-up alert, whose buttons are handled by
        // FansLevelWalletCallback.
        if (code == -2003) {
            // isDialogShow blocks a second alert while one is open; the wallet callback clears it
            // again.
            if (fragment.isDialogShow) return
            fragment.isDialogShow = true
            DialogUtil.showAlertDailog(fragment.context, "", "盈元宝不足，是否前往充值", "立即充值", "取消",
                 FansLevelWalletCallback(fragment)).setCanceledOnTouchOutside(false)
        } else {
            ToastUtil.showGrayToast(message)
        }
    }
}
