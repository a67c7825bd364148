/*
 * Event object carrying a circle id and an optional source tag; both constructors are private, so
 * instances come only from the two static event factories.
 */
package com.sina.licaishicircle;

public class CircleNoticeEvent {

    private CircleNoticeEvent(String circle_id){
        this.circle_id=circle_id;
    }
    private CircleNoticeEvent(String circle_id,String from){
        this.circle_id=circle_id;
        this.from = from;
    }
    public String circle_id;
    public String from;

    /**
     * With this factory, from stays null.
     */
    public static CircleNoticeEvent event(String circle_id){
        return new CircleNoticeEvent(circle_id);
    }
    public static CircleNoticeEvent event(String circle_id, String from) {
        return new CircleNoticeEvent(circle_id,from);
    }
}
