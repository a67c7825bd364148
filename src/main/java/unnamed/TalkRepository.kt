/*
 * Wraps the talk and topic endpoints of TalkApi. Each suspend function reads request headers from
 * UserApi, gets the service from ApiServiceProvider and passes the headers first, then its own
 * arguments unchanged, returning the call's result. It covers the attention list, a paged opinion
 * list filtered by topic and start time, and topic detail, attend and push-accept calls keyed by
 * topic id.
 */
package unnamed

import com.sina.licaishi_discover.api.TalkApi
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.common.ApiServiceProvider

object TalkRepository {
    // 获取关注列表
    suspend fun getAttentionList() = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(TalkApi::class.java).getAttentionList(it)
    }

    // 获取观点列表
    suspend fun getTalkDetailList(page: String?, topicId: String?, pageSize: String?, startTime: String?) = UserApi.getHeaders().let {
        // All four filters are nullable strings passed through as given; none is checked or
        // defaulted here.
        ApiServiceProvider.provideApiService(TalkApi::class.java).getTalkDetailList(it, page, topicId,pageSize, startTime)
    }

    // 获取某个话题详情
    suspend fun getTopicDetail(id: String) = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(TalkApi::class.java).newsTopicDetail(it, id)
    }

    // 关注某个话题
    suspend fun attendTopic(id: String) = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(TalkApi::class.java).attendNewsTopic(it, id)
    }

    // 接收某个话题的推送
    suspend fun acceptTopicPush(id: String?) = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(TalkApi::class.java).acceptTopicPush(it, id)
    }
}
