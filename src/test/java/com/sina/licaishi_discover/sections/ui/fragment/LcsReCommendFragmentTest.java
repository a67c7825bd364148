/*
 * Runs LcsReCommendFragment in a bare FragmentActivity against the store behind the server that
 * ApiStandIn.start(0) returns, and checks two paths. One test waits until the banner under
 * text_source reports an update count, then checks the exact text. The other appends a course
 * entry to home_recommend.data, binds that row by hand, clicks it and reads the intent the click
 * started. That test changes the store, so it saves the original entry first and restores it in
 * finally, keeping the change out of later tests.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity;
import standin.ApiStandIn;

/**
 * The older recommend feed: a first load counts the new views and dynamics in a banner; a course row
 * opens its course.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsReCommendFragmentTest {

    @After
    public void tearDown() {
        // Clears the host property and the scheme override after each test.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void firstLoadCountsTheNewItems() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        LcsReCommendFragment fragment = new LcsReCommendFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView banner = fragment.requireView().findViewById(R.id.text_source);
        long end = System.currentTimeMillis() + 10000;
        // Waits on the prefix only, so the loop stops once any update count shows; the exact count
        // is checked after the loop.
        while (!banner.getText().toString().startsWith("已更新") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The number in this text must equal how many new items the stored first load yields;
        // changing the stored data changes it.
        assertEquals("已更新2条新内容", banner.getText().toString());
    }

    @Test
    public void aCourseRowOpensItsCourse() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // Saved so finally can put the recommend data back, leaving later tests with the store as
        // they expect it.
        JsonElement held = server.store().get("home_recommend.data");
        // Adds a course entry with course_id 803, the id the click must later pass on.
        server.store().append("home_recommend.data", JsonParser.parseString(
                "{\"type\": \"course\", \"courseDetail\": {\"course_id\": \"803\", \"title\": \"从零开始学炒股\"}}"));
        try {
            RetrofitUtil.setScheme("http");
            LcsReCommendFragment fragment = new LcsReCommendFragment();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
            long end = System.currentTimeMillis() + 10000;
            // Five items: the four entries, with the appended course last, plus the footer that
            // follows it.
            while (list.getAdapter().getItemCount() < 5 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the course is the fourth item; the footer follows
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
            list.getAdapter().bindViewHolder(row, 3);
            row.itemView.performClick();

            // Robolectric's shadow records each startActivity call; the next started intent is the
            // one the row's click produced.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(CourseDetailLoadingActivity.class.getName(), opened.getComponent().getClassName());
            // The id travels as a string extra under EXTRA_COURSE_ID, so it must equal the
            // appended 803.
            assertEquals("803", opened.getStringExtra("EXTRA_COURSE_ID"));
        } finally {
            // Runs even when an assertion fails, so the appended course never stays in the store.
            server.store().set("home_recommend.data", held);
        }
    }
}
