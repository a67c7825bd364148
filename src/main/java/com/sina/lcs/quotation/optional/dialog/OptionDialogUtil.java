package com.sina.lcs.quotation.optional.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;

/**
 * The short notices of the optional-stock actions (added, removed, failed) and the confirmation
 * before a stock leaves every group.
 */
public class OptionDialogUtil {

    /** A failed action: the server's message, or a general one when it sent none. */
    public static void showErrorDialog(String msg) {
        ToastUtil.showToast(TextUtils.isEmpty(msg) ? "操作失败，请稍后重试" : msg);
    }

    public static void showSuccessDialog(String msg) {
        ToastUtil.showToast(msg);
    }

    /** "Added to my stocks", with a link that lets the user pick the group. */
    public static void showSuccessDialog(Context context, DialogUtil.OnUpdateGroupListener listener) {
        DialogUtil.showAutoDismissDialog(context, listener);
    }

    public static void showDeleteStockDailog(Context context, String content, DialogUtil.DialogCallBack callBack) {
        DialogUtil.showAlertDailog(context, "删除自选", content, "确定", "取消", callBack);
    }
}
