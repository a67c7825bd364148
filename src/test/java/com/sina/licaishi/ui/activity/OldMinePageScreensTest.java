/*
 * Drives two older screens under Robolectric against ApiStandIn: the mine page for a visitor who
 * is not logged in, and the silk-bag list. Each test calls serve before building its activity,
 * then polls with await until the loaded data shows on screen. tearDown resets the host property
 * and scheme after each test.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi_tips_lib.ui.activity.MyTipsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older mine page and the user's silk bags it opens. */
@RunWith(RobolectricTestRunner.class)
public class OldMinePageScreensTest {

    @After
    public void tearDown() {
        // Clears the test-host property and the http scheme after every test, so one test's HTTP
        // setup never carries into the next.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10000 ms, idling the main looper about every 20 ms so posted callbacks
        // run. On timeout it simply returns, so the assertion after it is what reports the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void minePageAsksAVisitorToLogInAndHidesTheWelfareRowWhenSwitchedOff() throws Exception {
        serve();

        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        View gift = activity.findViewById(R.id.rl_my_gift);
        // Waits for the row to go; because await never fails by itself, the assertEquals below
        // repeats the check.
        await(() -> gift.getVisibility() == View.GONE);
        assertEquals(View.GONE, gift.getVisibility());
        assertEquals("点击登录", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_text_lcs).getVisibility());
    }

    @Test
    public void mySilkBagsShowTheUsersRows() throws Exception {
        serve();

        MyTipsActivity activity = Robolectric.buildActivity(MyTipsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.tips_recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Raw ints act as MeasureSpecs with mode UNSPECIFIED. Measuring and laying out gives the
        // list real children, so findViewByPosition(0) does not return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("短线锦囊", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mytips_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
