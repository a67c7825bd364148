/*
 * Tests the older pay screen and the planners' live list against ApiStandIn. The pay test first
 * stores a token and a user model with a balance. It then waits for the order for o1 to load,
 * picks the balance and pays, and reads the PaySuccActivity Intent that follows. Both tests take
 * their ActivityController through to destroy. tearDown also drops the saved user and the login
 * status, so later tests start without them.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.kotlin.PayConfirmNewActivity;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.PaySuccActivity;
import cn.bravelix.perofficial.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/**
 * The older module's pay screen shows the order the server gives for its number and pays it from
 * the balance; the planners' live list shows the server's rows and a row opens the planner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPayAndLiveListScreensTest {

    @After
    public void tearDown() {
        // Besides the host and scheme, the user model and login status set by the pay test are
        // cleared here, so no later test starts with that user.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
        VMLUserModel.updateUserModel(null);
        FrameworkApp.getInstance().clearLoginStatus();
    }

    private static void server() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Same polling as elsewhere: at most 10 s, looper idled about every 20 ms, returning
        // quietly on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Casts without checking, so id must name a TextView in the activity's layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payScreenShowsTheOrderAndPaysFromTheBalance() throws Exception {
        server();
        // The saved token and the user model below are the login state that tearDown clears again.
        UserUtil.saveToken(RuntimeEnvironment.getApplication(), "api-token", "token", 1000L);
        WbUserModel user = new WbUserModel();
        user.setUid("u1");
        // A balance of 100 is more than the order's 9, so paying from the balance has enough to
        // draw on.
        user.setBalance(100);
        VMLUserModel model = new VMLUserModel();
        model.setUser(user);
        VMLUserModel.updateUserModel(model);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayConfirmNewActivity.class).putExtra("order_num", "o1");
        ActivityController<PayConfirmNewActivity> controller = Robolectric.buildActivity(PayConfirmNewActivity.class, open).setup();
        PayConfirmNewActivity activity = controller.get();
        // Waits for the order block and the amount together, so the assertions below read a filled
        // screen.
        waitFor(() -> activity.findViewById(R.id.ll_order_info).getVisibility() == View.VISIBLE
                && text(activity, R.id.tv_pay_money).length() > 0);

        assertEquals("o1", text(activity, R.id.tv_order_no));
        assertEquals("解锁观点", text(activity, R.id.tv_type));
        assertEquals("¥9", text(activity, R.id.tv_price));
        assertEquals("9", text(activity, R.id.tv_pay_money));
        assertEquals("立即支付", text(activity, R.id.btn_sure));

        // Choosing the balance option before pressing pay is what makes this a balance payment.
        activity.findViewById(R.id.lay_virtual).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        // Paying ends with the screen finishing, so isFinishing is the sign that the result is
        // back and the next Intent has been started.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("share_type", 0));
        // relation_id v5 is not in the test's input, so it must come from the server's order for
        // o1.
        assertEquals("v5", next.getStringExtra("relation_id"));
        // Ends the activity's lifecycle before tearDown resets the user and login state.
        controller.pause().stop().destroy();
    }

    @Test
    public void liveListShowsThePlannersAndOpensOne() throws Exception {
        server();
        ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class).setup();
        LiveListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // EXACTLY specs fix the list at 1080x1920, so the layout below creates the visible
        // children that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        assertEquals("李老师", ((TextView) row.findViewById(R.id.tv_planner_name)).getText().toString());
        assertEquals("某证券", ((TextView) row.findViewById(R.id.tv_planner_company)).getText().toString());
        // The click goes to the row view itself, and that opens the planner's page.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LcsPersonalHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p9", next.getStringExtra("p_uid"));
        // Any state other than VISIBLE passes, so GONE and INVISIBLE are both accepted.
        assertTrue(activity.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE);
        controller.pause().stop().destroy();
    }
}
