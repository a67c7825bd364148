package com.sina.lcs.quotation.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.lcs.quotation.R;

/**
 * The tip over the bottom bar's long/short (DK) button of a stock: tells that the stock's
 * long/short trend can be seen and, tapped, does what the button does. It stays up until
 * {@link #allowDismiss()}: plain dismiss calls (a touch outside, the back key) are ignored before.
 */
public class DKNotifyPop extends PopupWindow {

    private boolean dismissAllowed;

    public DKNotifyPop(Activity activity, String stockName, String symbol, View.OnClickListener onClickListener) {
        super(activity);
        TextView tip = new TextView(activity);
        tip.setText(activity.getString(R.string.lcs_dk_notify_tip, stockName == null ? symbol : stockName));
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setBackgroundColor(0xE61F2A32);
        tip.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            allowDismiss();
        });
        setContentView(tip);
        // the width is known before showing, so that callers can centre the tip over the button
        tip.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(tip.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    /** Lets the tip go and dismisses it. */
    public void allowDismiss() {
        dismissAllowed = true;
        dismiss();
    }

    @Override
    public void dismiss() {
        if (dismissAllowed) {
            super.dismiss();
        }
    }
}
