package cn.bravelix.perofficial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as far as it is in the build: the host creates LCSApp (the manifest's application),
 * which then knows the screen on top and whether the app is in the foreground, as its callers
 * expect. The way from the launcher to MainTabActivity is StartRunner's (README), once those
 * screens are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
}
