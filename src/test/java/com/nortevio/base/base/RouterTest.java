/*
 * Robolectric test of Router.startPage. It captures the intent the caller starts and checks that
 * it names AtyLandEmpty. It then builds that host from the intent and checks that the host is
 * landscape, has a toolbar, and holds the named fragment under its class name as tag, with the
 * arguments that were passed.
 */
package com.nortevio.base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Public and static with a no-arg constructor, so the host can create it from its class name.
     */
    public static class PageFrag extends Fragment {
    }

    @Test
    public void startPageOpensTheNamedFragmentWithItsArgumentsInTheHostPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // createArgs takes a leading null followed by key and value pairs; "count" is stored as an
        // int.
        Router.startPage(false, caller, PageFrag.class.getName(), Router.createArgs(null, "symbol", "sh600000", "count", 3));

        // Under Robolectric the intent is only recorded, so the test builds the host activity from
        // it itself.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(AtyLandEmpty.class.getName(), intent.getComponent().getClassName());

        AtyLandEmpty host = Robolectric.buildActivity(AtyLandEmpty.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        assertNotNull(host.getToolbar());
        Fragment page = host.getSupportFragmentManager().findFragmentByTag(PageFrag.class.getName());
        assertNotNull(page);
        assertEquals("sh600000", page.getArguments().getString("symbol"));
        assertEquals(3, page.getArguments().getInt("count"));
    }
}
