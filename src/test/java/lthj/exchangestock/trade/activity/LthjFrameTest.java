/*
 * Runs the trader login, the trading frame, the splash screen and the unlock screen against an
 * ApiStandIn server that is started fresh before each test. A test that needs a refusal swaps one
 * key of the server's answer store through answer. That method records the original in kept so
 * tearDown can restore it, and tearDown also clears the HostConfig test-host property. waitFor
 * awaits background requests by draining the main looper until a condition holds or ten seconds
 * pass. openLogin brings the login screen to the point where only the login tap is left.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.bravelix.perofficial.Shown;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;
import standin.ApiStandIn;

/**
 * The trader login against the stand-in trade server (the disclaimer accepted, the broker's
 * account types loaded): a refused login shows the server's message and leaves the trader logged
 * out; an accepted one logs the trader in and opens the trading frame, whose "more" tab logs out
 * back to the login. The splash screen opens the SDK session (its token) and the merchant start-up,
 * then goes on to the login. The unlock screen refuses a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class LthjFrameTest {

    private ApiStandIn server;
    /**
     * Holds the store's original answers by key. An entry is filled only on the first swap of that
     * key, so several swaps still restore the first value.
     */
    private final Map<String, JsonElement> kept = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // TradeConfig is reached through static calls, so its login state outlives a test. The
        // tests clear it here because isReady is asserted below.
        TradeConfig.logout();
        server = ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        // Puts back every answer swapped by answer. JUnit makes a new instance for each test, so
        // kept holds only this test's swaps.
        kept.forEach((key, value) -> server.store().set(key, value));
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void aRefusedLoginShowsTheMessageAndKeepsTheTraderOut() throws Exception {
        // A resCode of -1 with m_strErrMsg is the refusal shape, and the screen is expected to
        // show that message as a toast.
        answer("lthj_login", "{\"resCode\": -1, \"m_strErrMsg\": \"交易密码错误\"}");
        TraderLoginActivity login = openLogin();

        Shown tap = Shown.before();
        login.findViewById(R.id.bt_fragment_trader_login).performClick();
        // toastTexts lists only the toasts shown since the mark tap, so a toast left over from
        // openLogin cannot satisfy the wait.
        waitFor(() -> tap.toastTexts().contains("交易密码错误"));
        assertFalse(TradeConfig.isReady());
        // A null next activity means the frame was never started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anAcceptedLoginOpensTheFrame() throws Exception {
        // Unlike the refused case, this test sets up TradeConfig with a phone number before
        // logging in. The login answer is left unswapped, so the store's own answer is the
        // accepted one.
        TradeConfig.init("13800000000");
        TraderLoginActivity login = openLogin();

        login.findViewById(R.id.bt_fragment_trader_login).performClick();
        // waitFor drains the main looper until the handled login answer has set isReady.
        waitFor(TradeConfig::isReady);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());

        // The frame is built from the very Intent the login started, so whatever extras it carries
        // reach FrameActivity.
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
        assertTrue(frame.findViewById(R.id.tv_frame_tab1).isSelected());
        frame.findViewById(R.id.tv_frame_tab5).performClick();
        // Idling runs what the tab click posted before the quit button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        frame.findViewById(R.id.bt_lthj_more_quit).performClick();
        assertFalse(TradeConfig.isReady());
        assertEquals(TraderLoginActivity.class.getName(),
                shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashOpensTheSessionAndGoesOnToTheLogin() throws Exception {
        // The permission is granted before setup, so it is already held when the splash screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent().putExtra("key", "m1").putExtra("phone", "13800000000");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // idle only runs messages that are due now, so each poll also moves the main looper's
        // clock by 100 ms to let the splash screen's delayed steps run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        // t1 is the token in the server store's session answer.
        assertEquals("t1", TradeConfig.getToken());
        assertEquals(TraderLoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUnlockScreenRefusesAWrongPassword() {
        SafetyLoginActivity unlock = Robolectric.buildActivity(SafetyLoginActivity.class).setup().get();
        ((TextView) unlock.findViewById(R.id.xct_lthj_id_safetylogin_eview_password)).setText("000");
        Shown tap = Shown.before();
        unlock.findViewById(R.id.xct_lthj_id_safetylogin_btn_confirm).performClick();
        // toastText gives the one toast shown since tap. A wrong password must leave the unlock
        // screen open.
        assertEquals("您输入的密码不正确", tap.toastText());
        assertFalse(unlock.isFinishing());
    }

    /**
     * Opens the login screen and accepts the disclaimer if it shows. It then waits until the type
     * label reads 资金账号, which it takes as the sign the account types have loaded. Finally it fills
     * in account 1001 and password 123456.
     */
    private TraderLoginActivity openLogin() throws Exception {
        Shown opened = Shown.before();
        TraderLoginActivity login = Robolectric.buildActivity(TraderLoginActivity.class).setup().get();
        // Idling lets the disclaimer, posted during start-up, show before opened.dialog() looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog disclaimer = opened.dialog();
        // The disclaimer is accepted only when it is an AlertDialog that is still showing.
        // Otherwise the method goes straight on.
        if (disclaimer instanceof AlertDialog && disclaimer.isShowing()) {
            ((AlertDialog) disclaimer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        final TextView type = login.findViewById(R.id.tv_fragment_trader_login_type);
        waitFor(() -> "资金账号".equals(type.getText().toString()));
        ((TextView) login.findViewById(R.id.et_fragment_trader_login_account)).setText("1001");
        ((TextView) login.findViewById(R.id.et_fragment_trader_login_password)).setText("123456");
        return login;
    }

    /** This test's answer in place of the store's under key; tearDown puts the store's back. */
    private void answer(String key, String answer) {
        // putIfAbsent keeps the store's first value, so a key swapped twice is restored to the
        // store's answer and not to the first swap.
        kept.putIfAbsent(key, server.store().get(key));
        server.store().set(key, JsonParser.parseString(answer));
    }

    /**
     * Polls every 20 ms for up to 10000 ms and drains the main looper before each check, so
     * results posted to it get delivered. On timeout the closing assertEquals calls done once
     * more, so a late success still passes and a failure is reported through JUnit.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(true, done.call());
    }
}
