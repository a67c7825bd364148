/*
 * Inflates the deposit-confirmation layout into this LinearLayout and fills its four text views
 * with HTML strings built by CashUtil. Every constructor calls initView, which binds the views and
 * renders once while the data fields are still null. setData stores the amount, bank name and
 * account and renders again, so the text reflects real values only after setData.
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

public class CashDepositConfView extends LinearLayout {

    private TextView tvConfirmTips;//已经提交您的申请
    private TextView tvDeposit;//存入_ _ _ 元
    private TextView tvAccount;//到当前的活期理财账户：
    private TextView tvResult;//结算处理后的结果会...

    /**
     * These stay null until setData runs and are passed to CashUtil as they are.
     */
    private String applysum;
    private String bankname,bankacco;

    public CashDepositConfView(Context context) {
        super(context);
        initView();
    }

    public CashDepositConfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashDepositConfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_cash_result_deposit_confirm, this);

        tvConfirmTips	 = (TextView)findViewById(R.id.tvConfirmTips);
        tvDeposit		= (TextView)findViewById(R.id.tvDeposit);
        tvAccount	 	= (TextView)findViewById(R.id.tvAccount);
        tvResult	 	= (TextView)findViewById(R.id.tvResult);

        updateViewUI();
    }


    /**
     * Rebuilds all four texts from the current fields on each call. tvConfirmTips and tvResult
     * depend only on the context.
     */
    private void updateViewUI(){
        ViewUtil.setHtmlText2TextView(tvConfirmTips, CashUtil.getDepositConfirmTips(getContext()));
        ViewUtil.setHtmlText2TextView(tvDeposit, 	CashUtil.getDepositDepositFormatStr(getContext(),applysum));
        ViewUtil.setHtmlText2TextView(tvAccount, 	CashUtil.getAccountFormatStr(getContext(), bankname, bankacco));
        ViewUtil.setHtmlText2TextView(tvResult, 	CashUtil.getDepositResultStr(getContext()));
    }

    /**
     * Overwrites all three fields together, then re-renders at once.
     */
    public void setData(String applysum,String bankname,String bankacco) {
        this.applysum = applysum;
        this.bankname = bankname;
        this.bankacco = bankacco;
        updateViewUI();
    }

}
