/*
 * Opens InfinityCourseActivity through its ARouter path /course/infinity/page with course_id 801,
 * reads the intent the router starts from the shadow application, and launches it by hand. One
 * test waits until the course title and a comment, which come in separate answers, both appear
 * among the decor view's texts. The other signs in as a store user, binds a model built from JSON
 * directly, and checks that the pay button opens payPopup. tearDown signs out and resets the host
 * property and scheme.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SignedIn;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.InfinityModel;
import standin.ApiStandIn;

/** A course opened by its path shows its chapters and the comments that the server gives for it. */
@RunWith(RobolectricTestRunner.class)
public class InfinityCourseActivityTest {

    /**
     * Signing out covers the test that signed in; the other two resets clear process-wide settings
     * that would otherwise reach the next test.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Gathers the non-empty text of each TextView under view, depth first with a parent before its
     * children, so that the whole screen can be searched for a string.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void showsTheCoursesComments() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the intent the router starts without opening the screen, so the
        // intent is read back from the shadow application next.
        ARouter.getInstance().build("/course/infinity/page").withString("course_id", "801").navigation(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        InfinityCourseActivity activity = Robolectric.buildActivity(InfinityCourseActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        // the course and its comments come in two answers: wait for both
        while (!(texts(root).contains("看懂均线") && texts(root).contains("讲得很清楚，均线终于看懂了")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The texts are read once more after the wait and serve as the failure message, so a
        // missing string comes with what was on screen.
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("看懂均线"));
        assertTrue(shown.toString(), shown.contains("讲得很清楚，均线终于看懂了"));
        // 赵女士 must also be among the shown texts.
        assertTrue(shown.toString(), shown.contains("赵女士"));
    }

    @Test
    public void payOpensTheDurationsOfACourseWithNoneOnSale() throws Exception {
        RetrofitUtil.setScheme("http");
        ApiStandIn server = ApiStandIn.start(0);
        SignedIn.asStoreUser(server);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/course/infinity/page").withString("course_id", "801").navigation(app);
        InfinityCourseActivity activity = Robolectric.buildActivity(InfinityCourseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The test's own model is bound only after SignedIn.awaitQuiet returns, and the click
        // follows with no looper run between them, so payPopup is judged for that model.
        SignedIn.awaitQuiet(server);
        // a monthly course whose four durations are all off sale, as its detail answer would give it
        activity.bindCourse(new Gson().fromJson("{\"type\":\"6\",\"is_sub\":1,\"subscription_price\":\"30\","
                + "\"bz\":[\"10,0\",\"10,0\",\"10,0\",\"10,0\"],\"planner_info\":{\"name\":\"王理财\"}}", InfinityModel.class));
        activity.findViewById(R.id.btn_pay).performClick();
        // payPopup is read as a field of the activity and must be showing right after the click.
        assertTrue(activity.payPopup.isShowing());
    }
}
