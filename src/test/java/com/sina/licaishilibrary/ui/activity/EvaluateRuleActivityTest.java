/*
 * Starts the rule screen the way callers do, through its static launcher from a plain host
 * activity. Robolectric records the intent instead of launching it, and the rule activity is then
 * built from that intent so its layout can be inspected.
 */
package com.sina.licaishilibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.uilib.browser.SinaWebView;
import com.android.uilib.drag_layout.DraggerView;
import com.sina.licaishilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rule page opens as a sheet that is dragged down to close, its web page inside. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateRuleActivityTest {

    @Test
    public void opensTheRulePageInADraggableSheet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher only records the start on the host's shadow, so nothing is shown until the
        // activity is built from the captured intent.
        EvaluateRuleActivity.turn2EvaluateRuleActivity(3, host);
        Intent open = shadowOf(host).getNextStartedActivity();
        // 6 is only the fallback for a missing extra, so reading 3 proves the launcher put the
        // type in.
        assertEquals(3, open.getIntExtra("type", 6));
        EvaluateRuleActivity activity = Robolectric.buildActivity(EvaluateRuleActivity.class, open).setup().get();
        DraggerView sheet = activity.findViewById(R.id.dragger_view);
        // The web view is looked up inside the sheet's first child, so the page must sit in the
        // draggable content.
        assertTrue(sheet.getChildAt(0).findViewById(R.id.rule_wv) instanceof SinaWebView);
        assertNotNull(activity.findViewById(R.id.rule_close));
        assertNotNull(activity.getSupportActionBar());
    }
}
