/*
 * Lists a fund's holding breakdown, where each row shows a colour swatch, a name, a market-value
 * text and a percentage. Rows are recycled through a ViewHolder kept in the view's tag. Binding
 * reads the FundDetailHvUModel at each row's position.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.FundDetailHvUModel;

import java.util.List;

/**基金详情-持仓结构适配器
 */
public class FundDetailHvAdapter extends BaseAdapter {

	private List<FundDetailHvUModel> sdata;
	private Context context;
	
	public FundDetailHvAdapter(Context context,List<FundDetailHvUModel> sdata) {
		this.sdata = sdata;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// ViewHolder init
		if( convertView == null ){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_funddetail_hv, null);
			vh.cView = convertView.findViewById(R.id.v_funddetail_hvclr);
			vh.sName = (TextView)convertView.findViewById(R.id.tv_funddetail_hv_name);
			vh.sMValue = (TextView)convertView.findViewById(R.id.tv_funddetail_hv_scale);
			vh.sOp = (TextView)convertView.findViewById(R.id.tv_funddetail_hv_op);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		// ViewHolder bind
		FundDetailHvUModel fm = sdata.get(position);
		if( fm != null ){
			// getClrId holds a colour resource id, which is resolved through the context's
			// resources.
			vh.cView.setBackgroundColor(context.getResources().getColor(fm.getClrId()));
			vh.sName.setText(fm.getName());
			vh.sMValue.setText(fm.getShizhi());
			try {
				// zjjb is parsed as a number and shown with two decimals, e.g. "12.3" becomes
				// 12.30%; text that does not parse shows "--" followed by spaces.
				vh.sOp.setText(String.format("%.2f",Double.parseDouble(fm.getZjjb())) + "%");
			} catch (Exception e) {
				vh.sOp.setText("--    ");
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		private View cView;
		private TextView sName;
		private TextView sMValue;
		private TextView sOp;
	}

	@Override
	public int getCount() {
		return sdata == null ? 0 : sdata.size();
	}

	@Override
	public Object getItem(int position) {
		return sdata == null ? null : sdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
