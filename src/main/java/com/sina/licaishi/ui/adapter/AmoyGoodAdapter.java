/*
 * Shows a list of NiceEntity rows with name, symbol minus its first two characters, rate as a
 * signed percentage, buy date and day count. Tapping a row opens the stock detail screen for that
 * symbol. setData copies the entries into the adapter's own list, which is created in the
 * constructor and never replaced.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.pelrezo.framework.util.DateUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AmoyGoodAdapter extends RecyclerView.Adapter<AmoyGoodAdapter.StockHolder> {
	private Context context;
	private List<SymbolListAndNiceModel.NiceEntity> datalist;
	public AmoyGoodAdapter(Context context) {
		this.context = context;
		datalist = new ArrayList<>();
	}
	/**
	 * Clears and copies rather than keeping the caller's list, so later changes to that list don't
	 * show until setData runs again; a null argument makes addAll throw.
	 */
	public void setData(List<SymbolListAndNiceModel.NiceEntity> data){
		if(datalist != null){
			datalist.clear();
			datalist.addAll(data);
			notifyDataSetChanged();
		}
	}
	@Override
	public AmoyGoodAdapter.StockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new StockHolder(LayoutInflater.from(context).inflate(R.layout.amoy_good_stockitem, parent, false));
	}
	@Override
	public void onBindViewHolder(AmoyGoodAdapter.StockHolder holder, final int position) {
		holder.itemView.setTag(position);
		if(datalist != null) {
			holder.tv_stock_name.setText(datalist.get(position).name);
			holder.tv_stock_num.setText(subtwo(datalist.get(position).symbol));
			if (datalist.get(position).rate != null) {
				// The rate string is scaled by 100 and rounded half-up to two places: "0.0512"
				// shows "+5.12%", "-0.031" shows "-3.10%" and "0" shows "+0.00%". A non-numeric
				// rate throws NumberFormatException.
				Double d = Double.parseDouble(datalist.get(position).rate)*100;
				BigDecimal db = BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP);
				String rate = db.toString();
				// The "+" is added only for non-negative values, since negative values already
				// carry their minus sign.
				holder.tv_return.setText((db.signum() < 0 ? "" : "+") + rate + "%");
			} else {
				holder.tv_return.setText("--");
			}
			holder.tv_summery_day.setText(DateUtils2.formatDate(datalist.get(position).buy_time)+"调入后");
			holder.tv_summery_time.setText(datalist.get(position).trans_day +"日收益");
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					// The click reads the list at the position captured when the row was bound.
					ActivityTurn2Control.turn2StockDetailActivity(context, datalist.get(position).symbol);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return  (datalist!=null && datalist.size() > 0)?datalist.size():0;
	}

	class StockHolder extends RecyclerView.ViewHolder{
		private TextView tv_stock_name,tv_stock_num,tv_return,tv_summery_day,tv_summery_time;
		public StockHolder(View itemView) {
			super(itemView);
			tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
			tv_stock_num = (TextView) itemView.findViewById(R.id.tv_stock_num);
			tv_return = (TextView) itemView.findViewById(R.id.tv_return);
			tv_summery_day = (TextView) itemView.findViewById(R.id.tv_summery_day);
			tv_summery_time = (TextView) itemView.findViewById(R.id.tv_summery_time);
		}
	}
	/**
	 * Drops the first two characters, e.g. "xy123" becomes "123"; null or empty is returned
	 * unchanged, and a one-character string makes substring throw.
	 */
	private String subtwo(String s){
		return  !TextUtils.isEmpty(s) ? s.substring(2,s.length()):s;
	}
}
