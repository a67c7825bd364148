package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *@Description : 美股行情內容
 */
@Parcelize
class MarketContentModel (
        var north_capital_flow: NorthCapitalFlow? = null,
        var limit_move_detail: LimitMoveDetail? = null,
        var stock_market_in_out: StockMarketInOut? = null,
        var trade_info: TradeInfo? = null
) : Parcelable
