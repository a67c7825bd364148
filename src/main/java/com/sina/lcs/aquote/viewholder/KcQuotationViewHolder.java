/*
 * Shows the price and change rate of the same sh 000688 index as KcEntreIndexViewHolder, but only
 * reads the shared quote cache and never subscribes. refreshData redraws from the cache each time
 * it is called and does nothing while setIsScrolling has marked the list as scrolling.
 */
package com.sina.lcs.aquote.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;

/**
 * 科创板行情: the quote card of the STAR market tab. Each refresh redraws the KC50 quote from the
 * quote cache, except while the list scrolls.
 */
public class KcQuotationViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvPrice;
    private final TextView tvUdr;
    /**
     * While true, refreshData leaves the last drawn values in place; the next call after it turns
     * false draws the current quote.
     */
    private boolean isScrolling;

    public KcQuotationViewHolder(View contentView) {
        super(LayoutInflater.from(contentView.getContext()).inflate(R.layout.kc_item_quotation, (ViewGroup) contentView, false));
        tvPrice = itemView.findViewById(R.id.tv_kc_quote_price);
        tvUdr = itemView.findViewById(R.id.tv_kc_quote_udr);
    }

    public void setIsScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public void refreshData() {
        if (isScrolling) {
            return;
        }
        GlobalCommonStockCache cache = GlobalCommonStockCache.getInstance();
        // A null info means the cache has no quote for the index yet, and the card keeps its
        // previous text.
        MCommonStockInfo info = cache.getInfo(KcEntreIndexViewHolder.MARKET, KcEntreIndexViewHolder.INSTRUMENT);
        if (info == null) {
            return;
        }
        // Two decimals, as on the entry card: 3.14159 shows as 3.14.
        tvPrice.setText(String.format("%.2f", cache.getLastPrice(info)));
        tvUdr.setText(cache.getUDR(info));
    }
}
