/*
 * Shows LoginProtocolDialog through a FragmentActivity's fragment manager, checks its three
 * document views and that its dialog is showing, and then closes it with its close button.
 */
package cn.bravelix.perofficial.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The protocol sheet lists the three documents and closes from its close button. */
@RunWith(RobolectricTestRunner.class)
public class LoginProtocolDialogTest {
    @Test
    public void showsTheDocumentsAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginProtocolDialog dialog = new LoginProtocolDialog();
        dialog.show(activity.getSupportFragmentManager(), "protocol");
        // executePendingTransactions commits the show now rather than later, and idling the looper
        // runs any work posted by it, so the view exists for requireView.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog.requireView().findViewById(R.id.tv_protocol_service));
        assertNotNull(dialog.requireView().findViewById(R.id.tv_protocol_privacy));
        assertNotNull(dialog.requireView().findViewById(R.id.tv_protocol_disclaimer));
        assertTrue(dialog.getDialog().isShowing());

        // The same flush and idle follow the click, so that the dismissal has finished before the
        // check.
        dialog.requireView().findViewById(R.id.iv_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded false means the dialog fragment has left the fragment manager.
        assertFalse(dialog.isAdded());
    }
}
