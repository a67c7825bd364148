/*
 * Provides a horizontal tab strip for choosing a chart line type, leaving the layout, the map from
 * line-type values to tab views and the popup handling of special tabs to subclasses. Construction
 * inflates the layout, and initTabsParams must then be called to fill tabs, select the average tab
 * and attach click handling. Clicks on normal tabs go to refreshTabs, which moves the selection
 * and reports the new and previous LineType to the listener; clicks on special tabs go to
 * selectedTabOrNot. currentTab is the state these paths share.
 */
package com.nortevio.chart.widget.lineTypeNew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.model.LineType;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLineTypeTab extends LinearLayout {

    /**
     * Log tag taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Keyed by LineType value strings; filled by initTabs and read for the initial selection, the
     * click wiring and show.
     */
    protected Map<String, LineTypeTabNew> tabs = new HashMap<>();

    /**
     * The selected tab; null until initTabsParams runs, so refreshTabs must not be reached before
     * that.
     */
    private LineTypeTabNew currentTab;
    private LineTypeTabNew tempTab;

    /**
     * Starts as a logging listener so refreshTabs can notify without a null check.
     */
    private OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;

    public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener) {
        this.listener = listener;
    }

    public BaseLineTypeTab(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BaseLineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BaseLineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Runs from every constructor, so the subclass layout exists before initTabsParams looks up
     * tab views in it.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        initAttrs(attrs, defStyle);
        inflateLayout(context);
    }

    public void initTabsParams(String hotCode){
        // init other views
        initTabs(hotCode, false);
        // Assumes initTabs registered a tab under the average value; otherwise setSelected throws
        // here.
        currentTab = tabs.get(LineType.avg.value);
        currentTab.setSelected(true);
        for (View view : tabs.values()) {
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v instanceof LineTypeTabNew) {
                        tempTab = (LineTypeTabNew) v;

                        // Re-clicking the current normal tab does nothing; a special tab (nonzero
                        // original type) is handled even when it is current, so its popup can be
                        // reopened.
                        if (!(v.getId() == currentTab.getId() && tempTab.getOriginalType() == 0)) {
                            if (tempTab.getOriginalType() != 0) {
                                tempTab = selectedTabOrNot((LineTypeTabNew) v);
                                if (!tempTab.getLineType().equals(LineType.mm.value)
                                        && tempTab.getLineType().equals(LineType.mp.value)) {
                                }
                            } else {
                                refreshTabs((LineTypeTabNew) v);
                            }
                        }
                    }
                }
            });
        }
    }

    public void refreshTabs(LineTypeTabNew tab) {
        LineTypeTabNew preTab = currentTab;
        currentTab = tab;
        LineType preLineType = LineType.getByValue(preTab.getLineType());
        LineType currentLineType = LineType.getByValue(currentTab.getLineType());
        // currentTab is already reassigned at this point, so an unknown type becomes current
        // without the visual swap or a listener call.
        if (currentLineType == null) {
            return;
        } else {
            if (preTab.getOriginalType() == LineTypeTabNew.SPEC_TYPE_MINUTE) {
                preTab.hideIcon();
            }
            preTab.setSelected(false);
            preTab.resetText();
            currentTab.setSelected(true);
            // Special tabs show the label of the item picked from their popup, which the caller
            // has already stored on the tab.
            if (currentTab.getOriginalType() == LineTypeTabNew.SPEC_TYPE_MINUTE || currentTab.getOriginalType() == LineTypeTabNew.SPEC_TYPE_MORE) {
                currentTab.setLineTypeShowText(tab.getLineTypeShow());
                if (currentTab.getOriginalType() == LineTypeTabNew.SPEC_TYPE_MINUTE) {
                }

            }
        }
        listener.onLineTypeChanged(currentLineType, preLineType);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {

    }

    /**
     * Expects lineType.value to be a key of tabs; the click runs through the handler set in
     * initTabsParams.
     */
    public void show(final LineType lineType) {
        tabs.get(lineType.value).performClick();
    }

    public interface OnLineTypeChangeListener {
        /**
         * Default listener only logs, reading both values, so it expects non-null LineTypes.
         */
        static final OnLineTypeChangeListener EMPTY = new OnLineTypeChangeListener() {
            @Override
            public void onLineTypeChanged(LineType currentLineType, LineType preLineType) {
                Log.d("BaseLineTypeTab", "===currentLineType: " + currentLineType.value + ", preLineType: " + preLineType.value);
            }
        };

        void onLineTypeChanged(LineType currentLineType, LineType preLineType);
    }

    public abstract LineTypeTabNew selectedTabOrNot(LineTypeTabNew tempTab);

    public abstract void initTabs(String hotCode, boolean isDragon);

    public abstract void inflateLayout(Context context);

}
