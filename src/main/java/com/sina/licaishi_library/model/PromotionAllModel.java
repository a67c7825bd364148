/*
 * One model serves every row of the information feeds, and which fields matter depends on type and
 * on the row flags. A banner row reads bannerList, a headlines block reads headlinesNews and a tab
 * row reads tabs. An ordinary item reads its title, author, image and media fields. isBanner,
 * isRespost and headline_sort are ints, so when they are absent they default to 0. For isBanner
 * and isRespost, 0 is the not-a-banner and not-a-repost state.
 */
package com.sina.licaishi_library.model;

import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishilibrary.model.TalkTopModel;

import java.io.Serializable;
import java.util.List;

/**
 * An item of the information (资讯) feeds: a news, view, video or column item by type, or a banner
 * row (isBanner 1, bannerList), a headlines block (headlinesNews) or a column tab row (tabs);
 * isRespost 1 marks a repost of a view.
 */
public class PromotionAllModel implements Serializable {

    /**
     * id has no accessors and is separate from news_id; code that needs it reads the public field.
     */
    public String id;
    public String type;
    public String news_id;
    public String title;
    public String source;
    public String detailLink;
    public String publish_time;
    public String cover_img;
    public String img;
    public String media_url;
    /**
     * Integer rather than int, so a missing duration stays null instead of 0; auto-unboxing it
     * without a check throws NullPointerException.
     */
    public Integer duration;
    /**
     * The count is kept as text, so it must be parsed before any arithmetic.
     */
    public String hit;
    public String author_id;
    public String author_name;
    public String author_img;
    public int isBanner;
    public int isRespost;
    /**
     * headline_sort and route have no getters or setters; they are reached only through the public
     * fields.
     */
    public int headline_sort;
    /**
     * A list of this same class: each headline is a full item with its own fields and lists.
     * Serializing a block therefore serializes every headline in it.
     */
    public List<PromotionAllModel> headlinesNews;
    public List<OptionalColumnModel> tabs;
    public List<NewsChannelResourcesDataModel> bannerList;
    public TalkTopModel route;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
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

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    /**
     * Returns the boxed value as stored, which may be null; see the field for the unboxing risk.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public void setAuthor_img(String author_img) {
        this.author_img = author_img;
    }

    public int getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(int isBanner) {
        this.isBanner = isBanner;
    }

    public int getIsRespost() {
        return isRespost;
    }

    public void setIsRespost(int isRespost) {
        this.isRespost = isRespost;
    }

    public List<PromotionAllModel> getHeadlinesNews() {
        return headlinesNews;
    }

    public void setHeadlinesNews(List<PromotionAllModel> headlinesNews) {
        this.headlinesNews = headlinesNews;
    }

    public List<OptionalColumnModel> getTabs() {
        return tabs;
    }

    public void setTabs(List<OptionalColumnModel> tabs) {
        this.tabs = tabs;
    }

    public List<NewsChannelResourcesDataModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<NewsChannelResourcesDataModel> bannerList) {
        this.bannerList = bannerList;
    }
}
