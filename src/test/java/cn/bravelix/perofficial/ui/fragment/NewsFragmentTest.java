/*
 * Attaches NewsFragment to a bare activity, with requests sent to the server from
 * ApiStandIn.start, and checks its tabs and pager. It expects six tabs with the recommend page
 * first, distinct fragment classes for the attention and recommend positions, and a leftward drag
 * from recommend that lands on the video page and is reported as a roll event through
 * ReportManager.
 */
package cn.bravelix.perofficial.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelredex.ReportManager;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.sections.ui.fragment.NewsAttentionFragment;
import com.sina.licaishi_discover.sections.ui.fragment.NewsRecommendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/** The news page shows its six tabs and opens on the recommended one. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
        // The report callback is held by the ReportManager instance, so it is cleared to keep
        // later tests from appending to a finished test's list.
        ReportManager.getInstance().setReportCallback(null);
    }

    @Test
    public void opensOnTheRecommendedTab() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.getView().findViewById(R.id.tab_layout);
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(6, tabs.getTabCount());
        // The pager opens on PAGE_RECOMMEND, and the tab at the same index carries the label, so
        // tab order and page order line up.
        assertEquals(NewsFragment.PAGE_RECOMMEND, pager.getCurrentItem());
        // Each tab uses a TextView as its custom view, so the label is read from that view.
        assertEquals("推荐", ((TextView) tabs.getTabAt(NewsFragment.PAGE_RECOMMEND).getCustomView()).getText().toString());
    }

    @Test
    public void theAttentionAndRecommendTabsShowTheirOwnPages() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // getItem is called directly, so the check covers which class each position maps to
        // without the page being shown.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getAdapter();
        assertTrue(pages.getItem(NewsFragment.PAGE_ATTENTION) instanceof NewsAttentionFragment);
        assertTrue(pages.getItem(NewsFragment.PAGE_RECOMMEND) instanceof NewsRecommendFragment);
    }

    @Test
    public void aSwipeToTheNextPageIsReportedAsASwipe() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idled before the callback is installed, so reports made during the first layout and page
        // selection are not recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> reported = new ArrayList<>();
        // Each report is stored as the event name, a space, then its v1_element_content attribute,
        // which is the form the last assertion searches for.
        ReportManager.getInstance().setReportCallback((name, attrs) -> reported.add(name + " " + attrs.get("v1_element_content")));

        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        pager.beginFakeDrag();
        // Moves the content left by 60% of the pager's width, so on release the pager is expected
        // to settle on the next page and not snap back.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();

        // The page after recommend is PAGE_VIDEO, so the drag has moved exactly one page.
        assertEquals(NewsFragment.PAGE_VIDEO, pager.getCurrentItem());
        // The whole list is the failure message, so a mismatch shows every report received.
        assertTrue(reported.toString(), reported.contains("NativeAppRoll 首页_视频tab_左右滑动"));
    }
}
