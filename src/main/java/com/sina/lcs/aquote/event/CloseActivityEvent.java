/*
 * Empty marker event for the EventBus; it carries no data and is built through event().
 */
package com.sina.lcs.aquote.event;

public class CloseActivityEvent {

    public CloseActivityEvent(){

    }

    public static CloseActivityEvent event(){
        return  new CloseActivityEvent();
    }
}
