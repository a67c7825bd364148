/*
 * Starts the ApiStandIn HTTP server on a free port, switches RetrofitUtil to plain http, and opens
 * OptionGroupMoveActivity with a symbol and a source group id. The activity's
 * OptionGroupMoveFragment, found by its tag, should fill its RecyclerView with as many rows as the
 * server's optional_groups array holds. The second test recreates the activity and checks that the
 * restored dialog still lists the groups and keeps the symbol and source group from the intent.
 * tearDown resets the scheme and the URL system property so neither setting carries into later
 * tests.
 */
package com.sina.lcs.quotation.optional.ui.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiStandIn;

/**
 * Moving stocks to another group: the move dialog opens over its host and lists the user's groups
 * from the server to pick the target from.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionGroupMoveActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheGroupsToMoveTo() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The expected row count is read from the server's own store, so the assertion follows
        // whatever group data the server holds.
        int groups = server.store().get("optional_groups").getAsJsonArray().size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionGroupMoveActivity.class)
                .putExtra("symbols", "sh600000")
                .putExtra("group_id", "-1");
        OptionGroupMoveActivity activity = Robolectric.buildActivity(OptionGroupMoveActivity.class, intent).setup().get();
        OptionGroupMoveFragment dialog = (OptionGroupMoveFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("OptionGroupMoveFragment");
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        // This polls up to 250 times, sleeping 20 ms each pass, and runs the main looper each time
        // so the network answer can reach the adapter. The assertion below reports any shortfall.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < groups; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(groups, list.getAdapter().getItemCount());
    }

    @Test
    public void keepsTheMoveWhenTheScreenIsRecreated() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        int groups = server.store().get("optional_groups").getAsJsonArray().size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionGroupMoveActivity.class)
                .putExtra("symbols", "sh600000")
                .putExtra("group_id", "-1");
        ActivityController<OptionGroupMoveActivity> controller =
                Robolectric.buildActivity(OptionGroupMoveActivity.class, intent).setup();
        awaitGroups(controller.get(), groups);

        // recreate destroys the activity and builds a new one from its saved state. The dialog
        // looked up afterwards belongs to the new activity.
        controller.recreate();

        OptionGroupMoveFragment dialog = awaitGroups(controller.get(), groups);
        // Both values must come from the original intent extras even after recreation.
        assertEquals("sh600000", dialog.getSymbols());
        assertEquals("-1", dialog.getMFromGroupId());
    }

    /**
     * Finds the dialog on the given activity and waits, as in the first test, for its list to
     * reach the group count. It asserts the count and returns the dialog so the caller can check
     * its arguments.
     */
    private static OptionGroupMoveFragment awaitGroups(OptionGroupMoveActivity activity, int groups) throws Exception {
        OptionGroupMoveFragment dialog = (OptionGroupMoveFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("OptionGroupMoveFragment");
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < groups; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(groups, list.getAdapter().getItemCount());
        return dialog;
    }
}
