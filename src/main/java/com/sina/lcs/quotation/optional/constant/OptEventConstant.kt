/*
 * Numeric event IDs for watchlist actions: browsing, resetting the order, adding, deleting all and
 * syncing stocks.
 */
package com.sina.lcs.quotation.optional.constant

object OptEventConstant {


    //***********自选事件常量*****************************
    //浏览自选股
    const val OPTION_BROWSE_STOCK = 990144

    const val OPTION_RESET_ORDER = 989821

    // 添加自选股
    const val OPTION_STOCK_ADD_STOCK = 2000005

    const val OPTION_STOCK_DELETE_ALL = 2000003

    const val OPTION_STOCK_SYNC = 2000006
}
