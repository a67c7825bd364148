/*
 * Handles the join-fan-club result when the request comes from the gift and first-charge dialog.
 * On success it refreshes fan club data, dismisses both that dialog and the gift fragment, and
 * shows a toast. Code -2003 raises a top-up alert handled by FansLevelSecondWalletCallback.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.dialog.LiveGiftAndFirstChargeDialog
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlin.jvm.internal.Ref

//礼物首充弹窗--加入粉丝团回调
class FansJoinDialogCallback(
    private val fragment: LiveGiftFragment,
    private val dialogFragment: Ref.ObjectRef<LiveGiftAndFirstChargeDialog>
) :
    HttpCallback<Boolean> {
    override fun onSuccess(boolean: Boolean?) {
        fragment.liveVM.getFansClub()
        // element is read when the callback fires, so the ref must be filled before the request
        // completes, or a null element throws here.
        dialogFragment.element.dismiss()
        fragment.dismiss()
        ToastUtil.showRedToast("加入粉丝团成功")
    }

    override fun onFailure(code: Int, message: String?) {
        if (code == -2003) {
            // The isDialogShow flag keeps repeated failures from stacking alerts.
            if (fragment.isDialogShow) return
            fragment.isDialogShow = true
            DialogUtil.showAlertDailog(fragment.context, "", "盈元宝不足，是否前往充值", "立即充值", "取消",
                FansLevelSecondWalletCallback(fragment)).setCanceledOnTouchOutside(false)
        } else {
            ToastUtil.showGrayToast(message)
        }
    }
}
