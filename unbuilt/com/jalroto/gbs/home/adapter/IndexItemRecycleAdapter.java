/*
 * Shows a fixed number of index quote slots, filled through refresh, which stores a Quote and
 * rebinds just that position. A filled slot shows name, last price, absolute change and change
 * percent, all in a color picked by the sign of the change; an empty slot is cleared. A tap opens
 * the in-app detail page over all filled slots when type is 0. Otherwise it opens a module detail
 * page whose id form and market value depend on whether the id is one of the listed HK symbols.
 * convertCustomQuote and listPosition together translate a slot index into the list of filled
 * slots.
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

public class IndexItemRecycleAdapter extends RecyclerView.Adapter {

    private Activity mContext = null;
    private LayoutInflater inflater;
    /**
     * One slot per item, sized by count in the constructor. Null marks a slot that has not been
     * refreshed, and getItemCount still counts it.
     */
    private Quote /* 数据源 */[] homeRecycleItems;
    private int type;

    /**
     * Ids in this list are routed unchanged with market value "31"; any other id gets a leading
     * dot and "41".
     */
    private static final String[] HK_PLATES_SYMBOLS = new String[]{
            "hkHSI", "hkHSCEI", "hkHSCCI"
    };

    public IndexItemRecycleAdapter(Activity context, int count, int type) {

        this.mContext = context;
        this.type = type;
        homeRecycleItems = new Quote[count];

        // The inflater needs a non-null context, so a null one is rejected here with a
        // RuntimeException.
        if (context == null)
            throw new RuntimeException("context can not be empty");
        inflater = LayoutInflater.from(context);
    }


    /**
     * index must lie within 0..count-1, else the store throws ArrayIndexOutOfBoundsException. Only
     * that position is rebound.
     */
    public void refresh(int index, Quote quote) {
        this.homeRecycleItems[index] = quote;
        notifyItemChanged(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuotePriceViewHolder(inflater.inflate(R.layout.item_quote_choose_price, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuotePriceViewHolder) {
            Quote quote = homeRecycleItems[position];
            // For an unfilled slot, the recycled holder is cleared of its previous content.
            if (quote == null) {
                QuotePriceViewHolder emptyHolder = (QuotePriceViewHolder) holder;
                emptyHolder.nameText.setText("");
                emptyHolder.priceText.setText("");
                emptyHolder.priceFloatText.setText("");
                emptyHolder.priceFloatPercentText.setText("");
                emptyHolder.section.setOnClickListener(null);
                return;
            }

            final double priceFloat = QuoteCalculator.computeUpdrop(quote);
            QuotePriceViewHolder quoteHolder = ((QuotePriceViewHolder) holder);
            quoteHolder.nameText.setText(quote.quoteName);
            // The last price goes through its string form into a double before formatting.
            double lastPrice = Double.valueOf(quote.LsPri + "");
            quoteHolder.priceText.setText(QuoteUtil.formatWithDefault(lastPrice, quote.decimalDigits));
            // When LsPri is exactly 0 the change is formatted with formatWithDefault, otherwise
            // with formatWithPre, both using the quote's decimal digits.
            quoteHolder.priceFloatText.setText(quote.LsPri == 0 ? QuoteUtil
                            .formatWithDefault(priceFloat, quote.decimalDigits) :
                    QuoteUtil
                            .formatWithPre(priceFloat, quote.decimalDigits));
            quoteHolder.priceFloatPercentText.setText(QuoteCalculator.computeUpdropPercent(quote));
            // The color is one of three ARGB values picked by the sign of priceFloat, so a change
            // of -0.5 takes the second. It is applied to all three value views.
            final int color;
            if (priceFloat > 0) {
                color = 0xFFF22121;
            } else if (priceFloat < 0) {
                color = 0xFF00A13E;
            } else {
                color = 0xFF333333;
            }
            quoteHolder.priceText.setTextColor(color);
            quoteHolder.priceFloatText.setTextColor(color);
            quoteHolder.priceFloatPercentText.setTextColor(color);
            // The position captured here is the bound slot. The filled-slot list and its shifted
            // index are computed only when the row is tapped.
            quoteHolder.section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 0) {
                        Router.startPage(true, mContext, ProductDetailFrag.class.getName(),
                                Router.createBundle("详情", "PRODUCT_LIST", convertCustomQuote(), "PRODUCT_POSITION", listPosition(position)));
                    } else {
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol()
                                .turnToGmgStockDetail(mContext, Arrays.asList(HK_PLATES_SYMBOLS).contains(quote.quoteId) ? quote.quoteId : "." + quote.quoteId, quote.quoteName, Arrays.asList(HK_PLATES_SYMBOLS).contains(quote.quoteId) ? "31" : "41");
                    }
                }
            });
        }
    }

    /**
     * Builds the detail list in slot order with id and name. Unfilled slots are skipped, so a
     * position is shifted by listPosition before it indexes into it.
     */
    private List<StockRankBean> convertCustomQuote() {
        // A new list is built on each call, so each tap sends the slots as they are at that
        // moment.
        List<StockRankBean> quotes = new ArrayList<>();
        for (int i = 0; i < homeRecycleItems.length; i++) {
            if (homeRecycleItems[i] == null) {
                continue;
            }
            StockRankBean quote = new StockRankBean();
            quote.setStockId(homeRecycleItems[i].quoteId);
            quote.setStockName(homeRecycleItems[i].quoteName);
            quotes.add(quote);
        }
        return quotes;
    }

    /**
     * Subtracts the empty slots before position. For slots [null, A, B] at position 2 the result
     * is 1, which is the index of B in the list from convertCustomQuote.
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
        ViewGroup priceContainer;
        TextView nameText;
        TextView priceText;
        TextView priceFloatText;
        TextView priceFloatPercentText;
        View addQuoteButton;
        ViewGroup section;

        public QuotePriceViewHolder(View view) {
            super(view);
            priceContainer = (ViewGroup) view.findViewById(R.id.ll_price_container);
            nameText = (TextView) view.findViewById(R.id.tv_category_name);
            priceText = (TextView) view.findViewById(R.id.tv_category_price);
            priceFloatText = (TextView) view.findViewById(R.id.tv_category_price_float);
            priceFloatPercentText = (TextView) view.findViewById(R.id.tv_category_price_float_percent);
            addQuoteButton = view.findViewById(R.id.v_add_custom_quote);
            section = (ViewGroup) view.findViewById(R.id.quote_price_section);
        }

    }

}
