/*
 * A ReportEvent whose constructor presets the LCSAppStart event type.
 */
package com.pelredex;

public class LcsAppStartEvent extends ReportEvent{
    public LcsAppStartEvent(){
        super.markAppStart();
    }

}
