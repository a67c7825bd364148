/*
 * Reports search-screen clicks. Each companion function builds a new AppClickEvent, sets one of
 * the private search labels as element content, attaches zero, one or two string arguments as
 * parameters, and sends it. The public TAB_ values are tab titles callers can pass in.
 */
package cn.bravelix.perofficial.report

import com.pelredex.AppClickEvent

/**
 * Calls go through the companion, so no instance is needed to report.
 */
open class SearchReport {
    companion object {
        /**
         * These labels stay private, so callers can only report through the functions below.
         */
        private const val SEARCH_TAB = "搜索_tab类别"
        private const val SEARCH_RESULT = "搜索_点击搜索结果列表"
        private const val SEARCH_HIST_KEY = "搜索_历史搜索_点击关键词"
        private const val SEARCH_HOT_KEY = "搜索_热门搜索"

        /**
         * Not checked by the functions, which accept any tab title string.
         */
        const val TAB_VIEWPOINT = "观点"
        const val TAB_PLANNER = "理财师"
        const val TAB_STOCK = "股票"

        /**
         * 搜索tab类别
         */
        fun onSearchTab(tabTitle: String) {
            // The tab title goes into the event's main parameter.
            AppClickEvent()
                .setElementContent(SEARCH_TAB)
                .setParam(tabTitle)
                .send()
        }

        /**
         * 搜索结果
         */
        fun onClickSearchResult(tabTitle: String, keyword: String) {
            // The main parameter carries the tab and the extra parameter the keyword, so one event
            // records both which tab and what was searched.
            AppClickEvent()
                .setElementContent(SEARCH_RESULT)
                .setParam(tabTitle)
                .setExtraParam(keyword)
                .send()
        }

        /**
         * 历史搜索
         */
        fun onClickSearchHist() {
            // Sends only the label; the clicked history keyword is not attached.
            AppClickEvent()
                .setElementContent(SEARCH_HIST_KEY)
                .send()
        }

        /**
         * 热门搜索
         */
        fun onClickSearchHot(keyword: String) {
            // Here the keyword, not a tab, fills the main parameter.
            AppClickEvent()
                .setElementContent(SEARCH_HOT_KEY)
                .setParam(keyword)
                .send()
        }

    }
}
