/*
 * Runs a horizontal strip of index tabs inflated from the layout given by the required indexLayout
 * attribute, tracking which tab is selected and reporting user switches. The constructor inflates
 * the layout, then initTabs collects every IndexTab that is a direct child of the single inner
 * container into a map keyed by its index type and wires click handling. After that, the optional
 * selectedIndex attribute can replace the default choice. Clicks go through the shared
 * currentIndexTab field and notify the IndexSwitchListener, while setCurrentTabIndex changes the
 * selection in code without notifying it.
 */
package com.sina.lcs.stock_chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.sina.lcs.quotation.R;
import com.nortevio.stock.chart.gesture.IndexSwitchListener;
import com.nortevio.stock.chart.widget.IndexTab;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class IndexTabContainer extends HorizontalScrollView {

    /**
     * Keyed by IndexTab.getIndexType(); if two tabs share a type, the later child replaces the
     * earlier one in the map.
     */
    protected Map<String, IndexTab> tabs = new HashMap<>();

    protected IndexTab currentIndexTab;

    /**
     * Starts as the library default listener, so clicks can notify without a listener being set;
     * the click handler still checks for null because a setter call may pass null.
     */
    protected IndexSwitchListener onIndexChangedListener = IndexSwitchListener.DEFAULT_LISTENER;

    public IndexTabContainer(Context context) {
        this(context, null);
    }

    public IndexTabContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTabContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexTabContainer, defStyleAttr, 0);
        int indexLayout = a.getResourceId(R.styleable.IndexTabContainer_indexLayout, -1);
        String selectedIndex = a.getString(R.styleable.IndexTabContainer_selectedIndex);
        a.recycle();
        // -1 is the default passed to getResourceId, so a missing attribute fails here before
        // anything is inflated.
        if (indexLayout == -1) {
            throw new IllegalArgumentException("IndexTabContainer must set indexLayout property");
        }
        LayoutInflater.from(context).inflate(indexLayout, this, true);

        initTabs();

        // An empty or unknown selectedIndex keeps the default chosen in initTabs, which is the
        // first child when that child is an IndexTab.
        if (!TextUtils.isEmpty(selectedIndex)) {
            if (tabs.get(selectedIndex) != null) {
                currentIndexTab = tabs.get(selectedIndex);
            }
        }
        if (currentIndexTab != null) {
            currentIndexTab.setSelected(true);
        }

        this.setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ThemeConfig.themeConfig.indexType.background);
                canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
                paint.setColor(ThemeConfig.themeConfig.indexType.border_color);
                // Paints a bottom strip half the themed border width tall. For example, a 2dp
                // border at density 2 is 4px, so the strip covers the bottom 2px.
                canvas.drawRect(0f, getHeight() - DeviceUtil.dp2px(IndexTabContainer.this.getResources(), ThemeConfig.themeConfig.indexType.border_width) / 2, getRight(), getBottom(), paint);
            }
        }));
    }

    /**
     * "EMPTY" is the same value passed to the listener as the previous type when nothing was
     * selected before.
     */
    public String getCurrentIndexType() {
        return currentIndexTab != null ? currentIndexTab.getIndexType() : "EMPTY";
    }


    public void setOnIndexChangedListener(IndexSwitchListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    /**
     * Unknown index types are ignored, and the visibility value goes unchanged to
     * View.setVisibility.
     */
    public void setIndexTabVisiable(String indexType, int visiable){
        if(tabs.get(indexType) != null){
            tabs.get(indexType).setVisibility(visiable);
        }
    }

    /**
     * Assumes child 0 is a ViewGroup holding the tabs; it is cast without a check. Children that
     * are not IndexTabs are skipped.
     */
    protected void initTabs() {
        if (this.getChildCount() > 0) {
            ViewGroup insideContainer = (ViewGroup) this.getChildAt(0);
            int count = insideContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = insideContainer.getChildAt(i);
                if (view instanceof IndexTab) {
                    IndexTab tab = (IndexTab) view;
                    tabs.put(tab.getIndexType(), tab);
                    if (i == 0) {
                        currentIndexTab = tab;
                    }
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the current tab only makes sure it is selected and returns
                            // early, so the listener fires only on a real change.
                            if (currentIndexTab == v) {//then assume it already selected
                                if (!currentIndexTab.isSelected()) {
                                    currentIndexTab.setSelected(true);
                                }
                                return;
                            }
                            IndexTab preIndexTab = currentIndexTab;
                            currentIndexTab = (IndexTab)v;
                            currentIndexTab.setSelected(true);
                            // preIndexTab can be null when child 0 was not an IndexTab and no
                            // selectedIndex applied, so the listener then receives "EMPTY" as the
                            // previous type.
                            if (preIndexTab != null) {
                                preIndexTab.setSelected(false);
                            }
                            if (onIndexChangedListener != null) {
                                onIndexChangedListener.onIndexSwitched(IndexTabContainer.this, preIndexTab != null ? preIndexTab.getIndexType() : "EMPTY", currentIndexTab.getIndexType());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Changes the selection without calling the listener. Only the tab keyed "MACD" is explicitly
     * deselected. Any other previously current tab keeps its selected state unless it is that tab.
     * Unknown types change nothing.
     */
    public void setCurrentTabIndex(String indexType){
        if(indexType == null || indexType.isEmpty()){
            return;
        }
        IndexTab macdTab = tabs.get("MACD");
        IndexTab indexTab = tabs.get(indexType);
        if(indexTab != null){
            currentIndexTab = indexTab;
            if (macdTab != null) {
                macdTab.setSelected(false);
            }
            currentIndexTab.setSelected(true);
        }

    }
}
