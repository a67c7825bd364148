package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * One company's listing progress: its stage (dclr_state and its text), when it last changed, and
 * the files it has declared.
 */
public class NKCAtalasProgressDataStockModel {

    private String id;
    private String name;
    private String dclr_state;
    private String dclr_text;
    private String update_time;
    private List<DeclareFileBean> declare_file;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDclr_state() {
        return dclr_state;
    }

    public String getDclr_text() {
        return dclr_text;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<DeclareFileBean> getDeclare_file() {
        return declare_file;
    }

    /** A declared file: its title, its date and where it can be read. */
    public static class DeclareFileBean {
        private String title;
        private String url;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }
    }
}
