/*
 * Retrofit service with one suspending GET to symbolHotList; the map is sent as query parameters,
 * and the call returns wrapped hot-stock DTOs.
 */
package com.sina.licaishi_discover.api

import com.sina.licaishi_discover.model.dto.dto.DayHotStockDTO
import com.pelrezo.framework.network.DataWrapper

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface DayHotStock {
    @GET("symbolHotList")
    suspend fun getDayHotStock(@QueryMap
                               queryMap: HashMap<String, String>): DataWrapper<List<DayHotStockDTO>>
}
