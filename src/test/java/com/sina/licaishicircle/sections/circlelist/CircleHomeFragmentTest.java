/*
 * Adds CircleHomeFragment to a bare FragmentActivity against the local ApiStandIn server, then
 * checks the pager adapter, the toolbar views and the joined-circles list inside a child fragment.
 * The list fills from a network response, so await idles the main looper until two rows arrive.
 * tearDown clears the host property and Retrofit scheme that the test's server setup uses.
 */
package com.sina.licaishicircle.sections.circlelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment;
import com.sina.licaishicircle.sections.circlelist.fragment.MyJoinCircleFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ApiStandIn;

/**
 * The circle home: its pager holds the three pages under their tabs, and the first page
 * (我的关注) lists the circles the user has joined (listCircle) from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and sleeping 20 ms each round; it returns
     * silently on timeout, so the caller repeats the condition as an assertion.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsThePagerAndTheJoinedCircles() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleHomeFragment home = new CircleHomeFragment();
        // commitNow adds the fragment synchronously, so its views and pager exist before the
        // assertions run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "理财师").commitNow();
        // Reads the fragment's mViewPager field directly to count pages and read the first tab
        // title.
        assertEquals(3, home.mViewPager.getAdapter().getCount());
        assertEquals("我的关注", home.mViewPager.getAdapter().getPageTitle(0).toString());

        home.mViewPager.setCurrentItem(0);
        // Idles the main looper so the work queued by selecting the page runs before the views are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar: 搜索 beside its icon, whose art is not the back's (hidden here with its 返回).
        ImageView search = home.requireView().findViewById(R.id.iv_circle_toolbar_search);
        ArrayList<View> words = new ArrayList<>();
        ((View) search.getParent()).findViewsWithText(words, "搜索", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.get(0).isShown() && words.get(0).getHeight() > 0);
        assertEquals(View.GONE, home.requireView().findViewById(R.id.tv_circle_toolbar_back).getVisibility());
        ImageView back = home.requireView().findViewById(R.id.iv_circle_toolbar_back);
        // Compares the resource ids the two drawables were created from, so the back and search
        // icons must use different art.
        assertNotEquals(shadowOf(back.getDrawable()).getCreatedFromResId(), shadowOf(search.getDrawable()).getCreatedFromResId());
        // Takes the first fragment in the activity's manager (the home), then the first
        // MyJoinCircleFragment among its children. get() throws if the pager has not created one.
        MyJoinCircleFragment joined = (MyJoinCircleFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyJoinCircleFragment).findFirst().get();
        RecyclerView list = joined.requireView().findViewById(R.id.rv_my_join_circle);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // A manual measure and layout attaches the rows; without it findViewByPosition would
        // return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("价值投资圈", ((TextView) first.findViewById(R.id.tv_circle_title)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_circle_unread)).getText().toString());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("短线交流圈", ((TextView) second.findViewById(R.id.tv_circle_title)).getText().toString());
        // The second row's unread badge is expected to be GONE rather than showing an empty or
        // zero count.
        assertEquals(View.GONE, second.findViewById(R.id.tv_circle_unread).getVisibility());
    }
}
