package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * Whether asking a planner is open: ask_switch is passed on to the question screen as it comes.
 */
public class AskSwitchModel implements Serializable {
    private String ask_switch;

    public String getAsk_switch() {
        return ask_switch;
    }
}
