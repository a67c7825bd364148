/*
 * Fills a read-only confirmation list with one row per fund, showing the fund's name, its code,
 * and its old and new position percentages with an arrow between them. getView inflates a row and
 * caches its child views in a ViewHolder the first time. Recycled rows reuse that holder. Each
 * bind then compares newRadius with oldRadius and picks red for an increase, green for a decrease
 * or dark grey for no change. That choice applies to both percentage texts and the arrow icon. The
 * adapter reads the caller's list directly rather than a copy.
 */
package com.sina.portfolio.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.activity.AdjustConfirmActivity;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;

public class AdjustConfirmAdapter extends BaseAdapter {
    private final AdjustConfirmActivity activity;
    private final ArrayList<PortfolioFundModel> fundModelArrayList;

    public AdjustConfirmAdapter(AdjustConfirmActivity activity, ArrayList<PortfolioFundModel> fundModelArrayList) {
        this.activity = activity;
        this.fundModelArrayList = fundModelArrayList;
    }

    /**
     * An absent list counts as empty, so the list view shows no rows instead of failing.
     */
    public int getCount() {
        return fundModelArrayList != null ? fundModelArrayList.size() : 0;
    }

    /**
     * Bounds-checked lookup that returns null for a missing list or an out-of-range position
     * instead of throwing; getView then renders a blank neutral row.
     */
    private PortfolioFundModel getAdapterItem(int pos) {
        return (fundModelArrayList != null && pos >= 0 && fundModelArrayList.size() > pos) ? fundModelArrayList.get(pos) : null;
    }

    //获取仓位
    private String getFundRadiusText(float radius) {
        // Appends a percent sign to whatever text PortfolioUtil produces for the radius.
        return PortfolioUtil.getFundRadiusText(radius) + "%";
    }

    @Override
    public Object getItem(int position) {
        return getAdapterItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh view gets its children looked up once and stored as the tag; a recycled view
        // reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_adjust_comfirm_fund, parent, false);
            vh = new ViewHolder();
            vh.tvFundName = (TextView) convertView.findViewById(R.id.tvFundName);
            vh.tvFundCode = (TextView) convertView.findViewById(R.id.tvFundCode);
            vh.tvFundRadiusOld = (TextView) convertView.findViewById(R.id.tvFundRadiusOld);
            vh.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            vh.tvFundRadiusNew = (TextView) convertView.findViewById(R.id.tvFundRadiusNew);
            vh.vDivider = convertView.findViewById(R.id.vDivider);
            convertView.setTag(vh);
        } else vh = (ViewHolder) convertView.getTag();

        vh.vDivider.setVisibility(View.GONE);

        PortfolioFundModel pfModel = getAdapterItem(position);
        // These stay null and action stays 0 when the model or its fundModel is missing, so the
        // row shows empty texts in the neutral colour.
        String fundName = null;
        String fundCode = null;
        String fundRadiusOldText = null;
        String fundRadiusNewText = null;
        int action = 0;
        if (pfModel != null && pfModel.fundModel != null) {
            fundName = pfModel.fundModel.getFundname();
            fundCode = pfModel.fundModel.getFundcode();
            fundRadiusOldText = getFundRadiusText(pfModel.oldRadius);
            fundRadiusNewText = getFundRadiusText(pfModel.newRadius);
            // For example, old 20 and new 30 gives action 1 (red, up), while old 30 and new 20
            // gives -1 (green).
            if (pfModel.newRadius > pfModel.oldRadius) {
                //仓位调高
                action = 1;
            } else if (pfModel.newRadius < pfModel.oldRadius) {
                //仓位调小
                action = -1;
            } else {
                //无改变
            }
        }

        // The divider is hidden only under the final row; with 3 funds, position 2 is the last.
        boolean isLastItem = (position == getCount() - 1);

        vh.tvFundName.setText(fundName);
        vh.tvFundCode.setText(fundCode);
        vh.tvFundRadiusOld.setText(fundRadiusOldText);
        vh.tvFundRadiusNew.setText(fundRadiusNewText);
        vh.vDivider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        // Every branch sets the colours and the icon, because a recycled row still carries the
        // previous fund's styling.
        if (action > 0) {
            //增仓
            try {
                // If the colour resource cannot be loaded, the catch applies the same red as a
                // literal value.
                vh.tvFundRadiusOld.setTextColor(activity.getResources().getColor(R.color.color_lcs_red));
                vh.tvFundRadiusNew.setTextColor(activity.getResources().getColor(R.color.color_lcs_red));
            } catch (Throwable e) {
                vh.tvFundRadiusOld.setTextColor(Color.parseColor("#ff484a"));
                vh.tvFundRadiusNew.setTextColor(Color.parseColor("#ff484a"));
            }
            try {
                // When the arrow drawable fails to load, the icon is cleared rather than left
                // showing the recycled row's arrow.
                vh.ivArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_fund_radius_red));
            } catch (Throwable e) {
                vh.ivArrow.setImageDrawable(null);
            }
        } else if (action < 0) {
            //减仓
            try {
                vh.tvFundRadiusOld.setTextColor(activity.getResources().getColor(R.color.color_lcs_green));
                vh.tvFundRadiusNew.setTextColor(activity.getResources().getColor(R.color.color_lcs_green));
            } catch (Throwable e) {
                vh.tvFundRadiusOld.setTextColor(Color.parseColor("#08c991"));
                vh.tvFundRadiusNew.setTextColor(Color.parseColor("#08c991"));
            }
            try {
                vh.ivArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_fund_radius_green));
            } catch (Throwable e) {
                vh.ivArrow.setImageDrawable(null);
            }
        } else {
            //仓位水平
            try {
                vh.tvFundRadiusOld.setTextColor(activity.getResources().getColor(R.color.black_333333));
                vh.tvFundRadiusNew.setTextColor(activity.getResources().getColor(R.color.black_333333));
            } catch (Throwable e) {
                vh.tvFundRadiusOld.setTextColor(Color.parseColor("#333333"));
                vh.tvFundRadiusNew.setTextColor(Color.parseColor("#333333"));
            }
            try {
                vh.ivArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_trade_arrow));
            } catch (Throwable e) {
                vh.ivArrow.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so they are found once per inflated layout, not on every bind.
     */
    class ViewHolder {
        public TextView tvFundName = null;
        public TextView tvFundCode = null;
        public TextView tvFundRadiusOld = null;
        public ImageView ivArrow = null;
        public TextView tvFundRadiusNew = null;
        public View vDivider = null;
    }
}
