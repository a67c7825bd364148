package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.ApiStandIn;

/**
 * The mine tab's settings row (系统设置) opens the settings, whose rows (我的计划, 意见反馈, the agreements) each
 * take a tap; an agreement opens its page under its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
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
        assertEquals("系统设置", ((TextView) settingsRow.getChildAt(0)).getText().toString());
        tap(settingsRow);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        for (int row : new int[]{R.id.lay_plan, R.id.lay_userfeedback, R.id.rl_privacy_protocol, R.id.rl_duty_statement,
                R.id.rl_permission_statement, R.id.rl_communityConvention_settingLay, R.id.rl_pesroninfo_settingLay,
                R.id.rl_partiesSdk_settingLay}) {
            assertHasSize(settings.findViewById(row));
        }
        tap(settings.findViewById(R.id.rl_user_protocol));
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(LinkDetailActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("titleEtf"));
    }

    /** Taps v as a person does: it is laid out with a size first. */
    private static void tap(View v) {
        assertHasSize(v);
        v.performClick();
    }

    private static void assertHasSize(View v) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((v.getWidth() == 0 || v.getHeight() == 0) && System.currentTimeMillis() < end);
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " is " + v.getWidth() + "x" + v.getHeight(),
                v.getWidth() > 0 && v.getHeight() > 0);
    }
}
