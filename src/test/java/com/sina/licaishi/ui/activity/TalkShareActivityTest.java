package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.ApiStandIn;

/** Sharing a plan to the talk: the typed text is posted as a talk on the plan and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class TalkShareActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void postsTheShareAndCloses() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkShareActivity.class)
                .putExtra("share_relation_id", "77").putExtra("share_status", 1).putExtra("share_type", 1)
                .putExtra("share_position", 1).putExtra("name", "稳健一号").putExtra("status", "3");
        TalkShareActivity activity = Robolectric.buildActivity(TalkShareActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("这个计划不错");
        // A RoboMenuItem carries only the item id, which is all the handler reads, so no menu has
        // to be inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.post_talk));

        long end = System.currentTimeMillis() + 10000;
        // Finishing marks that the post went through, so the wait ends on it or after 10 seconds.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        JsonArray shares = server.store().get("talk_share_comments").getAsJsonArray();
        // Takes the last entry, since the store may already hold earlier shares.
        JsonObject sent = shares.get(shares.size() - 1).getAsJsonObject();
        assertEquals("这个计划不错", sent.get("content").getAsString());
        assertEquals("77", sent.get("discussion_id").getAsString());
        assertEquals("1", sent.get("discussion_type").getAsString());
    }
}
