/*
 * Shows up to ten hot-search stocks in a RecyclerView, each row with a rank badge, name, live
 * price and change percent, and an add-to-watchlist button. Data enters through refreshData, which
 * trims the incoming list, and onBindViewHolder stores each item in its holder before wiring views
 * and click handlers. Live quotes follow the window lifecycle: attaching a row subscribes its
 * holder to the quote service for the item's symbol, detaching unsubscribes, and each quote is
 * posted to the row's view before price and percent are redrawn. Adding to the watchlist updates
 * the model flag, the adapter's entry and the icon.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.HotstocklistModel;
import cn.bravelix.perofficial.report.SearchReport;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.co_quote_service.service.AbstractQuoteListener;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.co_quote_service.service.QuoteWrap;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.view.AutoSizeTextView;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchHotAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Created in the constructor and never reassigned, so it is never null; after refreshData it
     * holds at most ten items.
     */
    private List<HotstocklistModel> mDataList;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mListRv;

    public SearchHotAdapter(Context context, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.mContext = context;
        this.mListRv = recyclerView;
        this.mLayoutManager = layoutManager;
        this.mDataList = new ArrayList<>();
    }

    public void refreshData(List<HotstocklistModel> dataList) {
        // A null or empty list is ignored and the current rows stay; clear() is the way to empty
        // the list.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList.clear();
        // Only the first ten entries are kept; with 25 incoming items the rows show ranks 1
        // through 10.
        if (dataList.size() > 10) {
            mDataList.addAll(dataList.subList(0, 10));
        } else {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_search_hot, parent, false);
        return new HotWordVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is stored first so that a later attach subscribes to quotes for this row's
        // symbol.
        HotWordVH vh = (HotWordVH) holder;
        vh.setSearchHotItem(getItem(position));
        vh.onBind(position, getItem(position), this);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public HotstocklistModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach follows binding, so the holder already has its item when it subscribes.
        if (holder instanceof HotWordVH) {
            ((HotWordVH) holder).subscribeIfNeed();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Releases the quote subscription so rows that leave the screen stop receiving updates.
        if (holder instanceof HotWordVH) {
            ((HotWordVH) holder).unSubscribe();
        }
    }

    /**
     * Positions outside the list are ignored; only the flag changes and no notify is sent, since
     * the caller redraws the icon itself.
     */
    public void updateUserSymbol(int position) {
        if (mDataList != null && mDataList.size() > position) {
            mDataList.get(position).setIs_user_symbol(1);
        }
    }

    public static class HotWordVH extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView mIvIndex;
        private TextView indexTv;
        private TextView contentTv;
        private AutoSizeTextView mTvPrice;
        private AutoSizeTextView mTvPercent;
        private ImageView mIvAdd;
        private View mViewAddBg;
        private HotstocklistModel searchHotItem;

        private AbstractQuoteListener listener;
        /**
         * market and instrument hold the symbol currently subscribed, together with listener; all
         * three are null when nothing is subscribed.
         */
        private String market;
        private String instrument;

        public HotWordVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mIvIndex = itemView.findViewById(R.id.iv_index_searchHot_item);
            indexTv = itemView.findViewById(R.id.tv_index_searchHot_item);
            contentTv = itemView.findViewById(R.id.tv_content_searchHot_item);
            mTvPrice = itemView.findViewById(R.id.tv_price_searchHot_item);
            mTvPercent = itemView.findViewById(R.id.tv_percent_searchHot_item);
            mIvAdd = itemView.findViewById(R.id.iv_add_searchHot_item);
            mViewAddBg = itemView.findViewById(R.id.view_addBg_searchHot_item);
        }

        public void setSearchHotItem(HotstocklistModel searchHotItem) {
            this.searchHotItem = searchHotItem;
        }

        public void onBind(int position, HotstocklistModel model, SearchHotAdapter adapter) {
            // Rows without symbol info are cleared and get no text, icons or click listeners.
            if (model == null || model.getSymbol_info() == null) {
                contentTv.setText("");
                mIvIndex.setVisibility(View.INVISIBLE);
                indexTv.setVisibility(View.INVISIBLE);
                mIvAdd.setImageDrawable(null);
                itemView.setOnClickListener(null);
                mViewAddBg.setOnClickListener(null);
                return;
            }
            contentTv.setText(model.getSymbol_info().getName());
            // Positions 0 to 2 show one of three rank images; later rows show a one-based number
            // as text, so position 3 shows 4.
            if (position < 3) {
                mIvIndex.setVisibility(View.VISIBLE);
                indexTv.setVisibility(View.INVISIBLE);
                switch (position) {
                    case 0:
                        mIvIndex.setImageResource(R.drawable.icon_first_hot_search);
                        break;
                    case 1:
                        mIvIndex.setImageResource(R.drawable.icon_second_hot_search);
                        break;
                    case 2:
                        mIvIndex.setImageResource(R.drawable.icon_third_hot_search);
                        break;
                }
            } else {
                indexTv.setText(String.valueOf(position + 1));
                mIvIndex.setVisibility(View.INVISIBLE);
                indexTv.setVisibility(View.VISIBLE);
            }
            // A flag of 0 means the stock is not yet in the watchlist; any other value shows the
            // added icon.
            if (model.getIs_user_symbol() == 0) {
                mIvAdd.setImageResource(R.drawable.icon_hotstock_add);
            } else {
                mIvAdd.setImageResource(R.drawable.icon_hotstock_hasadd);
            }

            // The listener captures this bind's model and position; rebinding the holder replaces
            // it with a new one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Navigation and reporting happen only when the row has a context and a
                    // non-empty name; the enter and exit instrumentation calls bracket the handler
                    // either way.
                    if (itemView != null && itemView.getContext() != null
                            && model != null && !TextUtils.isEmpty(model.getSymbol_info().getName())) {
                        new AppClickEvent()
                                .setElementContent("搜索-热门搜索-列表项-个股点击")
                                .setSymbol(model.getSymbol())
                                .setStockName(model.getSymbol_info().getName())
                                .send();
                        StockDetailNavHelper.startStockDetailActivity(itemView.getContext(), model.getSymbol());
                        SearchReport.Companion.onClickSearchHot(model.getSymbol_info().getName());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            mViewAddBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Stocks already added do nothing else, but the exit and tracking calls still
                    // run so every enter call is paired before returning.
                    if (model.getIs_user_symbol() != 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    new AppClickEvent()
                            .setElementContent("搜索-热门搜索-列表项-加自选点击")
                            .setSymbol(model.getSymbol())
                            .setStockName(model.getSymbol_info().getName())
                            .send();

                    // On success the model flag, the adapter's entry at this position and the icon
                    // are updated directly, without rebinding the row.
                    MyStockHelper.INSTANCE.turntoAddCustomChooseActivity(itemView.getContext(), model.getSymbol(), new MyStockHelper.CallBack() {
                        @Override
                        public void onCallback(boolean isAdd, @NotNull String msg) {
                            if (isAdd) {
                                model.setIs_user_symbol(1);
                                adapter.updateUserSymbol(position);
                                mIvAdd.setImageResource(R.drawable.icon_hotstock_hasadd);
                            }
                        }
                    });

                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        public void subscribeIfNeed() {
            if (searchHotItem == null) {
                return;
            }
            // Removing digits leaves the market part and removing letters leaves the instrument
            // part, so "sh600000" gives market "sh" and instrument "600000".
            String newMarket = searchHotItem.getSymbol().replaceAll("[0-9]", "");
            String newInstrument = searchHotItem.getSymbol().replaceAll("[a-zA-Z]", "");
            // Subscribes anew only when the symbol differs from the one held, so repeated attaches
            // of the same row keep the existing listener; the old pair is unsubscribed first, and
            // on the first call market, instrument and listener are still null.
            if (!TextUtils.equals(this.market, newMarket)
                    || !TextUtils.equals(this.instrument, newInstrument)) {
                QuoteService.getInstance().unSubscribe(market, instrument, listener);
                market = newMarket;
                instrument = newInstrument;
                listener = new AbstractQuoteListener() {
                    @Override
                    public void onReceive(QuoteWrap wrap) {
                        // Posting to the item view makes updateQuoteData run on the UI thread,
                        // where the text views may be changed.
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                updateQuoteData(wrap);
                            }
                        });
                    }
                };
                QuoteService.getInstance().subscribe(market, instrument, listener);
            }
        }

        /**
         * Clearing the fields makes the next subscribeIfNeed see a changed symbol and subscribe
         * again, even for the same stock.
         */
        public void unSubscribe() {
            QuoteService.getInstance().unSubscribe(market, instrument, listener);
            market = null;
            instrument = null;
            listener = null;
        }

        private void updateQuoteData(QuoteWrap wrap) {
            // A quote without its dynamic or statistics part, or a holder without an item, leaves
            // the row's current price and percent unchanged.
            if (wrap == null || wrap.dyna == null || wrap.statistics == null) {
                return;
            }
            if (searchHotItem == null) {
                return;
            }
            double last = wrap.dyna.getLastPrice();
            double close = wrap.statistics.getPreClosePrice();
            // The price is passed together with the previous close, and the percent text's color
            // is set from the signed string built below.
            DataHelper.setNum(mTvPrice, Double.valueOf(last), close, true);
            QuoteUtil.setStockColor(mTvPercent, getPrePrice(last, close));
        }

        /**
         * A zero previous close returns "0.00%" without dividing. Otherwise the change over the
         * previous close is formatted and a plus sign is added unless the text already starts with
         * "-" or "0.00"; if calculatePercent returned "5.00" for last 10.5 and close 10, the
         * result is "+5.00%".
         */
        private String getPrePrice(double last, double close) {
            String preStr = "0.00%";
            if (close != 0) {
                preStr = DataHelper.calculatePercent(last - close, close) + "%";
                if (preStr.startsWith("-")) {

                } else if (preStr.startsWith("0.00")) {

                } else {
                    preStr = "+" + preStr;
                }
            }
            return preStr;
        }

    }
}
