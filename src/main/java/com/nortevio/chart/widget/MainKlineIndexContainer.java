/*
 * Builds the main-chart indicator row for KlineIndexContainerBase. It creates four IndexTab views
 * in code and registers them under the keys MA, BOLL, CBX and TDX. Setting adapters are attached
 * for MA and BOLL only, and MA is the starting tab. addIndexes runs addViewBySort before any
 * lookup by id, because the tabs exist only after that method has created them and given them
 * their ids. How the tabs are laid out depends on the screen orientation at the moment
 * addViewBySort runs.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BollIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.MaIndexSettingAdapter;

import java.util.Map;

public class MainKlineIndexContainer extends KlineIndexContainerBase {

    private IndexTab mMaTab;
    private IndexTab mBollTab;
    private IndexTab mCbxTab;
    private IndexTab mTdxTab;

    private LinearLayout mContainerDynamic; // 存放指标标签的容器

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
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters) {
        IndexSettingBaseAdapter maSettingAdapter = new MaIndexSettingAdapter(context);
        maSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        IndexSettingBaseAdapter bollSettingAdapter = new BollIndexSettingAdapter(context);
        bollSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        indexSettingAdapters.put("MA", maSettingAdapter);
        indexSettingAdapters.put("BOLL", bollSettingAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_main_kline_scroll_index_container;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        // This must come first: the findViewById calls below find the tabs only because
        // addViewBySort has just added them with these ids.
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
        // Removing from the last child down keeps each index valid while views are deleted. It
        // also clears tabs left by an earlier call, so repeated calls do not stack duplicates.
        for (int i = mContainerDynamic.getChildCount() - 1; i >= 0; i--) {
            mContainerDynamic.removeViewAt(i);
        }
        LinearLayout.LayoutParams layoutParams;
        // In portrait the tabs form a row, each wrapping its text with 15dp on both sides.
        // Otherwise they form a column, each full width and 30dp tall.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mContainerDynamic.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) ScreenUtils.dpToPx(getContext(), 15), 0, (int) ScreenUtils.dpToPx(getContext(), 15), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            mContainerDynamic.setOrientation(LinearLayout.VERTICAL);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(getContext(), 30));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // All four tabs are given this one LayoutParams object, so changing its fields later
        // changes every tab. Settings are switched off on each tab as it is created.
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

        // The order of addView calls is the display order: MA, BOLL, cost line, channel line.
        mContainerDynamic.addView(mMaTab);
        mContainerDynamic.addView(mBollTab);
        mContainerDynamic.addView(mCbxTab);
        mContainerDynamic.addView(mTdxTab);
    }

    @Override
    protected void setCurrentIndex() {
        // MA is the starting tab. indexes holds it only once addIndexes has filled the map.
        currentIndex = indexes.get("MA");
    }
}
