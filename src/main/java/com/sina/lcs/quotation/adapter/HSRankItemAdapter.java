/*
 * Shows a ranked list of stocks, one row each with name, code, price, a percent column and an
 * optional third column. The adapter copies the caller's list into its own, binds each row from an
 * NStockModel and, on click, reports the stock to an optional callback, opens its detail page and
 * sends an analytics event. Column switches, column titles and the speed flag live on the adapter
 * and are copied into each holder on bind. The holder can subscribe to live quotes for its stock;
 * pushed data is posted to the row's view and redraws price, percent and third column.
 */
package com.sina.lcs.quotation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.aquote.quote.enums.HSRankType;
import com.sina.lcs.co_quote_service.service.AbstractQuoteListener;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.co_quote_service.service.QuoteWrap;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NStockModel;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.stock_chart.constant.ColorValue;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.pelrezo.framework.util.ScreenUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HSRankItemAdapter extends FooterAdapter<HSRankItemAdapter.HSRankItemViewHolder> {
    /**
     * Column switches read on every bind, both visible by default; rateVisibility is also
     * overwritten by setDataList(list, type).
     */
    private boolean chgVisibility = true;
    private boolean rateVisibility = true;
    /**
     * When true, the third column is always drawn in plain gray, even for signed values; the flag
     * is copied into each holder on bind.
     */
    private boolean isSpeed;

    public void setCallBack(HSRankItemAdapter.HSRankItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    private HSRankItemClickCallBack callBack;

    /**
     * visiables[1] 控制涨跌幅列 (tvPercent)
     * visiables[2] 控制第三列 (tvRate)
     */
    public void setColoumVisiable(boolean... visiables) {
        // Index 0 is ignored; setColoumVisiable(true, false, true) hides the percent column and
        // shows the third one, and a one-element call changes nothing.
        if (visiables == null) return;
        if (visiables.length > 1) chgVisibility = visiables[1];
        if (visiables.length > 2) rateVisibility = visiables[2];
    }

    /**
     * Shared by reference with every bound holder; updateQuoteData compares entries 1 and 2 with
     * fixed titles to choose which live value each column shows.
     */
    private String[] typeNames;

    public void setColoumName(String[] typeNames) {
        this.typeNames = typeNames;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        HSRankItemViewHolder holder = new HSRankItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_item_rank_index, parent, false));
        return holder;
    }

    private List<NStockModel> mDataList = new ArrayList<>();

    /**
     * Items are copied into the adapter's own list, so later adds or removes on the caller's list
     * don't show here; a null list keeps the current rows but still redraws.
     */
    public void setDataList(List<NStockModel> mDataList) {
        if (mDataList != null) {
            this.mDataList.clear();
            this.mDataList.addAll(mDataList);
        }
        notifyDataSetChanged();
    }

    public void isGrowSpeed(boolean isSpeed) {
        this.isSpeed = isSpeed;
    }

    /**
     * For BEHAVIOUR, MACDCROSS, MACDAWAY, KDJAWAY and KDJCROSS the third column is hidden, for any
     * other type, null included, it is shown, replacing whatever setColoumVisiable set.
     */
    public void setDataList(List<NStockModel> mDataList, HSRankType hsRankType) {
        boolean visiable = true;
        if(hsRankType == HSRankType.BEHAVIOUR
                || hsRankType == HSRankType.MACDCROSS
                || hsRankType == HSRankType.MACDAWAY
                || hsRankType == HSRankType.KDJAWAY
                || hsRankType == HSRankType.KDJCROSS){
            visiable = false;
        }
        rateVisibility = visiable;
        if (mDataList != null) {
            this.mDataList.clear();
            this.mDataList.addAll(mDataList);
        }
        notifyDataSetChanged();
    }

    public void add(List<NStockModel> olders) {
        // With 20 rows and 10 new ones this notifies an insert at 20 of count 10; an empty list
        // makes addAll return false, so nothing is notified.
        int startPosition = mDataList.size();
        if (mDataList.addAll(olders)) {
            notifyItemRangeInserted(startPosition, mDataList.size() - startPosition);
        }
    }

    @Override
    public void onBindChildViewHolder(@NonNull final HSRankItemViewHolder holder, final int position) {
        NStockModel nStockModel = getItem(position);
        if (nStockModel == null) return;
        // The holder gets the speed flag, model and titles first, since its live-quote update
        // reads them later.
        holder.setSpeed(isSpeed);
        holder.setData(nStockModel);
        holder.setTypeNames(typeNames);
        holder.tvStockName.setText(nStockModel.getName());
        holder.tvStockName.setTextColor(nStockModel.getName().equals("--") ? ColorValue.COLOR_EQUAL : Color.parseColor("#333333"));
        holder.tvStockCode.setText(TextUtils.isEmpty(nStockModel.getCode()) ? "" : nStockModel.getCode());

        // The price color follows the sign of chg through QuoteUtil; the price text is shown as
        // given.
        int rightTextColor = QuoteUtil.getStockColor(nStockModel.getChg());
        holder.tvPrice.setTextColor(rightTextColor);
        String price = nStockModel.getPrice();
        holder.tvPrice.setText(price);

        if (chgVisibility) {
            holder.tvPercent.setVisibility(View.VISIBLE);
            // A non-empty swing value takes precedence over chg as the percent column's text and
            // color source.
            QuoteUtil.setStockColor(holder.tvPercent, TextUtils.isEmpty(nStockModel.getSwing()) ? nStockModel.getChg() : nStockModel.getSwing());
        } else {
            holder.tvPercent.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        // The listener keeps the bind-time position; it reports symbol and name to the callback
        // when one is set, then opens the detail screen and sends the click event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callBack != null) {
                    callBack.onItemClick(getItem(position).getSymbol(), getItem(position).getName());
                }
                StockDetailNavHelper.startStockDetailActivity(v.getContext(), getItem(position).getSymbol());
                new AppClickEvent().setElementContent("行情_沪深_股票排行_任意个股").setSymbol(getItem(position).getSymbol()).setStockName(getItem(position).getName()).send();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Under these rules "+2.10%" gets rise or fall coloring, while "3.2", an empty rate or any
        // value in speed mode is drawn gray as plain text.
        if (rateVisibility) {
            String rate = nStockModel.getRate();
            if (TextUtils.isEmpty(rate)) rate = "";

            if (!isSpeed && (rate.startsWith("+") || rate.startsWith("-"))) {
                QuoteUtil.setStockColor(holder.tvRate, rate);
            } else {
                holder.tvRate.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray_333333));
                holder.tvRate.setText(TextUtils.isEmpty(rate) ? "" : rate);
            }
        }
        // Visibility is set outside the rate block, so a hidden column keeps its old text but
        // stays gone.
        holder.tvRate.setVisibility(rateVisibility ? View.VISIBLE : View.GONE);

        // No tags hides both labels; one tag shows only the first; two or more show the first two
        // and ignore the rest.
        if (nStockModel.getTags() == null || nStockModel.getTags().length == 0) {
            holder.tvStockTag1.setVisibility(View.GONE);
            holder.tvStockTag2.setVisibility(View.GONE);
        } else {
            if (1 <= nStockModel.getTags().length) {
                holder.tvStockTag1.setTextColor(getTagBackground(holder.tvStockTag1.getContext(), nStockModel.getTags()[0]));
                holder.tvStockTag1.setText(nStockModel.getTags()[0]);
                holder.tvStockTag1.setVisibility(View.VISIBLE);
                holder.tvStockTag2.setVisibility(View.GONE);
            }
            if (2 <= nStockModel.getTags().length) {
                holder.tvStockTag2.setTextColor(getTagBackground(holder.tvStockTag2.getContext(), nStockModel.getTags()[1]));
                holder.tvStockTag2.setText(nStockModel.getTags()[1]);
                holder.tvStockTag2.setVisibility(View.VISIBLE);
            }
        }
        // The row's tag ends up as the holder, replacing the position set earlier in this method.
        holder.itemView.setTag(holder);
    }

    /**
     * Tag text is upper-cased before matching, so "td", "hk" and "us" match too; empty or unknown
     * tags fall back to the same color as "创".
     */
    private int getTagBackground(Context con, String content) {
        if (TextUtils.isEmpty(content)) return Color.parseColor("#FF4400");
        int color = 0;
        if (TextUtils.equals("创", content.toUpperCase()) || TextUtils.equals("新股", content.toUpperCase())) {
            color = Color.parseColor("#FF4400");
        } else if (TextUtils.equals("TD", content.toUpperCase())) {
            color = Color.parseColor("#FF8B1B");
        } else if (TextUtils.equals("HK", content.toUpperCase())) {
            color = Color.parseColor("#FB6EBC");
        } else if (TextUtils.equals("科创", content.toUpperCase()) || TextUtils.equals("US", content.toUpperCase())) {
            color = Color.parseColor("#3388FF");
        }
        if (color == 0) {
            color = Color.parseColor("#FF4400");
        }
        return color;
    }

    public NStockModel getItem(int index) {
        // Index must be inside the list; there is no range check here.
        return mDataList == null ? null : mDataList.get(index);
    }

    @Override
    public int getChildItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the adapter position, so they identify row slots rather than stocks.
        return position;
    }


    public interface HSRankItemClickCallBack {
        void onItemClick(String symbol, String name);
    }

    /**
     * Holds the row views plus the state needed for live quotes: the bound model, column titles,
     * speed flag and the current subscription's market, instrument and listener.
     */
    public static class HSRankItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvStockName, tvStockCode, tvPrice, tvPercent, tvRate;
        View divideView;
        TextView tvStockTag1, tvStockTag2;
        private String[] typeNames;
        private boolean isSpeed;
        private AbstractQuoteListener listener;
        private NStockModel bean;
        private String market, instrument;

        HSRankItemViewHolder(View itemView) {
            super(itemView);
            // Forces each row to full width, 60dp tall, with 15dp side padding, whatever the
            // inflated layout declares; dp values are truncated to whole pixels.
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(itemView.getContext(), 60));
            itemView.setPadding((int) ScreenUtil.dp2px(itemView.getContext(), 15), 0, (int) ScreenUtil.dp2px(itemView.getContext(), 15), 0);
            itemView.setLayoutParams(params);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPercent = itemView.findViewById(R.id.tv_percent);
            tvRate = itemView.findViewById(R.id.tv_rate);
            divideView = itemView.findViewById(R.id.divider);
            tvStockTag1 = itemView.findViewById(R.id.tv_stock_tag1);
            tvStockTag2 = itemView.findViewById(R.id.tv_stock_tag2);
        }

        public void setData(NStockModel hSRankItemModel) {
            this.bean = hSRankItemModel;
        }

        public void setSpeed(boolean isSpeed) {
            this.isSpeed = isSpeed;
        }

        public void setTypeNames(String[] typeNames) {
            this.typeNames = typeNames;
        }

        /**
         * Splits the symbol into its letters as market and its digits as instrument; a new
         * subscription is made only when either part changed, after dropping the previous one.
         */
        public void subscribeIfNedd() {
            if (bean == null) return;
            String market = keepDigitalOrChar("[a-zA-Z]", bean.getSymbol());
            String instrument = keepDigitalOrChar("[0-9]", bean.getSymbol());

            if (!TextUtils.equals(this.market, market) || !TextUtils.equals(this.instrument, instrument)) {
                QuoteService.getInstance().unSubscribe(this.market, this.instrument, listener);
                this.market = market;
                this.instrument = instrument;
                listener = new AbstractQuoteListener() {
                    @Override
                    public void onReceive(QuoteWrap data) {
                        // Quote pushes are posted to the row's view, so updateQuoteData runs on
                        // the UI thread.
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                updateQuoteData(data);
                            }
                        });
                    }
                };
                QuoteService.getInstance().subscribe(this.market, this.instrument, listener);
            }
        }

        private void updateQuoteData(QuoteWrap quoteWrap) {
            // A live update needs both the dynamic and statistics parts and a bound model;
            // otherwise the row keeps its bound values.
            if (quoteWrap == null || quoteWrap.dyna == null || quoteWrap.statistics == null || bean == null)
                return;

            double price = quoteWrap.dyna.getLastPrice();
            double preClosePrice = quoteWrap.statistics.getPreClosePrice();
            // The price is formatted against the previous close, which lets DataHelper color it by
            // rise or fall.
            DataHelper.setNum(tvPrice, price, preClosePrice, true);
            if (typeNames != null) {
                if (2 <= typeNames.length) {
                    // Of the percent-column titles, only "今日涨幅" recomputes the percent from the
                    // live price.
                    if (TextUtils.equals(typeNames[1], "今日涨幅")) {
                        String percent = getPrePrice(price, preClosePrice);
                        QuoteUtil.setStockColor(tvPercent, percent);
                    } else if (TextUtils.equals(typeNames[1], "连续涨幅")) {

                    } else if (TextUtils.equals(typeNames[1], "连续跌幅")) {

                    }
                }

                if (3 <= typeNames.length) {
                    String rate = null;

                    if (TextUtils.equals(typeNames[2], "今日涨幅") || TextUtils.equals(typeNames[2], "今日跌幅")) {
                        rate = getPrePrice(price, preClosePrice);
                    } else if (TextUtils.equals(typeNames[2], "连涨天数")
                            || TextUtils.equals(typeNames[2], "连跌天数")
                            || TextUtils.equals(typeNames[2], "涨停历史")
                            || TextUtils.equals(typeNames[2], "涨速")) {

                    } else if (TextUtils.equals(typeNames[2], "换手率")) {
                        // Turnover rate and amplitude are scaled by 100 and suffixed with "%", so
                        // 0.0345 becomes "3.45%"; the ratio keeps its scale, so 1.456 becomes
                        // "1.46".
                        rate = getRate(quoteWrap.dyna.getTurnoverRate(), 100, 1) + "%";
                    } else if (TextUtils.equals(typeNames[2], "量比")) {
                        rate = getRate(quoteWrap.dyna.getRatio(), 1, 1);
                    } else if (TextUtils.equals(typeNames[2], "今日振幅")) {
                        rate = getRate(quoteWrap.dyna.getSA(), 100, 1) + "%";
                    } else if (TextUtils.equals(typeNames[2], "最大涨幅")) {

                    }

                    // When no live value was derived, the third column keeps the text set on bind.
                    if (!TextUtils.isEmpty(rate)) {
                        if (!isSpeed && (rate.startsWith("+") || rate.startsWith("-"))) {
                            QuoteUtil.setStockColor(tvRate, rate);
                        } else {
                            tvRate.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_333333));
                            tvRate.setText(TextUtils.isEmpty(rate) ? "" : rate);
                        }
                    }

                }
            }

        }


        /**
         * A zero previous close gives "0.00%"; otherwise, if calculatePercent yields "1.23" the
         * result is "+1.23%", while "-0.50%" and "0.00%" get no plus sign.
         */
        private String getPrePrice(double price, double preClosePrice) {
            String percent = "0.00%";
            if (preClosePrice != 0) {
                double rise = price - preClosePrice;
                percent = DataHelper.calculatePercent(rise, preClosePrice) + "%";
                if (!percent.startsWith("-") && !percent.startsWith("0.00")) {
                    percent = "+" + percent;
                }
            }
            return percent;
        }

        /**
         * Computes now * target / rate at two decimals, rounding half up; getRate(1.456, 1, 1)
         * gives "1.46". rate must not be 0.
         */
        private String getRate(double now, double target, double rate) {
            return BigDecimal.valueOf(now).multiply(BigDecimal.valueOf(target)).divide(BigDecimal.valueOf(rate), 2, RoundingMode.HALF_UP).toString();
        }


        /**
         * Removes the subscription made by subscribeIfNedd. market and instrument are cleared, so
         * a later subscribeIfNedd for the same stock subscribes again.
         */
        public void unSubscribe() {
            QuoteService.getInstance().unSubscribe(market, instrument, listener);
            market = null;
            instrument = null;
            listener = null;
        }

        /**
         * Concatenates every match in order, so with "[0-9]" the string "ab12c3" gives "123" and
         * with "[a-zA-Z]" it gives "abc"; a null pattern or string gives "".
         */
        private String keepDigitalOrChar(String regex, String string) {
            if (regex == null || string == null) return "";
            StringBuffer sb = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(string);
            while (m.find()) {
                sb.append(m.group());
            }
            return sb.toString();
        }
    }

}
