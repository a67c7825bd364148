/*
 * Portrait version of the line-type strip: it inflates its own layout, maps line-type values to
 * the tab views in it and builds the lists shown by the special tabs' popups. initTabs first fills
 * unstatedTabs with minute-level line types, then registers the main tabs, then derives moreTabs
 * from unstatedTabs. Clicking a special tab opens a TypeIndexWindow on the matching list; the
 * picked item returns through onItemSelected, which rewrites that tab and passes it to
 * refreshTabs. tempLineTypeTabNew carries the tab being edited between these calls.
 */
package com.nortevio.chart.widget.lineTypeNew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.nortevio.chart.R;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.StringUtil;
import com.nortevio.chart.widget.TypeIndexWindow;

import java.util.ArrayList;
import java.util.List;

public class LineTypeTabPort extends BaseLineTypeTab implements TypeIndexWindow.TypeIndexPopuplistener {

    /**
     * 几个排序都在一起 方便做更改
     */
    protected static List<KeyValueCombine> minutesTabs = new ArrayList<>();
    /**
     * Static, so every instance shares these lists and each initTabs call rebuilds them for all
     * strips.
     */
    protected static List<KeyValueCombine> moreTabs = new ArrayList<>();
    protected static List<KeyValueCombine> unstatedTabs = new ArrayList<>();

    /**
     * Refers to minutesTabs or moreTabs directly, not to a copy.
     */
    protected List<KeyValueCombine> tempTabs; // 传给弹窗的临时列表
    private LineTypeTabNew tempLineTypeTabNew;

    public LineTypeTabPort(Context context) {
        super(context);
    }

    public LineTypeTabPort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineTypeTabPort(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initTabs(String hotCode, boolean isDragon) {
        // Order matters: initMoreTabDatas reads the unstatedTabs that initPermissionAll just
        // built.
        initPermissionAll(hotCode);
        initMainTabDatas(isDragon);
        initMoreTabDatas(isDragon);
    }

    private void initPermissionAll(String hotCode) {
        unstatedTabs.clear();
        unstatedTabs.add(new KeyValueCombine(LineType.k1m.value, getPermissions(hotCode, LineType.k1m.value)));
        unstatedTabs.add(new KeyValueCombine(LineType.k5m.value, getPermissions(hotCode, LineType.k5m.value)));
        unstatedTabs.add(new KeyValueCombine(LineType.k15m.value, getPermissions(hotCode, LineType.k15m.value)));
        unstatedTabs.add(new KeyValueCombine(LineType.k60m.value, getPermissions(hotCode, LineType.k60m.value)));
    }

    public String getPermissions(String hotCode, String lineTypeValue) {
        String permission = "";
        return permission;
    }

    /**
     * Chooses the popup list from the original type and opens the popup, turning the arrow up,
     * only when that list has entries; the same tab is returned because the selection changes
     * later in onItemSelected. A type that is neither special value reuses the previously chosen
     * list.
     */
    @Override
    public LineTypeTabNew selectedTabOrNot(LineTypeTabNew tab) {
        tempLineTypeTabNew = tab;
        boolean isMinute = false;
        int type = tab.getOriginalType();
        if (type == LineTypeTabNew.SPEC_TYPE_MINUTE) {
            tempTabs = minutesTabs;
            isMinute = true;
        } else if (type == LineTypeTabNew.SPEC_TYPE_MORE) {
            tempTabs = moreTabs;
        }
        if (!tempTabs.isEmpty()) {
            showPopupWindow(tempTabs, tempLineTypeTabNew, isMinute, tab);
            tempLineTypeTabNew.switchSpecialIcon(true);
        }
        return tempLineTypeTabNew;
    }

    private void initMainTabDatas(boolean isDragon) {
        tabs.put(LineType.avg.value, (LineTypeTabNew) findViewById(R.id.tv_AVG));
        tabs.put(LineType.avg5d.value, (LineTypeTabNew) findViewById(R.id.tv_AVG5));
        tabs.put(LineType.k1d.value, (LineTypeTabNew) findViewById(R.id.tv_1d));
        tabs.put(LineType.k1w.value, (LineTypeTabNew) findViewById(R.id.tv_1w));
        tabs.put(LineType.k1M.value, (LineTypeTabNew) findViewById(R.id.tv_1M));
        // The more tab is registered under the mm value, which show uses to reach it for
        // popup-only line types.
        tabs.put(LineType.mm.value, (LineTypeTabNew) findViewById(R.id.tv_more));
    }

    private void initMoreTabDatas(boolean isDragon) {
        moreTabs.clear();
        for (KeyValueCombine combine : unstatedTabs) {
            String key = combine.getKey();
            boolean isTj = combine.getValue().equals("tj");
            // Entries valued tj and the 120m key are skipped; every other entry becomes a popup
            // item labelled by formatting its key.
            if (!isTj && !key.equals("120m")) {
                moreTabs.add(new KeyValueCombine(key, StringUtil.formatPopupItemContent(key)));
            }
        }
    }

    private void showPopupWindow(List<KeyValueCombine> list, final LineTypeTabNew tempView, boolean isMinute, final LineTypeTabNew tab) {
        this.tempLineTypeTabNew = tempView;
        TypeIndexWindow typeIndexWindow = new TypeIndexWindow(getContext(), list, isMinute);
        typeIndexWindow.setTypeIndexlistener(this);
        typeIndexWindow.showAtLocation(tempView);
        typeIndexWindow.setTab(tab);
        // Any dismissal, with or without a pick, turns the arrow back down.
        typeIndexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tempView.switchSpecialIcon(false);
            }
        });
    }

    @Override
    public void inflateLayout(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_line_type_tab_port, this);
    }

    @Override
    public void onItemSelected(KeyValueCombine combine) {
        tempLineTypeTabNew.setLineType(combine.getKey());
        tempLineTypeTabNew.setLineTypeShowText(combine.getValue());
        refreshTabs(tempLineTypeTabNew);
    }

    /**
     * Line types without their own tab are searched in moreTabs, then minutesTabs, and shown on
     * the owning special tab; anything else falls back to the average tab.
     */
    @Override
    public void show(LineType lineType) {
        LineTypeTabNew tab = tabs.get(lineType.value);
        if (tab == null) {
            // 根据传进来的lineType去 minutesline和morebar里找一下力
            for (KeyValueCombine combine : moreTabs) {
                String key = combine.getKey();
                String value = combine.getValue();
                if (lineType.value.equals(key)) {
                    tab = tabs.get(LineType.mm.value);
                    tab.setSelected(true);
                    tempLineTypeTabNew = tab;
                    onItemSelected(new KeyValueCombine(key, value));
                    return;
                }
            }

            for (KeyValueCombine combine : minutesTabs) {
                String key = combine.getKey();
                String value = combine.getValue();
                if (lineType.value.equals(key)) {
                    tab = tabs.get(LineType.mp.value);
                    tab.setSelected(true);
                    tempLineTypeTabNew = tab;
                    onItemSelected(new KeyValueCombine(key, value));
                    return;
                }
            }
            // Fallback selects and relabels the average tab; any exception here is caught and only
            // logged.
            try {
                tab = tabs.get(LineType.avg.value);
                tab.setSelected(true);
                tempLineTypeTabNew = tab;
                onItemSelected(new KeyValueCombine(LineType.avg.value, "分时"));
            } catch (Exception e) {
                Log.d(TAG, "show tab error");
            }
        } else {
            // Tabs with their own view take the normal click path through the handler set in
            // initTabsParams.
            tab.performClick();
            tempLineTypeTabNew = tab;
        }
    }
}
