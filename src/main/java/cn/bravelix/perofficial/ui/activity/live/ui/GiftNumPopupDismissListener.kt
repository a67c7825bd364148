/*
 * When the quantity popup closes, reads its selection and either stores it on the fragment and
 * label, or opens the custom quantity dialog.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.widget.PopupWindow
import cn.bravelix.perofficial.ui.dialog.GiftNumInputDialogFragment
import cn.bravelix.perofficial.ui.popupwindows.GiftNumPopupWindow

//礼物数量选择弹窗
class GiftNumPopupDismissListener(
    private val popupWindow: GiftNumPopupWindow,
    private val fragment: LiveGiftFragment
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val num = popupWindow.selected
        // A selection of -1 opens the input dialog, whose result arrives through
        // GiftNumInputListener with a cap of 100; popup values are stored without a cap.
        if (num == -1) {
            val dialog = GiftNumInputDialogFragment(GiftNumInputListener(fragment))
            dialog.show(fragment.childFragmentManager, null)
        } else {
            fragment.selectNum = num
            fragment.mSelectNum.text = fragment.selectNum.toString()
        }
    }

}
