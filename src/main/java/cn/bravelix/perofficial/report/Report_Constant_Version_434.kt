/*
 * Holds fixed Chinese label strings for reported app events: splash-screen clicks, service and 小妹
 * notification pages, the flash-news detail page and the 理财师 home page. Each value is the label
 * text itself, so editing a value changes what gets reported.
 */
package cn.bravelix.perofficial.report

/**
 * Members are compile-time constants, so their values are inlined wherever they are used.
 */
object Report_Constant_Version_434 {
    /*app启屏页跳过按钮*/
    const val APP_START_JUMP_CLICK = "app启屏页跳过按钮"

    /*app启屏页元素点击*/
    const val APP_START_SPLASH_CLICK = "app启屏页元素点击"

    /*服务通知列表页访问*/
    const val SERVICE_MSG_PAGE_VISIT = "服务通知列表页访问"


    /**
     * 服务通知_消息入口卡片点击
     */
    const val SERVICE_ENTRY_CARD_CLICK: String = "服务通知_消息入口"

    /**
     * 小妹通知页访问
     */
    const val GIRL_MSG_PAGE_VISIT: String = "小妹通知页访问"

    /**
     * 小妹通知_推送卡片
     */
    const val GIRL_MSG_CARD_CLICK: String = "小妹通知_推送卡片"

    /**
     * 小妹通知_客服
     */
    const val GIRL_CUSTOMER_SERVICE_CLICK: String = "小妹通知_客服"

    /*快讯详情页_查看更多快讯*/
    const val FLASH_DETAIL_LOOK_MORE_CLICK: String = "快讯详情页_查看更多快讯"


    /*理财师主页*/
    const val LCS_INDEX_PAGE_LEAVE: String = "理财师主页"
}
