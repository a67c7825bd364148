package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A logged-in user's ask page for a planner shows the planner's card (with its tags) and answered questions from the server. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsThePlannerAndItsAnsweredQuestions() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("access-token", "t1").commit();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToAskQuestionActivity(host, "p9");
        Intent open = shadowOf(host).getNextStartedActivity();
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, open).setup().get();
        TextView name = activity.findViewById(R.id.tv_name_quesAndAns_headLayout);
        long end = System.currentTimeMillis() + 10000;
        while (name.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王老师", name.getText().toString());
        assertEquals("88%", ((TextView) activity.findViewById(R.id.tv_praiseNum_quesAndAns_headLayout)).getText().toString());
        assertEquals("1.2w", ((TextView) activity.findViewById(R.id.tv_servicePeopleNum_quesAndAns_headLayout)).getText().toString());
        assertEquals("消费行业价值投资", ((TextView) activity.findViewById(R.id.tv_tips_quesAndAns_headLayout)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_answeredList_askQuestion_activity)).getAdapter().getItemCount());
    }
}
