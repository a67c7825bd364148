/*
 * Inflates the deposit-success layout and fills four text views with HTML strings from CashUtil:
 * the amount, the target account and two expected dates. The constructors render once through
 * initView with every field null. setData stores all five values before rendering again, so
 * callers must call it for real content to appear.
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

public class CashDepositSuccView extends LinearLayout {

    private TextView tvDeposit;//存入_ _ _ 元
    private TextView tvAccount;//到当前的活期理财账户：
    private TextView tvCalculateTime;//预计结算时间
    private TextView tvDealTime;//预计成交时间

    private String applysum;
    /**
     * confirmdate feeds tvCalculateTime and incomedate feeds tvDealTime. The names do not match
     * the views, so keep this pairing when editing.
     */
    private String bankname,bankacco,confirmdate,incomedate;

    public CashDepositSuccView(Context context) {
        super(context);
        initView();
    }

    public CashDepositSuccView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashDepositSuccView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_cash_result_deposit_success, this);

        tvDeposit		= (TextView)findViewById(R.id.tvDeposit);
        tvAccount	 	= (TextView)findViewById(R.id.tvAccount);
        tvCalculateTime	= (TextView)findViewById(R.id.tvCalculateTime);
        tvDealTime	 	= (TextView)findViewById(R.id.tvDealTime);

        updateViewUI();
    }


    /**
     * Each call rewrites all four views from the fields, so repeated setData calls leave no stale
     * text.
     */
    private void updateViewUI(){
        ViewUtil.setHtmlText2TextView(tvDeposit, 		CashUtil.getDepositDepositFormatStr(getContext(), applysum));
        ViewUtil.setHtmlText2TextView(tvAccount, 		CashUtil.getAccountFormatStr(getContext(), bankname, bankacco));
        ViewUtil.setHtmlText2TextView(tvCalculateTime, 	CashUtil.getFieldCalculateTimeStr(getContext(), confirmdate));
        ViewUtil.setHtmlText2TextView(tvDealTime, 		CashUtil.getFieldDealTimeStr(getContext(),incomedate));
    }

    /**
     * Arguments are stored without checks, and no field keeps its value from an earlier call.
     */
    public void setData(String applysum,String bankname,String bankacco,String confirmdate,String incomedate) {
        this.applysum = applysum;
        this.bankname = bankname;
        this.bankacco = bankacco;
        this.confirmdate = confirmdate;
        this.incomedate = incomedate;
        updateViewUI();
    }
}
