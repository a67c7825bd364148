/*
 * Shows a user's views or view packages as swipeable tabs, and lets an action-bar menu switch
 * between these two modes. onCreateView builds a two-entry popup menu model and calls setTab(1).
 * Picking a popup row calls setTab(position + 1). setTab recomputes selectedItem, sets the action
 * bar title, loads the tab titles from resources into the static TITLES array, and installs a
 * fresh pager adapter with one child fragment per title. The popup is built anew each time the
 * menu action is chosen, and it drops from the toolbar at the right edge.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.ui.fragment.UserViewFragment;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.android.uilib.widget.observablescrollview.CacheFragmentStatePagerAdapter;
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
public class UserViewTableFragment extends androidx.fragment.app.Fragment {
    /**
     * TAG
     */
    public static final String FRAGMENT_TAG = "fragment";

    /**
     * Title的值
     */
    private static String[] TITLES;

    public NBSTraceUnit _nbs_trace;
    /**
     * Resources captured in onCreateView, before the first setTab call reads the title arrays from
     * it.
     */
    private Resources rs;
    private View contentView;
    private ViewPager mPager;
    private NavigationAdapter mPagerAdapter;
    private PopupWindow popupWindow;
    /**
     * Popup menu entries in mode order; the row at position p selects mode p + 1.
     */
    private List<MenuModel> menuList;
    private PopupMenuAdapter adapter;
    /**
     * Zero-based index of the current mode into menuList: 0 for views, 1 for packages. setTab
     * derives it as type - 1, and it is passed to the popup adapter to mark the current row.
     */
    private int selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.UserViewTableFragment");
        contentView = inflater.inflate(R.layout.tab_with_viewpager_lay, container, false);
        rs = getResources();

        // Order matters: index 0 must be the views entry and index 1 the packages entry, to match
        // the type - 1 mapping in setTab.
        menuList = new ArrayList<>();
        menuList.add(new MenuModel(1, R.drawable.user_menu_view_selector, "观点","观点"));
        menuList.add(new MenuModel(1, R.drawable.user_menu_pkg_selector, "观点包","观点包"));
        adapter = new PopupMenuAdapter(getActivity(), menuList);
        mPager = (ViewPager) contentView.findViewById(R.id.pager);
        // Starts in views mode, so the first screen shows view tabs and selectedItem becomes 0.
        setTab(1);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.UserViewTableFragment");
        return contentView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.UserViewTableFragment");
        super.onResume();
        // The action bar belongs to the host activity, so the title set by setTab is restored here
        // each time this fragment resumes, using the same rule as setTab.
        if(selectedItem == 0){
            setTitle("我的观点--" + menuList.get(selectedItem).getName());
        }else{
            setTitle("我的观点包");
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.UserViewTableFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.drop_view_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Only the dropdown action opens the popup; the item is still passed to super, and super's
        // result is what this method returns.
        if (item.getItemId() == R.id.action_view) {
            creatPopupMenuDialog();
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private int getScreenHeight() {
        return getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    private void creatPopupMenuDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_menu, null);
        // Width comes from a dimension resource and height is the full screen height. The last
        // argument makes the window focusable, so it takes input while shown.
        popupWindow = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen.pop_window_w), getScreenHeight(), true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty bitmap drawable still counts as a background, which older platform versions
        // need before outside touches and Back will dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.popup_menu_anim_style);

        ListView listView = (ListView) view.findViewById(R.id.pop_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Popup rows are zero-based and modes are one-based: tapping row 1 calls setTab(2)
                // and switches to packages.
                setTab(position+1);
                popupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Marks the current mode's row before the adapter is attached below.
        adapter.setSelectedItem(selectedItem);
        AppCompatActivity as = (AppCompatActivity) this.getActivity();
        View mView = as.findViewById(com.sina.lib.sdkproxy.R.id.toolbar);
        // The toolbar is looked up in the activity's layout. An x offset of the whole screen width
        // pushes the popup to the right edge. The negative action bar height lifts the popup by
        // one bar height, so it overlaps the toolbar rather than hanging below it.
        popupWindow.showAsDropDown(mView, getScreenWidth(), -getActionBarSize());
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds every child fragment and a new adapter for the mode type (1 = views, 2 = packages)
     * instead of reusing the old ones. With n titles, views tabs get UIType 1 to n, while package
     * tabs get 2 to n + 1.
     */
    private void setTab(int type){
        selectedItem = type - 1;
        if(selectedItem == 0){
            setTitle("我的观点--" + menuList.get(selectedItem).getName());
        }else{
            setTitle("我的观点包");
        }
        if(type == 1){//观点
            // TITLES is static, so the titles loaded here are shared by every instance and are
            // also read by NavigationAdapter.
            TITLES = rs.getStringArray(R.array.user_view_title);
        }else{//观点包
            TITLES = rs.getStringArray(R.array.user_pkg_title);
        }

        //Add fragments
        PagerManager manager = new PagerManager();
        BaseFragment fragment;
        Bundle arguments;
        for (int i = 0; i < TITLES.length; i++) {
            fragment = null;
            arguments = new Bundle();
            if(type == 1){
                fragment = new UserViewFragment();
                arguments.putInt("UIType", i + 1);
            }else if(type == 2){
                fragment = new PkgListFragment();
                arguments.putInt("UIType", i + 2);
            }
            fragment.setArguments(arguments);
            manager.addFragment(fragment, TITLES[i]);
        }
        // This local pager adapter is separate from the popup adapter field of the same name. It
        // uses the child fragment manager, so the tab fragments belong to this fragment.
        ModelPagerAdapter adapter = new ModelPagerAdapter(getChildFragmentManager(), manager);

        //Tabs
        mPager.setId(129999 + type);
        mPager.setAdapter(adapter);

        SlidingTabLayout mTabs = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tabs);
        mTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mTabs.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        mTabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        // Bound last, after the pager has its new adapter, so the tabs are built from the current
        // mode's pages.
        mTabs.setViewPager(mPager);
    }

    private int getScreenWidth() {
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Does nothing when the fragment is detached and getActivity returns null.
     */
    public void setTitle(String title) {
        AppCompatActivity actionBar = (AppCompatActivity) getActivity();
        if (null != actionBar) {
            actionBar.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Reads the actionBarSize attribute from the host activity's theme. Returns -1 if the theme
     * does not define it, and 0 if the fragment has no activity.
     */
    public int getActionBarSize() {
        Activity activity = getActivity();
        int actionBarHeight = 0;
        if (null != activity) {
            TypedValue tv = new TypedValue();
            int[] attribute = new int[] { R.attr.actionBarSize };
            TypedArray array = activity.obtainStyledAttributes(tv.data, attribute);
            actionBarHeight = array.getDimensionPixelSize(0, -1);
            // TypedArray instances are pooled by the platform, so each one is recycled as soon as
            // its value is read.
            array.recycle();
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.UserViewTableFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.UserViewTableFragment");
    }

    /**
     * The type Navigation adapter.
     */
    private static class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * Mode chosen at construction: 1 builds UserViewFragment pages and 2 builds
         * PkgListFragment pages.
         */
        private int type;
        /**
         * Instantiates a new Navigation adapter.
         *
         * @param fm the fm
         */
        public NavigationAdapter(FragmentManager fm, int type) {
            super(fm);
            this.type = type;
        }

        @Override
        protected Fragment createItem(int position) {
            BaseFragment f = null;
            Bundle arg = new Bundle();
            if(type == 1){
                f = new UserViewFragment();
            }else if(type == 2){
                f = new PkgListFragment();
            }
            // Unlike setTab, both modes number UIType from 1 here, so position 0 gets 1.
            arg.putInt("UIType", position+1);
            f.setArguments(arg);
            return f;
        }

        @Override
        public int getCount() {
            // Page count and titles come from the static TITLES array, so they follow whichever
            // mode setTab loaded last.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
