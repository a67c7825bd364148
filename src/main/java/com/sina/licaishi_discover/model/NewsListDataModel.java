/*
 * Every field is public and also has a getter and setter, so values can be read or written either
 * way with the same effect. A regular news row fills the scalar fields and news_topics, while the
 * page's own rows leave those null and fill only topicList or bannerList, so code reading a row
 * has to check which lists are present.
 */
package com.sina.licaishi_discover.model;

import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * A news item of a channel: title, source, cover, time, link and its topics; the page also adds
 * rows of its own made of this type that carry only topicList (recommended topics) or bannerList.
 */
public class NewsListDataModel implements Serializable {

    /**
     * The id and publish time are Strings, not numbers, and every field starts null.
     */
    public String id;
    public String title;
    public String source;
    public String cover_img;
    public String publish_time;
    public String detailLink;
    /**
     * news_topics holds the item's own topics, topicList recommended topics, and bannerList
     * banners typed by the quotation module's model; each list may be null.
     */
    public List<NewsTopicDataModel> news_topics;
    public List<NewsTopicRecommendDataModel> topicList;
    public List<NewsChannelResourcesDataModel> bannerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public List<NewsTopicDataModel> getNews_topics() {
        return news_topics;
    }

    public void setNews_topics(List<NewsTopicDataModel> news_topics) {
        this.news_topics = news_topics;
    }

    public List<NewsTopicRecommendDataModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<NewsTopicRecommendDataModel> topicList) {
        this.topicList = topicList;
    }

    public List<NewsChannelResourcesDataModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<NewsChannelResourcesDataModel> bannerList) {
        this.bannerList = bannerList;
    }
}
