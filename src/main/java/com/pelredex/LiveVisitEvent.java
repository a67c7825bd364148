/*
 * A ReportEvent whose constructor presets the LiveVisit event type.
 */
package com.pelredex;

public class LiveVisitEvent extends ReportEvent{
    public LiveVisitEvent(){
        super.markLiveVisit();
    }
}
