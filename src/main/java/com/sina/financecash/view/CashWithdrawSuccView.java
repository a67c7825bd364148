/*
 * Inflates the withdrawal-success layout and fills three text views with HTML strings from
 * CashUtil: the amount via the withdrawal formatter, the account, and the expected arrival date.
 * Each constructor calls initView, which binds the views and renders once while the fields are
 * null. setData then stores the four values and renders again.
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

public class CashWithdrawSuccView extends LinearLayout {

    private TextView tvWithdraw;//取出_ _ _ 元
    private TextView tvAccount;//到当前的活期理财账户：
    private TextView tvPredictTime;//预计到账时间

    private String applysum;
    /**
     * arrivaldate feeds only tvPredictTime, through CashUtil.getFieldPredictTimeStr.
     */
    private String bankname,bankacco,arrivaldate;

    public CashWithdrawSuccView(Context context) {
        super(context);
        initView();
    }

    public CashWithdrawSuccView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashWithdrawSuccView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_cash_result_withdraw_success, this);

        tvWithdraw	  = (TextView)findViewById(R.id.tvWithdraw);
        tvAccount 	  = (TextView)findViewById(R.id.tvAccount);
        tvPredictTime = (TextView)findViewById(R.id.tvPredictTime);

        updateViewUI();
    }


    /**
     * Called from initView and setData. It reads only the fields, so it can run again whenever the
     * data changes.
     */
    private void updateViewUI(){
        ViewUtil.setHtmlText2TextView(tvWithdraw,	 	CashUtil.getWithdrawWithdrawFormatStr(getContext(),applysum));
        ViewUtil.setHtmlText2TextView(tvAccount,	 	CashUtil.getAccountFormatStr(getContext(), bankname, bankacco));
        ViewUtil.setHtmlText2TextView(tvPredictTime, 	CashUtil.getFieldPredictTimeStr(getContext(), arrivaldate));
    }

    /**
     * Overwrites every field before rendering, so no value from a previous call survives.
     */
    public void setData(String applysum,String bankname,String bankacco,String arrivaldate) {
        this.applysum = applysum;
        this.bankname = bankname;
        this.bankacco = bankacco;
        this.arrivaldate = arrivaldate;
        updateViewUI();
    }
}
