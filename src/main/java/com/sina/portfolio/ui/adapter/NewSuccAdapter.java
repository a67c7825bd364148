/*
 * Lists the funds of a newly created portfolio, one row per fund showing its name, its code and
 * its radius as a percent number, with the divider hidden under the last row.
 */
package com.sina.portfolio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;

/**
 * 组合添加成功后，成功添加基金列表
 */
public class NewSuccAdapter extends ArrayAdapter<PortfolioFundModel> {

    /**
     * The same list passed to ArrayAdapter, read directly by getView.
     */
    private ArrayList<PortfolioFundModel> fundModelArrayList;

    public NewSuccAdapter(Context context, ArrayList<PortfolioFundModel> objects) {
        super(context, R.layout.lay_portfolio_fund_new_succ_fund, objects);
        fundModelArrayList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lay_portfolio_fund_new_succ_fund, parent, false);
            holder = new ViewHolder();
            holder.tvFundName = (TextView) convertView.findViewById(R.id.tvFundName);
            holder.tvFundCode = (TextView) convertView.findViewById(R.id.tvFundCode);
            holder.tvRadius = (TextView) convertView.findViewById(R.id.tvRadius);
            holder.vDivider = convertView.findViewById(R.id.vDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String fundCode = null;
        String fundName = null;
        String fundRadius = null;
        boolean showDivider = true;
        // An out-of-range position or an entry without fund data leaves all three texts null.
        if (fundModelArrayList != null && position >= 0 && fundModelArrayList.size() > position) {
            PortfolioFundModel fundModel = fundModelArrayList.get(position);
            if (fundModel != null && fundModel.fundModel != null) {
                fundCode = fundModel.fundModel.getFundcode();
                fundName = fundModel.fundModel.getFundname();
                fundRadius = getFundRadiusText(fundModel.newRadius);
            }
        }

        // 最后一项不显示分隔线
        if (fundModelArrayList != null && position >= 0 && (fundModelArrayList.size() - 1) == position) {
            showDivider = false;
        }

        holder.tvFundName.setText(fundName);
        holder.tvFundCode.setText(fundCode);
        holder.tvRadius.setText(fundRadius);
        holder.vDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Multiplies by 100 and trims the float's text; a product of 25.0 becomes "25." and then "25",
     * and 12.5 stays "12.5". Unlike NewAddAdapter, no percent sign is added here.
     */
    private String getFundRadiusText(float radius) {
        float multiRadius = PortfolioUtil.multiply(radius, 100);
        StringBuffer sb = new StringBuffer();
        sb.append(multiRadius);

        // 去掉末尾的 0，再去掉末尾的小数点
        int len = sb.length();
        while (len > 0 && '0' == sb.charAt(len - 1)) {
            sb.deleteCharAt(len - 1);
            len = sb.length();
        }
        // Runs once after the loop, so only a dot left bare by the zero trimming is dropped;
        // "100.0" stops at "100." and ends as "100".
        if (len > 0 && '.' == sb.charAt(len - 1)) {
            sb.deleteCharAt(len - 1);
        }

        return sb.toString();
    }

    static class ViewHolder {
        public TextView tvFundName;
        public TextView tvFundCode;
        public TextView tvRadius;
        public View vDivider;
    }

}
