/*
 * Opens NewsFlashFragment through its ARouter path, hosts it in a bare FragmentActivity and reads
 * back what its list shows, each row rendered as its time, a space, then its content. One test
 * checks that the stored flashes are listed in order with their time of day. The other rewrites
 * the second flash's created_time into a slash-separated form and checks that only that flash
 * drops out. Both lay the list out by hand to get child rows, and skip rows that have no content
 * view or an empty one.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * The 7x24 news page that the handicap screen opens by its route lists the server's flashes with
 * their time of day.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashFragmentTest {

    @After
    public void tearDown() {
        // Clears the host property and the scheme after each test.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void routeOpensTheFlashListWithTheServersItems() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        // Resolved by route rather than constructed, so the route's registration is covered as
        // well.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/news/subject/newsflash").navigation();
        // Guards the cast: the route must yield this fragment type, not just any Fragment.
        assertTrue(fragment instanceof NewsFlashFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.lcs_discover_news_recycleview);
        long end = System.currentTimeMillis() + 10000;
        // Waits until the adapter exists and holds two or more items.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A 3000-pixel-tall layout leaves room for every row to become a child view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.tv_content);
            TextView time = row.findViewById(R.id.tv_time);
            // Rows with no content view or empty content are left out of the compared list.
            if (content != null && content.getText().length() > 0) {
                shown.add(time.getText() + " " + content.getText());
            }
        }
        // Order follows the adapter; each entry pairs the hour and minute shown with the flash
        // text, for example 09:30 with the first flash.
        assertEquals("[09:30 央行今日开展逆回购操作, 09:25 沪指高开, 14:10 券商走强]", shown.toString());
    }

    @Test
    public void flashWithAnUnreadableTimeLeavesTheOthersListed() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // the second flash carries its time in another form
        JsonArray flashes = server.store().get("news_flash").getAsJsonArray();
        // Index 1 is the second flash; its created_time gets slashes in place of dashes.
        flashes.get(1).getAsJsonObject().addProperty("created_time", "2026/12/15 09:25:00");
        server.store().set("news_flash", flashes);

        Fragment fragment = (Fragment) ARouter.getInstance().build("/news/subject/newsflash").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.lcs_discover_news_recycleview);
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        // Waits on the last expected row itself, rebuilding the shown list each round, since a row
        // count alone would not show whether the second flash was skipped.
        while (!shown.contains("14:10 券商走强") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Layout is repeated every round so rows bound since the last round become children.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            // Cleared each round, so on exit the list reflects only the latest layout.
            shown.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
                TextView time = list.getChildAt(i).findViewById(R.id.tv_time);
                if (content != null && content.getText().length() > 0) {
                    shown.add(time.getText() + " " + content.getText());
                }
            }
        }
        // The second flash is absent while the first and third still show in their order.
        assertEquals("[09:30 央行今日开展逆回购操作, 14:10 券商走强]", shown.toString());
    }
}
