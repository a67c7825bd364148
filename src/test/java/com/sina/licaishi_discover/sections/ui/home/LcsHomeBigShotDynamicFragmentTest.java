/*
 * Exercises the signed-in home feed across several screens, each built with Robolectric from the
 * intent the previous screen started. feed() signs in as the store user on first use, opens
 * MainTabActivity on tab 0 and waits for the first post; tap() moves the main looper ahead for
 * layout, requires the view to have a size, clicks, then lets work settle for 500 ms; await()
 * polls a condition for up to 10 s. The follow tests check the state in 我的关注, on the planner's
 * page and in his live room, and the praise tests check that a praise survives a reload and is
 * taken back when the praise route is missing. Sign-in persists between calls, so tearDown signs
 * out and resets the host settings.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.sections.ui.activity.MyFollowActivity;
import com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.live.ui.LiveActivity;
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel;
import standin.ApiStandIn;

/**
 * The home feed's posts, signed in: +关注 on a post puts its planner in 我的关注 (mine -> 我的关注),
 * and his page (the post's avatar) and his live room (its 关注, his card there) show him followed, until his
 * page unfollows him;
 * a praised post keeps its praise and count when the feed is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeBigShotDynamicFragmentTest {

    @After
    public void tearDown() {
        // Signing out makes the next test's feed() sign in afresh, since feed() signs in only when
        // no user is logged in.
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void followingAPostsPlannerListsHimInMyFollows() throws Exception {
        // The first post's follow button starts unfollowed.
        View post = firstPost(feed());
        TextView follow = post.findViewById(R.id.tv_attention);
        assertEquals("+关注", follow.getText().toString());
        tap(follow);
        // Waits up to 10 s for the button to read 已关注.
        await(() -> "已关注".contentEquals(follow.getText()));

        // Opens MainTabActivity on tab 4, the tab held here as mine.
        MainTabActivity mine = mainTab(4);
        View follows = mine.findViewById(R.id.mineAttentionLL);
        await(() -> follows.getHeight() > 0); // its count, once the mine tab's answer shows it
        tap(follows);
        // Builds MyFollowActivity from the intent the tap started, the way the system would launch
        // it.
        MyFollowActivity myFollows = Robolectric.buildActivity(MyFollowActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        MyPlannerFollowFragment planners = null;
        // Picks the planner-follow page out of the activity's fragments; if several match, the
        // last one wins.
        for (Fragment f : myFollows.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPlannerFollowFragment) planners = (MyPlannerFollowFragment) f;
        }
        // getMRecyclerView exposes the fragment's list to the check.
        RecyclerView rows = planners.getMRecyclerView();
        // More than one item is needed, since the assertion reads position 1.
        await(() -> rows.getAdapter().getItemCount() > 1);
        // Binding position 1 into a new holder reads the row's name without relying on layout.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        assertEquals("王理财", ((TextView) row.itemView.findViewById(R.id.tv_lcs_name_align)).getText().toString());
    }

    @Test
    public void aFollowFromTheFeedShowsOnThePlannersPageAndInHisLiveRoomUntilUnfollowed() throws Exception {
        View post = firstPost(feed());
        tap(post.findViewById(R.id.tv_attention));
        // Opens the planner's page from this post's avatar and returns its follow button.
        TextView page = plannersPageFollow(post);
        await(() -> "已关注".contentEquals(page.getText()));
        // Asserted after the wait so that a timeout reports the text actually shown.
        assertEquals("已关注", page.getText().toString());
        assertEquals("分享给好友", liveRoomFollow()); // followed: the room's 关注 is gone, his card offers a share

        // Unfollows from the planner's page.
        tap(page);
        await(() -> "+关注".contentEquals(page.getText()));
        // A new home tab, which loads the feed again and must show the unfollow.
        View again = firstPost(feed());
        assertEquals("+关注", ((TextView) again.findViewById(R.id.tv_attention)).getText().toString());
        TextView pageAgain = plannersPageFollow(again);
        await(() -> "+关注".contentEquals(pageAgain.getText()));
        assertEquals("+关注", pageAgain.getText().toString());
        // Unfollowed, the room's 关注 is shown again, so the string is its text, a space, then the
        // card's button text.
        assertEquals("关注 +关注", liveRoomFollow());
    }

    @Test
    public void aPraisedPostKeepsItsCountWhenTheFeedLoadsAgain() throws Exception {
        // The stored first post starts with 12 praises.
        TextView praise = firstPost(feed()).findViewById(R.id.tv_praise_num);
        assertEquals("12", praise.getText().toString());
        tap(praise);
        // tap already waits about 500 ms, so no separate wait precedes this check.
        assertEquals("13", praise.getText().toString());

        // A new home tab for the same signed-in user and store.
        RecyclerView again = feed();
        // Waits for the reloaded first post to show the praised count.
        await(() -> "13".contentEquals(((TextView) firstPost(again).findViewById(R.id.tv_praise_num)).getText()));
        assertEquals("13", ((TextView) firstPost(again).findViewById(R.id.tv_praise_num)).getText().toString());
    }

    @Test
    public void aPraiseTheServerDoesNotTakeIsTakenBack() throws Exception {
        RecyclerView feed = feed();
        // ApiStandIn.start(0) is called again here only to reach the store, and the change is
        // expected to apply to the server feed() signed in with.
        JsonObject routes = ApiStandIn.start(0).store().get("routes").deepCopy().getAsJsonObject();
        routes.remove("GET /app/dynamicPraise"); // the praise request fails
        // Sets the route table without the praise route back into the store.
        ApiStandIn.start(0).store().set("routes", routes);
        TextView praise = firstPost(feed).findViewById(R.id.tv_praise_num);
        assertEquals("12", praise.getText().toString());
        tap(praise);

        // Waits for the first post to show 12 again after the praise that the server did not take.
        await(() -> "12".contentEquals(((TextView) firstPost(feed).findViewById(R.id.tv_praise_num)).getText()));
        assertEquals("12", ((TextView) firstPost(feed).findViewById(R.id.tv_praise_num)).getText().toString());
    }

    /** Signs in (once) and opens the home tab: its feed, once the first post (王理财's) shows. */
    private static RecyclerView feed() throws Exception {
        // Signs in only once per test; later calls reuse the login.
        if (!cn.bravelix.perofficial.util.UserUtil.isLogin()) {
            RetrofitUtil.setScheme("http");
            // Signs in as the user held in the store of the server that start(0) returns.
            SignedIn.asStoreUser(ApiStandIn.start(0));
        }
        // Each call builds a new MainTabActivity on tab 0, which loads its feed again.
        RecyclerView feed = mainTab(0).findViewById(R.id.dynamic_list);
        // Ready once the holder at position 0 exists and its name text matches the first stored
        // post's author.
        await(() -> feed.findViewHolderForAdapterPosition(0) != null
                && "王理财".contentEquals(((TextView) firstPost(feed).findViewById(R.id.tv_name)).getText()));
        return feed;
    }

    /** The follow button on the profile of the planner's page that the post's avatar opens. */
    private static TextView plannersPageFollow(View post) throws Exception {
        // The avatar's context must be the activity hosting the feed, because its shadow supplies
        // the started intent.
        View avatar = post.findViewById(R.id.iv_avator);
        tap(avatar);
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf((Activity) avatar.getContext()).getNextStartedActivity()).setup().get();
        // Waits until fl_container holds a fragment and that fragment has its view, since the
        // follow button lives in that view.
        await(() -> page.getSupportFragmentManager().findFragmentById(com.sina.licaishi.R.id.fl_container) != null
                && page.getSupportFragmentManager().findFragmentById(com.sina.licaishi.R.id.fl_container).getView() != null);
        // lcs_personal_attention_line is read as the page's follow button.
        return page.getSupportFragmentManager().findFragmentById(com.sina.licaishi.R.id.fl_container).requireView()
                .findViewById(com.sina.licaishi.R.id.lcs_personal_attention_line);
    }

    /**
     * What 王理财's live room (circle 31) shows of the follow once it knows it: its 关注 (while shown) and
     * the follow button of his card (the room's planner card, its avatar tapped); the room is left then.
     */
    private static String liveRoomFollow() throws Exception {
        // A throwaway activity to launch the room from, so its intent can be read from the shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 31 is the circle the room is opened for; the other arguments are passed as the starter
        // takes them.
        LiveActivity.Companion.startLiveActivity(from, "31", "live", "9001", false, "1");
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The ViewModelProvider of the room activity returns the view model scoped to that
        // activity.
        LiveViewModel vm = new ViewModelProvider(room.get()).get(LiveViewModel.class);
        // The follow state is read only after isJoinLv holds a value.
        await(() -> vm.isJoinLv().getValue() != null);
        // One more idle pass runs the work posted by that update.
        shadowOf(Looper.getMainLooper()).idle();
        // The portrait surface fragment sits in surfaceContainerFragment's child manager under the
        // tag portrait_surface.
        View surface = room.get().getSupportFragmentManager().findFragmentById(com.sina.licaishi.R.id.surfaceContainerFragment)
                .getChildFragmentManager().findFragmentByTag("portrait_surface").requireView();
        TextView follow = surface.findViewById(com.sina.licaishi.R.id.attention);
        // Tapping the planner's info opens his card, found next as the fragment tagged
        // LcsIntroDialog.
        tap(surface.findViewById(com.sina.licaishi.R.id.userInfoView));
        // The room's 关注 text is included only while it is shown; the card's btn_go_focus text
        // always follows, giving 分享给好友 when followed and 关注 +关注 when not.
        String shown = (follow.isShown() ? follow.getText() + " " : "") + ((TextView) room.get().getSupportFragmentManager()
                .findFragmentByTag("LcsIntroDialog").requireView().findViewById(com.sina.licaishi.R.id.btn_go_focus)).getText();
        // Runs the room through pause, stop and destroy so it does not stay alive into the next
        // check.
        room.pause().stop().destroy();
        return shown;
    }

    private static View firstPost(RecyclerView feed) {
        // Callers wait for the holder at position 0 first, because it is null until that row is
        // laid out.
        return feed.findViewHolderForAdapterPosition(0).itemView;
    }

    private static MainTabActivity mainTab(int tab) {
        // Each call builds and sets up a new MainTabActivity opened on the given tab through
        // CURRENT_TAB_EXTRA.
        return Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, tab)).setup().get();
    }

    /** Taps v as a person does: it must have a size. */
    private static void tap(View v) throws InterruptedException {
        // Moving the paused main looper's clock ahead lets queued layout run before the size
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: the layout
        // A view with zero width or height fails here, since a person could not tap it.
        assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        // Polls a condition that never holds for 500 ms, a fixed settling time for the click's
        // work.
        await(() -> false, 500);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Ten seconds: at most about 500 rounds of 20 ms sleep, plus the time spent idling.
        await(done, 10000);
    }

    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        // Returns without failing on timeout; callers check the result with their own assertions
        // afterwards.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
