/*
 * Robolectric tests for UserMineActivity against the local server. The first test waits until the
 * page's refresh layout becomes visible after the data arrives. It then checks the logged-out
 * header and compares a module title with the server's stored JSON. The second test recreates the
 * activity, as a configuration change does, and counts UserMineFragment instances to check that
 * the restored activity does not add a second page.
 */
package com.sina.licaishi_discover.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import standin.ApiStandIn;

/**
 * The mine page asks the server for the mall data and then the user's page; a visitor (is_login 0)
 * gets the logged-out header with the login prompt and the page's entries from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMineActivityTest {

    /**
     * Resets the scheme and the server URL property so no later test reaches this server.
     */
    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void visitorSeesTheLoginPromptAndTheServersPage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        UserMineActivity activity = Robolectric.buildActivity(UserMineActivity.class).setup().get();
        // Content stays hidden until loading ends, so its visibility is the signal to stop
        // waiting.
        View content = activity.findViewById(R.id.mRefreshLayout);
        long end = System.currentTimeMillis() + 10000;
        while (content.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TextView prompt = activity.findViewById(R.id.mUnLoginView);
        assertEquals(View.VISIBLE, content.getVisibility());
        // The logged-out prompt is shown and the logged-in header is gone.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(activity.getString(R.string.discover_mine_login_prompt), prompt.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mLoginView).getVisibility());
        // The second stored module's title is the one bound into the guess entry's text.
        JsonArray modules = server.store().get("my_page.modules").getAsJsonArray();
        assertEquals(modules.get(1).getAsJsonObject().get("title").getAsString(),
                ((TextView) activity.findViewById(R.id.iv_guess_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quickInputViewPager).getVisibility());
    }

    @Test
    public void rotatingKeepsOneMinePage() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        ActivityController<UserMineActivity> controller = Robolectric.buildActivity(UserMineActivity.class).setup();
        // Idling before and after recreate lets the first load and the restore run their posted
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        // The fragment manager restores fragments on its own, so an extra add during recreation
        // would show up here as two pages.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserMineFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}
