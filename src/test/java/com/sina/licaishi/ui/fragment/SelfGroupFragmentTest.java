/*
 * Runs the stock-group fragment inside a bare FragmentActivity, against the server that ApiStandIn
 * starts. The expected count and names come from that server's own "optional_groups" store, so the
 * assertions follow whatever data it holds. waitUntil pumps the main looper until the list or the
 * editor has loaded. layout gives a fixed screen size so that getChildAt returns real rows. The
 * test toggles the edit button twice before tapping a group, because the tap that finishes the
 * activity has to come last.
 */
package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.db.DBManager;
import standin.ApiStandIn;

/**
 * The stock-group screen lists the user's groups from the server; a tapped group is picked and
 * the screen closes. "编辑" opens the editor over the same groups, where "我的自选" can be neither
 * removed nor renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfGroupFragmentTest {

    @After
    public void tearDown() {
        // The URL property and the database are shared across tests, so both are reset after each
        // one.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        DBManager.getInstance().stopDb();
    }

    /**
     * This is the same bounded 10-second poll as elsewhere, plus one more idle at the end, so that
     * callbacks queued by the last change run before the caller asserts.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * EXACTLY specs of 1080x1920 force a full measure, and the layout pass creates the child views
     * that getChildAt reads.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheGroupsAndATappedGroupClosesTheScreen() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        JsonArray groups = server.store().get("optional_groups").getAsJsonArray();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        SelfGroupFragment fragment = new SelfGroupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(groups.size(), list.getAdapter().getItemCount());
        layout(list);
        // The list sits at its top after layout, so child index 1 is adapter position 1 and
        // matches groups.get(1).
        TextView second = list.getChildAt(1).findViewById(R.id.title);
        assertEquals(groups.get(1).getAsJsonObject().get("group_name").getAsString(), second.getText().toString());

        // the editor: the same groups, the default group without its remove and rename buttons
        TextView edit = root.findViewById(R.id.self_group_edit);
        // The first click switches to edit mode: the label becomes the save text and the edit
        // layout is shown.
        edit.performClick();
        assertEquals("保存", edit.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.editLayout).getVisibility());
        ListView editor = root.findViewById(R.id.stock_group_listview);
        // The editor's ListView fills on its own, so the test waits again until it holds as many
        // groups as the server does.
        waitUntil(() -> editor.getAdapter().getCount() == groups.size());
        layout(editor);
        assertEquals("我的自选", ((TextView) editor.getChildAt(0).findViewById(R.id.tv_symbol_name)).getText().toString());
        // INVISIBLE, not GONE, keeps the default row's layout the same width as the other rows.
        assertEquals(View.INVISIBLE, editor.getChildAt(0).findViewById(R.id.click_remove_new).getVisibility());
        assertEquals(View.VISIBLE, editor.getChildAt(1).findViewById(R.id.click_remove_new).getVisibility());
        // The second click leaves edit mode, and the group list must be visible again before its
        // row can be tapped.
        edit.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        // Running the controller through pause, stop and destroy tears down the finishing activity
        // within the test.
        controller.pause().stop().destroy();
    }
}
