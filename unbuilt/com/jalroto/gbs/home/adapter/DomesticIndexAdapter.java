/*
 * Shows a fixed number of index quote slots. Each slot is filled or replaced through refresh,
 * which stores a Quote and asks RecyclerView to rebind only that position. Binding either clears
 * an empty slot or writes code, name, last price and change percent, colored by the sign of the
 * change. A tap opens the in-app detail page over all filled slots when type is 0; otherwise it
 * opens a module detail page whose arguments depend on whether the id is one of the listed US
 * symbols. convertCustomQuote and listPosition together map a slot index to an index in the list
 * of filled slots.
 */
package com.jalroto.gbs.home.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.base.Router;
import com.prisalio.gbs.quote.model.Quote;
import com.jalroto.gbs.R;
import com.jalroto.gbs.quote.QuoteCalculator;
import com.jalroto.gbs.quote.QuoteUtil;
import com.jalroto.gbs.stock.fragment.ProductDetailFrag;
import com.jalroto.javabean.StockRankBean;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DomesticIndexAdapter extends RecyclerView.Adapter {

    private Activity mContext = null;
    private LayoutInflater inflater;
    /**
     * One slot per item, sized once in the constructor. Null means the slot has not been refreshed
     * yet, and getItemCount counts null slots too.
     */
    private Quote /* 数据源 */[] homeRecycleItems;
    private int type;
    /**
     * Ids in this list are shown whole and are routed with a leading dot and market value "41".
     * All other ids lose their first two characters on screen and use "31".
     */
    private static final String[] US_PLATES_SYMBOLS = new String[]{
            "dji", "inx", "ixic"
    };


    public DomesticIndexAdapter(Activity context, int count, int type) {

        this.mContext = context;
        this.type = type;
        homeRecycleItems = new Quote[count];

        // The fields are assigned before this check, but the inflater below needs a non-null
        // context, so construction fails here instead.
        if (context == null)
            throw new RuntimeException("context can not be empty");
        inflater = LayoutInflater.from(context);
    }


    /**
     * index must be within 0..count-1, or the array store throws ArrayIndexOutOfBoundsException.
     * The slot is replaced outright, never merged.
     */
    public void refresh(int index, Quote quote) {
        this.homeRecycleItems[index] = quote;
        notifyItemChanged(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuotePriceViewHolder(inflater.inflate(R.layout.item_domestic_index, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuotePriceViewHolder) {
            Quote quote = homeRecycleItems[position];
            // For a slot not yet filled, the recycled holder is cleared of whatever it showed last.
            if (quote == null) {
                QuotePriceViewHolder emptyHolder = (QuotePriceViewHolder) holder;
                emptyHolder.codeText.setText("");
                emptyHolder.nameText.setText("");
                emptyHolder.priceText.setText("");
                emptyHolder.priceFloatPercentText.setText("");
                emptyHolder.section.setOnClickListener(null);
                return;
            }
            final double priceFloat = QuoteCalculator.computeUpdrop(quote);
            QuotePriceViewHolder quoteHolder = ((QuotePriceViewHolder) holder);
            if (Arrays.asList(US_PLATES_SYMBOLS).contains(quote.quoteId)) {
                quoteHolder.codeText.setText(quote.quoteId);
            } else {
                quoteHolder.codeText.setText(quote.quoteId.substring(2));
            }
            quoteHolder.nameText.setText(quote.quoteName);
            // LsPri is turned into a double through its string form before it is formatted with
            // the quote's decimal digits.
            double lastPrice = Double.valueOf(quote.LsPri + "");
            quoteHolder.priceText.setText(QuoteUtil.formatWithDefault(lastPrice, quote.decimalDigits));
            quoteHolder.priceFloatPercentText.setText(QuoteCalculator.computeUpdropPercent(quote));
            final int color;
            // One of three ARGB colors is chosen by the sign of priceFloat (positive, negative or
            // zero) and applied to both the price and the percent.
            if (priceFloat > 0) {
                color = 0xFFF22121;
            } else if (priceFloat < 0) {
                color = 0xFF00A13E;
            } else {
                color = 0xFF333333;
            }
            quoteHolder.priceText.setTextColor(color);
            quoteHolder.priceFloatPercentText.setTextColor(color);
            // The listener keeps the position from this bind. The detail list is built at tap time
            // from whatever the slots hold then.
            quoteHolder.section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 0) {
                        Router.startPage(true, mContext, ProductDetailFrag.class.getName(),
                                Router.createBundle("详情", "PRODUCT_LIST", convertCustomQuote(), "PRODUCT_POSITION", listPosition(position)));
                    } else {
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol()
                                .turnToGmgStockDetail(mContext, Arrays.asList(US_PLATES_SYMBOLS).contains(quote.quoteId) ? "." + quote.quoteId : quote.quoteId, quote.quoteName, Arrays.asList(US_PLATES_SYMBOLS).contains(quote.quoteId) ? "41" : "31");
                    }
                }
            });
        }
    }

    /**
     * Builds the detail list in slot order with ids only. Unfilled slots are skipped, so a position
     * is shifted by listPosition before it indexes into it.
     */
    private List<StockRankBean> convertCustomQuote() {
        List<StockRankBean> quotes = new ArrayList<>();
        for (int i = 0; i < homeRecycleItems.length; i++) {
            if (homeRecycleItems[i] == null) {
                continue;
            }
            StockRankBean quote = new StockRankBean();
            quote.setStockId(homeRecycleItems[i].quoteId);
            quotes.add(quote);
        }
        return quotes;
    }

    /**
     * Counts the empty slots before position and subtracts them. For slots [A, null, B] at
     * position 2 the result is 1, which is the index of B in [A, B].
     */
    private int listPosition(int position) {
        int listPosition = position;
        for (int i = 0; i < position; i++) {
            if (homeRecycleItems[i] == null) {
                listPosition--;
            }
        }
        return listPosition;
    }

    @Override
    public int getItemCount() {

        return homeRecycleItems.length;
    }

    static class QuotePriceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView priceFloatPercentText;
        ViewGroup section;

        public QuotePriceViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_category_name);
            codeText = (TextView) view.findViewById(R.id.tv_category_code);
            priceText = (TextView) view.findViewById(R.id.tv_category_price);
            priceFloatPercentText = (TextView) view.findViewById(R.id.tv_category_price_float_percent);
            section = (ViewGroup) view.findViewById(R.id.quote_price_section);
        }

    }
}
