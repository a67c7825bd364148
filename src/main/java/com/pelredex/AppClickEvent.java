/*
 * A ReportEvent whose constructor presets the NativeAppClick event type.
 */
package com.pelredex;

public class AppClickEvent extends ReportEvent {
    public AppClickEvent() {
        super.markAppClick();
    }
}
