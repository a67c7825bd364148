/*
 * Inflates the deposit-failure layout and shows the amount, target account and failure reason as
 * HTML text from CashUtil. initView binds the three views and renders once before any data is set,
 * while all fields are null. setData replaces every field and renders again.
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

public class CashDepositFailView extends LinearLayout {

    private TextView tvDeposit;//存入_ _ _ 元
    private TextView tvAccount;//到当前的活期理财账户：
    private TextView tvReason;//失败原因：

    /**
     * reason is set from setData's failReason argument and feeds only tvReason.
     */
    private String reason,applysum;
    private String bankname,bankacco;

    public CashDepositFailView(Context context) {
        super(context);
        initView();
    }

    public CashDepositFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashDepositFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_cash_result_deposit_failure, this);

        tvDeposit	= (TextView)findViewById(R.id.tvDeposit);
        tvAccount	= (TextView)findViewById(R.id.tvAccount);
        tvReason	= (TextView)findViewById(R.id.tvReason);

        updateViewUI();
    }


    /**
     * The amount text uses the same CashUtil deposit formatter as the confirmation and success
     * views.
     */
    private void updateViewUI(){
        ViewUtil.setHtmlText2TextView(tvDeposit,CashUtil.getDepositDepositFormatStr(getContext(),applysum));
        ViewUtil.setHtmlText2TextView(tvAccount,CashUtil.getAccountFormatStr(getContext(), bankname, bankacco));
        ViewUtil.setHtmlText2TextView(tvReason, CashUtil.getCashFailureStr(getContext(), reason));

    }

    /**
     * The parameter order differs from the field declaration order: the failure reason comes last.
     */
    public void setData(String applysum,String bankname,String bankacco, String failReason){
        this.applysum = applysum;
        this.bankname = bankname;
        this.bankacco = bankacco;
        this.reason = failReason;
        updateViewUI();
    }

}
