package cn.bravelix.perofficial.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.bravelix.perofficial.presenter.LiveSubscribePresenter;

import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Result of reserving. It marks the notice reserved, tells the listener, greys the button, then
 * opens the host's poster-share dialog.
 */
class LiveAdvanceNoticeListDialogFragment$3 implements LiveSubscribePresenter.LiveSubscribeCallback {
    final cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment this$0;
    final LcsNewPageModel.CircleBean.NoticeInfoBean val$noticeInfo;
    final TextView val$tv;

    LiveAdvanceNoticeListDialogFragment$3(cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment fragment, LcsNewPageModel.CircleBean.NoticeInfoBean noticeInfoBean, TextView textView) {
        this.this$0 = fragment;
        val$noticeInfo = noticeInfoBean;
        val$tv = textView;
    }

    @Override
    public void onSuccess(int code, boolean sms) {
        val$noticeInfo.setIs_order("1");
        if (this.this$0.dialogFragmentListener != null) {
            this.this$0.dialogFragmentListener.onChangeStatus(val$noticeInfo);
        }
        // The toast shows only when an SMS reminder is part of the reservation. Otherwise only the
        // button changes.
        if (sms) {
            ToastUtil.showToast("预约成功,开播前会短信提醒你");
        }
        val$tv.setText("已预约");
        val$tv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E6E6E6")));
        // plannerId is still "" only when the sheet had no arguments bundle.
        this.this$0.lcsPersonalFragment.showPosterShareDialog(this.this$0.plannerId, val$noticeInfo.getNotice_id(), this.this$0.getChildFragmentManager());
    }

    @Override
    public void onError(int code, String msg) {

    }
}
