/*
 * A ReportEvent whose constructor presets the NativeAppRoll event type.
 */
package com.pelredex;

public class AppRollEvent extends ReportEvent {
    public AppRollEvent() {
        super.markAppRoll();
    }
}
