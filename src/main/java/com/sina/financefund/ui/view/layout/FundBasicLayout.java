/*
 * Shows a fund's basic figures on the purchase page: each constructor inflates the layout and
 * binds the child views, and updateFundData stores a model and then refills every field from it.
 * If the fund type text contains the money-fund word, the attribution block is hidden and the view
 * shows income per unit and the seven-day ratio; for other funds it shows net value and daily
 * growth. Each numeric string is parsed and formatted in its own try block, so one bad or missing
 * value shows a placeholder without stopping the rest.
 */
package com.sina.financefund.ui.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.FundBuyModel;

/**
 * 基金详情购买页基本信息控件。
 * */
public class FundBasicLayout extends LinearLayout{
	/**
	 * Last model passed to updateFundData. It stays null during construction, so the updateLayout
	 * call made from the constructors draws nothing.
	 */
	private FundBuyModel buyModel;
	private LinearLayout ll_funddetail_header_top;// 顶部区域(头布局)，其background设置为null
	private TextView tv_funddetail_nav;// 当前净值
	private TextView tv_funddetail_incres;// 当前净值的增长率
	private TextView tv_funddetail_codetype;// 基金类型
	private TextView tv_funddetail_incresmonth;// 月
	private TextView tv_funddetail_incresyear;// 年
	private LinearLayout ll_funddetail_difftype;// 收益归属部分(货币基金隐藏)
	private TextView tv_funddetail_navall;// 累计净值
	private TextView tv_funddetail_ascale;// 基金规模

	public FundBasicLayout(Context context) {
		super(context);
		
		initLayout();
	}
	
	public FundBasicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout();
	}
	
	public FundBasicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initLayout();
	}
	
	/**
	 * Usable only on API 21 and above, where the four-argument LinearLayout constructor exists.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FundBasicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		initLayout();
	}
	
	public void updateFundData(FundBuyModel buyModel) {
		this.buyModel = buyModel;
		
		updateLayout();
	}
	
	/**
	 * Returns 0 until the view has been through a measure pass.
	 */
	public int getTopViewHeight() {
		if (ll_funddetail_header_top != null) {
			return ll_funddetail_header_top.getMeasuredHeight();
		}
		return 0;
	}
	
	private void initLayout() {
		initData();
		initView();
		
		updateLayout();
	}
	
	private void initData() {
	}
	
	private void initView() {
		// Inflates with this view as root, so the child views are attached here and the
		// findViewById calls below can reach them.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_fund_basic, this);
		
		ll_funddetail_header_top = (LinearLayout) findViewById(R.id.ll_funddetail_header_top);
		tv_funddetail_nav = (TextView) findViewById(R.id.tv_funddetail_nav);
		tv_funddetail_incres = (TextView) findViewById(R.id.tv_funddetail_incres);
		tv_funddetail_codetype = (TextView) findViewById(R.id.tv_funddetail_codetype);
		tv_funddetail_incresmonth = (TextView) findViewById(R.id.tv_funddetail_incresmonth);
		tv_funddetail_incresyear = (TextView) findViewById(R.id.tv_funddetail_incresyear);
		ll_funddetail_difftype = (LinearLayout) findViewById(R.id.ll_funddetail_difftype);
		tv_funddetail_navall = (TextView) findViewById(R.id.tv_funddetail_navall);
		tv_funddetail_ascale = (TextView) findViewById(R.id.tv_funddetail_ascale);
		
		ll_funddetail_header_top.setBackgroundDrawable(null);
	}

	private String getString(@StringRes int resId, Object... formatArgs) {
		return getContext().getResources().getString(resId, formatArgs);
	}
	
	private void updateLayout() {
		// No model means nothing to draw. The first call, made from initLayout, always returns
		// here because buyModel is still null.
		if(buyModel == null) {
			return;
		}
		
		/**基金类型：货币、基金。
		 *判断依据：类型文字是否包含货币字样*/
		if (!TextUtils.isEmpty(buyModel.getFundtype_str()) && buyModel.getFundtype_str().contains("货币")) {//货币
			ll_funddetail_difftype.setVisibility(View.GONE);
			
			//当前净值
			try {
				// Shows income per unit to four decimals, so "1.23456" becomes 1.2346. A null or
				// non-numeric value clears the text.
				tv_funddetail_nav.setText(getString(R.string.funddetail_moneynav, String.format("%.4f", Double.parseDouble(buyModel.getHf_income()))));
			} catch (Exception e) {
				tv_funddetail_nav.setText("");
			}
			
			//增长率
			try {
				// The ratio is a fraction scaled to percent, so "0.0253" gives 2.53%.
				double incres = Double.parseDouble(buyModel.getIncomeratio())*100;
				tv_funddetail_incres.setText(getString(R.string.funddetail_7nav, String.format("%.2f", incres)+"%"));
			} catch (Exception e) {
				tv_funddetail_incres.setText(getString(R.string.funddetail_7nav, "--.--"));
			}
		}else {
			// Sets the attribution block visible again, which is needed when the same view was
			// last filled with a money fund.
			ll_funddetail_difftype.setVisibility(View.VISIBLE);
			
			//当前净值
			try {
				tv_funddetail_nav.setText(getString(R.string.funddetail_nav, String.format("%.4f", Double.parseDouble(buyModel.getNetvalue()))));
			} catch (Exception e) {
				tv_funddetail_nav.setText(getString(R.string.funddetail_nav, "--.--"));
			}
			
			//增长率
			try {
				double incres = Double.parseDouble(buyModel.getDayincratio());
				tv_funddetail_incres.setText(getString(R.string.funddetail_nav_incres, String.format("%.2f", incres*100)+"%"));
				// Clears the background on both outcomes, the same as initView already does.
				ll_funddetail_header_top.setBackgroundDrawable(null);
			} catch (Exception e) {
				tv_funddetail_incres.setText(getString(R.string.funddetail_nav_incres, "--.--"));
				ll_funddetail_header_top.setBackgroundDrawable(null);
			}
		}
		
		// Shown as given, without parsing.
		tv_funddetail_codetype.setText(buyModel.getFundtype_str());
		
		//月
		try {
			// The sign of the percent picks the colour: red above zero, green below, grey at
			// exactly zero. On a parse failure only the text changes, so the previous colour
			// stays.
			double f = Double.parseDouble(buyModel.getMonthincratio())*100;
			tv_funddetail_incresmonth.setText(String.format("%.2f", f)+"%");
			
			if(f > 0) {
				tv_funddetail_incresmonth.setTextColor(getResources().getColor(R.color.main_red));
			}else if(f < 0) {
				tv_funddetail_incresmonth.setTextColor(getResources().getColor(R.color.green_sell));
			}else if(f == 0) {
				tv_funddetail_incresmonth.setTextColor(getResources().getColor(R.color.light_grey));	
			}
		} catch (Exception e) {
			tv_funddetail_incresmonth.setText("--");
		}
		
		//年
		try {
			// Follows the same colour rule as the monthly figure, but a failure shows "--.--"
			// instead of "--".
			double f = Double.parseDouble(buyModel.getYearincratio())*100;
			tv_funddetail_incresyear.setText(String.format("%.2f", f)+"%");
			
			if(f > 0) {
				tv_funddetail_incresyear.setTextColor(getResources().getColor(R.color.main_red));
			}else if(f < 0) {
				tv_funddetail_incresyear.setTextColor(getResources().getColor(R.color.green_sell));
			}else if(f == 0) {
				tv_funddetail_incresyear.setTextColor(getResources().getColor(R.color.light_grey));	
			}
		} catch (Exception e) {
			tv_funddetail_incresyear.setText("--.--");
		}
		
		//累计净值
		try {
			// Shows the accumulated value to four decimals, as a bare number with no label
			// resource, unlike the current value.
			tv_funddetail_navall.setText(String.format("%.4f", Double.parseDouble(buyModel.getTotalnetvalue())));
		} catch (Exception e) {
			tv_funddetail_navall.setText("--.--");
		}
		
		//基金规模
		try {
			// Shows the scale text exactly as the model provides it.
			tv_funddetail_ascale.setText(buyModel.getFundscale_format());
		} catch (Exception e) {
			tv_funddetail_ascale.setText("--.--");
		}
	}
}
