/*
 * Shows a fund's dividend records and, when their per-unit amounts add up to more than zero, a
 * closing total row. The constructor appends that total to the caller's list as an extra
 * FundBonusModel. getView recognises the total row by its empty fhr and recomputes the total from
 * the rows above it.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundBonusModel;
import com.sina.financefund.util.DateUtils;

import java.util.List;

/**基金详情-历史记录-权益/分红列表适配器
 */
public class FundDetailBonusAdapter extends BaseAdapter {

	private Context context;
	private List<FundBonusModel> datas;

	public FundDetailBonusAdapter(Context context,List<FundBonusModel> datas) {
		this.context=context;
		this.datas=datas;
		// Unparsable mffh values are logged and skipped; a null list leaves the sum at 0, so
		// nothing is appended.
		double tSum = 0;
		if( datas != null && !datas.isEmpty() ){
			for(int i=0;i<datas.size();i++){
				try {
					tSum += Double.parseDouble(datas.get(i).getMffh());
				} catch (Exception e) {
					Log.e("FundDetailBonusAdapter", e.getMessage(), e);
				}
			}
		}
		if( tSum > 0 ){
			FundBonusModel fbm = new FundBonusModel();
			fbm.setMffh(tSum +"");
			// This adds to the passed list itself, so the caller's list grows by one entry.
			this.datas.add(fbm);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if( convertView == null ){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_fundbonus_list, null);
			vh.d1 = (TextView)convertView.findViewById(R.id.tv_funddetail_bonus_d1);
			vh.d2 = (TextView)convertView.findViewById(R.id.tv_funddetail_bonus_d2);
			vh.v = (TextView)convertView.findViewById(R.id.tv_funddetail_bonus_v);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		// ViewHolder bind
		FundBonusModel fbm = datas.get(position); 
		if( fbm != null ){
			// Any row with an empty fhr is drawn as a total row with blank dates, not only the
			// appended one.
			if( TextUtils.isEmpty(fbm.getFhr()) ){
				vh.d1.setText("");
				vh.d2.setText("");
				double vSum = 0d; //自第一个元素起累加计算权益/分红
				// Sums the rows before this one; e.g. 0.0120 and 0.0080 give 合计: 0.0200 at
				// position 2.
				for( int i=0; i<position; i++ ){
					try {
						vSum += Double.parseDouble(datas.get(i).getMffh());
					} catch (Exception e) {
						Log.e("FundDetailBonusAdapter", e.getMessage(), e);
					}
				}	
				try {
					vh.v.setText("合计: " + String.format("%.4f", vSum));
				} catch (Exception e) {

				}
			} else {
				vh.d1.setText( DateUtils.format2Y_M_D(fbm.getDjr()) );
				vh.d2.setText( DateUtils.format2Y_M_D(fbm.getFhr()) );
				// An amount that does not parse leaves the value cell empty, while the dates are
				// still shown.
				try {
					vh.v.setText(String.format("%.4f", Double.parseDouble( fbm.getMffh()) ));
				} catch (Exception e) {
					vh.v.setText("");
				
				}
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		private TextView d1;
		private TextView d2;
		private TextView v;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
