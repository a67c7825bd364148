/*
 * Shows a ranked list of NStockModel stocks whose price and change cells follow live quotes. Each
 * view holder keeps its row's symbol in the item view tag; subscribing splits that symbol into
 * letters and digits, asks QuotationApi for updates on that pair and registers a listener with
 * GlobalCommonStockCache that repaints the row only when an update's market plus code equals the
 * tag. onBindViewHolder moves the subscription when a holder is rebound to another symbol, and the
 * attach listener drops it on detach and restores it on reattach. The option icon asks
 * MyStockHelper to add the stock and, on success, marks the item and redraws its row.
 */
package com.sina.lcs.quotation.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NStockModel;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.view.NumberTextView;
import com.sina.lcs.stock_chart.constant.ColorValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class StrongStockAdapter extends RecyclerView.Adapter {

    /**
     * Only page type 0 gets the hs layout in onCreateViewHolder; any other value gets the five-day
     * layout.
     */
    public static int hs_page = 0;  //hs页
    public static int five_strong_page = 1;  //五日强势股栏目页
    private int cur_page_type = hs_page;

    public static class StrongStockViewHolder extends RecyclerView.ViewHolder {

        ImageView ivRankPos;
        NumberTextView tvStockpos, tvStockRank;
        ImageView ivTextNew;
        TextView tvStockName;
        NumberTextView tvStockCode, tvFiveRate, tvFiveExchange, tvPrice, tvPercent;
        ImageView ivOptionStock;
        View divideView;
        private GlobalCommonStockCache.OnUpdateCommonStockInfoListener stockInfoListener;

        StrongStockViewHolder(View itemView) {
            super(itemView);
            ivRankPos = itemView.findViewById(R.id.iv_rank_icon);
            tvStockpos = itemView.findViewById(R.id.tv_rank_position);
            tvStockRank = itemView.findViewById(R.id.tv_stock_rank);
            ivTextNew = itemView.findViewById(R.id.iv_textNew);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvFiveRate = itemView.findViewById(R.id.tv_stock_five_rate);
            tvFiveExchange = itemView.findViewById(R.id.tv_stock_five_exchange);
            tvPrice = itemView.findViewById(R.id.tv_stock_price);
            tvPercent = itemView.findViewById(R.id.tv_stock_percent);
            ivOptionStock = itemView.findViewById(R.id.iv_option_stock);
            divideView = itemView.findViewById(R.id.divider);
            // Detach unsubscribes whenever a listener exists; attach resubscribes only for a
            // holder that has a tag and no active listener, so a reattached row resumes its quote
            // without a double registration.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (itemView.getTag() != null && stockInfoListener == null) {
                        subscribeStockInfo();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (stockInfoListener != null) {
                        unSubscribeStockInfo();
                    }
                }
            });
        }
        /**
         * The tag must already hold the symbol. The listener is created once per holder.
         * onBindViewHolder and a window attach call this only while the listener is null.
         */
        public void subscribeStockInfo() {
            // Letters form the market and digits the code, so a tag of "ab123" subscribes market
            // "ab" with code "123". With no tag nothing is subscribed, but the listener is still
            // registered.
            String[] stockInfo = new String[2];
            if (itemView.getTag() != null) {
                getStockMarketAndCode(stockInfo, (String) itemView.getTag());
                QuotationApi.getInstance().subscribeDyna(stockInfo[0], stockInfo[1]);
            }
            if (stockInfoListener == null) {
                // unSubscribeStockInfo clears this field, so each subscription after an
                // unsubscribe creates a new listener.
                stockInfoListener = (market, code, result) -> {
                    if (result == null) {
                        return;
                    }
                    // Only an update whose market plus code equals this row's tag repaints the
                    // row; updates for any other symbol are ignored.
                    if (itemView.getTag() != null) {
                        if (TextUtils.equals((CharSequence) itemView.getTag(), market + code)) {
                            String udr = GlobalCommonStockCache.getInstance().getUDR(result);
                            int color;
                            // Null or exactly "0.00%" gets the equal color, any "-" the fall
                            // color, everything else the rise color; price and percent share it.
                            if (udr == null || TextUtils.equals(udr, "0.00%")) {
                                color = ColorValue.COLOR_EQUAL;
                            } else if (udr.contains("-")) {
                                color = ColorValue.COLOR_FALL;
                            } else {
                                color = ColorValue.COLOR_RISE;
                            }
                            tvPrice.setTextColor(color);
                            tvPrice.setText(GlobalCommonStockCache.getInstance().getLastPrice(result) + "");
                            tvPercent.setTextColor(color);
                            tvPercent.setText(udr);
                        }
                    }
                };
            }
            // Each call adds a registration; the callers in this file only call while the field is
            // null, so each registration pairs with the removal in unSubscribeStockInfo.
            GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(stockInfoListener);
        }

        /**
         * Reads the symbol from the tag, so it must run before the tag is changed to a new symbol,
         * as onBindViewHolder does.
         */
        public void unSubscribeStockInfo() {
            String[] stockInfo = new String[2];
            if (itemView.getTag() != null) {
                getStockMarketAndCode(stockInfo, (String) itemView.getTag());
                QuotationApi.getInstance().unsubscribeDyna(stockInfo[0], stockInfo[1]);
            }
            // Nulling the field lets the attach listener and onBindViewHolder see that no
            // subscription is active.
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(stockInfoListener);
            stockInfoListener = null;
        }
        private void getStockMarketAndCode(String[] stockInfo, String symbol) {
            stockInfo[0] = keepDigitalOrChar("[a-zA-Z]", symbol);
            stockInfo[1] = keepDigitalOrChar("[0-9]", symbol);
        }
        /**
         * Concatenates every match of regex in source, so "a1b2" with "[0-9]" gives "12"; an empty
         * or null source gives an empty string.
         */
        private String keepDigitalOrChar(String regex, String source) {

            if (TextUtils.isEmpty(source)) {
                return "";
            }
            StringBuffer buffer = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source);
            while (matcher.find()) {
                buffer.append(matcher.group());
            }
            return buffer.toString();

        }
    }

    private List<NStockModel> mDataList;
    private boolean optionEnable = true;

    public StrongStockAdapter(int pageType) {
        cur_page_type = pageType;
        mDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StrongStockViewHolder(LayoutInflater.from(parent.getContext()).inflate(cur_page_type == 0 ? R.layout.item_strong_stock_five_hs : R.layout.item_strong_stock_five, parent, false));
    }

    /**
     * A null list keeps the current entries but still triggers a full redraw.
     */
    public void setDataList(List<NStockModel> dataList) {
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public List<NStockModel> getDataList() {
        return mDataList;
    }

    /**
     * Appends and notifies only the inserted range; the old last row is also refreshed because it
     * hid its divider as the last position and now needs it shown. For 5 existing and 3 new items,
     * rows 5 to 7 are inserted and row 4 changed. An empty list adds nothing and notifies nothing.
     */
    public void add(List<NStockModel> dataList) {
        int positionStart = mDataList.size();
        if (mDataList.addAll(dataList)) {
            notifyItemRangeInserted(positionStart, mDataList.size() - positionStart);
            if (positionStart > 0) {
                notifyItemChanged(positionStart - 1);
            }
        }
    }

    public void setOptionEnable(boolean enable) {
        optionEnable = enable;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        NStockModel item = getItem(position);

        if (item == null) {
            return;
        }

        final StrongStockViewHolder viewHolder = (StrongStockViewHolder) holder;

        // When a recycled holder still listens for a different symbol, it unsubscribes before the
        // tag is overwritten, since unsubscribing reads the old symbol from the tag; the same
        // symbol keeps its subscription.
        if (viewHolder.stockInfoListener != null && !TextUtils.equals(((CharSequence) viewHolder.itemView.getTag()), item.getSymbol())) {
            viewHolder.unSubscribeStockInfo();
        }
        viewHolder.itemView.setTag(item.getSymbol());
        // Subscribes for the new tag when none is active, including the first bind of a holder.
        if (viewHolder.stockInfoListener == null) {
            viewHolder.subscribeStockInfo();
        }
        viewHolder.tvStockName.setText(item.getName());
        // A name of "--" is shown in the equal color, any other in a fixed dark color.
        viewHolder.tvStockName.setTextColor(item.getName().equals("--") ? ColorValue.COLOR_EQUAL : Color.parseColor("#333333"));
        viewHolder.tvStockCode.setText(TextUtils.isEmpty(item.getCode()) ? "" : item.getCode());

        // These model values are shown at bind and later replaced by live updates from the
        // listener.
        viewHolder.tvPrice.setTextColor(QuoteUtil.getStockColor(item.getChg()));
        viewHolder.tvPrice.setText(item.getPrice());
        viewHolder.tvPercent.setTextColor(QuoteUtil.getStockColor(item.getChg()));
        viewHolder.tvPercent.setText(item.getChg());

        // A last rank of "NEW" shows an image in place of the rank text; INVISIBLE keeps the
        // text's space in the layout.
        if (TextUtils.equals("NEW", item.getLast_rank())) {
            viewHolder.ivTextNew.setVisibility(View.VISIBLE);
            viewHolder.tvStockRank.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvStockRank.setVisibility(View.VISIBLE);
            viewHolder.ivTextNew.setVisibility(View.GONE);
            viewHolder.tvStockRank.setText(item.getLast_rank());
        }


        // "--" gets the equal color, a leading "-" the fall color and anything else, including
        // "NEW", the rise color.
        int rankColor = item.getLast_rank().equals("--") ? ColorValue.COLOR_EQUAL : item.getLast_rank().startsWith("-") ? ColorValue.COLOR_FALL : ColorValue.COLOR_RISE;
        viewHolder.tvStockRank.setTextColor(rankColor);
        viewHolder.tvFiveRate.setTextColor(QuoteUtil.getStockColor(item.getFive_chg()));
        viewHolder.tvFiveRate.setText(item.getFive_chg());

        viewHolder.tvFiveExchange.setText(item.getFive_turnover_rate());


        // Ranks "1" to "3" show an icon in place of the number; other ranks show their text and
        // hide the icon.
        boolean isLightRank = "1".equals(item.getRank()) || "2".equals(item.getRank()) || "3".equals(item.getRank());
        viewHolder.ivRankPos.setVisibility(isLightRank ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvStockpos.setVisibility(!isLightRank ? View.VISIBLE : View.INVISIBLE);
        if ("1".equals(item.getRank())) {
            viewHolder.ivRankPos.setImageResource(R.drawable.icon_strong_stock1);
        } else if ("2".equals(item.getRank())) {
            viewHolder.ivRankPos.setImageResource(R.drawable.icon_strong_stock2);
        } else if ("3".equals(item.getRank())) {
            viewHolder.ivRankPos.setImageResource(R.drawable.icon_strong_stock3);
        } else {
            viewHolder.tvStockpos.setText(item.getRank());
        }
        viewHolder.ivOptionStock.setVisibility(optionEnable ? View.VISIBLE : View.GONE);
        viewHolder.ivOptionStock.setImageResource(item.getIs_option() == 1 ? R.drawable.icon_strong_stock_optioned : R.drawable.icon_strong_stock_add_option);
        // Only the last row hides its divider, which is why add refreshes the previous last row.
        if(position == mDataList.size()-1) {
            viewHolder.divideView.setVisibility(View.GONE);
        } else {
            viewHolder.divideView.setVisibility(View.VISIBLE);
        }

        // Both branches send the same event. Navigation reads the item again at the bound
        // position, while the event uses the captured item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cur_page_type == hs_page) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("行情_五日强势股_个股").setStockName(item.getStock_name()).setSymbol(item.getSymbol()));
                } else {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("行情_五日强势股_个股").setStockName(item.getStock_name()).setSymbol(item.getSymbol()));
                }

                StockDetailNavHelper.startStockDetailActivity(v.getContext(), getItem(position).getSymbol());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Already optioned items return early, still calling the exit and tracking hooks so they
        // pair with onClickEventEnter.
        viewHolder.ivOptionStock.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (item.getIs_option() == 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                MyStockHelper.INSTANCE.turntoAddCustomChooseActivity(viewHolder.itemView.getContext(), item.getSymbol(), new MyStockHelper.CallBack() {
                    @Override
                    public void onCallback(boolean isSuccess, @NotNull String msg) {
                        if (isSuccess) {
                            item.setIs_option(1);
                            // The index is looked up again rather than taken from the bound
                            // position, since the list may have changed during the add flow; an
                            // item no longer in the list is skipped.
                            int index = mDataList.indexOf(item);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * mDataList is set in the constructor; an out-of-range position throws from List.get.
     */
    public NStockModel getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
