/*
 * Runs ExchExamFragment against an ApiStandIn server started before each test. open attaches a new
 * fragment to a new activity and returns the RecyclerView at the root of its view. waitFor keeps
 * draining the looper and lays the list out by hand so that its first row exists, then compares
 * that row's text with the expected text.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;
import standin.ApiStandIn;

/**
 * The exam page loads its questions from the trade server through RequestManager and lists one
 * row per question; a refused request or a missing server shows the message in the list instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchExamFragmentTest {
    private ApiStandIn server;
    /**
     * The store's questions answer. Only the test that swaps it saves it here, and tearDown puts
     * it back when it is not null.
     */
    private JsonElement questions;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        if (questions != null) {
            server.store().set("lthj_exam_questions", questions);
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void listsTheQuestionsFromTheServer() throws Exception {
        RecyclerView list = open();
        waitFor(list, "1、您的年龄", R.id.tv_lthj_question_title);

        assertEquals(2, list.getAdapter().getItemCount());
        RadioGroup options = list.getChildAt(0).findViewById(R.id.rg_lthj_question_options);
        assertEquals(2, options.getChildCount());
    }

    @Test
    public void showsTheRefusalOrTheMissingServer() throws Exception {
        questions = server.store().get("lthj_exam_questions");
        server.store().set("lthj_exam_questions", JsonParser.parseString("{\"resCode\": -1, \"m_strErrMsg\": \"系统维护中\"}"));
        RecyclerView list = open();
        waitFor(list, "系统维护中", R.id.tv_lthj_error_msg);
        // A refusal gives a one-item list that holds the message in place of the questions.
        assertEquals(1, list.getAdapter().getItemCount());

        // With the test-host property cleared, the next fragment has no server address and is
        // expected to show 交易服务器未连接.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        list = open();
        waitFor(list, "交易服务器未连接", R.id.tv_lthj_error_msg);
    }

    private static RecyclerView open() {
        ExchExamFragment fragment = new ExchExamFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list is the first child of the fragment's root view.
        return (RecyclerView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
    }

    private static void waitFor(RecyclerView list, String text, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        String shown = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing is laid out unless asked, so the RecyclerView is measured and placed in a
            // 480 by 1600 box to make it create its child rows.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            // Only the first row is read. An empty list, or a row without that id, counts as no
            // text yet.
            TextView view = list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(id);
            shown = view == null ? null : view.getText().toString();
            if (text.equals(shown)) {
                return;
            }
            Thread.sleep(20);
        }
        // On timeout the assertion shows the last text seen, which may be null.
        assertEquals(text, shown);
    }
}
