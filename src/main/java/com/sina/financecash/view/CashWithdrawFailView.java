/*
 * Inflates the withdrawal-failure layout and shows the amount, account and failure reason as HTML
 * text built by CashUtil. The constructors bind the views and render once with null fields through
 * initView. setData replaces all four fields and renders again.
 */
package com.sina.financecash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.util.ViewUtil;
import com.sina.financecash.util.CashUtil;
import com.sina.financefund.R;

public class CashWithdrawFailView extends LinearLayout {

    private TextView tvWithdraw;//取出_ _ _ 元
    private TextView tvAccount;
    private TextView tvReason;

    private String applysum;
    private String reason;
    private String bankname;
    private String bankacco;

    public CashWithdrawFailView(Context context) {
        super(context);
        initView();
    }

    public CashWithdrawFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public CashWithdrawFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_cash_result_withdraw_failure, this);

        tvWithdraw = (TextView)findViewById(R.id.tvWithdraw);
        tvAccount  = (TextView)findViewById(R.id.tvAccount);
        tvReason   = (TextView)findViewById(R.id.tvReason);

        updateViewUI();
    }


    /**
     * Rebuilds the three texts from the current fields. The amount, account and reason lines use
     * the same three CashUtil formatters as CashDepositFailView.
     */
    private void updateViewUI(){
        ViewUtil.setHtmlText2TextView(tvWithdraw,CashUtil.getDepositDepositFormatStr(getContext(),applysum));
        ViewUtil.setHtmlText2TextView(tvAccount,CashUtil.getAccountFormatStr(getContext(), bankname, bankacco));
        ViewUtil.setHtmlText2TextView(tvReason, CashUtil.getCashFailureStr(getContext(),reason));
    }

    /**
     * All four values are replaced together before the single re-render, so nothing from an
     * earlier call is kept.
     */
    public void setData(String applysum,String bankname,String bankacco,String reason) {
        this.applysum = applysum;
        this.bankname = bankname;
        this.bankacco = bankacco;
        this.reason = reason;
        updateViewUI();
    }
}
