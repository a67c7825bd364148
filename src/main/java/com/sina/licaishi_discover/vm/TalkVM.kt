/*
 * Loads topic attention lists, talk detail lists and topic details through TalkRepository inside
 * viewModelScope, turns the returned DTOs into view objects, and publishes them through lazily
 * created MutableLiveData holders for the UI to observe. Each request runs in safeLaunch with a
 * tryBlock and a catchError handler, and the two list fetches post null from their handlers.
 * attendNewsTopic follows a topic, fills three LiveData holders from one response, broadcasts the
 * outcome on EventBus and sends a click analytics event.
 */
package com.sina.licaishi_discover.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bravelix.perofficial.coroutines.result
import cn.bravelix.perofficial.coroutines.safeLaunch
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi_discover.event.TopicAttentionEvent
import com.sina.licaishi_discover.model.dto.AddAttentionDTO
import com.sina.licaishi_discover.model.dto.dto.TopicDetailDTO
import com.sina.licaishi_discover.model.vo.AttentionVO
import com.sina.licaishi_discover.model.vo.TalkDetailVO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils
import com.pelrezo.framework.network.volley.NetworkEvent
import org.greenrobot.eventbus.EventBus
import unnamed.TalkRepository

class TalkVM : ViewModel() {

    val attentionList by lazy {
        MutableLiveData<List<AttentionVO>>()
    }

    val talkDetail by lazy {
        MutableLiveData<List<TalkDetailVO>>()
    }

    val topicDetailDTO by lazy {
        MutableLiveData<TopicDetailDTO>()
    }

    /**
     * Set by attendNewsTopic from the response and the caller's isAttention flag, not from the
     * response alone.
     */
    val attentionSuccess by lazy {
        MutableLiveData<Boolean>()
    }

    val addAttentionDTO by lazy {
        MutableLiveData<AddAttentionDTO>()
    }

    /**
     * Receives a placeholder DTO holding only the requested topic id when attendTopic yields no
     * result.
     */
    val addAttentionDTOisNull by lazy {
        MutableLiveData<AddAttentionDTO>()
    }

    fun fetchAttentionListData() {
        viewModelScope.safeLaunch {
            tryBlock {
                val talkAttentionList = TalkRepository.getAttentionList()?.result()

                // The last AttentionVO argument is always true here, and recent_u_time is
                // converted with DateFormatUtils.transToTimeStamp before display.
                attentionList.value = talkAttentionList?.map {
                    AttentionVO(
                        it.id,
                        it.img,
                        it.title,
                        it.news_title,
                        DateFormatUtils.transToTimeStamp(it.recent_u_time),
                        true
                    )
                } as MutableList<AttentionVO>
            }

            catchError {
                // Posting null lets observers tell a failed load apart from an empty list.
                attentionList.value = null
            }

        }
    }

    fun fetchTalkDetailListData(
        min_id: String?,
        page_type: String?,
        channel_id: String?,
        topic_id: String?
    ) {
        viewModelScope.safeLaunch {

            tryBlock {
                val talkDetailList = TalkRepository.getTalkDetailList(
                    min_id,
                    page_type,
                    channel_id,
                    topic_id
                )?.result()

                // The two nulls leave those TalkDetailVO fields unset. publish_time is converted
                // to a timestamp and detailLink is carried through unchanged.
                talkDetail.value = talkDetailList?.map {
                    TalkDetailVO(
                        it.id,
                        it.title,
                        it.cover_img,
                        DateFormatUtils.transToTimeStamp(it.publish_time),
                        it.source,
                        null,
                        null,
                        it.detailLink
                    )
                } as MutableList<TalkDetailVO>
            }

            catchError {
                talkDetail.value = null
            }

        }
    }


    fun newsTopicDetail(topic_id: String) {
        viewModelScope.safeLaunch {

            tryBlock {
                // The DTO is published without mapping. The handler below is empty, so a failed
                // call keeps the previous value.
                topicDetailDTO.value = TalkRepository.getTopicDetail(topic_id)?.result()
            }

            catchError {

            }

        }
    }


    fun acceptTopicPush(topic_user_id: String?) {

        viewModelScope.safeLaunch {
            tryBlock {
                // The response is not read. Only the request itself matters to this method.
                TalkRepository.acceptTopicPush(topic_user_id)
            }

            catchError(true) {

            }
        }
    }

    fun attendNewsTopic(news_topic_id: String, isAttention: Boolean, news_topic_title: String) {

        viewModelScope.safeLaunch {
            tryBlock {
                val addAttentionDTOAsync = TalkRepository.attendTopic(news_topic_id)?.result()

                addAttentionDTO.value = addAttentionDTOAsync
                // True only when a DTO came back and the topic was not already followed, so
                // isAttention = true gives false even on a successful call.
                attentionSuccess.value = addAttentionDTOAsync != null && !isAttention
                val topic_id = addAttentionDTOAsync?.topic_id

                // topic_id comes from the response and must parse as an integer. One event uses it
                // directly, while the event wrapped in NetworkEvent uses the requested
                // news_topic_id instead.
                if (!TextUtils.isEmpty(topic_id)) {
                    val intValue = Integer.parseInt(topic_id!!)
                    EventBus.getDefault().post(TopicAttentionEvent(intValue, true))

                    EventBus.getDefault()
                        .post(NetworkEvent(202176, TopicAttentionEvent(
                            Integer.parseInt(news_topic_id), true)))
                }

                // A null result is reported with false events and a placeholder DTO, so listeners
                // can revert their follow state for news_topic_id.
                if (addAttentionDTOAsync == null) {
                    val dto = AddAttentionDTO()
                    dto.topic_id = news_topic_id
                    addAttentionDTOisNull.value = dto

                    EventBus.getDefault().post(TopicAttentionEvent(Integer.parseInt(news_topic_id), false))

                    EventBus.getDefault()
                        .post(NetworkEvent(202176, TopicAttentionEvent(
                            Integer.parseInt(news_topic_id), false)))
                }

                // isAttention picks the analytics label: "取消关注" when the topic was already
                // followed, otherwise "话题关注点击". Both labels go with the topic title and id.
                if (isAttention) {
                    EventSender.sendEvent(AppClickEvent()
                        .setElementContent("取消关注")
                        .setMessageTitle(news_topic_title)
                        .setMessageId(news_topic_id))
                } else {
                    EventSender.sendEvent(AppClickEvent()
                        .setElementContent("话题关注点击")
                        .setMessageTitle(news_topic_title)
                        .setMessageId(news_topic_id))
                }
            }

            catchError(true) {

            }
        }
    }
}
