/*
 * Runs ProductAnnouncementFrag against the server started by ApiStandIn and checks the list the
 * fragment builds from the answer. ApiProvider's cached newsApi is cleared before and after the
 * test, so no value set by another test carries over. The fragment is added with commitNow, so its
 * view exists at once, and the test then polls the main looper until the list has rows.
 */
package com.jalroto.gbs.stock.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.gbs.R;
import com.jalroto.provider.ApiProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.ApiStandIn;

/**
 * A stock's announcements tab: it loads the announcements from the quote server and lists each
 * with its title and publish date.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductAnnouncementFragTest {

    @Before
    public void setUp() throws Exception {
        // The test host setting alone sends the provider's requests to the stand-in.
        ApiStandIn.start(0);
        resetNewsApi();
    }

    @After
    public void tearDown() throws Exception {
        resetNewsApi();
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * Sets ApiProvider's private static newsApi field to null by reflection, passing null as the
     * target because the field is static.
     */
    private static void resetNewsApi() throws Exception {
        Field api = ApiProvider.class.getDeclaredField("newsApi");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void listsTheAnnouncementsOfTheStock() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductAnnouncementFrag fragment = new ProductAnnouncementFrag();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600000");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.rv_main);
        // The answer is delivered off the test thread, so each pass sleeps and then idles the main
        // looper to run what was posted. At most 100 passes of 50 ms allow about 5 seconds before
        // the assertions read whatever is shown.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the first item laid out, so its title and date come from the first announcement
        // in the answer.
        TextView title = list.getChildAt(0).findViewById(R.id.tv_announcement_title);
        TextView date = list.getChildAt(0).findViewById(R.id.tv_announcement_date);
        assertEquals("示例银行2026年第三季度报告", title.getText().toString());
        assertEquals("2026-10-30", date.getText().toString());
    }
}
