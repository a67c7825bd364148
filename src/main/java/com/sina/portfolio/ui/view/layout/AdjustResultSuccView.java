/*
 * Shows a success message for a portfolio adjustment by filling a formatted string resource with a
 * day count and rendering the result as HTML. The text starts empty when the layout is inflated
 * and is replaced on each setAdjustDay call.
 */
package com.sina.portfolio.ui.view.layout;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;

public class AdjustResultSuccView extends LinearLayout {

    private TextView tvMessage;

    public AdjustResultSuccView(Context context) {
        super(context);
        initView();
    }

    public AdjustResultSuccView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdjustResultSuccView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_portfolio_fund_adjust_result_succ, this);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        updateMessage(null);
    }

    /**
     * A null, empty or non-numeric day, or any failure while formatting, leaves the message as
     * empty text instead of raising. For example, "3" is parsed to 3 and formatted into the
     * resource.
     */
    private void updateMessage(String adjustDay) {
        if (tvMessage != null) {
            String text = "";
            if (!TextUtils.isEmpty(adjustDay)) {
                try {
                    long count = Long.parseLong(adjustDay);
                    text = String.format(
                            getResources().getString(R.string.tv_portfolio_adjust_result_success_tips), count);
                } catch (Throwable throwable) {
                    // ignore
                }
            }
            tvMessage.setText(Html.fromHtml(text));
        }
    }

    public void setAdjustDay(String adjustDay) {
        updateMessage(adjustDay);
    }
}
