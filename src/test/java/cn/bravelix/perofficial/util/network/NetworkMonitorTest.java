package cn.bravelix.perofficial.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.lcs.lcs_quote_service.proto.BaseProto;
import com.sina.lcs.lcs_quote_service.proto.MsgIDProto;
import com.sina.lcs.lcs_quote_service.socket.QuoQasSocketManager;
import com.sina.lcs.lcs_quote_service.socket.QuoTDSocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The network monitor the app start registers: a network coming up connects the quote sockets
 * (TD and A/HK/US) to their server, here a local stand-in at the test host, and each
 * authenticates; losing the network closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void availableNetworkConnectsAndAuthenticatesQuoteSocketsLostOneClosesThem() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
            ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
            Network network = ShadowNetwork.newInstance(1);

            callback.onAvailable(network);
            Socket client = server.accept();
            client.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(client.getInputStream());
            int length;
            while ((length = in.readInt()) == 0x47455420) {
                // "GET ": the ngt quote web socket that earlier pages keep also reconnects to the test host
                client.close();
                client = server.accept();
                client.setSoTimeout(10000);
                in = new DataInputStream(client.getInputStream());
            }
            try (Socket ignored = client) {
                // both sockets have the one test host, so they share its connection: two auths
                for (int i = 0; i < 2; i++) {
                    byte[] frame = new byte[i == 0 ? length : in.readInt()];
                    in.readFully(frame);
                    assertEquals(MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth,
                            BaseProto.BaseMsg.parseFrom(frame).getHead().getMsgID());
                }
                assertTrue(QuoQasSocketManager.getInstance().isConnected());
                assertTrue(QuoTDSocketManager.getInstance().isConnected());

                callback.onLost(network);
                assertFalse(QuoQasSocketManager.getInstance().isConnected());
                assertFalse(QuoTDSocketManager.getInstance().isConnected());
                // the server sees the connection end (frames sent before the close are read past;
                // a connection left open runs into the read timeout)
                while (in.read() != -1) {
                }
            }
        }
    }
}
