/*
 * Holds the views of one row in a withdrawal selection list: two LinearLayout containers and four
 * text views. Each is found once by id in the row view, so the adapter that binds rows can reuse
 * them.
 */
package com.sina.financecash.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;

public class CashWithdrawSelectViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llBankName;
    public TextView tvBankName;
    public TextView tvCashName;
    public TextView tvRapidWithdrawFlag;
    public LinearLayout llBankQuota;
    public TextView tvBankQuota;

    public CashWithdrawSelectViewHolder(View view) {
        super(view);
        // llBankName and llBankQuota are cast to LinearLayout, so the row layout must use that
        // type for these ids or the cast throws.
        llBankName = (LinearLayout) view.findViewById(R.id.llBankName);
        tvBankName = (TextView) view.findViewById(R.id.tvBankName);
        tvCashName = (TextView) view.findViewById(R.id.tvCashName);
        tvRapidWithdrawFlag = (TextView) view.findViewById(R.id.tvRapidWithdrawFlag);
        llBankQuota = (LinearLayout) view.findViewById(R.id.llBankQuota);
        tvBankQuota = (TextView) view.findViewById(R.id.tvBankQuota);
    }
}
