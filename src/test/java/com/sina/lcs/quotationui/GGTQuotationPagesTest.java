/*
 * Opens GGTIndexFragment and GGTQuotationFragment in a plain FragmentActivity, with quotes served
 * by a local ServerSocket that HostConfig's test-host property points the app at. The socket
 * speaks BaseProto.BaseMsg frames, each prefixed with its length. A background thread reads the
 * frames into a queue, and the test answers through the saved output stream, echoing the request
 * id. Before each test, one-shot status requests are sent until the thread reports a connection.
 * After each test, the host activity is torn down and the socket and server are closed.
 */
package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.socketprovider.RequestFactory;
import com.lorneza.socketprovider.RequestHandle;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.view.AvgChartView;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.pankou.HKPankouFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.bravelix.perofficial.LCSApp;

/**
 * The GGT quote pages opened directly (nothing in the app hosts them yet): a Hong Kong index page
 * shows its quote in the title bar and pankou and draws the index's minute line that the quote
 * socket (a stand-in on this machine, which the app's HTTP requests reach too) answers; a Hong Kong
 * stock page shows the Hong Kong pankou and hides the chart's KP tab from a user without the
 * high-control permission (the app's provider).
 */
@RunWith(RobolectricTestRunner.class)
public class GGTQuotationPagesTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own host activity shared by the
     * page it shows.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = host.get();

    private ServerSocket server;
    /**
     * Filled by the reader thread and drained by nextRequest on the test thread. A blocking queue
     * lets the test wait for frames.
     */
    private final BlockingQueue<BaseProto.BaseMsg> requests = new LinkedBlockingQueue<>();
    /**
     * Both this and accepted are volatile because the reader thread sets them and the test thread
     * reads them. out stays null until a connection sending binary frames is accepted.
     */
    private volatile DataOutputStream out;
    private volatile Socket accepted;
    /**
     * Released once, by the first connection whose opening bytes are not a GET.
     */
    private final CountDownLatch connected = new CountDownLatch(1);

    @Before
    public void startTheQuoteSocketStandIn() throws Exception {
        // Port 0 picks a free port, with a backlog of 4, bound to the loopback address only.
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
        Thread standIn = new Thread(() -> {
            while (true) {
                // try-with-resources closes each accepted socket. After a skipped GET it goes on
                // to the next accept, and after a read error the whole thread returns, so at most
                // one binary connection is served.
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // Each frame is a 4-byte big-endian length followed by that many bytes of a
                    // serialized BaseMsg.
                    int length = in.readInt();
                    if (length == 0x47455420) {
                        continue; // "GET ": the ngt quote web socket that earlier pages keep also reconnects to the test host
                    }
                    // Stored before the latch opens, so send and tearDown see the stream and
                    // socket once connected is released.
                    accepted = socket;
                    out = new DataOutputStream(socket.getOutputStream());
                    connected.countDown();
                    while (true) {
                        byte[] frame = new byte[length];
                        in.readFully(frame);
                        requests.add(BaseProto.BaseMsg.parseFrom(frame));
                        length = in.readInt();
                    }
                } catch (Exception ignored) {
                    // Any read or accept error ends the thread, including the socket or server
                    // being closed in tearDown.
                    return;
                }
            }
        });
        // Daemon, so a thread blocked in accept or read does not keep the JVM alive.
        standIn.setDaemon(true);
        standIn.start();
        // the quote connection is kept for the process: a one-shot request moves it to this stand-in
        for (int i = 0; i < 5 && connected.getCount() > 0; i++) {
            Stock kick = new Stock();
            kick.market = "hk";
            kick.symbol = "00700";
            // Up to five tries, each waiting at most 2 seconds for the latch. The handle is
            // cancelled either way, since only the connection is wanted, not an answer.
            RequestHandle handle = RequestFactory.requestInstStatus(kick, null);
            connected.await(2, TimeUnit.SECONDS);
            handle.cancel();
        }
    }

    @After
    public void tearDown() throws Exception {
        // the pages end, and with them their subscriptions on the shared quote connection
        host.pause().stop().destroy();
        // accepted is null when no binary connection ever came, for example if all five tries
        // timed out.
        if (accepted != null) {
            accepted.close();
        }
        // Closing the server also makes a pending accept throw, which ends the reader thread.
        server.close();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void hongKongIndexPageShowsItsQuoteAndMinuteLine() throws Exception {
        LCSApp.getInstance().init();
        HKIndex index = new HKIndex();
        index.code = "HSI";
        index.name = "恒生指数";
        index.price = 25000.5;
        index.preClose = 25100;

        GGTIndexFragment page = GGTIndexFragment.buildFragment(index);
        show(page);

        // The name comes from the HKIndex passed in. The pankou below shows its price with two
        // decimals, so 25000.5 appears as 25000.50.
        View title = page.requireView().findViewById(R.id.title_bar);
        assertEquals("恒生指数", ((TextView) title.findViewById(R.id.tv_stock_name)).getText().toString());
        View pankou = page.requireView().findViewById(R.id.pankou_container);
        assertEquals("25000.50", ((TextView) pankou.findViewById(R.id.tv_current_price)).getText().toString());

        ChartFragment chart = (ChartFragment) page.getChildFragmentManager().findFragmentByTag("ChartFragment");
        assertNotNull(chart);
        // an earlier test's subscription may come again first: the page's is the one for its index
        BaseProto.BaseMsg ask;
        do {
            ask = nextRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin);
        } while (!"HSI".equals(Service.RequestMin.parseFrom(ask.getBody().getData()).getInstrument()));
        assertEquals("HSI", Service.RequestMin.parseFrom(ask.getBody().getData()).getInstrument());
        // Two flat minute bars 60 seconds apart. The answer reuses the request's id so the client
        // can match it to the pending ReqMin.
        long t0 = 1699999980L;
        send(ask, MsgIDProto.EnumMsgID.Msg_Quotation_RspMin, Service.ResponseMin.newBuilder()
                .addMinData(minute(t0, 25010.5)).addMinData(minute(t0 + 60, 25020.0)).build().toByteString());
        AvgChartView<?> minutes = chart.requireView().findViewById(com.nortevio.stock.chart.R.id.avg_chart_view);
        // waitFor idles the main looper between checks, so callbacks posted there after the answer
        // is read can run.
        waitFor(() -> minutes.getAdapter().getQuoteDatas() != null && minutes.getAdapter().getQuoteDatas().size() == 2);
        assertEquals(View.VISIBLE, minutes.getVisibility());
        assertEquals(2, minutes.getAdapter().getQuoteDatas().size());
        // The second bar's close is the price given to the second minute.
        assertEquals(25020.0f, minutes.getAdapter().getQuoteDatas().get(1).close, 1e-3);
    }

    @Test
    public void hongKongStockPageShowsItsPankouAndHidesKpWhenNotAllowed() {
        LCSApp.getInstance().init();
        HashMap<String, Stock> cache = new HashMap<>();
        // The helper gets a cache that the test fills by hand, with the entry keyed by the
        // lower-cased market code.
        GGTQuotationHelper.getInstance().init(activity, cache);
        Stock stock = new Stock();
        stock.market = "hk";
        stock.symbol = "00700";
        stock.exchange = "HKEX";
        stock.dynaQuotation = new DynaQuotation();
        // The pankou should show lastPrice 350.2 as 350.20.
        stock.dynaQuotation.lastPrice = 350.2;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 340;
        cache.put(stock.getMarketCode().toLowerCase(), stock);

        GGTQuotationFragment page = GGTQuotationFragment.buildFragment(stock);
        show(page);

        // The pankou fragment is added under the simple name of HKPankouFragment as its tag.
        Fragment pankou = page.getChildFragmentManager().findFragmentByTag(HKPankouFragment.class.getSimpleName());
        assertTrue(pankou instanceof HKPankouFragment);
        assertEquals("350.20", ((TextView) pankou.requireView().findViewById(R.id.tv_current_price)).getText().toString());
        ChartFragment chart = (ChartFragment) page.getChildFragmentManager().findFragmentByTag("ChartFragment");
        // No permission is set up for this user, so the KP tab is expected to be GONE.
        assertEquals(View.GONE, chart.requireView().findViewById(com.nortevio.stock.chart.R.id.tv_kp).getVisibility());
    }

    /** The next request of that kind the stand-in got (requests of earlier tests may come again). */
    private BaseProto.BaseMsg nextRequest(MsgIDProto.EnumMsgID id) throws InterruptedException {
        BaseProto.BaseMsg msg;
        do {
            msg = requests.poll(10, TimeUnit.SECONDS);
            // A poll that finds nothing in 10 seconds fails the test, naming the expected id.
            // Frames with other ids are taken off the queue and dropped.
            assertNotNull("no " + id + " at the stand-in", msg);
        } while (msg.getHead().getMsgID() != id);
        return msg;
    }

    /**
     * Writes one answer frame: the given message id, the request's ReqID echoed back, and the
     * payload. It is prefixed by its serialized size as a 4-byte int to match the reader's
     * framing.
     */
    private void send(BaseProto.BaseMsg request, MsgIDProto.EnumMsgID id, com.google.protobuf.ByteString data)
            throws Exception {
        BaseProto.BaseMsg answer = BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder().setMsgID(id).setReqID(request.getHead().getReqID()))
                .setBody(BaseProto.BaseBody.newBuilder().setData(data))
                .build();
        out.writeInt(answer.getSerializedSize());
        answer.writeTo(out);
        out.flush();
    }

    /**
     * A flat bar with open, high, low and close all equal to the price, volume 100, and the given
     * time in seconds.
     */
    private static KlineOuterClass.Kline minute(long time, double price) {
        return KlineOuterClass.Kline.newBuilder().setOpen(price).setHigh(price).setLow(price).setClose(price)
                .setVolume(100).setTime(time).build();
    }

    /**
     * commitNow attaches the page synchronously, and the idle then runs whatever the page posted
     * to the main looper while starting.
     */
    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A check that waitFor runs again on each pass, written as a lambda over the page's views.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between checks. It
     * returns quietly on timeout, leaving the caller's asserts to report the failure.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
