package com.sina.lcs.quotation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.lcs.quotation.R;
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView;

/**
 * The long/short (DK) trend page of a stock in a pop-up from the bottom of the quote page: a
 * title bar with the stock's name (and a dot while the trend has news the user has not seen) and
 * a close button, over the trend web page the caller loaded. The pop-up takes the whole height in
 * landscape, two thirds of it in portrait; its height is set before showing so that callers can
 * lift it by it.
 */
public class DKTrendPop extends PopupWindow {

    public DKTrendPop(Context context, FixedWebView webView, String stockName, String symbol, boolean landscape, boolean noDot) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(context.getString(R.string.lcs_dk_trend_title, stockName == null ? symbol : stockName));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleBar.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View dot = new View(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        dot.setVisibility(noDot ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
        dotParams.leftMargin = (int) (4 * density);
        dotParams.gravity = Gravity.TOP;
        titleBar.addView(dot, dotParams);
        View space = new View(context);
        titleBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        TextView close = new TextView(context);
        close.setText(R.string.lcs_pop_close);
        close.setTextColor(Color.parseColor("#9C9DA2"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setOnClickListener(v -> dismiss());
        titleBar.addView(close);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(landscape ? metrics.heightPixels : metrics.heightPixels * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
