/*
 * Wraps each APIClient optional-stock request in `unwrap`, which moves the call onto the io
 * scheduler, turns a failed envelope into an `OptionalApiException` and hands results to the main
 * thread. Two fixed controller objects hold these wrapped calls and are reached through the
 * `@JvmStatic` getters. A caller only subscribes; errors reach it as that exception, ready for
 * `ConsumerError`. Two requests, `getStockInfo` and `getUserStockSignal`, also send the common
 * parameters of the quotation service.
 */
package com.sina.lcs.quotation.optional.net

import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.sina.lcs.aquote.home.entity.ResponseStockStauts
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MGroupStocksModel
import com.sina.lcs.quotation.model.MStocksModel
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.controller.OptionStockController
import com.sina.lcs.quotation.optional.controller.StrategyStockController
import com.sina.lcs.quotation.optional.model.NResult
import com.sina.lcs.quotation.optional.model.NStockInformationModel
import com.sina.lcs.quotation.optional.model.NStockStatus
import com.sina.lcs.quotation.optional.model.NStrategyModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The optional-stock calls of APIClient, answered on the main thread with the data of a
 * successful answer; an answer with another code fails with OptionalApiException (which
 * ConsumerError hands on as code and message).
 */
object IMOptStockImpl {

    /**
     * Every controller method calls this anew to get the Retrofit service for `Domain.APP`.
     */
    private fun api(): APIClient = RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP)

    /**
     * It is inline and reified so that T's class can be read at run time for the empty-data check.
     * For a type like `List<MGroupModel>`, `T::class.java` is `List`, which is what
     * `isAssignableFrom` tests.
     */
    private inline fun <reified T> unwrap(source: Observable<NResult<T>>): Observable<T> {
        // The request and the `map` below run on the io scheduler. `observeOn` then delivers both
        // data and errors on the main thread, so subscribers may touch views.
        return source.subscribeOn(Schedulers.io())
                .map { result ->
                    if (!result.isSuccess) {
                        // Thrown inside `map`, this ends the stream through `onError` rather than
                        // crashing, carrying the server's code and message.
                        throw OptionalApiException(result.code, result.msg)
                    }
                    // RxJava does not carry null: an empty answer becomes an empty list or an empty object.
                    @Suppress("UNCHECKED_CAST")
                    (result.data ?: (if (List::class.java.isAssignableFrom(T::class.java)) emptyList<Any>() else Any())) as T
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Created once with the object, so every caller of `getOptionStockController` shares this
     * instance.
     */
    private val optionStockController = object : OptionStockController {
        override fun getStockGroupList(): Observable<List<MGroupModel>> = unwrap(api().getStockGroupList())

        override fun addStockGroup(groupName: String): Observable<List<MGroupModel>> = unwrap(api().addStockGroup(groupName))

        override fun updateStockGroupName(groupId: String, groupName: String): Observable<List<MGroupModel>> =
                unwrap(api().updateStockGroupName(groupId, groupName))

        override fun deleteStockGroup(groupId: String): Observable<List<MGroupModel>> = unwrap(api().deleteStockGroup(groupId))

        override fun getStockList(groupId: String?): Observable<MGroupStocksModel> = unwrap(api().getStockList(groupId))

        // The `map` widens `Observable<Any>` to `Observable<Any?>`, because Observable's type
        // parameter is invariant and the interface declares the nullable form.
        override fun syncStockList(userId: String, groupId: String): Observable<Any?> =
                unwrap(api().syncStockList(userId, groupId)).map { it as Any? }

        override fun getSystemStockList(stockType: String, groupId: String): Observable<List<MStocksModel>> =
                unwrap(api().getSystemStockList(stockType, groupId))

        override fun getUserStockInGroups(stockCode: String): Observable<List<Int>> = unwrap(api().getUserStockInGroups(stockCode))

        override fun addStock(groupId: String, codes: String): Observable<StockAddModel> = unwrap(api().addStock(groupId, codes))

        override fun deleteStock(groupId: String, codes: String): Observable<List<MGroupModel>> = unwrap(api().deleteStock(groupId, codes))

        // Same widening as `syncStockList`, here to the nullable list type that the interface
        // returns.
        override fun moveStock(groupId: String, newGroupId: String, codes: String): Observable<List<MGroupModel>?> =
                unwrap(api().moveStock(groupId, newGroupId, codes)).map { it as List<MGroupModel>? }

        override fun setTopStock(groupId: String, codes: String): Observable<List<MGroupStocksModel>> = unwrap(api().setTopStock(groupId, codes))

        override fun syncStockGroupList(userId: String): Observable<List<MGroupModel>> = unwrap(api().syncStockGroupList(userId))

        override fun deleteUnloginStockList(): Observable<Any?> = unwrap(api().deleteUnloginStockList()).map { it as Any? }

        override fun updateStockGroup(groupId: String, codes: String): Observable<Any> = unwrap(api().updateStockGroup(groupId, codes))

        override fun checkOptionStockState(): Observable<ResponseStockStauts> = unwrap(api().checkOptionStockState())

        // Unlike most calls here, this request also sends the common parameters of the quotation
        // service.
        override fun getStockInfo(code: String): Observable<List<NStockStatus>> =
                unwrap(api().getStockInfo(code, LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams))
    }

    private val strategyStockController = object : StrategyStockController {
        override fun getStrategyList(): Observable<List<NStrategyModel>> = unwrap(api().getStrategyList())

        override fun getRecommendStrategyList(strategyId: String, pageSize: String): Observable<List<NStrategyModel>> =
                unwrap(api().getRecommendStrategyList(strategyId, pageSize))

        override fun getUserStockSignal(): Observable<NStockInformationModel> =
                unwrap(api().getUserStockSignal(LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams))
    }

    @JvmStatic
    fun getOptionStockController(): OptionStockController = optionStockController

    @JvmStatic
    fun getStrategyStockController(): StrategyStockController = strategyStockController
}
