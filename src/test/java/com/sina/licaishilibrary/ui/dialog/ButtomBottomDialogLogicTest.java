/*
 * Feeds the dialog logic a JSON string holding a title, a summary, two button labels and the right
 * button's action type and value. The dialog is shown through the activity's fragment manager and
 * its right button is tapped. The listener must receive that type, that value and button id 1, and
 * the dialog must take itself off the screen.
 */
package com.sina.licaishilibrary.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ButtomBottomDialogLogicTest {

    @Test
    public void serverDialogShowsItsTextsAndReportsTheTappedButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ButtomBottomDialogLogic logic = new ButtomBottomDialogLogic(
                "{\"title\":\"新手福利\",\"summary\":\"领取体验券\",\"btn_l\":\"以后再说\",\"btn_r\":\"去领取\","
                        + "\"btn_r_type\":\"h5\",\"btn_r_value\":\"https://example.invalid/coupon\"}");
        // The results go into an array because a lambda can only capture effectively final locals.
        final Object[] got = new Object[4];
        logic.setBottomButtonClickeListenser((JSONObject json, String type, String url, int id) -> {
            got[0] = json;
            got[1] = type;
            got[2] = url;
            got[3] = id;
        });
        logic.showDialog(activity.getSupportFragmentManager());
        // The show is committed asynchronously. Running pending transactions and idling the main
        // looper attaches the dialog and creates its views before they are read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        // The test reads the logic's dialog field directly and casts it to the concrete dialog
        // type.
        CurrencyBottomButtonDialog dialog = (CurrencyBottomButtonDialog) logic.dialog;
        assertTrue(dialog.isAdded());
        assertEquals("新手福利", dialog.getTitleTV().getText().toString());
        assertEquals("领取体验券", dialog.getContentTV().getText().toString());
        TextView right = dialog.getRightButton();
        assertEquals("去领取", right.getText().toString());

        right.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("h5", got[1]);
        assertEquals("https://example.invalid/coupon", got[2]);
        assertEquals(1, got[3]);
        // The click also dismisses the dialog, and the executePendingTransactions call after the
        // click makes that visible as no longer added.
        assertFalse(dialog.isAdded());
    }
}
