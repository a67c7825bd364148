/*
 * Ends the Huawei login flow: hides the loading dialog, opens the bind screen when the login model
 * has no phone, then closes the login activity.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.text.TextUtils

import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.common.login.LoginHandler
import cn.bravelix.perofficial.model.LoginModel

/**
 * 华为登录完成回调
 */
class HuaweiLoginCompleteListener(private val activity: FastLoginActivity, private val loginModel: LoginModel?) : LoginHandler.OnLoginFlowCompleteListener {
    override fun onLoginFlowCompleted() {
        activity.hideLoadingDialog()
        // A null model, user or phone counts as empty, so binding also starts when the model is
        // missing.
        if (TextUtils.isEmpty(loginModel?.user_info?.user?.phone)) {
            BindHandler.startBindActivity(activity)
        }
        activity.finish()
    }
}
