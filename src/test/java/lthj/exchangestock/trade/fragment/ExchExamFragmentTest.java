package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;

import org.junit.After;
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

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void listsTheQuestionsFromTheServer() throws Exception {
        serve("{\"resCode\": 0, \"questions\": [{\"ItemNo\": \"1\", \"ItemText\": \"您的年龄\","
                + " \"ItemRS\": [{\"ItemSel\": \"A\", \"ItemContent\": \"30岁以下\"}, {\"ItemSel\": \"B\", \"ItemContent\": \"30岁以上\"}]},"
                + " {\"ItemNo\": \"2\", \"ItemText\": \"投资经验\", \"ItemRS\": [{\"ItemSel\": \"A\", \"ItemContent\": \"无\"}]}]}");

        RecyclerView list = open();
        waitFor(list, "1、您的年龄", R.id.tv_lthj2_question_title);

        assertEquals(2, list.getAdapter().getItemCount());
        RadioGroup options = list.getChildAt(0).findViewById(R.id.rg_lthj2_question_options);
        assertEquals(2, options.getChildCount());
    }

    @Test
    public void showsTheRefusalOrTheMissingServer() throws Exception {
        serve("{\"resCode\": -1, \"m_strErrMsg\": \"系统维护中\"}");
        RecyclerView list = open();
        waitFor(list, "系统维护中", R.id.tv_lthj2_error_msg);
        assertEquals(1, list.getAdapter().getItemCount());

        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        list = open();
        waitFor(list, "交易服务器未连接", R.id.tv_lthj2_error_msg);
    }

    private static void serve(String answer) throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("POST /examQuestions", JsonParser.parseString("{\"data\": \"lthj_exam_questions\", \"raw\": true}"));
        server.store().set("routes", routes);
        server.store().set("lthj_exam_questions", JsonParser.parseString(answer));
    }

    private static RecyclerView open() {
        ExchExamFragment fragment = new ExchExamFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (RecyclerView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
    }

    private static void waitFor(RecyclerView list, String text, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        String shown = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            TextView view = list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(id);
            shown = view == null ? null : view.getText().toString();
            if (text.equals(shown)) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(text, shown);
    }
}
