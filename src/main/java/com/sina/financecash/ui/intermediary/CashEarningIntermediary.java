/*
 * Adapter logic for a RecyclerView list of MCashIncomeModel rows. getViewHolder wraps each
 * inflated item_cash_earning row in a CashEarningViewHolder. onBindViewHolder passes that holder
 * and the item at the given position to CashEarningViewRender.
 */
package com.sina.financecash.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.financecash.ui.viewHolder.CashEarningViewHolder;
import com.sina.financecash.ui.viewRender.CashEarningViewRender;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashIncomeModel;

public class CashEarningIntermediary extends BaseIntermediary<MCashIncomeModel> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CashEarningIntermediary(Context context) {
		super(context);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new CashEarningViewHolder(mLayoutInflater.inflate(R.layout.item_cash_earning, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast relies on getViewHolder returning a CashEarningViewHolder for every view type.
		CashEarningViewRender.cashEarningViewRenderData((CashEarningViewHolder)holder, getItem(position));
	}
}
