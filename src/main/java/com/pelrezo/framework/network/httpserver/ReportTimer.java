/*
 * Sends a visit event on start, and on stop a leave event carrying the seconds between the two; a
 * null event skips that side.
 */
package com.pelrezo.framework.network.httpserver;

import com.pelredex.EventSender;
import com.pelredex.ReportEvent;

public class ReportTimer extends LifecycleAdapter {
    private long startTime;
    private ReportEvent startReport;
    private ReportEvent endReport;

    public ReportTimer(ReportEvent startReport, ReportEvent endReport) {
        this.startReport = startReport;
        this.endReport = endReport;
    }

    @Override
    public void stop() {
        if (endReport == null) return;
        // Elapsed whole seconds are sent as text: a start at 1000 s and a stop at 1075 s gives
        // "75". With no earlier start, startTime is 0 and the full epoch seconds are sent.
        EventSender.sendAppLeave(endReport
                .setRemain(Long.toString(System.currentTimeMillis() / 1000 - startTime)));
    }

    @Override
    public void start() {
        if (startReport == null) return;
        startTime = System.currentTimeMillis() / 1000;
        EventSender.sendAppVisit(startReport);
    }
}
