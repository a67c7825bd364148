package com.sina.lcs.quotation.optional.ui.strategy

/**
 * Told the index of a strategy card whose stocks have all been added, so the pager can move on.
 */
interface StrategyCardScrollListener {
    fun onScroll(index: Int)
}
