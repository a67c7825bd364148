/*
 * Builds the two-level list of a fund query screen: each group is a title string and each child is
 * a FundModel drawn in one of two row layouts. getChildType picks the layout from the group's
 * title. getChildView then reuses or builds the matching holder and binds the row. getChild and
 * getChildrenCount read groupList and childList in parallel, so the two lists must line up group
 * for group.
 */
package com.sina.financefund.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.financefund.FundType;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.util.DateUtils;
import com.sina.financefund.util.FundUtils;
import com.sina.financefund.util.StringUtil;

import java.util.List;
import java.util.Locale;

public class FundBuyListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Group titles; a title's text also decides which row layout its children use.
	 */
	private List<String> groupList;
	/**
	 * Children of each group, indexed like groupList; a null inner list counts as an empty group.
	 */
	private List<List<FundModel>> childList;
	/**
	 * Row type for trade-record groups, drawn with query_deal_item.
	 */
	private static final int TYPE_1 = 0;
	/**
	 * Row type for all other groups, drawn with query_recommend_item.
	 */
	private static final int TYPE_2 = 1;
	public FundBuyListAdapter(Context context,List<String> groupList,List<List<FundModel>> childList) {
		super();
		this.context = context;
		this.groupList=groupList;
		this.childList = childList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return (groupList == null || groupList.isEmpty()) ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must be a valid index into childList, which is expected to hold one entry
		// per group.
		return (childList == null || childList.isEmpty()||childList.get(groupPosition)==null) ? 0 : childList.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return (groupList == null || groupList.isEmpty()) ? null : groupList.get(groupPosition);
	}

	@Override
	public FundModel getChild(int groupPosition, int childPosition) {
		return (childList == null || childList.isEmpty()) ? null : childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since only childPosition is used.
		return childPosition;
	}
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// A group whose title contains the text 交易 gets the trade layout; any other title gets the
		// recommend layout. groupList must be non-null here.
		return groupList.get(groupPosition).contains("交易")?TYPE_1:TYPE_2;
	}
	
	@Override
	public int getChildTypeCount() {
		// Must cover both values getChildType returns, so the list keeps a separate recycle pool
		// for each layout.
		return 2;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new title view is inflated on every call; convertView is not reused.
		convertView = mInflater.inflate(R.layout.query_group_title, null);
		TextView group_title = (TextView)convertView.findViewById(R.id.tv_group_title);
		group_title.setText(getGroup(groupPosition));
		return convertView;
	}
	
	/**
	 * Holds the text views of a trade row, stored on the row under the tag_query_deal key.
	 */
	class DealHodler{
		TextView tv_name,tv_code,tv_type,tv_purchase_money,tv_running_state,tv_purchase_time;
	}
	/**
	 * Holds the views of a recommend row, stored under the tag_query_recommend key.
	 */
	class RecommendHolder{
		TextView tv_name,tv_risk,tv_min_buy,tv_code,tv_value,
		tv_year_rate,tv_redeem_day,tv_fund_incomeratio,tv_purchase_time;
		ImageView iv_new_fund;
	}
	@SuppressLint("InflateParams") 
	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		RecommendHolder rh;
		DealHodler dh;
		// The list passes back only a convertView built for the same child type, so the tag read
		// below matches the layout.
		int type = getChildType(groupPosition, childPosition);
		View v = convertView;
		if(v==null){
			if(type==TYPE_1){
				dh = new DealHodler();
				v = mInflater.inflate(R.layout.query_deal_item, null);
				dh.tv_name=(TextView)v.findViewById(R.id.tv_name);
				dh.tv_code=(TextView)v.findViewById(R.id.tv_code);
				dh.tv_type=(TextView)v.findViewById(R.id.tv_type);
				dh.tv_purchase_money=(TextView)v.findViewById(R.id.tv_purchase_money);
				dh.tv_purchase_time=(TextView)v.findViewById(R.id.tv_purchase_time);
				dh.tv_running_state=(TextView)v.findViewById(R.id.tv_running_state);
				v.setTag(R.id.tag_query_deal, dh);
				rh = null;
			}else if(type==TYPE_2){
				rh = new RecommendHolder();
				v = mInflater.inflate(R.layout.query_recommend_item, null);
				rh.tv_code=(TextView)v.findViewById(R.id.tv_code);
				rh.tv_min_buy=(TextView)v.findViewById(R.id.tv_min_buy);
				rh.tv_name=(TextView)v.findViewById(R.id.tv_name);
				rh.tv_redeem_day=(TextView)v.findViewById(R.id.tv_redeem_day);
				rh.tv_risk=(TextView)v.findViewById(R.id.tv_risk);
				rh.tv_value=(TextView)v.findViewById(R.id.tv_value);
				rh.tv_year_rate=(TextView)v.findViewById(R.id.tv_year_rate);
				rh.tv_fund_incomeratio = (TextView)v.findViewById(R.id.tv_fund_incomeratio);
				rh.tv_purchase_time = (TextView)v.findViewById(R.id.tv_purchase_time);
				rh.iv_new_fund  =(ImageView) v.findViewById(R.id.iv_new_fund);
				v.setTag(R.id.tag_query_recommend, rh);
				dh = null;
			}else{
				rh =null;
				dh=null;
			}
		}else{
			if(type==TYPE_1){
				dh = (DealHodler) v.getTag(R.id.tag_query_deal);
				rh = null;
			}else if(type==TYPE_2){
				rh = (RecommendHolder) v.getTag(R.id.tag_query_recommend);
				dh = null ;
			}else{
				rh = null;
				dh = null;
			}
		}
		// Binding runs only when the model exists; a null child leaves a recycled row showing its
		// earlier values.
		FundModel fundBean = getChild(groupPosition, childPosition);
		if(fundBean!=null){
			Resources resources = context.getResources();
			if(type==TYPE_1) // 交易记录列表
			{
				dh.tv_name.setText(Html.fromHtml(
						resources.getString(R.string.fund_name_with_space, 
								StringUtil.stringToColor(FundUtils.getFundName(fundBean.getFundcode(), fundBean.getFundname()),"#616161"))));
				dh.tv_code.setText(fundBean.getFundcode());
				dh.tv_type.setText(Html.fromHtml(
						resources.getString(R.string.fund_type_with_space, 
								StringUtil.stringToColor(fundBean.getCallingtype(),"#616161"))));
				// Only the amount is inside this try, so a parse failure leaves the old amount
				// text and binding goes on with state and time.
				try {
					String calling = fundBean.getCallingcode();
					// 020 定投申请 买金额 
					// 022 定投单申请取消 买金额
					if("020".equals(calling)||"022".equals(calling)){
						dh.tv_purchase_money.setText(Html.fromHtml(resources.getString(
								R.string.fund_purchase_money, 
								StringUtil.stringToColor(String.format("%.2f", Float.parseFloat(fundBean.getApplysum())),"#616161"))));
					}else{
						dh.tv_purchase_money.setText(Html.fromHtml(resources.getString(
								R.string.fund_purchase_money_with_space,
								StringUtil.stringToColor(String.format("%.2f", fundBean.getApplyshare()),"#616161"))));
					}
				} catch (Exception e) {
					
				}
				dh.tv_running_state.setText(Html.fromHtml(resources.getString(R.string.fund_running_state,
						StringUtil.stringToColor(fundBean.getConfirmtype(), "#616161"))));
				dh.tv_purchase_time.setText(Html.fromHtml(resources.getString(R.string.fund_purchase_time,
						StringUtil.stringToColor(DateUtils.formatWithMM_DD_HH_mm(fundBean.getApplytime()),"#616161"))));
			}
			else if(type==TYPE_2) // 推荐基金推荐列表
			{
				rh.tv_name.setText(FundUtils.getFundName(fundBean.getFundcode(), fundBean.getFundname()));
				rh.tv_code.setText(fundBean.getFundcode());
				// The income value is multiplied by 100 and rounded through a US-locale string,
				// e.g. "0.03456" gives 3.456, then "3.46", then 3.46f; the US locale keeps a
				// decimal point that Float.valueOf can parse.
				float f_format = Float.valueOf(String.format(Locale.US, "%.2f", Float.parseFloat(fundBean.getShow_income_column().getValue())*100));
				try {
					String isNew = fundBean.getIs_new();
					//新发基金的特殊处理
					if(isNew!=null && isNew.equals("1")){
						rh.iv_new_fund.setVisibility(View.VISIBLE);
						rh.tv_code.setPadding((int)FundUtils.convertDpToPixel(10, context), (int)FundUtils.convertDpToPixel(10, context), (int)FundUtils.convertDpToPixel(0, context), (int) FundUtils.convertDpToPixel(10, context));
						rh.tv_purchase_time.setText("认购截止日期");
						rh.tv_year_rate.setText(fundBean.getSina_subscribe_end_format());
						rh.tv_year_rate.setTextColor(context.getResources().getColor(R.color.fundmain_red));
					}else{
						// Visibility and padding are set in both branches because a recycled row
						// may still carry the other state.
						rh.iv_new_fund.setVisibility(View.GONE);
						rh.tv_code.setPadding((int)FundUtils.convertDpToPixel(10, context), (int)FundUtils.convertDpToPixel(10, context), (int)FundUtils.convertDpToPixel(10, context), (int) FundUtils.convertDpToPixel(10, context));
						rh.tv_purchase_time.setText(fundBean.getShow_income_column().getKey_str()+"(%)");
						rh.tv_year_rate.setText(f_format+"");
					}
					//货币基金特殊处理
					if(FundType.FUND_HUOBI.getCode().equals(fundBean.getFund_type())){
						rh.tv_value.setText( fundBean.getHf_incomeratio());
					}else{
						rh.tv_value.setText(fundBean.getNetvalue());
					}
					//颜色处理
					if(f_format == 0){
						rh.tv_year_rate.setTextColor(context.getResources().getColor(R.color.black));
					}else{
						if(f_format > 0){
							rh.tv_year_rate.setTextColor(context.getResources().getColor(R.color.fundmain_red));
						}else{
							if(f_format < 0){
								rh.tv_year_rate.setTextColor(context.getResources().getColor(R.color.green_sell));
							}
						}
					}
					
					rh.tv_redeem_day.setText(fundBean.getFundtype_str());
					rh.tv_min_buy.setText(resources.getString(R.string.min_buy_money,fundBean.getMinvalue()));
					rh.tv_risk.setText(fundBean.getFundrisklevel_str());
				} catch (Exception e) {
				}
			}
		}
		return v;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
