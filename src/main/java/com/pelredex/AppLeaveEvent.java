/*
 * A ReportEvent whose constructor presets the NativeAppLeave event type.
 */
package com.pelredex;

public class AppLeaveEvent extends ReportEvent {
    public AppLeaveEvent() {
        super.markAppLeave();
    }
}
