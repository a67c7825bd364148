package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * A plan's talk page opened as the message list opens it ("relation_id"): it comes up with its
 * list under the pull-to-refresh and the talk input below.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgPlanActivityTest {

    @After
    public void clearStandInAddress() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void planTalkPageOpensWithItsListAndInput() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgPlanActivity.class).putExtra("relation_id", "p1");
        MsgPlanActivity activity = Robolectric.buildActivity(MsgPlanActivity.class, intent).setup().get();

        assertNotNull(activity.findViewById(R.id.swipe_container).findViewById(R.id.listview_loadmore));
        assertNotNull(activity.findViewById(R.id.input).findViewById(R.id.et_talk_content));
    }
}
