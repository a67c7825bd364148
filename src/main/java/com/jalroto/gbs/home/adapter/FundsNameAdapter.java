/*
 * Fills the name column of a fund-flow list. Each Finance row shows its security name and code, or
 * placeholders while the name is empty, and the name that is shown is written back into the record
 * with setPlateName.
 */
package com.jalroto.gbs.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalroto.gbs.R;
import com.jalroto.javabean.plate.Finance;

import fcl.com.recycleview.library.adapter.BaseRecycleAdapter;
import fcl.com.recycleview.library.holder.CachedViewHolder;

/**
 * Description  :资金名称 model
 */

public class FundsNameAdapter extends BaseRecycleAdapter<Finance> {

    public FundsNameAdapter(Context context, int layOutId, Finance contentsBean) {
        super(context, layOutId, contentsBean);
    }

    public FundsNameAdapter(Context context, int layOutId, Finance contentsBean, String type) {
        // Passes the first three arguments to the other constructor; type is not kept.
        this(context, layOutId, contentsBean);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_funds_name;
    }

    @Override
    protected void convert(CachedViewHolder cachedViewHolder, Finance finance) {
        //初始值
        TextView textView = (TextView) cachedViewHolder.findView(R.id.item_funds_name);
        String stateText = "--";
        String stockText = "载入中...";
        if (!TextUtils.isEmpty(finance.getSecurityName())) {
            stockText = finance.getSecurityName();
            // The first two characters of the code are dropped, so "ab1234" shows as "1234". Names
            // longer than six characters get text size 12 instead of 15.
            stateText = finance.getSecurityCode().substring(2);
            if (stockText.length() > 6) {
                textView.setTextSize(12);
            } else {
                textView.setTextSize(15);
            }
        }

        textView.setText(stockText);
        finance.setPlateName(stockText);
        cachedViewHolder.setTextById(R.id.item_funds_name_code, stateText);
    }
}
