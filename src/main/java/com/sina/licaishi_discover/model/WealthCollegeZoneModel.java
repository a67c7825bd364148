/*
 * Groups three lists for one zone screen: banners, circle entries of type WealthCircleChiefModel,
 * and groups. Each getter returns the exact list reference its setter stored, not a copy, so
 * changes made through either side are shared, and each list stays null until set.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

public class WealthCollegeZoneModel implements Serializable {

    private List<WealthCircleBannerModel> banner;
    private List<WealthCircleChiefModel> user_circle_list;
    private List<WealthCircleGroupModel> group_list;

    public List<WealthCircleBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<WealthCircleBannerModel> banner) {
        this.banner = banner;
    }

    public List<WealthCircleChiefModel> getUser_circle_list() {
        return user_circle_list;
    }

    public void setUser_circle_list(List<WealthCircleChiefModel> user_circle_list) {
        this.user_circle_list = user_circle_list;
    }

    public List<WealthCircleGroupModel> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<WealthCircleGroupModel> group_list) {
        this.group_list = group_list;
    }
}
