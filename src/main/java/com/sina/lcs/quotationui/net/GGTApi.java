/*
 * Declares the Retrofit endpoint for paged article lists; callers get an Rx Observable of a Result
 * wrapping NewsInfo.
 */
package com.sina.lcs.quotationui.net;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 港股通API
 */
public interface GGTApi {

    /**
     * Retrofit leaves null Integer or Long arguments out of the query, and repeats the key once
     * for each array element.
     */
    @GET("gmg-app/v1/articles/pages")
    Observable<Result<NewsInfo>> fetchGgtNews(@Query("categoryIds") int[] categoryIds, @Query("categoryAlias") String categoryAlias, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize,
                                       @Query("startPublishTime") Long startPublishTime, @Query("endPublishTime") Long endPublishTime, @Query("tags") String[] tags);
}
