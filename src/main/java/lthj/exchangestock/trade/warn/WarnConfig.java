package lthj.exchangestock.trade.warn;

import android.text.TextUtils;
import android.view.View;

import lthj.exchangestock.trade.core.model.EntrustRequest;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.utils.DialogUtils;

/**
 * One order form's order tracking: the stock's warning from the last quote (warnData), shown for
 * confirmation before an order goes out, and the number of the last order placed (orderId), which
 * the page then queries. A refused order goes to the OnFailListener when one is set.
 */
public class WarnConfig {

    /**
     * Told when an order came back without being placed.
     */
    public interface OnFailListener {
        void onFail(TradeResponse response);
    }

    private final QueryListener listener;
    private String warnData;
    private String orderId;
    private OnFailListener onFailListener;

    public WarnConfig(QueryListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the checks of an order: from step 0 a warning of the stock is shown first, and the
     * order goes out only when it is confirmed; without a warning it goes out at once.
     *
     * @param step  0 to start with the warning, else past it
     * @param index the order's row (-1: the form's own order); handed to no one
     */
    public void startCheck(int step, int index) {
        if (step == 0 && !TextUtils.isEmpty(warnData)) {
            DialogUtils.showDialog(listener.getHostActivity(), "风险提示", warnData, "取消", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.dismissDialog();
                            listener.onDismissWarn();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.dismissDialog();
                            listener.doEntrust(null);
                        }
                    }, null);
        } else {
            listener.doEntrust(null);
        }
    }

    /**
     * The answer of an order: placed (an order number came) it is kept and queried, with the
     * number shown; else the OnFailListener hears of it.
     */
    public void onEntrustResult(EntrustRequest request, int index) {
        if (request.resCode == 0 && !TextUtils.isEmpty(request.entNo)) {
            orderId = request.entNo;
            DialogUtils.showMessage(listener.getHostActivity(), "委托已提交，合同号：" + orderId);
            if (onFailListener != null) {
                listener.onRetry();
            }
        } else if (onFailListener != null) {
            if (TextUtils.isEmpty(request.m_strErrMsg)) {
                request.m_strErrMsg = "委托失败";
            }
            onFailListener.onFail(request);
        }
    }

    public String getWarnData() {
        return warnData;
    }

    public void setWarnData(String warnData) {
        this.warnData = warnData;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOnFailListener(OnFailListener onFailListener) {
        this.onFailListener = onFailListener;
    }
}
