/*
 * Holds share and comment page URLs and builds per-item links. Each getter appends id parameters
 * to a base URL and passes the whole string through UrlSigner's shared instance before returning
 * it.
 */
package com.sina.licaishi_discover.constant;

import com.pelrezo.framework.network.httpserver.UrlSigner;

public class DiscoverConstant {
  public static final String SHARE_VIDEO_URL = "https://h5.app.example/FE_vue_wap/h5VideoLive.html#/h5VideoLive?video_page=1";//直播间分享地址
  /**
   * The base ends in "?", so appending "&v_id=42" gives "#/?&v_id=42". SHARE_DYNAMIC_URL follows
   * the same pattern with "&did=".
   */
  public static final String SHARE_VIEW_URL = "https://h5.app.example/FE_vue_wap/h5Guide.html#/?";
  public static final String SHARE_DYNAMIC_URL = "https://h5.app.example/FE_vue_wap/dynamicInfo.html#/?"; //动态分享地址
  public static final String SLIDE_RECOMMEND_BUTTON = "";// 滑动推荐文字
  /**
   * This field is not final, so it can be reassigned at runtime. getDynamicCommentUrl appends the
   * id directly after "relation_id=".
   */
  public static String DYNAMIC_COMMENT_URL = "https://h5.app.example/FE_vue_wap/appComment.html#/?cmn_type=dynamicInfo&relation_id="; //动态评论页地址


    public static String getShareVideoUrl(String plannerID, String vID, String cID) {
      return UrlSigner.Companion.getInstance().sign(SHARE_VIDEO_URL + "&planner_id=" + plannerID + "&unique_value=" + cID);
    }

    public static String getShareViewUrl(String vID) {
      return UrlSigner.Companion.getInstance().sign(SHARE_VIEW_URL + "&v_id=" + vID);
    }

    public static String getShareDynamicUrl(String did) {
      return UrlSigner.Companion.getInstance().sign(SHARE_DYNAMIC_URL + "&did=" + did);
    }

    public static String getDynamicCommentUrl(String did) {
      return UrlSigner.Companion.getInstance().sign(DYNAMIC_COMMENT_URL + did);
    }

}
