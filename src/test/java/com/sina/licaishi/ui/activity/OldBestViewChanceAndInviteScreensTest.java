/*
 * Runs four older screens against the ApiStandIn server, keeping the server handle in a field so a
 * test can edit its route table. Each test builds its activity, then calls waitFor until an
 * asynchronous result shows: list rows, the empty layout, or a URL loaded into a web view. The
 * chance-list tests also pass a plan link to the web view client and check the native intent it
 * starts. setUp starts the server and forces http; tearDown resets the host property and the
 * scheme.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's best-view list, girl-message, chance-list and invite screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldBestViewChanceAndInviteScreensTest {

    /**
     * Handle returned by ApiStandIn.start, used to read and replace the "routes" entry in the
     * server's store.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Polls a condition for up to ten seconds. Each pass advances the main looper's clock by 100
     * ms, so delayed posts run as well as immediate ones, then sleeps 20 ms to let background work
     * progress.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void bestViewListsTheFirstPage() throws Exception {
        BestViewActivity activity = Robolectric.buildActivity(BestViewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for any rows at all rather than exactly two, so the assertion below reports the
        // real count if it differs.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Two rows, fewer than a page of 15: no footer is added.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void girlMessagesShowTheEmptyLayoutWhenTheLoadFails() throws Exception {
        // The store's "routes" object holds entries keyed by method and path, such as "GET
        // /app/getMessageList". A deep copy is edited so the original object stays unchanged and
        // can be put back.
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        JsonObject failing = routes.deepCopy();
        // With the message-list route removed, that request fails. The page should then show the
        // empty layout and hide the list.
        failing.remove("GET /app/getMessageList");
        server.store().set("routes", failing);
        try {
            FinanceGirlMsgActivity activity = Robolectric.buildActivity(FinanceGirlMsgActivity.class).setup().get();
            View empty = activity.findViewById(R.id.ll_empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        } finally {
            // finally puts the original routes back even if an assertion fails, so the removed
            // route does not stay missing in the server's store.
            server.store().set("routes", routes);
        }
    }

    @Test
    public void chanceListLoadsItsPageAndOpensAPlanLinkNatively() throws Exception {
        ChanceListActivity activity = Robolectric.buildActivity(ChanceListActivity.class).setup().get();
        // The layout's WebView wrapper exposes the platform WebView through getView. Only the
        // platform view can be inspected with the Robolectric shadow.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.general_webview)).getView();
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Only the path is compared, so the host and any query of the loaded URL do not affect the
        // result.
        assertEquals("/wap/chanceList", Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath());

        // Calling the client's shouldOverrideUrlLoading directly simulates the page navigating to
        // a planInfo link. The activity is expected to start the native PlannerDetailActivity,
        // with pln_id 7 read from the query into the planerModel extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wealth.example/wap/planInfo?pln_id=7");
        Intent next = shadowOf(activity).getNextStartedActivity();

        assertEquals(PlannerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((MPlanerModel) next.getSerializableExtra("planerModel")).getPln_id());
    }

    @Test
    public void chanceListOpensAPlanLinkWithFurtherParameters() throws Exception {
        ChanceListActivity activity = Robolectric.buildActivity(ChanceListActivity.class).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.general_webview)).getView();
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        // Same link with an extra from=list parameter after it. pln_id must still come out as 7,
        // unaffected by what follows it in the query.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wealth.example/wap/planInfo?pln_id=7&from=list");
        Intent next = shadowOf(activity).getNextStartedActivity();

        assertEquals(PlannerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((MPlanerModel) next.getSerializableExtra("planerModel")).getPln_id());
    }

    @Test
    public void inviteLoadsTheSharePage() throws Exception {
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.wb_linkdetail)).getView();
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        // The invite page is expected to load a URL whose path is /wap/share; host and query are
        // ignored.
        assertEquals("/wap/share", Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath());
    }
}
