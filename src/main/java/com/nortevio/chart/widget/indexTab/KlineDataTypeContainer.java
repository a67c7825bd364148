package com.nortevio.chart.widget.indexTab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.index.IndexFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The K-line data type tabs: forward-adjusted (前复权) and unadjusted (不复权) prices. The selected
 * tab follows the saved "复权" setting (0 forward-adjusted, 1 unadjusted); there is nothing to set
 * up for these tabs.
 */
public class KlineDataTypeContainer extends AbsKlineIndexContainer {

    private static final String QFQ = "\u524d\u590d\u6743";
    private static final String BFQ = "\u4e0d\u590d\u6743";
    private static final List<String> DATA_TYPES = Arrays.asList(QFQ, BFQ);

    public KlineDataTypeContainer(Context context) {
        this(context, null);
    }

    public KlineDataTypeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineDataTypeContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> adapters) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_kline_index_container;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        LinearLayout llIndexContainer = findViewById(R.id.ll_kline_index_container);
        llIndexContainer.removeAllViews();
        for (String dataType : DATA_TYPES) {
            // The tabs are cached and shared, so each leaves its previous container first.
            IndexTab tab = IndexTabFactory.getIndexTab(mContext, dataType);
            if (tab.getParent() instanceof LinearLayout) {
                ((LinearLayout) tab.getParent()).removeView(tab);
            }
            tab.setSelected(false);
            llIndexContainer.addView(tab);
            indexes.put(dataType, tab);
        }
    }

    @Override
    protected void setCurrentIndex() {
        int[] values = IndexFactory.getIndexConfig("\u590d\u6743").getIndexValues();
        currentIndex = indexes.get(values != null && values.length > 0 && values[0] != 0 ? BFQ : QFQ);
    }
}
