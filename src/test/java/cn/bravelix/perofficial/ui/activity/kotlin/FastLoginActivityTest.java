/*
 * Signs in through FastLoginActivity on its code tab against an ApiStandIn server, reading the
 * accepted code and the refusal messages from the server's store instead of fixing them here.
 * signInWith builds the page through a controller kept in a field and types the shared phone
 * number. It then asks for a code, waits until the store records one as sent, types the given
 * code, ticks the agreement and taps login. The third case skips the form and sends the local
 * broadcast the page listens on, carrying a code the server refuses. tearDown destroys the page
 * through the controller, signs out and resets the host property and the scheme.
 */
package cn.bravelix.perofficial.ui.activity.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.util.UserUtil;
import standin.ApiStandIn;

/**
 * The SMS-code sign-in: the code the stand-in's message carries signs the number in and closes the
 * page; another code gets the server's refusal and the page stays for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {
    /**
     * Set by server() and read by the cases to check the store; signInWith starts a server only
     * while this is still null, so each case uses one server.
     */
    private ApiStandIn server;
    /**
     * Kept so tearDown can destroy the page; it stays null in a case that fails before building
     * one.
     */
    private ActivityController<FastLoginActivity> controller;

    @After
    public void tearDown() {
        // the page goes as on a phone, with its WeChat sign-in listener (later tests sign in by WeChat)
        if (controller != null) controller.destroy();
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theMessagesCodeSignsIn() throws Exception {
        // server() runs while the argument is evaluated, so signInWith finds the field set;
        // fund_account.sms_code is the code the server accepts.
        FastLoginActivity page = signInWith(server().store().get("fund_account.sms_code").getAsString());
        // A finishing page means the sign-in succeeded. This await does not assert, so the next
        // line checks the condition.
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        assertTrue(UserUtil.isLogin());
        // Exactly one code was sent: the single tap on tv_get_code in signInWith.
        assertEquals(1, server.store().get("sms_codes_sent").getAsJsonArray().size());
    }

    @Test
    public void anotherCodeIsRefused() throws Exception {
        // Created before the page is built, so the refusal toast comes after it and is among the
        // texts it lists.
        Shown login = Shown.before();
        // 000000 is not the stored code, so the server answers with the login_code_refused
        // message.
        FastLoginActivity page = signInWith("000000");
        // The login button is disabled while the request runs (signInWith checks this) and is
        // enabled again once the refusal arrives, so the case waits for that.
        await(() -> page.findViewById(R.id.btn_login_action).isEnabled());
        assertTrue(login.toastTexts().contains(server.store().get("login_code_refused.msg").getAsString()));
        assertFalse(page.isFinishing());
        assertFalse(UserUtil.isLogin());
    }

    @Test
    public void aRefusedWeChatSignInSaysSo() throws Exception {
        // Starts the server without signInWith, because this case never fills in the code form.
        server();
        controller = Robolectric.buildActivity(FastLoginActivity.class).setup();
        FastLoginActivity page = controller.get();
        Shown answer = Shown.before();
        // WeChat's answer as WXEntryActivity hands it on, with a code the server refuses
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.sina.licaishi.wechat")
                .putExtra("type", 1).putExtra("errCode", 0).putExtra("data", "wx-code-00000"));
        // The expected text is read from the store's wx_login_refused.msg, so the case follows
        // whatever message the server is set to send.
        String refused = server.store().get("wx_login_refused.msg").getAsString();
        await(() -> answer.toastTexts().contains(refused));
        assertTrue(answer.toastTexts().contains(refused));
        assertFalse(page.isFinishing());
        assertFalse(UserUtil.isLogin());
    }

    /**
     * Starts a server, keeps it in the field for the case and switches requests to http; tearDown
     * undoes the scheme and the host property.
     */
    private ApiStandIn server() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        return server;
    }

    /** On the code tab: the number, a code sent to it, the given code typed, the agreement ticked, and login tapped. */
    private FastLoginActivity signInWith(String code) throws Exception {
        if (server == null) server();
        controller = Robolectric.buildActivity(FastLoginActivity.class).setup();
        FastLoginActivity page = controller.get();
        // Switches to the code tab first, so the phone and code fields filled below belong to the
        // code form.
        page.findViewById(R.id.tv_code).performClick();
        ((EditText) page.findViewById(R.id.et_login_phone)).setText(SignedIn.PHONE);
        page.findViewById(R.id.tv_get_code).performClick();
        // A code must be on record before one is typed, so this polls the store's sms_codes_sent
        // list until it is non-empty.
        await(() -> server.store().get("sms_codes_sent").getAsJsonArray().size() > 0);
        ((EditText) page.findViewById(R.id.et_login_code)).setText(code);
        page.findViewById(R.id.v_radio).performClick();
        page.findViewById(R.id.btn_login_action).performClick();
        // Right after the tap the button is disabled, which shows the request went out; callers
        // then wait on the page or on the button.
        assertFalse(page.findViewById(R.id.btn_login_action).isEnabled());
        return page;
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper between checks. It makes no
     * assertion itself, so each caller checks its condition afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
