/*
 * Fills the sub-chart indicator tab strip: it registers one settings adapter per indicator under a
 * display key, moves the shared IndexTab views into the strip in stored order minus the closed
 * ones, maps every sub-chart index name to its tab, and chooses the current tab.
 * AbsKlineIndexContainer calls these hooks. setCurrentIndex dereferences llIndexContainer, which
 * only addViewBySort assigns, so it must run after addIndexes or addViewBySort has run.
 */
package com.nortevio.chart.widget.indexTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.base.util.ListUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BiasIndexSettingAdapter;
import com.nortevio.chart.adapter.CciIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.KDJIndexSettingAdapter;
import com.nortevio.chart.adapter.MacdIndexSettingAdapter;
import com.nortevio.chart.adapter.ObvIndexSettingAdapter;
import com.nortevio.chart.adapter.RsiIndexSettingAdapter;
import com.nortevio.chart.adapter.VolumeIndexSettingAdapter;
import com.nortevio.chart.adapter.WrIndexSettingAdapter;
import com.nortevio.chart.config.ChartConstants;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.util.IndexHelper;

import java.util.List;
import java.util.Map;

public class SubKlineIndexContainer extends AbsKlineIndexContainer {

    /**
     * Strip that receives the sorted tabs; it stays null until addViewBySort looks it up.
     */
    private LinearLayout llIndexContainer;

    public SubKlineIndexContainer(Context context) {
        this(context, null);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates eight adapters and wires each to the inherited indexSettingChangedListener, so a
     * change in any indicator's settings reaches the same handler. Each adapter is stored under
     * the name shown in the tab strip. Because put replaces an existing entry, calling this twice
     * on the same map keeps only the newer adapters.
     */
    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> dataList) {

        IndexSettingBaseAdapter baseAdapter = new VolumeIndexSettingAdapter(context);
        baseAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter macdSettingAdapter = new MacdIndexSettingAdapter(context);
        macdSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter kdjSettingAdapter = new KDJIndexSettingAdapter(context);
        kdjSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter rsiSettingAdapter = new RsiIndexSettingAdapter(context);
        rsiSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter biasSettingAdapter = new BiasIndexSettingAdapter(context);
        biasSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter cciSettingAdapter = new CciIndexSettingAdapter(context);
        cciSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter wrSettingAdapter = new WrIndexSettingAdapter(context);
        wrSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        IndexSettingBaseAdapter obvSettingAdapter = new ObvIndexSettingAdapter(context);
        obvSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        // The volume adapter is stored under the escaped key that addViewBySort and
        // setCurrentIndex also use for the volume tab.
        dataList.put("\u6210\u4ea4\u91cf", baseAdapter);
        dataList.put("MACD", macdSettingAdapter);
        dataList.put("KDJ", kdjSettingAdapter);
        dataList.put("RSI", rsiSettingAdapter);
        dataList.put("BIAS", biasSettingAdapter);
        dataList.put("CCI", cciSettingAdapter);
        dataList.put("WR", wrSettingAdapter);
        dataList.put("OBV", obvSettingAdapter);
    }

    /**
     * addViewBySort looks up ll_kline_index_container in this layout, so the layout must contain
     * that view.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.widget_kline_index_container;
    }

    /**
     * The tabs are reordered first, then a tab is recorded for every name in ALL_SUB_KLINE_INDEX,
     * not only the visible ones. A name whose id has no view in this container maps to null, and
     * setCurrentIndex treats null as absent.
     */
    @Override
    protected void addIndexes(Map<String, IndexTab> map) {
        addViewBySort();

        for (String indexName : ChartConstants.ALL_SUB_KLINE_INDEX) {
            map.put(indexName, (IndexTab) findViewById(IndexHelper.getAllIndexIdByIndexName(indexName)));
        }
    }

    /**
     * Rebuilds llIndexContainer in stored order. For example, a stored list [MACD, KDJ, RSI] with
     * a closed list [KDJ] adds MACD, then RSI. If the stored list is empty, or every entry is
     * closed, all of ALL_SUB_KLINE_INDEX is added instead. removeAll acts directly on the list
     * that getSubKlineIndex returned.
     */
    public void addViewBySort() {
        llIndexContainer = (LinearLayout) findViewById(R.id.ll_kline_index_container);
        // 先从原父布局移除,再按排序重新添加
        IndexTab iv = IndexTabFactory.getIndexTab(mContext, "\u6210\u4ea4\u91cf");
        // Tabs come from IndexTabFactory and can still be attached to an earlier container, so the
        // old parent of the volume tab is emptied. That also detaches any tabs sharing that
        // parent.
        if (iv != null) {
            LinearLayout parent = (LinearLayout) iv.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        List<String> indexes = IndexFactory.getSubKlineIndex(mContext);
        if (!ListUtils.isEmpty(indexes)) {
            List<String> closeIndex = IndexFactory.getCloseKlineIndex(mContext);
            if (!ListUtils.isEmpty(closeIndex)) {
                indexes.removeAll(closeIndex);
            }
        }
        // A View may have only one parent, so each tab is detached before addView. Tabs the
        // factory cannot supply are skipped, and every added tab starts unselected.
        for (String name : ListUtils.isEmpty(indexes) ? ChartConstants.ALL_SUB_KLINE_INDEX : indexes) {
            IndexTab tab = IndexTabFactory.getIndexTab(mContext, name);
            if (tab != null) {
                tab.setSelected(false);
                if (tab.getParent() != null) {
                    ((ViewGroup) tab.getParent()).removeView(tab);
                }
                llIndexContainer.addView(tab);
            }
        }
    }

    /**
     * Uses the tab for the saved name only if that tab is currently inside llIndexContainer. If
     * the name is unknown or its tab was closed, currentIndex falls back to the tab under the
     * volume key. That fallback can itself be null if no tab was mapped under that key.
     */
    @Override
    protected void setCurrentIndex() {
        String indexNameInSP = IndexFactory.getDefaultIndexName(mContext, 0, null, 2);
        IndexTab indexTab = indexes.get(indexNameInSP);
        currentIndex = indexTab == null || llIndexContainer.findViewById(indexTab.getId()) == null ? indexes.get("\u6210\u4ea4\u91cf") : indexTab;
    }
}
