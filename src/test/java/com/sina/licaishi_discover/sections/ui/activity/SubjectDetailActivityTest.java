/*
 * Starts the activity with the subject extra its route sends and waits until the content list
 * holds at least three rows. It then lays the list out and reads each row's title text in order.
 * The assertions check the header title and that title order. tearDown clears the process-wide
 * test host property and the Retrofit scheme.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_library.model.ReCommendModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * A subject's page shows the server's header and its content under one title row per
 * section after the first.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void routeOpensTheSubjectWithItsSections() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        // The extra that ActivityUtils.turn2SubjectDetailActivity sends along its route (the
        // route table holds the Java @Route classes only).
        ReCommendModel.SpecialListBean subject = new ReCommendModel.SpecialListBean();
        subject.id = "3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("subject", subject);
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view_content);
        long end = System.currentTimeMillis() + 10000;
        // The adapter may still be null before the first reply, so it is checked before the count.
        // Three rows is the size the final assertion needs, and the ten-second deadline bounds the
        // wait.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // measure(0, 0) passes UNSPECIFIED specs. The layout into a 1000 by 3000 box is what makes
        // the RecyclerView attach row views; without it, getChildCount stays zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows of different types hold their title under different ids: view_title is tried
            // first, then tv_title, and rows with neither add nothing.
            TextView title = row.findViewById(R.id.view_title) != null ? row.findViewById(R.id.view_title) : row.findViewById(R.id.tv_title);
            if (title != null) {
                shown.add(title.getText().toString());
            }
        }
        // findViewById on the activity returns the first tv_title in its view tree, which this
        // check takes to be the header's, filled from the reply.
        assertEquals("新能源", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[锂电还能买吗, 资讯, 光伏装机创新高]", shown.toString());
    }
}
