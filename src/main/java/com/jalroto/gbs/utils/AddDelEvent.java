package com.jalroto.gbs.utils;

/**
 * Posted on the event bus when removing a stock from my stocks has finished: success tells
 * whether it was removed.
 */
public class AddDelEvent {
    private final boolean success;

    public AddDelEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
