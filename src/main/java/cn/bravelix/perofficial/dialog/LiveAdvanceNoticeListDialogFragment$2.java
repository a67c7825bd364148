package cn.bravelix.perofficial.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.bravelix.perofficial.presenter.LiveSubscribePresenter;

import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Result of cancelling a reservation. It marks the notice unreserved, tells the listener, and sets
 * the button back to "预约" with the red tint.
 */
class LiveAdvanceNoticeListDialogFragment$2 implements LiveSubscribePresenter.LiveSubscribeCallback {
    final cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment this$0;
    final LcsNewPageModel.CircleBean.NoticeInfoBean val$noticeInfo;
    final TextView val$tv;

    LiveAdvanceNoticeListDialogFragment$2(cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment fragment, LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfoBean, TextView textView) {
        this.this$0 = fragment;
        val$noticeInfo = noticeInfoBean;
        val$tv = textView;
    }

    @Override
    public void onSuccess(int code, boolean sms) {
        // "0" is the unreserved value, the counterpart of the "1" set after subscribing.
        val$noticeInfo.setIs_order("0");
        if (this.this$0.dialogFragmentListener != null) {
            this.this$0.dialogFragmentListener.onChangeStatus(val$noticeInfo);
        }
        ToastUtil.showToast("已取消预约");
        val$tv.setText("预约");
        val$tv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F74143")));
    }

    /**
     * A failed cancel leaves the bean and button unchanged.
     */
    @Override
    public void onError(int code, String msg) {

    }
}
