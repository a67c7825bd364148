/*
 * Base for a row of index tabs with one current tab. Construction inflates the subclass layout,
 * lets the subclass register setting adapters, and then runs initIndexes. initIndexes asks the
 * subclass to fill the tab map and pick the starting tab before it wires click handlers. A click
 * on another tab asks the listener whether to switch; on approval the selection moves and the
 * listener is told the old and new index types. Setting changes from the adapters are relayed to
 * whichever listener is set at the time.
 */
package com.nortevio.chart.widget.indexTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.interfaces.IIndexSettingChangedListener;
import com.nortevio.chart.listener.IIndexChangedListener;
import com.nortevio.chart.util.IndexHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsKlineIndexContainer extends RelativeLayout {

    protected Context mContext;
    protected Map<String, IndexSettingBaseAdapter> indexSettingAdapters = new HashMap<>();
    protected Map<String, IndexTab> indexes = new HashMap<>();
    protected IndexTab currentIndex;

    /**
     * setOnIndexChangedListener ignores null, so this keeps the DEFAULT instance or the previous
     * listener.
     */
    protected IIndexChangedListener indexChangedListener = IIndexChangedListener.DEFAULT;

    public void setOnIndexChangedListener(IIndexChangedListener listener) {
        if (listener != null) {
            indexChangedListener = listener;
        }
    }

    /**
     * The lambda reads indexChangedListener when it fires, so adapters created during construction
     * still reach a listener set later.
     */
    protected IIndexSettingChangedListener indexSettingChangedListener = setting -> indexChangedListener.onIndexSettingChanged(setting);


    public AbsKlineIndexContainer(Context context) {
        this(context, null);
    }

    public AbsKlineIndexContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The layout is inflated before adapters and tabs are looked up. Because this runs from the
     * base constructor, subclass overrides called here cannot rely on subclass field initializers.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(getLayoutResource(), this);
        addIndexSettingAdapters(mContext, indexSettingAdapters);
        initIndexes();
    }

    protected abstract void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> adapters);

    protected abstract int getLayoutResource();

    protected abstract void addIndexes(Map<String, IndexTab> indexes);

    public void initIndexes() {
        addIndexes(indexes);
        setCurrentIndex();
        // setCurrentIndex() must leave currentIndex non-null, or this call throws.
        currentIndex.setSelected(true);
        for (final IndexTab indexTab : indexes.values()) {
            if (indexTab == null) {
                continue;
            }
            indexTab.setOnClickListener(v -> {
                int viewId = v.getId();
                // A click on the tab that is already current is only recorded as a click.
                if (viewId == currentIndex.getId()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String indexName = IndexHelper.getFuncNameByIndexId(viewId);
                // A true return approves the switch; false leaves the current tab as it is.
                boolean isJump = indexChangedListener
                        .onJumpVipIndex(viewId, indexTab.getIndexType(), indexName);
                if (isJump) {
                    IndexTab temp = currentIndex;
                    currentIndex = indexTab;
                    currentIndex.setSelected(true);
                    // The new tab is selected before the old one is cleared, and then the listener
                    // receives the old and new types.
                    temp.setSelected(false);
                    indexChangedListener.onIndexSwitched(temp.getIndexType(), currentIndex.getIndexType());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    protected abstract void setCurrentIndex();

    public String getCurrentIndex() {
        return currentIndex.getIndexType();
    }

    public void setCurrentIndex(String indexName) {
        // Switching by name goes through a simulated click, so it follows the same approval path
        // as a user tap.
        ViewUtils.performClick(indexes.get(indexName));
    }

}
