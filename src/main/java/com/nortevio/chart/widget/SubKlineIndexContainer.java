/*
 * Builds and orders the tab strip that picks which indicator the sub chart shows, on top of
 * KlineIndexContainerBase, which holds the indexes map and currentIndex. addIndexes first calls
 * addViewBySort to create the seven IndexTab views with their ids inside the dynamic container,
 * then looks each one up by id into the map. The tab fields set there are reused by updateSort,
 * which reorders the same views by a list of names, such as the one setCategoryId reads from
 * preferences. The setHas methods show or hide tabs and move the selection. setNextIndicator and
 * setIndicatorByType switch tabs by simulating a click.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BiasIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.KDJIndexSettingAdapter;
import com.nortevio.chart.adapter.MacdIndexSettingAdapter;
import com.nortevio.chart.adapter.RsiIndexSettingAdapter;
import com.nortevio.chart.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Container of the index tabs of the sub k-line chart
 */
public class SubKlineIndexContainer extends KlineIndexContainerBase{

    private static final String TAG = "SubKlineIndexContainer";

    /**
     * Key of the tab that setCurrentIndex selects first.
     */
    private static final String DEFAULT_INDEX = "VOLUME";

    private LinearLayout mContainerDynamic;
    private IndexTab mKdjTab;
    private IndexTab mVolumeTab;
    private IndexTab mMacdTab;
    private IndexTab mBiasTab;
    private IndexTab mRsiTab;
    private IndexTab mZjlxTab;//资金流向
    private IndexTab mGkpgzTab;//共振指标

    /**
     * Reads the saved order stored under "kline_sort_" plus the category id. An empty array or a
     * blank first entry keeps the current order. Blank entries elsewhere are dropped, and the copy
     * into an ArrayList gives updateSort a list it can insert into.
     */
    public void setCategoryId(String categoryId) {
        String oldSort = "kline_sort_" + categoryId;
        String[] arraySort = PreferencesUtil.getStringArray(getContext(), oldSort);
        if (arraySort.length == 0 || "".equals(arraySort[0])) return;
        List<String> list = Arrays.asList(arraySort);
        List<String> sort = new ArrayList<>();
        for (String type:list){
            if (!TextUtils.isEmpty(type)){
                sort.add(type);
            }
        }
        updateSort(sort);
    }


    public SubKlineIndexContainer(Context context) {
        super(context);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
    }


    /**
     * Only MACD, KDJ, RSI and BIAS get setting adapters; the volume, ZJLX and GKPGZ tabs have no
     * entry in this map.
     */
    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> mAdapters){
        //--------------- create setting adapters, then add to the map
        MacdIndexSettingAdapter macdIndexSettingAdapter = new MacdIndexSettingAdapter(context);
        // Every adapter reports changes to the same onIndexSettingChangedListener from the base
        // class.
        macdIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        KDJIndexSettingAdapter kdjIndexSettingAdapter = new KDJIndexSettingAdapter(context);
        kdjIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        RsiIndexSettingAdapter rsiIndexSettingAdapter = new RsiIndexSettingAdapter(context);
        rsiIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        BiasIndexSettingAdapter biasIndexSettingAdapter = new BiasIndexSettingAdapter(context);
        biasIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        //--------------- add to map
        mAdapters.put("MACD", macdIndexSettingAdapter);
        mAdapters.put("KDJ", kdjIndexSettingAdapter);
        mAdapters.put("RSI", rsiIndexSettingAdapter);
        mAdapters.put("BIAS", biasIndexSettingAdapter);
    }


    @Override
    protected int getLayoutResource(){
        return R.layout.widget_sub_kline_index_container_dynamic;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes){
        // Must run before the lookups below, because the tabs exist in the hierarchy with their
        // ids only after addViewBySort has added them.
        addViewBySort();
        // ---------------------- add all indexes in name
        indexes.put("VOLUME", (IndexTab) findViewById(R.id.index_volume));
        indexes.put("MACD", (IndexTab) findViewById(R.id.index_macd));
        indexes.put("KDJ", (IndexTab) findViewById(R.id.index_kdj));
        indexes.put("RSI", (IndexTab) findViewById(R.id.index_rsi));
        indexes.put("BIAS", (IndexTab) findViewById(R.id.index_bias));
        indexes.put("ZJLX", (IndexTab) findViewById(R.id.index_zjlx));
        indexes.put("GKPGZ", (IndexTab) findViewById(R.id.index_gkpgz));

    }

    /**
     * Creates all seven tabs anew on each call and points the tab fields at the new views, after
     * detaching whatever the container held.
     */
    public void addViewBySort(){
        mContainerDynamic = (LinearLayout) findViewById(R.id.ll_sub_kline_index_container_dynamic);
        // Removes from the last index down, so each removal does not shift the indexes still to
        // visit.
        for (int i=mContainerDynamic.getChildCount()-1;i>=0;i--){
            mContainerDynamic.removeViewAt(i);
        }

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        LinearLayout.LayoutParams layoutParams;
        // Portrait lays the tabs in a row, each wrapping its text with a 15dp gap on the right.
        // Landscape stacks them in a column, each full width and 30dp tall. All seven tabs share
        // this one LayoutParams object.
        if (isPortrait){
            mContainerDynamic.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) ScreenUtils.dpToPx(getContext(),0),
                    0
                    ,(int) ScreenUtils.dpToPx(getContext(),15)
                    ,0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }else{
            mContainerDynamic.setOrientation(LinearLayout.VERTICAL);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int)ScreenUtils.dpToPx(getContext(),30));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // The id lets addIndexes find the tab with findViewById; the tag and the index type both
        // hold the key used in the indexes map.
        mVolumeTab = new IndexTab(mContainerDynamic.getContext());
        mVolumeTab.setText("成交量");
        mVolumeTab.setTag("VOLUME");
        mVolumeTab.setId(R.id.index_volume);
        // Volume is the only tab built with its setting disabled.
        mVolumeTab.setEnableSetting(false);
        mVolumeTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mVolumeTab.setIndexType("VOLUME");
        mVolumeTab.setLayoutParams(layoutParams);
        mVolumeTab.setTextSize(13f);

        mKdjTab = new IndexTab(mContainerDynamic.getContext());
        mKdjTab.setText("KDJ");
        mKdjTab.setTag("KDJ");
        mKdjTab.setId(R.id.index_kdj);
        mKdjTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mKdjTab.setLayoutParams(layoutParams);
        mKdjTab.setIndexType("KDJ");
        mKdjTab.setTextSize(13f);

        mMacdTab = new IndexTab(mContainerDynamic.getContext());
        mMacdTab.setText("MACD");
        mMacdTab.setTag("MACD");
        mMacdTab.setId(R.id.index_macd);
        mMacdTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mMacdTab.setLayoutParams(layoutParams);
        mMacdTab.setIndexType("MACD");
        mMacdTab.setTextSize(13f);

        mRsiTab = new IndexTab(mContainerDynamic.getContext());
        mRsiTab.setText("RSI");
        mRsiTab.setId(R.id.index_rsi);
        mRsiTab.setTag("RSI");
        mRsiTab.setLayoutParams(layoutParams);
        mRsiTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mRsiTab.setIndexType("RSI");
        mRsiTab.setTextSize(13f);

        mBiasTab = new IndexTab(mContainerDynamic.getContext());
        mBiasTab.setText("BIAS");
        mBiasTab.setTag("BIAS");
        mBiasTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mBiasTab.setLayoutParams(layoutParams);
        mBiasTab.setId(R.id.index_bias);
        mBiasTab.setIndexType("BIAS");
        mBiasTab.setTextSize(13f);

        mZjlxTab = new IndexTab(mContainerDynamic.getContext());
        mZjlxTab.setText("资金");
        mZjlxTab.setTag("ZJLX");
        mZjlxTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mZjlxTab.setLayoutParams(layoutParams);
        mZjlxTab.setId(R.id.index_zjlx);
        mZjlxTab.setIndexType("ZJLX");
        mZjlxTab.setTextSize(13f);

        mGkpgzTab = new IndexTab(mContainerDynamic.getContext());
        mGkpgzTab.setText("共振");
        mGkpgzTab.setTag("GKPGZ");
        mGkpgzTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        mGkpgzTab.setLayoutParams(layoutParams);
        mGkpgzTab.setId(R.id.index_gkpgz);
        mGkpgzTab.setIndexType("GKPGZ");
        mGkpgzTab.setTextSize(13f);

        // Default order, used until updateSort applies a saved one.
        mContainerDynamic.addView(mVolumeTab);
        mContainerDynamic.addView(mMacdTab);
        mContainerDynamic.addView(mZjlxTab);
        mContainerDynamic.addView(mGkpgzTab);
        mContainerDynamic.addView(mKdjTab);
        mContainerDynamic.addView(mRsiTab);
        mContainerDynamic.addView(mBiasTab);


    }


    @Override
    protected void setCurrentIndex(){
        // Depends on addIndexes having already put VOLUME into the map.
        currentIndex = indexes.get(DEFAULT_INDEX);
    }

    /**
     * With true, deselects the current tab and selects a visible volume tab. With false, hides
     * volume and moves the selection to MACD. Either way, enableIndexSetting then updates the
     * setting state for the new current tab.
     */
    public void setHasVolumeIndex(boolean hasVolumeIndex){
        if(hasVolumeIndex){
            currentIndex.setSelected(false); //unselect current config tab
            currentIndex = indexes.get("VOLUME");
            currentIndex.setVisibility(View.VISIBLE);
            currentIndex.setSelected(true); // set back the selection of new index
        } else {
            currentIndex.setSelected(false);
            indexes.get("VOLUME").setVisibility(View.GONE);
            currentIndex = indexes.get("MACD");
            currentIndex.setVisibility(View.VISIBLE);
            currentIndex.setSelected(true);
        }
        enableIndexSetting(currentIndex);
    }

    /**
     * Showing the ZJLX and GKPGZ tabs keeps the current selection. Hiding them always moves the
     * selection to the volume tab, wherever it was before.
     */
    public void setHasGKPIndex(boolean hasGKPIndex){
        if(hasGKPIndex){
            indexes.get("ZJLX").setVisibility(View.VISIBLE);
            indexes.get("GKPGZ").setVisibility(View.VISIBLE);
        } else {
            indexes.get("ZJLX").setVisibility(View.GONE);
            indexes.get("GKPGZ").setVisibility(View.GONE);
            currentIndex.setSelected(false); //unselect current config tab
            currentIndex = indexes.get("VOLUME");
            currentIndex.setVisibility(View.VISIBLE);
            currentIndex.setSelected(true);
        }
        enableIndexSetting(currentIndex);
    }
    /**
     * Reorders the existing tab views without recreating them. Volume is put first if missing and
     * the two label keys are appended if missing, so those three tabs always appear. Names that
     * match no case are skipped, and tabs that are not named are left out of the container. The
     * list is changed in place, so it must support add, and each name should appear only once,
     * because a view already in the container cannot be added again.
     */
    public void updateSort(List<String> sorts){
        mContainerDynamic.removeAllViews();
        if (!sorts.contains("VOLUME")){
            sorts.add(0,"VOLUME");
        }
        // These two tabs are keyed here by their display labels, not by ZJLX and GKPGZ as in the
        // indexes map.
        if (!sorts.contains("资金流向")){
            sorts.add("资金流向");

        }
        if (!sorts.contains("高控盘共振")){
            sorts.add("高控盘共振");
        }
        for (int i=0;i<sorts.size();i++){
            switch (sorts.get(i)){
                case "VOLUME":
                    mContainerDynamic.addView(mVolumeTab);
                    break;
                case "KDJ":
                    mContainerDynamic.addView(mKdjTab);
                    break;
                case "MACD":
                    mContainerDynamic.addView(mMacdTab);
                    break;
                case "RSI":
                    mContainerDynamic.addView(mRsiTab);
                    break;
                case "BIAS":
                    mContainerDynamic.addView(mBiasTab);
                    break;
                case "资金流向":
                    mContainerDynamic.addView(mZjlxTab);
                    break;
                case "高控盘共振":
                    mContainerDynamic.addView(mGkpgzTab);
                    break;
            }
        }
    }

    /**
     * Steps to the next visible tab after currentIndex in container order, wrapping from the last
     * tab to the first, then clicks it so the normal selection path runs. If currentIndex is not
     * in the container, the search starts at child 0.
     */
    public void setNextIndicator() {
        int count = mContainerDynamic.getChildCount();
        if (count > 0) {
            View view = null;
            int index = mContainerDynamic.indexOfChild(currentIndex);
            while (true) {
                if (index == -1) {
                    view = mContainerDynamic.getChildAt(0);
                } else if (index >= count - 1) {
                    view = mContainerDynamic.getChildAt(0);
                    index = -1;
                } else {
                    view = mContainerDynamic.getChildAt(index + 1);
                }
                index = index + 1;
                // GONE and INVISIBLE tabs are skipped, and the loop keeps stepping until it
                // reaches a shown one.
                if (view.getVisibility() != View.GONE && view.getVisibility() != View.INVISIBLE) {
                    break;
                }
            }
            view.performClick();
        }
    }

    /**
     * Takes either an index key or one of three display labels, which are first mapped to their
     * keys. Does nothing for an empty type or when no tab in the container has that key.
     */
    public void setIndicatorByType(String type) {
        if (TextUtils.isEmpty(type)) return;
        if ("成交量".equals(type)) {
            type = "VOLUME";
        }else if ("资金流向".equals(type)) {
            type = "ZJLX";
        }else if ("高控盘共振".equals(type)) {
            type = "GKPGZ";
        }
        for (int i = 0 ; i< mContainerDynamic.getChildCount(); i++) {
            // The cast holds because only IndexTab views are ever added to this container.
            IndexTab tab = (IndexTab) mContainerDynamic.getChildAt(i);
            if (tab.getIndexType().equals(type)) {
                tab.performClick();
                return;
            }
        }
    }
}
