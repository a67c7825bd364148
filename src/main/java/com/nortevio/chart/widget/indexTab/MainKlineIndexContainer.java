/*
 * Main-chart version of the index tab row. It registers setting adapters for MA, BOLL and ENE. It
 * then builds the row from the saved tab order minus closed tabs, falls back to the full default
 * list, and reuses the factory's cached tabs. Public show methods toggle single tabs by view id,
 * and when a tab being hidden is current they move the selection to MA through the click path. The
 * starting tab is the configured default when that tab is in the row, and MA otherwise.
 */
package com.nortevio.chart.widget.indexTab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.base.util.ListUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BollIndexSettingAdapter;
import com.nortevio.chart.adapter.EneIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.MaIndexSettingAdapter;
import com.nortevio.chart.config.ChartConstants;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.IndexHelper;

import java.util.List;
import java.util.Map;

public class MainKlineIndexContainer extends AbsKlineIndexContainer {


    private LinearLayout llIndexContainer;

    public MainKlineIndexContainer(Context context) {
        super(context);
    }

    public MainKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> adapters) {
        MaIndexSettingAdapter maIndexSettingAdapter = new MaIndexSettingAdapter(context);
        maIndexSettingAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);
        BollIndexSettingAdapter bollIndexSettingBaseAdapter = new BollIndexSettingAdapter(context);
        bollIndexSettingBaseAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);
        EneIndexSettingAdapter eneIndexSettingBaseAdapter = new EneIndexSettingAdapter(context);
        eneIndexSettingBaseAdapter.setOnIndexSettingChangedListener(indexSettingChangedListener);

        adapters.put("MA", maIndexSettingAdapter);
        adapters.put("BOLL", bollIndexSettingBaseAdapter);
        adapters.put("ENE", eneIndexSettingBaseAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_kline_index_container;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        // The tabs must be in the row before the lookup below, because it searches this
        // container's children by id.
        addViewBySort();
        for (String indexType : ChartConstants.ALL_MAIN_KLINE_INDEX) {
            // A type left out of the row is not found by id, so its map entry can be null;
            // initIndexes skips null entries.
            indexes.put(indexType, findViewById(IndexHelper.getAllIndexIdByIndexName(indexType)));
        }
    }

    public void addViewBySort() {
        llIndexContainer = findViewById(R.id.ll_kline_index_container);

        // Tabs are cached by the factory, so detach them from their previous container first
        IndexTab mAllView = IndexTabFactory.getIndexTab(mContext, "MA");
        if (mAllView != null) {
            // Clearing the parent of the cached MA tab frees the tabs that share its container;
            // each tab is also detached below. addView throws if a child still has a parent.
            LinearLayout parent = (LinearLayout) mAllView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        // removeAll below edits this list in place, which needs a modifiable list.
        List<String> sorts = IndexFactory.getMainKlineIndex(mContext);
        if (!ListUtils.isEmpty(sorts)) {
            List<String> inVisibleWidget = IndexFactory.getCloseKlineIndex(mContext);
            if (!ListUtils.isEmpty(inVisibleWidget)) {
                sorts.removeAll(inVisibleWidget);
            }
        }
        // With no saved order, or with every saved tab closed, the full default list is used. For
        // example, saved [MA, BOLL] with BOLL closed gives [MA]; with both closed, the defaults
        // are used.
        List<String> list = ListUtils.isEmpty(sorts) ? ChartConstants.ALL_MAIN_KLINE_INDEX : sorts;
        for (String indexName : list) {
            IndexTab indexView = IndexTabFactory.getIndexTab(mContext, indexName);
            if (indexView != null) {
                // A cached tab may still be marked selected from an earlier row, so its selection
                // is cleared before it is added.
                indexView.setSelected(false);
                if (indexView.getParent() != null) {
                    ((ViewGroup) indexView.getParent()).removeView(indexView);
                }
                llIndexContainer.addView(indexView);
            }
        }
    }

    public void showDKIndexTabs(LineType type, String indexType, boolean isTrustAccount, boolean isSupportHjtd) {
        // The index_dkqs tab shows only for a trust account on k1d. MA and BOLL hide on dkk1d. The
        // index_hlcd tab shows only on dkk1d. The index_hjtd tab needs a trust account, hjtd
        // support and k1d.
        IndexTab dkqsIndex = (IndexTab) llIndexContainer.findViewById(R.id.index_dkqs);
        ViewUtils.setVisibility(dkqsIndex, isTrustAccount && type == LineType.k1d ? View.VISIBLE : View.GONE);

        IndexTab maIndex = (IndexTab) llIndexContainer.findViewById(R.id.index_ma);
        ViewUtils.setVisibility(maIndex, type == LineType.dkk1d ? View.GONE : View.VISIBLE);

        IndexTab bollIndex = (IndexTab) llIndexContainer.findViewById(R.id.index_boll);
        ViewUtils.setVisibility(bollIndex, type == LineType.dkk1d ? View.GONE : View.VISIBLE);

        IndexTab dkJtbdIndex = (IndexTab) llIndexContainer.findViewById(R.id.index_hlcd);
        ViewUtils.setVisibility(dkJtbdIndex, type == LineType.dkk1d ? View.VISIBLE : View.GONE);

        IndexTab hjtdIndex = (IndexTab) llIndexContainer.findViewById(R.id.index_hjtd);
        ViewUtils.setVisibility(hjtdIndex, (isTrustAccount && isSupportHjtd && type == LineType.k1d) ? View.VISIBLE : View.GONE);

        // The requested indexType is kept only if its tab is visible, with checks in fixed order,
        // and otherwise a default for the line type is used. For example, with dkk1d and indexType
        // MA, MA is hidden, so the tab with id index_hlcd becomes current.
        if (ViewUtils.isVisible(dkqsIndex) && TextUtils.equals(dkqsIndex.getIndexType(), indexType)) {
            setCurrentIndex("\u591a\u7a7a");
        } else if (ViewUtils.isVisible(maIndex) && TextUtils.equals(maIndex.getIndexType(), indexType)) {
            setCurrentIndex("MA");
        } else if (ViewUtils.isVisible(bollIndex) && TextUtils.equals(bollIndex.getIndexType(), indexType)) {
            setCurrentIndex("BOLL");
        } else if (ViewUtils.isVisible(dkJtbdIndex) && TextUtils.equals(dkJtbdIndex.getIndexType(), indexType)) {
            setCurrentIndex("\u84dd\u7c89\u5f69\u5e26");
        } else if (ViewUtils.isVisible(hjtdIndex) && TextUtils.equals(hjtdIndex.getIndexType(), indexType)) {
            setCurrentIndex("\u9ec4\u91d1\u901a\u9053");
        } else if (type == LineType.dkk1d) {
            setCurrentIndex("\u84dd\u7c89\u5f69\u5e26");
        } else {
            if (isTrustAccount && type == LineType.k1d) {
                setCurrentIndex("\u591a\u7a7a");
            } else {
                setCurrentIndex("MA");
            }
        }
    }

    public void showHlcdIndexTab(boolean isShow) {
        IndexTab indexTab = (IndexTab) llIndexContainer.findViewById(R.id.index_hlcd);
        // When the current tab is being hidden, MA is requested first so the selection leaves it;
        // the switch still depends on the listener approving the click.
        if (ViewUtils.isSelectedView(indexTab) && !isShow) {
            setCurrentIndex("MA");
        }
        ViewUtils.setVisibility(indexTab, isShow ? View.VISIBLE : View.GONE);
    }

    public void showGoldBsIndexTab(boolean isShow) {
        IndexTab indexTab = (IndexTab) llIndexContainer.findViewById(R.id.index_hjbs);
        if (ViewUtils.isSelectedView(indexTab) && !isShow) {
            setCurrentIndex("MA");
        }
        ViewUtils.setVisibility(indexTab, isShow ? View.VISIBLE : View.GONE);
    }

    public void showBdwIndexTab(boolean isShow) {
        IndexTab indexTab = (IndexTab) llIndexContainer.findViewById(R.id.index_bdw);
        if (ViewUtils.isSelectedView(indexTab) && !isShow) {
            setCurrentIndex("MA");
        }
        ViewUtils.setVisibility(indexTab, isShow ? View.VISIBLE : View.GONE);
    }

    public void showDkqsIndexTab(boolean isShow) {
        IndexTab indexTab = (IndexTab) llIndexContainer.findViewById(R.id.index_dkqs);
        if (ViewUtils.isSelectedView(indexTab) && !isShow) {
            setCurrentIndex("MA");
        }
        ViewUtils.setVisibility(indexTab, isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setCurrentIndex() {
        String defaultIndexName = IndexFactory.getDefaultIndexName(mContext, 0, null, 1);
        IndexTab current = indexes.get(defaultIndexName);
        // The default is accepted only if its tab was actually added to the row; otherwise MA is
        // used.
        View parent = current == null ? null : llIndexContainer.findViewById(current.getId());
        if (parent == null) {
            currentIndex = indexes.get("MA");
        } else {
            currentIndex = current;
        }
    }

}
