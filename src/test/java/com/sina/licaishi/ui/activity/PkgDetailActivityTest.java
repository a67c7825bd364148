/*
 * Both tests open the package screen through ActivityUtils.turn2PkgDetailActivity with id 7,
 * rebuild the started intent with Robolectric, and poll the main looper until the server's reply
 * shows. The second test first changes the stored subscription price of package 7 to an empty
 * string before the screen starts, so the reply it loads already carries that value.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.util.ActivityUtils;
import standin.ApiStandIn;

/** A package's page, opened by its id, shows its planner and lists its viewpoints from the server. */
@RunWith(RobolectricTestRunner.class)
public class PkgDetailActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme set during the test so that later tests do not
        // inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsThePackageAndItsViewpoints() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.turn2PkgDetailActivity(host, "7");
        Intent open = shadowOf(host).getNextStartedActivity();
        PkgDetailActivity activity = Robolectric.buildActivity(PkgDetailActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.content_list);
        long end = System.currentTimeMillis() + 10000;
        // The adapter count includes header and footer rows, so they are subtracted. For example,
        // one header, two viewpoints and one footer give 4 - 1 - 1 = 2.
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // findViewById searches the whole list, so this reads the first tv_name, which carries the
        // planner's name.
        assertEquals("王老师", ((TextView) list.findViewById(com.android.uilib.R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPackageWithoutAPriceShowsAsFree() throws Exception {
        // The store path names package 7, the same id the screen is opened with below.
        ApiStandIn.start(0).store().set("package_infos.7.pkg.subscription_price", new JsonPrimitive(""));
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.turn2PkgDetailActivity(host, "7");
        Intent open = shadowOf(host).getNextStartedActivity();
        PkgDetailActivity activity = Robolectric.buildActivity(PkgDetailActivity.class, open).setup().get();
        TextView price = activity.findViewById(R.id.iv_money_icon);
        long end = System.currentTimeMillis() + 10000;
        while (!"免费".equals(price.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("免费", price.getText().toString());
        // With no price, the buy button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_buy).getVisibility());
    }
}
