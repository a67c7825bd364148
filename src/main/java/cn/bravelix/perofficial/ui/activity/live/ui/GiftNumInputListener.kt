/*
 * Receives a custom gift quantity from the input dialog, caps it at 100 and shows it in the
 * quantity label.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.ui.dialog.GiftNumInputDialogFragment

//礼物数量弹窗：自定义礼物数量对话框监听
class GiftNumInputListener(
    private val fragment: LiveGiftFragment
) : GiftNumInputDialogFragment.InputListener {
    override fun submit(num: Int) {
        // For example, 250 becomes 100 while 30 stays 30; values below 1 pass through unchanged.
        fragment.selectNum = if (num > 100) 100 else num
        fragment.mSelectNum.text = fragment.selectNum.toString()
    }
}
