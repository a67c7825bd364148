/* Stand-in for the in-house statistics SDK (package com.stat, not served): the reporter that sends events to the statistics
 * server. The server can't be reached, so every event is dropped. */
package com.stat;

public final class StatReporter {
    private StatReporter() {
    }

    public static void report(Object event) {
    }

    public static void reportAction(Object event) {
    }

    public static void reportPageVisit(Object event) {
    }

    public static void track(Object event) {
    }
}
