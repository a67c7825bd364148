/*
 * Binds Stock rows to a single name view and keeps one selected market and code pair. setSelect
 * stores the pair and redraws every row, and each bind marks and colours a row when its own market
 * and code equal the pair, ignoring case. A tap re-reads the row's current position, makes that
 * stock the selection, then tells the optional listener.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.base.adapter.BaseRecyclerAdapter;
import com.nortevio.base.util.TextFormatter;
import com.nortevio.chart.R;
import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * The instruments list beside the landscape chart: each row shows the stock's name (its code
 * while the name is unknown); the row of the instrument on screen is shown selected. A tap
 * selects the row and tells the listener.
 */
public class QuoteListAdp extends BaseRecyclerAdapter<Stock> {

    public interface OnItemSelectListener {
        void onItemSelect(Stock stock, int position);
    }

    private OnItemSelectListener listener;
    /**
     * Both null until setSelect; equalsIgnoreCase returns false for a null argument, so no row is
     * selected then.
     */
    private String selectMarket;
    private String selectCode;

    public QuoteListAdp(Context context) {
        super(context);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the row of market + code (case ignored) selected. */
    public void setSelect(String market, String code) {
        selectMarket = market;
        selectCode = code;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_quote_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(getItemView(parent));
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, Stock stock) {
        QuoteViewHolder h = (QuoteViewHolder) holder;
        // TextUtils.isEmpty covers both a null and an empty name, falling back to the code.
        TextFormatter.setValueText(h.tvName, TextUtils.isEmpty(stock.name) ? stock.getCode() : stock.name);
        // A stock with a null market or code is never selected, because the null checks stop
        // before equalsIgnoreCase.
        boolean selected = stock.market != null && stock.market.equalsIgnoreCase(selectMarket)
                && stock.getCode() != null && stock.getCode().equalsIgnoreCase(selectCode);
        h.tvName.setSelected(selected);
        TextFormatter.setTextColorRes(h.tvName, selected ? R.color.red_rise : R.color.black_equal);
        h.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time because rows move when the
            // data changes; NO_POSITION means the row has no current place, so the tap is ignored.
            int position = h.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Stock clicked = getItem(position);
            // The selection is updated before the listener runs, so the list already shows the
            // tapped row as selected.
            setSelect(clicked.market, clicked.getCode());
            if (listener != null) {
                listener.onItemSelect(clicked, position);
            }
        });
    }

    static class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        QuoteViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_quote_list_name);
        }
    }
}
