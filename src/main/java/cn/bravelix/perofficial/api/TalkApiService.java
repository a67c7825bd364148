package cn.bravelix.perofficial.api;

import cn.bravelix.perofficial.model.SearchHotModel;

import com.pelrezo.framework.network.DataWrapper;
import com.sina.licaishilibrary.model.MTalkModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The comment and hot-search endpoints that TalkApi calls. The code names no paths for them; each
 * path here is the method's own name, relative to the Domain the caller picks (the stand-in server
 * answers them once a route is set). The common parameters go with each request.
 */
public interface TalkApiService {

    /**
     * Comments on the item of kind cmnType (91 a dynamic, 92 a video, ...) whose id is relationId,
     * or replies to its comment parentId when one is given.
     */
    @FormUrlEncoded
    @POST("submitComment")
    Observable<DataWrapper<MTalkModel>> submitComment(@Field("cmn_type") int cmnType, @Field("relation_id") String relationId,
            @Field("content") String content, @Field("parent_id") String parentId,
            @FieldMap Map<String, String> params);

    /**
     * Comments on a viewpoint (relationId) of a package (parentRelationId), or replies to its
     * comment parentId when one is given.
     */
    @FormUrlEncoded
    @POST("submitTalkComment")
    Observable<DataWrapper<MTalkModel>> submitTalkComment(@Field("relation_id") String relationId, @Field("parent_relation_id") String parentRelationId,
            @Field("content") String content, @Field("parent_id") String parentId,
            @FieldMap Map<String, String> params);

    /** The hot search words for a key, at most num of them. */
    @GET("hotSearch")
    Observable<DataWrapper<SearchHotModel>> getHotSearch(@Query("key") String key, @Query("num") String num,
            @QueryMap Map<String, String> params);
}
