package cn.bravelix.perofficial.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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

import standin.ApiStandIn;

/** The news page shows its six tabs and opens on the recommended one. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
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
        assertEquals(NewsFragment.PAGE_RECOMMEND, pager.getCurrentItem());
        assertEquals("推荐", ((TextView) tabs.getTabAt(NewsFragment.PAGE_RECOMMEND).getCustomView()).getText().toString());
    }

    @Test
    public void theAttentionAndRecommendTabsShowTheirOwnPages() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getAdapter();
        assertTrue(pages.getItem(NewsFragment.PAGE_ATTENTION) instanceof NewsAttentionFragment);
        assertTrue(pages.getItem(NewsFragment.PAGE_RECOMMEND) instanceof NewsRecommendFragment);
    }
}
