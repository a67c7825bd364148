package com.sina.lcs.stock_chart;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The paid step before a comment can be sent over a stock's chart: it names the stock and says
 * that sending comments is a paid service. No payment service is in the app, so the dialog offers
 * nothing to pay with and lets nothing through: it only closes.
 */
public class SidBarrageDialog extends Dialog {

    public SidBarrageDialog(Activity activity, String symbol, String stockName) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(activity);
        message.setText((stockName == null ? symbol : stockName) + " 的弹幕为付费服务，开通后才能发送");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(15);
        content.addView(message);
        TextView close = new TextView(activity);
        close.setText("知道了");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.parseColor("#3076FF"));
        close.setPadding(0, padding, 0, 0);
        close.setOnClickListener(v -> dismiss());
        content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }
}
