/* Stand-in for the in-house statistics event builder that the sources name by its shortened name
 * com.a.b_2 (not served): b(name) sets the event name, i() reports it. The statistics server
 * can't be reached, so the event is dropped. */
package com.a;

public class b_2 {
    private String eventName;

    public b_2 b(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public void i() {
    }
}
