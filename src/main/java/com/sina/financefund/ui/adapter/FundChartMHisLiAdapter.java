/*
 * Binds one row per PModel with its date, value1 as a two-decimal percentage and value2 as plain
 * text. Every bind also forces the row to a height of 40dp.
 */
package com.sina.financefund.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.PModel;

import java.util.List;

/**
 * 基金图表-历史 -- 万份收益 / 七日年化列表适配器
 */
public class FundChartMHisLiAdapter extends BaseAdapter {

	private Context context;
	private List<PModel> datas;
	/**
	 * value1 of the last entry, set once in the constructor; datas must be non-null there.
	 */
	private float openValue;

	public FundChartMHisLiAdapter(Context context, List<PModel> datas) {
		this.context = context;
		this.datas = datas;
		if (!datas.isEmpty()) {
			openValue = datas.get(datas.size() - 1).getValue1();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_fundchart_mhislist, null);
			vh.t1 = (TextView) convertView.findViewById(R.id.tv_fchart_t1);
			vh.v1 = (TextView) convertView.findViewById(R.id.tv_fchart_v1);
			vh.v2 = (TextView) convertView.findViewById(R.id.tv_fchart_v2);
			vh.layout = (LinearLayout) convertView.findViewById(R.id.lay_root);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// ViewHolder bind
		PModel pm = datas.get(position);
		if (pm != null) {
			vh.t1.setText(pars8Len2Str(pm.getTime() + ""));
			vh.v2.setText(pm.getValue2() + "");
			// value1 is printed with two decimals and a percent sign without scaling, so 2.3456
			// becomes 2.35%.
			vh.v1.setText(Html.fromHtml(String.format("%.2f",pm.getValue1())+"%") );
		}
		// This runs even when the model is null, so every row gets 40dp; the height is written
		// into the existing LayoutParams object.
		vh.layout.getLayoutParams().height = (int) convertDpToPixels(context, 40);
		return convertView;
	}

	@SuppressLint("DisplayMetrics")
	public float convertDpToPixels(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi divided by 160 gives the scale from dp to px; at 480 dpi, 40dp becomes 40 × 3
		// = 120 px.
		float pixels = (dp * (metrics.densityDpi / 160f));
		return pixels;
	}

	private class ViewHolder {
		private TextView t1;
		private TextView v1;
		private TextView v2;
		private LinearLayout layout;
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

	/** 时间格式化 */
	@SuppressLint("DefaultLocale")
	private String pars8Len2Str(String timeSource) {
		// Turns an 8-digit date such as 20150312 into 2015/03/12; shorter input gives an empty
		// string.
		return timeSource.length() > 7 ? timeSource.substring(0, 4) + "/"
				+ timeSource.substring(4, 6) + "/" + timeSource.substring(6, 8) : "";
	}

}
