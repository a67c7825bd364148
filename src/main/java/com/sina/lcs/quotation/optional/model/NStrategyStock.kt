package com.sina.lcs.quotation.optional.model

import java.io.Serializable

/**
 * Implements Serializable, so the nested NStrategyStockInnerModel must stay Serializable too, or
 * serializing an instance fails. Every parameter has a default, so a no-argument constructor
 * exists, and a new row defaults to stockType 1, a stock.
 */
data class NStrategyStock(
        //股票名称
        var name: String? = null,
        //股票代码
        var symbol: String? = null,
        //股票价格
        var price: String? = null,
        //股票涨幅
        var changepercent: String? = null,
        //股票市场： 0深交所 1上交所
        var market: String? = null,
        //买入价格 未买入或者为持仓，返回“”
        var buy_price: String? = null,
        //买入时间 未买入或者为持仓，返回“”
        var buy_time: String? = null,
        //卖出时间 未卖出或者为持仓，返回“”
        var sell_time: String? = null,
        //预期卖出时间
        var expect_sell_time: String? = null,
        //是否符合买入条件 0不符合，1符合
        var is_today_buy: Int = 0,
        //是否加自选0为未添加加,1为已加入
        var is_user_stock: Int = 0,
        var stockType: Int = 1,//本地添加 股票类型 0：头部图标，1：股票
        var state_code: String = "00",//00 正常状态（买入）,10 买入信号 20 空仓(卖出) 30 持仓 40 清仓 50 卖出信号
        var reason: String? = null,
        var stock_relation: NStrategyStock.NStrategyStockInnerModel? = null
) : Serializable {
    /**
     * 原因跳转model
     */
    class NStrategyStockInnerModel(
            var text: String? = null,//原因介绍
            var image: List<String>? = null
    ) : Serializable
}
