/*
 * Binds one fund auto-investment entry. The row shows earn rate, time, title and ins text, with
 * dashes standing in for empty fields, and it is clickable only when the model has a URL.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sina.financecash.util.ActivityUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishilibrary.model.finance.FinanceFixModel;
import com.sina.licaishilibrary.util.NumberUtil;

/**
 * 基金定投
 */

public class FinanceFixViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_earn_rate, tv_earn_deading, tv_fix_name, tv_fix_summary;
    private View rootView;

    public FinanceFixViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        tv_earn_rate = (TextView) itemView.findViewById(R.id.tv_earn_rate);
        tv_earn_deading = (TextView) itemView.findViewById(R.id.tv_earn_deading);
        tv_fix_name = (TextView) itemView.findViewById(R.id.tv_fix_name);
        tv_fix_summary = (TextView) itemView.findViewById(R.id.tv_fix_summary);
    }

    /**
     * A null model returns early, leaving whatever the recycled row showed before. Model and
     * context are final because the click listener captures them.
     */
    public void setViewData(final FinanceFixModel model, final Context context) {
        if (model == null) {
            return;
        }
        // An empty earn shows "--%". Otherwise the text is parsed with Float.parseFloat and
        // formatted by NumberUtil.formatStockData, so it must be numeric.
        tv_earn_rate.setText(TextUtils.isEmpty(model.getEarn()) ? "--%" : NumberUtil.formatStockData(Float.parseFloat(model.getEarn())));
        tv_earn_deading.setText(TextUtils.isEmpty(model.getTime()) ? "--" : model.getTime());
        tv_fix_name.setText(TextUtils.isEmpty(model.getTitle()) ? "--" : model.getTitle());
        tv_fix_summary.setText(TextUtils.isEmpty(model.getIns()) ? "--" : model.getIns());
        // The listener is only set when there is a URL. A holder bound to a model without a
        // URL has its listener cleared.
        if (!TextUtils.isEmpty(model.getUrl())) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the model's URL in the link detail screen, then logs event LCS_3215.
                    ActivityUtil.turn2LinkDetailActivity(context, model.getUrl(), null, null, true);
                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3215.getCode());
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
    }
}
