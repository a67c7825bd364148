package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.sina.financefund.ui.view.SlidingTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MenuModel;
import com.sina.licaishi.ui.adapter.PopupMenuAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PlanTabFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    private ViewPager mPager;
    private View contentView;
    /**
     * Static, but rebuilt on every setTab call from the current resources.
     */
    private static String[] TITLES;
    public static final String FRAGMENT_TAG = "fragment";
    private PopupWindow popupWindow;
    private PopupMenuAdapter adapter;
    private List<MenuModel> menuList;
    private int selectedItem;//当前选中的菜单项

    private Resources rs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanTabFragment");
        // Without this flag, onCreateOptionsMenu is never called and the drop-down menu is
        // unavailable.
        setHasOptionsMenu(true);
        contentView = inflater.inflate(R.layout.plan_tab_with_viewpager_lay, container, false);
        rs = getResources();
        initMenuList();
        mPager = (ViewPager) contentView.findViewById(R.id.pager_plan_table);
        // Runs after initMenuList because setTab reads menuList to build the title.
        setTab(1);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.PlanTabFragment");
        return contentView;
    }

    private void initMenuList() {
        menuList = new ArrayList<>();
        menuList.add(new MenuModel(1, R.drawable.user_menu_plan_buy_selector, "购买", "购买"));
        menuList.add(new MenuModel(1, R.drawable.user_menu_plan_watch_selector, "观察", "观察"));
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanTabFragment");
        // selectedItem is always set by setTab in onCreateView, which runs before the first
        // onResume.
        setTitle("我的计划--" + menuList.get(selectedItem).getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanTabFragment");
    }

    /**
     * tabNum is 1-based and must be 1 or 2, since it indexes the two-entry menuList after
     * subtracting one.
     */
    private void setTab(int tabNum) {
        selectedItem = tabNum - 1;

        TITLES = new String[]{rs.getString(R.string.plan_going), rs.getString(R.string.plan_end)};
        PagerManager pagerManager = new PagerManager();
        setTitle("我的计划--" + menuList.get(selectedItem).getName());
        for (int i = 0; i < TITLES.length; i++) {
            UserPlansListFragement userPlansListFragement = new UserPlansListFragement(1);
            Bundle bd = new Bundle();
            // Tab 2 ("watch") maps its pages to PlanType 4 and 5. Any other tab maps them to 1 and
            // 2.
            if (2 == tabNum) {
                bd.putInt("PlanType", i + 4);
            } else {
                bd.putInt("PlanType", i + 1);
            }
            userPlansListFragement.setArguments(bd);
            pagerManager.addFragment(userPlansListFragement, TITLES[i]);
        }

        ModelPagerAdapter modelPagerAdapter = new ModelPagerAdapter(getChildFragmentManager(),
                pagerManager);
        // Gives the pager a different id per menu choice: 170000 for "buy" and 170001 for "watch".
        mPager.setId(169999 + tabNum);
        mPager.setAdapter(modelPagerAdapter);
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);
    }


    public void setTitle(String title) {
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        // Does nothing once the fragment is detached and has no activity.
        if (parentActivity != null) {
            parentActivity.getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.drop_view_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.action_view) {
            creatPopupMenuDialog();

        }
        // The popup is opened, but the return value still comes from the superclass.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private int getScreenHeight() {
        return getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    private void creatPopupMenuDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_menu, null);
        // The popup is as tall as the full screen and focusable, so it takes touches until it is
        // dismissed.
        popupWindow = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen.pop_window_w), getScreenHeight(), true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.popup_menu_anim_style);
        adapter = new PopupMenuAdapter(getActivity(), menuList);
        ListView listView = (ListView) view.findViewById(R.id.pop_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The list position is 0-based and setTab expects 1-based, so position 0 rebuilds
                // the "buy" pages.
                setTab((position + 1));
                popupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        adapter.setSelectedItem(selectedItem);
        View anchor = (View) ((AppCompatActivity) getActivity()).findViewById(com.sina.lib.sdkproxy.R.id.toolbar);

        // The screen-width x offset pushes the popup to the right edge, and the negative y offset
        // lifts it by one action bar height over the toolbar.
        popupWindow.showAsDropDown(anchor, getScreenWidth(), -getActionBarSize());
    }

    //获得屏幕宽度
    private int getScreenWidth() {
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Returns 0 when there is no activity, and -1 when the theme does not define actionBarSize.
     */
    public int getActionBarSize() {
        int actionBarHeight = 0;
        Activity mActivity = getActivity();
        if (mActivity != null) {
            TypedValue tv = new TypedValue();
            int[] abSzAttr;
            abSzAttr = new int[]{R.attr.actionBarSize};
            TypedArray a = mActivity.obtainStyledAttributes(tv.data, abSzAttr);
            actionBarHeight = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }
        return actionBarHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanTabFragment");
    }
}
