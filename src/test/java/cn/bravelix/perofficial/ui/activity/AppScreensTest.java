/*
 * Runs app screens under Robolectric against an ApiStandIn server. Each test builds an activity,
 * waits until the server's answer has reached a view or list, and then reads the bound text. serve
 * starts the server and switches RetrofitUtil to http, and tearDown undoes this after each test
 * and signs the user out. await is the shared wait: between checks it runs the main looper's
 * queued work. Screens that the app opens through its own navigation helpers are built from the
 * intent that a bare host activity started, so they get the same extras the app would pass.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.business.dynamicdetail.DynamicDetailActivity;
import cn.bravelix.perofficial.dialog.HotstockTipsDialog;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.cou.ChooseCouponListActivity;
import cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment;
import cn.bravelix.perofficial.ui.fragment.WalletConsumeRecordFragment;
import cn.bravelix.perofficial.util.ActivityUtils;
import standin.ApiStandIn;

/**
 * The setting page, the charge record, the hot stocks list and its "?" tips, and screens that fill from
 * the stand-in's store: a news tag's articles, the coupon choice, a dynamic, a news flash (and the next one
 * opened on top of it), my views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Runs after every test, passed or failed. It clears the signed-in user, the host system
     * property and the scheme override, so the next test does not inherit this test's session or
     * address.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Starts ApiStandIn with 0 as its argument and sets RetrofitUtil's scheme to http. tearDown
     * resets the scheme to null, so each test that calls this gets the override for itself only.
     */
    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /**
     * Polls done until it returns true or 10 000 ms pass, idling the main looper and sleeping 20
     * ms each round. It never fails by itself. On a timeout it just returns, and the caller's next
     * assertion reports the problem: a list that never fills leaves after about 10 s, and its
     * item-count check fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Binds the list's row at position as the list does and gives the text of its view id. */
    private static String rowText(RecyclerView list, int position, int id) {
        // The holder is created for the row's own view type, so a header or footer row would get
        // its own layout. No layout pass of the list is needed.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        // The id must name a TextView in the layout of that row's type.
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * The list of the charge record's page; both pages load at once, and both answers are awaited
     * so that they land in this test, not in the next one's set-up.
     */
    private static RecyclerView recordList(ChargeRecordActivity activity, Class<? extends Fragment> page) throws InterruptedException {
        // Stays null if no attached fragment is an instance of page.
        RecyclerView shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Skips any other fragment the manager holds. Only the two record pages are waited on.
            if (!(f instanceof WalletChargeRecordFragment || f instanceof WalletConsumeRecordFragment)) continue;
            // Both record pages use the same rv_charge id, so the fragment decides which list this
            // is.
            RecyclerView list = f.getView().findViewById(R.id.rv_charge);
            await(() -> list.getAdapter().getItemCount() > 0);
            if (page.isInstance(f)) shown = list;
        }
        return shown;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views exist and its loads have begun before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that host started, opened as started. */
    private static <T extends Activity> T opened(Class<T> screen, Activity host) {
        // getNextStartedActivity takes the next intent that host started off Robolectric's queue,
        // so a second call would see the one after it.
        return open(screen, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void settingShowsTheAppVersionAndAnUnboundPhone() throws Exception {
        serve();
        // The two texts are read straight after setup with no await, so they must already be set
        // by the time creation finishes.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本 6.2.3", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("未绑定", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void chargeRecordListsTheGiftsTheUserSent() throws Exception {
        serve();

        ChargeRecordActivity activity = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        // The consume page is returned, but recordList waits for the charge page's list too.
        RecyclerView list = recordList(activity, WalletConsumeRecordFragment.class);
        // Binds the first row by hand, as rowText does, so that three of its views can be read
        // from one holder.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("鲜花 x2", ((TextView) row.itemView.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("送给王理财", ((TextView) row.itemView.findViewById(R.id.tv_gift_target)).getText().toString());
        assertEquals("消费10盈元宝", ((TextView) row.itemView.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void hotStocksListShowsTheHotStocksAndItsTips() throws Exception {
        serve();

        HotstocksListActivity activity = Robolectric.buildActivity(HotstocksListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // the footer row is there before the stocks
        await(() -> list.getAdapter().getItemCount() > 1);
        // Once the count is above one, position 0 holds the first stock, not the footer.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("贵州茅台", ((TextView) row.itemView.findViewById(R.id.tv_symbol_name)).getText().toString());
        assertEquals("最热焦点", ((TextView) row.itemView.findViewById(R.id.tv_label_name)).getText().toString());

        // The Shown capture is taken before the click and read after it. The assertion below then
        // requires a HotstockTipsDialog that is showing.
        Shown tap = Shown.before();
        activity.findViewById(R.id.iv_question).performClick();
        Dialog tips = tap.dialog();
        assertTrue(tips instanceof HotstockTipsDialog && tips.isShowing());
        // The dialog's positive button must close it.
        tips.findViewById(R.id.tv_positive).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void chargeRecordListsTheCharges() throws Exception {
        serve();
        ChargeRecordActivity activity = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        // Rows 0 and 1 are read in the order the server lists the charges.
        RecyclerView list = recordList(activity, WalletChargeRecordFragment.class);
        assertEquals("充值60盈元宝", rowText(list, 0, R.id.tv_amount));
        assertEquals("平台发放20盈元宝", rowText(list, 1, R.id.tv_amount));
    }

    @Test
    public void chargeRecordLoadsItsLastPage() throws Exception {
        serve();
        // two pages of 20 charges; the second holds one
        StringBuilder charges = new StringBuilder();
        // Builds 21 identical entries, with a comma before every entry except the first. For i = 0
        // only the object is appended; for i = 1 a comma and then the object.
        for (int i = 0; i < 21; i++) {
            charges.append(i == 0 ? "" : ",").append("{\"c_time\": \"2026-12-14 20:00:00\", \"coin\": \"60\", \"type\": \"0\"}");
        }
        // The store's charge_list is saved here and put back in finally, so later tests see the
        // original list even if an assertion below fails.
        JsonElement kept = ApiStandIn.start(0).store().get("charge_list");
        // Claims page 1 of 2 while supplying all 21 rows.
        ApiStandIn.start(0).store().set("charge_list", JsonParser.parseString("{\"page\": 1, \"total_page\": 2, \"list\": [" + charges + "]}"));
        try {
            ChargeRecordActivity activity = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
            RecyclerView list = recordList(activity, WalletChargeRecordFragment.class);
            // After the first load only 20 of the 21 rows are shown.
            assertEquals(20, list.getAdapter().getItemCount());
            // the user pulls up for more
            assertTrue(((SmartRefreshLayout) list.getParent()).autoLoadMore());
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() < 21 && System.currentTimeMillis() < end) {
                // idleFor moves the looper clock forward 100 ms each round, so messages posted
                // with a delay come due; plain idle() would not run them.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // The list must reach exactly 21 rows after the second load.
            assertEquals(21, list.getAdapter().getItemCount());
        } finally {
            ApiStandIn.start(0).store().set("charge_list", kept);
        }
    }

    @Test
    public void newsTagListsItsArticles() throws Exception {
        serve();
        // The tag map carries the type, relation_id and name keys that turn2NewsTagActivity is
        // given.
        java.util.Map<String, String> tag = new java.util.HashMap<>();
        tag.put("type", "1");
        tag.put("relation_id", "5");
        tag.put("name", "策略");
        // A bare Activity serves only as the host whose started intent opened() picks up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTurn2Control.turn2NewsTagActivity(host, tag);
        NewsTagActivity activity = opened(NewsTagActivity.class, host);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("年末行情的三条主线", rowText(list, 0, R.id.tv_content));
    }

    @Test
    public void couponChoiceListsUsableAndDisabledCoupons() throws Exception {
        serve();
        // An explicit intent carrying the p_uid, relation_service and coin extras the coupon
        // screen is started with.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseCouponListActivity.class)
                .putExtra("p_uid", "9001").putExtra("relation_service", "1").putExtra("coin", "20");
        ChooseCouponListActivity activity = open(ChooseCouponListActivity.class, choose);
        RecyclerView usable = activity.findViewById(R.id.chooseCouponRv);
        RecyclerView disabled = activity.findViewById(R.id.chooseDisCouponRv);
        // Only the usable list is awaited. The disabled list is read right after, so it must be
        // filled by then too.
        await(() -> usable.getAdapter().getItemCount() > 0);
        assertEquals("新人通用券", rowText(usable, 0, R.id.itemChooseCouponName));
        assertEquals("满100盈元宝可用", rowText(disabled, 0, R.id.itemChooseCouponContReason));
    }

    @Test
    public void dynamicDetailShowsTheDynamicAndItsStocks() throws Exception {
        serve();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens dynamic 201 through the app's own navigation helper.
        ActivityTurn2Control.turn2DynamicDetailActivity(host, "201");
        DynamicDetailActivity activity = opened(DynamicDetailActivity.class, host);
        TextView content = activity.findViewById(R.id.tv_dynamic_content);
        await(() -> content.getText().length() > 0);
        assertEquals("沪指缩量震荡，关注低估值蓝筹的修复机会。", content.getText().toString());
        // The stock list is read without its own wait, once the content text is set.
        RecyclerView stocks = activity.findViewById(R.id.recyclerview);
        assertEquals("贵州茅台", rowText(stocks, 0, R.id.tv_stock_name));
    }

    @Test
    public void aDynamicThatFailedToLoadStaysOpenOnAFollowTap() throws Exception {
        // Keeps the server instance because SignedIn.asStoreUser needs it to sign in.
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Dynamic 999 is expected to fail to load: the test waits for lcs_lin_hide to become
        // visible.
        ActivityTurn2Control.turn2DynamicDetailActivity(host, "999");
        DynamicDetailActivity activity = opened(DynamicDetailActivity.class, host);
        View failed = activity.findViewById(R.id.lcs_lin_hide);
        await(() -> failed.getVisibility() == View.VISIBLE);
        // Taps follow on the page that failed to load. The page must still not be finishing
        // afterwards.
        activity.findViewById(R.id.btn_like_lcs).performClick();
        // Runs any work the click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void flashDetailShowsTheNewsFlash() throws Exception {
        serve();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens flash 31 with false as the third argument; the second flash below is opened with
        // true.
        ActivityUtils.turn2SevenTwentyActivity(host, "31", false);
        FlashDetailActivity activity = opened(FlashDetailActivity.class, host);
        TextView content = activity.findViewById(R.id.tv_dynamic_content);
        await(() -> content.getText().length() > 0);
        assertEquals("央行今日开展2000亿元7天期逆回购操作，中标利率持平，当日净投放1500亿元。", content.getText().toString());
    }

    @Test
    public void flashDetailOnTopShowsTheNextFlashItIsOpenedFor() throws Exception {
        serve();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.turn2SevenTwentyActivity(host, "31", false);
        // Keeps the controller rather than just the activity, so that newIntent can later be
        // delivered to this same instance.
        ActivityController<FlashDetailActivity> page = Robolectric.buildActivity(FlashDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // This TextView is reused after the new intent, which works only because the same activity
        // instance is updated.
        TextView content = page.get().findViewById(R.id.tv_dynamic_content);
        await(() -> content.getText().length() > 0);
        // A second flash (a push) opened while this one is on top comes to the same screen (SINGLE_TOP).
        ActivityUtils.turn2SevenTwentyActivity(page.get(), "30", true);
        // Delivers the intent the screen started for itself to the live activity, as onNewIntent
        // would, instead of building a second screen.
        page.newIntent(shadowOf(page.get()).getNextStartedActivity());
        // Flash 30's text begins differently from flash 31's, so this wait cannot pass on the old
        // text.
        await(() -> content.getText().toString().startsWith("沪指"));
        assertEquals("沪指高开0.3%，券商、白酒板块领涨，两市超三千只个股上涨。", content.getText().toString());
    }

    @Test
    public void myViewPointListsTheViews() throws Exception {
        serve();
        MyViewPointActivity activity = Robolectric.buildActivity(MyViewPointActivity.class).setup().get();
        // Both the view and its adapter are looked up again each round, because the check needs
        // the list to exist and to have an adapter before any row is read.
        await(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("年末行情的三条主线", rowText(list, 0, R.id.tv_title));
    }
}
