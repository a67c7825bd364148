/*
 * Drives a fixed-order list of market home sections in a RecyclerView. Positions 0 to 7 always
 * hold one section each, and position 8 holds a lucky calendar only while calendar data is
 * present. Callers push the whole NHSStockModel through setHsStockModel and signal index updates
 * through setIndexList. Both store state and fire partial "part" notifications, and bindViewHolder
 * then reads the shared model to fill whichever holder RecyclerView rebinds. Two one-shot flags,
 * handicap plate refresh and index auto-scroll, are raised by setters or holder creation and
 * cleared by the bind that uses them.
 */
package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.b_2;
import com.sina.lcs.aquote.adapter.BaseViewHolder;
import com.sina.lcs.aquote.home.FundsListActivity;
import com.sina.lcs.aquote.home.PlateRankActivity;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.quote.enums.PlateRankType;
import com.sina.lcs.aquote.viewholder.CalendarVH;
import com.sina.lcs.aquote.viewholder.HandicapChangeVH;
import com.sina.lcs.aquote.viewholder.HotPlateVH;
import com.sina.lcs.aquote.viewholder.MarketSurveyVH;
import com.sina.lcs.aquote.viewholder.QuoteIndexBlocksVH;
import com.sina.lcs.aquote.viewholder.ShapeStockViewHolder;
import com.sina.lcs.aquote.viewholder.StockRankVH;
import com.sina.lcs.aquote.viewholder.SubNewStockViewHolder;
import com.sina.lcs.aquote.viewholder.WinnerListVH;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.LuckyCalendarBean;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.utils.LcsTimeUtils;
import com.pelrezo.framework.util.ab;

import java.util.HashMap;
import java.util.List;

public class HSStockAdapter extends RecyclerView.Adapter {
    /**
     * Each type constant equals the position getItemViewType maps to it, which is why
     * setCalendarData can pass TYPE_CALENDAR (8) as an adapter position.
     */
    public static final int TYPE_INDEXES = 0;
    public static final int TYPE_MARKET_SURVEY = 1;
    public static final int TYPE_HANDICAP_CHANGE = 2;//盘口异动
    public static final int TYPE_HOT_PLATE = 3;//热点板块
    public static final int TYPE_STOCK_RANK = 4;//A股排行
    public static final int TYPE_NICK_STOCK = 5;
    public static final int TYPE_NEW_STOCK = 6;//次新股
    public static final int TYPE_WINNER_LIST = 7;//龙虎榜
    public static final int TYPE_CALENDAR = 8;//股市幸运日历

    private NHSStockModel.PlateBean hotPlate;
    private List<LuckyCalendarBean> calendarList;
    private BaseViewHolder.OnRankDataListener rankDataListener;
    /**
     * Starts true so the first handicap bind refreshes plates; onCreateViewHolder and the setter
     * raise it again, and a handicap bind with a model clears it.
     */
    private boolean refreshHandicapPlates = true;
    /**
     * Raised by setIndexList and consumed by the next index-block bind, so the scroll runs once
     * per raise.
     */
    private boolean autoScrollIndexBlocks = false;

    public void setRankDataListener(BaseViewHolder.OnRankDataListener listener) {
        rankDataListener = listener;
    }

    public void setRefreshHandicapPlates(boolean refreshHandicapPlates) {
        this.refreshHandicapPlates = refreshHandicapPlates;
    }

    /**
     * Stays null until setHsStockModel runs; every bind branch except the calendar does nothing
     * while it is null.
     */
    private NHSStockModel hsStockModel;

    /**
     * The model must be non-null because getPlate is called on it directly.
     */
    public void setHsStockModel(NHSStockModel hsStockModel) {
        this.hsStockModel = hsStockModel;
        this.hotPlate = hsStockModel.getPlate();
        setCalendarData(hsStockModel.getLucky_calendar());
        // Range start 1, count 7 covers positions 1 to 7 only; the index row is refreshed by
        // setIndexList and the calendar row by setCalendarData.
        notifyItemRangeChanged(1, 7, "part");
    }

    /**
     * The list itself is not stored; it only triggers work when non-null and non-empty, and the
     * index row later binds from hsStockModel.getIndex_list().
     */
    public void setIndexList(Context context, List<NHSStockModel.IndexListBean> indexList) {
        if (null != indexList && !indexList.isEmpty()) {
            long lastAutoScroll = (long) ab.b(context, "QUOTE_INDEX_AUTO_SCROLL_TIME_Millis", 0L);
            // Auto-scroll is enabled only when LcsTimeUtils.innerDay returns false for the stored
            // time.
            autoScrollIndexBlocks = !LcsTimeUtils.innerDay(lastAutoScroll);
            notifyItemChanged(0, "part");
            if (autoScrollIndexBlocks) {
                // Storing the current time after a scroll is scheduled makes the next call see a
                // recent timestamp, so the scroll is not repeated while innerDay accepts it.
                ab.a(context, "QUOTE_INDEX_AUTO_SCROLL_TIME_Millis", System.currentTimeMillis());
            }
        }
    }

    public void setCalendarData(List<LuckyCalendarBean> data) {
        // The old list is kept in a local variable so the field can be updated before notifying,
        // which keeps getItemCount consistent with the insert or remove event.
        List<LuckyCalendarBean> calendarList = this.calendarList;
        if (null == data || data.size() == 0) {
            // Empty to empty sends nothing; non-empty to empty removes position 8, so the count
            // drops from 9 to 8.
            if (null != calendarList) {
                this.calendarList = null;
                notifyItemRemoved(TYPE_CALENDAR);
            }
        } else {
            this.calendarList = data;
            if (null == calendarList) {
                notifyItemInserted(TYPE_CALENDAR);
            } else {
                // An empty-string payload still makes the payload list non-empty, so the rebind
                // goes through bindViewHolder rather than a full bind.
                notifyItemChanged(TYPE_CALENDAR, "");
            }
        }
    }

    /**
     * 跳转到 股票详细页面
     */
    private QuoteIndexBlocksVH.OnItemClickListener<QuoteLogic.Result> toStockDetailActivityListener = (context, item) -> {
        HashMap<String, Object> sensorMap = new HashMap<>();
        // The symbol is the key and the display name is the value, giving a one-entry map per
        // click.
        sensorMap.put(item.getSymbol(), item.getName());
        QuotationHelper.getInstance().getNavigator().sensorEvent("hangqing_click_stockindex", sensorMap);
        StockDetailNavHelper.startStockDetailActivity(context, item.getSymbol());
    };

    /**
     * 资金流向 板块列表Activity
     */
    private View.OnClickListener toFundPlateListener = view -> {
        QuotationHelper.getInstance().getNavigator().sensorEvent("hangqing_click_fundflow", null);
        Intent intent = new Intent(view.getContext(), FundsListActivity.class);
        // The activity receives a fixed market label under CURRENT_TYPE.
        intent.putExtra("CURRENT_TYPE", "沪深");
        view.getContext().startActivity(intent);

        new b_2()
                .b("行情首页沪深tab_资金净流入")
                .i();
    };

    /**
     * 热点板块 概念列表Activity
     */
    private View.OnClickListener toMoreConceptPlateListener = view -> {
        QuotationHelper.getInstance().getNavigator().sensorEvent("hangqing_click_hotplate_all", null);
        new b_2()
                .b("行情首页沪深tab_热点板块_查看全部")
                .i();
        Intent intent = new Intent(view.getContext(), PlateRankActivity.class);
        intent.putExtra("plate_type", PlateRankType.CONCEPT.getType());
        view.getContext().startActivity(intent);
    };

    /**
     * 热点板块 跳转到板块详情H5页面
     */
    private View.OnClickListener toConceptStockListListener = view -> {
        // The tag must hold an Integer, or the cast fails.
        int position = (int) view.getTag();
        // Guards taps on stale rows; for example, tag 2 with only two plates loaded returns
        // without navigating.
        if (null == hotPlate || position < 0 || position >= hotPlate.getData().size()) return;
        NHSStockModel.PlateBean.DataBean item = hotPlate.getData().get(position);
        HashMap<String, Object> sensorMap = new HashMap<>();
        sensorMap.put("plate_name", item.getPlate_name());
        // The zero-based row index is reported as number.
        sensorMap.put("number", position);
        QuotationHelper.getInstance().getNavigator().sensorEvent("hangqing_click_hotplate", sensorMap);
        new b_2()
                .b("行情首页沪深tab_热点板块_前三板块")
                .i();
        // The plate code is appended as the plate_id query value of the H5 detail link.
        QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(view.getContext(),
                "http://h5.example/FE_vue_wap/plateIndexPage.html#/plateIndexPage?plate_id=" + item.getPlate_code());
    };

    /**
     * 涨跌停对比 H5页面
     */
    private View.OnClickListener toUDCompareH5ActivityListener = view -> {
        QuotationHelper.getInstance().getNavigator().sensorEvent("hangqing_click_marketcomparison", null);
        QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(view.getContext(),
                "http://h5.example/lcs/wap/marketSituation.html#/marketSituation/priceContrast");
        new b_2()
                .b("行情首页沪深tab_涨跌停对比")
                .i();
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any unmatched view type, such as the -1 that getItemViewType returns
        // outside 0 to 8.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_INDEXES:
                holder = new QuoteIndexBlocksVH(parent, toStockDetailActivityListener);
                break;
            case TYPE_MARKET_SURVEY:
                holder = new MarketSurveyVH(parent.getContext(), toFundPlateListener, toUDCompareH5ActivityListener);
                break;
            case TYPE_HANDICAP_CHANGE:
                // A newly created handicap holder has shown nothing yet, so its first bind must
                // refresh plates.
                refreshHandicapPlates = true;
                holder = new HandicapChangeVH(parent);
                break;
            case TYPE_HOT_PLATE:
                holder = new HotPlateVH(parent.getContext(), toMoreConceptPlateListener, toConceptStockListListener);
                break;
            case TYPE_STOCK_RANK:
                holder = new StockRankVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_quotation_layout_stock_rank, parent, false), rankDataListener);
                break;
            case TYPE_NICK_STOCK:
                holder = ShapeStockViewHolder.Companion.getViewHolder(parent);
                break;
            case TYPE_NEW_STOCK:
                holder = SubNewStockViewHolder.Companion.getViewHolder(parent);
                break;
            case TYPE_WINNER_LIST:
                holder = new WinnerListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_quotation_layout_stock_major_rank, parent, false));
                break;
            case TYPE_CALENDAR:
                holder = CalendarVH.Companion.get(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full binds pass position -1 and null payloads; only the default branch reads them.
        bindViewHolder(getItemViewType(position), holder, -1, null);
    }

    /**
     * Shared by full and partial binds; the payload's contents are ignored, since each branch
     * rebinds its whole section from the current model.
     */
    private void bindViewHolder(int viewType, @NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        switch (viewType) {
            case TYPE_INDEXES:
                if (hsStockModel != null) {
                    ((QuoteIndexBlocksVH) holder).onBind(hsStockModel.getIndex_list());
                    if (autoScrollIndexBlocks) {
                        ((QuoteIndexBlocksVH) holder).autoScroll();
                        // Cleared right after scrolling so later rebinds of the same row do not
                        // scroll again.
                        autoScrollIndexBlocks = false;
                    }
                }
                break;
            case TYPE_MARKET_SURVEY:
                if (hsStockModel != null) {
                    ((MarketSurveyVH) holder).onBind(hsStockModel.getMarket(), hsStockModel.isTradeDay());
                }
                break;
            case TYPE_HANDICAP_CHANGE:
                if (hsStockModel != null) {
                    ((HandicapChangeVH) holder).onBind(hsStockModel.getCharts(),
                            hsStockModel.getPlate_changes(), refreshHandicapPlates,
                            hsStockModel.isTradeDay());
                    // Later binds pass false until the flag is raised again by a setter call or a
                    // new holder.
                    refreshHandicapPlates = false;
                }
                break;
            case TYPE_HOT_PLATE:
                if (hsStockModel != null) {
                    ((HotPlateVH) holder).onBind(hsStockModel.getPlate(), hsStockModel.isTradeDay());
                }
                break;
            case TYPE_STOCK_RANK:
                if (hsStockModel != null) {
                    ((StockRankVH) holder).onBind(hsStockModel, hsStockModel.isTradeDay());
                }
                break;
            case TYPE_WINNER_LIST:
                if (hsStockModel != null) {
                    ((WinnerListVH) holder).onBind(hsStockModel.getLonghu());
                }
                break;
            case TYPE_NEW_STOCK:
                if (hsStockModel != null) {
                    ((SubNewStockViewHolder) holder).onBind(hsStockModel.getIpo(), hsStockModel.isTradeDay());
                }
                break;
            case TYPE_NICK_STOCK:
                if (hsStockModel != null) {
                    ((ShapeStockViewHolder) holder).onBind(hsStockModel.getGood_shape_stock(), hsStockModel.isTradeDay());
                }
                break;
            case TYPE_CALENDAR:
                ((CalendarVH) holder).bind(calendarList);
                break;
            default:
                // Reached only for unmatched view types; on a full bind payloads is null, so
                // nothing is bound.
                if (payloads != null)
                    super.onBindViewHolder(holder, position, payloads);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full bind, which is routed through the two-argument
        // overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindViewHolder(getItemViewType(position), holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // Yields 8 without calendar data and 9 with it.
        return 8 + (null == calendarList?0:1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside 0 to 8 keep -1, which matches no case in onCreateViewHolder.
        int type = -1;
        switch (position) {
            case 0:
                type = TYPE_INDEXES;
                break;
            case 1:
                type = TYPE_MARKET_SURVEY;
                break;
            case 2:
                type = TYPE_HANDICAP_CHANGE;
                break;
            case 3:
                type = TYPE_HOT_PLATE;
                break;
            case 4:
                type = TYPE_STOCK_RANK;
                break;
            case 5:
                type = TYPE_NICK_STOCK;
                break;
            case 6:
                type = TYPE_NEW_STOCK;
                break;
            case 7:
                type = TYPE_WINNER_LIST;
                break;
            case 8:
                type = TYPE_CALENDAR;
                break;
        }
        return type;
    }
}
