/*
 * Calls turn2AnalogMarketActivity with the account flag set to true on a plain activity and reads
 * back the intent it started. The host must be AtyEmpty, and the fragment to show is named by its
 * class in the KEY_FRAG_NAME extra; the test runs with FrameworkApp as the application.
 */
package com.sina.lcs.protocol.service.mocktrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.FrameworkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user with a mock trade account goes straight to the simulated market page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class TurnToDetailUtilTest {

    @Test
    public void anAccountHolderGetsTheSimulatedMarketPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TurnToDetailUtil.turn2AnalogMarketActivity(activity, true);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sina.licaishi.mock_trade.fragment.AnalogMarketFragment", started.getStringExtra("KEY_FRAG_NAME"));
    }
}
