/*
 * Lists a fund's historical net values, one row per PModel, with the date, value1, value2 and a
 * day-on-day change. getView works out the change from the row after the current one. Rows are
 * expected newest first, so the following entry is the previous day.
 */
package com.sina.financefund.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.PModel;
import com.sina.financefund.util.StringUtil;

import java.util.List;

/**基金图表-历史 -- 净值列表适配器
 */
public class FundChartHisLiAdapter extends BaseAdapter {

	private Context context;
	private List<PModel> datas;
	/**
	 * value1 of the last entry, set once in the constructor; datas must be non-null there.
	 */
	private float openValue;
	
	public FundChartHisLiAdapter(Context context,List<PModel> datas) {
		this.context=context;
		this.datas=datas;
		if( !datas.isEmpty() ){
			openValue=datas.get(datas.size() - 1).getValue1();
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if( convertView==null ){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_fundchart_hislist, null);
			vh.t1 = (TextView)convertView.findViewById(R.id.tv_fchart_t1);
			vh.v1 = (TextView)convertView.findViewById(R.id.tv_fchart_v1);
			vh.v2 = (TextView)convertView.findViewById(R.id.tv_fchart_v2);
			vh.v3 = (TextView)convertView.findViewById(R.id.tv_fchart_v3);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		// ViewHolder bind
		PModel pm = datas.get(position);
		if( pm != null){
			vh.t1.setText(pars8Len2Str(pm.getTime()+""));
			vh.v1.setText(pm.getValue1()+"");
			vh.v2.setText(pm.getValue2()+"");
			float rateF = 0;
			// 涨跌幅以列表中的下一项作为前一日净值
			if( position < datas.size() - 1 ){
				PModel preMdl = datas.get(position + 1);
				if( preMdl != null ){
					rateF = ((pm.getValue1() - preMdl.getValue1()) / preMdl.getValue1());
				}
			}
			rateF *= 100;
			
			// The colour follows the sign of the change; a zero change, which includes the last
			// row, is drawn grey.
			if( rateF == 0 )
				vh.v3.setText(Html.fromHtml(StringUtil.stringToColor(String.format("%.3f", rateF) + "%", "#333333")));
			else if( rateF > 0 )
				vh.v3.setText(Html.fromHtml(StringUtil.stringToColor(String.format("%.3f", rateF) + "%", "#e65a3c")));
			else if( rateF < 0 )
				vh.v3.setText(Html.fromHtml(StringUtil.stringToColor(String.format("%.3f", rateF) + "%", "#00CF4B")));
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView t1;
		private TextView v1;
		private TextView v2;
		private TextView v3;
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
	
	/**时间格式化*/
	@SuppressLint("DefaultLocale")
	private String pars8Len2Str(String timeSource){
		// Turns an 8-digit date such as 20150312 into 2015/03/12; input shorter than 8 characters
		// gives an empty string.
		return timeSource.length() > 7 ? timeSource.substring(0, 4) + "/" + timeSource.substring(4, 6) + "/" + timeSource.substring(6, 8) : "";
	}

}
