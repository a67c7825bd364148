/*
 * Runs the quote list fragments against local servers. setUp starts ApiStandIn and rebuilds the
 * cached quote API so that list requests reach it. The first test opens a ServerSocket and
 * publishes its port through ApiStandIn.URL_PROPERTY for the quote socket. A daemon thread in
 * serveQuotes reads the app's length-prefixed protobuf frames, queues each dyna request for the
 * test thread and answers it with one dyna response. Meanwhile the test thread pumps the main
 * looper and lays out the list until that price appears. tearDown closes the kept connection and
 * clears the property.
 */
package com.calrinor.gmgquote.quote.quotelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrinor.gmgquote.QuoteMainFragment;
import com.calrinor.gmgquote.R;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.ApiFactory;
import com.lorneza.socketprovider.ConnectionManager;
import com.sina.lcs.quotation.model.MarketType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ApiStandIn;

/**
 * The choice-list tab of the quote tab: its first market page (HK) lists the stocks the stand-in
 * server answers for the self-selected list, subscribes them on the quote socket, and shows the
 * price that a stand-in quote socket then pushes. The quote tab's title bar picks its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListMainFragmentTest {
    /** The quote socket stand-in's connection: it ends with the test, so the next test's request opens its own. */
    private volatile Socket accepted;

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        // The list API keeps the base url of its first use (another test's may be kept): the API stand-in.
        java.lang.reflect.Field kept = ApiFactory.class.getDeclaredField("fdzqQuoteApi");
        // Clearing the static field makes the next getFdzqQuoteApi call build a new instance, and
        // the call below does so while this test's setup is in place.
        kept.setAccessible(true);
        kept.set(null, null);
        ApiFactory.getFdzqQuoteApi();
    }

    @After
    public void tearDown() throws Exception {
        // Closing it makes the blocked read in serveQuotes throw, which ends that thread; the
        // field stays null if no connection was kept.
        if (accepted != null) {
            accepted.close();
        }
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void hkPageListsLoadedStocksAndShowsPushedPrice() throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 1 and the socket is bound to
        // loopback only.
        ServerSocket quotes = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Bounded to 4: once the queue is full, add in serveQuotes throws and the catch there ends
        // the server loop.
        BlockingQueue<BaseProto.BaseMsg> dynaRequests = new ArrayBlockingQueue<>(4);
        // The quote socket's server is the quote stand-in.
        System.setProperty(ApiStandIn.URL_PROPERTY, "http://127.0.0.1:" + quotes.getLocalPort());
        Thread standIn = new Thread(() -> serveQuotes(quotes, dynaRequests));
        // A daemon thread, so a server thread still blocked in accept or read does not keep the
        // JVM alive.
        standIn.setDaemon(true);
        standIn.start();
        // Another test may have left the shared connection open: the next request reconnects.
        Method setConnected = ConnectionManager.class.getDeclaredMethod("setConnected", boolean.class);
        setConnected.setAccessible(true);
        setConnected.invoke(ConnectionManager.getInstance(), false);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChoiceListMainFragment main = new ChoiceListMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.getView().findViewById(R.id.vp_choice_list_main);
        assertEquals(3, pager.getAdapter().getCount());
        ChoiceListFragment hk = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof ChoiceListFragment && f.getArguments().getSerializable("key_page_type") == MarketType.HK) {
                hk = (ChoiceListFragment) f;
            }
        }
        assertNotNull(hk);
        RecyclerView rc = hk.getView().findViewById(R.id.rc);
        // Without a measure and layout pass the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null.
        layout(rc);
        assertEquals(1, rc.getAdapter().getItemCount());
        View row = rc.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("腾讯控股", ((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString());

        // an earlier test's subscription may come again first: the page's is the one for its stock
        BaseProto.BaseMsg dyna;
        do {
            // Each poll waits up to 10 seconds; a null means no dyna request came in time, and the
            // test fails.
            dyna = dynaRequests.poll(10, TimeUnit.SECONDS);
            assertNotNull(dyna);
        } while (!"00700".equals(Service.RequestDyna.parseFrom(dyna.getBody().getData()).getInstrument()));
        assertEquals("00700", Service.RequestDyna.parseFrom(dyna.getBody().getData()).getInstrument());
        TextView price = null;
        // Up to 100 rounds. Each round advances the main looper by 100 ms so posted UI updates
        // run, lays the list out again, and sleeps 20 ms of real time for the server thread. The
        // loop stops once the price text begins with the pushed 402.6.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layout(rc);
            price = rc.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lastest_quoted_price);
            if (price.getText().toString().startsWith("402.6")) {
                break;
            }
            Thread.sleep(20);
        }
        // The current text is the failure message, so a miss shows what was displayed.
        assertTrue(price.getText().toString(), price.getText().toString().startsWith("402.6"));
        quotes.close();
    }

    @Test
    public void quoteTabTitleBarPicksItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No quote socket server here: the choice list's subscriptions find none listening.
        System.setProperty(ApiStandIn.URL_PROPERTY, "http://127.0.0.1:1");
        QuoteMainFragment quoteTab = new QuoteMainFragment();
        quoteTab.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quoteTab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = quoteTab.getView().findViewById(R.id.vp_quote_main);
        RadioButton optional = quoteTab.getView().findViewById(R.id.rb_optional);
        // The radio buttons and the pager are kept in step both ways: a click moves the pager, and
        // a page change checks the matching button again.
        assertTrue(optional.isChecked());
        assertEquals(0, pager.getCurrentItem());
        ((RadioButton) quoteTab.getView().findViewById(R.id.rb_quote)).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(optional.isChecked());
    }

    /** Answers each dyna request with one quote under its request id. */
    private void serveQuotes(ServerSocket server, BlockingQueue<BaseProto.BaseMsg> dynaRequests) {
        // Declared outside the accept loop so that, after the break, they hold the kept
        // connection, its stream and its first int.
        Socket socket;
        DataInputStream in;
        int length;
        try {
            while (true) {
                socket = server.accept();
                in = new DataInputStream(socket.getInputStream());
                length = in.readInt();
                // A first int equal to this constant marks a connection that is closed and
                // skipped; any other value is taken as the length of the first frame.
                if (length != 0x47455420) {
                    break;
                }
                socket.close(); // "GET ": the ngt quote web socket that earlier pages keep also reconnects to the test host
            }
        } catch (Exception e) {
            // Any accept or read failure, such as the server socket being closed, ends the thread
            // without keeping a connection.
            return;
        }
        // Published through the volatile field so that tearDown on the test thread can close it.
        accepted = socket;
        try (Socket own = socket) {
            DataOutputStream out = new DataOutputStream(own.getOutputStream());
            for (boolean first = true; true; first = false) {
                // Frames are a 4-byte big-endian length followed by that many bytes; the first
                // frame's length was already read in the accept loop.
                byte[] frame = new byte[first ? length : in.readInt()];
                in.readFully(frame);
                BaseProto.BaseMsg request = BaseProto.BaseMsg.parseFrom(frame);
                if (request.getHead().getMsgID() != MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna) {
                    // Other messages are read in full and dropped, which keeps the stream aligned
                    // on frame boundaries.
                    continue;
                }
                dynaRequests.add(request);
                // The response carries the request's ReqID and is framed the same way as requests:
                // the size, then the bytes.
                BaseProto.BaseMsg push = BaseProto.BaseMsg.newBuilder()
                        .setHead(BaseProto.BaseHead.newBuilder()
                                .setMsgID(MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna)
                                .setReqID(request.getHead().getReqID()))
                        .setBody(BaseProto.BaseBody.newBuilder().setData(Service.ResponseDyna.newBuilder()
                                .setLastPrice(402.6).setVolume(1200).setTime(1700000000L).build().toByteString()))
                        .build();
                out.writeInt(push.getSerializedSize());
                push.writeTo(out);
                out.flush();
            }
        } catch (Exception ignored) {
        }
    }

    private static void layout(RecyclerView rc) {
        // Pending main-looper work runs first, so adapter changes are in place before the fixed
        // 1080 by 1920 layout.
        shadowOf(Looper.getMainLooper()).idle();
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1080, 1920);
    }
}
