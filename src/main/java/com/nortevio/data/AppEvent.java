package com.nortevio.data;

/**
 * App-wide events posted on the chart module's bus (com.nortevio.chart.util.BusProvider).
 */
public class AppEvent {

    /** The user logged in or out; permission-dependent views refresh. */
    public static class LoginEvent {
    }

    /** The K-line index choices changed (e.g. sorted); the index containers rebuild. */
    public static class RefreshKlineIndexContainerEvent {
    }
}
