package sina.com.cn.courseplugin.channnel.livetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sina.lcs.protocol.service.ILcsCourseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The live tab of the main tabs: opened without the extension mode it shows the four sub tabs
 * (attention, recommend, advance notice, playback) over their pages, starting on "推荐" in the
 * larger selected size.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveTabFragmentTest {

    private Field serviceField;

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        CoursePlugin.init(RuntimeEnvironment.getApplication(), false);
        // The host's course service (registered by the app module through ARouter) answers "not
        // extension mode"; the fragment asks it nothing else on opening.
        ILcsCourseService host = (ILcsCourseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILcsCourseService.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        serviceField = CoursePlugin.class.getDeclaredField("courseService");
        serviceField.setAccessible(true);
        serviceField.set(CoursePlugin.getInstance(), host);
    }

    @After
    public void tearDown() throws Exception {
        serviceField.set(CoursePlugin.getInstance(), null);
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
