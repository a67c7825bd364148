package com.pelredex;

/**
 * A page view event: the type is preset to NativeAppVisit.
 */
public class PageEvent extends ReportEvent {
    public PageEvent() {
        super.markAppVisit();
    }
}
