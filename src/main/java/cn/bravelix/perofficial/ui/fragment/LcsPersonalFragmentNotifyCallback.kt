/*
 * Applies the result of a subscribe or unsubscribe request to one notice: it updates the notice's
 * is_order flag, shows a toast and passes a status code to the fragment.
 */
package cn.bravelix.perofficial.ui.fragment

import cn.bravelix.perofficial.presenter.LiveSubscribePresenter
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.pelrezo.framework.util.ToastUtil

class LcsPersonalFragmentNotifyCallback(
    private val noticeInfo: LcsNewPageModel.CircleBean.NoticeInfoBean,
    private val fragment: LcsPersonalFragment
) : LiveSubscribePresenter.LiveSubscribeCallback {
    override fun onSuccess(operation: Int, isBindWX: Boolean) {
        // -1 means the subscription was cancelled
        if (operation == -1) {
            noticeInfo.is_order = "0"
            ToastUtil.showToast("已取消预约")
            fragment.setNotifyStatus(3)
        } else {
            // Any operation other than -1 opens the poster share dialog before the flag is set;
            // video_notice_info must hold at least one entry, since index 0 is read.
            fragment.showPosterShareDialog(
                fragment.mLcsModel.planner.planner_info.p_uid,
                fragment.mLcsModel.circle.video_notice_info[0].id,
                fragment.childFragmentManager
            )
            noticeInfo.is_order = "1"
            ToastUtil.showToast("预约成功,开播前将通过短信提醒你")
            fragment.setNotifyStatus(2)
        }
    }

    override fun onError(operation: Int, errorMsg: String) {
        // Failures only show the generic network toast, so the notice flag and the fragment status
        // stay as they were.
        ToastUtil.showNetworkError()
    }
}
