/*
 * String constants for the watchlist screens. Most values are Chinese event labels for clicks, tab
 * switches and sorts. A few lowercase ASCII keys name the intel float window, local watchlist
 * changes and the group ID and list.
 */
package com.sina.lcs.quotation.optional.constant

object OptionConstant {
    const val OPTION_STOCK_LOGIN_TIP = "自选_登录提示"


    const val OPTION_BOTTOM_ADD_STOCK = "自选_自选列表底部_添加自选按钮"

    const val OPTION_EMPTY_ADD_STOCK = "自选-搜索添加股票点击"


    const val OPTION_STOCK_INDEX_TAB_CHANGE = "自选_大盘指数概览_指数tab切换"
    //自选情报浮窗点击次数
    const val OPTION_STOCK_FLOAT_CLICK_COUNT = "option_float_click_count"
    // 自选情报浮窗隐藏
    const val OPTION_STOCK_FLOAT_HIDE = "option_float_hide"


    const val OPTION_DIALOG_MODIF_GROUP = "自选_成功加自选弹窗_多个分组场景下_修改分组"
    const val OPTION_CHOOSE_STOCK_GROUP = "自选_导航栏_切换自选分组"


    const val OPTION_STRATEGY_CARD_ADD_STOCK = "自选-选股策略-股票列表项自选点击"


    const val OPTION_STRATEGY_CHANGE = "自选-选股策略-换一批点击"

    const val OPTION_STRATEGY_CARD_STOCK_DETAIL = "自选-选股策略-股票列表项点击"

    const val OPTION_STRATEGY_CARD_NAME = "自选_空态_策略推荐卡片股_策略名称"

    const val OPTION_STOCK_BOTTOM_SIGNAL ="自选_自选情报"

    const val OPTION_STOCK_SIGNAL_DETAIL = "自选_自选情报_内容详情"

    const val OPTION_HEADER_RISE_SORT = "自选_股票列表表头_涨跌幅切换排序"

    const val OPTION_HEADER_EDIT = "自选_股票列表表头_编辑（自选）"

    const val OPTION_HEADER_PRICE_SORT = "自选_股票列表表头_最新价切换排序"

    const val OPTION_HEADER_SCORE_SORT = "自选_股票列表表头_价值分切换排序"

    const val OPTION_STOCK_INDEX_EXPAND ="自选_大盘指数概览（点击展开）"

    const val OPTION_STOCK_TYPE_TOOGLE = "自选_股票列表_涨跌幅/涨跌额/总市值切换"

    /*自选股变更*/
    const val OPTION_STOCK_LOCAL_CHANGE = "local_optional_change"

    /*自选分组变更*/
    const val GROUP_MODE_ID = "local_group_id"

    /**
     * Both this key and OPTION_STOCK_LOCAL_CHANGE use the "local_" prefix, so the two stay
     * distinct from the event labels.
     */
    const val GROUP_OPTION_LIST = "local_optional_list"


    /**
     * "-1" is the same value that OptionStockController.getStockList uses as its default groupId.
     */
    const val OPTION_DEFAULT_GROUP_ID = "-1"
    const val OPTION_DEFAULT_GROUP_NAME = "我的自选"
}
