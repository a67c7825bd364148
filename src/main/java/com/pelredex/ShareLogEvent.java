/*
 * A ReportEvent whose constructor presets the NativeAppShareLog event type.
 */
package com.pelredex;

public class ShareLogEvent extends ReportEvent {
    public ShareLogEvent() {
        super.markShareLog();
    }
}
