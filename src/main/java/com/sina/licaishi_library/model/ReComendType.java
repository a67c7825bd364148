package com.sina.licaishi_library.model;

/**
 * String keys compared by value. Matching is case-sensitive, and some values differ from the
 * constant names.
 */
public interface ReComendType {
    String DYNAMIC="dynamic";//动态

    String NEWDETAIL="new";//资讯
    String VIEWTYPE="view";//观点

    String COURSE="course";//理财直播
    String PLANNER="planner";//理财师
    /**
     * The value is "taoguRecord", not "stock".
     */
    String STOCK="taoguRecord";//寻股
    String SILK="silk";//丝絮


    String HOT="hot";//炒股必读
    String PLAN="plan";//计划

    String VIDEO="video";//视频
    String OPENVIP="openVip";//专属服务


    String HEADER="header";//理财师滚动列表
    String BANNER="banner";//banner
    String ASK="ask";//问答
    String PACKAGE="package";


    String TODAYREAD="today";//今日必读




    String SUBJECT_HEADER="subject_header";//专题模块上面的背景图片

    /**
     * The value mixes cases, so "subject_article" would not match it.
     */
    String SUBJECT_ARTICLE="subject_ARTICLE";//专题的article

    String SUBJECT_CONTENT_TITLE= "subject_content_title"; //精选热文模块标题

}
