package com.pelredex;

/**
 * Builds one click event: the event's name (the element tapped) and its content, sent by report().
 */
public class ReportBuilder {

    private final ReportEvent event = new ClickEvent();

    public ReportBuilder setEventName(String eventName) {
        event.setElementContent(eventName);
        return this;
    }

    public ReportBuilder setContent(String content) {
        event.setContent(content);
        return this;
    }

    public void report() {
        Reporter.reportClick(event);
    }
}
