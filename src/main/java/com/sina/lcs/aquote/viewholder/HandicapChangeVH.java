/*
 * Renders a quotation card made of a plate chart, a single stock-change row and a horizontal list
 * of market-change items that ends in a footer. onBind stores the chart and plate data and pushes
 * them to the chart, then binds the stock row and refills the inner list through bindMktChg, which
 * appends a footer marker item. Clicks on the chart, the stock row, the list items and the footer
 * all reach go2Handicap, which opens HandicapChangeActivity with the stored plates, the charts and
 * a tab index. Each inner item subscribes to live quote updates when its view attaches to the
 * window and unsubscribes when it detaches, finding its holder through the item view's tag.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.HandicapChangeActivity;
import com.sina.lcs.chart_views.PlateChartView;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.stock_chart.constant.ColorValue;
import com.sina.lcs.utils.LcsTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class HandicapChangeVH extends RecyclerView.ViewHolder{

    private TextView mTv_title;
    private PlateChartView chartView;

    private TextView mTv_time;
    private TextView mTv_up_down;
    private TextView mTv_name;
    private TextView mTv_tag;
    private LinearLayout mLl_stock_chg;
    private RecyclerView recyclerView;
    private TextView tv_update_time;
    /**
     * Backing list of the inner adapter: the market-change items of the last non-empty bind,
     * followed by at most one footer item recognised by its tag.
     */
    private List<NHSStockModel.MarketChgItemBean> mDataList;
    private RecyclerView.Adapter<HandicapChangeVH.MktChgVH> mktChgAdapter;

    /**
     * Set by onBind and read by go2Handicap, so a click before the first bind sends null extras.
     */
    private NHSStockModel.ChartsBean charts;
    private OnItemClickListener<NHSStockModel.MarketChgItemBean> onItemClickListener;
    private ArrayList<NHSStockModel.PlateChangesBean> plates;
    /**
     * Formats seconds-based timestamps as hour:minute in the device's default time zone.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Shared click handler: the tab index comes from the clicked view's tag, falling back to 0
     * when the tag is null.
     */
    private View.OnClickListener turn2ActivityFlashNewsListener;

    /**
     * Becomes true on the first onBind and is never reset.
     */
    private boolean initialized = false;

    /**
     * Last non-null stock change; a later null bind hides the row but leaves this value in place.
     */
    private NHSStockModel.StockChgBean mStockChgModel = null;

    /**
     * The index becomes "tab_position": 0 from the chart, the footer and untyped items; 1 from the
     * stock row and type 2 items; 2 for type 3; 3 for type 4.
     */
    private void go2Handicap(int position) {
        Intent intent = new Intent(HandicapChangeVH.this.itemView.getContext(), HandicapChangeActivity.class);
        intent.putParcelableArrayListExtra("plateChangesBeans", plates);
        intent.putExtra("chartsBean", charts);
        intent.putExtra("tab_position", position);
        itemView.getContext().startActivity(intent);
    }

    public HandicapChangeVH(@NonNull View itemView) {
        super(itemView);
        mTv_title = itemView.findViewById(R.id.tv_title);
        chartView = itemView.findViewById(R.id.chart);
        mTv_time = itemView.findViewById(R.id.tv_time);
        mTv_up_down = itemView.findViewById(R.id.tv_up_down);
        mTv_name = itemView.findViewById(R.id.tv_name);
        mTv_tag = itemView.findViewById(R.id.tv_tag);
        mLl_stock_chg = itemView.findViewById(R.id.ll_stock_chg);
        tv_update_time=itemView.findViewById(R.id.tv_update_time);
        // A volume weight of 0 leaves the chart with the price and up/down axes only.
        chartView.setVolumeAxisWeight(0);
        chartView.setPriceAxisWeight(1);
        chartView.setUdAxisWeight(1);
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

        recyclerView= itemView.findViewById(R.id.recycler_view);
        // Horizontal layout, so the footer appears as the rightmost cell.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDataList=new ArrayList<>();
        mktChgAdapter = new MktChgAdapter();
        recyclerView.setAdapter(mktChgAdapter);
        // Live quote subscriptions follow window attachment, so only items attached to the window
        // stay subscribed. This works only because MktChgVH.onBind stores the holder as the item
        // view's tag; footer views hold an Integer tag or none and are skipped.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull @NotNull View view) {
                if (view.getTag()==null) return;
                if (view.getTag() instanceof  MktChgVH){
                    ((MktChgVH) view.getTag()).subscribeStockInfo();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull @NotNull View view) {
                if (view.getTag()==null) return;
                if (view.getTag() instanceof  MktChgVH){
                    ((MktChgVH) view.getTag()).unSubscribeStockInfo();
                }

            }
        });
        turn2ActivityFlashNewsListener = v -> {
            // The cast expects an Integer tag, which every caller sets just before invoking this
            // listener.
            go2Handicap(v.getTag() != null ? (int) v.getTag() : 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        // Opens tab 1 and sends two analytics events; the name and code default to empty strings
        // when no stock change has been bound or its fields are empty.
        mLl_stock_chg.setOnClickListener(v -> {
            go2Handicap(1);
            new AppClickEvent().setElementContent("行情首页沪深tab_点击异动板块描述").send();
            String stockName = "";
            String stockCode = "";
            if (mStockChgModel != null) {
                if (!TextUtils.isEmpty(mStockChgModel.getName())) {
                    stockName = mStockChgModel.getName();
                }
                if (!TextUtils.isEmpty(mStockChgModel.getCode())) {
                    stockCode = mStockChgModel.getCode();
                }
            }

            new AppClickEvent().setElementContent("行情_沪深_个股异动").setStockParam(stockCode).setStockExtraParam(stockName).send();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Opens tab 0, the overall market view, and sends two analytics events.
        chartView.setOnClickListener(v -> {
            go2Handicap(0);
            new AppClickEvent().setElementContent("行情首页沪深tab_点击大盘异动区域").send();
            new AppClickEvent().setElementContent("行情_沪深_大盘异动").send();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public HandicapChangeVH(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_handicap_change_v2, parent, false));
    }

    public void onBind(NHSStockModel.ChartsBean charts,
                       List<NHSStockModel.PlateChangesBean> plateChangesBeans,
                       List<NHSStockModel.MarketChgItemBean> marketChgItemBeans,
                       NHSStockModel.StockChgBean stockChgBean,
                       boolean isTrading, boolean isOpen) {

        this.charts = charts;
        // The cast requires callers to pass an ArrayList (or null), because
        // putParcelableArrayListExtra in go2Handicap accepts only ArrayList.
        this.plates = (ArrayList<NHSStockModel.PlateChangesBean>) plateChangesBeans;
        initialized = true;
        chartView.setChartsBeans(charts);
        chartView.setPlateChangesBeans(plateChangesBeans);
        chartView.invalidate();

        // Binding the stock row and the list comes after the chart, and each can return early
        // without touching the other.
        bindStockChg(stockChgBean);
        bindMktChg(marketChgItemBeans);

        // The "9:30开始更新" hint shows only when isOpen is true and LcsTimeUtils.isExceeded returns
        // false for 9:30 converted to seconds; in every other case it is hidden.
        if (isOpen){
            if (!LcsTimeUtils.isExceeded(LcsTimeUtils.convert2Seconds("9:30"))){
                tv_update_time.setVisibility(View.VISIBLE);
                tv_update_time.setText("9:30开始更新");
            }else {
                tv_update_time.setVisibility(View.GONE);
            }
        }else {
            tv_update_time.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean hides the whole stock row and leaves the old texts in place.
     */
    private void bindStockChg(NHSStockModel.StockChgBean stockChgBean) {
        if(stockChgBean==null) {
            mLl_stock_chg.setVisibility(View.GONE);
            return;
        }
        mLl_stock_chg.setVisibility(View.VISIBLE);
        // c_time is in seconds; multiplying by the long literal 1000L gives milliseconds in long
        // arithmetic, e.g. 60 becomes 60000 ms, one minute after the epoch.
        mTv_time.setText(dateFormat.format(new Date(stockChgBean.getC_time() * 1000L)));
        mTv_tag.setText(stockChgBean.getTag());
        // Color 1 maps to the rise color, -1 to the fall color, and any other value to the neutral
        // color.
        int tagColor = ColorValue.COLOR_EQUAL;
        if(stockChgBean.getColor()==1) { // 红
            tagColor = ColorValue.COLOR_RISE;
        } else if(stockChgBean.getColor()==-1) { // 绿
            tagColor = ColorValue.COLOR_FALL;
        }
        mTv_tag.setTextColor(tagColor);
        mTv_name.setText(stockChgBean.getName());

        mStockChgModel = stockChgBean;
    }

    private void bindMktChg(List<NHSStockModel.MarketChgItemBean> marketChgItemBeans) {
        // Null or empty input returns before clearing, so the list keeps its previous items and
        // footer.
        if(marketChgItemBeans==null||marketChgItemBeans.isEmpty()) return;
        mDataList.clear();
        mDataList.addAll(marketChgItemBeans);
        // The footer is added before the notify call so that the refreshed list already ends with
        // it.
        addFooter();
        mktChgAdapter.notifyDataSetChanged();
    }

    private void emptyStatus(TextView textView, boolean containsIcon) {
        textView.setText("--");
        if (containsIcon) {
            textView.setBackgroundResource(R.drawable.corner2_quote_equal);
        }
    }

    /**
     * Branch order decides the style. Empty text or text containing "--" is caught first, so "--"
     * never counts as a fall; then any "-" gives the fall style, a leading "+" the rise style, and
     * exactly "0.00%" the neutral style. Any other value gets a "+" prefix with the rise style,
     * e.g. "1.50%" shows as "+1.50%" in red, while "-1.20%" stays as it is in green. With
     * containsIcon the background changes instead of the text color.
     */
    private void formatUDR(String udr, TextView textView, boolean containsIcon) {
        if (TextUtils.isEmpty(udr) || udr.contains("--")) {
            if (containsIcon) {
                // Passing false makes emptyStatus set only the "--" text, without a background.
                emptyStatus(textView, false);
            } else {
                textView.setText("");
            }
        } else {
            if (udr.contains("-")) {
                textView.setText(udr);
                if (containsIcon) {
                    textView.setBackgroundResource(R.drawable.corner2_quote_fall);
                } else {
                    textView.setTextColor(Color.parseColor("#19BD7A"));
                }
            } else if (udr.startsWith("+")) {
                textView.setText(udr);
                if (containsIcon) {
                    textView.setBackgroundResource(R.drawable.corner2_quote_rise);
                } else {
                    textView.setTextColor(Color.parseColor("#F74143"));
                }
            } else {
                if (udr.equals("0.00%")) {
                    textView.setText(udr);
                    if (containsIcon) {
                        textView.setBackgroundResource(R.drawable.corner2_quote_equal);
                    } else {
                        textView.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    textView.setText("+" + udr);
                    if (containsIcon) {
                        textView.setBackgroundResource(R.drawable.corner2_quote_rise);
                    } else {
                        textView.setTextColor(Color.parseColor("#F74143"));
                    }
                }
            }
        }
    }

    /**
     * View type 1 is the footer and 0 a normal item; any other type, including the -1 returned for
     * an out-of-range position, makes onCreateViewHolder return null.
     */
    public class MktChgAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new FooterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_chg_footer, parent, false));
            } else if (viewType == 0) {
                return new MktChgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_change, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only normal items carry per-position data; the footer needs no binding.
            if (getItemViewType(position) == 0 && holder instanceof MktChgVH) {
                MktChgVH mktChgVH = (MktChgVH) holder;
                mktChgVH.onBind(mktChgVH, position);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {

            if (mDataList != null && position >= 0 && position < mDataList.size()) {
                // Footer detection relies on the marker tag that buildFooterObject sets.
                if ("TYPE_ITEM_TYPE_FOOTER".equals(mDataList.get(position).getTag())) {
                    return 1;
                } else {
                    return 0;
                }
            }
            return -1;
        }
    }

    class MktChgVH extends RecyclerView.ViewHolder {
        private TextView tvTag;
        private TextView tvName;
        private TextView tvUpDown;
        private TextView tvDesc;

        /**
         * Combined market and code string, split into letters and digits on use, e.g. "sh600000"
         * gives market "sh" and code "600000".
         */
        private String symbol;

        private GlobalCommonStockCache.OnUpdateCommonStockInfoListener stockInfoListener;

        public MktChgVH(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUpDown = itemView.findViewById(R.id.tv_up_down);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }

        /**
         * The adapter passes the holder itself, so mktChgVH and this refer to the same views.
         */
        public void onBind(HandicapChangeVH.MktChgVH mktChgVH, int pos) {
            if (pos < 0 || pos >= mDataList.size()) return;
            NHSStockModel.MarketChgItemBean marketChgItemBean = mDataList.get(pos);
            if (marketChgItemBean == null || mktChgVH == null) return;
            mktChgVH.tvName.setText(marketChgItemBean.getSymbols().getName());
            mktChgVH.tvTag.setText(marketChgItemBean.getType_text());
            formatUDR(marketChgItemBean.getSymbols().getChg(), tvUpDown, false);
            mktChgVH.tvDesc.setText(String.format("%s %s",
                    dateFormat.format(new Date(marketChgItemBean.getC_time() * 1000L)),
                    marketChgItemBean.getContent()));
            mktChgVH.symbol = marketChgItemBean.getSymbols().getSymbol();
            // Item types 2, 3 and 4 map to tabs 1, 2 and 3, and any other type to tab 0. The
            // Integer tag exists only so the shared listener can read it; it is then set back to
            // the holder so that the attach/detach listener still recognises this view.
            mktChgVH.itemView.setOnClickListener(v -> {
                new AppClickEvent().setElementContent("行情首页沪深tab_点击异动板块描述").send();
                switch (marketChgItemBean.getType()) {
                    case 2:
                        v.setTag(1);
                        break;
                    case 3:
                        v.setTag(2);
                        break;
                    case 4:
                        v.setTag(3);
                        break;
                    default:
                        v.setTag(0);
                        break;
                }
                turn2ActivityFlashNewsListener.onClick(v);
                v.setTag(mktChgVH);

                String stockName = "";
                String stockCode = "";
                if (marketChgItemBean.getSymbols() != null) {
                    if (!TextUtils.isEmpty(marketChgItemBean.getSymbols().getName())) {
                        stockName = marketChgItemBean.getSymbols().getName();
                    }
                    if (!TextUtils.isEmpty(marketChgItemBean.getSymbols().getCode())) {
                        stockCode = marketChgItemBean.getSymbols().getCode();
                    }
                }
                new AppClickEvent().setElementContent("行情_沪深_市场风口").setContent(marketChgItemBean.getContent()).setStockParam(stockName).setStockExtraParam(stockCode).send();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Lets the attach/detach listener find this holder and its symbol.
            mktChgVH.itemView.setTag(mktChgVH);
        }

        /**
         * Splits the symbol and subscribes to its dyna quote feed when the symbol is non-empty.
         * The listener is created once and reused so that unSubscribeStockInfo removes the same
         * instance. It re-splits the current symbol on each update, which keeps it correct after a
         * rebind, and it restyles the change text only when the update's market and code match.
         */
        public void subscribeStockInfo() {
            String[] marketCode = new String[2];
            if (!TextUtils.isEmpty(symbol)) {
                getStockMarketAndCode(marketCode, symbol);
                QuotationApi.getInstance().subscribeDyna(marketCode[0], marketCode[1]);
            }
            if (stockInfoListener == null) {
                stockInfoListener = (market, code, stockInfo) -> {
                    if (stockInfo == null) return;
                    getStockMarketAndCode(marketCode, symbol);
                    if (TextUtils.equals(marketCode[0], market) && TextUtils.equals(marketCode[1], code)) {
                        String udr = GlobalCommonStockCache.getInstance().getUDR(stockInfo);
                        formatUDR(udr, tvUpDown, false);
                    }
                };
            }
            GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(stockInfoListener);
        }

        /**
         * The listener is removed before the empty-symbol check, so detach always stops UI updates
         * even when no feed was subscribed.
         */
        public void unSubscribeStockInfo() {
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(stockInfoListener);
            if (TextUtils.isEmpty(symbol)) return;
            String[] marketCode = new String[2];
            getStockMarketAndCode(marketCode, symbol);
            if (marketCode.length < 2) return;
            QuotationApi.getInstance().unsubscribeDyna(marketCode[0], marketCode[1]);
        }


        /**
         * Slot 0 receives all the letters of the code and slot 1 all its digits, so the array must
         * have at least two slots.
         */
        private void getStockMarketAndCode(String[] marketCode, String code) {
            marketCode[0] = keepDigitalOrChar("[a-zA-Z]", code);
            marketCode[1] = keepDigitalOrChar("[0-9]", code);
        }

        /**
         * Concatenates every match in order, e.g. "[0-9]" on "sh600000" yields "600000"; null or
         * empty content gives "".
         */
        private String keepDigitalOrChar(String regular, String content) {
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            StringBuffer stringBuffer = new StringBuffer();
            Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                stringBuffer.append(matcher.group());
            }
            return stringBuffer.toString();
        }
    }

    /**
     * A footer click always opens tab 0 by setting an Integer tag before calling the shared
     * listener.
     */
    class FooterVH extends RecyclerView.ViewHolder {
        public FooterVH(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                v.setTag(0);
                turn2ActivityFlashNewsListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Only the marker tag is set; getItemViewType uses this tag alone to tell the footer apart
     * from real items.
     */
    private NHSStockModel.MarketChgItemBean buildFooterObject() {
        NHSStockModel.MarketChgItemBean marketChgItemBean = new NHSStockModel.MarketChgItemBean();
        marketChgItemBean.setTag("TYPE_ITEM_TYPE_FOOTER");
        return marketChgItemBean;
    }

    /**
     * Appends only to a non-empty list whose last item is not already the footer, so repeated
     * calls never add a second footer.
     */
    public void addFooter() {
        if (mDataList != null && !mDataList.isEmpty() && !"TYPE_ITEM_TYPE_FOOTER".equals(mDataList.get(mDataList.size() - 1).getTag())) {
            mDataList.add(buildFooterObject());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }


    public interface OnItemClickListener<T> {
        void onItemClick(Context context, T t);
    }
}
