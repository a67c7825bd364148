/*
 * Ends the phone login flow by hiding the loading dialog, showing the success toast, then closing
 * the activity.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import cn.bravelix.perofficial.common.login.LoginHandler

/**
 * 快捷登录完成回调
 */
class PhoneLoginCompleteListener(private val activity: FastLoginActivity) : LoginHandler.OnLoginFlowCompleteListener {
    override fun onLoginFlowCompleted() {
        activity.hideLoadingDialog()
        activity.showLoginSucToast()
        activity.finish()
    }
}
