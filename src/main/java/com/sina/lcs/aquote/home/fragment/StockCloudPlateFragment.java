/*
 * Draws a tree map of plate ranks and keeps it fresh. onResume starts a timer that calls
 * loadTreeMapData at once and then every 30 seconds, and onPause ends the timer and any request in
 * flight. Each answer is kept in sourceData and drawn by addMapView, which caps it at countType
 * tiles, builds the tree with getTreeModel, then feeds the legend from the bounds getTreeModel
 * fills. Filter choices change period, showType or countType and then either reload or only
 * redraw. Subclasses replace loadTreeMapData and the tile listener and reuse the rest.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalroto.javabean.quote.BaseStockCloudPlateRankModel;
import com.jalroto.javabean.quote.StockCloudPlateRankModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.sina.lcs.aquote.utils.TreeMapColorUtil;
import com.sina.lcs.aquote.widgets.MapLayoutView;
import com.sina.lcs.aquote.widgets.TreeMapItem;
import com.sina.lcs.aquote.widgets.TreeMapLegendView;
import com.sina.lcs.aquote.widgets.treemap.TreeModel;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi.commonuilib.utils.ViewUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One page of the plate cloud (tree map) of a plate kind (categroyType 1 industry, 2 concept,
 * 3 region): tile area is the plate's weight, colour its rise/fall (showType 0) or its net inflow
 * (showType 1). The filter bar picks the period, the indicator and how many plates; each choice is
 * reported to the OnTabSeletedListener as (tab, type). Refreshes every 30 s while shown.
 */
public class StockCloudPlateFragment extends BaseFragment {
    /**
     * These are argument keys read in onCreate; when a value is missing, categroyType falls back
     * to 1 and showType to 0.
     */
    public static final String CATEGROY_TYPE = "categroyType";
    public static final String SHOW_TYPE = "showType";

    /**
     * A position in PERIODS is the period value itself. COUNTS values, by contrast, are used
     * directly as menu ids in showFilter.
     */
    private static final String[] PERIODS = {"今日", "近5日", "近10日"};
    private static final String[] INDICATORS = {"涨跌幅", "资金净流入"};
    private static final int[] COUNTS = {10, 30, 50};

    public interface OnTabSeletedListener {
        /**
         * tab 0 period (type 0..2), tab 1 indicator (type 0 rise/fall, 1 net inflow), tab 2 count
         * (type the count itself).
         */
        void onSelected(int tab, int type);
    }

    /**
     * This filter state is shared with subclasses. period indexes PERIODS, showType 0 means
     * rise/fall and any other value the net-inflow branch, and countType is both the server limit
     * and the tile cap.
     */
    protected int categroyType = 1;
    protected int showType;
    protected int period;
    protected int countType = 30;
    /**
     * Index 0 holds the upper and index 1 the lower colour bound of the last tree drawn; each
     * getTreeModel call rebuilds the array.
     */
    protected double[] boundary = new double[2];
    /**
     * The last non-empty answer, kept so an indicator switch can redraw without a request. It
     * stays null until the first answer.
     */
    protected List<? extends BaseStockCloudPlateRankModel> sourceData;

    private FrameLayout treeMapContainer;
    protected ProgressLayout mProgressWidget;
    private TreeMapLegendView legendView;
    private TextView legeeDesc;
    private TextView timeTitle;
    private TextView percentTitle;
    private TextView countTitle;
    private View.OnClickListener onClickListener;
    private OnTabSeletedListener onTabSeletedListener;
    private Disposable loadDisposable;
    private Disposable timerDisposable;
    /**
     * Set on the first resume, so the spinner shows only before the first load. Later resumes keep
     * the old map on screen while reloading.
     */
    private boolean isInit;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnTabSelectedListener(OnTabSeletedListener onTabSeletedListener) {
        this.onTabSeletedListener = onTabSeletedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categroyType = args.getInt(CATEGROY_TYPE, 1);
            showType = args.getInt(SHOW_TYPE, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.quote_fragment_stock_cloud, container, false);
        treeMapContainer = root.findViewById(R.id.treemap_container);
        mProgressWidget = root.findViewById(R.id.progress_widget);
        legendView = root.findViewById(R.id.legend);
        legeeDesc = root.findViewById(R.id.legeeDesc);
        timeTitle = root.findViewById(R.id.time_title);
        percentTitle = root.findViewById(R.id.percent_title);
        countTitle = root.findViewById(R.id.count_title);
        timeTitle.setText(PERIODS[period]);
        // Any showType other than 1 labels the bar as rise/fall.
        percentTitle.setText(INDICATORS[showType == 1 ? 1 : 0]);
        countTitle.setText("前" + countType);
        timeTitle.setOnClickListener(v -> showFilter(v, 0));
        percentTitle.setOnClickListener(v -> showFilter(v, 1));
        countTitle.setOnClickListener(v -> showFilter(v, 2));
        // The progress layout's refresh action reruns the same load that the timer uses.
        mProgressWidget.setOnRefreshListener(this::loadTreeMapData);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isInit) {
            isInit = true;
            mProgressWidget.showProgress();
        }
        // interval emits its first tick immediately, so each resume loads at once. Ticks arrive
        // off the main thread and are moved to it before loading.
        timerDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> loadTreeMapData());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is ended first so no new tick starts a load; then the request in flight is
        // dropped so no answer draws after the pause.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    private void showFilter(View anchor, int tab) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        if (tab == 0) {
            for (int i = 0; i < PERIODS.length; i++) {
                // The item id is the index, which onFilterSelected then stores as period or
                // showType.
                menu.getMenu().add(0, i, i, PERIODS[i]);
            }
        } else if (tab == 1) {
            for (int i = 0; i < INDICATORS.length; i++) {
                menu.getMenu().add(0, i, i, INDICATORS[i]);
            }
        } else {
            for (int i = 0; i < COUNTS.length; i++) {
                // Here the item id is the count itself, so picking 前50 passes 50 as type.
                menu.getMenu().add(0, COUNTS[i], i, "前" + COUNTS[i]);
            }
        }
        menu.setOnMenuItemClickListener(item -> {
            onFilterSelected(tab, item.getItemId());
            return true;
        });
        menu.show();
    }

    /**
     * The indicator only redraws (both values come in one answer); period and count reload.
     */
    protected void onFilterSelected(int tab, int type) {
        if (tab == 0) {
            period = type;
            timeTitle.setText(PERIODS[type]);
            // A new period changes what the server returns, so the data is requested again.
            loadTreeMapData();
        } else if (tab == 1) {
            showType = type;
            percentTitle.setText(INDICATORS[type]);
            // Redraws from sourceData. Before the first answer sourceData is null, and addMapView
            // returns without drawing.
            addMapView(sourceData);
        } else {
            countType = type;
            countTitle.setText("前" + type);
            // A larger count needs more rows from the server; addMapView also trims the drawn
            // tiles to the new count.
            loadTreeMapData();
        }
        if (onTabSeletedListener != null) {
            // The listener hears the choice after the page has acted on it. type is the stored
            // value: an index for tabs 0 and 1, the count for tab 2.
            onTabSeletedListener.onSelected(tab, type);
        }
    }

    protected void loadTreeMapData() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Sends the plate kind, the period as its index from 0 to 2, and countType.
        loadDisposable = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .queryStockCloudPlateRank(categroyType, 1, period, countType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The answer came after the view was destroyed, so there is nothing to draw.
                    if (getView() == null) {
                        return;
                    }
                    if (result == null || result.data == null || result.data.data == null
                            || result.data.data.isEmpty()) {
                        mProgressWidget.showEmpty();
                        return;
                    }
                    sourceData = result.data.data;
                    mProgressWidget.showContent();
                    addMapView(sourceData);
                }, e -> {
                    // On error, sourceData is left as it was, so a later indicator switch still
                    // has data to redraw.
                    Log.d("StockCloudPlateFragment", "onError: " + e);
                    if (getView() != null) {
                        mProgressWidget.showError();
                    }
                });
    }

    /**
     * Draws at most countType plates; nothing before the first answer.
     */
    protected void addMapView(List<? extends BaseStockCloudPlateRankModel> data) {
        // The container is null before onCreateView has run; data is null before the first answer.
        if (data == null || treeMapContainer == null) {
            return;
        }
        // Each draw fully replaces the previous map view.
        treeMapContainer.removeAllViews();
        // subList is a view over the answer. For example, 50 rows with countType 30 draw only the
        // first 30.
        List<? extends BaseStockCloudPlateRankModel> shown = data.size() > countType ? data.subList(0, countType) : data;
        // getTreeModel runs before the legend call below because the legend reads the bounds it
        // fills.
        MapLayoutView mapLayoutView = new MapLayoutView(getActivity(), getTreeModel(showType, shown));
        mapLayoutView.setOnItemClickListener(getOnTreeMapItemClickListener());
        treeMapContainer.addView(mapLayoutView);
        legeeDesc.setText(showType == 0 ? "地图面积越大代表市值越大，地图红绿颜色深浅代表涨跌幅大小"
                : "地图面积越大代表市值越大，地图红绿颜色深浅代表资金流入/流出 ");
        legendView.generatorLeegend(showType, boundary[0], boundary[1]);
    }

    /**
     * A tile reports the area click, then opens the stocks of the tapped plate.
     */
    protected MapLayoutView.OnTreeMapItemClickListener getOnTreeMapItemClickListener() {
        // The area click is reported with the container as its view before the plate's stock
        // ranking opens under the "plate_key" extra.
        return (MapLayoutView.OnTreeMapItemClickListener<StockCloudPlateRankModel>) model -> {
            if (onClickListener != null) {
                onClickListener.onClick(treeMapContainer);
            }
            Intent intent = new Intent(getActivity(), InPlateRankActivity.class);
            intent.putExtra("plate_key", model.getPlateCode());
            startActivity(intent);
        };
    }

    /**
     * Rise/fall bounds are made symmetric around zero so equal moves get equal colour depth;
     * net-inflow bounds stay as found.
     */
    protected TreeModel getTreeModel(int type, List<? extends BaseStockCloudPlateRankModel> data) {
        // Bounds start at zero on every call. With no positive value the upper bound stays 0, and
        // with no negative value the lower bound stays 0.
        boundary = new double[2];
        TreeModel root = new TreeModel();
        if (data != null && data.size() > 0) {
            for (BaseStockCloudPlateRankModel model : data) {
                // Rise/fall rates are scaled to percent; net inflow is used as it comes.
                double value = type == 0 ? model.getRate() * 100.0 : model.getTuov();
                if (value >= 0) {
                    if (value > boundary[0]) {
                        boundary[0] = value;
                    }
                } else if (value < boundary[1]) {
                    boundary[1] = value;
                }
            }
            // Worked example: rates 0.032 and -0.05 give bounds of 3.2 and -5. Since 3.2 is not
            // larger than 5, the upper becomes 5 and the bounds are 5 and -5. A single rate of
            // 0.02 gives bounds of 2 and 0, which become 2 and -2.
            if (type == 0) {
                if (Math.abs(boundary[0]) > Math.abs(boundary[1])) {
                    boundary[1] = -boundary[0];
                } else {
                    boundary[0] = Math.abs(boundary[1]);
                }
            }
            // Only the first tile's text carries the indicator name, so the name appears once in
            // the map.
            boolean isFirst = true;
            for (BaseStockCloudPlateRankModel model : data) {
                String text;
                String color;
                if (type == 0) {
                    double rate = model.getRate() * 100.0;
                    color = TreeMapColorUtil.getTargetColor(rate, boundary[0], boundary[1]);
                    text = ViewUtils.formatDouble(rate) + "%";
                    text = isFirst ? "涨跌幅：" + text : text;
                } else {
                    double value = model.getTuov();
                    color = TreeMapColorUtil.getTargetColor(value, boundary[0], boundary[1]);
                    text = ViewUtils.formatData(value);
                    text = isFirst ? "净流入：" + text : text;
                }
                // Tile area comes from getProportion; the row model travels with the tile so the
                // click listener receives it.
                root.addChild(new TreeModel(new TreeMapItem(model.getProportion(), text, color, model.getLabel(), model)));
                isFirst = false;
            }
        }
        // The root gets the same array as the field, so the tree and the legend share one set of
        // bounds.
        root.setBoundary(boundary);
        return root;
    }
}
