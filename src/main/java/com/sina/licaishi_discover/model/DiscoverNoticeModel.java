/*
 * Wraps a list of notice entries in a Serializable container, where each DataBean carries a link,
 * publish date, symbol, title, type and URL as strings. The list can be set through the
 * constructor or setData. getData returns the very list that was stored, so changes made through
 * it are seen by every holder.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

public class DiscoverNoticeModel implements Serializable {

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference as is, null included; no copy is made.
     */
    public DiscoverNoticeModel(List<DataBean> data) {
        this.data = data;
    }

    public DiscoverNoticeModel() {
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    private List<DataBean> data;

    /**
     * Static nested, so it can be created and serialized without an enclosing DiscoverNoticeModel;
     * all six fields start null.
     */
    public static class DataBean implements Serializable {

        private String Link;
        private String Publishdate;
        private String Symbol;
        private String Title;
        private String Type;
        private String Url;

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getPublishdate() {
            return Publishdate;
        }

        public void setPublishdate(String Publishdate) {
            this.Publishdate = Publishdate;
        }

        public String getSymbol() {
            return Symbol;
        }

        public void setSymbol(String Symbol) {
            this.Symbol = Symbol;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
