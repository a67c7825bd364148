package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The risk questionnaire shows the server's questions one by one; an answer leads to the next. */
@RunWith(RobolectricTestRunner.class)
public class RiskAssessActivityTest {

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so the host set for this test would otherwise
        // steer the requests of later tests.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void answerLeadsToTheNextQuestion() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        RiskAssessActivity activity = Robolectric.buildActivity(RiskAssessActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_qtitle);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds. Each pass runs the main looper's queue, where the loaded
        // question gets shown, then sleeps 20 ms; an empty title means the question has not
        // arrived yet.
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("2-1  您的年龄", title.getText().toString());
        // The first question offers no C answer and, being first, no previous-question button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_answer_c).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pre_qa).getVisibility());

        activity.findViewById(R.id.btn_answer_b).performClick();
        // After the tap, the title must already be the second question without further idling, so
        // the next question is shown straight from the click.
        assertEquals("2-2  投资经验", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_answer_b).getVisibility());
        // On the second question, button B is hidden and the previous-question button is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pre_qa).getVisibility());
    }
}
