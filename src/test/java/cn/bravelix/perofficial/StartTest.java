package cn.bravelix.perofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the host creates LCSApp (the manifest's application), which then knows the screen on
 * top and whether the app is in the foreground, as its callers expect; the manifest's launcher,
 * WelcomeActivity, first asks for consent to the privacy guide; agreeing leads on to the main
 * tabs, whose home tab shows the feed that the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void clearStandInAddress() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void hostStartsTheAppWhichTracksTheScreenOnTop() {
        LCSApp app = (LCSApp) RuntimeEnvironment.getApplication();
        assertSame(app, LCSApp.getInstance());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertSame(screen.get(), LCSApp.mTopActivity.get());
        assertTrue(LCSApp.isTopActivityValid());
        assertTrue(app.isAppForeground());

        screen.pause().stop();
        assertFalse(app.isAppForeground());
        screen.destroy();
        assertFalse(LCSApp.isTopActivityValid());
    }

    @Test
    public void launcherAsksForConsentToThePrivacyGuideFirst() throws Exception {
        Intent launcher = StartDriver.launcherIntent();
        assertEquals("cn.bravelix.perofficial.ui.activity.WelcomeActivity", launcher.getComponent().getClassName());
        Activity welcome = StartDriver.launch(launcher);
        List<String> texts = StartDriver.visibleTexts(welcome);
        assertTrue(texts.toString(), texts.contains("个人信息保护指引"));
        assertTrue(texts.contains("同意"));
        assertTrue(texts.contains("不同意"));
    }

    @Test
    public void agreeingLeadsToTheMainTabsWithTheHomeFeedFromTheStandIn() throws Exception {
        StartDriver.startServer();
        Activity mainTab = StartRunner.run(false);
        assertNotNull(mainTab);
        List<String> texts = StartDriver.visibleTexts(mainTab);
        assertTrue(texts.toString(), texts.contains("今日盘面解读"));
    }
}
