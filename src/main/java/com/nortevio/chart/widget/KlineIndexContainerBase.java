/*
 * An abstract row of indicator tabs with an optional settings button. Subclasses supply the
 * layout, the tabs, the initially selected tab and the per-indicator setting adapters.
 * Construction inflates the layout into this view, collects the tabs, marks the current one
 * selected, and wires each tab's click to move the selection and notify the change listener.
 * Callers then set the change listener, which also builds the setting adapters, and may call
 * initSettingButton to hook the settings icon to the current indicator.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.config.ThemeConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public abstract class KlineIndexContainerBase extends RelativeLayout {
    /**
     * Shared by all instances and keyed by drawable resource id. Weak references let the decoded
     * bitmaps be collected, after which getBitmap decodes them again.
     */
    private static SparseArray<WeakReference<Bitmap>> drawableCache = new SparseArray<WeakReference<Bitmap>>(2);

    protected IndexTab currentIndex;

    protected Map<String, IndexTab> indexes = new HashMap<>();

    public Map<String, IndexSettingBaseAdapter> indexSettingAdapters = new HashMap<>();

    protected OnIndexChangedListener onIndexChangedListener = OnIndexChangedListener.DEFAULT;
    /**
     * Reads the listener field at call time, so a later replacement of the listener redirects
     * adapter callbacks without rebuilding this lambda.
     */
    protected IndexSettingBaseAdapter.OnIndexSettingChangedListener onIndexSettingChangedListener = s -> onIndexChangedListener.onIndexSettingChanged(s);

    public OnSettingButtonClickListener mOnSettingButtonClickListener = null;

    private ImageView indexSetting;
    protected Context mContext;

    public KlineIndexContainerBase(Context context) {
        super(context);
        init(context, null);
    }

    public KlineIndexContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KlineIndexContainerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
        // The adapters are built into the same map each time a listener is set.
        addIndexSettingAdapters(mContext, indexSettingAdapters);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflated with this view as root, so the layout's views become children and findViewById
        // can reach the tabs and the settings button.
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        // These abstract hooks run from the base constructor, before a subclass's own field
        // initializers have run, so implementations must not depend on those fields.
        initIndexes();
        setupStyle();
    }

    private void setupStyle() {
        setBackgroundColor(ThemeConfig.themeConfig.indexType.background);
    }

    @SuppressWarnings("deprecation")
    private Bitmap getBitmap(int resId) {
        Bitmap cache;
        // A cache hit needs both a map entry and a live referent. A cleared reference falls
        // through to a fresh decode, which replaces the stale entry.
        if (drawableCache.get(resId) != null && drawableCache.get(resId).get() != null) {
            cache = drawableCache.get(resId).get();
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel instead of four, so a 48 by 48 icon takes 4,608
            // bytes instead of 9,216, at the cost of any alpha channel.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inDither = false;
            opt.inPurgeable = true;

            cache = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), resId, opt);
            drawableCache.put(resId, new WeakReference<Bitmap>(cache));
        }

        return cache;
    }

    public void initIndexes() {
        addIndexes(indexes);
        // setCurrentIndex must leave currentIndex non-null, because the next line dereferences it.
        setCurrentIndex();
        currentIndex.setSelected(true);
        for (View view : indexes.values()) {
            view.setOnClickListener(v -> {
                // Tabs are compared by view id, so each tab needs its own id. Clicking the tab
                // that is already current does nothing.
                if (v.getId() != currentIndex.getId()) {
                    IndexTab old = currentIndex;
                    currentIndex = (IndexTab) v;
                    // The new tab is selected before the old one is cleared. The listener gets the
                    // old and new indicator keys only after both states are updated.
                    currentIndex.setSelected(true);
                    old.setSelected(false);
                    enableIndexSetting(currentIndex);
                    onIndexChangedListener.onIndexSwitched(old.getIndexType(), currentIndex.getIndexType());
                }
            });
        }

    }

    public void initSettingButton(OnSettingButtonClickListener mOnSettingButtonClickListener) {
        this.mOnSettingButtonClickListener = mOnSettingButtonClickListener;
        indexSetting = (ImageView) findViewById(R.id.btn_index_setting);
        // A layout without the btn_index_setting view gets no settings button, although the
        // callback is still stored.
        if (indexSetting != null) {
            indexSetting.setImageBitmap(getBitmap(ThemeConfig.themeConfig.indexSetting.btn_setting_enable));
            enableIndexSetting(currentIndex);
            indexSetting.setOnClickListener(v -> {
                if (this.mOnSettingButtonClickListener != null) {
                    // Reports the indicator that is selected at click time, not the one selected
                    // when the button was set up.
                    this.mOnSettingButtonClickListener.onSettingButtonClick(currentIndex.getIndexType());
                }
            });
        }
    }

    public String getCurrentIndex() {
        // Returns the selected tab's indicator key, which is null if that tab's attribute was not
        // set.
        return currentIndex.getIndexType();
    }

    public void enableIndexSetting(IndexTab indexType) {
        if (indexSetting == null) {
            return;
        }
    }

    public void setSettingViewBackground(int color) {
        // Applies the color to every adapter registered so far. With no adapters it does nothing.
        for (IndexSettingBaseAdapter adapter : indexSettingAdapters.values()) {
            adapter.setBackground(color);
        }
    }

    protected abstract void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters);

    protected abstract int getLayoutResource();

    protected abstract void setCurrentIndex();

    protected abstract void addIndexes(Map<String, IndexTab> indexes);

    public interface OnSettingButtonClickListener {
        void onSettingButtonClick(String indexType);
    }
}
