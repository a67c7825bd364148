/*
 * Shows the privacy policy dialog in a host activity and counts the clickable links in two of its
 * text views. It then clicks confirm and checks that the callback reported the agreement.
 */
package com.sina.licaishi_discover.sections.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy dialog links the documents it names and hands the user's answer to its caller. */
@RunWith(RobolectricTestRunner.class)
public class LcsLoginProtocolsDialogTest {
    @Test
    public void linksTheDocumentsAndReportsAgreement() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LcsLoginProtocolsDialog dialog = LcsLoginProtocolsDialog.Companion.newInstance(activity.getSupportFragmentManager());
        dialog.show(activity.getSupportFragmentManager(), "LoginProtocolsDialog");
        // A one-element array lets the anonymous callback write the answer, since a captured local
        // must be effectively final.
        final String[] answer = {null};
        dialog.setClickCallback(new DialogUtil.DialogCallBack() {
            @Override
            public void onConfirm(View view) {
                answer[0] = "confirm";
            }

            @Override
            public void onCancel(View view) {
                answer[0] = "cancel";
            }
        });
        // Running the pending transactions and idling the looper builds the dialog's view, which
        // requireView below needs.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        CharSequence all = ((TextView) dialog.requireView().findViewById(R.id.mTvContent4)).getText();
        // Four clickable spans across the whole text of mTvContent4, and three in mTvContent1.
        assertEquals(4, ((Spanned) all).getSpans(0, all.length(), ClickableSpan.class).length);
        CharSequence first = ((TextView) dialog.requireView().findViewById(R.id.mTvContent1)).getText();
        assertEquals(3, ((Spanned) first).getSpans(0, first.length(), ClickableSpan.class).length);

        View confirm = dialog.requireView().findViewById(R.id.mBtnConfirm);
        // Confirm is expected to be enabled as soon as the dialog opens, before any other input.
        assertTrue(confirm.isEnabled());
        // The click must reach onConfirm of the callback set above, not onCancel.
        confirm.performClick();
        assertEquals("confirm", answer[0]);
    }
}
