/*
 * Covers three paths through the settings page against ApiStandIn: reaching it from the mine tab's
 * 系统设置 row, opening the disclaimer, and signing out and back in. The first path checks that the
 * listed rows get a size and that the user agreement opens LinkDetailActivity. Each next page is
 * built from the intent the previous one recorded as started. The tap, assertHasSize and await
 * helpers drive the main looper, since nothing else runs it here. tearDown signs out and clears
 * the host property and scheme.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.constants.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.SignedIn;
import standin.ApiStandIn;

/**
 * The mine tab's settings row (系统设置) opens the settings, whose rows (我的计划, 意见反馈, the agreements) each
 * take a tap; an agreement opens its page under its own title. 退出登录 there: the server then answers the
 * app as a visitor, so the mine tab shows 登录/注册 and no balance; signing in again shows the user and the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theMineTabsSettingsRowOpensSettingsWhoseRowsOpenTheirPages() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
        ViewGroup settingsRow = main.findViewById(com.sina.licaishi_discover.R.id.mMineSetting);
        // The row's first child is its label, read to confirm the view about to be tapped is the
        // settings row.
        assertEquals("系统设置", ((TextView) settingsRow.getChildAt(0)).getText().toString());
        tap(settingsRow);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // In this test these rows only have to be laid out with a size; only the user agreement
        // row is tapped.
        for (int row : new int[]{R.id.lay_plan, R.id.lay_userfeedback, R.id.rl_privacy_protocol, R.id.rl_duty_statement,
                R.id.rl_permission_statement, R.id.rl_communityConvention_settingLay, R.id.rl_pesroninfo_settingLay,
                R.id.rl_partiesSdk_settingLay}) {
            assertHasSize(settings.findViewById(row));
        }
        tap(settings.findViewById(R.id.rl_user_protocol));
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(LinkDetailActivity.class.getName(), agreement.getComponent().getClassName());
        // The title travels in the titleEtf extra of the intent that starts LinkDetailActivity.
        assertEquals("用户协议", agreement.getStringExtra("titleEtf"));
    }

    @Test
    public void theDisclaimerRowOpensTheDisclaimersAddress() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_duty_statement));
        Intent disclaimer = shadowOf(settings).getNextStartedActivity();
        assertEquals("免责声明", disclaimer.getStringExtra("titleEtf"));
        // The expected base_url is the PDF base prefix from Constants with the statement's full
        // address appended, as a plain string join.
        assertEquals(Constants.getBasePdfUrl() + "https://static.example/js/statement.pdf", disclaimer.getStringExtra("base_url"));
    }

    @Test
    public void signingOutShowsAVisitorAndSigningInAgainTheUser() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        MainTabActivity mine = mineTab();
        // The signed-in mine tab must first show the 120盈元宝 balance, so the sign-out below starts
        // from a loaded user.
        await(() -> "120盈元宝".equals(balance(mine)));
        tap(mine.findViewById(com.sina.licaishi_discover.R.id.mMineSetting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.btn_logout));
        assertTrue(settings.isFinishing());

        MainTabActivity visitor = mineTab();
        TextView login = visitor.findViewById(com.sina.licaishi_discover.R.id.mUnLoginView);
        // the mine tab's requests are answered (as the signed-in tab's were, with the balance)
        SignedIn.awaitQuiet(server);
        assertTrue(login.isShown());
        assertEquals("登录/注册", login.getText().toString());
        // The wallet row still exists for a visitor; only its balance is hidden or absent, which
        // balance() turns into null.
        assertNotNull(visitor.findViewById(com.sina.licaishi_discover.R.id.mMineWallet));
        assertNull(balance(visitor));

        tap(login);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, shadowOf(visitor).getNextStartedActivity()).setup().get();
        tap(page.findViewById(R.id.v_radio));
        ((EditText) page.findViewById(R.id.et_login_phone)).setText(SignedIn.PHONE);
        ((EditText) page.findViewById(R.id.et_login_pwd)).setText("secret12");
        tap(page.findViewById(R.id.btn_login_action));
        // The login page finishing marks the login as done; a new mine tab is then built and
        // polled until both the name 张三 and the balance 120盈元宝 show.
        await(page::isFinishing);
        MainTabActivity again = mineTab();
        TextView name = again.findViewById(com.sina.licaishi_discover.R.id.mUsername);
        await(() -> "张三".contentEquals(name.getText()) && "120盈元宝".equals(balance(again)));
        assertEquals("张三", name.getText().toString());
        assertEquals("120盈元宝", balance(again));
    }

    /** The wallet's balance that the mine tab shows, or null. */
    private static String balance(MainTabActivity mine) {
        TextView balance = mine.findViewById(com.sina.licaishi_discover.R.id.tv_balance);
        // A view that is absent or not shown counts as no balance, so a hidden wallet balance
        // reads as null rather than as stale text.
        return balance != null && balance.isShown() ? balance.getText().toString() : null;
    }

    /**
     * Builds and sets up a new main activity on tab 4 on each call; these tests read the mine
     * views from that tab.
     */
    private static MainTabActivity mineTab() {
        return Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
    }

    /** Taps v as a person does: it is laid out with a size first. */
    private static void tap(View v) {
        assertHasSize(v);
        // After the click the main looper is idled, so work the click posted, such as starting or
        // finishing a page, has run before the caller checks.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHasSize(View v) {
        // Advances the looper's clock by 100 ms per round until the view has both a width and a
        // height, or until 5 seconds of wall time pass; the do-while idles at least once even for
        // a view that already has a size. On failure the message names the view's resource entry
        // and its size, for example rl_user_protocol is 0x0.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((v.getWidth() == 0 || v.getHeight() == 0) && System.currentTimeMillis() < end);
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " is " + v.getWidth() + "x" + v.getHeight(),
                v.getWidth() > 0 && v.getHeight() > 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, idling and sleeping 20 ms per round, and returns quietly on
        // timeout so the next assertion reports it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
