package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.bravelix.perofficial.Shown;
import cn.com.galvevio.licaishi.client.R;
import standin.ApiStandIn;

/**
 * The password login sends the number to the server: a number the server does not know gets its
 * refusal, shown while the user may retry; the store's user logs in and the mine tab then shows
 * that user. Its back, clear and show-password icons, 忘记密码 and the agreement links take a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Store path prefix of the user that the store's data defines.
     */
    private static final String USER = "users.13800138000";
    /**
     * Store values that the login may overwrite, keyed by store path. They are filled by `logIn`
     * and restored by `tearDown`.
     */
    private final Map<String, JsonElement> beforeLogin = new HashMap<>();
    private ApiStandIn server;

    @After
    public void tearDown() {
        // Puts every saved key back, so a login in one test does not change the fixture for the
        // next.
        beforeLogin.forEach(server.store()::set);
        // Clears the logged-in user model that a successful login sets.
        VMLUserModel.updateUserModel(null);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheServersRefusalAndAllowsARetry() throws Exception {
        Shown login = Shown.before();
        LoginActivity activity = logIn("13800001111");
        long end = System.currentTimeMillis() + 10000;
        // The button is disabled while the request is pending, as `logIn` checks, and it is
        // enabled again once the refusal arrives, so this polls for that.
        while (!activity.findViewById(R.id.btn_login_action).isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.findViewById(R.id.btn_login_action).isEnabled());
        // The expected refusal text is read from the store's `login_refused.msg`, not written into
        // the test.
        assertTrue(login.toastTexts().contains(server.store().get("login_refused.msg").getAsString()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongNumberIsToldAndLoginStaysTappable() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Shown login = Shown.before();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isGoMine", true)).setup().get();
        // The same `v_radio` tap that `logIn` makes before entering a number.
        activity.findViewById(R.id.v_radio).performClick();
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("12345");
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText("secret12");
        activity.findViewById(R.id.btn_login_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "12345" is not a valid phone number, so the screen refuses it itself and leaves the
        // button enabled.
        assertEquals("请输入正确手机号", login.toastText());
        assertTrue(activity.findViewById(R.id.btn_login_action).isEnabled());
    }

    @Test
    public void theStoresUserLogsInAndTheMineTabShowsThem() throws Exception {
        LoginActivity activity = logIn("13800138000");
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A successful login finishes the activity with result code 66.
        assertEquals(66, shadowOf(activity).getResultCode());

        // Opens the main tabs on index 4, the mine tab, which must show the user who just logged
        // in.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
        String name = server.store().get(USER + ".answer.user_info.user.name").getAsString();
        TextView shown = null;
        end = System.currentTimeMillis() + 10000;
        // The view is found again on every round because the mine tab may not have created it yet.
        while ((shown == null || !name.contentEquals(shown.getText())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = main.findViewById(com.sina.licaishi_discover.R.id.mUsername);
        }
        assertEquals(name, shown.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(com.sina.licaishi_discover.R.id.mLoginView).getVisibility());
    }

    @Test
    public void itsIconsAndLinksTakeATap() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isGoMine", true)).setup().get();
        EditText phone = activity.findViewById(R.id.et_login_phone);
        EditText pwd = activity.findViewById(R.id.et_login_pwd);
        phone.setText("13800138000");
        pwd.setText("secret12");
        tap(activity, R.id.iv_lcs_lookpwd);
        // The show-password icon switches the field to visible password text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        tap(activity, R.id.iv_clean_pwd);
        assertEquals("", pwd.getText().toString());
        tap(activity, R.id.iv_clean_phone);
        assertEquals("", phone.getText().toString());

        tap(activity, R.id.tv_forgetpwd_action);
        // Forgot password starts an activity with the int extra "type" set to 17.
        assertEquals(17, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        // The views in `links` and the strings in `titles` pair up by index. Each link must start
        // a page whose `titleEtf` extra is the matching title.
        int[] links = {R.id.tv_protocol_service, R.id.tv_protocol_privacy, R.id.tv_protocol_disclaimer, R.id.tv_communityConvention_settingLay_login_activity};
        String[] titles = {"用户协议", "个人隐私保护指引", "免责声明", "社区文明公约"};
        for (int i = 0; i < links.length; i++) {
            tap(activity, links[i]);
            assertEquals(titles[i], shadowOf(activity).getNextStartedActivity().getStringExtra("titleEtf"));
        }
        // The toolbar's back icon finishes the login screen.
        tap(activity, R.id.iv_toolbar);
        assertTrue(activity.isFinishing());
    }

    /** Taps the view as a person does: it is laid out with a size first. */
    private static void tap(LoginActivity activity, int id) {
        // Advancing the clock by 100 ms lets a layout pass run, so widths and heights are real. A
        // view that is hidden or not laid out fails with its resource name and size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = activity.findViewById(id);
        assertTrue(v.getResources().getResourceEntryName(id) + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** Opens the password login, keeps what the store's user would change, and taps login with the number. */
    private LoginActivity logIn(String phone) throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The keys of the session object are store paths. Their current values are saved before
        // the login can change them.
        for (String key : server.store().get(USER + ".session").getAsJsonObject().keySet()) {
            beforeLogin.put(key, server.store().get(key));
        }
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isGoMine", true)).setup().get();
        activity.findViewById(R.id.v_radio).performClick();
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText("secret12");
        activity.findViewById(R.id.btn_login_action).performClick();
        // The button must be disabled right after the tap, while the request is pending.
        assertFalse(activity.findViewById(R.id.btn_login_action).isEnabled());
        return activity;
    }
}
