/*
 * Adapter logic for a RecyclerView list of MCashIncomeRatioModel entries, one per row.
 * getViewHolder wraps each inflated item_cash_seven_day_year layout in a
 * CashSevenDayYearViewHolder. onBindViewHolder gives that holder and the entry at the given
 * position to CashSevenDayYearViewRender.
 */
package com.sina.financecash.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.financecash.ui.viewHolder.CashSevenDayYearViewHolder;
import com.sina.financecash.ui.viewRender.CashSevenDayYearViewRender;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashIncomeRatioModel;

public class CashSevenDayYearIntermediary extends BaseIntermediary<MCashIncomeRatioModel> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CashSevenDayYearIntermediary(Context context) {
		super(context);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new CashSevenDayYearViewHolder(mLayoutInflater.inflate(R.layout.item_cash_seven_day_year, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because getViewHolder builds a CashSevenDayYearViewHolder whatever the
		// viewType.
		CashSevenDayYearViewRender.cashSevenDayYearViewRenderData((CashSevenDayYearViewHolder)holder, getItem(position));
	}
}
