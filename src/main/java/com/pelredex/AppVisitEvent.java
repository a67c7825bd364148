/*
 * A ReportEvent whose constructor presets the NativeAppVisit event type.
 */
package com.pelredex;

public class AppVisitEvent extends ReportEvent {
    public AppVisitEvent() {
        super.markAppVisit();
    }
}
