package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.SignedIn;
import com.sina.licaishi.ui.activity.MsgPkgActivity;
import com.sina.licaishi.ui.activity.MsgPlanActivity;
import standin.ApiStandIn;

/**
 * The messages (home -> the message icon): the list of the server's message index, leaving out the
 * personal service entry, where a plan's or a package's comment message opens its comments; the
 * notices, where a viewpoint's notice opens the viewpoint; the replies, each opening what it answers; the service
 * notifications page shows a refund notice, and a waiting plan's notice without its history rate.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    /**
     * The answers are awaited before signing out, so responses still arriving for the opened pages
     * are handled while the test's user is signed in.
     */
    @After
    public void tearDown() throws Exception {
        SignedIn.awaitQuiet(ApiStandIn.start(0)); // the answers the opened pages asked for
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theHomeMessageIconOpensTheMessagesAtTheFirstTap() throws Exception {
        MsgActivity messages = openMessages();
        // the server's index, without the personal service entry
        assertEquals(2, messageList(messages).getAdapter().getItemCount());
    }

    @Test
    public void eachMessageOpensItsPage() throws Exception {
        MsgActivity messages = openMessages();
        RecyclerView list = messageList(messages);
        tapRow(list, "价值精选一号");
        Intent plan = shadowOf(messages).getNextStartedActivity();
        assertEquals(MsgPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("6001", plan.getStringExtra("relation_id"));
        MsgPlanActivity comments = Robolectric.buildActivity(MsgPlanActivity.class, plan).setup().get();
        TextView planName = comments.findViewById(R.id.tv_plan_name);
        // Both the plan's name and a comment with the given text must be shown before the page
        // counts as loaded.
        await(() -> planName.isShown() && shown(comments.findViewById(R.id.listview_loadmore), "看好后市") != null);
        assertEquals("价值精选一号", planName.getText().toString());
        assertTrue(shown(comments.findViewById(R.id.listview_loadmore), "看好后市") != null);

        // `shown` matches the whole text, so this finds the package row, not the plan row whose
        // name begins with the same words.
        tapRow(list, "价值精选");
        Intent pkg = shadowOf(messages).getNextStartedActivity();
        assertEquals(MsgPkgActivity.class.getName(), pkg.getComponent().getClassName());
        assertEquals("k1", pkg.getStringExtra("relation_id"));
        MsgPkgActivity talk = Robolectric.buildActivity(MsgPkgActivity.class, pkg).setup().get();
        await(() -> shown(talk.findViewById(R.id.listview_loadmore), "持有") != null);
        assertEquals("价值精选", ((TextView) talk.findViewById(R.id.tv_pkg_name)).getText().toString());
        assertTrue(shown(talk.findViewById(R.id.listview_loadmore), "持有") != null);
    }

    @Test
    public void aNoticeOpensTheViewpointItTellsOf() throws Exception {
        MsgActivity messages = openMessages();
        // The notices list lives in a second fragment, `girl_msg_fragment`, and its id comes from
        // the uilib module.
        RecyclerView notices = messages.getSupportFragmentManager().findFragmentById(R.id.girl_msg_fragment)
                .requireView().findViewById(com.android.uilib.R.id.recycler_view);
        await(() -> notices.getAdapter().getItemCount() >= 3);
        tapRow(notices, "王理财发布了新观点");
        Intent viewpoint = shadowOf(messages).getNextStartedActivity();
        assertEquals(ViewDetailNewActivity.class.getName(), viewpoint.getComponent().getClassName());
        assertEquals("511", viewpoint.getStringExtra("v_id"));
    }

    @Test
    public void aReplyOpensTheDynamicOrViewpointItAnswers() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // no screen of the program opens the reply list; it is opened as its manifest entry allows
        MsgReplyActivity replies = Robolectric.buildActivity(MsgReplyActivity.class).setup().get();
        RecyclerView list = replies.findViewById(R.id.rv_reply);
        // The adapter is set only once data arrives, so a null adapter is checked first.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        tapRow(list, "可以继续持有，注意仓位。");
        Intent dynamic = shadowOf(replies).getNextStartedActivity();
        assertEquals(LinkDetailActivity.class.getName(), dynamic.getComponent().getClassName());
        // A dynamic reply opens the web page, whose `base_url` ends with the dynamic's id.
        assertTrue(dynamic.getStringExtra("base_url").endsWith("did=202"));
        tapRow(list, "业绩稳健，估值合理。");
        Intent viewpoint = shadowOf(replies).getNextStartedActivity();
        assertEquals(ViewDetailNewActivity.class.getName(), viewpoint.getComponent().getClassName());
        assertEquals("511", viewpoint.getStringExtra("v_id"));
    }

    /** Signed in, the home tab's message icon: one tap opens the messages, which list the index. */
    private static MsgActivity openMessages() throws Exception {
        // The scheme is set before signing in, so the sign-in's requests also use http.
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(ApiStandIn.start(0));
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home.findViewById(com.sina.licaishi_discover.R.id.iv_message));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), open.getComponent().getClassName());
        MsgActivity messages = Robolectric.buildActivity(MsgActivity.class, open).setup().get();
        RecyclerView list = messageList(messages);
        // Waits for exactly the 2 index rows and at least one laid-out child, so that `tapRow` has
        // shown rows to search.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        return messages;
    }

    private static RecyclerView messageList(MsgActivity messages) {
        // The message list lives in the `msg_fragment` fragment's view, under the
        // `swipe_recyclerview` id.
        return messages.getSupportFragmentManager().findFragmentById(R.id.msg_fragment).requireView().findViewById(R.id.swipe_recyclerview);
    }

    /** Taps the shown row of list that holds text, as a person does: where it listens, with a size. */
    private static void tapRow(RecyclerView list, String text) {
        // Scrolls one position per round until a shown view holds the text, stopping at the item
        // count. If nothing ever matches, `v` below is null.
        for (int i = 0; shown(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View v = shown(list, text);
        // The matched text view usually has no listener of its own, so the tap goes to the nearest
        // ancestor that has one, as a touch would.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: the layout
        // A view with no size is hidden or not laid out, and a person could not tap it.
        assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        // Idling lets the click's work run, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view under v whose text is text, or null. */
    private static TextView shown(View v, String text) {
        // Searches depth first in child order and returns the first match. It matches only the
        // whole text of views that are actually shown.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same polling as in the other activity tests: up to 10 s, idling the main looper every 20 ms,
     * and silent on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void serviceNotificationsShowARefund() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // one path serves every message type: this case sets its notice and puts the store's back
        JsonElement saved = server.store().get("routes");
        // The routes are deep-copied so the added entry leaves `saved` unchanged, and `finally`
        // can put the store's own routes back.
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        // Sends every message list request to the store's `service_msgs` key.
        routes.add("GET /apic1/messageList", JsonParser.parseString("{\"data\": \"service_msgs\"}"));
        server.store().set("routes", routes);
        // One message of type 3. Its `content_client` is a JSON object encoded as a string, with
        // type 1 and an order number, and the page builds the refund text from that number.
        server.store().set("service_msgs", JsonParser.parseString("[{\"id\":1,\"type\":3,\"p_time\":\"2026-12-01 10:00:00\","
                + "\"content_client\":\"{\\\"type\\\":1,\\\"order_no\\\":\\\"A1001\\\"}\",\"content\":[]}]"));

        // no screen of the program opens it; it reads the unread count as its sibling message pages do
        try {
            // The unread count of 1 is passed as the extra the activity reads.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgServiceNotificationActivity.class).putExtra("msg_unread_num", 1);
            Activity activity = Robolectric.buildActivity(MsgServiceNotificationActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.lv_service_notification);
            long end = System.currentTimeMillis() + 10000;
            // Each round measures and lays out the list at 1000x2000 by hand. `findViewById` only
            // finds row views that the RecyclerView has created, and it creates them in layout.
            while (list.findViewById(R.id.tv_service_notification_content) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                Thread.sleep(20);
            }
            assertEquals("编号A1001的订单已退款成功，请查看您的账户。",
                    ((TextView) list.findViewById(R.id.tv_service_notification_content)).getText().toString());
        } finally {
            server.store().set("routes", saved);
        }
    }

    @Test
    public void serviceNotificationsShowAWaitingPlanWithoutItsHistoryRate() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonElement saved = server.store().get("routes");
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        routes.add("GET /apic1/messageList", JsonParser.parseString("{\"data\": \"service_msgs\"}"));
        server.store().set("routes", routes);
        // A type 20 message whose `content_client` has type 3, status "2" and target rate "0.1".
        server.store().set("service_msgs", JsonParser.parseString("[{\"id\":2,\"type\":20,\"p_time\":\"2026-12-01 10:00:00\","
                + "\"content_client\":\"{\\\"type\\\":3,\\\"pln_name\\\":\\\"稳健一号\\\",\\\"pln_status\\\":\\\"2\\\",\\\"pln_target_ror\\\":\\\"0.1\\\"}\",\"content\":[]}]"));

        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgServiceNotificationActivity.class).putExtra("msg_unread_num", 1);
            Activity activity = Robolectric.buildActivity(MsgServiceNotificationActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.lv_service_notification);
            long end = System.currentTimeMillis() + 10000;
            while (list.findViewById(R.id.msg_group_plan_target_profit) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                Thread.sleep(20);
            }
            // The target rate 0.1 is shown as a percentage with two decimals, 10.00%.
            assertEquals("目标收益：10.00%", ((TextView) list.findViewById(R.id.msg_group_plan_target_profit)).getText().toString());
        } finally {
            server.store().set("routes", saved);
        }
    }
}
