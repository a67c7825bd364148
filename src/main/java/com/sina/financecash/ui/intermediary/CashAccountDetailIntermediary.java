/*
 * Adapter logic for a RecyclerView list of MCashIncomeModel rows. getViewHolder inflates
 * item_cash_account_detail into a CashAccountDetailViewHolder. onBindViewHolder hands that holder
 * to CashAccountDetailViewRender together with the item, its position, a 12 dp size in pixels, the
 * maximum amount and the context.
 */
package com.sina.financecash.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.financecash.ui.viewHolder.CashAccountDetailViewHolder;
import com.sina.financecash.ui.viewRender.CashAccountDetailViewRender;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashIncomeModel;

public class CashAccountDetailIntermediary extends BaseIntermediary<MCashIncomeModel> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Passed unchanged to every bind. It stays 0 until setMaxMoney is called, and setting it does
	 * not rebind rows already shown.
	 */
	private float mMaxMoney;
	private int dp2Px;

	public CashAccountDetailIntermediary(Context context) {
		super(context);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		// 12 dp is converted to pixels once for the device density. At density 3 this gives 36 px,
		// and the int cast truncates any fraction.
		dp2Px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new CashAccountDetailViewHolder(mLayoutInflater.inflate(R.layout.item_cash_account_detail, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CashAccountDetailViewRender.cashAccountDetailViewRenderData((CashAccountDetailViewHolder) holder, getItem(position), position, dp2Px, mMaxMoney, mContext);
	}

	public void setMaxMoney(float mMaxMoney) {
		this.mMaxMoney = mMaxMoney;
	}
}
