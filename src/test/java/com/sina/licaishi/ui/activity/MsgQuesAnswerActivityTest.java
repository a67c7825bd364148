/*
 * Builds the question-and-answer page twice, with different msg_unread_num extras, and reads the
 * title each time: 3 gives "问答(3)" and 0 gives the plain msg_ques_answer string. It also checks
 * the list's adapter type. A ListView with header or footer views returns a HeaderViewListAdapter
 * wrapper, so that wrapper is unwrapped first. The server is started before each test, and its URL
 * property is cleared afterwards.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.ui.adapter.MsgQuesAnswerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The question-and-answer messages page counts its unread messages in the title, and shows the plain title without any. */
@RunWith(RobolectricTestRunner.class)
public class MsgQuesAnswerActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * Each call builds a separate activity instance from its own intent, so the two checks in the
     * test share no page state.
     */
    private MsgQuesAnswerActivity open(int unread) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgQuesAnswerActivity.class)
                .putExtra("msg_unread_num", unread);
        return Robolectric.buildActivity(MsgQuesAnswerActivity.class, intent).setup().get();
    }

    private static String title(MsgQuesAnswerActivity activity) {
        // The title view id comes from another package's R class, not from the app's own R.
        return ((TextView) activity.findViewById(com.nortevio.chart.R.id.tv_title)).getText().toString();
    }

    @Test
    public void titleCountsTheUnreadMessages() {
        MsgQuesAnswerActivity activity = open(3);
        assertEquals("问答(3)", title(activity));
        Object adapter = ((LoadMoreListView) activity.findViewById(R.id.lv_ques_answer)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertTrue(adapter instanceof MsgQuesAnswerAdapter);

        MsgQuesAnswerActivity none = open(0);
        // With zero unread messages, the title is the msg_ques_answer string alone, with no count
        // in brackets.
        assertEquals(none.getString(R.string.msg_ques_answer), title(none));
    }
}
