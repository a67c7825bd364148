/*
 * setTabs rebuilds the row from scratch: each title becomes a centred TextView with equal weight,
 * wrapped in a Tab at the same index, and the first tab is selected. A click selects its tab
 * before calling the listener, so the listener already sees the new getCurrentTab. Selecting a tab
 * sets both the selected state and the text colour of every tab.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs of equal width; one is selected at a time (tab 0 at first). A click selects
 * the tab and tells the listener.
 */
public class TextTabView extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(Tab tab, int position);
    }

    /**
     * One tab: its text view.
     */
    public static class Tab {
        public final TextView view;

        Tab(TextView view) {
            this.view = view;
        }
    }

    /**
     * Empty until setTabs runs, so setTabSelected does nothing before then.
     */
    private Tab[] tabs = new Tab[0];
    private int currentTab;
    private OnTabClickListener listener;

    public TextTabView(Context context) {
        this(context, null);
    }

    public TextTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(String... titles) {
        removeAllViews();
        tabs = new Tab[titles.length];
        // 10dp of vertical padding, converted to pixels and truncated.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView view = new TextView(getContext());
            view.setText(titles[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                    if (listener != null) {
                        listener.onTabClick(tabs[position], position);
                    }
                }
            });
            tabs[i] = new Tab(view);
            // Width 0 with weight 1 gives every tab an equal share of the row's width.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With no titles, position 0 is out of range and ignored, so currentTab keeps its old
        // value.
        setTabSelected(0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setTabSelected(int position) {
        // Out-of-range positions change nothing, neither the colours nor currentTab.
        if (position < 0 || position >= tabs.length) {
            return;
        }
        currentTab = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].view.setSelected(i == position);
            tabs[i].view.setTextColor(i == position ? Color.parseColor("#E64545") : Color.parseColor("#333333"));
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
