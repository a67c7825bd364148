/*
 * Builds and maintains the Shanghai/Shenzhen quote home list as fixed view holders stacked in a
 * LinearLayout, not a recycled list. The constructor calls init, which creates each holder once
 * and appends its itemView in a fixed order; the setters then show, hide and bind sections as data
 * arrives. Each section has a power-of-two type, and curTypes is the bitmask of sections currently
 * present, rebuilt from stockType, floatType and publishType at the end of every setter.
 * getItemCount and getItemViewType read that mask in ascending bit order, and a one-shot scroll
 * listener reports when the stock-rank section is reached.
 */
package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.FundsListActivity;
import com.sina.lcs.aquote.home.IndexAllActivity;
import com.sina.lcs.aquote.home.PlateRankActivity;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.quote.enums.PlateRankType;
import com.sina.lcs.aquote.viewholder.AdvertisementVH;
import com.sina.lcs.aquote.viewholder.HandicapChangeVH;
import com.sina.lcs.aquote.viewholder.HotPlateVH;
import com.sina.lcs.aquote.viewholder.MarketChanceViewHolder;
import com.sina.lcs.aquote.viewholder.MarketCommentVH;
import com.sina.lcs.aquote.viewholder.MarketSurveyVH3;
import com.sina.lcs.aquote.viewholder.QuotationCommentPublishVH;
import com.sina.lcs.aquote.viewholder.QuoteIndexBlocksVH;
import com.sina.lcs.aquote.viewholder.StockRankVH;
import com.sina.lcs.aquote.viewholder.StockTipsVH;
import com.sina.lcs.quotation.model.FloatAdvBean;
import com.sina.lcs.quotation.model.LuckyCalendarBean;
import com.sina.lcs.quotation.model.MarketContentModel;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.quotation.model.StockSelectorModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.lcs.view.ObservableScrollView;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.List;

/**
 * 沪深列表item
 */
public class HSStockItemViewManager {
    /**
     * Copy of the model's plate, kept so the concept click listener can bounds-check the tapped
     * position and read the plate code.
     */
    private NHSStockModel.PlateBean hotPlate;
    private NHSStockModel hsStockModel;
    private StockSelectorModel stockSelectorModel;
    private LinearLayout container;
    private final FragmentManager childFragmentManager;
    private MarketContentModel mMarketContentModel;
    private FloatAdvBean mFloatAdvBean;


    /**
     * Each holder is created once in init and reused on every bind; its itemView stays in the
     * container and is only shown or hidden.
     */
    private QuoteIndexBlocksVH indexBlocksVH;
    private AdvertisementVH advertisementVH;
    private QuotationCommentPublishVH quotationCommentPublishVh;

    private MarketCommentVH marketCommentVH;
    private MarketSurveyVH3 marketSurveyVH3;

    private HandicapChangeVH handicapChangeVH;
    private HotPlateVH hotPlateVH;
    private MarketChanceViewHolder mMarketChanceViewHolder;
    private StockTipsVH mStockTipsVH;

    private StockRankVH stockRankVH;

    /**
     * Every type is a single bit, so adding distinct types equals OR-ing them and each can be
     * tested with (mask & type) == type.
     */
    public static final int TYPE_INDEXES = 1;//市场指数
    public static final int TYPE_MARKET_COMMENT = 2;//走势点评 市场预测
    public static final int TYPE_MARKET_SURVEY = 4;//市场概况
    public static final int TYPE_HANDICAP_CHANGE = 8;//盘口异动
    public static final int TYPE_HOT_PLATE = 16;//热门板块
    public static final int TYPE_MARKET_CHANCE = 128;//市场机会
    public static final int TYPE_TIPS = 512;
    /**
     * getViewHolderByType has no case for this type, so it only changes the mask and the counts,
     * never a view.
     */
    public static final int TYPE_ATLAS = 1024;//图集
    public static final int TYPE_ADVERTISEMENT = 2 * 1024;//浮动广告
    public static final int TYPE_MARKET_PUBLISH = TYPE_ADVERTISEMENT * 2;//互动推荐
    public static final int TYPE_STOCK_RANK = 65536;


    /**
     * Starting mask assumes every section is present: stockType is 66718, plus 2048 and 4096 gives
     * 72862, nine set bits; TYPE_INDEXES is not among them.
     */
    private int floatType = TYPE_ADVERTISEMENT;//浮动广告
    private int stockType = TYPE_ATLAS + TYPE_MARKET_CHANCE +TYPE_HOT_PLATE + TYPE_HANDICAP_CHANGE + TYPE_MARKET_SURVEY
            + TYPE_MARKET_COMMENT + TYPE_STOCK_RANK;
    private int publishType = TYPE_MARKET_PUBLISH;
    private int curTypes = stockType + floatType + publishType;

    private List<LuckyCalendarBean> calendarList;
    /**
     * Set by setIndexList and cleared by bindViewHolder once autoScroll has run, so it works as a
     * one-shot request.
     */
    private boolean autoScrollIndexBlocks = false;//指数模块进入后是否自动滚动一次，一天一次

    /**
     * The listener fields below are initialised before this body runs, so init can already hand
     * them to the holders.
     */
    public HSStockItemViewManager(LinearLayout container, ObservableScrollView scrollView, FragmentManager childFragmentManager) {
        this.container = container;
        this.childFragmentManager = childFragmentManager;
        init(container);
        // While the rank bit is set, every scroll event recomputes how far down the rank section
        // starts; t is the vertical scroll offset.
        scrollView.setObserveScrollChangedListener((l, t, oldl, oldt) -> {
                    if ((curTypes & TYPE_STOCK_RANK) == TYPE_STOCK_RANK) {
                        int height = 0;
                        // Sums heights of holders whose bit below TYPE_STOCK_RANK is set; flags
                        // with no holder, such as TYPE_ATLAS, are skipped, and the index block is
                        // not counted because its bit is never in curTypes.
                        for (int t1 = 1; t1 < TYPE_STOCK_RANK; t1 = t1 << 1) {
                            if ((curTypes & t1) == t1 && getViewHolderByType(t1) != null &&
                                    ((RecyclerView.ViewHolder) getViewHolderByType(t1)).itemView != null) {
                                height += ((RecyclerView.ViewHolder) getViewHolderByType(t1)).itemView.getHeight();
                            }
                        }
                        // The listener removes itself before notifying, so onStockRankVisible
                        // fires at most once per manager.
                        if (t >= height) {
                            scrollView.setObserveScrollChangedListener(null);
                            if (mOnStockRankVisibleListener != null) {
                                mOnStockRankVisibleListener.onStockRankVisible();
                            }
                        }
                    }
                }

        );
    }

    private OnStockRankVisibleListener mOnStockRankVisibleListener = null;

    public void setOnStockRankVisibleListener(OnStockRankVisibleListener listener) {
        mOnStockRankVisibleListener = listener;
    }

    public interface OnStockRankVisibleListener {
        void onStockRankVisible();
    }

    /**
     * isInit is passed through to each bind but only the handicap-change holder uses it.
     */
    public void setHsStockModel(NHSStockModel hsStockModel, boolean isInit) {
        this.hsStockModel = hsStockModel;
        hotPlate = hsStockModel.getPlate();
        // 每次都从全部类型开始，按数据缺失逐项去掉
        int types = TYPE_ATLAS + TYPE_MARKET_CHANCE + TYPE_HOT_PLATE + TYPE_HANDICAP_CHANGE + TYPE_MARKET_SURVEY
                + TYPE_MARKET_COMMENT + TYPE_STOCK_RANK;
        // Show and hide compare against the old curTypes, which is rebuilt only at the end; a
        // section already in the mask is not re-shown but is still rebound with the new data.
        if (hsStockModel.getMarket() == null) {
            types -= TYPE_MARKET_SURVEY;
            removeTypeAndHideView(TYPE_MARKET_SURVEY);
        } else {
            addTypeAndShowView(TYPE_MARKET_SURVEY);
            bindViewHolder(TYPE_MARKET_SURVEY, marketSurveyVH3, isInit);
        }
        if (hsStockModel.getMarket_comment() == null) {
            types -= TYPE_MARKET_COMMENT;
            removeTypeAndHideView(TYPE_MARKET_COMMENT);
        } else {
            addTypeAndShowView(TYPE_MARKET_COMMENT);
            bindViewHolder(TYPE_MARKET_COMMENT, marketCommentVH, isInit);
        }
        if (hsStockModel.getCharts() == null) {
            types -= TYPE_HANDICAP_CHANGE;
            removeTypeAndHideView(TYPE_HANDICAP_CHANGE);
        } else {
            addTypeAndShowView(TYPE_HANDICAP_CHANGE);
            bindViewHolder(TYPE_HANDICAP_CHANGE, handicapChangeVH, isInit);
        }
        if (hsStockModel.getPlate() == null) {
            types -= TYPE_HOT_PLATE;
            removeTypeAndHideView(TYPE_HOT_PLATE);
        } else {
            addTypeAndShowView(TYPE_HOT_PLATE);
            bindViewHolder(TYPE_HOT_PLATE, hotPlateVH, isInit);
        }
        // The chance section stays if any one of the three parts exists; its bind reads further
        // getters from the same model.
        if (hsStockModel.getGood_shape_stock() == null && hsStockModel.getIpo() == null && hsStockModel.getLonghu() == null) {
            types -= TYPE_MARKET_CHANCE;
            removeTypeAndHideView(TYPE_MARKET_CHANCE);
        } else {
            addTypeAndShowView(TYPE_MARKET_CHANCE);
            bindViewHolder(TYPE_MARKET_CHANCE, mMarketChanceViewHolder, isInit);
            Log.i("type_market_chance", "刷新");
        }
        if (hsStockModel.getRanking() == null) {
            types -= TYPE_STOCK_RANK;
            removeTypeAndHideView(TYPE_STOCK_RANK);
        } else {
            addTypeAndShowView(TYPE_STOCK_RANK);
            bindViewHolder(TYPE_STOCK_RANK, stockRankVH, isInit);
        }
        // No show branch exists for this type, and the hide call finds no holder, so only the bit
        // in types changes.
        if (hsStockModel.getStrong_stock() == null) {
            types -= TYPE_ATLAS;
            removeTypeAndHideView(TYPE_ATLAS);
        }

        // Each subtraction above removes a distinct bit present in the start value, so types never
        // goes negative or clears another bit.
        stockType = types;
        curTypes = stockType + floatType + publishType;
    }

    /**
     * Despite the name, this overload drives only the floating advertisement section.
     */
    public void setHsStockModel(FloatAdvBean floatAdvBean) {
        this.mFloatAdvBean = floatAdvBean;
        if (floatAdvBean == null) {
            // floatType is cleared first, but removeTypeAndHideView still tests the old curTypes,
            // so the ad is hidden only if it was shown before.
            floatType = 0;
            removeTypeAndHideView(TYPE_ADVERTISEMENT);
        } else {
            floatType = TYPE_ADVERTISEMENT;
            addTypeAndShowView(floatType);
            // On the first call with data the bit is already set, so the show step does nothing
            // but the bind still runs.
            bindViewHolder(floatType, advertisementVH, true);
        }
        curTypes = stockType + floatType + publishType;
    }


    /**
     * Mirrors the advertisement setter for the interactive-publish section: a null model clears
     * publishType and hides the view.
     */
    public void setMarketContentDistribution(final MarketContentModel model) {
        mMarketContentModel = model;
        if (model == null) {
            publishType = 0;
            removeTypeAndHideView(TYPE_MARKET_PUBLISH);
        } else {
            publishType = TYPE_MARKET_PUBLISH;
            addTypeAndShowView(publishType);
            bindViewHolder(publishType, quotationCommentPublishVh, true);
        }
        curTypes = stockType + floatType + publishType;
    }

    /**
     * The list only gates the work; the bind reads the index list from hsStockModel, so
     * setHsStockModel must have run first.
     */
    public void setIndexList(Context context, List<NHSStockModel.IndexListBean> indexList) {
        if (indexList != null && !indexList.isEmpty()) {
            //每天第一次加载指数列表时，指数模块自动滚动一次
            Long lastAutoScrollTimeMillis = (Long) PreferenceUtil.get(context, "QUOTE_INDEX_AUTO_SCROLL_TIME_Millis", 0L);
            // The stored time defaults to 0L when absent, so a first launch counts as a new day
            // and scrolls once.
            autoScrollIndexBlocks = !LcsTimeUtils.innerDay(lastAutoScrollTimeMillis);

            boolean pendingAutoScroll = autoScrollIndexBlocks;
            bindViewHolder(TYPE_INDEXES, indexBlocksVH, false);
            // The time is saved only if the bind actually consumed the flag; if it returned early
            // because hsStockModel was null, the scroll stays pending.
            if (pendingAutoScroll && !autoScrollIndexBlocks) {
                PreferenceUtil.put(context, "QUOTE_INDEX_AUTO_SCROLL_TIME_Millis", System.currentTimeMillis());
            }
        }
    }

    public QuoteIndexBlocksVH getIndexBlocksVH() {
        return indexBlocksVH;
    }

    /**
     * Maps a type bit to its holder; unknown types, TYPE_ATLAS included, give null, which callers
     * test before using itemView.
     */
    public RecyclerView.ViewHolder getViewHolderByType(int type) {
        switch (type) {
            case TYPE_INDEXES:
                return indexBlocksVH;
            case TYPE_ADVERTISEMENT:
                return advertisementVH;
            case TYPE_MARKET_COMMENT:
                return marketCommentVH;
            case TYPE_MARKET_SURVEY:
                return marketSurveyVH3;
            case TYPE_HANDICAP_CHANGE:
                return handicapChangeVH;
            case TYPE_HOT_PLATE:
                return hotPlateVH;
            case TYPE_MARKET_CHANCE:
                return mMarketChanceViewHolder;
            case TYPE_TIPS:
                return mStockTipsVH;
            case TYPE_MARKET_PUBLISH:
                return quotationCommentPublishVh;
            case TYPE_STOCK_RANK:
                return stockRankVH;
        }
        return null;
    }

    /**
     * Returns the position of type among the set bits of curTypes, counting from the lowest.
     * Example: curTypes 14 (bits 2, 4, 8) and type 8 gives 2; a type not in the mask gives the
     * number of set bits.
     */
    private int getTypeIndex(final int type) {
        int typeMap = 1;
        int index = 0;
        while (curTypes >= typeMap) {
            if ((curTypes & typeMap) == typeMap) {
                if (type == typeMap) {
                    return index;
                }
                typeMap = typeMap << 1;
                index++;
            } else {
                typeMap = typeMap << 1;
            }
        }
        return index;
    }

    /**
     * Each section fills the width and wraps its height; views are appended, so call order sets
     * their vertical order.
     */
    private void addItem(View view, int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first child never gets a margin; the dp value is converted to pixels, so -9 at
        // density 3.0 becomes -27 and pulls the view up over the one above.
        if (container.getChildCount() > 0 && topMargin != 0) {
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin, view.getResources().getDisplayMetrics());
        }
        view.setLayoutParams(lp);
        container.addView(view);
    }

    /**
     * 指数点击：埋点后进入全部指数页或个股详情页
     */
    private QuoteIndexBlocksVH.OnItemClickListener<QuoteLogic.Result>
            toStockDetailActivityListener = (context, data) -> {
        // Five index symbols map to readable names for the click event; any other symbol leaves
        // dataID null and the event is sent with null content.
        String IndexName = null;
        switch (data.getSymbol()) {
            case "sh000001":
                IndexName = "上证指数";
                break;
            case "sz399001":
                IndexName = "深证指数";
                break;
            case "sz399006":
                IndexName = "创业板指";
                break;
            case "sh000300":
                IndexName = "沪深300";
                break;
            case "sh000016":
                IndexName = "上证50";
                break;
        }
        String dataID = null;
        if (IndexName != null) {
            dataID = "行情首页沪深tab_" + IndexName;
        }
        EventSender.sendEvent(new AppClickEvent().setElementContent(dataID));

                // A footer item opens the full index list and sends a second event; every other
                // item opens the stock detail page for its symbol.
                if ("TYPE_ITEM_TYPE_FOOTER".equals(data.getTag())) {
                    context.startActivity(new Intent(context, IndexAllActivity.class));
                    new AppClickEvent().setElementContent("行情_沪深_更多指数").send();
                } else {
                    StockDetailNavHelper.startStockDetailActivity(context, data.getSymbol());
                }
            };

    /**
     * Opens the fund-flow list for the 沪深 market and records the click for both analytics
     * libraries.
     */
    private View.OnClickListener toFundPlateListener = v -> {
        Intent intent = new Intent(v.getContext(), FundsListActivity.class);
        intent.putExtra("CURRENT_TYPE", "沪深");
        v.getContext().startActivity(intent);
        new AppClickEvent().setElementContent("行情首页沪深tab_资金净流入").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private View.OnClickListener toMoreConceptPlateListener = v -> {
        new AppClickEvent().setElementContent("行情首页沪深tab_热点板块_查看全部").send();
        Intent intent = new Intent(v.getContext(), PlateRankActivity.class);
        intent.putExtra("plate_type", PlateRankType.CONCEPT.getType());
        v.getContext().startActivity(intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private View.OnClickListener toConceptStockListListener = v -> {
        // The row's tag must hold an Integer position; the cast unboxes it.
        int position = (int) v.getTag();
        // The position is checked against the cached plate list so a stale tag after a data
        // refresh is ignored.
        if (hotPlate != null && position >= 0 && position < hotPlate.getData().size()) {
            NHSStockModel.PlateBean.DataBean data = hotPlate.getData().get(position);
            new AppClickEvent().setElementContent("行情首页沪深tab_热点板块_前三板块").send();

            String url = "http://h5.quote.example/FE_vue_wap/plateIndexPage.html#/plateIndexPage?" +
                    "plate_id=" + data.getPlate_code();
            QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), url);
        }

        // The click is tracked even when the position is out of range and nothing opens.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private View.OnClickListener toUDCompareH5ActivityListener = v -> {
        QuotationHelper.getInstance().getNavigator().
                turnToLinkDetailActivity(v.getContext(), "http://h5.quote.example/lcs/wap/marketSituation.html#/marketSituation/priceContrast");
        new AppClickEvent().setElementContent("行情首页沪深tab_涨跌停对比").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * 显示该类型的视图
     */
    private boolean addTypeAndShowView(int type) {
        // Returns false without touching the view when the bit is already set, so visibility
        // changes only on a real transition.
        if ((curTypes & type) == type) {
            return false;
        }
        RecyclerView.ViewHolder vh = getViewHolderByType(type);
        if (vh != null && vh.itemView != null) {
            // The comment holder has its own show and hide instead of a plain visibility change.
            if (type == TYPE_MARKET_COMMENT) {
                ((MarketCommentVH) vh).show();
            } else {
                vh.itemView.setVisibility(View.VISIBLE);
            }
            Log.i(getClass().getSimpleName(), "列表插入：type=" + type);
            return true;
        }
        return false;
    }

    /**
     * 隐藏该类型的视图
     */
    private boolean removeTypeAndHideView(int type) {
        // Hides only a section whose bit is currently set, so calling it twice for the same type
        // is harmless.
        if ((curTypes & type) == type) {
            RecyclerView.ViewHolder vh = getViewHolderByType(type);
            if (vh != null && vh.itemView != null) {
                if (type == TYPE_MARKET_COMMENT) {
                    ((MarketCommentVH) vh).hide();
                } else {
                    vh.itemView.setVisibility(View.GONE);
                }
                Log.i(getClass().getSimpleName(), "列表移除：type=" + type);
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新排行
     */
    public void refreshRankModel() {
        // Delegates to the rank holder; does nothing if init has not created it.
        if (stockRankVH != null)
            stockRankVH.refresh();
    }

    /**
     * 加载更多排行
     */
    public void loadMoreRankModel(SmartRefreshLayout refreshLayout) {
        // Paging is handled entirely by the rank holder's loadMore.
        if (stockRankVH != null)
            stockRankVH.loadMore();
    }

    /***
     * 初始化视图
     */
    public void init(@NonNull ViewGroup parent) {
        // Layout order differs from bit order: advertisement and publish sit second and third on
        // screen but hold the highest bits below the rank flag.
        indexBlocksVH = new QuoteIndexBlocksVH(parent, toStockDetailActivityListener, null);
        addItem(indexBlocksVH.itemView, 0);

        advertisementVH = new AdvertisementVH(parent);
        // The negative margin lets the ad overlap the index block by 9 dp.
        addItem(advertisementVH.itemView, -9);

        quotationCommentPublishVh = new QuotationCommentPublishVH(parent);
        addItem(quotationCommentPublishVh.itemView, 0);

        marketCommentVH = new MarketCommentVH(parent.getContext(), childFragmentManager);
        addItem(marketCommentVH.itemView, 0);

        marketSurveyVH3 = new MarketSurveyVH3(parent.getContext(),
                toFundPlateListener, toUDCompareH5ActivityListener);
        addItem(marketSurveyVH3.itemView, 0);

        handicapChangeVH = new HandicapChangeVH(parent);
        addItem(handicapChangeVH.itemView, 0);

        hotPlateVH = new HotPlateVH(parent.getContext(), toMoreConceptPlateListener, toConceptStockListListener);
        addItem(hotPlateVH.itemView, 0);

        mMarketChanceViewHolder = new MarketChanceViewHolder(parent);
        addItem(mMarketChanceViewHolder.itemView, 0);

        stockRankVH = StockRankVH.Companion.getViewHolder(parent, 10);
        addItem(stockRankVH.itemView, 0);

    }

    /**
     * position is a type bit, not a list index; it selects the cast applied to holder and the
     * model fields bound to it.
     */
    private void bindViewHolder(int position, @NonNull RecyclerView.ViewHolder holder, boolean isInit) {

        switch (position) {
            case TYPE_INDEXES:
                if (hsStockModel == null) {
                    return;
                }
                QuoteIndexBlocksVH quoteIndexBlocksVH = (QuoteIndexBlocksVH) holder;
                quoteIndexBlocksVH.onBind(hsStockModel.getIndex_list());
                // The scroll runs on the first bind after the flag is set, then the flag is
                // cleared so later binds the same day do not scroll.
                if (autoScrollIndexBlocks) {
                    quoteIndexBlocksVH.autoScroll();
                    autoScrollIndexBlocks = false;
                }
                break;
            case TYPE_MARKET_COMMENT:
                if (hsStockModel == null) {
                    return;
                }
                MarketCommentVH commentVH = (MarketCommentVH) holder;
                commentVH.onBind(hsStockModel.getMarket_comment());
                break;
            case TYPE_MARKET_SURVEY: {
                if (hsStockModel == null) {
                    return;
                }
                MarketSurveyVH3 marketSurveyVH3 = (MarketSurveyVH3) holder;
                marketSurveyVH3.onBind(hsStockModel.getMarket(),hsStockModel.isTradeDay());
                break;
            }
            case TYPE_HANDICAP_CHANGE:
                if (hsStockModel == null) {
                    return;
                }
                HandicapChangeVH handicapChangeVH = (HandicapChangeVH) holder;
                // A full redraw is requested on an explicit init or when the holder has never been
                // bound, so the first data after creation is always drawn in full.
                handicapChangeVH.onBind(
                        hsStockModel.getCharts(),
                        hsStockModel.getPlate_changes(),
                        hsStockModel.getMarket_changes(),
                        hsStockModel.getStock_changes(),
                        isInit || !handicapChangeVH.isInitialized(),
                        hsStockModel.isTradeDay());
                break;
            case TYPE_HOT_PLATE:
                if (hsStockModel == null) {
                    return;
                }
                HotPlateVH hotPlateVH = (HotPlateVH) holder;
                hotPlateVH.onBind(hsStockModel.getPlate(), hsStockModel.isTradeDay());
                break;
            case TYPE_MARKET_CHANCE:
                // Unlike the other model cases, this one has no hsStockModel null check before
                // reading it.
                MarketChanceViewHolder marketChanceViewHolder = (MarketChanceViewHolder) holder;
                marketChanceViewHolder.onBindSignal(hsStockModel.getStock_signal());
                marketChanceViewHolder.onBindNew(hsStockModel.getNew_ipo());
                marketChanceViewHolder.onBind(hsStockModel.getLonghu());
                marketChanceViewHolder.onBindStrongStock(hsStockModel.getStrong_stock());
                break;
            case TYPE_ADVERTISEMENT:
                if (advertisementVH == null) {
                    return;
                }
                ((AdvertisementVH) holder).onBind(mFloatAdvBean);
                break;
            case TYPE_MARKET_PUBLISH:
                if (quotationCommentPublishVh == null) {
                    return;
                }
                // A null content model is replaced by an empty one and stored, so the holder
                // always receives an object.
                if (mMarketContentModel == null){
                    mMarketContentModel= new MarketContentModel();
                }
                ((QuotationCommentPublishVH) holder).onBind(mMarketContentModel);
                break;
            case TYPE_STOCK_RANK:
                if (hsStockModel == null) {
                    return;
                }
                // Only reassigns the field to the same holder; the rank list loads through
                // refreshRankModel and loadMoreRankModel.
                stockRankVH = (StockRankVH) holder;

                break;
        }
    }

    /**
     * Counts the set bits in curTypes, including TYPE_ATLAS, which has no view; the initial mask
     * gives 9.
     */
    public int getItemCount() {

        int count = 0;
        int typeMap = 1;
        while (curTypes >= typeMap) {
            if ((curTypes & typeMap) == typeMap) {
                count++;
            }
            typeMap = typeMap << 1;
        }
        Log.i(getClass().getSimpleName(), "getItemCount()=" + count);
        return count;
    }

    /**
     * Returns the type bit of the index-th set bit, counting from zero, or -1 when index is past
     * the last one.
     */
    public int getItemViewType(int index) {

        int count = 0;
        int typeMap = 1;
        int viewType = -1;
        while (curTypes >= typeMap) {
            if ((curTypes & typeMap) == typeMap) {
                count++;
            }
            // A match can only follow an increment, so the result is a set bit. Example: curTypes
            // 10 (bits 2 and 8), index 1: bit 2 makes count 1, bit 8 makes count 2, so 8 is
            // returned.
            if (count - 1 == index) {
                viewType = typeMap;
                break;
            }
            typeMap = typeMap << 1;
        }
        Log.i(getClass().getSimpleName(), "getItemViewType(" + index + ")=" + viewType);
        return viewType;
    }

    /**
     * Reports the rank holder's current stock type, or 0 before init has created it.
     */
    public int getStockType() {
        if (stockRankVH == null) {
            return 0;
        }
        return stockRankVH.getStockType();
    }
}
