/*
 * A ReportEvent whose constructor presets the NativeAppHold event type.
 */
package com.pelredex;

public class AppHoldEvent extends ReportEvent {
    public AppHoldEvent() {
        super.markAppHold();
    }
}
