package com.pelredex;

/**
 * A click event: the type is preset to NativeAppClick.
 */
public class ClickEvent extends ReportEvent {
    public ClickEvent() {
        super.markAppClick();
    }
}
