/*
 * Gets a DataWrapper of DayHotStockDTO items by building headers from UserApi and passing them to
 * a DayHotStock service that ApiServiceProvider supplies.
 */
package com.sina.licaishi_discover.repository

import com.sina.licaishi_discover.api.DayHotStock
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.common.ApiServiceProvider
import com.sina.licaishi_discover.model.dto.dto.DayHotStockDTO
import com.pelrezo.framework.network.DataWrapper

object DayHotStockRepository {

    suspend fun getDayHotStock() : DataWrapper<List<DayHotStockDTO>> {
        // Headers are fetched on every call, so each request carries what UserApi returns at that
        // moment.
        val header = UserApi.getHeaders()
        val service = ApiServiceProvider.provideApiService(DayHotStock::class.java)
        return service.getDayHotStock(header)
    }
}
