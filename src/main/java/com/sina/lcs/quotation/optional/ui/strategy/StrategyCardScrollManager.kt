package com.sina.lcs.quotation.optional.ui.strategy

import com.sina.lcs.quotation.optional.model.NStrategyStock

/**
 * Keeps the stock pool of each strategy card by card index. When an update leaves every stock of
 * a card added to the user's optional list, the listener is told that card's index.
 */
class StrategyCardScrollManager private constructor() {

    private val pools = HashMap<Int, List<NStrategyStock>>()
    private var listener: StrategyCardScrollListener? = null

    fun setCardScrollListener(listener: StrategyCardScrollListener?) {
        this.listener = listener
    }

    fun put(index: Int, pool: List<NStrategyStock>) {
        pools[index] = pool
    }

    fun update(index: Int, pool: List<NStrategyStock>) {
        pools[index] = pool
        // Only stock rows count (stockType 1); the card's head row is not a stock.
        val stocks = pool.filter { it.stockType == 1 }
        if (stocks.isNotEmpty() && stocks.all { it.is_user_stock == 1 }) {
            listener?.onScroll(index)
        }
    }

    companion object {
        private val INSTANCE = StrategyCardScrollManager()

        @JvmStatic
        fun getInstance(): StrategyCardScrollManager = INSTANCE
    }
}
