/*
 * Holds the tracking (埋点) event names for taps and visits on the Mine page. The values mix two
 * formats, 我的_X and 我的-“X”点击, so a changed value must keep the exact text expected for that event.
 */
package com.sina.licaishi_discover.constant

/**
 * 我的页内
 */
object MineSensorConstant {
    /**
     * 我的入口登录
     */
    const val MINE_LOGIN = "我的_登录"

    /**
     * 消息
     */
    const val MINE_MSG: String = "我的_消息"

    /**
     * 扫一扫监控
     */
    const val MINE_SCAN = "我的_扫一扫"

    /**
     * 我的服务按钮埋点
     */
    const val MINE_SERVICE: String = "我的_我的服务"


    //--------我的功能点击事件-----
    /**
     *  我的关-我的关注注”点击
     */
    const val MINE_FOLLOW = "我的-“我的关注”点击"
    /**
     *  我的关-我的问答”点击
     */
    const val MINE_ASK = "我的_我的问答"

    /**
     *  我的关-我的课程”点击
     */
    const val MINE_COURSE = "我的-“我的课程”点击"

    /**
     * 今日讨论
     */
    const val MINE_TODAY_DISCUSSION = "我的_今日讨论"

    /**
     *  我的关-盈币兑换”点击
     */
    const val MINE_COIN = "我的-“盈币兑换”点击"


    /**
     *  我的-“知识社”点击
     */
    const val MINE_VIEW = "我的-“知识社”点击"

    /**
     *  我的-模拟交易埋点
     */
    const val MINE_TRADE = "我的_模拟交易"

    /**
     *  我的设置点击
     */
    const val MINE_SETTING = "我的_设置"

    /**
     *  我的意见反馈
     */
    const val MINE_ADVICE = "我的_投诉建议"

    /**
     * Event name for taps on the Mine page banner.
     */
    const val MINE_QUICK_BANNER = "我的_banner"

    /**
     * 我的快捷入口
     */
    const val MINE_QUICK_ENTRY = "我的_快捷入口下"

    /**
     * 我的积分兑换商城滚动点击
     */
    const val MINE_INREGRAL_STORE_GUESS = "我的_猜涨跌"


    /**
     * 我的页面访问
     */
    const val VISIT_USER_MINE_PAGE = "我的访问"
}
