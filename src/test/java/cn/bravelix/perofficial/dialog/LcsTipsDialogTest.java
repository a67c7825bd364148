/*
 * Shows LcsTipsDialog on a plain activity. One test checks that the content set before show
 * appears in its content text. The other shows it twice, waiting each time for it to close on its
 * own.
 */
package cn.bravelix.perofficial.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice shown before leaving for a broker's trading system names that broker. */
@RunWith(RobolectricTestRunner.class)
public class LcsTipsDialogTest {
    @Test
    public void showsTheBrokerName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LcsTipsDialog dialog = new LcsTipsDialog(activity);
        dialog.setContent("BrokerX");
        dialog.show();
        // The content view exists only after show, so it is looked up here.
        TextView content = dialog.findViewById(R.id.lcs_tips_dialog_content_tv);
        assertTrue(dialog.isShowing());
        assertTrue(content.getText().toString().contains("BrokerX"));
        dialog.dismiss();
    }

    @Test
    public void aSecondShowCountsDownAndClosesAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LcsTipsDialog dialog = new LcsTipsDialog(activity);
        dialog.setContent("BrokerX");
        dialog.show();
        // The first close is awaited without an assertion, so a dialog that stayed open would
        // still be shown again.
        awaitClosed(dialog);
        dialog.show();
        awaitClosed(dialog);
        // Only the final state is asserted, so a second show that never closed fails here.
        assertFalse(dialog.isShowing());
    }

    /**
     * Polls isShowing every 20 ms, idling the main looper, for up to 6 s. It returns quietly on
     * timeout and leaves the check to the caller.
     */
    private static void awaitClosed(LcsTipsDialog dialog) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
