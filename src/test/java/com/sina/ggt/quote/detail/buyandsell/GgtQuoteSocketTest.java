/*
 * Runs ggt's order book fragment and TradeHelper against a local socket server started for each
 * test, whose address goes into the HostConfig.TEST_HOST_PROPERTY property. A daemon thread
 * accepts connections, reads length-prefixed BaseMsg frames into a queue, and keeps the output
 * stream so a test can write answers back in the same framing. setUp waits until the provider's
 * connection reaches this server, and tests pull the requests they expect with nextRequest.
 * tearDown detaches TradeHelper's listener, unregisters from EventBus and closes the sockets.
 * Order book data reaches the page through MmpEvent posts on EventBus, while TradeHelper's quotes
 * come from frames written to the socket.
 */
package com.sina.ggt.quote.detail.buyandsell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Mmp;
import com.lorneza.socketprovider.ConnectionManager;
import com.lorneza.socketprovider.RequestFactory;
import com.lorneza.socketprovider.RequestHandle;
import com.lorneza.socketprovider.listener.MessageListener;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.ggt.trade.TradeHelper;
import com.sina.ggt.trade.event.TradeStockEvent;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.events.MmpEvent;
import com.sina.licaishi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ggt's quote pages on lorneza's socket provider, against a local stand-in of the quote socket
 * (the test host of HostConfig): the order book page subscribes its levels and shows the levels
 * posted for its stock; TradeHelper keeps one stock per code, updated by the pushes, and tells the trade pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GgtQuoteSocketTest {

    /**
     * The server listens on loopback and is closed in tearDown, which makes the blocked accept
     * throw and so ends the server thread.
     */
    private ServerSocket server;
    /**
     * The queue holds up to 64 messages. add throws when it is full, which the server thread's
     * catch turns into the end of that thread.
     */
    private final BlockingQueue<BaseProto.BaseMsg> requests = new ArrayBlockingQueue<>(64);
    /**
     * The server thread writes this field and the test thread reads it, hence volatile. It stays
     * null until a framed connection is accepted.
     */
    private volatile DataOutputStream out;
    /**
     * The socket is kept so tearDown can close it, which makes the blocked readInt throw and ends
     * the read loop.
     */
    private volatile Socket accepted;
    /**
     * The latch is released on the first framed connection, and setUp waits on it.
     */
    private final CountDownLatch connected = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the backlog is 4. The property then points
        // at that port on 127.0.0.1.
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
        Thread standIn = new Thread(() -> {
            while (true) {
                // try-with-resources closes each accepted socket when its handling ends. The outer
                // loop goes back to accept only after a connection that is skipped.
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // readInt takes the first four bytes as a big-endian length, which is how each
                    // BaseMsg frame is prefixed.
                    int length = in.readInt();
                    if (length == 0x47455420) {
                        continue; // "GET ": the ngt quote web socket that earlier pages keep also reconnects to the test host
                    }
                    accepted = socket;
                    connected.countDown();
                    out = new DataOutputStream(socket.getOutputStream());
                    while (true) {
                        // Each frame gets a fresh array of exactly the announced length, and
                        // readFully blocks until all of it has arrived.
                        byte[] frame = new byte[length];
                        in.readFully(frame);
                        requests.add(BaseProto.BaseMsg.parseFrom(frame));
                        length = in.readInt();
                    }
                } catch (Exception ignored) {
                    // Any failure ends the thread for good, including the socket closes in
                    // tearDown.
                    return;
                }
            }
        });
        // As a daemon, a thread still blocked in accept or read does not keep the JVM from
        // exiting.
        standIn.setDaemon(true);
        standIn.start();
        // The provider keeps one connection for the process: a one-shot request makes a connection
        // left open by an earlier test's stand-in fail over to this one.
        for (int i = 0; i < 5 && connected.getCount() > 0; i++) {
            // There are at most five tries. Each sends a one-shot instrument status request for
            // the HK stock, waits up to two seconds for the latch, and cancels the request whether
            // or not a connection came.
            RequestHandle kick = RequestFactory.requestInstStatus(hkStock(), null);
            connected.await(2, TimeUnit.SECONDS);
            kick.cancel();
        }
    }

    @After
    public void tearDown() throws Exception {
        // TradeHelper's listener stays on the process-wide connection: take it off again so that
        // later tests' stocks are not touched by it.
        Field listener = TradeHelper.class.getDeclaredField("messageListener");
        listener.setAccessible(true);
        // The listener field is read by reflection from the singleton, so this line depends on the
        // field keeping the name "messageListener".
        ConnectionManager.getInstance().removeListener((MessageListener) listener.get(TradeHelper.getInstance()));
        // Only the TradeHelper test registers this object, so the check keeps the other tests from
        // unregistering an object the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // accepted is null when no framed connection came.
        if (accepted != null) {
            accepted.close();
        }
        server.close();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    /** The next request of that kind the stand-in got (requests of earlier tests may come again). */
    private BaseProto.BaseMsg nextRequest(MsgIDProto.EnumMsgID id) throws InterruptedException {
        BaseProto.BaseMsg msg;
        do {
            // Each poll waits at most ten seconds, and a null fails the test with a message naming
            // the id. A message with a different id is dropped and the loop polls again.
            msg = requests.poll(10, TimeUnit.SECONDS);
            assertNotNull("no " + id + " at the stand-in", msg);
        } while (msg.getHead().getMsgID() != id);
        return msg;
    }

    private Stock hkStock() {
        Stock stock = new Stock();
        // Every test uses this HK 00700 stock, and TradeHelper is asked for it as "hk00700".
        stock.market = "HK";
        stock.symbol = "00700";
        return stock;
    }

    @Test
    public void orderBookSubscribesLevelsAndShowsThoseOfItsStock() throws Exception {
        Stock stock = hkStock();
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 400;
        BuySellFragment fragment = BuySellFragment.buildFragment(stock);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its views exist when the test looks
        // them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // HK: the level 2 book, subscribed for the page's stock.
        // an earlier test's subscription may come again first: the page's is the one for its stock
        Service.RequestLevel2 level2;
        // Level 2 requests for other instruments are skipped until the one for 00700 arrives. The
        // asserts after the loop then check its market and subscription type.
        do {
            level2 = Service.RequestLevel2.parseFrom(
                    nextRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2).getBody().getData());
        } while (!"00700".equals(level2.getInstrument()));
        assertEquals("00700", level2.getInstrument());
        assertEquals("HK", level2.getMarket());
        assertEquals(Service.SubType.SubOn, level2.getSub());

        RecyclerView buy = host.findViewById(R.id.rc_buy);
        // The buy list already has five rows before any data is posted.
        assertEquals(5, buy.getAdapter().getItemCount());
        Mmp other = new Mmp();
        other.buyDatas.add(level(1.5, 100));
        // This post uses HK00005, a different code, and the page must ignore it: the first buy row
        // later has to show 401.200, not 1.5.
        EventBus.getDefault().post(new MmpEvent("HK00005", other));
        Mmp mmp = new Mmp();
        mmp.buyDatas.add(level(401.2, 3000));
        mmp.sellDatas.add(level(401.4, 2000));
        // This post uses the stock's own market code, with one buy level and one sell level.
        EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
        // Idling the main looper runs whatever the event delivery queued on the main thread before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // RecyclerView creates its child views only on layout, so the list is measured and laid
        // out before getChildAt(0) is read.
        buy.measure(0, 0);
        buy.layout(0, 0, 1000, 2000);
        TextView price = buy.getChildAt(0).findViewById(R.id.tv_price);
        // Prices are shown with three decimals, so 401.2 reads "401.200".
        assertEquals("401.200", price.getText().toString());
        RecyclerView sell = host.findViewById(R.id.rc_sell);
        sell.measure(0, 0);
        sell.layout(0, 0, 1000, 2000);
        assertEquals("401.400", ((TextView) sell.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // Removing the fragment ends the page's lifecycle before the next test.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void hongKongOrderBookSubscribesAndShowsItsBrokerRows() throws Exception {
        BuySellFragment fragment = BuySellFragment.buildFragment(hkStock());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Broker row requests for other instruments are skipped until the one for 00700, as with
        // the level 2 requests.
        Service.RequestBrokerRow brokers;
        do {
            brokers = Service.RequestBrokerRow.parseFrom(
                    nextRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow).getBody().getData());
        } while (!"00700".equals(brokers.getInstrument()));
        assertEquals(Service.SubType.SubOn, brokers.getSub());
        // For this HK stock the broker container is visible, and the buy broker list has five
        // rows.
        assertEquals(View.VISIBLE, host.findViewById(R.id.cl_economics_container).getVisibility());
        assertEquals(5, ((RecyclerView) host.findViewById(R.id.rc_buy_economics)).getAdapter().getItemCount());
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    /**
     * onTradeStockEvent fills this queue on the thread EventBus delivers on, and the test thread
     * polls it, so the two threads meet through the queue.
     */
    private final BlockingQueue<TradeStockEvent> stockEvents = new ArrayBlockingQueue<>(8);

    @Subscribe
    public void onTradeStockEvent(TradeStockEvent event) {
        stockEvents.add(event);
    }

    @Test
    public void tradeHelperKeepsOneStockPerCodeUpdatedByPushes() throws Exception {
        TradeHelper helper = TradeHelper.getInstance();
        // init runs before the dyna request and the two pushes, and tearDown takes TradeHelper's
        // listener off the connection again afterwards.
        helper.init();
        EventBus.getDefault().register(this);
        Stock stock = hkStock();
        RequestHandle handle = RequestFactory.requestDyna(stock, true, null);
        // an earlier test's subscription may come again first: answer the one for this stock
        BaseProto.BaseMsg dyna;
        do {
            dyna = nextRequest(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna);
        } while (!"00700".equals(Service.RequestDyna.parseFrom(dyna.getBody().getData()).getInstrument()));
        // Each answer carries the request's reqID.
        long reqID = dyna.getHead().getReqID();
        for (double price : new double[]{401.2, 402.6}) {
            // Two pushes are sent, at 401.2 and 402.6 with volume 1200. Each is framed as its size
            // in four bytes followed by the serialized BaseMsg, the same framing the server thread
            // reads.
            BaseProto.BaseMsg answer = BaseProto.BaseMsg.newBuilder()
                    .setHead(BaseProto.BaseHead.newBuilder()
                            .setMsgID(MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna).setReqID(reqID))
                    .setBody(BaseProto.BaseBody.newBuilder().setData(Service.ResponseDyna.newBuilder()
                            .setLastPrice(price).setVolume(1200).build().toByteString()))
                    .build();
            out.writeInt(answer.getSerializedSize());
            answer.writeTo(out);
            out.flush();
            // One event is expected per push. Both times the event's stock must be the very object
            // getStock("hk00700") returns, now holding that push's price, so TradeHelper updates
            // one stock per code instead of making a new one.
            TradeStockEvent event = stockEvents.poll(10, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals(TradeStockEvent.TYPE_DYNA, event.type);
            assertSame(helper.getStock("hk00700"), event.stock);
            // The price is compared within 1e-9 because it is a double.
            assertEquals(price, event.stock.dynaQuotation.lastPrice, 1e-9);
        }
        handle.cancel();
    }

    /**
     * Builds one order book level from a price and a volume.
     */
    private static Mmp.Data level(double price, double volume) {
        Mmp.Data data = new Mmp.Data();
        data.price = price;
        data.volume = volume;
        return data;
    }
}
