package com.sina.licaishi_discover.constant

/**
 * des 用户离开事件
 */
object LeaveSensorConstant {

    //新闻详情页
    /**
     * 新闻详情页-离开
     */
    const val LEAVE_FROM_NEWS_DETAIL_PAGE = "新闻详情页离开"

    //观点详情页
    /**
     * 主题详情页-离开
     */
    const val LEAVE_FROM_TOPIC_DETAIL_PAGE = "主题详情页离开"

    //动态详情页
    /**
     * 动态详情页-离开
     */
    const val LEAVE_FROM_DYNAMIC_DETAIL_PAGE = "动态详情页离开"

    //视频页
    /**
     * 视频页-离开
     */
    const val LEAVE_FROM_VIDEO_PAGE = "视频页面离开_播放时长"
    //大直播页
    /**
     * 大直播页离开
     */
    const val LEAVE_FROM_BIG_LIVE_PAGE = "大直播页离开"

    /**
     * 大直播_简介tab-离开
     */
    const val LEAVE_FROM_BIG_LIVE_BRIEF_PAGE = "大直播_简介tab"


    /**
     * 大直播_节目单tab-离开
     */
    const val LEAVE_FROM_BIG_LIVE_PROGRAM_PAGE = "大直播_节目单tab"

    /**
     * 大直播_往期tab-离开
     */
    const val LEAVE_FROM_BIG_LIVE_REVIEW_PAGE = "大直播_往期tab"

    //理财师主页
    /**
     * 理财师主页_视频tab-离开
     */
    const val LEAVE_FROM_LCS_HOME_VIDEO_TAB_PAGE= "理财师主页_视频tab"

    /**
     * 理财师主页_直播tab-离开
     */
    const val LEAVE_FROM_LCS_HOME_LIVE_TAB_PAGE= "理财师主页_直播tab"
}
