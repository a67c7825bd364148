/*
 * Builds AliyunVodPlayerView in a Robolectric activity and gives it a live source with one URL.
 * When the network is there, operator play and autoplay start it as soon as the source is set, and
 * onPause stops it. With the active network removed through the ConnectivityManager shadow, start
 * does not play. Instead the page's NetConnectedListener is told, and the tips view shows the
 * network-lost message.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.aliyun.player.source.LiveSts;
import com.sina.lcs.playerlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The live room's player: it plays a live source when the network is there, and with no network
 * shows the no-network tip and tells the page instead of playing.
 */
@RunWith(RobolectricTestRunner.class)
public class AliyunVodPlayerViewTest {

    private static LiveSts source() {
        LiveSts sts = new LiveSts();
        sts.setUrl("rtmp://localhost/live/1");
        return sts;
    }

    @Test
    public void playsLiveSourceWhenOnline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliyunVodPlayerView player = new AliyunVodPlayerView(activity);
        // initVideoView runs before any source or listener is set, in both cases.
        player.initVideoView();
        player.setOperatorPlay(true);
        player.setAutoPlay(true);

        // With operator play and autoplay both on, setting the source is enough to start playing;
        // the tips view stays hidden.
        player.setLiveStsDataSource(source());

        assertTrue(player.isPlaying());
        assertEquals(View.GONE, player.getTipsView().getVisibility());
        player.onPause();
        assertFalse(player.isPlaying());
    }

    @Test
    public void noNetworkShowsTipAndTellsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the player before it is even
        // built.
        shadowOf(cm).setActiveNetworkInfo(null);
        AliyunVodPlayerView player = new AliyunVodPlayerView(activity);
        player.initVideoView();
        AtomicBoolean lost = new AtomicBoolean();
        player.setNetConnectedListener(new AliyunVodPlayerView.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
            }

            @Override
            public void onNetUnConnected() {
                lost.set(true);
            }
        });
        player.setLiveStsDataSource(source());

        // start is called directly here, because this case turns on neither autoplay nor operator
        // play.
        player.start();

        assertFalse(player.isPlaying());
        assertTrue(lost.get());
        assertEquals(View.VISIBLE, player.getTipsView().getVisibility());
        TextView msg = player.getTipsView().findViewById(R.id.alivc_tip_msg);
        // The tip message is compared with the app's own network-lost string resource, not with a
        // literal.
        assertEquals(activity.getString(R.string.alivc_tip_net_lost), msg.getText().toString());
    }
}
