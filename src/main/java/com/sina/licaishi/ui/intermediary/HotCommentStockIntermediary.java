/*
 * Binds hot-stock rows for a RecyclerView through BaseIntermediary. getItemViewType checks each
 * row's symbol against LCSApp.userOptionalList, and getViewHolder inflates one layout for both
 * types. onBindViewHolder fills the four text views and sets the rate colour from the parsed drift
 * rate. Taps and long presses are passed on as positions to listeners set by the screen, which may
 * be null until set.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;

/**
 * Rows of the hot stocks: name, symbol, price and change (red for a rise, green for a fall; the
 * trading state for a stock not trading). Row type 0: not among the user's stocks; 1: among them.
 * A tap and a long press are told by position.
 */
public class HotCommentStockIntermediary extends BaseIntermediary<MOptionalModel> {

    public interface OnItemClickListner {
        void OnItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(int position);
    }

    /**
     * May stay null; the row listeners check for null before calling.
     */
    private OnItemClickListner itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public HotCommentStockIntermediary(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListner listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Scans the user's list for every row, matching by symbol text only. It returns 1 on the first
     * match and 0 when there is none, when the row item is null, or when the user's list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        MOptionalModel item = getItem(position);
        for (MOptionalModel mine : LCSApp.userOptionalList) {
            if (mine != null && item != null && TextUtils.equals(mine.getSymbol(), item.getSymbol())) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; the type is only reported, not used here.
        return new ViewHolder(mInflater.inflate(R.layout.item_hot_comment_stock, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MOptionalModel model = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        h.tv_stock_name.setText(model.getTitle());
        h.tv_stock_symbol.setText(model.getSymbol());
        // An empty or null price shows "--".
        h.tv_stock_price.setText(TextUtils.isEmpty(model.getCur_price()) ? "--" : model.getCur_price());
        // The rate is parsed to a float only for its sign and colour; the shown text keeps the
        // original string. Example: "1.25" shows "+1.25%", "-0.80" shows "-0.80%" because the
        // string carries its own minus, and "0" shows "0%" in the flat colour.
        float rate = com.sina.licaishilibrary.util.NumberUtil.string2float(model.getDrift_rate());
        // For a stock not trading normally, the rate slot shows the quote-derived state text
        // instead, but still takes the colour chosen from the rate.
        if (!SinaLcsUtil.isStockNormal(model)) {
            h.tv_stock_rate.setText(SinaLcsUtil.getStockInfoByQuote(model));
        } else {
            h.tv_stock_rate.setText((rate > 0 ? "+" : "") + model.getDrift_rate() + "%");
        }
        h.tv_stock_rate.setTextColor(ContextCompat.getColor(mContext,
                rate > 0 ? R.color.lcs_red : rate < 0 ? R.color.color_lcs_green : R.color.hot_stock_flat));
        // position is the one captured when the row was bound, so the listener gets the index the
        // row had at its last bind.
        h.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.OnItemClick(position);
        });
        h.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) itemLongClickListener.OnItemLongClick(position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_stock_name;
        final TextView tv_stock_symbol;
        final TextView tv_stock_price;
        final TextView tv_stock_rate;

        ViewHolder(View itemView) {
            super(itemView);
            tv_stock_name = itemView.findViewById(R.id.tv_stock_name);
            tv_stock_symbol = itemView.findViewById(R.id.tv_stock_symbol);
            tv_stock_price = itemView.findViewById(R.id.tv_stock_price);
            tv_stock_rate = itemView.findViewById(R.id.tv_stock_rate);
        }
    }
}
