/*
 * Tests the account-opening phone check page, hosted in a bare FragmentActivity with a "phone"
 * argument. The first test checks that an empty code shows a toast and keeps the page open, and
 * that a code the server accepts finishes the activity. The second test checks that tapping resend
 * during the first second leaves a single countdown. Both tests set the server and http scheme up
 * the same way, and tearDown resets them.
 */
package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.bravelix.perofficial.Shown;
import standin.ApiStandIn;

/**
 * The phone check of account opening shows the number the code went to; an empty code is not
 * sent, a code the server accepts closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountValidateFragmentTest {

    @After
    public void tearDown() {
        // The URL property and RetrofitUtil scheme are global state, so they are cleared after
        // each test.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void anEmptyCodeIsNotSentAndAnAcceptedCodeClosesThePage() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyAccountValidateFragment page = new MyAccountValidateFragment();
        Bundle args = new Bundle();
        args.putString("phone", "13800000000");
        page.setArguments(args);
        // commitNow attaches the fragment synchronously, so requireView works right after it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.requireView();
        // The phone view must show the "phone" argument unchanged, 13800000000.
        assertEquals("13800000000", ((TextView) root.findViewById(R.id.phone)).getText().toString());

        // next is taken before the tap, and the assertion reads the tv_msg view of next.toast(), a
        // toast with a custom layout.
        Shown next = Shown.before();
        root.findViewById(R.id.btn_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写您收到的验证码",
                ((TextView) next.toast().getView().findViewById(R.id.tv_msg)).getText().toString());
        // With no code typed, nothing must be sent and the activity must stay open.
        assertFalse(activity.isFinishing());

        ((EditText) root.findViewById(R.id.et_phone_input)).setText("1234");
        root.findViewById(R.id.btn_next_step).performClick();
        // For the accepted code "1234", the activity's finishing is the only sign of success. The
        // loop polls up to ten seconds, idling the main looper every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResendTapInTheFirstSecondKeepsOneCountdown() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyAccountValidateFragment page = new MyAccountValidateFragment();
        Bundle args = new Bundle();
        args.putString("phone", "13800000000");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // second_tip is both the resend target and the countdown display.
        TextView second = page.requireView().findViewById(R.id.second_tip);

        // the code is sent again before the first second is over: the countdown restarts, once
        second.performClick();
        long end = System.currentTimeMillis() + 10000;
        // The loop waits until the view's gravity becomes Gravity.CENTER, which this test uses as
        // the sign that the countdown has started.
        while (second.getGravity() != Gravity.CENTER && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Gravity.CENTER, second.getGravity());
        // One second of looper time then passes, after which the text must read "59s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", second.getText().toString());
    }
}
