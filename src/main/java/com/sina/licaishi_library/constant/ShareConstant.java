package com.sina.licaishi_library.constant;

public class ShareConstant {

    public final static String SHARE_VIDEO_URL = "://share.example/FE_vue_wap/h5VideoLive.html#/h5VideoLive?video_page=1";

    public final static String SHARE_VIEW_URL = "://share.example/FE_vue_wap/h5Guide.html#/?";

    public final static String SHARE_DYNAMIC_URL = "://share.example/FE_vue_wap/dynamicInfo.html#/?";

    public final static String SLIDE_RECOMMEND_BUTTON = "";

    public static String getShareVideoUrl(String pId,String baseVideoId,String uniqueValue){

        // The appended parameters follow the # mark, so they land in the URL fragment read by the
        // page, not in the server query.
        String shareUrl = "https" + SHARE_VIDEO_URL + "&planner_id=" + pId + "&unique_value=" + uniqueValue;

        return shareUrl;
    }

    public static String getShareViewUrl(String viewId){
        String viewUrl = "https" + SHARE_VIEW_URL  + "&v_id=" + viewId;

        return viewUrl;
    }

    public static String getShareDynamicUrl(String dynamicId){
        String shareUrl = "https" + SHARE_DYNAMIC_URL + "&did=" + dynamicId;

        return shareUrl;
    }
}
