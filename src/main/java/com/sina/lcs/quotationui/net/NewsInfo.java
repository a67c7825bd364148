/*
 * Gson model for one page of articles: a total count plus the JSON array "list", mapped to News
 * entries.
 */
package com.sina.lcs.quotationui.net;

import com.google.gson.annotations.SerializedName;
import com.sina.lcs.quotationui.net.e.HighLight;

import java.util.ArrayList;
import java.util.List;

public class NewsInfo {
    public int totalNumber;
    /**
     * The JSON key is list; Gson leaves this field null when the key is absent, so callers check
     * it before iterating.
     */
    @SerializedName("list")
    public ArrayList<News> news;

    /**
     * One article entry, filled by Gson through reflection; keys missing from the JSON leave the
     * defaults 0, false or null.
     */
    public static class News{
        public int id;                               //id
        public String title;                         //标题
        public String content;                       //内容
        public String description;                   //描述
        public String cover;                         //封面图
        public String contentCover;                  //带图时内容封面
        public String link;                          //链接
        public String videoUrl;                      //视频链接
        public long publishTime;                    //发布时间
        public String authorId;                      //作者id
        /**
         * Declared as Object so Gson keeps whatever JSON shape arrives: a number becomes a Double
         * and an object a map.
         */
        public Object sourceType;                    //文章来源
        public boolean isBroadcast;                  //是否用于直播
        public int isTop;                            //是否置顶
        public long setTopTime;                     //置顶时间
        public int clickNum;                         //点击量
        public int videoView;                        //视频播放量
        public int fakeClickNum;                     //虚拟点击量
        public int likeNum;                          //点赞量
        public int status;                           //文章状态
        public String comment;                       //评论
        public long commentTime;                    //最新评论时间
        public String extra;                         //扩展字段
        public List<Integer> categoryIds;            //频道id
        public List<String> tags;                    //标签
        /**
         * Gson reads the JSON key color by the enum's serialized names "1" and "0"; any other
         * value leaves this field null.
         */
        @SerializedName("color")
        public HighLight highLight;                  //是否高亮(0:不是 1:高亮)

        /**
         * These fields carry no serialized-name annotation, so Gson fills them only from JSON keys
         * spelled exactly like them.
         */
        public String exCode;
        public String exEi;
        public String exExchange;
        public String exMarket;
        public String exName;
        public String exSymbol;
        public boolean exIsFromSina;

    }
}
