package com.sina.licaishi.mock_trade.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs of the mock trade screens.
 */
public class StockDialogUtil {

    /** The answer of a confirm dialog; the view is the button that was tapped. */
    public interface DialogCallBack {
        void onConfirm(View view);

        void onCancel(View view);
    }

    /**
     * Asks to confirm an order before it is sent: buy or sell, the stock, the price (or "市价" for a
     * market price order) and the amount.
     */
    public static AlertDialog showTradeConfirmDialog(Context context, boolean isBuy, String symbol, String name,
                                                     String price, String amount, boolean isMarketPrice,
                                                     final DialogCallBack callBack) {
        String message = "股票名称：" + name + "\n"
                + "股票代码：" + symbol + "\n"
                + (isBuy ? "买入价格：" : "卖出价格：") + (isMarketPrice ? "市价" : price) + "\n"
                + (isBuy ? "买入数量：" : "卖出数量：") + amount + "股";
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(isBuy ? "买入确认" : "卖出确认")
                .setMessage(message)
                .setCancelable(true)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, isBuy ? "确认买入" : "确认卖出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callBack != null) {
                    callBack.onConfirm(dialog.getButton(which));
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callBack != null) {
                    callBack.onCancel(dialog.getButton(which));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
