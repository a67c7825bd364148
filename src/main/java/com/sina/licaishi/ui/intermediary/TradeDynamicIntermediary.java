/*
 * Binds trade-dynamic rows into item_trade_dynamic views through a holder that looks up its four
 * text views once per inflated row. The page type, fixed at construction, decides only whether the
 * planner-name line appears. Each bind then sets the stock, the weights and the time from that
 * row's model.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;

import java.util.Locale;

/**
 * Rows of a plan's trade dynamics: the stock, its weight (a fraction, shown in per cent) before and
 * after the trade, the time.
 * A dynamic not yet unlocked shows no weights. TRADE_DYNAMIC is the list page,
 * TRADE_DYNAMIC_DETAIL the detail page, which shows no planner name.
 */
public class TradeDynamicIntermediary extends BaseIntermediary<MPlanerDynamicModel> {

    public static final int TRADE_DYNAMIC = 0;
    public static final int TRADE_DYNAMIC_DETAIL = 1;
    /** The user's unlocked trades, of several plans. */
    public static final int USER_PEEP_TRADE = 2;

    private final String plnName;
    private final int pageType;

    /**
     * Only the name and the page type are kept. The int-id constructor turns the id into a string
     * and comes here.
     */
    public TradeDynamicIntermediary(Context context, String plnName, String plnPic, String plnId, int pageType) {
        super(context);
        this.plnName = plnName;
        this.pageType = pageType;
    }

    public TradeDynamicIntermediary(Context context, String plnName, String plnPic, int plnId, int pageType) {
        this(context, plnName, plnPic, String.valueOf(plnId), pageType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_trade_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MPlanerDynamicModel model = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        // Only the list page with a non-empty name shows it. The detail and unlocked-trades pages,
        // or an empty name, hide it. GONE is set on each bind because the holder may be reused
        // from a row that showed the name.
        if (pageType == TRADE_DYNAMIC && !TextUtils.isEmpty(plnName)) {
            h.tv_pln_name.setVisibility(View.VISIBLE);
            h.tv_pln_name.setText(plnName);
        } else {
            h.tv_pln_name.setVisibility(View.GONE);
        }
        // The symbol follows the name after one space when present. An empty or null symbol adds
        // nothing, so name "A" with symbol "B" reads "A B".
        h.tv_stock.setText(model.getStock_name() + (TextUtils.isEmpty(model.getSymbol()) ? "" : " " + model.getSymbol()));
        // Weights before 0.1234 and after 0.2 show as "12.34% → 20.00%", and Locale.CHINA keeps
        // the dot as the decimal separator. Any unlock value other than 1 clears the text, so a
        // reused holder shows no old weights.
        if (model.getUnlock() == 1) {
            h.tv_wgt.setText(String.format(Locale.CHINA, "%.2f%% → %.2f%%", model.getWgt_before() * 100, model.getWgt_after() * 100));
        } else {
            h.tv_wgt.setText("");
        }
        h.tv_time.setText(model.getC_time());
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_pln_name;
        final TextView tv_stock;
        final TextView tv_wgt;
        final TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_pln_name = itemView.findViewById(R.id.tv_pln_name);
            tv_stock = itemView.findViewById(R.id.tv_trade_stock);
            tv_wgt = itemView.findViewById(R.id.tv_trade_wgt);
            tv_time = itemView.findViewById(R.id.tv_trade_time);
        }
    }
}
