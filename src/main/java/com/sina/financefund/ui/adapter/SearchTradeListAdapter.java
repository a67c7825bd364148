/*
 * Binds each FundModel to a search_trade_item row showing fund name, code, calling type, confirm
 * type, apply date and time, and an amount or share line whose label and colour depend on the
 * calling code. getView recycles rows through a ViewHolder filled by initViewHolder only when a
 * row is inflated. The times map persists across calls and records the first position bound for
 * each year, so only that row shows the year label. Colours come from three parallel drawable
 * arrays indexed by the YELLOW, GREEN and RED constants.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SearchTradeListAdapter extends FundBaseAdapter<FundModel> {
	/**
	 * Caches the row's child views so lookups happen once per inflated row rather than on every
	 * rebind.
	 */
	private final class ViewHolder {
		public TextView fund_abbreviation_txt;
		public TextView fund_code_txt;
		public TextView service_type_txt;
		public TextView trade_status_txt;
		public TextView trade_money_txt;
		public TextView trade_money;
		public TextView year;
		public TextView year_str;
		public ImageView title_lin;

		public ImageView triangle_img;
		public ImageView triangle_line;
		public ImageView cricle;
		public TextView time;
		public TextView month;
	}

	private Context mContext;

	/**
	 * Indices into the parallel res_cricle, res_line and res_triangle arrays, whose entries run in
	 * yellow, green, red order.
	 */
	private final static int YELLOW = 0;
	private final static int GREEN = 1;
	private final static int RED = 2;
	private SimpleDateFormat simpleDateFormat = DateUtils.Y_M_D_H_M_S;

	// year -> first position showing that year
	private Map<Integer, Integer> times = new HashMap<Integer, Integer>();

	public SearchTradeListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	private int res_cricle[] = { R.drawable.search_yellow, R.drawable.search_green, R.drawable.search_red };
	private int res_line[] = { R.drawable.yello_triangle_line, R.drawable.green_triangle_line,
			R.drawable.red_triangle_line };
	private int res_triangle[] = { R.drawable.yello_triangle, R.drawable.green_triangle, R.drawable.red_triangle };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// Only a fresh row is inflated and tagged with a new holder; a recycled convertView
		// already carries its holder.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.search_trade_item, null);
			holder = new ViewHolder();
			view.setTag(holder);
			initViewHolder(holder, view);
		}
		holder = (ViewHolder) view.getTag();

		// The first row shows the year_str header and hides the connector line; the rest do the
		// reverse, with INVISIBLE keeping the layout space.
		if (position == 0) {
			holder.year_str.setVisibility(View.VISIBLE);
			holder.title_lin.setVisibility(View.INVISIBLE);
		} else {
			holder.year_str.setVisibility(View.INVISIBLE);
			holder.title_lin.setVisibility(View.VISIBLE);
		}

		FundModel model = mDatas.get(position);
		try {
			Date date = simpleDateFormat.parse(model.getApplytime());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			int year = calendar.get(Calendar.YEAR);
			holder.year.setText(year + "");
			// Calendar.MONTH is zero-based, so +1, then padded to two digits; the day is not
			// padded, so 5 March gives "03-5".
			int month = calendar.get(Calendar.MONTH) + 1;
			String month_str = month + "";
			if (month < 10) {
				month_str = "0" + month_str;
			}

			holder.month.setText(month_str + "-" + calendar.get(Calendar.DAY_OF_MONTH));
			// The time column takes the last five characters of the DateUtils.format2Y_M_D_H_M
			// result; a result shorter than five characters throws and ends in the catch below.
			String time_sp = DateUtils.format2Y_M_D_H_M(model.getApplytime());
			holder.time.setText(time_sp.substring(time_sp.length() - 5, time_sp.length()));

			// For rows 0, 1, 2 dated 2015, 2015, 2014: row 0 stores 2015→0 and shows the year, row
			// 1 finds 2015 mapped to 0 and hides it, and row 2 stores 2014→2 and shows it.
			if (times.containsKey(year)) {
				if (times.get(year) == position) {
					holder.year.setVisibility(View.VISIBLE);
				} else {
					holder.year.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.year.setVisibility(View.VISIBLE);
				times.put(year, position);
			}
			holder.year.setText(year + "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.fund_abbreviation_txt.setText(model.getFundname());
		holder.fund_code_txt.setText(model.getFundcode());
		holder.service_type_txt.setText(model.getCallingtype());
		holder.trade_status_txt.setText(model.getConfirmtype());
		// Codes 020 and 022 show the apply sum in red, 024 the apply share in green, 029 the
		// target dividend method in yellow, and any other code falls to the yellow default.
		switch (model.getCallingcode()) {
		case "022":
		case "020":
			holder.trade_money.setText("申请金额");
			try {
				// The sum string is parsed and rounded to two decimals, so "1234.5" becomes
				// "1234.50 元"; a null or non-numeric sum shows "--.--".
				holder.trade_money_txt.setText(String.format("%.2f", Double.parseDouble(model.getApplysum())) + " 元");
			} catch (Exception e) {
				holder.trade_money_txt.setText("--.--");
			}
			holder.triangle_img.setImageResource(res_triangle[RED]);
			holder.triangle_line.setBackgroundResource(res_line[RED]);
			holder.cricle.setImageResource(res_cricle[RED]);
			break;
		case "024":
			holder.trade_money.setText("申请份额");
			try {
				holder.trade_money_txt.setText(String.format("%.2f", model.getApplyshare()) + " 份");
			} catch (Exception e) {
				holder.trade_money_txt.setText("--.--");
			}
			holder.triangle_img.setImageResource(res_triangle[GREEN]);
			holder.triangle_line.setBackgroundResource(res_line[GREEN]);
			holder.cricle.setImageResource(res_cricle[GREEN]);
			break;
		case "029":
			holder.trade_money.setText("目标分红方式");
			holder.trade_money_txt.setText(model.getMelonmethod_str());
			holder.triangle_img.setImageResource(res_triangle[YELLOW]);
			holder.triangle_line.setBackgroundResource(res_line[YELLOW]);
			holder.cricle.setImageResource(res_cricle[YELLOW]);
			break;
		default:
			// With no sum or a sum of "0", the row shows the share when it is zero or more and
			// blanks both label and value when it is negative; otherwise it shows the parsed sum.
			if (TextUtils.isEmpty(model.getApplysum()) || "0".equals(model.getApplysum())) {
				if (model.getApplyshare() >= 0) {
					holder.trade_money.setText("申请份额");
					try {
						holder.trade_money_txt.setText(String.format("%.2f", model.getApplyshare()) + " 份");
					} catch (Exception e) {
						holder.trade_money_txt.setText("--.--");
					}
				} else {
					holder.trade_money.setText("");
					holder.trade_money_txt.setText("");
				}

			} else {
				holder.trade_money.setText("申购金额");
				try {
					holder.trade_money_txt.setText(String.format("%.2f", Double.parseDouble(model.getApplysum()))
							+ " 元");
				} catch (Exception e) {
					holder.trade_money_txt.setText("--.--");
				}

			}
			holder.triangle_img.setImageResource(res_triangle[YELLOW]);
			holder.triangle_line.setBackgroundResource(res_line[YELLOW]);
			holder.cricle.setImageResource(res_cricle[YELLOW]);
			break;
		}
		return view;
	}

	private void initViewHolder(ViewHolder holder, View view) {
		holder.year = findViewById(R.id.year, view);
		holder.title_lin = findViewById(R.id.title_line, view);
		holder.year_str = findViewById(R.id.year_str, view);
		holder.fund_abbreviation_txt = findViewById(R.id.fund_abbreviation_txt, view);
		holder.fund_code_txt = findViewById(R.id.fund_code_txt, view);
		holder.service_type_txt = findViewById(R.id.service_type_txt, view);
		holder.trade_status_txt = findViewById(R.id.trade_status_txt, view);
		holder.trade_money_txt = findViewById(R.id.trade_money_txt, view);
		holder.trade_money = findViewById(R.id.trade_money, view);

		holder.triangle_img = findViewById(R.id.triangle_img, view);
		holder.triangle_line = findViewById(R.id.triangle_line, view);
		holder.cricle = findViewById(R.id.cricle, view);

		holder.month = findViewById(R.id.month, view);
		holder.time = findViewById(R.id.time, view);
	}

	/**
	 * Unchecked cast: T comes from the assigned field's type, so a mismatched id fails with
	 * ClassCastException at that assignment.
	 */
	private <T extends View> T findViewById(int id, View view) {
		return (T) view.findViewById(id);
	}
}
