/*
 * Drives GiftNumInputDialogFragment through its keypad and through the activity lifecycle. One
 * test taps digit keys and confirm and reads what reaches the submit callback. The other recreates
 * the host activity and expects the dialog back under its tag.
 */
package cn.bravelix.perofficial.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift count keypad: the digits typed are submitted as the count when confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftNumInputDialogFragmentTest {

    @Test
    public void typedDigitsAreSubmittedAsTheCount() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> submitted = new ArrayList<>();
        // The callback given to the constructor collects each submitted count, so a second
        // submission would show as a second entry.
        GiftNumInputDialogFragment dialog = new GiftNumInputDialogFragment(submitted::add);
        dialog.show(activity.getSupportFragmentManager(), "num");
        // show commits its fragment transaction asynchronously, so the main looper must run before
        // requireView has a view.
        ShadowLooper.idleMainLooper();

        ViewGroup keypad = dialog.requireView().findViewById(R.id.keyboard_layout);
        View one = keypad.getChildAt(0);
        // Child 0 is taken as the 1 key and child 10 as the 0 key, so the order of the children in
        // keyboard_layout is part of what this test pins.
        View zero = keypad.getChildAt(10);
        one.performClick();
        zero.performClick();
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();

        assertEquals(1, submitted.size());
        // Typing 1 then 0 gives 10, so each digit is appended to the right of what was already
        // typed.
        assertEquals(10, (int) submitted.get(0));
    }

    @Test
    public void theKeypadIsRestoredWhenTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new GiftNumInputDialogFragment(num -> { }).show(screen.get().getSupportFragmentManager(), "num");
        ShadowLooper.idleMainLooper();

        // Recreation makes the fragment framework rebuild the dialog from saved state, which needs
        // a constructor that takes no arguments. It does not use the callback passed when the
        // dialog was first shown.
        screen.recreate();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("num") instanceof GiftNumInputDialogFragment);
    }
}
