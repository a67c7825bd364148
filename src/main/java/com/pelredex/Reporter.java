package com.pelredex;

/**
 * Reports click and page-view events through EventSender.
 */
public class Reporter {

    public static void reportClick(ReportEvent event) {
        EventSender.sendAppClick(event);
    }

    public static void reportPageView(ReportEvent event) {
        EventSender.sendAppVisit(event);
    }
}
