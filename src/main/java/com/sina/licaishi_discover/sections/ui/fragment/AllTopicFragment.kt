/*
 * Lists the news topics for a topic id taken from the fragment arguments and lets the user follow
 * or unfollow them. After the view is created, initData sets up the list, starts the request and
 * wires the shared AddAttentionDialogFragment. A successful non-empty response creates the
 * adapter, whose follow callback leads to attention(). Follow results arriving as EventBus events
 * are passed to that adapter, so the EventBus registration is paired across onCreate and
 * onDestroy.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.InformApis
import com.sina.licaishi_discover.event.TopicAttentionEvent
import com.sina.licaishi_discover.model.NewsTopicDataModel
import com.sina.licaishi_discover.sections.ui.adatper.AllTopicFragmentAdapter
import com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment
import com.sina.licaishi_discover.sections.ui.dialog.NotificationDialogFragment
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils
import com.sina.licaishi_discover.vm.TalkVM
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllTopicFragment : Fragment() {

    /**
     * Scoped to the host activity, so this fragment shares its TalkVM state with anything else in
     * that activity.
     */
    private val talkVM: TalkVM by activityViewModels()
    private var topicId: String? = null
    /**
     * One dialog instance is reused; its title and topicUserId are set before each show.
     */
    val addAttentionDialogFragment = AddAttentionDialogFragment()
    /**
     * Stays null until the first successful load that returns at least one item.
     */
    private var allTopicFragmentAdapter: AllTopicFragmentAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_topic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    private fun initData() {
        requireView().findViewById<RecyclerView>(R.id.rv_allTopic_fragment).layoutManager =
            LinearLayoutManager(context)
        // getInt returns 0 for a missing "id", so any non-null arguments give topicId at least "0"
        // and trigger a request.
        arguments?.let {
            topicId = it.getInt("id").toString()
            requestData()
        }
        // Tied to the view lifecycle, so it keeps the dialog's topicUserId up to date only while
        // the view exists.
        talkVM.addAttentionDTO.observe(viewLifecycleOwner) {
            addAttentionDialogFragment.topicUserId = it?.topic_user_id
            if (!TextUtils.isEmpty(it?.topic_id)) {

            }
        }
        addAttentionDialogFragment.callBack = object : AddAttentionDialogFragment.CallBack {

            // The notification prompt is shown only when SystemSettingUtils.openNotification
            // returns false.
            override fun openPush() {
                if (!SystemSettingUtils.openNotification(context)) {
                    val notificationDialogFragment = NotificationDialogFragment()
                    notificationDialogFragment.show(
                        childFragmentManager,
                        "notification_open"
                    )
                }
            }

            override fun closePush() {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; an event that arrives before the adapter exists is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopicAttentionEvent) {
        allTopicFragmentAdapter?.attentionSuccess(event.isAttention, event.topicId)
    }


    private fun requestData() {
        // Nothing is requested for an empty or null topicId.
        if (!TextUtils.isEmpty(topicId)) {
            InformApis.getNewsTopicList(
                this,
                activity,
                topicId.toString(),
                object : HttpCallback<List<NewsTopicDataModel>?> {

                    override fun onSuccess(list: List<NewsTopicDataModel>?) {
                        // A null or empty list leaves the RecyclerView without an adapter.
                        if (list != null && list.size > 0) {
                            allTopicFragmentAdapter = AllTopicFragmentAdapter(
                                context,
                                list
                            )
                            allTopicFragmentAdapter?.setCallBack(object :
                                AllTopicFragmentAdapter.AllTopicFragmentAdapterCallBack {
                                // isFans == 1 maps to attention(true, ...) and any other value to
                                // attention(false, ...); for example, id 12 with isFans 0 becomes
                                // attention(false, "12", title).
                                override fun attentionCallBack(
                                    id: Int,
                                    isFans: Int,
                                    notificationTitle: String
                                ) {
                                    if (isFans == 1) {
                                        attention(true, id.toString(), notificationTitle)
                                    } else {
                                        attention(false, id.toString(), notificationTitle)
                                    }
                                }

                            })
                            requireView().findViewById<RecyclerView>(R.id.rv_allTopic_fragment).adapter =
                                allTopicFragmentAdapter
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {

                    }
                })
        }
    }


    internal fun attention(isAttention: Boolean, topicId: String, notificationTitle: String) {
        val isToLogin =
            ModuleProtocolUtils.getCommonModuleProtocol(context)
                .isToLogin(context)
        // When isToLogin returns true, nothing is sent and no dialog is shown.
        if (!isToLogin) {
            talkVM.attendNewsTopic(topicId, isAttention, notificationTitle)
            // The add-attention dialog, titled with the topic name, follows only calls where
            // isAttention is false.
            if (!isAttention) {
                addAttentionDialogFragment.title = notificationTitle
                addAttentionDialogFragment.show(
                    childFragmentManager,
                    "add_attention"
                )
            }
        }
    }

}
