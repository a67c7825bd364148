/*
 * Groups three parts of one dynamic's detail (info, video data and author) behind plain getters
 * and setters. Each part starts null, and nothing here checks that any part is present. The class
 * implements neither Serializable nor Parcelable.
 */
package com.sina.licaishi_discover.model;

public class InformDynamicDetailModel {

    private InformDynamicDynamicDetailModel info;
    private InformDynamicViewDataDetailModel video_data;
    private InformDynamicAuthorDetailModel author;

    public InformDynamicDynamicDetailModel getInfo() {
        return info;
    }

    public void setInfo(InformDynamicDynamicDetailModel info) {
        this.info = info;
    }

    public  InformDynamicViewDataDetailModel getVideo_data() {
        return video_data;
    }

    public void setVideo_data( InformDynamicViewDataDetailModel video_data) {
        this.video_data = video_data;
    }

    public InformDynamicAuthorDetailModel  getAuthor() {
        return author;
    }

    public void setAuthor(InformDynamicAuthorDetailModel author) {
        this.author = author;
    }

}
