/*
 * Drives two screens of the older module through Robolectric against the server that ApiStandIn
 * starts, one test per screen. serve starts that server and switches RetrofitUtil to plain http,
 * and each test calls it before building any screen so that the first requests already use it.
 * await idles the main looper until a condition holds, so that network callbacks posted there can
 * update the views. tearDown clears the host property and the scheme, so that no later test
 * inherits them.
 */
package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.business.myviewpoint.ChildViewPkgFragment;
import com.sina.licaishi.ui.activity.BuyExpertAnswersAllActivity;
import com.sina.licaishi.ui.activity.ExpertAnswersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's package lists and question pages. */
@RunWith(RobolectricTestRunner.class)
public class OldPackageAndQuestionScreensTest {

    @After
    public void tearDown() {
        // Both values are process-wide, so they are reset after every test, including one that
        // fails halfway.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper on each pass. It returns
     * quietly on timeout, so the assertion that follows is what reports a screen that never
     * loaded.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void followedPackagesListAndAnUnfollowedOneLeaves() throws Exception {
        serve();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChildViewPkgFragment host = new ChildViewPkgFragment();
        // commitNow attaches the host at once, but the host adds its own child fragment as it is
        // created; executePendingTransactions runs that child transaction, and without it
        // findFragmentById could still return null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        host.getChildFragmentManager().executePendingTransactions();
        PkgListFragment list = (PkgListFragment) host.getChildFragmentManager().findFragmentById(R.id.id_content);
        assertEquals(3, list.requireArguments().getInt("UIType"));
        RecyclerView rows = list.requireView().findViewById(R.id.recycler_view);
        // The adapter may not exist until the first response arrives, so the null check guards the
        // count.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Without a measure and a layout pass the RecyclerView has no attached holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        assertEquals("短线掘金", ((TextView) second.itemView.findViewById(R.id.tv_pkg_title)).getText().toString());
        assertEquals("30元/月", ((TextView) second.itemView.findViewById(R.id.tv_pkg_subPrice)).getText().toString());
        TextView follow = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pkg_subcribe);
        assertEquals("取消关注", follow.getText().toString());

        // Unfollowing the first package should remove it from the list, so the count falls from 2
        // to 1 once the server's reply is handled.
        follow.performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void questionPageShowsPlannersAndQuestionsAndOpensAllAnswers() throws Exception {
        serve();
        ExpertAnswersActivity activity = Robolectric.buildActivity(ExpertAnswersActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandable_list_view);
        // Group 1 fills last, so waiting on it covers both groups: group 0 holds the planners and
        // group 1 the questions.
        await(() -> list.getExpandableListAdapter().getChildrenCount(1) > 0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        // A null convertView makes the adapter inflate a fresh row, which is then read without
        // laying out the list.
        View planner = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("王五", ((TextView) planner.findViewById(R.id.tv_planner_name)).getText().toString());
        View ask = list.getExpandableListAdapter().getChildView(1, 1, false, null, list);
        assertEquals("黄金怎么看", ((TextView) ask.findViewById(R.id.tv_ask_content)).getText().toString());

        // A group's packed position is turned into its flat list position, so the click lands on
        // the header of group 1, the questions group, and should start the all-answers activity.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) , 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyExpertAnswersAllActivity.class.getName(), next.getComponent().getClassName());
    }
}
