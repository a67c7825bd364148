/*
 * Attaches TraderFragment to a bare activity in which the broker app is not installed and clicks
 * btn_kaihu. It then expects the next started activity to be a VIEW intent whose URI uses https.
 */
package cn.bravelix.perofficial.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Without the broker app, 开户 sends the user to download it, over https. */
@RunWith(RobolectricTestRunner.class)
public class TraderFragmentTest {

    @Test
    public void withoutTheBrokerAppItsDownloadIsOpenedOverHttps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TraderFragment fragment = new TraderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.btn_kaihu).performClick();

        // Robolectric records started intents without launching them, and getNextStartedActivity
        // takes the next one from that queue, here the download link.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https", download.getData().getScheme());
    }
}
