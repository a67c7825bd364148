package cn.bravelix.perofficial;

import android.app.Activity;
import android.content.Intent;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * The start command (README): starts the stand-in server, launches the launcher activity, accepts
 * the privacy policy, goes on to the main tabs and prints what each screen shows, then taps each
 * tab and prints it. Run on its own: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    /** What a person taps on the way: agree to the policy, skip the splash, look around as a visitor. */
    static final String[] ON_THE_WAY = {"同意", "同意并继续", "跳过", "随便看看"};

    @After
    public void clearStandInAddress() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + StartDriver.startServer().url());
        // the quote socket's stand-in, which the quote cards subscribe to (its quotes are the store's
        // quote_socket); the app's start points the quote client at the address it publishes
        QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        Activity mainTab = run(true);
        if (mainTab == null) {
            return;
        }
        for (int i = 0; i < StartDriver.TAB_IDS.length; i++) {
            StartDriver.tapTab(mainTab, i);
            StartDriver.print("tab " + i, StartDriver.visibleTexts(mainTab));
        }
    }

    /** Goes from the launcher to MainTabActivity; returns it, or null when the way stops. */
    static Activity run(boolean print) throws Exception {
        Intent launcher = StartDriver.launcherIntent();
        if (launcher == null) {
            System.out.println("no launcher activity in the manifest");
            return null;
        }
        Activity screen = StartDriver.launch(launcher);
        for (int step = 0; step < 10 && !StartDriver.MAIN_TAB.equals(screen.getClass().getName()); step++) {
            if (print) {
                StartDriver.print(screen.getClass().getSimpleName(), StartDriver.visibleTexts(screen));
            }
            Activity next = StartDriver.next(screen);
            if (next == null && StartDriver.tap(screen, ON_THE_WAY)) {
                next = StartDriver.next(screen);
            }
            if (next == null) {
                continue;
            }
            screen = next;
        }
        if (print) {
            StartDriver.print(screen.getClass().getSimpleName(), StartDriver.visibleTexts(screen));
        }
        return StartDriver.MAIN_TAB.equals(screen.getClass().getName()) ? screen : null;
    }
}
