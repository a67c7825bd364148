/* Stand-in for the in-house statistics SDK (package com.statistic, not served): the reporter that sends events to the statistics
 * server. The server can't be reached, so every event is dropped. */
package com.statistic;

public final class StatReporter {
    private StatReporter() {
    }

    public static void report(Object event) {
    }
}
