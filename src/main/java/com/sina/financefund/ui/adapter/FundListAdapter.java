/*
 * Binds a list of fund holdings to expandable rows in a list view. Each row has a header (name and
 * code, market value, floating profit) and a detail panel that opens and closes when the row is
 * clicked. The open state is kept in each model's isOpen flag, so a recycled row view is redrawn
 * in the right state. getView resets the recycled styling, wires the click listeners and formats
 * each numeric string with a fallback text. The detail, buy and sell taps go to an optional
 * FundClickListener as a type code plus the row position.
 */
package com.sina.financefund.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Row content comes from the FundModel at each position. The only other per-row state is what is
 * written into the inflated views on each bind.
 */
public class FundListAdapter extends BaseAdapter {
	private static final String TAG = FundListAdapter.class.getSimpleName();

	/**
	 * May stay unset: every tap handler checks for null, so the detail, buy and sell taps do
	 * nothing until a listener is given.
	 */
	public void setFundClickListener(FundClickListener fundClickListener) {
		this.fundClickListener = fundClickListener;
	}

	private FundClickListener fundClickListener;

	private Context context;
	/**
	 * Kept by reference, so the adapter reads the caller's list directly and sees later changes to
	 * it.
	 */
	private ArrayList<FundModel> datas;

	public FundListAdapter(Context context, ArrayList<FundModel> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * A null list is treated as empty, so the list view shows no rows.
	 */
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);

	}

	/**
	 * The id is just the position, so ids are not stable when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;

	}

	/**
	 * Inflates a row only when there is no view to recycle, caching its child lookups in a
	 * ViewHolder stored as the view's tag. Every bind then rewrites all styling, listeners and
	 * texts, because a recycled view still carries the last row's state.
	 */
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_for_fundmain_list, null);
			holder.ll_funditem_root = (LinearLayout) convertView
					.findViewById(R.id.ll_funditem_root);
			holder.ll_funditem_show = (LinearLayout) convertView
					.findViewById(R.id.ll_funditem_show);
			holder.ll_funditem_showdetail = (LinearLayout) convertView
					.findViewById(R.id.ll_funditem_showdetail);
			holder.ll_fundmain_showtype_1 = (RelativeLayout) convertView
					.findViewById(R.id.ll_fundmain_showtype_1);
			holder.ll_fundmain_showtype_2 = (LinearLayout) convertView
					.findViewById(R.id.ll_fundmain_showtype_2);
			holder.tv_funditem_detail = (TextView) convertView
					.findViewById(R.id.tv_funditem_detail);
			holder.tv_funditem_tosell = (TextView) convertView
					.findViewById(R.id.tv_funditem_tosell);
			holder.tv_funditem_tobuy = (TextView) convertView
					.findViewById(R.id.tv_funditem_tobuy);
			holder.tv_funditem_name = (TextView) convertView
					.findViewById(R.id.tv_funditem_name);
			holder.tv_funditem_mvalue = (TextView) convertView
					.findViewById(R.id.tv_funditem_mvalue);
			holder.tv_funditem_profit = (TextView) convertView
					.findViewById(R.id.tv_funditem_profit);

			holder.tv_fundmain_ivalue = (TextView) convertView
					.findViewById(R.id.tv_fundmain_ivalue);
			holder.tv_fundmain_itime = (TextView) convertView
					.findViewById(R.id.tv_fundmain_itime);
			holder.tv_fundmain_7itime = (TextView) convertView
					.findViewById(R.id.tv_fundmain_7itime);
			holder.tv_fundmain_unpaidincome = (TextView) convertView
					.findViewById(R.id.tv_fundmain_unpaidincome);
			holder.tv_fundmain_7profit = (TextView) convertView
					.findViewById(R.id.tv_fundmain_7profit);
			holder.tv_fundmain_7ratio = (TextView) convertView
					.findViewById(R.id.tv_fundmain_7ratio);
			holder.tv_fundmain_unpaidincome = (TextView) convertView
					.findViewById(R.id.tv_fundmain_unpaidincome);
			holder.tv_fundmain_fnum = (TextView) convertView
					.findViewById(R.id.tv_fundmain_fnum);
			holder.tv_fundmain_iprofit = (TextView) convertView
					.findViewById(R.id.tv_fundmain_iprofit);

			// The tag lets the else branch reuse the cached lookups instead of searching the tree
			// again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Resets the panel and header colors left over from the row this view showed before. The
		// isOpen check further down then reapplies the open styling if needed.
		holder.ll_funditem_showdetail.setVisibility(View.GONE);
		holder.ll_funditem_show.setBackgroundColor(context.getResources()
				.getColor(R.color.bg_color));
		holder.tv_funditem_name.setTextColor(context.getResources().getColor(
				R.color.black));
		holder.tv_funditem_mvalue.setTextColor(context.getResources()
				.getColor(R.color.black));
		holder.tv_funditem_profit.setTextColor(context.getResources()
				.getColor(R.color.black));

		// Listeners are replaced on each bind, so the captured position always belongs to the row
		// currently shown.
		holder.ll_funditem_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The model flag is flipped first so that a later rebind of this row restores the
				// same open or closed state.
				FundModel item = datas.get(position);
				if (item != null) {
					if (item.getIsOpen() != 1) {
						item.setIsOpen(1);
					} else {
						item.setIsOpen(0);
					}
				}

				// The choice follows the panel's current visibility, not the flag. v is the root
				// layout, whose child 1 is the detail panel.
				if (((LinearLayout) v).getChildAt(1).getVisibility() != View.VISIBLE) {
					showDetail(v);
				} else {
					hiddleDetail(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Tap type codes: 0 comes from the detail view, 1 from the buy view and 2 from the sell
		// view, each sent with the row position.
		holder.tv_funditem_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (fundClickListener != null) {
					fundClickListener.fundOnclick(0, position);
				}

				NBSEventTraceEngine.onClickEventExit();
			}
		});

		holder.tv_funditem_tobuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (fundClickListener != null) {
					fundClickListener.fundOnclick(1, position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		holder.tv_funditem_tosell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (fundClickListener != null) {
					fundClickListener.fundOnclick(2, position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		FundModel item = datas.get(position);

		if (null != item) {

			// Runs the enter or exit animation on each bind, not only on taps.
			if (item.getIsOpen() == 1) {
				showDetail(holder.ll_funditem_root);
			} else {
				hiddleDetail(holder.ll_funditem_root);
			}

			holder.tv_funditem_name.setText(item.getFundname() + "\n"
					+ item.getFundcode());

			// A null market value also lands in the catch, because Double.parseDouble throws on
			// null. The cell is then left blank.
			try {
				Double mvalue = 0.0;
				mvalue = Double.parseDouble(item.getMarketvalue());
				holder.tv_funditem_mvalue.setText(String.format("%.2f", mvalue));
			} catch (Exception e) {
				holder.tv_funditem_mvalue.setText("");
			}

			String profit_s = item.getFloatincome();
			// The text stays black here because of the reset above.
			if (TextUtils.isEmpty(profit_s)) {
				holder.tv_funditem_profit.setText("00.00");
			} else {
				try {
					// Empty or unparseable text shows "00.00" in black.
					Float profit_f = Float.parseFloat(profit_s);
					// Going through Float.toString avoids the binary expansion of the float. For
					// example, "12.345" parses to 12.345f, becomes BigDecimal 12.345, rounds
					// half-up to 12.35, shows as "12.35" and turns red.
					Double profit = new BigDecimal(Float.toString(profit_f)).setScale(2,
							BigDecimal.ROUND_HALF_UP).doubleValue();
					holder.tv_funditem_profit.setText(String.format("%.2f",
							profit));

					if (profit == 0.0) {
						holder.tv_funditem_profit.setTextColor(context
								.getResources().getColor(R.color.black));
					} else if (profit > 0.0) {
						holder.tv_funditem_profit.setTextColor(context
								.getResources().getColor(R.color.fundmain_red));
					} else if (profit < 0.0) {
						holder.tv_funditem_profit.setTextColor(context
								.getResources().getColor(R.color.green_sell));
					}

				} catch (Exception e) {
					holder.tv_funditem_profit.setText("00.00");
					holder.tv_funditem_profit.setTextColor(context
							.getResources().getColor(R.color.black));
				}

				// Must run after the sign coloring: an open row has a red header, so its profit
				// text is forced to white like the other header texts.
				if (item.getIsOpen() == 1) {
					holder.tv_funditem_profit.setTextColor(context
							.getResources().getColor(R.color.white));
				}

			}

			// An unparseable or null share count shows as "--.--".
			try {
				// 持有份额
				Double fnum = Double.parseDouble(item.getTotalshare());
				holder.tv_fundmain_fnum.setText(String.format("%.2f", fnum));
			} catch (Exception e) {
				holder.tv_fundmain_fnum.setText("--.--");
			}
			// Holds a fraction that is shown as a percent. For example, "0.0123" becomes 1.23 and
			// is shown as "1.23%" in red.
			String itime = item.getDayincratio();
			if (TextUtils.isEmpty(itime)) {
				holder.tv_fundmain_iprofit.setText("--.--");
				holder.tv_fundmain_iprofit.setTextColor(context
						.getResources().getColor(R.color.black));
			} else {
				try {
					float iprofit = Float.parseFloat(itime);
					iprofit = iprofit * 100;
					holder.tv_fundmain_iprofit.setText(String.format("%.2f",
							iprofit) + "%");

					// Zero is shown in grey rather than black.
					if (iprofit == 0.0) {
						holder.tv_fundmain_iprofit.setTextColor(context
								.getResources().getColor(R.color.grey));

					} else if (iprofit > 0) {

						holder.tv_fundmain_iprofit.setTextColor(context
								.getResources().getColor(R.color.fundmain_red));
					} else if (iprofit < 0) {

						// A negative value above -0.005 would print as "-0.00", so the leading
						// minus is cut off and it shows in grey. For example, -0.0005 formats as
						// "-0.00" and is shown as "0.00".
						if (iprofit < (-0.005)) {
							holder.tv_fundmain_iprofit.setTextColor(context
									.getResources().getColor(
											R.color.green_sell));
						} else {
							holder.tv_fundmain_iprofit.setText(String.format(
									"%.2f", iprofit).substring(1,
									String.format("%.2f", iprofit).length()));
							holder.tv_fundmain_iprofit.setTextColor(context
									.getResources().getColor(R.color.grey));
						}

					}

				} catch (Exception e) {
					holder.tv_fundmain_iprofit.setText("--.--");
					holder.tv_fundmain_iprofit.setTextColor(context
							.getResources().getColor(R.color.black));
				}
			}

			// The buy view gets the active icon and red text only when the flag is exactly "1".
			// Null, empty or any other value gives the disabled icon in grey.
			String buyflag1 = item.getBuyflag();
			Resources resources = context.getResources();
			if (!TextUtils.isEmpty(buyflag1) && "1".equals(buyflag1)) {
				Drawable drawable = resources
						.getDrawable(R.drawable.fundmain_tobuy);
				holder.tv_funditem_tobuy.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);
				holder.tv_funditem_tobuy.setTextColor(resources
						.getColor(R.color.fundmain_red));
			} else {
				Drawable drawable = resources
						.getDrawable(R.drawable.fundmain_tobuy_disable);
				holder.tv_funditem_tobuy.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);
				holder.tv_funditem_tobuy.setTextColor(resources
						.getColor(R.color.grey));
			}

			// Same rule as buy: only "1" enables it, with green text. Anything else is shown as
			// disabled.
			String saleflag = item.getSaleflag();
			if (!TextUtils.isEmpty(saleflag) && "1".equals(saleflag)) {
				Drawable drawable = resources
						.getDrawable(R.drawable.fundmian_tosell);
				holder.tv_funditem_tosell.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);

				holder.tv_funditem_tosell.setTextColor(resources
						.getColor(R.color.green_sell));
			} else {
				Drawable drawable = resources
						.getDrawable(R.drawable.fundmian_tosell_disable);
				holder.tv_funditem_tosell.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);
				holder.tv_funditem_tosell.setTextColor(resources
						.getColor(R.color.grey));
			}

		}

		// With neither a type code nor a type label, the whole show section is hidden. Otherwise
		// type "2", or a label containing 货币, picks layout 2 and everything else picks layout 1.
		if (TextUtils.isEmpty(item.getFundtype())
				&& TextUtils.isEmpty(item.getFundtype_str())) {
			holder.ll_funditem_show.setVisibility(View.GONE);

		} else {
			holder.ll_funditem_show.setVisibility(View.VISIBLE);
			if ("2".equals(item.getFundtype())
					|| (item.getFundtype_str() != null && item.getFundtype_str().contains("货币"))) {
				holder.ll_fundmain_showtype_1.setVisibility(View.GONE);
				holder.ll_fundmain_showtype_2.setVisibility(View.VISIBLE);
			} else {
				holder.ll_fundmain_showtype_1.setVisibility(View.VISIBLE);
				holder.ll_fundmain_showtype_2.setVisibility(View.GONE);
			}
		}

		// The net value keeps four decimals, so "1.23456" is shown as "1.2346".
		try {
			// 净值
			Double ivalue = Double.parseDouble(item.getNetvalue());
			holder.tv_fundmain_ivalue.setText(String.format("%.4f", ivalue));
		} catch (Exception e) {
			holder.tv_fundmain_ivalue.setText("--.--");
		}

		// Both date fields get the same date, and only one of the two type layouts is visible.
		holder.tv_fundmain_itime.setText(item.getNavdate());
		holder.tv_fundmain_7itime.setText(item.getNavdate());

		// Stored as a fraction: "0.025" is shown as "2.50%". Anything unparseable shows "--.--".
		try {
			// 七日年化
			double d = Double.parseDouble(item.getIncomeratio());
			holder.tv_fundmain_7ratio.setText(String.format("%.2f", d * 100)
					+ "%");

		} catch (Exception e) {
			holder.tv_fundmain_7ratio.setText("--.--");
		}

		// Shown to four decimals, with "--.--" when the value is missing or not a number.
		try {
			// 七日收益
			double d = Double.parseDouble(item.getHf_income());
			holder.tv_fundmain_7profit.setText(String.format("%.4f", d));
		} catch (Exception e) {
			holder.tv_fundmain_7profit.setText("--.--");
		}

		// The same four-decimal format and "--.--" fallback apply to this value.
		try {
			// 未付收益
			double d = Double.parseDouble(item.getUnpaidincome());
			holder.tv_fundmain_unpaidincome.setText(String.format("%.4f", d));
		} catch (Exception e) {
			holder.tv_fundmain_unpaidincome.setText("--.--");
		}

		return convertView;
	}

	/**
	 * Closes a row. v must be the root LinearLayout: child 1 is the detail panel and child 0 is
	 * the header, whose first three children are text views for name, value and profit. The exit
	 * animation starts before the panel is hidden.
	 */
	private void hiddleDetail(View v) {
		// Loads the exit animation; the local variable is named enter.
		Animation enter = AnimationUtils.loadAnimation(context,
				R.anim.main_item_exit);
		((LinearLayout) v).getChildAt(1).startAnimation(enter);
		((LinearLayout) v).getChildAt(1).setVisibility(View.GONE);
		// The header goes back to the list background, and its name and value texts go back to
		// black.
		LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(0);
		ll.setBackgroundColor(context.getResources().getColor(
				R.color.bg_color));
		((TextView) ll.getChildAt(0)).setTextColor(context.getResources()
				.getColor(R.color.black));
		((TextView) ll.getChildAt(1)).setTextColor(context.getResources()
				.getColor(R.color.black));

		((TextView) ll.getChildAt(2)).setTextColor(((TextView) ll.getChildAt(2))
				.getCurrentTextColor());

		// The profit color is worked out again from the text getView wrote. "12.35" turns red,
		// "-3.10" turns green, and "00.00" parses to 0 and turns black. If the text does not
		// parse, the color is left unchanged.
		String curText = (String) ((TextView) ll.getChildAt(2)).getText();
		if (!TextUtils.isEmpty(curText))
			try {
				float cur = Float.parseFloat(curText);
				if (cur == 0) {
					((TextView) ll.getChildAt(2)).setTextColor(context
							.getResources().getColor(R.color.black));
				} else if (cur > 0) {
					((TextView) ll.getChildAt(2)).setTextColor(context
							.getResources().getColor(R.color.fundmain_red));
				} else {
					((TextView) ll.getChildAt(2)).setTextColor(context
							.getResources().getColor(R.color.green_sell));
				}
			} catch (Exception e) {

			}

	}

	/**
	 * Opens a row using the same child layout as hiddleDetail: the panel slides in and becomes
	 * visible, the header turns red, and all three header texts turn white. getView relies on this
	 * white profit text for open rows.
	 */
	private void showDetail(View v) {
		Animation enter = AnimationUtils.loadAnimation(context,
				R.anim.main_item_enter);
		((LinearLayout) v).getChildAt(1).startAnimation(enter);
		((LinearLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
		LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(0);
		ll.setBackgroundColor(context.getResources().getColor(
				R.color.fundmain_red));
		((TextView) ll.getChildAt(0)).setTextColor(context.getResources()
				.getColor(R.color.white));
		((TextView) ll.getChildAt(1)).setTextColor(context.getResources()
				.getColor(R.color.white));
		((TextView) ll.getChildAt(2)).setTextColor(context.getResources()
				.getColor(R.color.white));

	}

	/**
	 * Holds the child views found once at inflation and reused on every rebind of that row view.
	 * Its field comments label what each view shows.
	 */
	class ViewHolder {

		private LinearLayout ll_funditem_root;
		private LinearLayout ll_funditem_show;
		private LinearLayout ll_funditem_showdetail;
		private RelativeLayout ll_fundmain_showtype_1;
		private LinearLayout ll_fundmain_showtype_2;
		private TextView tv_funditem_detail;
		private TextView tv_funditem_tosell;
		private TextView tv_funditem_tobuy;
		private TextView tv_funditem_name;
		private TextView tv_funditem_mvalue;
		private TextView tv_funditem_profit;

		private TextView tv_fundmain_ivalue;// 净值
		private TextView tv_fundmain_itime;// 净值 的时间
		private TextView tv_fundmain_7itime;// 7日年化收益 的 时间
		private TextView tv_fundmain_unpaidincome;// 未付收益
		private TextView tv_fundmain_7profit;// 7日收益
		private TextView tv_fundmain_7ratio;// 7日年化收益

		private TextView tv_fundmain_fnum;// 持有份额

		private TextView tv_fundmain_iprofit;// 日涨幅
	}

	/**
	 * Receives row taps: type is 0 for detail, 1 for buy and 2 for sell, and position is the
	 * adapter position of the row.
	 */
	public interface FundClickListener {
		void fundOnclick(int type, int position);
	}
}
