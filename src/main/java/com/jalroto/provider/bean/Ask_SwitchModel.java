package com.jalroto.provider.bean;

import java.io.Serializable;

/**
 * Whether asking a planner about a stock is open; data.ask_switch is passed on as it comes.
 */
public class Ask_SwitchModel implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String ask_switch;

        public String getAsk_switch() {
            return ask_switch;
        }
    }
}
