/*
 * Exercises the live tab fragment and its sub pages on a bare FragmentActivity, with the
 * ApiStandIn server behind RetrofitUtil. setUp starts the server and initialises LCSApp before
 * every test. Tests that read the server also keep the instance returned by start and seed its
 * store, for example the notice list under "live_pro.other.data". After adding a page, a test
 * triggers its load and calls settle to let requests and their main-thread callbacks finish; it
 * then measures and lays out the list so rows can be read. tearDown signs out, resets the scheme,
 * clears the URL property and calls ApiStandIn.reset(); the tests here change the store and its
 * routes.
 */
package sina.com.cn.courseplugin.channnel.livetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SignedIn;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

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
        SignedIn.signOut();
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        ApiStandIn.reset();
    }

    @Test
    public void showsFourSubTabsStartingOnRecommend() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeLiveTabFragment fragment = new HomeLiveTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TabLayout tabs = fragment.requireView().findViewById(R.id.tab_layout);
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        String[] titles = {"关注", "推荐", "精彩预告", "回放"};
        // Tab count and pager page count are both checked against the same four titles, so a tab
        // without a page, or the reverse, fails here.
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(titles.length, pager.getAdapter().getCount());
        // Index 1 is the second title, so the pager must open on the recommend page rather than on
        // the first tab.
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < titles.length; i++) {
            TextView label = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], label.getText().toString());
            // The expected size is in pixels: 22 sp for the selected tab at index 1 and 16 sp for
            // the rest, scaled by the display metrics; with a scale of 1.0 that is 22.0 and 16.0
            // px, compared within 0.01.
            float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, i == 1 ? 22f : 16f,
                    activity.getResources().getDisplayMetrics());
            assertEquals(sp, label.getTextSize(), 0.01f);
        }
        // instantiateItem asks the adapter for its page at position 1, which must be the recommend
        // fragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HomeLiveReCommendFragment);
    }

    @Test
    public void noticeTabListsANoticeWithoutStartTime() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The notice carries no start time field, and order_num 12 is the value the row's booking
        // count is built from.
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "4101");
        notice.addProperty("notice_id", "4101");
        notice.addProperty("title", "周末答疑");
        notice.addProperty("name", "王老师");
        notice.addProperty("p_uid", "9001");
        notice.addProperty("order_num", "12");
        notice.addProperty("is_order", "0");
        JsonArray others = new JsonArray();
        others.add(notice);
        server.store().set("live_pro.other.data", others);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Index 2 is the notice page, matching the third tab title.
        HomeLiveSubTabFragment notices = HomeLiveSubTabFragment.Companion.getInstance(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        // as the live tab reloads its current page
        notices.reload(false, null);
        settle(server);

        RecyclerView list = notices.requireView().findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The seeded notice is expected as the last adapter item, so the last position is read
        // rather than 0.
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals("周末答疑", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Count 12 from order_num becomes "12人预约", and the absent start time must leave its label
        // empty.
        assertEquals("12人预约", ((TextView) row.findViewById(R.id.tv_subscribed_num)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());
    }

    /** A booking the server does not take leaves the notice offered for booking. */
    @Test
    public void aFailedBookingLeavesTheNoticeUnbooked() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The booking click below is made as the store's signed-in user.
        SignedIn.asStoreUser(server);
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "4101");
        notice.addProperty("notice_id", "4101");
        notice.addProperty("title", "周末答疑");
        notice.addProperty("p_uid", "9001");
        notice.addProperty("is_order", "0");
        JsonArray others = new JsonArray();
        others.add(notice);
        server.store().set("live_pro.other.data", others);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeLiveSubTabFragment notices = HomeLiveSubTabFragment.Companion.getInstance(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        notices.reload(false, null);
        settle(server);
        RecyclerView list = notices.requireView().findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;

        // The saved routes are deep-copied before the booking route is removed, so the original
        // object stays intact for the restore in finally; without "GET /app/orderLive" the booking
        // request finds no route.
        JsonElement saved = server.store().get("routes");
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        routes.remove("GET /app/orderLive");
        server.store().set("routes", routes);
        try {
            row.findViewById(R.id.rl_subscribe_block).performClick();
            settle(server);
        } finally {
            server.store().set("routes", saved);
        }
        // The label is read from the same row view, which must still show the unbooked text.
        assertEquals("预约", ((TextView) row.findViewById(R.id.tv_subscribe)).getText().toString());
    }

    @Test
    public void recommendPageKeepsOneBannerWhenItsViewIsRebuilt() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeLiveReCommendFragment page = HomeLiveReCommendFragment.Factory.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle(server);
        // another page over it and back: the fragment stays, its view is built again
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        settle(server);

        RecyclerView list = page.requireView().findViewById(R.id.recommendRv);
        // Exactly one header child after the view is rebuilt means the banner was not added a
        // second time; the list must also carry exactly two item decorations.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().getChildCount());
        assertEquals(2, list.getItemDecorationCount());
    }

    /** Runs the main looper until the stand-in has been asked nothing new and answered all for a while. */
    private static void settle(ApiStandIn server) throws InterruptedException {
        // Time is counted from start for the 10-second cap and from quietSince for the 300 ms
        // quiet period; seen holds the last request count from server.asked().
        long start = System.currentTimeMillis();
        long quietSince = start;
        int seen = server.asked();
        while (System.currentTimeMillis() - start < 10000) {
            shadowOf(Looper.getMainLooper()).idle();
            // A new request, or a request still being answered, restarts the quiet period.
            // Example: a request at 0 ms answered at 120 ms, with nothing after, ends the loop at
            // about 420 ms.
            if (server.asked() != seen || server.busy()) {
                seen = server.asked();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 300) {
                break;
            }
            Thread.sleep(10);
        }
        // A last idle runs callbacks posted between the final check and the exit, including when
        // the 10-second cap ended the loop.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
