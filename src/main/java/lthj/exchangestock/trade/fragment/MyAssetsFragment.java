/*
 * Shows the trading account's assets as a swipeable row of cards above a list of held stock
 * positions, and reloads both on resume and on pull-to-refresh. Each load runs in a fixed order.
 * requestAssets sends the assets query. A successful reply reaches onDataLoaded, which builds the
 * cards and only then calls requestPositions. The positions reply rebuilds the shared items list
 * as the header view followed by one row per position. onLoadError rebuilds items as the error row
 * alone, the header plus the error row, or leaves the list and shows a dialog, depending on
 * whether assetsList and positionStocks already hold data.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.ptr.PtrFrameLayout;
import lthj.exchangestock.common.ptr.PtrHandler;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.log.BasePagerAdapter;
import lthj.exchangestock.common.util.ViewUtil;
import lthj.exchangestock.common.view.CirclePageIndicator;
import lthj.exchangestock.common.view.XctRefreshLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.TransfersActiv;
import lthj.exchangestock.trade.binder.ErrorItemBinder;
import lthj.exchangestock.trade.binder.StockPositionBinder;
import lthj.exchangestock.trade.binder.ViewItemBinder;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.action.ActionPoster;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.entity.ErrorItem;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.entity.TraderAssets;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.model.AssetsResponse;
import lthj.exchangestock.trade.core.model.PositionResponse;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.NumberUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyAssetsFragment extends WithTitleFragment implements ResponseListener2 {

    private XctRefreshLayout refreshLayout;
    /**
     * One reusable placeholder row that shows either the loading state or an error with
     * tap-to-retry; it is re-added to items, never recreated.
     */
    private ErrorItem errorItem = new ErrorItem();

    private ViewPager assetsPager;
    private CirclePageIndicator pageIndicator;
    /**
     * One holder per account in the last assets reply; showAssetCards grows or trims this list to
     * match and reuses existing holders so their inflated views survive refreshes.
     */
    private List<AssetsCardHolder> assetCards = new ArrayList<>();
    private AssetsPagerAdapter pagerAdapter;
    /**
     * Stays null until the first successful assets reply; requestAssets and onLoadError read null
     * as "no asset data yet".
     */
    private List<TraderAssets> assetsList;
    /**
     * Last successful position list; whether it is empty decides how a refresh shows loading and
     * how an error is shown.
     */
    private List<PositionStock> positionStocks = new ArrayList<>();

    /**
     * Backing list of the RecyclerView adapter, mixing the header View, the ErrorItem and
     * PositionStock rows, each matched to a binder in initViews.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Chosen per refresh in requestAssets and reused by requestPositions, so both requests of one
     * refresh load the same way.
     */
    private RequestMode.LoadMode requestMode;
    private StockPositionBinder positionBinder;
    /**
     * Inflated once and placed in items as an ordinary row, so the asset cards scroll together
     * with the position list.
     */
    private View assetsHeaderView;

    private ActionPoster callback;

    /**
     * items must exist before initViews, which adds the loading row to it and hands the same
     * instance to the adapter.
     */
    public MyAssetsFragment() {
        items = new Items();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActionPoster, or this cast throws. initViews passes
        // this callback on to positionBinder.
        callback = (ActionPoster) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_activity_myasserts_new;
    }

    @Override
    protected String getTitle() {
        return TradeConfig.getAssetsTitle();
    }

    /**
     * Adds a title-bar button that opens TransfersActiv.
     */
    private void addTransferButton() {
        titleBar.setRightButton("银证转账", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, TransfersActiv.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews(View rootView) {
        addTransferButton();

        refreshLayout = (XctRefreshLayout) rootView.findViewById(R.id.lthj_view_refresh);
        refreshLayout.setRefreshEnabled(true);

        // 资产头
        assetsHeaderView = View.inflate(context, R.layout.layout_lthj_my_assets_up_part, null);
        assetsPager = (ViewPager) assetsHeaderView.findViewById(R.id.vp_lthj_my_assets_money);
        // Starts with no pages; showAssetCards supplies the card views once assets arrive.
        pagerAdapter = new AssetsPagerAdapter(null);
        assetsPager.setAdapter(pagerAdapter);
        pageIndicator = (CirclePageIndicator) assetsHeaderView.findViewById(R.id.view_lthj_my_assets_indicator);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lthj_my_assets_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // 初始显示
        errorItem.setLoading();
        items.add(errorItem);

        adapter = new MultiTypeAdapter(items);
        // ViewItemBinder renders assetsHeaderView, which is added to items as a plain View.
        adapter.register(View.class, new ViewItemBinder());
        adapter.register(ErrorItem.class, new ErrorItemBinder());
        // The binder gets the ActionPoster set in onAttach, so onAttach must run before initViews.
        positionBinder = new StockPositionBinder(callback);
        adapter.register(PositionStock.class, positionBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Retry starts from the assets request, because positions are only requested after assets
        // succeed.
        errorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAssets();
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestAssets();
            }
        });

        assetsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With a single card the indicator is hidden by showAssetCards, so it is only
                // moved when there are several pages.
                if (assetCards.size() > 1) {
                    pageIndicator.setCurrentPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onDataLoaded(TradeResponse response) {
        // An assets success chains straight into the positions request; an assets failure stops
        // the chain there.
        if (response instanceof AssetsResponse) {
            AssetsResponse assetsResponse = (AssetsResponse) response;
            // A nonzero resCode counts as failure and goes to onLoadError with the server's
            // message.
            if (assetsResponse.resCode != 0) {
                onLoadError(assetsResponse.m_strErrMsg, assetsResponse);
            } else {
                assetsList = assetsResponse.assets;
                showAssetCards(assetsList);

                // 资产请求成功之后请求股票持仓列表
                requestPositions();
            }

        } else if (response instanceof PositionResponse) {

            PositionResponse stackResponse = (PositionResponse) response;
            if (stackResponse.resCode != 0) {
                // For the positions query, resCode 2 is reported with a fixed no-holdings message
                // instead of the server text.
                if (stackResponse.resCode == 2) {
                    onLoadError("当前无持仓数据", stackResponse);
                } else {
                    onLoadError(stackResponse.m_strErrMsg, stackResponse);
                }
            } else {
                // Old positions are replaced wholesale; a null positionList leaves the list empty,
                // so only the header is shown.
                positionStocks.clear();

                if (stackResponse.positionList != null) {
                    positionStocks.addAll(stackResponse.positionList);
                }

                // The header goes first so it stays on top. On success, this is the point where
                // the refresh spinner is stopped, after both requests have returned.
                items.clear();
                items.add(assetsHeaderView);
                items.addAll(positionStocks);
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onLoadError(String message, TradeResponse response) {
        // Every failure stops the spinner; what is shown next depends on the data already on
        // screen.
        refreshLayout.refreshComplete();

        // Example: the very first assets request fails, so assetsList is null and there are no
        // positions, and the error row replaces everything.
        if (assetsList == null && positionStocks.isEmpty()) {// 都没有数据
            errorItem.setError(message, true);
            items.clear();
            items.add(errorItem);
            adapter.notifyDataSetChanged();
        } else {
            // Assets are shown but there are no positions, so the header stays and the error row
            // goes under it.
            if (positionStocks.isEmpty()) {// 有资产数据，没有持仓股票数据
                errorItem.setError(message, true);
                items.clear();
                items.add(assetsHeaderView);
                items.add(errorItem);
                adapter.notifyDataSetChanged();
            } else {
                DialogUtils.showMessage(context, message);
            }
        }
    }

    @Override
    public void onResume() {
        // Data is requested again on every resume, including after returning from the transfer
        // screen.
        super.onResume();
        requestAssets();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume: the binder is stopped on each onStop, and fresh data is requested
        // on the next resume.
        positionBinder.stop();
    }

    /**
     * 请求账户资产信息
     */
    private void requestAssets() {
        // The full loading row is used only when no positions are shown, and the header stays if
        // assets were loaded before. With positions on screen, the list is left as is and AT_START
        // is passed instead.
        if (positionStocks.isEmpty()) {// 页面无其他显示项时才显示loading界面
            items.clear();
            if (assetsList != null) {
                items.add(assetsHeaderView);
            }
            errorItem.setLoading();
            items.add(errorItem);
            adapter.notifyDataSetChanged();
            requestMode = RequestMode.LoadMode.NEVER;
        } else {
            requestMode = RequestMode.LoadMode.AT_START;
        }
        // Clears the shared account tip before each assets request.
        AccountCache.getInstance().assetsTip = "";
        try {
            // A new response object is sent each time; its result comes back through this
            // listener's onDataLoaded or onLoadError.
            AssetsResponse assetsResponse = new AssetsResponse();
            RequestManager.request(context, assetsResponse, this, requestMode, true);
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * 请求持仓列表
     */
    private void requestPositions() {
        try {
            PositionResponse stackResponse = new PositionResponse();
            // Reuses the requestMode set by the requestAssets call that led here.
            RequestManager.request(context, stackResponse, this, requestMode, true);
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * 显示资产View
     */
    private void showAssetCards(List<TraderAssets> assets) {
        // A null or empty list returns early and leaves the previous cards and indicator
        // unchanged.
        final int assetsCount = assets == null ? 0 : assets.size();
        if (assetsCount == 0) {
            return;
        }
        ViewUtil.setVisibility(assetsHeaderView, View.VISIBLE);
        // Currency suffixes and the page indicator appear only when there is more than one
        // account.
        final boolean showIndicator = assetsCount > 1;

        TraderAssets assetsData;
        for (int i = 0; i < assetsCount; i++) {
            assetsData = assets.get(i);
            // Holders are only created when the reply has more accounts than before; e.g. going
            // from 1 to 3 accounts adds two holders and rebinds the first.
            if (assetCards.size() < i + 1) {
                assetCards.add(new AssetsCardHolder());
            }
            assetCards.get(i).bind(assetsData, showIndicator);
        }
        // Trims from the end so indexes stay valid; e.g. 3 holders and 2 assets removes index 2
        // only.
        for (int i = assetCards.size() - 1; i >= assetsCount; i--) {
            assetCards.remove(i);
        }
        // Replaces the pages with the holders' views; getItemPosition below lets the ViewPager
        // drop views that are no longer listed.
        pagerAdapter.updateCards(assetCards);
        // The indicator update runs later from the pager's queue and reads the pager's current
        // item at that time.
        assetsPager.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.setVisibility(pageIndicator, showIndicator ? View.VISIBLE : View.GONE);
                pageIndicator.setPageSize(assetsCount);
                pageIndicator.setCurrentPage(assetsPager.getCurrentItem());
            }
        });
    }

    /**
     * Keeps one inflated asset card and its text views so the card can be rebound to new numbers
     * without inflating again.
     */
    private class AssetsCardHolder {
        public final View view;
        private final TextView totalAssetsView;
        private final TextView marketValueView;
        private final TextView totalProfitView;
        private final TextView availableView;
        private final TextView cashView;
        private final TextView currencyLabelAssets;
        private final TextView currencyLabelMarket;

        private TraderAssets assets;

        public AssetsCardHolder() {
            this.view = View.inflate(context, R.layout.item_lthj_exchange_assets, null);
            totalAssetsView = (TextView) view.findViewById(R.id.tv_fragment_exchange_total_assets);
            marketValueView = (TextView) view.findViewById(R.id.tv_fragment_exchange_market_value);
            totalProfitView = (TextView) view.findViewById(R.id.tv_fragment_exchange_total_profit);
            availableView = (TextView) view.findViewById(R.id.tv_fragment_exchange_available);
            cashView = (TextView) view.findViewById(R.id.tv_fragment_exchange_cash);
            currencyLabelAssets = (TextView) view.findViewById(R.id.textView5);
            currencyLabelMarket = (TextView) view.findViewById(R.id.textView6);
        }

        private void bind(TraderAssets assetsData, boolean showIndicator) {
            // A null entry is skipped, and the card keeps its previous values.
            if (assetsData == null) {
                return;
            }
            this.assets = assetsData;
            String totalAssetsLabel = "总资产";
            String marketLabel = "总市值";
            // Example: with two accounts whose moneyType is "0" and "1", the labels become
            // 总资产(CNY) and 总资产(USD); a single account or an unmatched code keeps the bare labels.
            if (showIndicator) {
                switch (assetsData.moneyType) {
                    case "0":
                        totalAssetsLabel += "(CNY)";
                        marketLabel += "(CNY)";
                        break;
                    case "1":
                        totalAssetsLabel += "(USD)";
                        marketLabel += "(USD)";
                        break;
                    case "2":
                        totalAssetsLabel += "(HKD)";
                        marketLabel += "(HKD)";
                        break;
                }
            }

            // Text is set only when it differs from what is shown, which skips redundant setText
            // calls on refresh.
            if (!totalAssetsLabel.equals(currencyLabelAssets.getText().toString())) {
                currencyLabelAssets.setText(totalAssetsLabel);
            }
            if (!marketLabel.equals(currencyLabelMarket.getText().toString())) {
                currencyLabelMarket.setText(marketLabel);
            }

            totalAssetsView.setText(NumberUtils.format(assetsData.totalCap));
            marketValueView.setText(NumberUtils.format(assetsData.totalMktCap));

            // The same floating-profit string sets both the text and its colour.
            final String floatProfit = assetsData.totalFloatCap;
            totalProfitView.setText(NumberUtils.formatProfit(floatProfit, false, true));
            NumberUtils.setProfitColor(totalProfitView, floatProfit);

            availableView.setText(NumberUtils.format(assetsData.avalibleCap));
            cashView.setText(NumberUtils.format(assetsData.drawCap));
        }
    }

    private class AssetsPagerAdapter extends BasePagerAdapter<View> {

        private AssetsPagerAdapter(List<View> cards) {
            super(cards);
        }

        /**
         * Turns the holders into their views and replaces the adapter data; a null or empty list
         * clears all pages.
         */
        public void updateCards(List<AssetsCardHolder> cards) {
            List<View> views = new ArrayList<>();
            if (cards != null && !cards.isEmpty()) {
                for (AssetsCardHolder card : cards) {
                    views.add(card.view);
                }
            }
            setData(views);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = dataList.indexOf(object);
            return index == -1 ? POSITION_NONE : index;
        }
    }
}
