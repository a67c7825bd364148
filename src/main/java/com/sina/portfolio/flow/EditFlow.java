/*
 * Checks an edited fund list against a limit of 10 funds. edit stores the parameters and listener
 * and posts START. On the main looper startEdit validates the list and reports success when the
 * count is 10 or fewer. Otherwise it shows an overflow dialog whose buttons report either going
 * back to adjust or cancel. returnResult calls the listener once and clears it, so one edit call
 * yields one onFinish.
 */
package com.sina.portfolio.flow;

import android.app.Activity;
import android.os.Message;

import com.sina.portfolio.ui.adapter.AdjustMainAdapter;
import com.sina.portfolio.util.PortfolioUtil;
import com.sina.portfolio.util.ViewUtil;

import java.util.ArrayList;

public class EditFlow extends BaseFlow {

    /**
     * Cleared by returnResult after its first call; calling edit again replaces it together with
     * editParam.
     */
    private EditListener editListener;
    private EditParam editParam;

    private final int START = 0x1001;

    public EditFlow(Activity activity) {
        super(activity);
    }

    public void edit(EditParam param, EditListener listener) {
        this.editParam = param;
        this.editListener = listener;

        Message message = new Message();
        message.what = START;
        sendMessage(message);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)) {
            //do nothing
        } else if (msg != null) {
            switch (msg.what) {
                case START:
                    startEdit();
                    break;
                default:
                    break;
            }
        }
        return true;
    }


    /**
     * A null list fails, but an empty list passes and counts as within the limit.
     */
    private boolean isLegalParam(EditParam param) {
        boolean result = false;
        if (param != null && param.fundList != null) {
            result = true;
        }
        return result;
    }

    private boolean verifyParams(EditParam param) {
        boolean result = false;
        if (!isLegalParam(param)) {
            showToast(NETWORK_ERROR_MSG);
            returnResult(false, EditListener.RESULT_TYPE_PARAM_ERROR, null);
        } else {
            result = true;
        }
        return result;
    }

    private void startEdit() {
        if (verifyParams(editParam)) {
            int fundCount = PortfolioUtil.getAdjustFundListFundCount(editParam.fundList);
            // Exactly 10 funds passes; 11 opens the dialog, which is given the count and the limit
            // 10.
            if (fundCount > 10) {
                ViewUtil.showEditOverflowDialog(activity, fundCount, 10, new ViewUtil.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        returnResult(false, EditListener.RESULT_TYPE_RE_ADJUST, null);
                    }

                    @Override
                    public void onCancelClick() {
                        returnResult(false, EditListener.RESULT_TYPE_OVERFLOW_CANCEL, null);
                    }

                    // A dialog error reports the same cancel type as the cancel button, after a
                    // toast.
                    @Override
                    public void onError() {
                        showToast(NETWORK_ERROR_MSG);
                        returnResult(false, EditListener.RESULT_TYPE_OVERFLOW_CANCEL, null);
                    }
                });
            } else {
                returnResult(true, EditListener.RESULT_TYPE_SUCCESS, null);
            }
        }
    }

    private void returnResult(boolean result, int resultType, Object obj) {
        if (editListener != null) {
            editListener.onFinish(result, resultType, obj);
            editListener = null;
        }
    }

    /**
     * 0x0102 and 0x0401 match AdjustFlow's codes, and OVERFLOW_CANCEL equals AdjustFlow's 0x0301,
     * so callers tell them apart by which listener received the code.
     */
    public interface EditListener {

        int RESULT_TYPE_SUCCESS = 0x0200;//成功

        int RESULT_TYPE_PARAM_ERROR = 0x0102;//参数错误

        int RESULT_TYPE_RE_ADJUST = 0x0401;//返回手动调仓页面

        int RESULT_TYPE_OVERFLOW_CANCEL = 0x301;//添加基金数超出10个限制

        void onFinish(boolean result, int resultType, Object object);
    }

    public static class EditParam {
        public ArrayList<AdjustMainAdapter.AdapterFundData> fundList;
    }

}
