/*
 * A ReportEvent whose constructor presets the NativeAppQuotLog event type.
 */
package com.pelredex;

public class QuotLogEvent extends ReportEvent {
    public QuotLogEvent() {
        super.markQuotLog();
    }
}
