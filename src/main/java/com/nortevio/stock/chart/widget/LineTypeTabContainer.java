/*
 * Holds a row of eight period tabs, tracks which one is current, and reports period changes to a
 * LineTypeListener. Clicking a non-grouped tab makes it current, recomputes the selected state of
 * every tab, and notifies with the new type, the previous type and the index. Clicking a grouped
 * tab only opens a LineTypePopupWindow. Picking an item there writes the chosen type and label
 * into fiveMinTab and then follows the same selection and notification path. The constructor ends
 * by selecting dayTab without notifying.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.gesture.LineTypeListener;
import com.nortevio.stock.chart.model.LineType;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LineTypeTabContainer extends LinearLayout implements View.OnClickListener, LineTypePopupWindow.OnLineTypeClickListener {
    private LineTypeTab avgTab;
    private LineTypeTab avg5dTab;
    private LineTypeTab dayTab;
    private LineTypeTab kpTab;
    private LineTypeTab dkTab;
    private LineTypeTab weekTab;
    private LineTypeTab monthTab;
    private LineTypeTab fiveMinTab;
    /**
     * Set by selectDefaultTab during construction, so onClick, onItemClick and showPopup can read
     * it without a null check.
     */
    protected LineTypeTab currentTab;

    private LineTypePopupWindow dropDownWindow;

    /**
     * Starts as a no-op so notifying works with no listener set; the setter accepts null, which is
     * why the call sites still check.
     */
    protected LineTypeListener onLineTypeChangeListener = LineTypeListener.NO_OP;

    public LineTypeTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public void setOnLineTypeChangeListener(LineTypeListener listener) {
        this.onLineTypeChangeListener = listener;
    }

    public LineTypeTabContainer(Context context) {
        this(context, null);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(final Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.widget_stock_line_type_tab_container, this);
        bindTabs();
        selectDefaultTab();
    }

    private void bindTabs() {
        avgTab = (LineTypeTab) findViewById(R.id.tv_AVG);
        avg5dTab = (LineTypeTab) findViewById(R.id.tv_AVG2);
        dayTab = (LineTypeTab) findViewById(R.id.tv_1d);
        kpTab = (LineTypeTab) findViewById(R.id.tv_kp);
        dkTab = (LineTypeTab) findViewById(R.id.tv_dk);
        weekTab = (LineTypeTab) findViewById(R.id.tv_1w);
        monthTab = (LineTypeTab) findViewById(R.id.tv_1M);
        fiveMinTab = (LineTypeTab) findViewById(R.id.tv_5m);

        avgTab.setOnClickListener(this);
        avg5dTab.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        kpTab.setOnClickListener(this);
        dkTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        fiveMinTab.setOnClickListener(this);
    }


    /**
     * Each tab is selected only when both its type and its index match. Then fiveMinTab's label is
     * updated, and selectTabForType sets currentTab from the type and index.
     */
    public void updateSelection(LineType lineType, String index) {
        avgTab.setSelected(avgTab.getLineType() == lineType && avgTab.getCurrentIndex().equals(index));
        avg5dTab.setSelected(avg5dTab.getLineType() == lineType && avg5dTab.getCurrentIndex().equals(index));
        dayTab.setSelected(dayTab.getLineType() == lineType && dayTab.getCurrentIndex().equals(index));
        kpTab.setSelected(kpTab.getLineType() == lineType && kpTab.getCurrentIndex().equals(index));
        dkTab.setSelected(dkTab.getLineType() == lineType && dkTab.getCurrentIndex().equals(index));
        weekTab.setSelected(weekTab.getLineType() == lineType && weekTab.getCurrentIndex().equals(index));
        monthTab.setSelected(monthTab.getLineType() == lineType && monthTab.getCurrentIndex().equals(index));
        // fiveMinTab matches any of the four minute types as well as its own type; for example,
        // k30m selects it if its index equals the given one.
        fiveMinTab.setSelected((fiveMinTab.getLineType() == lineType || LineType.k5m == lineType || LineType.k15m == lineType || LineType.k30m == lineType || LineType.k60m == lineType) && fiveMinTab.getCurrentIndex().equals(index));
        // Runs after setSelected, because setContentText changes the label only while the tab is
        // selected.
        fiveMinTab.setContentText(lineType);
        selectTabForType(lineType, index);
    }

    /**
     * The popup is created once, but its width is reset to fiveMinTab's current width on every
     * show, and the current tab's type is highlighted after it appears.
     */
    private void showPopup(View view) {
        if (dropDownWindow == null) {
            dropDownWindow = new LineTypePopupWindow(getContext(), fiveMinTab.getWidth());
            dropDownWindow.setOnItemClickListener(this);
        }
        dropDownWindow.adjustWidth(fiveMinTab.getWidth());
        dropDownWindow.showAsDropDown(view);
        dropDownWindow.highlightSelected(currentTab.getLineType());
    }

    /**
     * dayTab becomes current with whatever type and index its XML gives, and no listener is
     * notified.
     */
    protected void selectDefaultTab() {
        currentTab = dayTab;
        updateSelection(currentTab.getLineType(), currentTab.getCurrentIndex());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v instanceof LineTypeTab) {
            // A grouped tab only opens the popup; the current tab and listener stay untouched
            // until an item is picked.
            if (((LineTypeTab) v).isGroup()) {
                showPopup(v);
            } else {
                // The previous tab is captured before currentTab is replaced, so the listener can
                // receive the old type.
                LineTypeTab lastTab = currentTab;
                currentTab = (LineTypeTab) v;
                updateSelection(currentTab.getLineType(), currentTab.getCurrentIndex());
                if (onLineTypeChangeListener != null) {
                    onLineTypeChangeListener.onLineTypeChanged(currentTab.getLineType(), lastTab.getLineType(), currentTab.getCurrentIndex());
                }
                dismissPopup();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(String typeText, LineType lineType) {
        // Picking the type already shown does nothing and sends no notification; for example,
        // current k5m and pick k5m.
        if (lineType != currentTab.getLineType()) {
            LineType lastLineType = currentTab.getLineType();
            currentTab = fiveMinTab;
            // The type is written before updateSelection, so fiveMinTab.getLineType already
            // returns the picked type when selection is recomputed.
            currentTab.setLineType(lineType.value);
            currentTab.setLineTypeText(typeText);
            updateSelection(currentTab.getLineType(), currentTab.getCurrentIndex());
            if (onLineTypeChangeListener != null) {
                onLineTypeChangeListener.onLineTypeChanged(currentTab.getLineType(), lastLineType, currentTab.getCurrentIndex());
            }
        }
    }

    public void dismissPopup() {
        if (dropDownWindow != null) {
            dropDownWindow.resetTextColors();
        }
    }

    /**
     * lineType must not be null, since a switch on null throws NullPointerException; types not
     * listed leave currentTab unchanged.
     */
    private void selectTabForType(LineType lineType, String index) {
        switch (lineType) {
            case avg:
                currentTab = avgTab;
                break;
            case avg5d:
                currentTab = avg5dTab;
                break;
            case k1d:
                // For k1d the index decides the tab: "MA" gives dayTab, "DK" gives dkTab, and any
                // other non-null index gives kpTab.
                if (index.equals("MA")) {
                    currentTab = dayTab;
                } else if (index.equals("DK")) {
                    currentTab = dkTab;
                } else {
                    currentTab = kpTab;
                }
                break;
            case k1w:
                currentTab = weekTab;
                break;
            case k1M:
                currentTab = monthTab;
                break;
            case k5m:
            case k15m:
            case k30m:
            case k60m:
                currentTab = fiveMinTab;
                // Stores the minute type on fiveMinTab, so later getLineType calls and listener
                // notifications report it instead of the XML type.
                currentTab.setLineType(lineType.value);
                break;
        }
    }

    /**
     * Each visibility setter is null-guarded, and hiding uses GONE, so the other tabs take up the
     * freed space.
     */
    public void setDKVisiable(boolean visiable) {
        if (dkTab != null) {
            dkTab.setVisibility(visiable ? VISIBLE : GONE);
        }
    }
    public void set5AVGVisiable(boolean visiable) {
        if (avg5dTab != null) {
            avg5dTab.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    public void setKPVisiable(boolean visiable) {
        if (kpTab != null) {
            kpTab.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    public void set5mVisiable(boolean visiable) {
        if (fiveMinTab != null) {
            fiveMinTab.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

}
