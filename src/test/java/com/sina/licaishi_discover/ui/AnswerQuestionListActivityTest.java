/*
 * Opens AnswerQuestionListActivity through ActivityTurn2Control.turn2AnswerQuestionListActivity on
 * a host activity, then builds the activity from the intent that call recorded, with ApiStandIn
 * answering its requests. The test waits for the adapter to fill, binds the first card by hand,
 * taps its avatar and reads the next started intent. tearDown clears the host property and the
 * scheme.
 */
package com.sina.licaishi_discover.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import standin.ApiStandIn;

/** The planners' answer list (the home feed's answer card, "my questions"): its cards show the planners, a tap on the avatar opens the planner's page. */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void answerCardsOpenThePlannersPage() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only records the start on the host. The intent is read back through
        // shadowOf(host) and used to build the activity, so its extras are the ones the helper
        // set.
        ActivityTurn2Control.turn2AnswerQuestionListActivity(host);
        AnswerQuestionListActivity activity = Robolectric.buildActivity(AnswerQuestionListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRcList);
        long end = System.currentTimeMillis() + 10000;
        // Polls until the first response fills the adapter, draining the main looper every 20 ms
        // for up to 10 seconds. On a timeout the count stays 0 and the assertion below fails.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // The holder is created and bound directly through the adapter, using position 0's view
        // type, so the card can be checked without laying out the list.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals("王理财", ((TextView) card.itemView.findViewById(R.id.tv_name)).getText().toString());

        // The avatar click must start LcsPersonalHomePageActivity with the planner's p_uid from
        // the response as a string extra.
        card.itemView.findViewById(R.id.riv_avatar).performClick();
        // The click starts from the list activity, so its shadow is read here, not the host's.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LcsPersonalHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("p_uid"));
    }
}
