/*
 * A tab strip that treats only children tagged "tab" as tabs, keeps exactly one of them selected
 * and slides an IndicatorBar beneath it. onSizeChanged rebuilds the tab list, gives each tab the
 * shared click listener and, if nothing is selected yet, clicks the initial tab after a delay. A
 * selection can come from a tab click (onClickTab), from performSelectTab, or from the ViewPager's
 * onPageSelected. All three update currentTab, lastSelectPosition and the indicator, but only the
 * click path moves the pager and calls the TabClickCallback. The bar is painted from the draw
 * methods, and each animation step calls invalidate.
 */
package sina.com.cn.courseplugin.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.ui.indicator.IndicatorBar;
import sina.com.cn.courseplugin.ui.indicator.InvalidateCallback;

public class CustomTabLayout extends LinearLayout {
    /**
     * Called only from the click path, after the ViewPager has been moved.
     */
    private TabClickCallback onClickTabCallback;
    private IndicatorBar anim;
    private ArrayList<View> tabs;
    /**
     * Null until the first selection; compared by reference against entries of tabs.
     */
    private View currentTab;
    private ViewPager viewPager;
    private View.OnClickListener onClickTabListener;
    /**
     * Index read from the init_position attribute; onSizeChanged falls back to the first tab when
     * it is not below the tab count.
     */
    private int initPosition = 0;
    /**
     * 记录最后一次选中的位置
     */
    private int lastSelectPosition = -1;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);
        initPosition = typedArray.getInt(R.styleable.CustomTabLayout_init_position, 0);
        typedArray.recycle();
        tabs = new ArrayList<>();
        // The callback's invalidate() redraws this layout, and that redraw calls anim.draw, so
        // each animation step becomes visible.
        anim = new IndicatorBar(
                //颜色
                Color.parseColor("#F74143"),
                //宽度
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()),
                //厚度
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()),
                200L,
                new InvalidateCallback() {
                    @Override
                    public void notifyInvalidate() {
                        invalidate();
                    }
                });
        // One listener instance is shared by every tab and routes all clicks to onClickTab,
        // between the instrumentation enter and exit hooks.
        onClickTabListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onClickTab(v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

            public void setIndicatorPaddingBottom(int paddingBottom) {
            anim.setBottomOffset(paddingBottom);
    }

    public void onClickTab(View tab) {
        // Clicking the tab that is already selected does nothing, so neither the pager nor the
        // callback fires again.
        if (tab == currentTab) return;
        tab.setSelected(true);
        if (currentTab != null) currentTab.setSelected(false);
        currentTab = tab;

        anim.animateTo(getTabIndicatorOffset(tab));

        // The position is the tab's index among tagged children only, so untagged children do not
        // shift the numbering.
        int position = tabs.indexOf(tab);
        lastSelectPosition = position;
        // setCurrentItem triggers onPageSelected, which finds this tab already equal to currentTab
        // and returns early, so the indicator is not animated twice.
        if (viewPager != null) viewPager.setCurrentItem(position);

        if (onClickTabCallback != null) onClickTabCallback.onClickTab(position, tab);
    }

    /**
     * 手动选中指定位置的tab
     */
    public void performSelectTab(int position) {
        // Positions outside 0..size-1 are ignored.
        if (position < 0 || position >= tabs.size()) {
            return;
        }

        // The duplicate check uses lastSelectPosition rather than currentTab, so it depends on
        // every selection path keeping that field current.
        if (lastSelectPosition == position) {
            return;
        }

        //更新当前选中tab
        View tab = tabs.get(position);
        // Unlike onClickTab, this moves neither the ViewPager nor the TabClickCallback.
        tab.setSelected(true);
        if (currentTab != null && currentTab != tab) {
            currentTab.setSelected(false);
        }
        currentTab = tab;

        //记录选中tab位置
        lastSelectPosition = position;

        //移动指示器
        anim.animateTo(getTabIndicatorOffset(tab));
    }

    /**
     * 获取tab数量
     */
    public int getTabSize() {
        return tabs.size();
    }

    /**
     * 获取当前选中的tab position
     */
    public int curSelectedPosition(){
        // Returns -1 while no tab has been selected.
        return currentTab == null ? -1 : tabs.indexOf(currentTab);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The list is rebuilt on every size change, so a tab added by addCommonTab is registered
        // and clickable only after the next onSizeChanged.
        tabs.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if ("tab".equals(tab.getTag())) {
                tabs.add(tab);
                tab.setOnClickListener(onClickTabListener);
            }
        }
        // 延迟选中初始tab
        if (!tabs.isEmpty() && currentTab == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With initPosition 5 and three tabs, the first tab is chosen. performClick
                    // runs the full click path, so the pager and the callback are updated as well.
                    View selectedTab = tabs.get(initPosition < tabs.size() ? initPosition : 0);
                    selectedTab.performClick();
                }
            }, 200);
        }
    }

    private int getTabIndicatorOffset(View tab) {
        // Centres the bar under the tab. For example, a tab at left 100 with width 80 and a bar 50
        // wide gives 100 + (30 >> 1) = 115.
        return tab.getLeft() + ((tab.getWidth() - anim.getBarWidth()) >> 1);
    }

    public interface TabClickCallback {
        void onClickTab(int position, View tab);
    }

    public void setOnClickTabCallback(TabClickCallback onClickTabCallback) {
        this.onClickTabCallback = onClickTabCallback;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Pages that have no matching tab leave the selection unchanged.
                if (position >= 0 && position < tabs.size()) {
                    View tab = tabs.get(position);
                    // This also absorbs the page change caused by onClickTab's own setCurrentItem
                    // call.
                    if (tab == currentTab) {
                        NBSActionInstrumentation.onPageSelectedExit();
                        return;
                    }
                    tab.setSelected(true);
                    // A swipe selection does not call onClickTabCallback.
                    anim.animateTo(getTabIndicatorOffset(tab));
                    if (currentTab != null) currentTab.setSelected(false);
                    currentTab = tab;
                    lastSelectPosition = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        anim.draw(this, canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw paints the bar on top of the child tabs.
        anim.draw(this, canvas);
    }

    public void addCommonTab(String title, int leftRightPadding) {
        addCommonTab(title, leftRightPadding, 0, 0);
    }

    /**
     * Builds a centred 17sp TextView tagged "tab". The padding arguments are in dp, so 12 becomes
     * 24 px on a display with density 2.0.
     */
    public void addCommonTab(String title, int leftRightPadding, int topPadding, int bottomPadding) {
        TextView textView = new TextView(getContext());
        textView.setTag("tab");
        textView.setText(title);
        // The selected state is listed first because a ColorStateList uses the first state set
        // that matches. The empty set is the fallback for unselected tabs.
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.parseColor("#333333"),
                        Color.parseColor("#666666")}));
        textView.setTextSize(17);
        textView.setGravity(Gravity.CENTER);
        // Width wraps the title and height fills the strip.
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int hPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftRightPadding, getResources().getDisplayMetrics());
        int vPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topPadding, getResources().getDisplayMetrics());
        int vPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomPadding, getResources().getDisplayMetrics());
        textView.setPadding(hPadding, vPaddingTop, hPadding, vPaddingBottom);
        addView(textView);
    }
}
