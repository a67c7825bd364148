package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi_discover.sections.ui.activity.MyFollowActivity;
import com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment;
import standin.ApiStandIn;

/**
 * The planner's page opened from the home feed's answer card: "show more" lists the planner's live
 * notices; following him puts him in my follows and counts him on the mine tab, unfollowing takes
 * him out.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsPersonalHomePageActivityTest {

    /**
     * Sign-in, the host property and the Retrofit scheme are process-wide, so without this reset a
     * later test would start signed in or still using the http scheme.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so that posted callbacks and
     * delivered responses run. On timeout it returns quietly, and the assertion that follows is
     * what fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showMoreListsTheLiveNotices() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The protocol call only starts an intent from the host. Robolectric records that intent,
        // and `getNextStartedActivity` passes it to `buildActivity` so the page gets the same
        // extras, including the planner id 9001.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The fragment in `fl_container` is added after `setup`, and its view exists only once the
        // transaction runs, so both are awaited before the view is used.
        await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null
                && page.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView() != null);
        RecyclerView live = page.findViewById(R.id.recycler_view);
        // The live notice list stays empty until the page's response arrives, and the card's title
        // and "show more" are read only after that.
        await(() -> live.getAdapter().getItemCount() > 0);
        Fragment personal = page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals("周五复盘：消费龙头怎么看", ((TextView) personal.requireView().findViewById(R.id.tv_advance_title)).getText().toString());
        TextView more = personal.requireView().findViewById(R.id.tv_show_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        // Idling commits the dialog fragment's transaction so that it appears in the child
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        LiveAdvanceNoticeListDialogFragment notices = null;
        // The sheet is added to the personal fragment's child manager, not the activity's. The
        // loop keeps the last match, and `notices` stays null if the click added none.
        for (Fragment f : personal.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveAdvanceNoticeListDialogFragment) notices = (LiveAdvanceNoticeListDialogFragment) f;
        }
        RecyclerView rows = notices.requireView().findViewById(R.id.rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Creating and binding the holder at position 1 by hand reads the second row without a
        // layout pass, which a RecyclerView needs before it has children.
        RecyclerView.ViewHolder second = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(second, 1);
        assertEquals("周日答疑：明年的仓位", ((TextView) second.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已预约", ((TextView) second.itemView.findViewById(R.id.tv_subscribe)).getText().toString());
    }

    @Test
    public void thePageWithTheLiveNoticesSheetOpenSurvivesTheScreenTurning() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
        ActivityController<LcsPersonalHomePageActivity> controller = Robolectric.buildActivity(
                LcsPersonalHomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        LcsPersonalHomePageActivity page = controller.get();
        await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null
                && page.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView() != null);
        RecyclerView live = page.findViewById(R.id.recycler_view);
        await(() -> live.getAdapter().getItemCount() > 0);
        Fragment personal = page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        personal.requireView().findViewById(R.id.tv_show_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // `recreate` destroys and rebuilds the activity, as a screen turn does, while the sheet is
        // still showing. The restored fragment manager must bring the container fragment back
        // without crashing.
        controller.recreate();
        // Waits for the requests the rebuilt page sends to be answered before asserting.
        SignedIn.awaitQuiet(server);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container));
    }

    @Test
    public void aPlannerWithoutAFreeCircleStillShowsHisPage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        String free = "planner_pages.9001.planner.planner_info.free_circle_info";
        JsonElement kept = server.store().get(free);
        server.store().drop(free);
        // The `finally` puts the kept value back even if an assertion fails, because the store is
        // shared by the later tests.
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
            LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            SignedIn.awaitQuiet(server);
            assertEquals("王理财", ((TextView) page.findViewById(R.id.tv_planner_name)).getText().toString());
        } finally {
            server.store().set(free, kept);
        }
    }

    @Test
    public void theServiceLabelOpensTheCourseTabOfAPlannerWithoutVideos() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "service" argument chooses the tab the page opens on. For this planner, who has no
        // videos, the page must land on the course tab.
        ActivityTurn2Control.turn2LcsPersonHomePage(host, "9001", "service", null, false);
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        SignedIn.awaitQuiet(server);
        // The pager's id comes from the chart module's R, not the app's.
        ViewPager pager = page.findViewById(com.nortevio.chart.R.id.viewPager);
        assertEquals("课程", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    public void aFollowedPlannerIsInMyFollowsAndCountedUntilUnfollowed() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Signing in as the store's user makes the follow and unfollow requests change that user's
        // follows.
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView follow = page.findViewById(R.id.tv_attention_top);
        // The button shows its unfollowed text only once the follow state has loaded, so clicking
        // earlier could act on a page that has not loaded.
        await(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        await(() -> "已关注".contentEquals(follow.getText()));

        MyPlannerFollowFragment followed = followedPlanners();
        RecyclerView rows = followed.getMRecyclerView();
        // The list counts its header as a row, so one followed planner gives more than 1.
        await(() -> rows.getAdapter().getItemCount() > 1);
        assertEquals(2, rows.getAdapter().getItemCount()); // the list's header, then him
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        assertEquals("王理财", ((TextView) row.itemView.findViewById(com.sina.licaishi_discover.R.id.tv_lcs_name_align)).getText().toString());
        // The mine tab counts the followed planner as well.
        assertEquals("1", mineTabFollowCount());

        follow.performClick();
        await(() -> "关注".contentEquals(follow.getText()));
        SignedIn.awaitQuiet(server); // the unfollow is answered (it changes only the user's follows, not the visitor's)
        MyPlannerFollowFragment none = followedPlanners();
        TextView empty = none.requireView().findViewById(com.sina.licaishi.commonuilib.R.id.tv_empty_view);
        // The empty view is polled until it is shown with its text, because the rebuilt list loads
        // from the server.
        await(() -> empty.isShown() && "暂无关注".contentEquals(empty.getText()));
        assertEquals("暂无关注", empty.getText().toString());
        assertEquals("0", mineTabFollowCount());
    }

    /** My follows (我的 -> 我的关注): its planners' page. */
    private static MyPlannerFollowFragment followedPlanners() {
        // A new `MyFollowActivity` is built on every call so that its list reloads the current
        // follows. The last `MyPlannerFollowFragment` in the manager is returned, or null if there
        // is none.
        MyFollowActivity mine = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        MyPlannerFollowFragment planners = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPlannerFollowFragment) planners = (MyPlannerFollowFragment) f;
        }
        return planners;
    }

    private static String mineTabFollowCount() throws InterruptedException {
        // Opens the main tabs on index 4, the mine tab, with a fresh activity so the count is
        // fetched again.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
        // The signed-in user's name appearing shows that the user info has loaded, so the count is
        // read only after it is current rather than while it still shows a default.
        await(() -> main.findViewById(com.sina.licaishi_discover.R.id.mineAttentionNum) != null
                && "张三".contentEquals(((TextView) main.findViewById(com.sina.licaishi_discover.R.id.mUsername)).getText()));
        return ((TextView) main.findViewById(com.sina.licaishi_discover.R.id.mineAttentionNum)).getText().toString();
    }
}
