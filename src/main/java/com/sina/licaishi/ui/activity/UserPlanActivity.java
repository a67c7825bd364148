/*
 * Shows the user's plans in a ViewPager with two tabs, under a mode chosen from a two-row popup
 * menu ("购买" or "观察"). setTab drives everything: it stores the chosen menu index in selectedItem,
 * builds one list fragment per tab with a PlanType argument for that mode, installs a new adapter
 * on the pager under a mode-specific id, and rebuilds the tab strip. onCreate calls setTab(1), and
 * tapping popup row n calls setTab(n + 1). onResume reads selectedItem to restore the title, so
 * menuList must be filled before setTab or onResume runs.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarWithTabActivity;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.uilib.view.BlurringView;
import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MenuModel;
import com.sina.licaishi.ui.adapter.PopupMenuAdapter;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.UserPlansListFragement;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserPlanActivity extends BaseActionBarWithTabActivity {

    /**
     * Static, so it is shared by every instance, and it is rebuilt from string resources on each
     * setTab call.
     */
    private static String[] TITLES;
    public NBSTraceUnit _nbs_trace;
    private ViewPager mPager;
    private List<MenuModel> menuList;
    private PopupMenuAdapter adapter;
    private PopupWindow popupWindow;
    private BlurringView mBlurringView;
    private Resources rs;
    /**
     * Zero-based index into menuList. setTab stores tabPosition - 1, so mode 1 maps to index 0.
     */
    private int selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout_with_viewpager_lay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // rs must be set before setTab, which reads the tab titles through it.
        rs = getResources();
        initMenuList();
        // Find the view pager that will allow the user to swipe between fragments
        mPager = (ViewPager) findViewById(R.id.pager);
        // Runs only after menuList and mPager exist, because setTab reads both. Mode 1 is the "购买"
        // entry.
        setTab(1);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initMenuList() {
        menuList = new ArrayList<>();
        // Both entries pass 1 as the first argument. The mode is decided by the row's position in
        // onItemClick, not by this value.
        menuList.add(new MenuModel(1, R.drawable.user_menu_plan_buy_selector, "购买", "购买"));
        menuList.add(new MenuModel(1, R.drawable.user_menu_plan_watch_selector, "观察", "观察"));
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // selectedItem comes from the most recent setTab, so after returning to this screen the
        // title names the last chosen mode.
        setTitle("我的计划" + "--" + menuList.get(selectedItem).getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.UserPlanActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drop_view_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Only the action_view item opens the popup. Every item is still passed to super, so the
        // base class can handle others such as home.
        if (item.getItemId() == R.id.action_view) {
            creatPopupMenuDialog();
        }
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    private int getScreenHeight() {
        WindowManager wm = getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    private void creatPopupMenuDialog() {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
        // The window is a fixed-width column as tall as the display. The final true makes it
        // focusable, so it receives key and back events while it is shown.
        popupWindow = new PopupWindow(contentView, getResources().getDimensionPixelSize(R.dimen.pop_window_w), getScreenHeight(), true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 必须设置背景，否则点击外部无法关闭pop
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.popup_menu_anim_style);
        adapter = new PopupMenuAdapter(this, menuList);
        ListView popView = (ListView) contentView.findViewById(R.id.pop_listview);
        popView.setAdapter(adapter);
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Row 0 calls setTab(1) and row 1 calls setTab(2). The pager and tabs are rebuilt
                // before the popup closes.
                setTab(position + 1);
                popupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Highlights the row for the current mode, for example row 1 while the "观察" mode is
        // showing.
        adapter.setSelectedItem(selectedItem);
        if (mBlurringView!= null) {
            mBlurringView.setBlurredView(popView);
            mBlurringView.invalidate();
        }
        View toolbar = findViewById(com.sina.lib.sdkproxy.R.id.toolbar);
        // By default a PopupWindow keeps itself within the screen. The screen-width x offset
        // therefore pushes it against the right edge, and the negative action bar height lifts its
        // top up to the toolbar's top.
        popupWindow.showAsDropDown(toolbar, getScreenWidth(), -getActionBarSize());
    }

    //根据选择的菜单不同，横向滑动viewpager改变显示页面，列表计划状态也发生改变，两者通过position产生关联
    private void setTab(int tabPosition) {
        // For example, tabPosition 2 gives selectedItem 1, which is the "观察" entry.
        selectedItem = tabPosition - 1;
        TITLES = new String[]{rs.getString(R.string.plan_going), rs.getString(R.string.plan_end)};
        // Reports the mode as a string, for example "1" for "购买".
        LCSApp.getInstance().sensorStatisticEvent.Purchase_status(tabPosition + "");
        // 这里要先设定好tab名称和对应显示的界面

        PagerManager manager = new PagerManager();
        setTitle("我的计划" + "--" + menuList.get(selectedItem).getName());

        for (int i = 0; i < TITLES.length; i++) {
            // The constructor argument is always 1. What differs per tab is the PlanType argument
            // in the bundle.
            BaseFragment fragment = new UserPlansListFragement(1);

            Bundle bundle = new Bundle();

            // 购买对应PlanType 1、2，观察对应PlanType 4、5
            if (tabPosition == 2) {
                // For mode 2, tab 0 gets PlanType 4 and tab 1 gets 5. For mode 1, the values are 1
                // and 2.
                bundle.putInt("PlanType", i + 4);
            } else {
                bundle.putInt("PlanType", i + 1);
            }

            fragment.setArguments(bundle);

            manager.addFragment(fragment, TITLES[i]);
        }
        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        // Gives the pager a different id per mode: 170000 for mode 1 and 170001 for mode 2. The id
        // therefore changes whenever the mode is switched.
        mPager.setId(169999 + tabPosition);
        // 这里重新为UI界面设定适配器
        mPager.setAdapter(adapter);
        // 清除原有tab标题
        if (tabLayout.getTabCount() > 0) {
            // Without this clear, each mode switch would append two more tabs to the ones left
            // from the previous call.
            tabLayout.removeAllTabs();
        }

        // 初始化tab的标题
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]));
        }

        // Links the tabs and pager both ways, so a tap on a tab moves the page and a swipe moves
        // the tab selection.
        tabLayout.setupWithViewPager(mPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //1为完结
                LCSApp.getInstance().sensorStatisticEvent.Plan_type(tab.getPosition() + "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Raw display width in pixels, used only as the popup's x offset.
     */
    private int getScreenWidth() {
        WindowManager wm = getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels and falls back to -1 when it cannot
     * be read. The TypedArray is recycled after the single read because these arrays are pooled.
     */
    public int getActionBarSize() {
        int actionBarSize = 0;
        if (this != null) {
            TypedValue tv = new TypedValue();
            int[] abSzAttr = new int[] { R.attr.actionBarSize };
            TypedArray typedArray = UserPlanActivity.this.obtainStyledAttributes(tv.data, abSzAttr);
            actionBarSize = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
        }
        return actionBarSize;
    }
    
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
    	 // Reports the key press to tracing and then leaves the handling entirely to the
    	 // superclass.
    	 NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		 return super.onKeyDown(keyCode,event);
	 }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
