package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test ends with its own answers delivered and its screens closed. Robolectric ends each test
 * by calling the application's onTerminate on the main thread, before it resets the loopers for
 * the next test (the framework's onTerminate does nothing). Here the main looper runs what comes in
 * until the API stand-in has had no request open and been asked nothing for QUIET_MS (an answer
 * may ask again); then the screens the test left open are closed as leaving the app closes them
 * (paused, stopped, destroyed), so that what they hold in the process (quote subscriptions,
 * listeners, event subscribers) goes with them, and what their closing sends is answered too.
 * Else an answer that came later would land in the next test (a visitor's is_login 0 signs its
 * user out, a callback runs in its set-up), and a screen left open would still act there. A
 * screen whose closing throws is named in the log ("[test end] ... did not close"). Robolectric's
 * own shadow of Application does the rest. Registered in src/test/resources/robolectric.properties.
 */
@Implements(Application.class)
public class ShadowDrainingApplication extends ShadowApplication {
    static final long QUIET_MS = 300;
    static final long BRIEF_MS = 100;
    static final long MAX_MS = 10000;
    /** How many requests the stand-in had been asked when the last wait ended. */
    private static int drained = -1;

    @Implementation
    protected void onTerminate() {
        // The test's @After may have cleared the address of the stand-in it talked to: what its
        // screens ask until they are closed goes there still; the address is then left as it was.
        ApiStandIn server = ApiStandIn.running();
        String address = System.getProperty(ApiStandIn.URL_PROPERTY);
        if (server != null && server.asked() != drained) {
            System.setProperty(ApiStandIn.URL_PROPERTY, server.url());
        }
        try {
            awaitAnswers();
            closeScreens();
            awaitAnswers();
        } finally {
            if (address == null) {
                System.clearProperty(ApiStandIn.URL_PROPERTY);
            } else {
                System.setProperty(ApiStandIn.URL_PROPERTY, address);
            }
        }
    }

    /**
     * Runs the main looper until the stand-in has had no request open and been asked nothing for
     * QUIET_MS, or for BRIEF_MS when it was asked nothing since the last time (a request still on
     * its way would come within it).
     */
    private static void awaitAnswers() {
        ApiStandIn server = ApiStandIn.running();
        shadowOf(Looper.getMainLooper()).idle();
        if (server == null) {
            return;
        }
        long start = System.currentTimeMillis();
        long quietSince = start;
        int seen = server.asked();
        while (System.currentTimeMillis() - start < MAX_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            int asked = server.asked();
            if (asked != seen || server.busy()) {
                seen = asked;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= (seen == drained ? BRIEF_MS : QUIET_MS)) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        drained = seen;
    }

    /** Pauses, stops and destroys each activity the test built that is not destroyed yet. */
    private static void closeScreens() {
        List<Activity> open = new ArrayList<>();
        for (Stage stage : Stage.values()) {
            if (stage != Stage.PRE_ON_CREATE && stage != Stage.DESTROYED) {
                open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
            }
        }
        for (Activity activity : open) {
            ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(activity), "controller");
            String state = controller == null ? "" : String.valueOf((Object) ReflectionHelpers.getField(controller, "currentState"));
            try {
                if (state.equals("RESUMED")) {
                    controller.pause();
                }
                if (state.equals("RESUMED") || state.equals("PAUSED") || state.equals("STARTED") || state.equals("RESTARTED")) {
                    controller.stop();
                }
                if (!state.isEmpty() && !state.equals("INITIAL") && !state.equals("DESTROYED")) {
                    controller.destroy();
                }
            } catch (RuntimeException e) {
                System.err.println("[test end] " + activity + " did not close: " + e);
            }
        }
    }
}
