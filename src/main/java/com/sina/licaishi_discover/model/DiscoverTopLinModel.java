package com.sina.licaishi_discover.model;

import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.licaishi_library.model.SymbolsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 快讯 list: the server sends the items, the page wraps them; type "0" marks a date row inserted
 * by the page, "1" an item; isone 0 is the first item of its day.
 */
public class DiscoverTopLinModel implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public DiscoverTopLinModel() {
    }

    public DiscoverTopLinModel(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String content;
        private String created_time;
        private String original_pic;
        private String type;
        private int isone;
        private String condata;
        /** the banner row that the page puts first (not from the server's item) */
        public List<NewsChannelResourcesDataModel> bannerList;
        /** stocks named in the item, and their quotes once the page has fetched them */
        public List<SymbolsModel> symbols;
        public List<MAccountData.HoldInfoBean> hold;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getOriginal_pic() {
            return original_pic;
        }

        public void setOriginal_pic(String original_pic) {
            this.original_pic = original_pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIsone() {
            return isone;
        }

        public void setIsone(int isone) {
            this.isone = isone;
        }

        public String getCondata() {
            return condata;
        }

        public void setCondata(String condata) {
            this.condata = condata;
        }
    }
}
