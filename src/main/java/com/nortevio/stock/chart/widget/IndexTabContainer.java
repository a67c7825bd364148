/*
 * Hosts a row of indicator tabs in a horizontal scroller and tracks the chosen one in selectedTab.
 * The constructor inflates the required indexLayout into itself, registers every IndexTab in the
 * first inner group under its type, picks a default and installs a themed background. Clicking a
 * different tab moves the selection and reports the old and new types to the listener, while
 * setCurrentTabIndex moves it without a report. The string EMPTY stands for no selection, both in
 * the getter and in listener reports.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.gesture.IndexSwitchListener;
import com.nortevio.stock.chart.util.DensityUtils;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Index选择器容器，把index tab放置在一个{@link HorizontalScrollView}中，专门用来处理index tab的选择事件
 */

public class IndexTabContainer extends HorizontalScrollView {

    /**
     * Null when no tab was registered as the default and none was chosen; type queries then report
     * EMPTY.
     */
    protected IndexTab selectedTab; //当前选中的tab
    /**
     * Keyed by each tab's indexType; a second tab with the same type replaces the first, and a tab
     * with no type is stored under the null key.
     */
    protected Map<String, IndexTab> tabs = new HashMap<>();
    /**
     * Starts as the interface's default listener; the setter accepts null, which the click handler
     * checks for.
     */
    protected IndexSwitchListener indexChangedListener = IndexSwitchListener.DEFAULT_LISTENER;

    public String getCurrentIndexType() {
        return selectedTab != null ? selectedTab.getIndexType() : "EMPTY";
    }

    public void setOnIndexChangedListener(IndexSwitchListener indexChangedListener) {
        this.indexChangedListener = indexChangedListener;
    }

    public IndexTabContainer(Context context) {
        this(context, null);
    }

    public IndexTabContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置指标父View是否可见
     */
    public void setIndexTabVisiable(String indexType, int visiable) {
        // An unknown type is ignored.
        if (tabs.get(indexType) != null) {
            tabs.get(indexType).setVisibility(visiable);
        }
    }

    public IndexTabContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexTabContainer, defStyleAttr, 0);
        // -1 marks an unset layout, which the check that follows turns into an
        // IllegalArgumentException.
        int indexLayout = typedArray.getResourceId(R.styleable.IndexTabContainer_indexLayout, -1);
        String selectedTabIndex = typedArray.getString(R.styleable.IndexTabContainer_selectedIndex);
        typedArray.recycle();
        if (indexLayout == -1) {
            throw new IllegalArgumentException("IndexTabContainer must set indexLayout property");
        }
        // The inflated root becomes this scroller's child, and initTabs expects it to be a
        // ViewGroup holding the tabs.
        LayoutInflater.from(context).inflate(indexLayout, this, true);

        initTabs();

        // The XML selectedIndex replaces the default first tab only when it names a registered
        // tab.
        if (!TextUtils.isEmpty(selectedTabIndex) && tabs.get(selectedTabIndex) != null) {
            selectedTab = tabs.get(selectedTabIndex);
        }

        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }

        setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ThemeConfig.defaultConfig.buttonStyle.background);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                paint.setColor(ThemeConfig.defaultConfig.buttonStyle.border_color);
                // Bottom border strip, half the converted border width tall.
                canvas.drawRect(0, getHeight() - DensityUtils.dp2px(getResources(), ThemeConfig.defaultConfig.buttonStyle.border_width) / 2, getRight(), getBottom(), paint);
            }
        }));
    }

    /**
     * Scans only the direct children of the first child and skips anything that is not an
     * IndexTab; if the first child is not a ViewGroup, the cast fails.
     */
    protected void initTabs() {
        if (getChildCount() > 0) {
            //获得水平布局
            ViewGroup group = (ViewGroup) getChildAt(0);
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = group.getChildAt(i);
                if (childAt instanceof IndexTab) {
                    IndexTab tab = (IndexTab) childAt;
                    tabs.put(tab.getIndexType(), tab);
                    // A default is set only when position 0 holds an IndexTab; any other first
                    // child leaves no default.
                    if (i == 0) {
                        //第一个作为默认选择的Tab
                        selectedTab = tab;
                    }
                    tab.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Instrumentation enter and exit calls wrap the body of the handler.
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Clicking the tab that is already selected only restores its selected
                            // state and fires no callback.
                            if (selectedTab == v) {
                                if (!selectedTab.isSelected()) {
                                    selectedTab.setSelected(true);
                                }
                            } else {
                                // The new tab is selected before the old one is cleared, and the
                                // listener fires after both with the old type, or EMPTY if there
                                // was none.
                                IndexTab oldTab = selectedTab;
                                selectedTab = (IndexTab) v;
                                selectedTab.setSelected(true);
                                if (oldTab != null) {
                                    oldTab.setSelected(false);
                                }
                                if (indexChangedListener != null) {
                                    indexChangedListener.onIndexSwitched(IndexTabContainer.this, oldTab != null ? oldTab.getIndexType() : "EMPTY", selectedTab.getIndexType());
                                }
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
        }
    }

    /**
     * This selects a tab without notifying the listener. Null, empty or unknown types are ignored.
     * When the type is found, a tab keyed "MACD", if any, and the previously selected tab are deselected.
     */
    public void setCurrentTabIndex(String index) {
        if (index == null || index.isEmpty()) {
            return;
        }
        // When index is MACD this is the same tab as the target, so it is deselected here and
        // selected again at the end; the order of these calls matters.
        IndexTab macdIndex = tabs.get("MACD");
        IndexTab currentSelectedTab = tabs.get(index);
        if (currentSelectedTab != null) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            selectedTab = currentSelectedTab;
            if (macdIndex != null) {
                macdIndex.setSelected(false);
            }
            selectedTab.setSelected(true);
        }
    }
}
