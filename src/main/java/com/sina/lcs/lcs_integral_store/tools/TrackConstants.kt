/*
 * Holds the snake_case event keys for taps in the user's coin area, the guess page and the sign-in
 * dialog. Many entries pair with a Chinese name in IntegralSensorConstants. Values are
 * compile-time constants, so editing one changes the key recorded for that action.
 */
package com.sina.lcs.lcs_integral_store.tools

/**
 * MINE_INTEGRAL_CHECK exists here and in IntegralSensorConstants with different values, so the
 * object qualifier at the call site decides which string is used. MINE_INTEGRAL_GIFT and the two
 * not-logged-in dialog keys have no counterpart there.
 */
object TrackConstants {

    /**
     * 点击我的盈币
     */
    const val MINE_INTEGRAL_BAR = "mine_integral_bar"

    /**
     * 进入盈币明细
     */
    const val MINE_INTEGRAL_DETAIL = "mine_integral_detail"

    /**
     * 进入盈币明细记录
     */
    const val MINE_DETAIL_RECORD = "mine_detail_record"

    /**
     * 进入礼品兑换
     */
    const val MINE_GIFT_EXCHANGE = "mine_gift_exchange"

    /**
     * 我的猜涨跌
     */
    const val MINE_INTEGRAL_INDEX = "mine_integral_index"

    /**
     * 自选
     */
    const val MINE_INTEGRAL_OPTIONAL = "mine_integral_optional"

    /**
     * 查看奖品
     */
    const val MINE_INTEGRAL_CHECK = "mine_integral_check"

    /**
     * 点击错过奖品
     */
    const val MINE_INTEGRAL_GIFT = "mine_integral_gift"

    /**
     * 看涨
     */
    const val MINE_INTEGRAL_RISE = "mine_integral_rise"

    /**
     * 看跌
     */
    const val MINE_INTEGRAL_FALL = "mine_integral_fall"

    /**
     * 登录
     */
    const val MINE_INTEGRAL_LOGIN = "mine_integral__sign"
    /**
     * 规则
     */
    const val MINE_INTEGRAL_RULE = "mine_integral_rule"

    /**
     * 点击兑换记录
     */
    const val MINE_INTEGRAL_EXCHANGE_RECORD = "mine_click_integral_record"

    /**
     * 点击兑换记录_研报查看
     */
    const val MINE_INTEGRAL_EXCHANGE_REPORT = "mine_click_integral_report"

    /**
     * 弹窗_看涨.
     */
    const val MINE_SIGN_RISE = "mine_sign_rise"
    /**
     * 弹窗_看跌.
     */
    const val MINE_SIGN_FALL = "mine_sign_fall"
    /**
     * 弹窗_关闭.
     */
    const val MINE_SIGN_CLOSE = "mine_sign_close"
    /**
     * 弹窗_未登录签到.
     */
    const val MINE_INTEGRAL_DIALOG_LOGIN = "mine_notloggedin_sign"
    /**
     * 弹窗_未登录关闭.
     */
    const val MINE_INTEGRAL_DIALOG_LOGIN_CLOSE = "mine_notloggedin_close"
}
