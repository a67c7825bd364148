/*
 * Closes the given popup window once its animator finishes; start, repeat and cancel do nothing.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.animation.Animator
import android.widget.PopupWindow

//分享动画 - 监听动画回调
class SharePopupAnimatorListener(
    private val popupWindow: PopupWindow
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Animator.cancel also calls onAnimationEnd, so a cancelled animation still dismisses the
     * popup.
     */
    override fun onAnimationEnd(animation: Animator) {
        popupWindow.dismiss()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
