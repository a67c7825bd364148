/*
 * init rebuilds the tabs from the titles with equal widths and links them to the pager in both
 * directions. A tab tap moves the pager, and the pager's page-change listener recolours the tabs.
 * select only changes text colours: the chosen index in red, every other tab in grey.
 */
package sina.com.cn.courseplugin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles over a ViewPager: a tap on a title shows its page, and the title of the
 * page shown is highlighted.
 */
public class ViewIndicator extends LinearLayout {

    /** One tab's title. */
    public static class TitleInfo {
        public String title;

        public TitleInfo(String title) {
            this.title = title;
        }
    }

    private static final int COLOR_SELECTED = Color.parseColor("#FF484A");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * Kept in title order, so a tab's index equals its page position.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public ViewIndicator(Context context) {
        this(context, null);
    }

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An index that has no tab leaves every tab grey.
     */
    public void init(int selected, List<TitleInfo> titles, ViewPager pager) {
        removeAllViews();
        tabs.clear();
        this.viewPager = pager;
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    // The tap also calls select directly, so the tabs recolour even when there is
                    // no pager.
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
            // The pager is moved after the listener is added, so the listener sees the change. The
            // select call below covers the case with no pager, or a page that was already current.
            pager.setCurrentItem(selected);
        }
        select(selected);
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
