/*
 * Reaches the chat the way a user does. It signs in as the store's user, opens the planner's home
 * page through the common module protocol and waits for the chat tab label. It climbs to the
 * label's clickable parent, taps it, then searches the fragment tree for the CircleDetailFragment.
 * rows binds every adapter item into a fresh holder and reads the name and text, so the checks do
 * not depend on which rows are on screen. The tests compare those rows, and the store's message
 * array, before and after tapping send.
 */
package com.sina.licaishicircle.sections.circledetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import standin.ApiStandIn;

/**
 * 王理财's page, its 聊天 tab (circle 31 over the circle socket's stand-in), signed in as the
 * store's user: the chat opens with the circle's messages; a typed message is sent and shows as
 * sent under the user's name; an empty one is refused with 内容不能为空 and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailFragmentTest {
    private ApiStandIn server;

    @After
    public void tearDown() {
        // Signing out and clearing the host property and scheme keep one test's user and server
        // settings from reaching the next.
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theChatTabShowsTheCirclesMessages() throws Exception {
        CircleDetailFragment chat = chatTab();
        // Three is the number of messages the store's circle holds before anything is sent.
        await(() -> rows(chat).size() >= 3);
        assertEquals("[王理财: 早上好，今天聊聊消费板块的估值修复, 李四: 老师，白酒还能拿吗？, 王理财: 长线逻辑没变，控制好仓位]",
                rows(chat).toString());
    }

    @Test
    public void aTypedMessageIsSentAndShownAsSentWithTheUsersName() throws Exception {
        CircleDetailFragment chat = chatTab();
        await(() -> rows(chat).size() >= 3);
        ((TextView) chat.requireView().findViewById(R.id.et_content)).setText("老师好，茅台还能拿吗");
        tapSend(chat);
        await(() -> rows(chat).contains("张三: 老师好，茅台还能拿吗 (sent)"));
        assertEquals("张三: 老师好，茅台还能拿吗 (sent)", rows(chat).get(3));
        // The store now holds the typed text as its fourth message, which shows the send reached
        // the server and not just the list.
        assertEquals("老师好，茅台还能拿吗", server.store().get("circle_messages.31.comment_page.data").getAsJsonArray().get(3).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void anEmptyMessageIsRefusedAndNothingIsSent() throws Exception {
        CircleDetailFragment chat = chatTab();
        await(() -> rows(chat).size() >= 3);
        assertEquals("内容不能为空", tapSend(chat).toastText());
        // Both the list and the store still hold three messages, so nothing was added on either
        // side.
        assertEquals(3, rows(chat).size());
        assertEquals(3, server.store().get("circle_messages.31.comment_page.data").getAsJsonArray().size());
    }

    /** Signed in, 王理财's page opened as the home feed's card opens it, its 聊天 tab tapped. */
    private CircleDetailFragment chatTab() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Sign-in happens before the page opens, so the chat is built for a signed-in user.
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The page's tabs may not exist when setup returns, so the test waits for the label to
        // appear before looking it up.
        await(() -> find(page.getWindow().getDecorView(), "聊天") != null);
        View tab = find(page.getWindow().getDecorView(), "聊天");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        assertTrue(tab.getWidth() > 0 && tab.getHeight() > 0);
        tab.performClick();
        CircleDetailFragment[] chat = new CircleDetailFragment[1];
        // The fragment is looked up again on each poll and must also have its view, since rows and
        // tapSend both read from that view.
        await(() -> (chat[0] = chatOf(page)) != null && chat[0].getView() != null);
        return chat[0];
    }

    /** Taps 发送; what it shows is read from what it returns. */
    private static Shown tapSend(CircleDetailFragment chat) {
        View send = chat.requireView().findViewById(R.id.btn_send);
        assertTrue(send.isShown() && send.getWidth() > 0 && send.getHeight() > 0);
        Shown tap = Shown.before();
        send.performClick();
        // Idling after the click runs the work the click posted, such as a toast, before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return tap;
    }

    /** The chat's text rows as "name: text"; the user's own also tell whether they are sent. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(CircleDetailFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.rv_circle);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position, so rows reads every item even
            // when the RecyclerView has not laid it out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView text = row.itemView.findViewById(R.id.expandable_text);
            // Items without the expandable text view are not text rows and are left out.
            if (text == null) continue;
            String line = ((TextView) row.itemView.findViewById(R.id.tv_circle_detail_username)).getText() + ": " + text.getText();
            View state = row.itemView.findViewById(R.id.pg_circle_detail_loading);
            // Only the user's own text rows, of the right-hand type, get a sent state, which is
            // read from whether the loading view is visible.
            if (adapter.getItemViewType(i) == com.sina.licaishicircle.model.MCircleMSGModel.CircleMSGType.CIRCLE_MSG_LIST_TYPE_TEXT_RIGHT) {
                line += state.getVisibility() == View.VISIBLE ? " (sending or failed)" : " (sent)";
            }
            out.add(line);
        }
        return out;
    }

    private static CircleDetailFragment chatOf(FragmentActivity page) {
        // The copied list grows as the loop runs: each added fragment's children are appended, so
        // nested fragments are searched breadth first.
        List<Fragment> all = new ArrayList<>(page.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof CircleDetailFragment) return (CircleDetailFragment) all.get(i);
            if (all.get(i).isAdded()) all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
