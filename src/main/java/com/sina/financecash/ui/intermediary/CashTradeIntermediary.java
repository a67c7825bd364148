/*
 * Adapter logic for a RecyclerView list of MCashTradeLogModel entries. getViewHolder wraps each
 * inflated item_cash_trade row in a CashTradeViewHolder. onBindViewHolder passes that holder and
 * the entry at the given position to CashTradeViewRender.
 */
package com.sina.financecash.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.financecash.ui.viewHolder.CashTradeViewHolder;
import com.sina.financecash.ui.viewRender.CashTradeViewRender;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashTradeLogModel;

public class CashTradeIntermediary extends BaseIntermediary<MCashTradeLogModel> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CashTradeIntermediary(Context context) {
		super(context);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new CashTradeViewHolder(mLayoutInflater.inflate(R.layout.item_cash_trade, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast relies on getViewHolder returning a CashTradeViewHolder for every view type.
		CashTradeViewRender.cashTradeViewRenderData((CashTradeViewHolder) holder, getItem(position));
	}
}
