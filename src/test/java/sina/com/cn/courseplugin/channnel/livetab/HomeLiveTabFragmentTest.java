package sina.com.cn.courseplugin.channnel.livetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.LCSApp;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The live tab of the main tabs: opened without the extension mode it shows the four sub tabs
 * (attention, recommend, advance notice, playback) over their pages, starting on "推荐" in the
 * larger selected size.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveTabFragmentTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        // The app's start after the user's consent sets the course module up; it finds the app's
        // LcsCourseServiceimpl through ARouter.
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsFourSubTabsStartingOnRecommend() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeLiveTabFragment fragment = new HomeLiveTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.requireView().findViewById(R.id.tab_layout);
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        String[] titles = {"关注", "推荐", "精彩预告", "回放"};
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(titles.length, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < titles.length; i++) {
            TextView label = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], label.getText().toString());
            float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, i == 1 ? 22f : 16f,
                    activity.getResources().getDisplayMetrics());
            assertEquals(sp, label.getTextSize(), 0.01f);
        }
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HomeLiveReCommendFragment);
    }
}
