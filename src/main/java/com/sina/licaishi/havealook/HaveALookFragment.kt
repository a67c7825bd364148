/*
 * Shows a scrolling feed whose first entry is a live-video card, followed by cards built from a
 * module list response. initData sets up the refresh layout and list, then requestAll loads the
 * live card and, only on success, getModuleData replaces every non-live entry with freshly built
 * modules. Pull-to-refresh and network event 9001 rerun requestAll as a pull refresh. onResume
 * calls requestLive, which re-fetches only the live card and swaps it in at index 0. Every
 * callback reads the adapter created in initView.
 */
package com.sina.licaishi.havealook

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout

import com.android.uilib.util.ToastUtil
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tortatec.SensorStatisticEvent
import com.sina.financefund.log.Log
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.havealook.adapter.LookAdapter
import com.sina.licaishi.havealook.demandImpl.EmptyDemandImpl
import com.sina.licaishi.havealook.demandImpl.LiveDemandImpl
import com.sina.licaishi.havealook.demandImpl.SuperTopicDemandImpl
import com.sina.licaishi.havealook.demandImpl.TodayDiscussionDemandImpl
import com.sina.licaishi.havealook.entity.LookBean
import com.sina.licaishi.havealook.entity.LookStructure
import com.sina.licaishi.havealook.entity.VoteEvent
import com.sina.licaishi.havealook.enums.LayoutType
import com.sina.licaishi.havealook.interfaces.IDemandHaveALook
import com.sina.licaishi.havealook.viewholder.LiveVH
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.network.volley.NetworkEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HaveALookFragment : BaseFragment() {
    /**
     * Index 0 is expected to hold a LiveDemandImpl (refreshLive and requestLive cast it), and
     * refreshVoteStatus reads index 1.
     */
    private var adapter: LookAdapter<IDemandHaveALook>? = null
    private var empty_layout: ViewStub? = null
    private var status_layout: LinearLayout? = null

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints the status bar black once the view exists.
        StatusBarUtil.setStatusBarColor(
            activity as Activity?,
            Color.BLACK
        )
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_have_alook
    }

    override fun initData() {
        initView()
        requestAll()
    }

    /**
     * Delivered on the main thread. Only code 9001 triggers a reload, run as a pull refresh so it
     * records the statistic and shows the toast. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: NetworkEvent) {
        when (event.code) {
            9001 -> {
                requestAll(true)
            }
            else -> {
            }
        }

    }


    /**
     * The live card is fetched before the modules so that it ends up first in the adapter.
     * pullRefresh also decides whether getModuleData shows its toast.
     */
    private fun requestAll(pullRefresh: Boolean =false) {

        if (pullRefresh) {
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(context)).action("click_pull_to_refresh")
        }

        HaveALookApi.getLookCardAction("HaveALookFragment", "new_video", object : VolleyCallback<LookStructure> {
            override fun onSuccess(lookStructure: LookStructure) {

                // On a reload, refreshLive either updates the existing live item in place and
                // returns an empty list, or clears the adapter and returns one new live item.
                if (adapter!!.dataList.isNotEmpty()) {
                    val demands =
                        refreshLive(lookStructure)
                    adapter?.addAll(demands)

                } else {
                    // First load: the adapter is empty, so the live card becomes index 0.
                    adapter?.add(
                        LiveDemandImpl(
                            lookStructure.new_video,
                            this@HaveALookFragment,
                        )
                    )
                }
                adapter?.notifyDataSetChanged()
                // Modules are requested only after the live card succeeds. On failure, only the
                // spinner stops and the modules stay as they were.
                getModuleData(pullRefresh)
            }

            override fun onFailure(errCode: Int, errMsg: String) {

                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.finishRefresh()
                Logger.d("数据请求失败", errCode.toString() + "")
            }
        })

    }

    /**
     * Keeps the running player untouched when possible. Example: the player is playing and the new
     * response has the same live_url and live_status, so only liveInfo is swapped and an empty
     * list is returned. If any of the three differs, the whole adapter is cleared and a single new
     * LiveDemandImpl is returned.
     */
    private fun refreshLive(lookStructure: LookStructure): ArrayList<IDemandHaveALook> {
        val demands = arrayListOf<IDemandHaveALook>()
        val look = adapter!![0] as LiveDemandImpl

        val oldInfo = look.liveInfo
        val newInfo = lookStructure.new_video
        // False when no holder is bound at position 0 or its player view is null. A bound holder
        // there is cast to LiveVH.
        val isPlaying =
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                ?.findViewHolderForAdapterPosition(0)?.let {
                    (it as LiveVH).mAliyunVodPlayerView?.isPlaying ?: false
                }
                ?: false

        val sameUrl = oldInfo.live_url == newInfo.live_url
        val sameStatus = oldInfo.live_status == newInfo.live_status

        if (isPlaying && sameUrl && sameStatus) {
            look.liveInfo = newInfo
        } else {
            //需要重置播放器

            adapter?.clear()
            demands.add(LiveDemandImpl(lookStructure.new_video, this))
        }
        return demands
    }


    /**
     * Iterator.remove is used so that entries can be dropped while iterating without a
     * ConcurrentModificationException. Only LiveDemandImpl entries survive.
     */
    private fun getModuleData(pullRefresh: Boolean=false) {
        //先移除直播以外的模块
        adapter?.dataList?.run {
            val iterator = this.iterator()
            while (iterator.hasNext()) {
                val demand = iterator.next()
                if (demand !is LiveDemandImpl) {
                    iterator.remove()
                }
            }

        }
        // Captured before the request, so the insert range starts right after the remaining live
        // entries. Example: one live item gives start 1, and 5 new demands give
        // notifyItemRangeInserted(1, 5).
        var start = adapter?.dataList?.size ?: 0
        HaveALookApi.getLookModelList(
            this.javaClass.simpleName,
            object : VolleyCallback<LookBean> {
                override fun onSuccess(lookBean: LookBean) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    // The toast appears only for pull refreshes, not on first load or reloadData.
                    if (pullRefresh){
                        ToastUtil.showNewData(context, 20)
                    }
                    val demands = addItems(lookBean)
                    // The empty stub is shown when addItems produced no entries and hidden
                    // otherwise.
                    empty_layout?.visibility = if (demands.size == 0) View.VISIBLE else View.GONE
                    adapter?.addAll(demands)
                    adapter?.notifyItemRangeInserted(start, demands.size)

                }

                override fun onFailure(errorCode: Int, error_msg: String) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                }
            })

    }

    /**
     * Maps each module by its type string, in response order. A null type skips the module, and
     * unknown types add nothing. Example: topic_live with 3 items followed by today_debate gives 1
     * header + 3 topics + 1 discussion = 5 entries.
     */
    private fun addItems(lookBean: LookBean): ArrayList<IDemandHaveALook> {
        val demands = arrayListOf<IDemandHaveALook>()
        val module_list = lookBean.module_list
        if (module_list != null) {
            for (look in module_list) {
                when (look.type ?: continue) {
                    "topic_live" -> {
                        // Both the header and the topic entries are skipped when module_items is
                        // null.
                        look.module_items?.run {
                            demands.add(
                                EmptyDemandImpl(
                                    LayoutType.LCS_SUPER_TOPIC_TEXT
                                )
                            )
                            for (item in this) {
                                demands.add(
                                    SuperTopicDemandImpl(item)
                                )
                            }
                        }
                    }
                    "now_happen" -> {
                        // now_happen and day_stock_model add a single entry even when module_items
                        // is null, passing the list through as it is.
                        demands.add(
                            EmptyDemandImpl(
                                LayoutType.TYPE_GONINGON,
                                look.module_items
                            )
                        )
                    }
                    "today_debate" -> {
                        // The whole item list goes into one discussion entry, and nothing is added
                        // when it is null.
                        look.module_items?.run {
                            demands.add(
                                TodayDiscussionDemandImpl(
                                    this
                                )
                            )
                        }
                    }
                    "day_stock_model" -> {
                        demands.add(
                            EmptyDemandImpl(
                                LayoutType.TYPE_STOCK,
                                look.module_items
                            )
                        )
                    }
                }
            }
        }

        return demands
    }


    /**
     * Must run before any request, because the callbacks dereference adapter with !!. Load-more is
     * disabled, so the only gesture is pull-to-refresh, which reruns requestAll(true).
     */
    private fun initView() {

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
               requestAll(true)
            }
        })

        // Looked up from a different R class than the other views.
        status_layout = contentView.findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context)
        adapter = LookAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter=adapter
    }

    override fun onResume() {
        super.onResume()
        // The live card is re-fetched on every resume, separately from the module list.
        requestLive()
    }

    /**
     * Unlike refreshLive, this always replaces index 0 with a new LiveDemandImpl, whatever the
     * player's state, and leaves the module entries after it untouched.
     */
    fun requestLive() {
        HaveALookApi.getLookCardAction("HaveALookFragment", "new_video", object : VolleyCallback<LookStructure> {
            override fun onSuccess(lookStructure: LookStructure) {
                Log.d("HaveALookFragment", "HaveALookFragment refresh")

                if (adapter!!.dataList.isNotEmpty()) {
                    val look = adapter!![0] as LiveDemandImpl

                    val oldInfo = look.liveInfo
                    val newInfo = lookStructure.new_video

                    val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
                    val liveVH = mRecyclerView.findViewHolderForAdapterPosition(0) as? LiveVH

                    Log.d("HaveALookFragment", "sameStatus is false")
                    val demand = LiveDemandImpl(lookStructure.new_video, this@HaveALookFragment)
                    // Removing then inserting at 0 keeps the live card first without shifting the
                    // modules' order.
                    adapter!!.remove(0)
                    adapter!!.add(0,demand)
                    adapter!!.notifyDataSetChanged()

                } else {
                    // Empty adapter: the live card is inserted at 0 so that later module inserts
                    // follow it.
                    Log.d("HaveALookFragment", "isNotEmpty")

                    val demand = LiveDemandImpl(lookStructure.new_video, this@HaveALookFragment)
                    adapter!!.add(0,demand)
                    adapter!!.notifyDataSetChanged()

                }
            }



            override fun onFailure(errCode: Int, errMsg: String) {
                Logger.d("数据请求失败", errCode.toString() + "")
            }
        })
    }

    override fun reloadData() {
        // Full reload without the pull-refresh statistic or toast.
        requestAll()
    }

    companion object {
        /**
         * Attaches an empty arguments bundle, so the fragment has no arguments to read.
         */
        fun newInstance(): HaveALookFragment {
            val fragment = HaveALookFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

     /**
      * Expects index 1 to be the TodayDiscussionDemandImpl, which holds when today_debate is the
      * first module to produce an entry after the live card.
      */
     fun refreshVoteStatus(event: VoteEvent){
         val demand =adapter!![1] as TodayDiscussionDemandImpl
         demand.refreshVoteData(event)
     }

}
