package com.sina.licaishi_discover.constant

/**
 * des 访问事件
 */
object VisitSensorConstant {
    /**精选直播页访问*/
    const val VISIT_LIVE_DETAIL_PAGE = "大直播页访问"

    /**精选直播-简介tab-访问*/
    const val VISIT_LIVE_BREIF_TAB_PAGE = "大直播_简介tab"

    /**精选直播-聊天tab-访问*/
    const val VISIT_LIVE_CIRCLE_TAB_PAGE = "大直播_聊天tab"

    /**精选直播-节目单tab-访问*/
    const val VISIT_LIVE_PROGRAM_TAB_PAGE = "大直播_节目单tab"

    /**精选直播-往期tab-访问*/
    const val VISIT_LIVE_REVIEW_TAB_PAGE = "大直播_往期tab"

    /**理财师主页_视频tab-访问*/
    const val VISIT_LCS_VIDEO_TAB_PAGE = "理财师主页_视频tab"

    /**理财师主页_直播tab-访问*/
    const val VISIT_LCS_LIVE_TAB_PAGE = "理财师主页_直播tab"

    /**视频直播页访问*/
    const val VISIT_LCS_LIVE_PAGE = "视频直播页访问"

    /**动态详情页访问*/
    const val VISIT_DYNAMIC_PAGE = "动态详情页访问"

    /**新闻详情页访问*/
    const val VISIT_NEW_DETAIL_PAGE = "新闻详情页访问"

    /**主题详情页访问*/
    const val VISIT_SUBJECT_DETAIL_PAGE = "主题详情页访问"
    //----------观点详情页------
    /**
     * 观点详情页访问
     */
    const val VISIT_VIEW_DETAIL_PAGE = "观点详情页访问"


    //----------观点详情页- end ------

    /** 视频-播放页面访问*/
    const val VISIT_VIDEO_PLAY_PAGE = "视频_播放页面访问"

    /**
     * 视频-推荐列表访问
     */
    const val VISIT_VIDEO_RECOMMEND_LIST_PAGE = "视频_推荐列表访问"

    //-------发现关注频道-------
    /**"话题讨论_讨论式话题访问""
     * 讨论式
     * */
    const val VISIT_TOPIC_DISCUSS_PAGE = "话题讨论_讨论式话题访问"

    /**"话题讨论_投票式话题访问""
     * 投票式
     * */
    const val VISIT_TOPIC_VOTE_PAGE = "话题讨论_投票式话题访问"
    //-------发现关注频道-end-------

    //-------积分-商城-----

    const val VISIT_INTEGRAL_STORE_VISIT="盈币商城访问"
    //-------积分-商城-end-----
}
