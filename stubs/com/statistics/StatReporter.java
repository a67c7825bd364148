/* Stand-in for the in-house statistics SDK (package com.statistics, not served): the reporter that sends events to the statistics
 * server. The server can't be reached, so every event is dropped. */
package com.statistics;

public final class StatReporter {
    private StatReporter() {
    }

    public static void report(Object event) {
    }

    public static void reportPage(Object event) {
    }

    public static void reportAction(Object event) {
    }

    public static void reportPageVisit(Object event) {
    }

    public static void reportPageLeave(Object event) {
    }
}
