/*
 * Ends the WeChat login flow: opens the bind screen when the login model has no phone, a null
 * model included, then closes the activity without hiding any loading dialog.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.text.TextUtils

import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.common.login.LoginHandler
import cn.bravelix.perofficial.model.LoginModel

/**
 * 微信登录完成回调
 */
class WeChatLoginCompleteListener(private val loginModel: LoginModel?, private val activity: FastLoginActivity) : LoginHandler.OnLoginFlowCompleteListener {
    override fun onLoginFlowCompleted() {
        if (TextUtils.isEmpty(loginModel?.user_info?.user?.phone)) {
            BindHandler.startBindActivity(activity)
        }
        activity.finish()
    }
}
