/*
 * Builds a horizontally scrolling row of chart line-type tabs from a table of (tab type, popup
 * types) pairs, and reports the chosen LineType to an OnLineTypeChangeListener. initView picks the
 * table in initTabsAndPopup, which rebuilds the views only when the table or the tab mode flags
 * changed. It then registers a global layout listener that runs fixPadding once to spread the tabs
 * across the screen. A tab with a non-negative original type is selected through refreshTabs; a
 * negative one opens a LineTypeListPopup, whose choice comes back through onItemSelected. show
 * selects a type from code, searching the popup lists and then falling back to avg; currentTab,
 * alreadyReLayout and the two popup lists are state shared by all these paths.
 */
package com.nortevio.chart.widget.lineType;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.nortevio.base.util.DisplayUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ChartConstants;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.widget.popup.LineTypeListPopup;
import com.nortevio.tools.DimensionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineTypeTabContainer extends HorizontalScrollView implements LineTypeListPopup.TypeIndexPopuplistener {
    private static final String TAG = "LineTypeTabContainer";

    /**
     * Holds the tab views in config order; fixPadding sums and adjusts the margins of exactly
     * these children.
     */
    private final LinearLayout llTabContainer;
    /**
     * Tabs keyed by their config LineType; show looks tabs up here, and the mm and mp keys locate
     * the tabs that own the popup lists.
     */
    private final Map<LineType, LineTypeTab> tabs = new HashMap<>();

    private final Context context;
    private LineTypeTab currentTab;

    /**
     * Filled from the popup types of the mm pair and shown by the SPEC_TYPE_MINUTE tab;
     * morePopTabs below does the same for the mp pair and SPEC_TYPE_MORE.
     */
    private final List<KeyLineValueCombine> avgPopTabs = new ArrayList<>();
    private final List<KeyLineValueCombine> morePopTabs = new ArrayList<>();
    private LineTypeListPopup typeListPopup;
    /**
     * Starts as EMPTY, which only logs, so refreshTabs can notify before any real listener is set.
     */
    private OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;
    /**
     * A global layout callback fires on every layout pass; this flag limits fixPadding to one run
     * until initView, a rebuild or refreshTabs clears it again.
     */
    private boolean alreadyReLayout;
    private final ViewTreeObserver.OnGlobalLayoutListener relayoutListener = () -> {
        if (alreadyReLayout) {
            return;
        }
        alreadyReLayout = true;
        fixPadding();
    };
    /**
     * Captured at each init and reused for tab widths and for the placement and background of the
     * popup.
     */
    private boolean isPortrait;
    /**
     * Last config applied. An equal config with the same tab mode flags skips the rebuild, so
     * existing tabs and the current selection survive.
     */
    private Pair<LineType, LineType[]>[] cacheTabConfig;
    private boolean cacheAvg5NonCn;
    private boolean cacheK1d;

    /**
     * The inflated layout is added as the single child a HorizontalScrollView allows, and
     * llTabContainer inside it receives the tabs.
     */
    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View container = LayoutInflater.from(context).inflate(R.layout.widget_line_type_tab_container, this, false);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        llTabContainer = (LinearLayout) container.findViewById(R.id.ll_tab_container);
    }

    public LinearLayout getLlTabContainer() {
        return llTabContainer;
    }

    /**
     * An empty code or name returns before any change, keeping the current tabs. The listener is
     * removed before it is added so that repeated calls never register it twice.
     */
    public void initView(String currentCode, String currentName, boolean isCommonStock,
                         boolean isAvg5, boolean isTd, boolean isHkus, boolean isUsIndex, boolean isK1dPop) {
        if (TextUtils.isEmpty(currentCode) || TextUtils.isEmpty(currentName)) {
            return;
        }
        initTabsAndPopup(isCommonStock, isAvg5, isTd, isHkus, isUsIndex, isK1dPop);
        alreadyReLayout = false;
        getViewTreeObserver().removeOnGlobalLayoutListener(relayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(relayoutListener);
    }

    /**
     * Precedence is isAvg5, then isTd, then isHkus or isUsIndex, else TABS_CN stays. For example,
     * portrait with isAvg5 false and isTd true gives TABS_TD_PORT whatever isHkus is.
     */
    private void initTabsAndPopup(boolean isCnStock, boolean isAvg5, boolean isTd, boolean isHkus, boolean isUsIndex, boolean isK1d) {
        isPortrait = DisplayUtils.isPortrait(context);
        Pair<LineType, LineType[]>[] tabConfig = ChartConstants.TABS_CN;
        //竖屏
        if (isPortrait) {
            if (isAvg5) {
                tabConfig = isCnStock ? ChartConstants.TABS_CN : ChartConstants.TABS_TD_CN;
            } else if (isTd) { //仿dk分时
                tabConfig = ChartConstants.TABS_TD_PORT;
            } else if (isHkus || isUsIndex) {
                tabConfig = isCnStock ? ChartConstants.TABS_HKUS_INDEX : ChartConstants.TABS_CN;
            }
        } else {//横屏
            if (isAvg5) {
                tabConfig = isCnStock ? ChartConstants.TABS_AVG5_LAND : ChartConstants.TABS_AVG5_DK_LAND;
            } else if (isTd) {//仿dk分时
                tabConfig = ChartConstants.TABS_LAND;
            } else if (isHkus || isUsIndex) {
                tabConfig = isCnStock ? ChartConstants.TABS_HKUS_INDEX : ChartConstants.TABS_AVG5_LAND;
            }
        }
        // Arrays.equals compares the pairs with equals. An identical config with the same tab mode
        // flags returns here without touching any views.
        if (Arrays.equals(cacheTabConfig, tabConfig)
                && cacheAvg5NonCn == (isAvg5 && !isCnStock) && cacheK1d == isK1d) {
            return;
        }
        // Past this point everything is rebuilt, so old views, the selection and both popup lists
        // are dropped; with currentTab null, the next click on any tab counts as a new choice.
        llTabContainer.removeAllViews();
        currentTab = null;
        alreadyReLayout = false;
        tabs.clear();
        avgPopTabs.clear();
        morePopTabs.clear();

        cacheTabConfig = tabConfig;
        cacheAvg5NonCn = isAvg5 && !isCnStock;
        cacheK1d = isK1d;

        for (Pair<LineType, LineType[]> pair : tabConfig) {
            LineType tabLineType = pair.first;
            LineType[] POpupLineType = pair.second;
            // Popup types are kept only for the mm and mp pairs; any other pair's array is
            // ignored.
            if (POpupLineType != null) {
                for (LineType lineType : POpupLineType) {
                    switch (tabLineType) {
                        case mm:
                            avgPopTabs.add(new KeyLineValueCombine(lineType.value,new PopupLineTypeTab(lineType.name)));
                            break;
                        case mp:
                            morePopTabs.add(new KeyLineValueCombine(lineType.value,new PopupLineTypeTab(lineType.name)));
                            break;
                        default:
                            break;
                    }
                }
            }
            LineTypeTab tab = new LineTypeTab(context, tabLineType, 0, false, isAvg5 && !isCnStock, isK1d);
            // Portrait widths are fixed: 50dp for mp, 96dp for dkk1d, 65dp for k1d in avg5 non-CN
            // k1d mode, otherwise 45dp. Landscape splits the screen evenly, then forces dkk1d to
            // 96dp and raises that k1d tab to at least 65dp. For example, on a 1080px screen at
            // density 3 with 8 tabs, each gets 135px and the k1d tab becomes 195px.
            int tabWidthPx;
            if (isPortrait) {
                tabWidthPx = (int) (tabLineType == LineType.mp ? DisplayUtils.dpToPx(context, 50) :
                        tabLineType == LineType.dkk1d ? DisplayUtils.dpToPx(context, 96) :
                                (tabLineType == LineType.k1d && isAvg5 && !isCnStock && isK1d ? DisplayUtils.dpToPx(context, 65) : DisplayUtils.dpToPx(context, 45)));
            } else {
                tabWidthPx = DisplayUtils.getScreenWidth(context) / tabConfig.length;
                if (tabLineType == LineType.dkk1d) {
                    tabWidthPx = (int) DisplayUtils.dpToPx(context, 96);
                } else if (tabLineType == LineType.k1d && isAvg5 && !isCnStock && isK1d) {
                    int dp65Px = (int) DisplayUtils.dpToPx(context, 65);
                    if (tabWidthPx < dp65Px) {
                        tabWidthPx = dp65Px;
                    }
                }
            }
            tab.setLayoutParams(new LinearLayout.LayoutParams(tabWidthPx, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER_HORIZONTAL);

            tabs.put(tabLineType, tab);

            llTabContainer.addView(tab);
        }
        // Iteration follows HashMap order, not config order; this is harmless because each tab
        // gets its own listener.
        for (LineTypeTab tab : tabs.values()) {
            setTabClickListener(tab);
        }
    }

    private void setTabClickListener(final LineTypeTab tab) {
        // Re-tapping the current tab only tracks the click. A popup tab (negative original type)
        // always goes on, so its popup opens again.
        tab.setOnClickListener(v -> {
            //说明点击的是当前tab，不需要做refresh操作
            if (currentTab != null
                    && TextUtils.equals(((LineTypeTab) v).getLineType(), currentTab.getLineType())
                    && tab.getOriginalType() >= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            refreshTabState(tab);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void refreshTabState(LineTypeTab tab) {
        if (tab.getOriginalType() < 0) {
            initPopupTabs(tab);
        } else {
            refreshTabs(tab);
        }
    }

    /**
     * The tab is marked activated only when a non-empty list is shown; the dismiss listener in
     * showPopupWindow clears it.
     */
    private void initPopupTabs(LineTypeTab tab) {
        List<KeyLineValueCombine> list = null;

        if (tab.getOriginalType() == LineTypeTab.SPEC_TYPE_MINUTE) {
            list = avgPopTabs;
        } else if (tab.getOriginalType() == LineTypeTab.SPEC_TYPE_MORE) {
            list = morePopTabs;
        }

        if (list != null && !list.isEmpty()) {
            showPopupWindow(list, tab);
            tab.setActivated(true);
        }
    }

    /**
     * currentTab is replaced before the value lookup; when getByValue finds nothing, the method
     * returns without changing selection visuals or notifying.
     */
    private void refreshTabs(LineTypeTab newTab) {
        LineTypeTab lastChecked = currentTab;
        currentTab = newTab;
        LineType lineType = LineType.getByValue(currentTab.getLineType());
        if (lineType == null) { return; }

        if (lastChecked != null) {
            lastChecked.setSelected(false);
            lastChecked.resetText();
        }
        currentTab.setSelected(true);
        //分时和多日需要保留上次状态
        if (currentTab.getOriginalType() == LineTypeTab.SPEC_TYPE_MINUTE
                || currentTab.getOriginalType() == LineTypeTab.SPEC_TYPE_MORE) {
            LineType lineTypeNew = LineType.getByValue(currentTab.getLineType());
            String lineTypeShow = lineTypeNew != null ? lineTypeNew.name.replace("钟", "") : "";
            currentTab.setLineTypeShowText(lineTypeShow);
        }

        listener.onLineTypeChanged(lineType);
        // Clearing the flag lets the still-registered layout listener run fixPadding again after
        // the text change relayouts the row.
        alreadyReLayout = false;
    }

    /**
     * Only one popup exists at a time: the previous one is dismissed first. The context must be an
     * Activity because of the casts. The window is dimmed to 0.6 alpha, and dismissal restores 1
     * and deactivates the tab.
     */
    private void showPopupWindow(final List<KeyLineValueCombine> typeIndexs, final LineTypeTab currentTab) {
        if (typeListPopup != null) {
            typeListPopup.dismiss();
        }
        typeListPopup = new LineTypeListPopup(context, currentTab, typeIndexs,isPortrait);
        typeListPopup.setTypeIndexlistener(this);
        typeListPopup.showAtLocation(currentTab, isPortrait);
        DisplayUtils.setWindowAlpha((Activity) context, 0.6f);
        typeListPopup.setOnDismissListener(() -> {
            DisplayUtils.setWindowAlpha((Activity) context, 1f);
            currentTab.setActivated(false);
        });
    }

    /**
     * The popup callback rewrites the tab's line type and label to the picked item, then selects
     * the tab through the normal refreshTabs path.
     */
    @Override
    public void onItemSelected(LineTypeTab tab, KeyLineValueCombine item) {
        tab.setLineType(item.getKey());
        tab.setLineTypeShowText(item.getValue().getLineTypeShow());
        refreshTabs(tab);
    }

    /**
     * When there is no visible direct tab, the avg popup list is searched first, then the more
     * list, by value. If neither matches, the method retries with avg, and the recursion stops
     * once avg itself fails.
     */
    public void show(LineType lineType) {
        LineTypeTab tab = tabs.get(lineType);
        //如果都没找到，就显示均线
        if (tab == null || tab.getVisibility() == View.GONE) {
            for (KeyLineValueCombine pair : avgPopTabs) {
                String lineTypeValue = pair.getKey();
                PopupLineTypeTab popupLineTypeTab = pair.getValue();
                if (lineType.value.equals(lineTypeValue)) {
                    LineTypeTab avgTab = tabs.get(LineType.mm);
                    handlePopupSelect(avgTab, new KeyLineValueCombine(lineTypeValue,popupLineTypeTab));
                    return;
                }
            }
            for (KeyLineValueCombine pair : morePopTabs) {
                String lineTypeValue = pair.getKey();
                PopupLineTypeTab popupLineTypeTab = pair.getValue();
                if (lineType.value.equals(lineTypeValue)) {
                    LineTypeTab moreTab = tabs.get(LineType.mp);
                    handlePopupSelect(moreTab, new KeyLineValueCombine(lineTypeValue,popupLineTypeTab));
                    return;
                }
            }
            if (lineType == LineType.avg) {
                return;
            }
            show(LineType.avg);
        } else {
            // A non-popup tab that is already current is left alone; popup tabs are always
            // refreshed, which reopens their popup.
            if (currentTab != tab || tab.getOriginalType() < 0) {
                refreshTabState(tab);
            }
        }
    }

    private void handlePopupSelect(LineTypeTab tab, KeyLineValueCombine item) {
        tab.setSelected(true);
        onItemSelected(tab, item);
    }

    public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnLineTypeChangeListener {
        void onLineTypeChanged(LineType lineType);

        OnLineTypeChangeListener EMPTY = lineType -> Log.d(TAG, "===lineType: " + lineType.value);
    }

    /**
     * Total width is the tab widths plus 20dp, a 10dp inset at each end. Any leftover screen width
     * is split across the gaps between tabs. For example, at 1080px and density 3 with five 135px
     * tabs: 675 + 60 = 735, and a gap of (1080 - 735) / 4 = 86px goes on every tab after the
     * first. If the tabs are wider than the screen, the margins stay as they are and the row
     * scrolls.
     */
    public void fixPadding() {
        if (llTabContainer.getChildCount() > 1) {
            int width = 0;
            for (int i = 0; i < llTabContainer.getChildCount(); i++) {
                if (llTabContainer.getChildAt(i).getLayoutParams() != null) {
                    width += llTabContainer.getChildAt(i).getLayoutParams().width;
                }
            }
            width += DimensionUtils.dp2px(getContext(), 20);
            float leftMargin = 0;
            if (width < DisplayUtils.getScreenWidth(context)) {
                leftMargin = (DisplayUtils.getScreenWidth(context) - width) * 1f / (llTabContainer.getChildCount() - 1);
            }
            if (leftMargin > 0) {
                for (int i = 0; i < llTabContainer.getChildCount(); i++) {
                    View view = llTabContainer.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams != null) {
                        if (i == 0) {
                            layoutParams.leftMargin = DimensionUtils.dp2px(getContext(), 10);
                        } else if (i == llTabContainer.getChildCount() - 1) {
                            layoutParams.leftMargin = (int) leftMargin;
                            layoutParams.rightMargin = DimensionUtils.dp2px(getContext(), 10);
                        } else {
                            layoutParams.leftMargin = (int) leftMargin;
                        }
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }
}
