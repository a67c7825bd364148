/*
 * Hosts ProductAnnouncementV2Fragment for sh600519 in an activity under FrameworkApp, with the
 * server from ApiStandIn behind it. Expected tabs and rows are read from the server's store keys
 * "stock_announcements.sh600519.category" and "...data", so the test follows whatever the store
 * holds. Both tests poll until there are as many tabs as categories, with a 10 s deadline and 20
 * ms sleeps while idling the main looper, then assert. Pages come from the pager's
 * FragmentPagerAdapter through instantiateItem, which hands back the fragment already added for
 * that position.
 */
package com.sina.lcs.quotation.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * A stock's announcements page: it asks the server for the first category's announcements, names
 * its tabs after the categories the answer lists (adding a tab for each one beyond the four it
 * starts with) and shows the answer's announcements on the first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class ProductAnnouncementV2FragmentTest {

    @After
    public void tearDown() {
        // Each test starts its own server. This clears the scheme and the URL property so nothing
        // points at it afterwards.
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void namesTheTabsAfterTheCategoriesAndListsTheFirstPage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The size of these two arrays drives every count the test expects.
        JsonArray categories = server.store().get("stock_announcements.sh600519.category").getAsJsonArray();
        JsonArray items = server.store().get("stock_announcements.sh600519.data").getAsJsonArray();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductAnnouncementV2Fragment fragment = new ProductAnnouncementV2Fragment();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600519");
        fragment.setArguments(args);
        // commitNow makes the view exist synchronously, so requireView below cannot throw.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.requireView().findViewById(R.id.tab_layout);
        long end = System.currentTimeMillis() + 10000;
        // Ends when every category has a tab or time runs out. A timeout falls through to the
        // assertEquals below, which reports the shortfall.
        while (tabs.getTabCount() < categories.size() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted while the final check was being made.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(categories.size(), tabs.getTabCount());
        for (int i = 0; i < categories.size(); i++) {
            String text = categories.get(i).getAsJsonObject().get("category_text").getAsString();
            // The tabs use custom views, so each label is read from the custom TextView and not
            // from the tab's own text.
            assertEquals(text, ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        AnnouncementListFragment first = (AnnouncementListFragment)
                ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        // mAdapter is read as a field of the page, and its count must equal the number of stored
        // announcements.
        assertEquals(items.size(), first.mAdapter.getItemCount());
    }

    @Test
    public void aCategoryBeyondTheFourTabsGetsItsOwnPage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonArray categories = server.store().get("stock_announcements.sh600519.category").getAsJsonArray();
        JsonArray items = server.store().get("stock_announcements.sh600519.data").getAsJsonArray();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductAnnouncementV2Fragment fragment = new ProductAnnouncementV2Fragment();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600519");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.requireView().findViewById(R.id.tab_layout);
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        // Index of the final category's tab; with 6 categories, for example, it is 5.
        int last = categories.size() - 1;
        long end = System.currentTimeMillis() + 10000;
        while (tabs.getTabCount() < categories.size() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Selecting the tab and then idling lets the ViewPager move to the matching page.
        tabs.getTabAt(last).select();
        shadowOf(Looper.getMainLooper()).idle();

        // The pager must hold one page per category, including any added beyond the starting four.
        assertEquals(categories.size(), pager.getAdapter().getCount());
        assertEquals(last, pager.getCurrentItem());
        // every page asks for its category's list; all the answers are awaited here
        end = System.currentTimeMillis() + 10000;
        boolean loaded = false;
        // Done only when the child fragment manager holds exactly one page per category and every
        // page's adapter has the stored item count. Each child is cast to
        // AnnouncementListFragment, so any other child fragment would throw here.
        while (!loaded && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> pages = fragment.getChildFragmentManager().getFragments();
            loaded = pages.size() == categories.size();
            for (Fragment page : pages) {
                loaded &= ((AnnouncementListFragment) page).mAdapter.getItemCount() == items.size();
            }
        }
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // instantiateItem returns the page already created for the last position, which is the one
        // on screen after the selection.
        AnnouncementListFragment shown = (AnnouncementListFragment) adapter.instantiateItem(pager, last);
        assertEquals(items.size(), shown.mAdapter.getItemCount());
    }
}
