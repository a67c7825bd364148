/*
 * Plays the server side of the circle socket protocol on a loopback port. The manager connects,
 * the test reads the framed packets it writes, and the test answers with a frame of its own. Each
 * frame has a 16-byte header, with the big-endian total length at offset 0 and the command at
 * offset 8, followed by a UTF-8 JSON body. readPacket and packet handle that frame in the two
 * directions. The manager is a shared instance taken from the application, and the signed-in
 * member set up first supplies the uid it sends.
 */
package com.sina.licaishilibrary.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sina.lcs.asocket.lcspacket.BruteForceCoding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The circle socket: on connecting it authenticates (command 7), and entering a room sends
 * command 15 with the room id; the server's enter answer (16) reaches the room listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSocketManagerNewTest {

    /** signIn keeps the member as the app's user; the next test starts without one. */
    @After
    public void signOut() {
        com.sina.licaishilibrary.model.VMLUserModel.updateUserModel(null);
    }

    /**
     * The command number is held big-endian in header bytes 8 to 11.
     */
    private static int command(byte[] header) {
        return (int) BruteForceCoding.decodeIntBigEndian(header, 8, 4);
    }

    /**
     * Reads one whole frame: first the fixed header, then the body bytes its length field gives.
     * The body text is appended to the caller's builder and the header is returned so its command
     * can be checked.
     */
    private static byte[] readPacket(DataInputStream in, StringBuilder body) throws Exception {
        byte[] header = new byte[16];
        in.readFully(header);
        // The length field counts the header too. For example, a length of 26 leaves a body of 10
        // bytes.
        byte[] data = new byte[(int) BruteForceCoding.decodeIntBigEndian(header, 0, 4) - 16];
        in.readFully(data);
        body.append(new String(data, "UTF-8"));
        return header;
    }

    /**
     * Builds a frame the manager can read. The total length goes at offset 0 and the command at
     * offset 8, the other header bytes stay zero, and the body follows.
     */
    private static byte[] packet(int command, String body) throws Exception {
        byte[] data = body.getBytes("UTF-8");
        byte[] header = new byte[16];
        BruteForceCoding.encodeIntBigEndian(header, 16 + data.length, 0, 4);
        BruteForceCoding.encodeIntBigEndian(header, command, 8, 4);
        return BruteForceCoding.add(header, data);
    }

    @Test
    public void authenticatesThenEntersTheRoom() throws Exception {
        // Signs member 7 in through another test's helper, so the auth packet must carry uid 7.
        com.sina.licaishicircle.sections.circledetail.CircleMsgListIntermediaryTest.signIn("7");
        final BlockingQueue<String> entered = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port. A backlog of 1 is enough for the single client,
        // and binding to loopback keeps the connection on this machine.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CircleSocketManagerNew manager = CircleSocketManagerNew.getInstance(RuntimeEnvironment.getApplication());
            manager.startCircleSocket(server.getInetAddress().getHostAddress(), server.getLocalPort(), null);
            try (Socket client = server.accept()) {
                // The ten-second timeout bounds each blocking read, so a silent manager fails the
                // test instead of hanging it.
                client.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                OutputStream out = client.getOutputStream();

                StringBuilder auth = new StringBuilder();
                assertEquals(7, command(readPacket(in, auth)));
                // Before any room is entered, the auth packet carries roomid -1.
                assertEquals(-1, new JSONObject(auth.toString()).getLong("roomid"));
                assertEquals(7, new JSONObject(auth.toString()).getLong("uid"));

                manager.enterRoom("42", new CircleSocketManagerNew.EnterRoomBackListener() {
                    @Override
                    public void onEnterBack(String msg) {
                        entered.offer(msg);
                    }

                    @Override
                    public void onNewMessage(String msg) {
                    }
                });
                StringBuilder enter = new StringBuilder();
                // Entering room "42" must make the manager send command 15, with the id as a JSON
                // number.
                assertEquals(15, command(readPacket(in, enter)));
                assertEquals(42, new JSONObject(enter.toString()).getLong("roomid"));

                // Answers with command 16, which the manager passes to the listener's onEnterBack.
                // The queue carries that message back to the test thread.
                out.write(packet(16, "{\"code\":0}"));
                out.flush();
                // poll returns null after ten seconds with no message, and the assertion below
                // then fails.
                String answer = entered.poll(10, TimeUnit.SECONDS);
                assertTrue(answer != null && answer.contains("\"code\":0"));
            } finally {
                // The shared manager is stopped even when an assertion fails, and this happens
                // before the server socket is closed.
                manager.stopCircleSocket();
            }
        }
    }
}
