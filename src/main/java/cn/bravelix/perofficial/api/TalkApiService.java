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

    /** Comments on an article (or replies to a comment when replyId/replyCommId are given). */
    @FormUrlEncoded
    @POST("submitComment")
    Observable<DataWrapper<MTalkModel>> submitComment(@Field("art_id") int artId, @Field("content") String content,
            @Field("reply_id") String replyId, @Field("reply_comm_id") String replyCommId,
            @FieldMap Map<String, String> params);

    /** Comments on a talk (a video or package item) or replies to one of its comments. */
    @FormUrlEncoded
    @POST("submitTalkComment")
    Observable<DataWrapper<MTalkModel>> submitTalkComment(@Field("art_id") String artId, @Field("content") String content,
            @Field("reply_id") String replyId, @Field("reply_comm_id") String replyCommId,
            @FieldMap Map<String, String> params);

    /** The hot search words for a key, at most num of them. */
    @GET("hotSearch")
    Observable<DataWrapper<SearchHotModel>> getHotSearch(@Query("key") String key, @Query("num") String num,
            @QueryMap Map<String, String> params);
}
