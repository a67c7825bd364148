/*
 * Main-chart indicator row that adds three things to the plain four-tab setup: a saved order for
 * each category, a toggle for the two high-control tabs, and selection by name from outside.
 * setCategoryId reads a stored order and hands it to updateSort, which rebuilds mContainerDynamic
 * from the tab fields. setHasGKPIndex shows or hides the CBX and TDX tabs, resizes the whole
 * container and can reset the current tab. setIndicatorByType turns a display name into an index
 * type and clicks the matching child tab. updateSort and setIndicatorByType both read fields that
 * addViewBySort assigns, so it must have run before them.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BollIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.MaIndexSettingAdapter;
import com.nortevio.chart.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 主图指标容器组件
 */
public class MainScrollKlineIndexContainer extends KlineIndexContainerBase {

    private static final String TAG = "MainScrolllineIndexContainer";
    /**
     * This is the tab selected when the high-control tabs are hidden.
     */
    private static final String DEFAULT_INDEX = "MA";

    private IndexTab mMaTab;
    private IndexTab mBollTab;
    private IndexTab mCbxTab;
    private IndexTab mTdxTab;

    private LinearLayout mContainerDynamic; // 根据不同的配置改变排列顺序的容器

    public MainScrollKlineIndexContainer(Context context) {
        super(context);
    }

    public MainScrollKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScrollKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters) {
        IndexSettingBaseAdapter maSettingAdapter = new MaIndexSettingAdapter(context);
        maSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        IndexSettingBaseAdapter bollSettingAdapter = new BollIndexSettingAdapter(context);
        bollSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        // CBX and TDX are mapped to the same BOLL adapter instance, so those three keys share one
        // settings object and one listener hookup.
        indexSettingAdapters.put("MA", maSettingAdapter);
        indexSettingAdapters.put("BOLL", bollSettingAdapter);

        indexSettingAdapters.put("CBX", bollSettingAdapter);
        indexSettingAdapters.put("TDX", bollSettingAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_main_kline_scroll_index_container;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        addViewBySort();
        indexes.put("MA", (IndexTab) findViewById(R.id.index_ma));
        indexes.put("BOLL", (IndexTab) findViewById(R.id.index_boll));

        indexes.put("CBX", (IndexTab) findViewById(R.id.index_cbx));
        indexes.put("TDX", (IndexTab) findViewById(R.id.index_tdx));
    }

    /**
     * 创建指标标签，并按默认顺序添加到容器中
     */
    public void addViewBySort() {
        mContainerDynamic = findViewById(R.id.ll_main_kline_index_container_dynamic);
        for (int i = mContainerDynamic.getChildCount() - 1; i >= 0; i--) {
            mContainerDynamic.removeViewAt(i);
        }
        LinearLayout.LayoutParams layoutParams;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mContainerDynamic.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // In portrait each tab gets a 1dp left margin and a 15dp right margin.
            layoutParams.setMargins((int) ScreenUtils.dpToPx(getContext(), 1), 0, (int) ScreenUtils.dpToPx(getContext(), 15), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            mContainerDynamic.setOrientation(LinearLayout.VERTICAL);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(getContext(), 30));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        mMaTab = new IndexTab(mContainerDynamic.getContext());
        mMaTab.setText("MA");
        mMaTab.setTag("MA");
        mMaTab.setId(R.id.index_ma);
        mMaTab.setEnableSetting(false);
        mMaTab.setGravity(Gravity.CENTER);
        mMaTab.setIndexType("MA");
        mMaTab.setLayoutParams(layoutParams);
        mMaTab.setTextSize(13);

        mBollTab = new IndexTab(mContainerDynamic.getContext());
        mBollTab.setText("BOLL");
        mBollTab.setTag("BOLL");
        mBollTab.setId(R.id.index_boll);
        mBollTab.setEnableSetting(false);
        mBollTab.setGravity(Gravity.CENTER);
        mBollTab.setIndexType("BOLL");
        mBollTab.setLayoutParams(layoutParams);
        mBollTab.setTextSize(13);

        mCbxTab = new IndexTab(mContainerDynamic.getContext());
        mCbxTab.setText("成本线");
        mCbxTab.setTag("CBX");
        mCbxTab.setId(R.id.index_cbx);
        mCbxTab.setEnableSetting(false);
        mCbxTab.setGravity(Gravity.CENTER);
        mCbxTab.setIndexType("CBX");
        mCbxTab.setLayoutParams(layoutParams);
        mCbxTab.setTextSize(13);

        mTdxTab = new IndexTab(mContainerDynamic.getContext());
        mTdxTab.setText("通道线");
        mTdxTab.setTag("TDX");
        mTdxTab.setId(R.id.index_tdx);
        mTdxTab.setEnableSetting(false);
        mTdxTab.setGravity(Gravity.CENTER);
        mTdxTab.setIndexType("TDX");
        mTdxTab.setLayoutParams(layoutParams);
        mTdxTab.setTextSize(13);

        mContainerDynamic.addView(mMaTab);
        mContainerDynamic.addView(mBollTab);
        mContainerDynamic.addView(mCbxTab);
        mContainerDynamic.addView(mTdxTab);
    }

    /**
     * The preferences key is "kline_sort_main" followed by the category, so each category keeps
     * its own order. Empty entries are dropped before updateSort. For example, a stored ["BOLL",
     * "", "MA"] becomes ["BOLL", "MA"].
     */
    public void setCategoryId(String category) {
        // 读取该品种保存的指标排序，有效时按其更新
        String[] strings = PreferencesUtil.getStringArray(getContext(), "kline_sort_main" + category);
        // Nothing changes when the stored array is empty or its first entry is empty, so the
        // current order stays.
        if (strings.length == 0 || "".equals(strings[0])) return;
        List<String> list = Arrays.asList(strings);
        List<String> data = new ArrayList<>();
        for (String str : list) {
            if (!TextUtils.isEmpty(str)) {
                data.add(str);
            }
        }
        updateSort(data);
    }

    @Override
    protected void setCurrentIndex() {
        currentIndex = indexes.get("MA");
    }

    /**
     * 是否显示高控盘指标（成本线、通道线），
     * 不显示时切回默认指标
     *
     * @param show 是否显示
     */
    public void setHasGKPIndex(boolean show) {
        // Showing makes both tabs visible and sets the container width to 180dp; hiding makes them
        // GONE and sets it to 120dp. Both branches need this view to already have layout params.
        if (show) {
            indexes.get("CBX").setVisibility(View.VISIBLE);
            indexes.get("TDX").setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = (int) ScreenUtils.dpToPx(getContext(), 180);
            setLayoutParams(layoutParams);
        } else {
            indexes.get("CBX").setVisibility(View.GONE);
            indexes.get("TDX").setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = (int) ScreenUtils.dpToPx(getContext(), 120);
            setLayoutParams(layoutParams);
            // The old tab is deselected before switching so that only one tab stays selected. The
            // reset happens even when MA was already current, and in that case MA ends up selected
            // again.
            currentIndex.setSelected(false);
            currentIndex = indexes.get(DEFAULT_INDEX);
            currentIndex.setVisibility(View.VISIBLE);
            currentIndex.setSelected(true);
        }
        // This runs for whichever tab is current after either branch.
        enableIndexSetting(currentIndex);
    }


    /**
     * 通用，排序更新
     * @param list 指标名称，如 MA、BOLL、高控盘成本线、高控盘通道线
     */
    public void updateSort(List<String> list) {
        // Names are matched against the MAIN_ display strings, not the CBX/TDX keys. Any name that
        // matches none is ignored, and a tab not named is left out of the row. The two
        // high-control names are appended when missing. For example, ["BOLL", "MA"] gives the
        // order BOLL, MA, cost line, channel line. A name listed twice would add the same view
        // twice, and Android refuses to add a view that already has a parent.
        List<String> newList = new ArrayList<>();
        for (String name : list) {
            if (!TextUtils.isEmpty(name))
                newList.add(name);
        }
        mContainerDynamic.removeAllViews();
        if (!newList.contains("高控盘成本线")) {
            newList.add("高控盘成本线");
        }
        if (!newList.contains("高控盘通道线")) {
            newList.add("高控盘通道线");
        }
        for (String index : newList) {
            if (index != null && !TextUtils.isEmpty(index)) {
                switch (index) {
                    case MAIN_MA:
                        mContainerDynamic.addView(mMaTab);
                        break;
                    case MAIN_BOLL:
                        mContainerDynamic.addView(mBollTab);
                        break;
                    case MAIN_CBX:
                        mContainerDynamic.addView(mCbxTab);
                        break;
                    case MAIN_TDX:
                        mContainerDynamic.addView(mTdxTab);
                        break;
                }
            }
        }
    }

    /**
     * updateSort compares names against these strings. The last two are display names, unlike the
     * "CBX" and "TDX" keys used in indexes.
     */
    private static final String MAIN_MA = "MA";
    private static final String MAIN_BOLL = "BOLL";
    private static final String MAIN_CBX = "高控盘成本线";
    private static final String MAIN_TDX = "高控盘通道线";

    /**
     * 外部点击指标
     * @param type
     * MA: "MA均线", '高控盘成本线','高控盘通道线',
     */
    public boolean alertIndicator = false;
    /**
     * The flag is stored in the public field even when type is empty. "MA均线", "高控盘成本线" and
     * "高控盘通道线" map to MA, CBX and TDX. Any other value, such as "BOLL", is compared as it is. For
     * example, "高控盘成本线" becomes "CBX" and clicks mCbxTab, so the selection goes through that tab's
     * normal click handling.
     */
    public void setIndicatorByType(String type,boolean alertIndicator) {
        this.alertIndicator = alertIndicator;
        if (!TextUtils.isEmpty(type)) {
            if ("MA均线".equals(type)) {
                type = "MA";
            }else if ("高控盘成本线".equals(type)) {
                type = "CBX";
            }else if ("高控盘通道线".equals(type)) {
                type = "TDX";
            }
            // Only tabs currently in the container are searched, and each child is assumed to be
            // an IndexTab. If no type matches, nothing is clicked.
            for (int i = 0; i < mContainerDynamic.getChildCount(); i++) {
                IndexTab indexTab = (IndexTab) mContainerDynamic.getChildAt(i);
                if (indexTab.getIndexType().equals(type)) {
                    indexTab.performClick();
                    break;
                }
            }
        }
    }


}
