/*
 * Opens the live room through the app's real routes on Robolectric and checks what its fragments
 * and LiveViewModel show from ApiStandIn's answers. Some cases start LiveActivity directly through
 * its companion starter. Others open MainTabActivity on tab 2, tap a row found by its shown text
 * and follow LcsLiveLoadingActivity to the room it starts. The room's answers arrive
 * asynchronously, so each step polls the main looper for up to 250 rounds of 20 ms, and timed
 * behaviour is reached by moving the looper's clock forward one or five minutes. The portrait
 * surface is always found as the portrait_surface child of surfaceContainerFragment, and after
 * each case the server's answers are awaited before sign-out.
 */
package cn.bravelix.perofficial.ui.activity.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.model.BeginnerGiftModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.LcsLiveLoadingActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel;
import cn.bravelix.perofficial.ui.fragment.AlivcLiveGiftListFragment;
import standin.ApiStandIn;

/**
 * The live room opened the way the app opens it shows its surface over the video: the portrait
 * surface with its chat and bottom controls, the landscape one hidden until the screen turns; a
 * tap on the planner's card opens the planner's introduction; the gift button shows the gift panel
 * with its first-charge banner and the gift pages; the outline bar opens the live's outline, each
 * node with its state. Entered from the live tab (午间行情解读, signed in), the room shows the
 * user's enter line, the planner's fans club and the room's other panels, and a comment typed
 * into its chat entry joins its chat (over the circle socket's stand-in). The live tab's replay
 * row opens its replay. That free room is watched: its player is given the room's address, a paid
 * circle's room the user hasn't joined says 暂无权限查看; a minute in the room brings the follow
 * layer (a follow from the planner's card, the share tip), its popularity follows liveInfo every 5
 * minutes, and its share button shares its text.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * Starts the server and switches to http before every case, so rooms built directly, without a
     * signed-in helper, still reach it.
     */
    @Before
    public void useTheStandIn() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void clearStandInAddress() throws Exception {
        // the room's answers (its timers' requests too) land before the next test
        SignedIn.awaitQuiet(ApiStandIn.start(0));
        // Signs out, then clears the host property and the scheme, so the next case starts signed
        // out and sets up its own server.
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void liveRoomShowsThePortraitSurface() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments are passed as they stand; the case then builds LiveActivity from the intent
        // the starter launched from the bare activity.
        LiveActivity.Companion.startLiveActivity(from, "31", "live", "9001", false, "1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();

        // Both surfaces live in the child fragment manager of surfaceContainerFragment, tagged
        // portrait_surface and landscape_surface.
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.surfaceContainerFragment);
        assertNotNull(container);
        FragmentManager surfaces = container.getChildFragmentManager();
        Fragment portrait = surfaces.findFragmentByTag("portrait_surface");
        assertTrue(portrait.isVisible());
        // The landscape surface exists but is not visible while the room is upright.
        assertFalse(surfaces.findFragmentByTag("landscape_surface").isVisible());
        assertNotNull(portrait.requireView().findViewById(R.id.portraitChatRv));
        assertNotNull(portrait.requireView().findViewById(R.id.chatTv));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.liveVideoFragment));

        // Tapping the planner's info view opens LcsIntroDialog. Its content comes from the server,
        // so the loop waits until the dialog exists, has a view and shows a non-empty tv_name, up
        // to 250 rounds of 20 ms.
        portrait.requireView().findViewById(R.id.userInfoView).performClick();
        Fragment intro = null;
        for (int i = 0; i < 250 && (intro == null || intro.getView() == null
                || ((TextView) intro.requireView().findViewById(R.id.tv_name)).length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            intro = activity.getSupportFragmentManager().findFragmentByTag("LcsIntroDialog");
        }
        // The name and introduction are the ones the server answers for this planner.
        assertEquals("王理财", ((TextView) intro.requireView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("十年价值投资", ((TextView) intro.requireView().findViewById(R.id.tv_intro)).getText().toString());
    }

    @Test
    public void giftButtonShowsTheGiftPanel() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.Companion.startLiveActivity(from, "88", "live", "9", false, "1");
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Fragment portrait = activity.getSupportFragmentManager().findFragmentById(R.id.surfaceContainerFragment)
                .getChildFragmentManager().findFragmentByTag("portrait_surface");

        // The gift list is loaded into the application's mGiftModels field. The case waits for it
        // so the gift button opens a filled panel and not an empty one.
        FrameworkApp app = (FrameworkApp) activity.getApplication();
        for (int i = 0; i < 250 && app.mGiftModels == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The gift panel is tagged gift in the activity's fragment manager. first_banner is looked
        // up again each round because the panel's view may not exist yet.
        portrait.requireView().findViewById(R.id.giftBtn).performClick();
        Fragment gifts = null;
        BGABanner banner = null;
        for (int i = 0; i < 250 && (banner == null || banner.getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            gifts = activity.getSupportFragmentManager().findFragmentByTag("gift");
            if (gifts != null && gifts.getView() != null) banner = gifts.requireView().findViewById(R.id.first_banner);
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A banner with items is the first-charge offer the server sent.
        assertTrue(banner.getItemCount() > 0);
        ViewPager page = null;
        // Only the visible AlivcLiveGiftListFragment among the panel's children is used; it holds
        // the pager of gift pages.
        for (Fragment f : gifts.getChildFragmentManager().getFragments()) {
            if (f instanceof AlivcLiveGiftListFragment && f.isVisible()) page = f.requireView().findViewById(R.id.alivc_gift_list_vp);
        }
        assertTrue(page.getAdapter().getCount() > 0);
    }

    @Test
    public void outlineBarOpensTheOutlineWithItsNodes() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.Companion.startLiveActivity(from, "31", "live", "9001", false, "1");
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Fragment portrait = activity.getSupportFragmentManager().findFragmentById(R.id.surfaceContainerFragment)
                .getChildFragmentManager().findFragmentByTag("portrait_surface");
        View bar = portrait.requireView().findViewById(R.id.live_mini_node);
        // The outline bar stays hidden until the room's node data arrives, so the case waits for
        // it to turn visible.
        for (int i = 0; i < 250 && bar.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the bar names the node being explained
        assertEquals("热点板块梳理", ((TextView) portrait.requireView().findViewById(R.id.live_mini_node_text_tv)).getText().toString());

        bar.performClick();
        // Idles once so the outline fragment added by the tap is attached before the activity's
        // fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        LiveNodeFragment outline = null;
        // Keeps the last LiveNodeFragment in the activity's fragment list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveNodeFragment) outline = (LiveNodeFragment) f;
        }
        RecyclerView nodes = outline.requireView().findViewById(R.id.node_recycler);
        // Measures and lays out the list by hand at 1080 by 1920, because
        // findViewHolderForAdapterPosition returns only rows that have been laid out.
        nodes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        nodes.layout(0, 0, 1080, 1920);
        // Four items: a head row at position 0 with the live's title, then three nodes at
        // positions 1 to 3.
        assertEquals(4, nodes.getAdapter().getItemCount());
        assertEquals("周五复盘：年末布局", ((TextView) nodes.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.live_node_head_item_title_tv)).getText().toString());
        // The three nodes in order, each with its state: one already explained, one being
        // explained, one still to come.
        String[][] rows = {{"本周行情回顾", "已讲解"}, {"热点板块梳理", "讲解中"}, {"年末布局思路", "待讲解"}};
        for (int i = 0; i < rows.length; i++) {
            View row = nodes.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.live_node_item_title)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.live_node_item_tag_tv)).getText().toString());
        }
        // the last node keeps 10 dp below it as well
        ViewGroup.MarginLayoutParams last = (ViewGroup.MarginLayoutParams) nodes.findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.live_node_item_cover_bg).getLayoutParams();
        // 10 dp converted to pixels: at density 2.0 the bottom margin is 20, at 3.0 it is 30.
        assertEquals(Math.round(10 * activity.getResources().getDisplayMetrics().density), last.bottomMargin);
    }

    @Test
    public void enteringTheRoomFromTheLiveTabShowsTheEnterLine() throws Exception {
        Fragment portrait = portraitOfTheRoomFromTheLiveTab();
        TextView enter = portrait.requireView().findViewById(R.id.enterRoomRv2).findViewById(R.id.chat_list_enter_room_tv);
        // The enter line arrives after the room connects, so the case polls until it names the
        // signed-in user.
        for (int i = 0; i < 250 && !"张三加入了直播间".contentEquals(enter.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("张三加入了直播间", enter.getText().toString());
        // The line must be shown, not only set, for a person to see it.
        assertTrue(enter.isShown());
    }

    @Test
    public void aCommentTypedIntoTheChatEntryAppearsInTheRoomsChat() throws Exception {
        Fragment portrait = portraitOfTheRoomFromTheLiveTab();
        RecyclerView chat = portrait.requireView().findViewById(R.id.portraitChatRv);
        // Waits first for another user's chat line, so the chat is known to be receiving before
        // the comment is sent; idleFor moves the clock 50 ms per round so delayed posts run too.
        for (int i = 0; i < 250 && !chatLines(chat).contains("李四：老师，白酒还能拿吗？"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        View entry = portrait.requireView().findViewById(R.id.chatTv);
        assertTrue(entry.getWidth() > 0 && entry.getHeight() > 0);
        // Created before the tap, so its dialog() is the input dialog that the chat entry opens.
        Shown tap = Shown.before();
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = tap.dialog();
        ((TextView) input.findViewById(R.id.input_et)).setText("请问老师今天还会讲医药吗");
        // Sending from the input dialog; the loop then waits until the user's comment comes back
        // into the chat.
        input.findViewById(R.id.send_tv).performClick();
        for (int i = 0; i < 250 && !chatLines(chat).contains("张三：请问老师今天还会讲医药吗"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The comment must be the chat's last line, with the user's name in front.
        assertEquals("张三：请问老师今天还会讲医药吗", chatLines(chat).get(chatLines(chat).size() - 1));
    }

    @Test
    public void theRoomShowsThePlannersFansClubAndItsPanels() throws Exception {
        Fragment portrait = portraitOfTheRoomFromTheLiveTab();
        View room = portrait.requireView();
        TextView club = room.findViewById(R.id.fansClubDsp);
        // The view model is scoped to the activity, so this provider returns the same instance the
        // room's fragments write to.
        LiveViewModel vm = new ViewModelProvider(portrait.requireActivity()).get(LiveViewModel.class);
        // every panel's answer is awaited, so that none lands in the next test
        for (int i = 0; i < 250 && (!"王理财粉丝团".contentEquals(club.getText()) || vm.getWelfareLv().getValue().isEmpty()
                || vm.getWelfareFortuneLv().getValue().isEmpty() || vm.getTasksLv().getValue().isEmpty() || vm.getBoxLv().getValue() == null
                || vm.getVideoResourceLv().getValue() == null || vm.getBeginnerGiftInfo().getValue() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("王理财粉丝团", club.getText().toString());
        // 268人 is the fans club's member count as the server answers it.
        assertEquals("268人", ((TextView) room.findViewById(R.id.tvNumberFans)).getText().toString());
        assertTrue(room.findViewById(R.id.fans).isShown());
        // his recommended stocks, his circle for sale, the user's tasks and the treasure chest
        assertEquals("贵州茅台", vm.getWelfareLv().getValue().get(0).info.symbol_info.name);
        // The first circle for sale is the planner's 价值投资圈.
        assertEquals("价值投资圈", vm.getWelfareFortuneLv().getValue().get(0).getName());
        assertEquals(3, vm.getTasksLv().getValue().get(0).getTask_list().size());
        // 300 is the treasure chest's duration as the server answers it.
        assertEquals(300, vm.getBoxLv().getValue().getDuration());
        // The room has no video resources: the list is empty, not null.
        assertEquals(0, vm.getVideoResourceLv().getValue().size());
        // 0 means the user has not received the new-user gift.
        assertEquals(Integer.valueOf(0), vm.getBeginnerGiftInfo().getValue().getHas_auth());
    }

    @Test
    public void theLiveTabsReplayRowOpensItsReplay() throws Exception {
        // CURRENT_TAB_EXTRA 2 opens the main page on the live tab.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 2)).setup().get();
        View row = null;
        // Looks only among shown, on-screen views; the assignment in the loop condition keeps the
        // view it found for use after the loop.
        for (int i = 0; i < 250 && (row = shownText(main.getWindow().getDecorView(), "昨日复盘回看")) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The text view has no click listener, so its parents are climbed up to the first one that
        // does, which is the row a person taps.
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // The replay page is built from the intent the main page started.
        VideoListActivity replay = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View videos = replay.findViewById(R.id.rc_videos);
        // The replay list fills from the server, so the loop waits for the tapped replay's title
        // to show.
        for (int i = 0; i < 250 && shownText(videos, "昨日复盘回看") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        RecyclerView drawer = replay.findViewById(R.id.rvRecommendVideo);
        // The recommended drawer fills from its own answer, so it is awaited separately.
        for (int i = 0; i < 250 && drawer.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the replay tapped comes first, with its planner; the drawer lists the channel's videos
        assertNotNull(shownText(videos, "昨日复盘回看"));
        assertNotNull(shownText(videos, "赵老师"));
        // Two videos in the drawer, as the server lists them for the channel.
        assertEquals(2, drawer.getAdapter().getItemCount());
    }

    @Test
    public void theLiveTabsRoomIsWatchedWithItsPlayer() throws Exception {
        // The room is reached through the live tab as a signed-in user; the portrait surface's
        // activity is the room.
        LiveActivity activity = (LiveActivity) portraitOfTheRoomFromTheLiveTab().requireActivity();
        // pageLoaded waits for the room's page answer, so the permission layout and the player
        // already reflect it.
        LiveViewModel vm = pageLoaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.noPermissionLayout).getVisibility());
        LiveVideoFragment video = (LiveVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.liveVideoFragment);
        assertEquals(View.VISIBLE, video.getPlayer().getVisibility());
        // The player's source is the rtmp address the server gives for room 31.
        assertEquals("rtmp://live.example/lcs/31", vm.getLocalSource().getUrl());
    }

    @Test
    public void aPaidCirclesRoomTheUserHasNotJoinedSaysNoPermission() throws Exception {
        // Signed in here, because this room is not reached through the live-tab helper;
        // turn2LcsLiveActivity with id 88 passes through the loading page as well.
        SignedIn.asStoreUser(ApiStandIn.start(0));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTurn2Control.turn2LcsLiveActivity(from, "88");
        LiveActivity activity = roomThroughItsLoadingPage(from);
        pageLoaded(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noPermissionLayout).getVisibility());
        // showedCustomToast matches the custom toast whose tv_msg view holds the text.
        assertTrue(ShadowToast.showedCustomToast("暂无权限查看", com.pelrezo.framework.R.id.tv_msg));
        LiveVideoFragment video = (LiveVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.liveVideoFragment);
        // Without permission the player is gone, not just left empty.
        assertEquals(View.GONE, video.getPlayer().getVisibility());
    }

    @Test
    public void aMinuteInTheRoomShowsTheFollowLayerWithThePlannersName() throws Exception {
        LiveActivity activity = (LiveActivity) portraitOfTheRoomFromTheLiveTab().requireActivity();
        pageLoaded(activity);
        // Moving the looper's clock forward 60 seconds runs the room's one-minute delay without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Fragment layer = activity.getSupportFragmentManager().findFragmentByTag("RequestAttentionFragment");
        assertTrue(layer.requireView().isShown());
        // The follow layer's title shows the planner's name.
        assertEquals("王理财", ((TextView) layer.requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void followingThePlannerFromHisCardShowsTheShareTip() throws Exception {
        Fragment portrait = portraitOfTheRoomFromTheLiveTab();
        LiveActivity activity = (LiveActivity) portrait.requireActivity();
        pageLoaded(activity);
        portrait.requireView().findViewById(R.id.userInfoView).performClick();
        TextView follow = null;
        // Waits until the card's follow button is shown and has a size, so the tap below is one a
        // person could make.
        for (int i = 0; i < 250 && (follow == null || !follow.isShown() || follow.getWidth() == 0 || follow.getHeight() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Fragment intro = activity.getSupportFragmentManager().findFragmentByTag("LcsIntroDialog");
            if (intro != null && intro.getView() != null) follow = intro.requireView().findViewById(R.id.btn_go_focus);
        }
        assertEquals("+关注", follow.getText().toString()); // the card's follow, in the room
        // Following from the card brings ShareTipsFragment, which is awaited until it has a view.
        follow.performClick();
        Fragment tip = null;
        for (int i = 0; i < 250 && (tip == null || tip.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            tip = activity.getSupportFragmentManager().findFragmentByTag("ShareTipsFragment");
        }
        assertTrue(tip.requireView().isShown());
        assertEquals("感谢关注，分享给好友吧～", ((TextView) tip.requireView().findViewById(R.id.contentTv)).getText().toString());
    }

    @Test
    public void theRoomsPopularityFollowsItsLiveInfo() throws Exception {
        Fragment portrait = portraitOfTheRoomFromTheLiveTab();
        pageLoaded((LiveActivity) portrait.requireActivity());
        TextView popularity = portrait.requireView().findViewById(R.id.summary);
        // The first liveInfo answer gives a popularity of 3560.
        assertEquals("3560人气", popularity.getText().toString());
        // Five minutes of looper time trigger the next liveInfo request; its answer arrives later,
        // so the loop waits for the new figure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        for (int i = 0; i < 250 && !"4120人气".contentEquals(popularity.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("4120人气", popularity.getText().toString());
    }

    @Test
    public void theShareButtonSharesTheRoomsText() throws Exception {
        Fragment portrait = portraitOfTheRoomFromTheLiveTab();
        pageLoaded((LiveActivity) portrait.requireActivity());
        // Waits for the room's outstanding answers before the share button is tapped.
        SignedIn.awaitQuiet(ApiStandIn.start(0));
        // The share button belongs to bottom_control, a child fragment of the portrait surface,
        // and the sheet it opens is a child of that fragment tagged SHARE.
        Fragment bottom = portrait.getChildFragmentManager().findFragmentById(R.id.bottom_control);
        View share = bottom.requireView().findViewById(R.id.shareBtn);
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = bottom.getChildFragmentManager().findFragmentByTag("SHARE").requireView();
        for (String word : new String[]{"微信好友", "朋友圈", "复制链接"}) assertNotNull(word, shownText(sheet, word));
        // Icons are compared by the resource id each drawable was created from, so a set of three
        // means no two targets share an icon.
        Set<Integer> icons = new HashSet<>();
        for (int id : new int[]{R.id.iv_wechat, R.id.iv_wechat_moment, R.id.iv_copy}) {
            icons.add(shadowOf(((ImageView) sheet.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(3, icons.size()); // each target its own icon
        View copy = sheet.findViewById(R.id.iv_copy);
        assertTrue(copy.getWidth() > 0 && copy.getHeight() > 0);
        copy.performClick();
        // Copying puts the share text and the room's link, with planner_id 9001, on the clipboard
        // with nothing between them.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("视频直播：王理财正在直播《周五复盘》|消费龙头怎么看，进直播间一起聊"
                        + "http://live.example/FE_vue_wap/h5VideoLive.html#/h5VideoLive?planner_id=9001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Signed in, the live tab's 午间行情解读 tapped: the live room it opens (through the loading page), its portrait surface. */
    private static Fragment portraitOfTheRoomFromTheLiveTab() throws Exception {
        // Signs in before the main page is built, so the live tab loads for a signed-in user.
        SignedIn.asStoreUser(ApiStandIn.start(0));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 2)).setup().get();
        // A one-element array holds the view found inside the loop condition.
        View[] live = new View[1];
        for (int i = 0; i < 250 && (live[0] = shownText(main.getWindow().getDecorView(), "午间行情解读")) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View row = live[0];
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The clickable row must have a size before it is tapped.
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // Builds the room from the loading page that the main page started and returns the room's
        // portrait surface.
        return roomThroughItsLoadingPage(main).getSupportFragmentManager().findFragmentById(R.id.surfaceContainerFragment)
                .getChildFragmentManager().findFragmentByTag("portrait_surface");
    }

    /** The loading page that {@code from} started, and the live room it goes on to. */
    private static LiveActivity roomThroughItsLoadingPage(Activity from) throws Exception {
        // The loading page is built from the intent that from started. It starts the room only
        // after its own work, so its shadow is polled for up to 250 rounds until an intent
        // appears.
        Activity loading = Robolectric.buildActivity(LcsLiveLoadingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Intent room = null;
        for (int i = 0; i < 250 && (room = shadowOf(loading).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Builds the room from the intent the loading page started; if none ever came, room is
        // still null here.
        return Robolectric.buildActivity(LiveActivity.class, room).setup().get();
    }

    /** The room's view model once its page (newInfoCircle) is answered. */
    private static LiveViewModel pageLoaded(LiveActivity activity) throws InterruptedException {
        // A set liveUserInfoLv means the room's page answer has been handled. After 250 rounds the
        // view model is returned anyway, and the caller's asserts then fail.
        LiveViewModel vm = new ViewModelProvider(activity).get(LiveViewModel.class);
        for (int i = 0; i < 250 && vm.getLiveUserInfoLv().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return vm;
    }

    /** The chat's lines as they show ("name：text"). */
    @SuppressWarnings("unchecked")
    private static List<String> chatLines(RecyclerView chat) {
        // The adapter is cast so that a holder can be created and bound here for every item,
        // including rows that are not on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) chat.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type, bound outside the list;
            // items whose layout has no tv_alivc_chat_pic_content add no line.
            RecyclerView.ViewHolder row = adapter.createViewHolder(chat, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView line = row.itemView.findViewById(R.id.tv_alivc_chat_pic_content);
            if (line != null) out.add(line.getText().toString());
        }
        return out;
    }

    /** The shown, on-screen text view with this text (a pager's other pages are off screen). */
    private static View shownText(View v, String text) {
        // getGlobalVisibleRect is false for a view with no on-screen area, which drops a pager's
        // off-screen pages that isShown alone would still count.
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && text.contentEquals(((TextView) v).getText())) return v;
        // Searches depth first, and the first match found is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theGiftRewardDialogComesBackWithItsGiftsWhenTheRoomIsRecreated() throws Exception {
        ActivityController<LiveActivity> room = roomWithItsGiftAnswer();
        // Two gift models are shown, so the recreated dialog's list must hold exactly two; the two
        // false flags and empty strings are passed as they stand.
        surface(room).showBeginnerGiftReward(false, false, Arrays.asList(new BeginnerGiftModel("", "鲜花", 2), new BeginnerGiftModel("", "掌声", 1)));
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds it again as after a configuration change; the
        // dialog fragment must come back from saved state with its gifts.
        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // surface(room) reads the new activity through the controller, so the fragment found
        // belongs to the recreated room.
        Fragment reward = surface(room).getChildFragmentManager().findFragmentByTag("BeginnerGiftRewardDialog");
        assertEquals(2, ((RecyclerView) reward.requireView().findViewById(R.id.rc_list)).getAdapter().getItemCount());
        // Checks that the restored dialog is showing, not merely present in the fragment manager.
        assertTrue(((androidx.fragment.app.DialogFragment) reward).getDialog().isShowing());
    }

    @Test
    public void thePushGuideDialogComesBackWhenTheRoomIsRecreated() throws Exception {
        ActivityController<LiveActivity> room = roomWithItsGiftAnswer();
        // The guide dialog is shown by the surface before the room is recreated.
        surface(room).showGiftMsgPushDialog();
        shadowOf(Looper.getMainLooper()).idle();

        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment guide = surface(room).getChildFragmentManager().findFragmentByTag("GiftMsgPushDialog");
        assertNotNull(guide.requireView().findViewById(R.id.tv_sure));
        // The restored guide must be showing again, with its tv_sure button present.
        assertTrue(((androidx.fragment.app.DialogFragment) guide).getDialog().isShowing());
    }

    /** The room, once its answers (the new-user gift's closes the gift dialogs) are in. */
    private static ActivityController<LiveActivity> roomWithItsGiftAnswer() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.Companion.startLiveActivity(from, "31", "live", "9001", false, "1");
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // Waiting here, before a case shows its dialog, keeps that answer from closing the dialog
        // the case is checking.
        SignedIn.awaitQuiet(ApiStandIn.start(0));
        return room;
    }

    /**
     * Casts the portrait surface to BaseSurfaceFragment to reach its dialog methods; it is read
     * through the controller, so it follows recreation.
     */
    private static BaseSurfaceFragment surface(ActivityController<LiveActivity> room) {
        return (BaseSurfaceFragment) room.get().getSupportFragmentManager().findFragmentById(R.id.surfaceContainerFragment)
                .getChildFragmentManager().findFragmentByTag("portrait_surface");
    }
}
