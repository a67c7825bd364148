/*
 * Adapter logic for a RecyclerView list of MTacModel entries. getViewHolder wraps each inflated
 * item_cash_withdraw_select row in a CashWithdrawSelectViewHolder. onBindViewHolder passes the
 * stored context, that holder and the entry at the given position to CashWithdrawSelectViewRender.
 */
package com.sina.financecash.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.financecash.ui.viewHolder.CashWithdrawSelectViewHolder;
import com.sina.financecash.ui.viewRender.CashWithdrawSelectViewRender;
import com.sina.financefund.R;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.MTacModel;

public class CashWithdrawSelectIntermediary extends BaseIntermediary<MTacModel> {

	private Context context;
	private LayoutInflater layoutInflater;


	public CashWithdrawSelectIntermediary(Context context) {
		super(context);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new CashWithdrawSelectViewHolder(layoutInflater.inflate(R.layout.item_cash_withdraw_select, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The context goes first here, unlike the other renders in this package. The cast holds
		// because getViewHolder builds this holder type for every viewType.
		CashWithdrawSelectViewRender.cashWithdrawSelectViewRenderData(context, (CashWithdrawSelectViewHolder)holder, getItem(position));
	}

	/**
	 * Plain public holder for one FundBuyModel, stored in cashBuyModel.
	 */
	public static class CashWithdrawSelectIntermediaryData {
		public FundBuyModel cashBuyModel;
	}
}
