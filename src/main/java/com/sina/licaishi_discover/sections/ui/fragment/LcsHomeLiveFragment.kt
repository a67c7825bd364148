/*
 * A fragment that lists a planner's recommendation items in a RecyclerView, with pull-to-refresh
 * and load-more through DiscoverApis.getHomeAttentionList, keyed by pUid. build packs the
 * arguments, onAttach unpacks them, and initData sets up the list, the refresh listener, the
 * follow-guide dialog and a muted shared player before loading the first page. On its first
 * refresh the list can gain a leading "msg" item built from the planner's update_text. A scroll
 * listener sums vertical offsets and shows the follow guide past one list height. dismissGuide or
 * event 30020 releases it. Empty results swap the list for an empty view whose content depends on
 * pUid and login state.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sina.lcs.playerlibrary.assist.AssistPlayer
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.common.DiscoverUtils
import com.sina.licaishi_discover.sections.ui.adatper.LcsPlannerLiveAdapter
import com.sina.licaishi_discover.sections.ui.dialog.LcsPersonalGuideDialog
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import kotlinx.android.synthetic.main.fragment_lcs_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with the shared AssistPlayer in initView and unregistered in onDestroy, so player
 * events reach onPlayerEvent only in between.
 */
class LcsHomeLiveFragment : BaseFragment(), OnPlayerEventListener {

    private var mReceiverGroup: ReceiverGroup? = null
    private var pUid: String? = null
    private var pName: String? = null

    private var liveId: String? = null
    private var adapter: LcsPlannerLiveAdapter? = null
    private var lcsPersonalGuideDialog: LcsPersonalGuideDialog? = null
    /**
     * Supplies the anchor view for the guide dialog's show call; if never set, the scroll listener
     * returns without showing the dialog.
     */
    private var guideDependsViewCallback:(()->View)? = null
    /**
     * Nullable because arguments may be absent; updateMsgCount skips only on an explicit false, so
     * null behaves like true.
     */
    private var isFirstLoad:Boolean? = true
    private var lcsModel:LcsNewPageModel? = null
    /**
     * Running sum of every dy seen by scrollListener; it is never reset, so a refresh does not
     * restart the guide threshold.
     */
    private var total = 0
    /**
     * Set when the guide dialog is created, so later createGuideDialog calls from reloadData do
     * not build a second one.
     */
    private var hasShowGuideDialog = false
    /**
     * Attached in initView only, so addOnScrollListener must be called before initData runs to
     * have any effect.
     */
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Handed to the guide dialog as its follow action at creation time; assigning it after
     * initView does not reach the existing dialog.
     */
    var attentinClick : (() -> Unit)? = null

    override fun isUserDefault(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pUid = arguments?.getString("p_uid")
        pName = arguments?.getString("p_name")
        isFirstLoad = arguments?.getBoolean("isFirstLoad")
        // live_id is read with a generic get and a cast because build stores it as a String.
        liveId = arguments?.get("live_id") as String?
        lcsModel = arguments?.getSerializable("model") as LcsNewPageModel?
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_lcs_home
    }

    override fun initData() {
        initView()
        loadData(true)
    }
    fun setGuideDependsView(callback: () -> View){
        guideDependsViewCallback = callback
    }

    private fun initView() {
        adapter = LcsPlannerLiveAdapter(recycler_view)
        recycler_view.adapter = adapter
        // Divider drawn as a 1-pixel-high solid grey ColorDrawable between vertical items.
        recycler_view.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(object : ColorDrawable() {
                override fun getIntrinsicHeight(): Int {
                    return 1
                }
            }.apply { color = 0xFFE6E6E6.toInt() })
        })
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })
        onScrollListener?.let {
            recycler_view.addOnScrollListener(it)
        }
        // The dialog is created before scrollListener is added, so the listener finds it on the
        // first scroll.
        createGuideDialog()
        recycler_view.addOnScrollListener(scrollListener)
        // The small receiver group is configured for network sources without the gesture cover,
        // and the shared player is muted by setting both channel volumes to 0.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(context)
        AssistPlayer.get().addOnPlayerEventListener(this)
        mReceiverGroup!!.groupValue.putBoolean("network_resource", true)
        mReceiverGroup!!.removeReceiver("gesture_cover")
        AssistPlayer.get().setReceiverGroup(mReceiverGroup)
        AssistPlayer.get().relationAssist.setVolume(0f,0f)
    }

    override fun onResume() {
        super.onResume()
        adapter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        adapter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        AssistPlayer.get().removePlayerEventListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hiding the fragment pauses the adapter and turns off the top controller and
        // screen-switch flags in the shared receiver group; showing it again resumes the adapter
        // only.
        if (isVisibleToUser) {
            adapter?.onResume()
        } else {
            adapter?.onPause()
            mReceiverGroup?.run {
                groupValue?.putBoolean("controller_top_enable", false)
            }
            mReceiverGroup?.run {
                groupValue?.putBoolean("screen_switch_enable", false)
            }
        }
    }

    /**
     * Stops the shared video player and the music player before refreshing, then retries guide
     * creation, which is a no-op once the guide has been created.
     */
    override fun reloadData() {
        AssistPlayer.get().pause()
        stopAudio()
        loadData(true)
        createGuideDialog()
    }

    private fun createGuideDialog() {
        if (hasShowGuideDialog) return
        // Only a planner whose is_attention is exactly 0 gets a guide; a missing planner or
        // planner_info skips it.
        if ( lcsModel?.planner?.planner_info?.is_attention == 0){
            hasShowGuideDialog = true
            lcsPersonalGuideDialog = LcsPersonalGuideDialog(context!!, {
                // The close action sends a click event tagged with the planner's id and name, then
                // releases the dialog.
                AppClickEvent().eventName("理财师主页_直播tab_关注老师引导").setLcsId(pUid).setLcsName(pName).content("关闭").send()
                dismissGuide()
            },attentinClick).also {
                lcsModel?.planner?.planner_info?.run {
                    it.setData(this)
                }?:return
            }
        }
    }

    private fun stopAudio() {
        val musicPlayer = MusicPlayer.getInstance()
        musicPlayer.pause()
    }

    /**
     * refresh=true asks for the first page and replaces the list; false appends the next page via
     * adapter.loadMore.
     */
    private fun loadData(refresh: Boolean) {
        DiscoverApis.getHomeAttentionList(javaClass.simpleName, this, activity,
                refresh, pUid, object : HttpCallback<ArrayList<ReCommendModel>> {
            override fun onSuccess(result: ArrayList<ReCommendModel>?) {
                // Callbacks can arrive after the fragment is detached; without this check the
                // synthetic view accessors below would fail.
                if (context == null) return
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                // Parsed as refresh && (result?.isEmpty() ?: true): a refresh with a null or empty
                // result shows the empty view, but a load-more never does.
                showEmpty(refresh && result?.isEmpty() ?: true)

                result?.let {
                    if (refresh) {
                        // The "msg" item is inserted into the list before the adapter receives it,
                        // so it appears as the first row.
                        updateMsgCount(it)
                        adapter?.refreshData(it)
                    } else {
                        adapter?.loadMore(it)
                    }
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                if (context == null) return
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                // On failure a refresh falls back to the empty view, while a failed load-more
                // leaves the current list in place.
                showEmpty(refresh)
            }
        })
    }

    /**
     * Prepends one item of type "msg" titled with update_text and then sets isFirstLoad to false.
     * If update_text is empty, the flag stays set, so a later refresh can still insert the item.
     * lcsModel must be non-null here.
     */
    fun updateMsgCount(list:ArrayList<ReCommendModel>) {
        if (isFirstLoad == false){
            return
        }
        if (lcsModel!!.planner.update_text != null && lcsModel!!.planner.update_text.isNotEmpty()){
            val model = ReCommendModel()
            model.title = lcsModel!!.planner.update_text
            model.type = "msg"
            list.add(0,model)
            isFirstLoad = false
        }
    }

    fun reloadData(type: String) {
        AssistPlayer.get().pause()
        // Both branches perform the same full refresh; only the player pause happens
        // unconditionally beforehand.
        if (type == "2") {
            loadData(true)
        }else{
            loadData(true)
        }
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        onScrollListener = listener
    }

    /**
     * Runs on the main thread: event code 9001 triggers a refresh and 30020 releases the guide;
     * all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: NetworkEvent?) {
        if (event == null) {
            return
        }
        when {
            event.code == 9001 -> loadData(true)
            event.code == 30020 -> dismissGuide()
            else -> {
            }
        }
    }

    private fun showEmpty(show: Boolean) {
        // Does nothing unless the fragment is attached and visible, so an empty result that
        // arrives while hidden leaves the views unchanged.
        if (activity == null || context == null || !isVisible) return
        if (!show) {
            refresh_layout.visibility=View.VISIBLE
            ll_empty.visibility=View.GONE
        } else {
            refresh_layout.visibility=View.GONE
            ll_empty.visibility=View.VISIBLE
            // An empty pUid selects the login or follow prompt, while a set pUid shows a plain "no
            // live" message with the button hidden.
            if (TextUtils.isEmpty(pUid)) {
                if (!DiscoverUtils.isLogin(activity)) {
                    empty_image.setImageResource(R.drawable.icon_login)
                    text_log.setText(R.string.lcs_attention_login_toast)
                    findViewById<View>(R.id.text_log1).visibility=View.GONE
                    btn_go_search.text = "去登录吧"
                    btn_go_search.setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(view: View) {
                            DiscoverUtils.toLogin(activity);
                        }
                    })
                } else {
                    text_log.setText(R.string.lcs_attention_empty_toast);
                    empty_image.setImageResource(R.drawable.icon_my_follow_empty);
                    findViewById<View>(R.id.text_log1).visibility=View.VISIBLE;
                    btn_go_search.text = "前往关注理财师"
                    btn_go_search.setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(view: View) {
                            // Builds an entry model whose route type is "planners" and hands it to
                            // the common module's entrance click handler.
                            val model = TalkTopModel()
                            model.android = "deautif"
                            model.title = "理财师"
                            model.route.type = "planners"
                            ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!.commonModuleProtocol
                                    .entranceclicklistener(activity, btn_go_search, model, 0)
                        }
                    })
                }
            } else {
                text_log.text = "暂无直播"
                empty_image.setImageResource(R.drawable.icon_empty_content)
                findViewById<View>(R.id.text_log1).visibility=View.GONE
                btn_go_search.visibility=View.GONE
            }
        }
    }

    /**
     * Lets the dialog dismiss, drops the reference and removes scrollListener, so the guide cannot
     * be shown again afterwards.
     */
    fun dismissGuide() {
        lcsPersonalGuideDialog?.apply {
            allowDismiss()
        }
        lcsPersonalGuideDialog = null
        contentView?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.removeOnScrollListener(scrollListener)
        }
    }

    // Shows the follow guide once the list has scrolled past its own height, releases it when scrolled back.
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            total += dy
            // Example with a list height of 1000: once total reaches 1200 a hidden dialog is
            // shown; scrolling back to 900 lets the showing dialog dismiss and sets canDismiss to
            // false. At exactly 1000 neither branch runs.
            if (total > recycler_view.height && lcsPersonalGuideDialog?.isShowing == false) {
                // If no anchor callback was set, the elvis return ends onScrolled without showing
                // the dialog.
                lcsPersonalGuideDialog?.show(guideDependsViewCallback?.let {
                    it()
                }?:return)
            } else if (total < recycler_view.height && lcsPersonalGuideDialog?.isShowing == true) {
                lcsPersonalGuideDialog?.allowDismiss()
                lcsPersonalGuideDialog?.canDismiss = false
            }
        }
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // For event code -99004 the shared player's volume is set back to 0 on both channels,
        // keeping playback muted.
        when(eventCode){
            -99004->{
                AssistPlayer.get().relationAssist.setVolume(0f,0f)
            }
        }
    }

    companion object {
        /**
         * live_id is taken from the first entry of the planner's live tab, or "0" when any part of
         * that chain is missing.
         */
        fun build(p_uid: String, p_name: String, model: LcsNewPageModel, isFirstLoad: Boolean): LcsHomeLiveFragment {
            val fragment = LcsHomeLiveFragment()
            val bundle = Bundle()
            bundle.putString("live_id", model.planner?.tab?.live?.getOrNull(0)?.id ?: "0")
            bundle.putString("p_uid", p_uid)
            bundle.putString("p_name", p_name)
            bundle.putSerializable("model", model)
            bundle.putBoolean("isFirstLoad", isFirstLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

}
