/*
 * Holds Chinese event-name strings for actions in the coin store, the rise-or-fall guessing page
 * and the sign-in welfare dialog. Each value is a compile-time constant, so callers embed the text
 * directly, and changing a value changes the name that gets recorded. Entries are grouped by
 * screen. Page-visit names are prefixed VISIT_, and click names combine the screen with the
 * control.
 */
package com.sina.lcs.lcs_integral_store.tools

/**
 * Some prefixes do not match their values. INTEGRAL_INTEGRAL_LIST and MINE_INTEGRAL_CHECK both
 * have values that begin with 猜涨跌, so go by the value when checking which event a constant
 * produces.
 */
object IntegralSensorConstants {
/*———————————————————————————————————————- 盈币商城 Begin —————————————————————————————————————————————*/
    /**
     * 盈币商城访问
     */
    const val VISIT_INTEGRAL_STORE_PAGE = "盈币商城页面访问"

    /**
     * 盈币商城-签到
     */
    const val INTEGRAL_INTEGRAL_STORE_SIGN = "盈币商城_签到"

    /**
     * 盈币商城-日常任务
     */
    const val INTEGRAL_INTEGRAL_STORE_DAILY_TASK = "盈币商城_日常任务"


    /**
     * 盈币商城-查看商品
     */
    const val INTEGRAL_INTEGRAL_STORE_LOOK_GOODS = "盈币商城_查看商品"


    /**
     * 盈币商城_活动中心
     */
    const val INTEGRAL_INTEGRAL_STORE_ACTIVITY_CENTER = "盈币商城_活动中心"

    /**
     * 盈币商城_盈币点击
     */
    const val INTEGRAL_INTEGRAL_STORE_SCORE_CLICK = "盈币商城_盈币点击"

    /**
     * 猜涨跌_盈币明细
     */
    const val INTEGRAL_INTEGRAL_LIST = "猜涨跌_盈币明细"

    /**
     * 盈币商城_规则
     */
    const val INTEGRAL_INTEGRAL_RULE = "盈币商城_规则"

    /**
     * 猜涨跌_查看奖品
     */
    const val MINE_INTEGRAL_CHECK = "猜涨跌_查看奖品"

    /**
     * 盈币商城_兑换记录
     */
    const val INTEGRAL_INTEGRAL_EXCHANGE_RECORD = "盈币商城_兑换记录"

    /**
     * 盈币商城_兑换记录_研报查看
     */
    const val INTEGRAL_INTEGRAL_EXCHANGE_REPORT = "盈币商城_兑换记录_研报查看"

    /**
     * 猜涨跌页面访问
     */
    const val VISIT_INTEGRAL_GUESS_PAGE = "猜涨跌页面访问"

    /**
     * 猜涨跌_上证指数
     */
    const val INTEGRAL_INTEGRAL_INDEX = "猜涨跌_上证指数"

    /**
     * 猜涨跌_自选
     */
    const val INTEGRAL_INTEGRAL_OPTIONAL = "猜涨跌_自选"

    /**
     * 猜涨跌_看涨
     */
    const val INTEGRAL_INTEGRAL_RISE = "猜涨跌_看涨"

    /**
     * 猜涨跌_看跌
     */
    const val INTEGRAL_INTEGRAL_FALL = "猜涨跌_看跌"

    /**
     * 猜涨跌_登录
     */
    const val INTEGRAL_INTEGRAL_LOGIN = "猜涨跌_登录"

    /**
     * 签到弹窗访问
     */
    const val VISIT_INTEGRAL_WELFARE_DIALOG = "学炒股_签到福利弹窗"

    /**
     * 签到弹窗_看涨
     */
    const val INTEGRAL_SIGN_RISE = "签到弹窗_看涨"

    /**
     * 签到弹窗_看跌
     */
    const val INTEGRAL_SIGN_FALL = "签到弹窗_看跌"

    /**
     * 签到弹窗_关闭
     */
    const val INTEGRAL_SIGN_CLOSE = "签到弹窗_关闭"

}
