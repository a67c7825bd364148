/*
 * Binds each FundModel in the adapter's data list to a trade_bonus_item row showing fund name,
 * code, dividend method, a date column and either bonus or trade-status details. getView reuses
 * recycled rows through a ViewHolder that initViewHolder fills once per inflated view. Two maps
 * persist across getView calls. times remembers which position first showed each year, and
 * res_index pins a random colour index to each position so a row keeps its colours when rebound.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SearchTradeBonusListAdapter extends FundBaseAdapter<FundModel> {

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated, not on every
	 * rebind.
	 */
	private final class ViewHolder {
		public TextView fund_abbreviation_txt;
		public TextView fund_code_txt;
		public TextView service_type_txt;
		public TextView trade_status;
		public TextView trade_status_txt;
		public TextView trade_money;
		public TextView trade_money_txt;
		public LinearLayout trade_status_parent;
		public TextView year;
		public TextView year_str;
		public ImageView title_lin;
		public ImageView triangle_img;
		public ImageView triangle_line;
		public ImageView cricle;
		public TextView month;
	}

	private Context mContext;

	private Random random = new Random();

	private SimpleDateFormat simpleDateFormat = DateUtils.Y_M_D_H_M_S;

	// year -> first position showing that year
	private Map<Integer, Integer> times = new HashMap<Integer, Integer>();

	// position -> randomly chosen color index
	private Map<Integer, Integer> res_index = new HashMap<Integer, Integer>();

	public SearchTradeBonusListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * res_cricle, res_line and res_triangle are parallel: one index picks the circle, line and
	 * triangle drawables of the same colour, so the three must keep the same length and order.
	 */
	private int res_cricle[] = { R.drawable.search_yellow, R.drawable.search_green, R.drawable.search_red };

	private int res_line[] = { R.drawable.yello_triangle_line, R.drawable.green_triangle_line,
			R.drawable.red_triangle_line };

	private int res_triangle[] = { R.drawable.yello_triangle, R.drawable.green_triangle, R.drawable.red_triangle };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its holder as its tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.trade_bonus_item, null);
			holder = new ViewHolder();
			view.setTag(holder);
			initViewHolder(holder, view);
		}
		holder = (ViewHolder) view.getTag();

		// The first row shows the year_str header and hides the connector line above it, and every
		// other row does the reverse; INVISIBLE keeps the space so rows stay aligned.
		if (position == 0) {
			holder.year_str.setVisibility(View.VISIBLE);
			holder.title_lin.setVisibility(View.INVISIBLE);
		} else {
			holder.year_str.setVisibility(View.INVISIBLE);
			holder.title_lin.setVisibility(View.VISIBLE);
		}
		FundModel model = mDatas.get(position);
		holder.fund_abbreviation_txt.setText(model.getFundname());
		holder.fund_code_txt.setText(model.getFundcode());
		holder.service_type_txt.setText(model.getMelonmethod_str());

		try {
			Log.d("tag", "############" + model.getMeloncutting() + "############");
			Date date = simpleDateFormat.parse(model.getMeloncutting());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// Only the position first bound with a year shows the year label: for rows 0, 1, 2
			// dated 2015, 2015, 2014, row 0 stores 2015→0 and shows it, row 1 hides it, and row 2
			// stores 2014→2 and shows it.
			int year = calendar.get(Calendar.YEAR);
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
			// Calendar.MONTH is zero-based, hence the +1; 5 March gives "3-5".
			holder.month.setText((calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

		} catch (Exception e) {
			e.printStackTrace();
			holder.year.setVisibility(View.INVISIBLE);
			holder.year.setText("");
			holder.month.setText("");
		}

		// Melon method "0" shows bonus share and net value with the status row visible; any other
		// value reports success only for confirm flag "1" and hides the status row.
		if ("0".equals(model.getMelonmethod())) {
			holder.trade_status.setText(R.string.tv_bonus_portion);
			holder.trade_money.setText(R.string.tv_bonus_value);
			holder.trade_status_txt.setText(model.getBonusshare());
			holder.trade_money_txt.setText(model.getNetvalue() + " 元");
			holder.trade_status_parent.setVisibility(View.VISIBLE);
		} else {
			holder.trade_status.setText(R.string.tv_trade_status);
			holder.trade_money.setText(R.string.tv_apply_money);
			if ("1".equals(model.getConfirmflag())) {
				holder.trade_status_txt.setText(R.string.tv_trade_success);
			} else {
				holder.trade_status_txt.setText(R.string.tv_trade_error);
			}
			holder.trade_status_parent.setVisibility(View.GONE);
			holder.trade_money_txt.setText(model.getBonustotalsum() + " 元");
		}

		// The colour index is drawn once per position and cached, so scrolling back to a row
		// reuses its colour instead of drawing a new one.
		Integer res_cricle_index = res_index.get(position);
		if (res_cricle_index == null) {
			res_cricle_index = random.nextInt(res_cricle.length);
			res_index.put(position, res_cricle_index);
		}
		holder.triangle_img.setImageResource(res_triangle[res_cricle_index]);
		holder.triangle_line.setBackgroundResource(res_line[res_cricle_index]);
		holder.cricle.setImageResource(res_cricle[res_cricle_index]);
		return view;
	}

	private void initViewHolder(ViewHolder holder, View view) {
		holder.triangle_img = findViewById(R.id.triangle_img, view);
		holder.triangle_line = findViewById(R.id.triangle_line, view);
		holder.cricle = findViewById(R.id.cricle, view);
		holder.year = findViewById(R.id.year, view);
		holder.title_lin = findViewById(R.id.title_line, view);
		holder.year_str = findViewById(R.id.year_str, view);
		holder.fund_abbreviation_txt = findViewById(R.id.fund_abbreviation_txt, view);
		holder.fund_code_txt = findViewById(R.id.fund_code_txt, view);
		holder.month = findViewById(R.id.month, view);
		holder.trade_status_parent = findViewById(R.id.trade_status_parent, view);
		holder.service_type_txt = findViewById(R.id.service_type_txt, view);
		holder.trade_status = findViewById(R.id.trade_status, view);
		holder.trade_status_txt = findViewById(R.id.trade_status_txt, view);
		holder.trade_money = findViewById(R.id.trade_money, view);
		holder.trade_money_txt = findViewById(R.id.trade_money_txt, view);
	}

	/**
	 * Unchecked cast: T is inferred from the field being assigned, so an id naming a view of
	 * another type fails with ClassCastException at that assignment.
	 */
	private <T extends View> T findViewById(int id, View view) {
		return (T) view.findViewById(id);
	}
}
