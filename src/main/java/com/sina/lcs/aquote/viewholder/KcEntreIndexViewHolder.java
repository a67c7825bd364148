/*
 * Shows the live price and change rate of index sh 000688 on a card. onResume subscribes to the
 * quote, draws the value the subscription returns, and lets the listener redraw on each update for
 * that instrument. onPause removes the listener from the quote cache and drops the subscription,
 * so the pair must be called in step with the screen's own lifecycle.
 */
package com.sina.lcs.aquote.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;

/**
 * 科创板入口指数: the KC50 index card at the top of the STAR market tab. It follows the live
 * quote while subscribed (onResume) and stops following it on onPause.
 */
public class KcEntreIndexViewHolder extends RecyclerView.ViewHolder {
    /**
     * Market and code of the index; also read by KcQuotationViewHolder so both cards show the same
     * quote.
     */
    static final String MARKET = "sh";
    static final String INSTRUMENT = "000688";

    private final TextView tvPrice;
    private final TextView tvUdr;

    /**
     * Held as a field so onPause can remove the same listener that onResume registered.
     */
    private final GlobalCommonStockCache.OnUpdateCommonStockInfoListener listener =
            new GlobalCommonStockCache.OnUpdateCommonStockInfoListener() {
                @Override
                public void onUpdate(String market, String instrument, MCommonStockInfo info) {
                    // Updates for any other market or code are dropped; post runs the bind on the
                    // view's UI thread queue whatever thread the update comes from.
                    if (TextUtils.equals(MARKET, market) && TextUtils.equals(INSTRUMENT, instrument)) {
                        itemView.post(() -> bind(info));
                    }
                }
            };

    public KcEntreIndexViewHolder(View contentView) {
        // The given view is used as the inflation parent, so it must be a ViewGroup or the cast
        // throws.
        super(LayoutInflater.from(contentView.getContext()).inflate(R.layout.kc_item_entre_index, (ViewGroup) contentView, false));
        tvPrice = itemView.findViewById(R.id.tv_kc_index_price);
        tvUdr = itemView.findViewById(R.id.tv_kc_index_udr);
    }

    public void onResume() {
        // subscribeDyna takes the listener, and its result is drawn at once so the card has a
        // value before the first update; a null result is skipped by bind.
        bind(QuotationApi.getInstance().subscribeDyna(MARKET, INSTRUMENT, listener));
    }

    public void onPause() {
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(listener);
        QuotationApi.getInstance().unsubscribeDyna(MARKET, INSTRUMENT);
    }

    private void bind(MCommonStockInfo info) {
        if (info == null) {
            return;
        }
        GlobalCommonStockCache cache = GlobalCommonStockCache.getInstance();
        // Two decimals: a last price of 1023.456 shows as 1023.46.
        tvPrice.setText(String.format("%.2f", cache.getLastPrice(info)));
        tvUdr.setText(cache.getUDR(info));
    }
}
