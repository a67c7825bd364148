/*
 * Shows a paged news feed for followed topics, with an optional row of recommended topics at the
 * top, and lets the user follow or unfollow topics. initData wires the refresh listeners and
 * starts requestRecommendTopic. Its callback, on success, empty result or failure, chains into
 * requestData with isRefresh true, which builds or refills the adapter and moves the minId paging
 * cursor. Follow taps go from the adapter to attention() and on to TalkVM; TalkVM LiveData and
 * TopicAttentionEvent network messages then update each topic's follow state in the adapter. Tab
 * visibility, resume and pause send visit and leave analytics, with the stay time measured by
 * timeUtils.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.InformApis
import com.sina.licaishi_discover.event.TopicAttentionEvent
import com.sina.licaishi_discover.model.NewsListDataModel
import com.sina.licaishi_discover.model.NewsTopicRecommendDataModel
import com.sina.licaishi_discover.sections.ui.adatper.AttentionFragmentAdapter
import com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment
import com.sina.licaishi_discover.sections.ui.dialog.NotificationDialogFragment
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils
import com.sina.licaishi_discover.vm.TalkVM
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent

/**
 * 关注列表fragment
 */

class AttentionFragment : BaseFragment() {

    /**
     * Null until the first refresh that has something to show; requestData creates it once and
     * later clears and refills it. onFailure checks for null here to decide whether to show the
     * empty view.
     */
    internal var attentionFragmentAdapter: AttentionFragmentAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Scoped to the host activity, so other fragments of the same activity share this TalkVM
     * instance and its LiveData.
     */
    private val talkVM by activityViewModels<TalkVM>()
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_attention
    }

    override fun initData() {
        refreshLayout = findViewById(R.id.lrl_attention_fragment) as SmartRefreshLayout?
        refreshLayout?.setOnRefreshListener {
            requestRecommendTopic(false)
        }
        refreshLayout?.setOnLoadMoreListener {
            // Load-more keeps minId and appends the next page, with no topic header row.
            requestData(false, false, null)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_attention_fragment)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        requestRecommendTopic(false)
        // Marks a topic as followed. topicUserId is copied to the dialog even when the DTO is
        // null. topic_id must be a decimal integer string for toInt().
        talkVM.addAttentionDTO.observe(this, Observer {
            addAttentionDialogFragment.topicUserId = it?.topic_user_id
            if (it != null && !TextUtils.isEmpty(it.topic_id)) {
                attentionFragmentAdapter?.updateTopicAttention(true, it.topic_id!!.toInt())
            }
        })
        // Same path as above, but it marks the topic as not followed.
        talkVM.addAttentionDTOisNull.observe(this, Observer {
            if (it != null && !TextUtils.isEmpty(it.topic_id)) {
                attentionFragmentAdapter?.updateTopicAttention(false, it.topic_id!!.toInt())
            }
        })
        // openPush opens the notification prompt only when
        // SystemSettingUtils.openNotification(context) returns false. closePush does nothing.
        addAttentionDialogFragment.callBack = object : AddAttentionDialogFragment.CallBack {
            override fun openPush() {
                if (!SystemSettingUtils.openNotification(context)) {
                    val notificationDialogFragment = NotificationDialogFragment()
                    notificationDialogFragment.show(childFragmentManager, "notification_open")
                }
            }

            override fun closePush() {

            }
        }
    }

    override fun onReceiverMessageEvent(event: NetworkEvent?) {
        super.onReceiverMessageEvent(event)
        // Follow changes made on other screens arrive as network events and are applied to the
        // adapter the same way as the TalkVM updates.
        if (event?.data != null && event.data is TopicAttentionEvent) {
            attentionFragmentAdapter?.updateTopicAttention((event.data as TopicAttentionEvent).isAttention,(event.data as TopicAttentionEvent).topicId)
        }
    }

    /**
     * One dialog instance is reused for every topic. attention() overwrites its title before each
     * show, and the TalkVM observer overwrites topicUserId.
     */
    val addAttentionDialogFragment = AddAttentionDialogFragment()

    override fun reloadData() {

    }

    /**
     * 获取推荐话题
     */
    private fun requestRecommendTopic(isUpdateData: Boolean) {
        // Leading items whose data_type is "tab" are all kept, plus up to eight items after them.
        // For example, 3 tabs followed by 20 topics gives index 3, and j runs from 3 to 10, so
        // topicMode holds 11 items. If every item is a tab, index stays at model.size, the second
        // loop adds nothing, and topicMode holds only the tabs.
        InformApis.getNewsTopicRecommendList(activity, activity, "focus_page", object : HttpCallback<List<NewsTopicRecommendDataModel>> {
            override fun onSuccess(model: List<NewsTopicRecommendDataModel>?) {
                if (model != null && model.isNotEmpty()) {
                    var index = model.size
                    val topicMode = ArrayList<NewsTopicRecommendDataModel>()
                    val size = model.size
                    for (i in 0 until size) {
                        if (model[i].data_type.equals("tab")) {
                            topicMode.add(model[i])
                        } else {
                            index = i
                            break
                        }
                    }
                    val i = index + 7
                    for (j in index..i) {
                        if (j < model.size) {
                            topicMode.add(model[j])
                        }
                    }
                    // With isUpdateData true, the adapter gets the whole unfiltered model, not the
                    // trimmed topicMode, and no news request follows.
                    if (!isUpdateData) {
                        requestData(true, true, topicMode)
                    } else {
                        attentionFragmentAdapter?.updateTopicData(model)
                    }
                } else {
                    // If the topic list is empty or the request fails, the news feed is still
                    // loaded, just without the header row.
                    if (!isUpdateData) {
                        requestData(true, true, null)
                    }
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                if (!isUpdateData) {
                    requestData(true, true, null)
                }
            }
        })
    }

    /**
     * Paging cursor sent to getNewsList. An empty value asks for the first page. After each
     * non-empty page it holds the id of the last news item, and it goes back to "" when a page
     * comes back empty.
     */
    internal var minId = ""

    /**
     * isRefresh resets the cursor and replaces the list; otherwise the page is appended. topicMode
     * becomes the header row, but only on a refresh. If the fragment has no activity, nothing is
     * requested.
     */
    internal fun requestData(isRefresh: Boolean, showEmpty: Boolean, topicMode: List<NewsTopicRecommendDataModel>?) {
        if (isRefresh) {
            minId = ""
        }

        activity?.let {
            InformApis.getNewsList(it, it, minId, "focus_page", "", "", object : HttpCallback<MutableList<NewsListDataModel>> {
                override fun onSuccess(model: MutableList<NewsListDataModel>?) {
                    // The response can arrive after the view is destroyed; every requireView()
                    // below would throw then, so the callback stops here.
                    if (view == null) return
                    if (model != null && model.size > 0) {
                        if (isRefresh) {
                            requireView().findViewById<ProgressLayout>(R.id.pl_attention_fragment).showContent()
                            // The topics are wrapped in a NewsListDataModel whose topicList is set
                            // and placed at position 0, so the adapter shows them as the first
                            // row.
                            if (topicMode != null && topicMode.size > 0) {
                                val newsListDataModel = NewsListDataModel()
                                newsListDataModel.topicList = topicMode
                                model.add(0, newsListDataModel)
                            }
                            if (attentionFragmentAdapter == null) {
                                attentionFragmentAdapter = AttentionFragmentAdapter(context, model)
                                attentionFragmentAdapter?.setCallBack(object : AttentionFragmentAdapter.AttentionFragmentAdapterCallBack {
                                    // isFans 1 leads to attention(true, ...), which sends the
                                    // request without showing a dialog. Any other value leads to
                                    // attention(false, ...), which also opens the add-attention
                                    // dialog.
                                    override fun attentionCallBack(id: Int, isFans: Int, title: String) {
                                        if (isFans == 1) {
                                            attention(true, id.toString(), title)
                                        } else {
                                            attention(false, id.toString(), title)
                                        }
                                    }
                                })
                                requireView().findViewById<RecyclerView>(R.id.rv_attention_fragment).adapter = attentionFragmentAdapter
                            } else {
                                attentionFragmentAdapter?.clearData()
                                attentionFragmentAdapter?.addData(model)
                            }
                        } else {
                            attentionFragmentAdapter?.addData(model)
                        }
                        // model.size was above zero before the header was inserted at index 0, so
                        // the last element is always a news item from the server.
                        minId = model[model.lastIndex].id.toString()
                        requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).setEnableLoadMore(true)

                    } else {
                        // Empty page. On a refresh with topics, the list holds only the header
                        // row. On a refresh without topics, the empty view is shown. On load-more,
                        // the current content stays.
                        if (isRefresh) {
                            if (topicMode != null && topicMode.size > 0) {
                                requireView().findViewById<ProgressLayout>(R.id.pl_attention_fragment).showContent()
                                val newsListDataModel = NewsListDataModel()
                                newsListDataModel.topicList = topicMode
                                val modelList = ArrayList<NewsListDataModel>()
                                modelList.add(newsListDataModel)
                                if (attentionFragmentAdapter == null) {
                                    attentionFragmentAdapter = AttentionFragmentAdapter(context, modelList)
                                    attentionFragmentAdapter?.setCallBack(object : AttentionFragmentAdapter.AttentionFragmentAdapterCallBack {
                                        override fun attentionCallBack(id: Int, isFans: Int, title: String) {
                                            if (isFans == 1) {
                                                attention(true, id.toString(), title)
                                            } else {
                                                attention(false, id.toString(), title)
                                            }
                                        }
                                    })
                                    requireView().findViewById<RecyclerView>(R.id.rv_attention_fragment).adapter = attentionFragmentAdapter
                                } else {
                                    attentionFragmentAdapter?.clearData()
                                    attentionFragmentAdapter?.addData(modelList)
                                }
                            } else {
                                requireView().findViewById<ProgressLayout>(R.id.pl_attention_fragment).showEmpty()
                            }
                        } else {
                            requireView().findViewById<ProgressLayout>(R.id.pl_attention_fragment).showContent()
                        }
                        // An empty page ends paging: the cursor is cleared and load-more is turned
                        // off until a later non-empty page turns it back on.
                        minId = ""
                        requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).finishLoadMore()
                        requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).setEnableLoadMore(false)
                    }
                    // Both indicators are finished no matter which gesture started the request, so
                    // neither spinner is left running.
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).finishRefresh()
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).finishLoadMore()

                }

                // A failed refresh shows the empty view only if no list was ever built; otherwise
                // the old list stays. minId is left unchanged, so the next load-more asks for the
                // same page again.
                override fun onFailure(errorCode: Int, msg: String?) {
                    if (view == null) return
                    if (isRefresh && attentionFragmentAdapter == null) {
                        requireView().findViewById<ProgressLayout>(R.id.pl_attention_fragment).showEmpty()
                    }
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).finishRefresh()
                    requireView().findViewById<LcsRefreshLayout>(R.id.lrl_attention_fragment).finishLoadMore()
                }
            })
        }


    }

    /**
     * Nothing happens if isToLogin returns true. The follow request always goes through TalkVM
     * first; the dialog opens only when isAttention is false, with its title set just before show.
     */
    internal fun attention(isAttention: Boolean, topicId: String, topicTitle: String) {
        if (!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
            talkVM.attendNewsTopic(topicId, isAttention, topicTitle)
            if (!isAttention) {
                addAttentionDialogFragment.title = topicTitle
                addAttentionDialogFragment.show(childFragmentManager, "add_attention")
            }
        }
    }

    /**
     * startVisiting marks the start of a visit, and visitStringTime is read as the stay time in
     * each leave event.
     */
    private val timeUtils: LcsTimeUtils = LcsTimeUtils()
    /**
     * Called as the tab becomes shown or hidden. Becoming visible restarts the timer and sends a
     * visit event; becoming hidden sends a leave event with the time since the last start.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            timeUtils.startVisiting()
            EventSender.sendEvent(AppVisitEvent()
                    .setElementContent("市盈率-频道主页访问")
                    .setMessageTitle("关注")
                    .setMessageId(""))

        } else {
            EventSender.sendEvent(AppLeaveEvent()
                    .setElementContent("市盈率-频道主页离开")
                    .setMessageTitle("关注")
                    .setMessageId("")
                    .setRemain(timeUtils.visitStringTime))

        }
    }

    override fun onResume() {
        super.onResume()
        // Only counts as a visit when this tab is the one shown. The timer is restarted here, so
        // the remain time counts from this resume.
        if (userVisibleHint) {
            timeUtils.startVisiting()
            EventSender.sendEvent(AppVisitEvent()
                    .setElementContent("市盈率-频道主页访问")
                    .setMessageTitle("关注")
                    .setMessageId(""))

        }
    }

    override fun onPause() {
        super.onPause()
        // The leave event is sent only while this tab is the one shown, matching the visit that
        // onResume sent for the same tab.
        if (userVisibleHint) {
            EventSender.sendEvent(AppLeaveEvent()
                    .setElementContent("市盈率-频道主页离开")
                    .setMessageTitle("关注")
                    .setMessageId("")
                    .setRemain(timeUtils.visitStringTime))

        }
    }

}
