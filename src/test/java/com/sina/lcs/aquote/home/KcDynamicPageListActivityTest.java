/*
 * Checks that the STAR market progress activity, built under Robolectric against ApiStandIn, shows
 * the page title, a company name and that company's stage. The test switches RetrofitUtil to http
 * and polls the main looper, re-reading every visible TextView of the window each round. It stops
 * once the company appears or after 40 rounds. The finally block resets the scheme and clears the
 * host property so later tests in the same JVM do not inherit them.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * The STAR market progress page lists the companies that the server's atlas (type 4) names, each
 * with its listing stage.
 */
@RunWith(RobolectricTestRunner.class)
public class KcDynamicPageListActivityTest {

    @Test
    public void listsTheCompaniesOfTheAtlas() throws Exception {
        RetrofitUtil.setScheme("http");
        ApiStandIn.start(0);
        try {
            KcDynamicPageListActivity activity = Robolectric.buildActivity(KcDynamicPageListActivity.class).setup().get();

            List<String> texts = new ArrayList<>();
            // Each round runs 250 ms of scheduled main-looper work and sleeps 50 ms for work off
            // the main thread, so the wait is bounded at 40 rounds. The list is cleared before
            // each read, so text from an earlier frame cannot satisfy the check.
            for (int i = 0; i < 40 && !texts.contains("星光科技"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
                texts.clear();
                collect(activity.getWindow().getDecorView(), texts);
            }
            // Each message carries the collected texts, so a failure shows what was on screen.
            assertTrue(texts.toString(), texts.contains("科创动态"));
            assertTrue(texts.toString(), texts.contains("星光科技"));
            assertTrue(texts.toString(), texts.contains("已问询"));
        } finally {
            System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
            RetrofitUtil.setScheme(null);
        }
    }

    /**
     * Walks the tree depth-first; a view that is not shown ends the walk for its whole subtree, so
     * text inside a hidden container never counts.
     */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
