/*
 * Retrofit declarations for the live tab's follow list, composite recommend and attention feeds,
 * pro list and playback list. Each call returns an RxJava Observable of DataWrapper around its
 * model. Relative paths resolve against the base URL of whichever Retrofit instance creates the
 * interface.
 */
package sina.com.cn.courseplugin.channnel.livetab

import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

import sina.com.cn.courseplugin.channnel.livetab.model.MyFollowModel
import sina.com.cn.courseplugin.channnel.model.PageBeanWrapper

interface LiveTabApi {
    @GET("userPlanner")
    fun getMyFollowList(@Query("page") page: String, @Query("page_num") pageNum: String): Observable<DataWrapper<MyFollowModel>>

    /**
     * The type value is fixed in the path, and Retrofit appends num and page as further query
     * parameters.
     */
    @GET("compositeVideo?type=1")
    fun compositeVideoRecommend(@Query("num") num: Int, @Query("page") page: Int): Observable<DataWrapper<MLiveRecommend>>

    /**
     * A null recommend_last_id is left out of the query, because Retrofit skips query parameters
     * whose value is null.
     */
    @GET("compositeVideo?type=2")
    fun compositeVideoAttention(@Query("recommend_last_id") recommend_last_id: String?, @Query("num") num: Int,
                                @Query("page") page: Int, @Query("planner_recommend_num") plannerRecommendNum: Int):
            Observable<DataWrapper<MLiveAttention>>

    @GET("proList")
    fun proList(@Query("num") num: Int, @Query("page") page: Int): Observable<DataWrapper<MPro>>

    @GET("playBackList")
    fun playBackList(@Query("num") num: Int, @Query("page") page: Int): Observable<DataWrapper<PageBeanWrapper<MutableList<MLiveInfo>>>>
}
