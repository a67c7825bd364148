/*
 * Tests several older list pages and row views. Fragments are hosted in a bare FragmentActivity,
 * and the test waits on the local server's rows through a polling helper. The server-backed tests
 * cover the hot views, the planner search tabs and list (also when re-added in the same activity),
 * a package row's follow, and a planner's stock pick records. Pure binding tests cover the package
 * price and the find-page planner card's rates, including a reused card. Each server-backed test
 * calls serve() first, and tearDown clears the global URL property and scheme.
 */
package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.adapter.hsadapter.FindUserAdapter;
import com.sina.licaishi.ui.view.LcsPkgViewLayout;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The older lists show what the server sends: the hot views, the planners found; a package row
 * follows its package once the server accepts; a planner's stock picks list its adjustment
 * records under its groups; a planner card of the find page shows the plan's yearly rate.
 */
@RunWith(RobolectricTestRunner.class)
public class OldListFragmentsTest {

    @After
    public void tearDown() {
        // serve() sets the URL property and the RetrofitUtil scheme, both global, so each test
        // resets them whether or not it called serve().
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * serve() must be called before the page is built, so the first request already sees the
     * scheme "http".
     */
    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /**
     * host() adds the page with commitNow so its view exists when it returns, and it returns the
     * host activity for checks on started intents.
     */
    private static FragmentActivity host(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    /**
     * waitForRows counts only data rows: header and footer views are subtracted from the adapter
     * count. A null adapter counts as not ready. For example, with 3 adapter items and one footer,
     * 2 rows count. It gives up after ten seconds and leaves the failing assertion to the caller.
     */
    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() < rows) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void hotViewsListAndOpenTheView() throws Exception {
        serve();
        HotViewFragment page = new HotViewFragment();
        FragmentActivity activity = host(page);
        // The hot view list's id is "scroll". The same id is used for the planner search list
        // below.
        ListView list = page.requireView().findViewById(R.id.scroll);
        waitForRows(list, 2);
        // The raw adapter count must be exactly 2 here, so this list has no header or footer
        // items.
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(1, null, new FrameLayout(activity)).findViewById(R.id.tv_hot_view_title);
        assertEquals("黄金怎么看", title.getText().toString());

        // Position 0 is the first hot view, whose v_id must be "7" in the DetailActivity intent.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("v_id"));
    }

    @Test
    public void plannerSearchShowsTwoTabsAndListsThePlannersFound() throws Exception {
        serve();
        SearchLcsFragment page = new SearchLcsFragment();
        Bundle args = new Bundle();
        args.putString("keyword", "白酒");
        page.setArguments(args);
        host(page);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = page.requireView().findViewById(R.id.fragment_personal_pager);
        // The planner search pager must hold two tabs.
        assertEquals(2, pager.getAdapter().getCount());
        // the tabs' pages live in the page's child fragment manager
        Fragment first = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            // Only the first SearchLcsListFragment found is kept, since the loop skips any later
            // ones.
            if (f instanceof SearchLcsListFragment && first == null) first = f;
        }
        ListView list = first.requireView().findViewById(R.id.scroll);
        waitForRows(list, 1);
        TextView name = list.getAdapter().getView(0, null, new FrameLayout(page.requireContext())).findViewById(R.id.tv_name);
        assertEquals("王理财", name.getText().toString());
    }

    @Test
    public void plannerSearchShownAgainInTheSameScreenShowsItsTabs() throws Exception {
        serve();
        Bundle args = new Bundle();
        args.putString("keyword", "白酒");
        SearchLcsFragment old = new SearchLcsFragment();
        old.setArguments(args);
        FragmentActivity activity = host(old);
        shadowOf(Looper.getMainLooper()).idle();
        // The first page is removed and a new one with the same arguments is added to the same
        // activity. The new pager must then still build its tab pages, which is what this test
        // checks.
        activity.getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        SearchLcsFragment page = new SearchLcsFragment();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The list is searched for inside the new page's pager, so a list left over from the
        // removed page cannot satisfy the check.
        ListView list = page.requireView().findViewById(R.id.fragment_personal_pager).findViewById(R.id.scroll);
        assertTrue("the new pager holds no page", list != null);
        waitForRows(list, 1);
        TextView name = list.getAdapter().getView(0, null, new FrameLayout(activity)).findViewById(R.id.tv_name);
        assertEquals("王理财", name.getText().toString());
    }

    @Test
    public void packageRowFollowsOnceTheServerAccepts() throws Exception {
        serve();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPkgModel pkg = new MPkgModel();
        pkg.setPkg_id("12");
        pkg.setTitle("价值投资");
        pkg.setIs_sub("0");
        // The second constructor argument, 1, is passed as it stands. The package has is_sub "0"
        // and no price, which is why the row shows "关注" and "免费".
        LcsPkgViewLayout row = new LcsPkgViewLayout(activity, 1, pkg);
        TextView follow = row.findViewById(R.id.tv_pkg_subcribe);
        assertEquals("关注", follow.getText().toString());
        assertEquals("免费", ((TextView) row.findViewById(R.id.tv_pkg_subPrice)).getText().toString());

        follow.performClick();
        long end = System.currentTimeMillis() + 10000;
        // The package model's is_sub turning to "1" is the signal that the server accepted. The
        // loop polls up to ten seconds. The button text must then read "取消关注".
        while (!"1".equals(pkg.getIs_sub()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("取消关注", follow.getText().toString());
    }

    @Test
    public void packageRowShowsItsMonthlyPrice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPkgModel pkg = new MPkgModel();
        pkg.setIs_sub("0");
        pkg.setSubscription_price("30.00");
        LcsPkgViewLayout row = new LcsPkgViewLayout(activity, 1, pkg);
        // The price string "30.00" is shown unchanged, followed by "元/月".
        assertEquals("30.00元/月", ((TextView) row.findViewById(R.id.tv_pkg_subPrice)).getText().toString());
    }

    @Test
    public void stockPicksListTheAdjustmentRecords() throws Exception {
        serve();
        AmoyStockFragment page = new AmoyStockFragment();
        Bundle args = new Bundle();
        args.putString("p_uid", "321");
        page.setArguments(args);
        host(page);
        // The stock picks use a RecyclerView, so the test searches its child views for text rather
        // than reading an adapter.
        androidx.recyclerview.widget.RecyclerView list = page.requireView().findViewById(R.id.amoy_recyclerview);
        long end = System.currentTimeMillis() + 10000;
        while (!showsText(list, "买入贵州茅台") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // RecyclerView creates and binds its row views only during layout. Each pass therefore
            // measures it exactly at 480 by 2000 and lays it out, so showsText can find the
            // record's text once the data has arrived.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            Thread.sleep(20);
        }
        assertTrue(showsText(list, "买入贵州茅台"));
    }

    @Test
    public void plannerCardShowsThePlansRates() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MUserModel planner = new MUserModel();
        planner.setName("王理财");
        planner.setPln_year_rate(0.2534f);
        planner.setPln_success_rate(0.6f);
        View card = new FindUserAdapter(activity, java.util.Collections.singletonList(planner))
                .getView(0, null, new FrameLayout(activity));
        // The rates are shown as percent with two decimals: 0.2534 becomes 25.34%, and 0.6 becomes
        // 60.00%.
        assertEquals("25.34%", ((TextView) card.findViewById(R.id.tv_aim_one)).getText().toString());
        assertEquals("60.00%", ((TextView) card.findViewById(R.id.tv_aim_two)).getText().toString());
    }

    @Test
    public void aReusedPlannerCardDropsTheEarlierWeekRate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MUserModel first = new MUserModel();
        first.setName("王理财");
        first.setPln_week_rate("0.05");
        MUserModel second = new MUserModel();
        second.setName("李理财");
        FindUserAdapter adapter = new FindUserAdapter(activity, java.util.Arrays.asList(first, second));
        FrameLayout parent = new FrameLayout(activity);
        // Row 0's view, bound with a week rate of "0.05", is passed as the convertView for row 1.
        // Row 1 has no week rate, so tv_aim_three must come back empty rather than keep the value
        // from row 0.
        View card = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("", ((TextView) card.findViewById(R.id.tv_aim_three)).getText().toString());
    }

    /**
     * showsText searches the view tree depth first and returns true at the first TextView whose
     * text equals the string exactly. contentEquals compares against the CharSequence, which may
     * be a styled text rather than a String.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
