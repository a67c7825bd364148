package com.android.uilib.Matisse.Youtu;

import java.util.List;

/**
 * The answer of the picture text recognition (OCR) request: the recognised text lines.
 */
public class YoutuModel {

    private int errorcode;
    private String errormsg;
    private String session_id;
    private List<ItemsBean> items;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getSession_id() {
        return session_id;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /** One recognised text line. */
    public static class ItemsBean {
        private String itemstring;
        private double itemconf;

        public String getItemstring() {
            return itemstring;
        }

        public double getItemconf() {
            return itemconf;
        }
    }
}
