/*
 * The dialog sits at the bottom of the screen at full width. Its search button closes it and then
 * opens stock search with the dialog's context. Cancel, or a tap outside, only closes it.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.R;

/**
 * The sheet for adding a stock to my stocks: search for the stock to add, or cancel.
 */
public class LcsStockDialog extends Dialog {

    public LcsStockDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lcs_stock);
        setCanceledOnTouchOutside(true);
        // getWindow can return null, so gravity and size are set only when a window exists. The
        // size makes the sheet fill the screen's width and fit its content's height.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_stock_dialog_search).setOnClickListener(v -> {
            // The dialog is dismissed before the search is started, and getContext still returns
            // the dialog's context after dismiss.
            dismiss();
            StockDetailNavHelper.startStockSearchActivity(getContext());
        });
        findViewById(R.id.tv_dialog_cancle).setOnClickListener(v -> dismiss());
    }
}
