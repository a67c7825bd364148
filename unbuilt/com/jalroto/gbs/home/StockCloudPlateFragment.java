/*
 * Shows ranked plates as a treemap that reloads from the API every 30 seconds while the fragment
 * is resumed. Arguments read in onAttach fix the category, the starting metric and the entry
 * point, and onCreateView binds the views and builds three dropdown pickers for time range, metric
 * and tile count. Each load goes through loadTreeMapData, which caches the response in sourceData
 * and calls addMapView. addMapView trims the list, has getTreeModel build the tiles and fill
 * boundary, then draws the legend from that boundary. A metric change redraws from the cache,
 * while a time or count change fetches again.
 */
package com.jalroto.gbs.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.chart.treemap.TreeModel;
import com.jalroto.gbs.R;
import com.jalroto.gbs.application.BaseFragment;
import com.jalroto.gbs.home.view.MapLayoutView;
import com.jalroto.gbs.home.view.TreeMapItem;
import com.jalroto.gbs.home.view.TreeMapLegendView;
import com.jalroto.gbs.utils.TreeMapColorUtil;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.quote.BaseStockCloudPlateRankModel;
import com.jalroto.javabean.quote.StockCloudPlateRankModel;
import com.jalroto.provider.ApiProvider;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.commonuilib.dialog.CommonPopWindow;
import com.sina.licaishi.commonuilib.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vang.progressswitcher.ProgressWidget;

/**
 * 云图Fragment
 */
@NBSInstrumented
public class StockCloudPlateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys for the arguments Bundle read in onAttach: the category goes into every request, the
     * show type picks the starting metric, and the origin switches layout and click behaviour.
     */
    public static final String CATEGROY_TYPE = "categroyType";
    public static final String SHOW_TYPE = "showType";
    public static final String CATEGROY_FROM = "categroyFrom";
    /**
     * Category values; categroyType is sent with each request and, minus one, passed to
     * StockCloudPlateActivity when a tile is tapped from the home entry.
     */
    public static final int CATEGROY_HY = 1;
    public static final int CATEGROY_GN = 2;
    public static final int CATEGROY_DQ = 3;
    /**
     * Values of showType: 0 colours tiles by change rate and 1 by net inflow; getTreeModel and
     * addMapView test against the literal 0, so any other value is treated as inflow.
     */
    public static final int SHOW_TYPE_ZDF = 0;
    public static final int SHOW_TYPE_ZJ = 1;
    /**
     * When from equals this value, the default count drops to 20, the tab and bottom bars are
     * hidden, and tile taps open the category page instead of the plate detail.
     */
    public static final int from_plate_home = 1;
    protected FrameLayout treeMapContainer;
    protected int categroyType, from, showType;
    /**
     * qryTm is the time-range id (1, 5 or 10 from the picker) and countType the most tiles drawn;
     * both are request parameters, and countType also trims the list in addMapView.
     */
    protected int qryTm = 1, countType = 30;
    /**
     * boundary[0] holds the largest non-negative value and boundary[1] the most negative one;
     * getTreeModel rebuilds it on every draw and addMapView hands it to the legend.
     */
    protected double[] boundary = new double[2];
    /**
     * Makes only the first resume show the spinner; later resumes reload behind the current map.
     */
    protected boolean isInit;
    /**
     * Last successful list, kept so a metric change can redraw without a request; null until the
     * first response arrives.
     */
    protected List<? extends BaseStockCloudPlateRankModel> sourceData;
    protected TreeMapLegendView legendView;
    protected TextView legeeDesc;
    protected ProgressWidget mProgressWidget;
    private TextView timeTitle, percentTitle, countTitle;
    private ImageView timeArrow, percentArrow, countArrow;
    private CommonPopWindow datePopWindow, percentPopWindow, countPopWindow;
    private View timeLayout, percentLayout, countLayout, popublackbg;
    /**
     * Both are disposed in stopDataTask; industryRankDisposable is also replaced by each new
     * request.
     */
    private Disposable industryRankDisposable, timerDisposable;
    private AnimationDrawable animationDrawable;
    private String TAG = "StockCloudPlateFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so from and countType are set before onCreateView builds the views and the
        // count picker; with no Bundle, every field keeps its default, e.g. countType 30 and
        // showType 0.
        Bundle args = getArguments();
        if (args != null) {
            categroyType = args.getInt(CATEGROY_TYPE);
            from = args.getInt(CATEGROY_FROM);
            showType = args.getInt(SHOW_TYPE);
            // No count picker item has id 20, so for the home entry setCurText finds no match and
            // leaves the count title as laid out.
            if (from == from_plate_home) {
                countType = 20;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_stock_cloud_layout, container, false);
        treeMapContainer = (FrameLayout) root.findViewById(R.id.treemap_container);
        mProgressWidget = (ProgressWidget) root.findViewById(R.id.progress_widget);
        legendView = (TreeMapLegendView) root.findViewById(R.id.legend);
        legeeDesc = (TextView) root.findViewById(R.id.legeeDesc);
        timeLayout = root.findViewById(R.id.time_layout);
        percentLayout = root.findViewById(R.id.percent_layout);
        countLayout = root.findViewById(R.id.count_layout);
        timeLayout.setOnClickListener(this);
        percentLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        timeTitle = (TextView) root.findViewById(R.id.time_title);
        percentTitle = (TextView) root.findViewById(R.id.percent_title);
        countTitle = (TextView) root.findViewById(R.id.count_title);
        timeArrow = (ImageView) root.findViewById(R.id.time_arrow);
        percentArrow = (ImageView) root.findViewById(R.id.percent_arrow);
        countArrow = (ImageView) root.findViewById(R.id.count_arrow);
        popublackbg = root.findViewById(R.id.popublackbg);
        // The home entry shows the map alone, without the picker bar or bottom bar.
        if (from == from_plate_home) {
            root.findViewById(R.id.tab_bar).setVisibility(View.GONE);
            root.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }
        // The pickers are built after their title views are bound, because setCurText writes the
        // current selection into them.
        initProgressWidget();
        initDatePopWindow();
        initPercentPopWindow();
        initCountPopWindow();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer started below fires at once, so every resume triggers a load.
        if (!isInit) {
            isInit = true;
            mProgressWidget.showProgress();
        }
        // onPause disposed the previous timer, so reassigning timerDisposable here leaves no
        // second timer running.
        refreshDataTask();
    }

    private void initProgressWidget() {
        // Retry from the error state shows the spinner and loads once, without touching the
        // polling timer.
        mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mProgressWidget.showProgress();
                loadTreeMapData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void refreshDataTask() {
        // interval(0, 30, SECONDS) emits immediately and then every 30 seconds on RxJava's
        // computation scheduler; loadTreeMapData subscribes on io and observes on the main thread,
        // so views are only touched from the main thread.
        timerDisposable = Observable.interval(0, 30, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                loadTreeMapData();
            }
        });
    }

    /**
     * Item ids are the qryTm values sent with the request, so choosing one fetches again rather
     * than redrawing the cache.
     */
    private void initDatePopWindow() {
        List<CommonPopWindow.CommonPopItem> itemList = new ArrayList<>();
        itemList.add(new CommonPopWindow.CommonPopItem(1, "今日"));
        itemList.add(new CommonPopWindow.CommonPopItem(5, "近5日"));
        itemList.add(new CommonPopWindow.CommonPopItem(10, "近10日"));
        setCurText(timeTitle, itemList, qryTm);
        datePopWindow = new CommonPopWindow(getActivity(), itemList, qryTm, new CommonPopWindow.OnPopItemClickListener() {
            @Override
            public void onItemClick(CommonPopWindow.CommonPopItem item) {
                if (item != null) {
                    qryTm = item.id;
                    timeTitle.setText(item.title);
                    loadTreeMapData();
                }
                // Runs even when item is null, so the overlay and arrow always return to the
                // closed state.
                changeTimeLayout(false);
            }
        });
    }

    /**
     * Item ids match showType; choosing one only redraws sourceData, since one response carries
     * both the rate and the inflow of each plate.
     */
    private void initPercentPopWindow() {
        List<CommonPopWindow.CommonPopItem> itemList = new ArrayList<>();
        itemList.add(new CommonPopWindow.CommonPopItem(0, "涨跌幅"));
        itemList.add(new CommonPopWindow.CommonPopItem(1, "资金净流入"));
        setCurText(percentTitle, itemList, showType);
        percentPopWindow = new CommonPopWindow(getActivity(), itemList, showType, new CommonPopWindow.OnPopItemClickListener() {
            @Override
            public void onItemClick(CommonPopWindow.CommonPopItem item) {
                if (item != null) {
                    showType = item.id;
                    percentTitle.setText(item.title);
                    addMapView();
                }
                changePercentLayout(false);
            }
        });
    }

    private void initCountPopWindow() {
        List<CommonPopWindow.CommonPopItem> itemList = new ArrayList<>();
        // Item ids are tile counts; countType is a request parameter, so choosing one fetches
        // again.
        itemList.add(new CommonPopWindow.CommonPopItem(10, "前10"));
        itemList.add(new CommonPopWindow.CommonPopItem(30, "前30"));
        itemList.add(new CommonPopWindow.CommonPopItem(50, "前50"));
        setCurText(countTitle, itemList, countType);
        countPopWindow = new CommonPopWindow(getActivity(), itemList, 30, new CommonPopWindow.OnPopItemClickListener() {
            @Override
            public void onItemClick(CommonPopWindow.CommonPopItem item) {
                if (item != null) {
                    countType = item.id;
                    countTitle.setText(item.title);
                    loadTreeMapData();
                }
                changeCountLayout(false);
            }
        });
    }

    /**
     * Shows the title of the first item whose id equals id; if none matches, the text is left
     * unchanged.
     */
    private void setCurText(TextView textView, List<CommonPopWindow.CommonPopItem> itemList, int id) {
        for (CommonPopWindow.CommonPopItem item : itemList) {
            if (item.id == id) {
                textView.setText(item.title);
                break;
            }
        }
    }

    /**
     * 加载行业概念
     * (行业、概念/地区)
     */
    protected void loadTreeMapData() {
        // The request uses the current countType, categroyType and qryTm, and the pending request
        // is disposed first, so a slower older response cannot overwrite a newer selection.
        Parameter paramMap = PostParamBuilder.buildStockCloudPlateRequestBody(countType, categroyType, qryTm);
        if (industryRankDisposable != null) {
            industryRankDisposable.dispose();
        }
        industryRankDisposable = ApiProvider.getCommonApi().queryStockCloudPlateRank(paramMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Result<StockCloudPlateRankModel>>() {
                    @Override
                    public void onNext(final Result<StockCloudPlateRankModel> model) {
                        // A null body or null list switches to the empty state and leaves
                        // sourceData holding the previous list.
                        if (model == null || model.datas == null) {
                            // 提示数据为空
                            mProgressWidget.showEmpty();
                            mProgressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
                            return;
                        }
                        try {
                            final List<? extends BaseStockCloudPlateRankModel> result = model.datas;
                            // Cached before drawing so the metric picker can redraw later without
                            // a request.
                            sourceData = result;
                            mProgressWidget.showContent();
                            addMapView();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A drawing failure shows the error state only when no earlier map is
                            // in the container; otherwise the old map stays visible.
                            if (treeMapContainer.getChildCount() == 0) {
                                mProgressWidget.showError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: "+e.toString());
                        // Network and parsing errors show the error state; the timer is separate
                        // and keeps running, so the next tick tries again.
                        mProgressWidget.showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 根据 showType 展示对应图形(涨跌幅或资金流入)
     */
    protected void addMapView() {
        // Redraws the cache with the current showType and countType; does nothing before the first
        // load.
        addMapView(sourceData);
    }

    protected void addMapView(List<? extends BaseStockCloudPlateRankModel> data) {
        // 数据尚未加载时不绘制
        if (data == null) {
            return;
        }
        // Keeps only the first countType entries, e.g. 50 plates with countType 30 draws plates 0
        // to 29; the new view replaces whatever map was there.
        MapLayoutView mapView = generatorTreeMapView(data.size() > countType ? data.subList(0, countType) : data);
        treeMapContainer.removeAllViews();
        treeMapContainer.addView(mapView);
        legeeDesc.setText(showType == 0 ? "地图面积越大代表市值越大，地图红绿颜色深浅代表涨跌幅大小"
                : "地图面积越大代表市值越大，地图红绿颜色深浅代表资金流入/流出 ");
        // Must follow generatorTreeMapView, because getTreeModel fills boundary while the tiles
        // are built.
        legendView.generatorLeegend(showType, boundary[0], boundary[1]);
    }


    /**
     * 生成云图
     */
    private MapLayoutView generatorTreeMapView(List<? extends BaseStockCloudPlateRankModel> data) {
        // A new view is created for each redraw rather than updating the old one.
        MapLayoutView treeMapView = new MapLayoutView(getActivity(), getTreeModel(showType, data));
        treeMapView.setOnItemClickListener(getOnTreeMapItemClickListener());
        return treeMapView;
    }

    /**
     * 点击跳转，若case 类型不支持跳转 override 该方法处理
     */
    protected MapLayoutView.OnTreeMapItemClickListener getOnTreeMapItemClickListener() {
        // From the home entry, taps open the category page with categroyType minus one, e.g.
        // CATEGROY_GN (2) becomes 1; otherwise they open the tapped plate by its label and plate
        // code.
        return new MapLayoutView.OnTreeMapItemClickListener<StockCloudPlateRankModel>() {
            @Override
            public void onClick(StockCloudPlateRankModel model) {
                if (from == from_plate_home) {
                    StockCloudPlateActivity.startAction(getActivity(), (categroyType - 1), 0);
                } else {
                    StockCloudInPlateActivity.startAction(getActivity(), model.getLabel(), model.getPlateCode());
                }
            }
        };
    }

    /**
     * 生成云图实体数据 treeMap
     */
    protected TreeModel getTreeModel(int type, List<? extends BaseStockCloudPlateRankModel> sourceData) {
        // A fresh array starting at zero keeps old extremes from carrying over and guarantees
        // boundary[0] >= 0 and boundary[1] <= 0.
        boundary = new double[2];
        TreeModel root = new TreeModel();
        if (sourceData != null && sourceData.size() > 0) {
            for (BaseStockCloudPlateRankModel model : sourceData) {
                // The rate is a fraction scaled by 100 to percent; inflow uses getTuov unscaled.
                double rate = type == 0 ? model.getRate() * 100.0 : model.getTuov();
                if (rate >= 0) {//找正边界
                    if (rate > boundary[0]) {
                        boundary[0] = rate;
                    }
                } else {//找负边界
                    if (rate < boundary[1]) {
                        boundary[1] = rate;
                    }
                }
            }
            // Change-rate boundaries are made symmetric: max 3.2 and min -5.1 become 5.1 and -5.1,
            // so equal rises and falls get equal colour depth; inflow boundaries stay uneven.
            if (type == 0) {
                if (Math.abs(boundary[0]) > Math.abs(boundary[1])) {
                    boundary[1] = -boundary[0];
                } else {
                    boundary[0] = Math.abs(boundary[1]);
                }
            }
            // Only the first tile carries the metric label before its value.
            boolean isFirst = true;
            for (BaseStockCloudPlateRankModel model : sourceData) {
                String text, color;
                double rate;
                if (type == 0) {
                    rate = model.getRate() * 100.0;
                    color = TreeMapColorUtil.getTargetColor(rate, boundary[0], boundary[1]);
                    text = ViewUtils.formatDouble(rate) + "%";
                    text = isFirst ? "涨跌幅：" + text : text;
                } else {
                    double value = model.getTuov();
                    text =  ViewUtils.formatData(value);
                    color = TreeMapColorUtil.getTargetColor(value, boundary[0], boundary[1]);
                    text = isFirst ? "净流入：" + text : text;
                }
                // Tile area comes from getProportion, and the model is kept in the item so the
                // click listener receives it.
                root.addChild(new TreeModel(new TreeMapItem(model.getProportion(), text, color, model.getLabel(),model)));
                isFirst = false;
            }
        }
        // For a null or empty list the root has no children and the boundary stays at 0 and 0.
        root.setBoundary(boundary);
        return root;
    }

    /**
     * Stops both the pending request and the polling timer.
     */
    private void stopDataTask() {
        if (industryRankDisposable != null) {
            industryRankDisposable.dispose();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        // Polling stops and a late response is dropped, so nothing redraws while paused; onResume
        // starts a new timer.
        stopDataTask();
        super.onPause();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each picker is rebuilt if missing, its title is highlighted, then it opens under its own
        // layout.
        if (v.getId() == R.id.time_layout) {
            if (datePopWindow == null) {
                initDatePopWindow();
            }
            changeTimeLayout(true);
            datePopWindow.showAsDropDown(timeLayout, 0, 0);
        } else if (v.getId() == R.id.percent_layout) {
            if (percentPopWindow == null) {
                initPercentPopWindow();
            }
            changePercentLayout(true);
            percentPopWindow.showAsDropDown(percentLayout, 0, 0);
        } else if (v.getId() == R.id.count_layout) {
            if (countPopWindow == null) {
                initCountPopWindow();
            }
            changeCountLayout(true);
            countPopWindow.showAsDropDown(countLayout, 0, 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 修改日期UI
     *
     * @param isShow 是否显示
     */
    private void changeTimeLayout(boolean isShow) {
        // true dims the screen behind the popup, turns the arrow up and colours the title red;
        // false undoes all three and is called from the item listener after each choice.
        if (isShow) {
            popublackbg.setVisibility(View.VISIBLE);
            timeArrow.setImageResource(R.drawable.course_arrow_up);
            timeTitle.setTextColor(getContext().getResources().getColor(R.color.lcs_red));
        } else {
            popublackbg.setVisibility(View.GONE);
            timeTitle.setTextColor(Color.parseColor("#808080"));
            timeArrow.setImageResource(R.drawable.course_down_icon);
        }
    }

    /**
     * 修改涨跌UI
     *
     * @param isShow 是否显示
     */
    private void changePercentLayout(boolean isShow) {
        // Same open and close styling as the time picker, applied to the metric picker.
        if (isShow) {
            popublackbg.setVisibility(View.VISIBLE);
            percentArrow.setImageResource(R.drawable.course_arrow_up);
            percentTitle.setTextColor(getContext().getResources().getColor(R.color.lcs_red));
        } else {
            popublackbg.setVisibility(View.GONE);
            percentTitle.setTextColor(Color.parseColor("#808080"));
            percentArrow.setImageResource(R.drawable.course_down_icon);
        }
    }

    /**
     * 修改前多少名UI
     *
     * @param isShow 是否显示
     */
    private void changeCountLayout(boolean isShow) {
        // Same open and close styling as the time picker, applied to the count picker.
        if (isShow) {
            popublackbg.setVisibility(View.VISIBLE);
            countArrow.setImageResource(R.drawable.course_arrow_up);
            countTitle.setTextColor(getContext().getResources().getColor(R.color.lcs_red));
        } else {
            popublackbg.setVisibility(View.GONE);
            countTitle.setTextColor(Color.parseColor("#808080"));
            countArrow.setImageResource(R.drawable.course_down_icon);
        }
    }
}
