/*
 * Binds one Finance record to a fund-flow row: net max order, change rate as a percentage, net and
 * gross main inflow, and main outflow, each through DecimalTextUtils with two decimals. The
 * adapter gets a category string at construction, and convert passes it to setLsPriceView, which
 * decides whether the last-price column shows and how it is colored. BaseRecycleAdapter supplies
 * the rows and calls getItemLayoutId and convert for each item.
 */
package com.jalroto.gbs.home.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.util.DecimalTextUtils;
import com.jalroto.gbs.R;
import com.jalroto.javabean.plate.Finance;

import fcl.com.recycleview.library.adapter.BaseRecycleAdapter;
import fcl.com.recycleview.library.holder.CachedViewHolder;

/**
 * Description  :资金相关model
 */

public class FundsContentAdapter extends BaseRecycleAdapter<Finance> {
    /**
     * Category string that setLsPriceView matches exactly against its cases; it is set once, in
     * the constructor.
     */
    private String mFundsType;

    public FundsContentAdapter(Context context, int layOutId, Finance data, String type) {
        super(context, layOutId, data);
        mFundsType = type;
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_funds_content;
    }

    @Override
    protected void convert(CachedViewHolder cachedViewHolder, Finance finance) {
        //初始值
        DecimalTextUtils.setScaledText((TextView) cachedViewHolder.findView(R.id.item_funds_content_net_max_ord), finance.getNetMaxOrd(), 2, 0.00, true);
        setLsPriceView(cachedViewHolder, finance);
        // The rate is scaled by 100 for display, so 0.0125 becomes 1.25. A null rate is passed on
        // as null rather than multiplied, because multiplying would unbox it and throw.
        Double rate = null;
        if (finance.getRate() != null) {
            rate = finance.getRate() * 100;
        }
        DecimalTextUtils.setComparedTextPlain((TextView) cachedViewHolder.findView(R.id.item_funds_content_rate), rate, 0.00, true);
        DecimalTextUtils.setScaledTextFlag((TextView) cachedViewHolder.findView(R.id.item_funds_content_net_main_in), finance.getNetMainIn(), 2, true);
        DecimalTextUtils.setScaledTextFlag((TextView) cachedViewHolder.findView(R.id.item_funds_content_main_in), finance.getMainIn(), 2, true);
        // The outflow color is set right after this call, so it is the last color applied to that
        // view, whatever the value is.
        DecimalTextUtils.setFloatTextScaled((TextView) cachedViewHolder.findView(R.id.item_funds_content_main_out), finance.getMainOut(), 2);
        ((TextView) cachedViewHolder.findView(R.id.item_funds_content_main_out)).setTextColor(ContextCompat.getColor(getContext(), R.color.green_fall));

    }


    //根据不同类型赋不同值
    private void setLsPriceView(CachedViewHolder cachedViewHolder, Finance finance) {
        TextView lsPriView = (TextView) cachedViewHolder.findView(R.id.item_funds_content_lspri);
        // The first three categories hide the last-price view and the next two show it. Any other
        // string matches no case and leaves the view's visibility, text and color as the recycled
        // holder had them.
        switch (mFundsType) {
            case "行业":
            case "概念":
            case "地区":
                lsPriView.setVisibility(View.GONE);
                break;
            case "自选":
            case "沪深":
                lsPriView.setVisibility(View.VISIBLE);
                DecimalTextUtils.setComparedTextDefault(lsPriView, finance.getLsPri());
                // A null rate is handled first because the comparisons below unbox the Double and
                // would throw NullPointerException on null.
                if (finance.getRate() == null) {
                    lsPriView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_equal));
                    break;
                }
                if (finance.getRate() > 0) {
                    //红色
                    lsPriView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_rise));
                } else if (finance.getRate() < 0) {
                    //绿色
                    lsPriView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_fall));
                } else {
                    //原色
                    lsPriView.setTextColor(ContextCompat.getColor(getContext(), R.color.lcs_gray));
                }
                break;
        }
    }
}
