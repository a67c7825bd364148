/*
 * Drives the fortune circle pages against ApiStandIn. One test opens
 * LcsFortuneCircleDetailActivity directly with circle id 31 and waits for its name before counting
 * its courses and dynamics. The other follows the user's path: the common module protocol starts
 * the circle list from a bare Activity, the first row's tap starts the middle activity, and that
 * activity starts the detail page. Each started intent is taken from the previous screen's shadow
 * and launched by hand. Joining opens the FortuneOrderHelper dialog, whose submit must raise a
 * toast while the dialog stays up.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * A fortune circle's page: its name, its courses and its planner's dynamics. The user's circle opens
 * from 我的财富圈; joining it pays, and billing answers unpaid: the order stays open with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsFortuneCircleDetailActivityTest {

    /**
     * Signs out for the test that signed in, then clears the process-wide host property and
     * scheme.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheCircleWithItsCoursesAndDynamics() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        // As FurtuneCircleListActivity's middle page opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LcsFortuneCircleDetailActivity.class)
                .putExtra("furtune_circle_id", "31");
        LcsFortuneCircleDetailActivity activity = Robolectric.buildActivity(LcsFortuneCircleDetailActivity.class, open).setup().get();
        TextView name = activity.findViewById(R.id.tv_furtune_circle_name);
        long end = System.currentTimeMillis() + 10000;
        // The test takes the name, filled by the circle's answer and waited on for up to 10
        // seconds, as the sign that the course and dynamic lists are filled too.
        while (name.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("价值投资圈", name.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rl_quality_course_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_furtune_dynamic_list)).getAdapter().getItemCount());
    }

    @Test
    public void opensFromMyCirclesAndJoiningItAnswersUnpaid() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        // mine -> 我的财富圈
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(mine).turn2MyFortuneCircleList(mine);
        MyFortuneCircleActivity circles = Robolectric.buildActivity(MyFortuneCircleActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView list = circles.findViewById(R.id.rc_furtune_circle_list);
        // The list has children only once the answer is bound and laid out, so the row can be
        // tapped.
        until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("价值投资圈", ((TextView) row.findViewById(R.id.tv_furtune_circle_name)).getText().toString());
        tap(row);
        LcsFortuneCircleMiddleActivity middle = Robolectric.buildActivity(LcsFortuneCircleMiddleActivity.class,
                shadowOf(circles).getNextStartedActivity()).setup().get();
        // The middle page starts the detail page itself; peekNextStartedActivity leaves the intent
        // queued so getNextStartedActivity below can still take it.
        until(() -> shadowOf(middle).peekNextStartedActivity() != null);
        LcsFortuneCircleDetailActivity detail = Robolectric.buildActivity(LcsFortuneCircleDetailActivity.class,
                shadowOf(middle).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_furtune_circle_name);
        until(() -> name.getText().length() > 0);
        assertEquals("价值投资圈", name.getText().toString());

        tap(detail.findViewById(R.id.tv_join_fortune_circle));
        // The order dialog is a fragment added under the tag FortuneOrderHelper; until runs the
        // main looper so that the fragment commit takes effect.
        until(() -> detail.getSupportFragmentManager().findFragmentByTag("FortuneOrderHelper") != null);
        DialogFragment order = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("FortuneOrderHelper");
        // One more pass lets the dialog's view be filled before its price is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("299", ((TextView) order.getView().findViewById(R.id.lcs_course_fortune_order_money)).getText().toString());
        // The check box is tapped before submit, in the order a user takes.
        tap(order.getView().findViewById(R.id.lcs_course_fortune_order_check_iv));
        // The toast is looked up through a Shown taken just before the submit tap.
        Shown submit = Shown.before();
        tap(order.getView().findViewById(R.id.lcs_course_fortune_order_submit));
        until(() -> submit.toast() != null);
        assertEquals("支付未完成", submit.toastText());
        // After the unpaid answer the order dialog must still be showing.
        assertTrue(order.getDialog().isShowing());
    }

    /** A person's tap: the view has a size. */
    private static void tap(View v) {
        // A view with no size has not been laid out and could not be tapped on a phone, so the
        // test fails here and names the view.
        assertTrue("no size: " + v, v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /**
     * Checks shown every 20 ms for up to 10 seconds, running the main looper between checks, and
     * returns on timeout without failing. The extra idle after the loop runs work posted by the
     * last pass, such as a fragment's view set-up, before the caller reads it.
     */
    private static void until(BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
