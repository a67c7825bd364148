/*
 * Fetches a planner's question-and-answer prices, then builds and shows a PayAskQuestionDialog
 * with them. One entry point is for asking a new question and carries its text and images. The
 * other is for unlocking an existing question by its id. A loading indicator is shown before each
 * request and dismissed in both outcomes. The latest dialog is kept in a field so that a coupon
 * result delivered later through onActivityResult can be forwarded to it.
 */
package cn.bravelix.perofficial.ui.dialog

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.QuesAndAnsPriceModel
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

class PayAskQuestionDialogHelper {
    /**
     * Replaced on each successful price fetch; onActivityResult forwards coupon data only to the
     * most recent instance.
     */
    var payAskQuestionDialog: PayAskQuestionDialog? = null//提问

    /**
     * Coupon id and deduction from the last result; both are reset to empty when the result
     * carries no intent.
     */
    private var user_general_coupon_id: String = ""
    private var deduction: String = ""
    /**
     * 显示提问支付dialog
     */
    fun showPayAskQuestionDialog(type: Int, lcsName: String, plannerId: String, callback: PayAskQuestionDialog.CallBack,
                                 questionText: String,
                                 questionImgList: String,
                                 fragmentManager: FragmentManager,activity: FragmentActivity) {
        ProgressDialogUtil.showLoading(activity, false)
        UserApi.getQuesAndAnsPrice(activity, plannerId, object : HttpCallback<QuesAndAnsPriceModel> {
            override fun onSuccess(data: QuesAndAnsPriceModel?) {
                ProgressDialogUtil.dismiss(activity)

                if (data != null){
                    // Both prices at -1 is treated as the planner having no Q&A enabled: a toast
                    // is shown and no dialog is created.
                    if (data.fast==-1 && data.exact==-1){
                        ToastUtil.showToast(activity, "该投顾未开启问答权限")
                    }else{
                        payAskQuestionDialog = PayAskQuestionDialog(type, lcsName, plannerId, callback, data)
                        payAskQuestionDialog?.setQuestionData(questionText,questionImgList)
                        payAskQuestionDialog?.show(fragmentManager, "AskQuestionDialog")
                    }
                }else{
                    ToastUtil.showToast(activity, "获取提问价格失败")
                }

                // loadDataOver runs on every success path, including both toast cases, so the
                // caller can always end its own loading state.
                callback.loadDataOver()
            }

            override fun onFailure(code: Int, msg: String?) {
                ProgressDialogUtil.dismiss(activity)
                // On failure, loadDataOver runs before the toast, mirroring the success path.
                callback.loadDataOver()
                ToastUtil.showToast(activity, "获取提问价格失败")
            }
        })
    }

    /**
     * 显示问题详情支付dialog
     */
    fun showPayAskQuestionDialog(type: Int, lcsName: String, plannerId: String, callback: PayAskQuestionDialog.CallBack,
                                 questionId: String, fragmentManager: FragmentManager,activity: FragmentActivity) {
        ProgressDialogUtil.showLoading(activity, false)
        UserApi.getQuesAndAnsPrice(activity,plannerId, object : HttpCallback<QuesAndAnsPriceModel> {
            override fun onSuccess(data: QuesAndAnsPriceModel?) {
                ProgressDialogUtil.dismiss(activity)

                // The unlock path has no -1 price check; any non-null price model opens the
                // dialog.
                if (data != null){
                    payAskQuestionDialog = PayAskQuestionDialog(type, lcsName, plannerId, callback, data)
                    payAskQuestionDialog?.setQuestionId(questionId)
                    payAskQuestionDialog?.show(fragmentManager, "unlockQuestionDialog")
                }else{
                    ToastUtil.showToast(activity, "获取提问价格失败")
                }

                callback.loadDataOver()
            }

            override fun onFailure(code: Int, msg: String?) {
                ProgressDialogUtil.dismiss(activity)
                callback.loadDataOver()
                ToastUtil.showToast(activity, "获取提问价格失败")
            }
        })
    }



    fun onActivityResult(data: Intent?) {
        if (data != null) {
            // With a non-null intent, both extras are required: a missing extra makes !! throw.
            user_general_coupon_id = data.getStringExtra("coupon_id")!!
            deduction = data.getStringExtra("deduction")!!
        } else {
            user_general_coupon_id = ""
            deduction = ""
        }
        // If no dialog has been shown yet, the safe call makes this a no-op, though the fields are
        // still updated.
        payAskQuestionDialog?.setActivityResult(user_general_coupon_id, deduction)
    }

}
