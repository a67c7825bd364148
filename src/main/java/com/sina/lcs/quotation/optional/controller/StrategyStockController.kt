/*
 * Declares the Observable calls that fetch stock-picking strategies, recommended strategies and
 * the user's stock signal.
 */
package com.sina.lcs.quotation.optional.controller

import com.sina.lcs.quotation.optional.model.NStockInformationModel
import com.sina.lcs.quotation.optional.model.NStrategyModel

import io.reactivex.Observable

interface StrategyStockController {

    /**
     * 获取智能选股策略列表
     */
    fun getStrategyList(): Observable<List<NStrategyModel>>

    /**
     * Both strategyId and pageSize are passed as Strings.
     */
    fun getRecommendStrategyList(strategyId: String, pageSize: String): Observable<List<NStrategyModel>>

    fun getUserStockSignal():Observable<NStockInformationModel>

}
