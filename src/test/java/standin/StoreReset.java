package standin;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test (Robolectric calls it as it sets up the test's application) the API stand-in's
 * store is put back to store.json: what an earlier test set or sent (routes, records its POSTs
 * added, a signed-in user's session) doesn't reach the next. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class StoreReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ApiStandIn.reset();
    }
}
