package com.nortevio.ngt.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshHeaderTest {

    @Test
    public void refreshingPlaysTheLoadingAnimationAndFinishingStopsItBeforeTellingTheLayout() {
        Context context = RuntimeEnvironment.getApplication();
        RefreshHeader header = new RefreshHeader(context);
        ImageView icon = header.findViewById(R.id.iv_refresh);

        header.onPullingDown(2f, 100f, 60f);
        assertEquals(1.2f, icon.getScaleX(), 0.001f);

        header.startAnim(100f, 60f);
        AnimationDrawable loading = (AnimationDrawable) icon.getDrawable();
        assertTrue(loading.isRunning());

        final boolean[] told = {false};
        header.onFinish(() -> {
            told[0] = true;
            assertFalse(loading.isRunning());
        });
        assertTrue(told[0]);
    }
}
