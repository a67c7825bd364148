/*
 * Opens MineQuestionAndAnswerActivity against the local server and finds its "all" tab among the
 * support fragments. It then waits until that tab's list has an adapter and counts the rows that
 * came from the server.
 */
package com.sina.licaishi_discover.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** My questions and answers: the "all" tab lists the questions the user asked. */
@RunWith(RobolectricTestRunner.class)
public class MineQuestionAndAnswerActivityTest {

    /**
     * Clears the host property and the scheme, so later tests in the same JVM do not keep pointing
     * at this server.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void allTabListsTheUsersQuestions() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        MineQuestionAndAnswerActivity activity = Robolectric.buildActivity(MineQuestionAndAnswerActivity.class).setup().get();
        Fragment all = null;
        // The tabs differ only by their "status" argument, and "0" picks the "all" tab.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "0".equals(f.getArguments().getString("status"))) all = f;
        }
        RecyclerView list = all.getView().findViewById(R.id.rv_quesAndAns_fragment);
        long end = System.currentTimeMillis() + 10000;
        // The adapter is set only once the answer has arrived, so its presence signals that the
        // load finished.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The two rows are the questions the server answers with.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
