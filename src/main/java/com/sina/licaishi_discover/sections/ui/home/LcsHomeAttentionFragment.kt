/*
 * Shows a home-screen card that pages through live-stream entries in a ViewPager2, two entries per
 * page. Each time refreshData runs, it shows one of three states: the licensed-advisor list, the
 * user's followed list, or an empty state. refreshData trims the chosen list to DEFAULT_PAGE_SIZE,
 * passes it to MViewPageAdapter and rebuilds the dot indicator; the page-change callback keeps
 * curSelectedPage and the dot colours in step as the user swipes. Each page is a vertical
 * RecyclerView backed by HomeLiveAdapter, whose click callbacks open live rooms and homepages or
 * send follow and reservation requests. A successful reservation fetches outline data and opens a
 * share-poster dialog, and the click events these actions send are labelled by the isSuperStar
 * flag copied into the adapter.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.api.VideoApi
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel
import com.sina.licaishi_discover.model.LcsHomeIndexUserAttenModel
import com.sina.licaishi_discover.model.NodeMapModel
import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishi_discover.sections.ui.adatper.HomeLiveAdapter
import com.sina.licaishi_discover.sections.ui.dialog.NodeSuccDialog
import com.sina.licaishi_discover.sections.ui.dialog.NodeSuccDialogCallBack
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.lcs_home_fragment_attention.*
import java.text.SimpleDateFormat

/**
 * Hosts the card; initView reads synthetic views such as rootView and mViewPager, so it relies on
 * initData being called once the content view is inflated, and refreshData relies on the adapter
 * set there.
 */
class LcsHomeAttentionFragment : BaseFragment() {

    /**
     * Index of the page whose indicator dot is highlighted; the page-change callback sets it, and
     * updateIndicator resets it to 0 when it falls outside the current dot count.
     */
    private var curSelectedPage = 0

    /**
     * True while the licensed-advisor list is shown; it decides where the more button navigates
     * and is mirrored into the adapter for event labels.
     */
    private var isSuperStar = false

    override fun getContentViewLayoutId() = R.layout.lcs_home_fragment_attention

    /**
     * View setup runs before listeners; both touch the synthetic views, so neither can run before
     * the layout is inflated.
     */
    override fun initData() {
        initView()
        initListener()
    }

    private fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)
        // Card height is the screen width minus 39dp, halved, then scaled by 220/168; e.g. if 960
        // px remain after the 39dp, the height is 960 / 2 * 220 / 168 ≈ 628 px.
        val width = ((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(context, 39F)) / 2 * 220 / 168).toInt()
        val params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width)
        params.topMargin = ScreenUtil.dp2px(context, 12F).toInt()
        // Replaces rootView's layout params outright, so any size from the layout file is
        // overridden by this computed height and the 12dp top margin.
        rootView.layoutParams = params

        // pageChangeListener is a property initialised at construction, so it already exists here;
        // onDestroyView unregisters it.
        mViewPager.registerOnPageChangeCallback(pageChangeListener)

        // With no context no adapter is set, so refreshData's safe casts skip every page update
        // and report zero items, which clears the indicator.
        mViewPager.adapter = context?.let { MViewPageAdapter(it, childFragmentManager) }
    }

    private fun initListener() {
        tv_attention_more.setOnClickListener {
            // Opens the followed-list page only for a logged-in user while the followed list is
            // showing; in the advisor state or when logged out it opens the full advisor list
            // instead.
            if (ModuleProtocolUtils.isLogin(context) && !isSuperStar) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMyFollowActivity(context) //进入我的关注页
                AppClickEvent().setElementContent("首页_我的关注_更多").send()
            } else {
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsAll(context)
                AppClickEvent().setElementContent("首页_大咖推荐_更多").send()
            }
        }

        // Routes through the banner service using a JSON type key; the click event is sent only if
        // routing returns without throwing, and any exception is swallowed.
        ivAnswerQuestion.setOnClickListener {
            try {
                val json = JSONObject()
                json["type"] = "front_page_ask"
                context?.let {
                    ServiceManager.getBannerService()?.invokeRouter(
                        it,
                        json
                    )
                }
                EventSender.sendEvent(AppClickEvent().setElementContent("首页-投顾问答点击"))
            } catch (e: Exception) {
            }
        }

        // Serialises a TalkTopModel whose route fields the banner router reads; exceptions,
        // including a failed JSONObject cast, are discarded.
        ivEmptyAttention.setOnClickListener {
            //跳转到直播tab
            val top = TalkTopModel()
            top.route.type = "live_tab"
            top.route.relation_id = "0"
            try {
                context?.let {
                    ServiceManager.getBannerService()?.invokeRouter(
                        it,
                        JSONObject.toJSON(top) as JSONObject
                    )
                }
            } catch (e: Exception) {
            }
        }

    }

    /*
     * 刷新优先级： 持牌投顾 > 我的关注 > 空状态页面
     */
    fun refreshData(
        index_user_attention: LcsHomeIndexUserAttenModel?,
        index_super_start: LcsHomeIndexUserAttenModel?
    ) {

        // Advisor data wins whenever its list is non-empty, whatever the followed list holds.
        if ((index_super_start?.list?.size ?: 0) > 0) { //有持牌投顾数据，刷新持牌投顾状态
            isSuperStar = true
            llRightContainer.visibility = View.VISIBLE
            ivEmptyAttention.visibility = View.GONE
            tv_fragment_title.text = "持牌投顾"
            (mViewPager.adapter as? MViewPageAdapter)?.setIsSuperStar(isSuperStar)
            (mViewPager.adapter as? MViewPageAdapter)?.updateData(if (DEFAULT_PAGE_SIZE < (index_super_start?.list?.size ?: 0)) {
                // take keeps the first DEFAULT_PAGE_SIZE entries; e.g. with 8 advisors only the
                // first 6 reach the pager, which makes 3 pages of two.
                index_super_start?.list?.take(DEFAULT_PAGE_SIZE)
            } else {
                index_super_start?.list
            })
            // A missing, zero or negative live_number shows the plain more label; otherwise the
            // label starts with the live count, e.g. 3.
            if ((index_super_start?.live_number ?: 0) <= 0) {
                tv_attention_more.text = "更多"
            } else {
                tv_attention_more.text = "${(index_super_start?.live_number ?: 0)}人正在直播"
            }
            // Runs after updateData so itemCount reflects the new list: 6 items give (6 + 1) / 2 =
            // 3 dots.
            updateIndicator(mViewPager.adapter?.itemCount ?: 0)
        } else if ((index_user_attention?.list?.size ?: 0) > 0) { //有我的关注数据，刷新我的关注状态
            // Same steps as the advisor branch, but isSuperStar turns false, so the more button
            // and event labels switch to the followed-list targets.
            isSuperStar = false
            llRightContainer.visibility = View.VISIBLE
            ivEmptyAttention.visibility = View.GONE
            tv_fragment_title.text = "我的关注"
            (mViewPager.adapter as? MViewPageAdapter)?.setIsSuperStar(isSuperStar)
            (mViewPager.adapter as? MViewPageAdapter)?.updateData(if (DEFAULT_PAGE_SIZE < (index_user_attention?.list?.size ?: 0)) {
                index_user_attention?.list?.take(DEFAULT_PAGE_SIZE)
            } else {
                index_user_attention?.list
            })
            if ((index_user_attention?.live_number ?: 0) <= 0) {
                tv_attention_more.text = "更多"
            } else {
                tv_attention_more.text = "${(index_user_attention?.live_number ?: 0)}人正在直播"
            }
            updateIndicator(mViewPager.adapter?.itemCount ?: 0)
        } else {
            // The empty state leaves the adapter, indicator, title and isSuperStar untouched; the
            // previous state's values simply stay behind the hidden container.
            llRightContainer.visibility = View.GONE
            ivEmptyAttention.visibility = View.VISIBLE
        }
        // Keeps the empty-state text in step with its image in all three branches.
        tvEmptyAttention.visibility = ivEmptyAttention.visibility
    }

    /**
     * Makes the dot row match dataSize by trimming from the end or appending dots, then recolours
     * every dot so only curSelectedPage is highlighted.
     */
    private fun updateIndicator(dataSize: Int) {
        if (dataSize == 0) {
            llIndicator.removeAllViews()
            return
        }
        // Removing from the last child keeps the remaining dots' margins intact, because only the
        // first dot lacks a left margin.
        if (dataSize < llIndicator.childCount) {
            val count: Int = llIndicator.childCount - dataSize
            if (count > 0) {
                for (i in 0 until count) {
                    llIndicator.removeView(llIndicator.getChildAt(llIndicator.childCount - 1))
                }
            }
        } else if (llIndicator.childCount < dataSize) {
            // E.g. 1 existing dot and 3 pages: two 9x2 dp dots are appended.
            val count: Int = dataSize - llIndicator.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val view = View(context)
                    val params = LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(
                            context,
                            9F
                        ).toInt(), ScreenUtil.dp2px(context, 2F).toInt()
                    )
                    // The first dot gets no left margin, so dots sit 3dp apart with no leading
                    // gap.
                    if (llIndicator.childCount > 0) {
                        params.leftMargin = ScreenUtil.dp2px(context, 3F).toInt()
                    }
                    llIndicator.addView(view, params)
                }
            }
        }
        // An out-of-range selection resets to 0, e.g. page 2 selected and the list shrinks to 2
        // pages; this method changes only the highlight, not the pager's position.
        if (0 > curSelectedPage) {
            curSelectedPage = 0
        } else if (llIndicator.childCount <= curSelectedPage) {
            curSelectedPage = 0
        }
        if (llIndicator.childCount > 0) {
            for (i in 0 until llIndicator.childCount) {
                // The selected dot uses the opaque colour; the others use the same colour with a
                // low alpha prefix, which Color.parseColor reads as #AARRGGBB.
                if (i == curSelectedPage) {
                    llIndicator.getChildAt(i).setBackgroundColor(Color.parseColor("#FF4400"))
                } else {
                    llIndicator.getChildAt(i)
                        .setBackgroundColor(Color.parseColor("#19FF4400"))
                }
            }
        }
    }

    /**
     * Tracks swipes: records the new position and repaints the dots with the same two colours
     * updateIndicator uses.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Stored so a later updateIndicator keeps the highlight on this page if that page
            // still exists.
            curSelectedPage = position
            if (llIndicator.childCount > 0) {
                for (i in 0 until llIndicator.childCount) {
                    if (i == curSelectedPage) {
                        llIndicator.getChildAt(i).setBackgroundColor(Color.parseColor("#FF4400"))
                    } else {
                        llIndicator.getChildAt(i).setBackgroundColor(Color.parseColor("#19FF4400"))
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView so the callback does not stay attached to the
        // pager after the view is gone.
        mViewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun reloadData() {
    }

    /**
     * Callback contract handed to HomeLiveAdapter; markPageItemView supplies an implementation for
     * each page, dispatching on the type codes documented below.
     */
    interface OnClickOptionListener {
        fun goRecommandLiveRoom(liveInfo: LcsHomeIndexLiveModel)

        /**
         * @param type 1 进入直播间； 2 预约； 3 进入主页； 4 关注
         */
        fun onClickOption(
            type: Int,
            id: String?,
            p_uid: String?,
            p_name: String?,
            view: TextView?,
            liveInfo: LcsHomeIndexLiveModel,
            listener: () -> Unit
        )

        /**
         * Receives a route model for replay; the implementation in markPageItemView ignores a null
         * model.
         */
        fun onClickPlayback(talkTopModel: TalkTopModel?)
    }

    private companion object {
        /**
         * Cap on entries passed to the pager; with two entries per page it limits the card to 3
         * pages.
         */
        const val DEFAULT_PAGE_SIZE = 6
    }

    //封装hold机制
    //viewPage嵌套RecyclerView
    private class MViewPageAdapter(var context: Context, var childFragmentManager: FragmentManager) :
        RecyclerView.Adapter<MViewPageHolder>() {

        /**
         * Backing list, null until the first non-empty updateData; each pager page shows a
         * two-item window of it.
         */
        private var mDataList: ArrayList<LcsHomeIndexLiveModel>? = null

        /**
         * Copied from the fragment by setIsSuperStar and read only when click events are sent, so
         * its value at click time decides the label.
         */
        private var isSuperStar = false

        /**
         * Every page gets a fresh RecyclerView with its own HomeLiveAdapter; a single view type is
         * used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewPageHolder {
            val context = parent.context
            val itemView = markPageItemView(context)
            return MViewPageHolder(itemView)
        }

        override fun onBindViewHolder(viewHolder: MViewPageHolder, position: Int) {
            // Window for page p is items [2p, 2p + 2), clipped at the list end; e.g. 5 items at
            // position 2 give subList(4, 5), a single entry.
            val mSize = if (mDataList?.size ?: 0 < (position + 1) * 2) {
                mDataList?.subList(position * 2, mDataList?.size ?: 0)
            } else {
                mDataList?.subList(position * 2, (position + 1) * 2)
            }
            // Copies the window into a new list so HomeLiveAdapter does not keep a subList view
            // backed by mDataList, which updateData clears.
            val childList = ArrayList<LcsHomeIndexLiveModel>()
            for (i in 0 until (mSize?.size ?: 0)) {
                mSize?.get(i)?.let { childList.add(it) }
            }

            ((viewHolder.itemView as? RecyclerView)?.adapter as? HomeLiveAdapter)?.updateDatas(childList)
        }

        /**
         * Two items per page, rounded up: 5 items give (5 + 1) / 2 = 3 pages, and an empty or null
         * list gives 0.
         */
        override fun getItemCount(): Int {
            return ((mDataList?.size ?: 0) + 1) / 2
        }

        fun setIsSuperStar(superStar: Boolean) {
            isSuperStar = superStar
        }

        fun updateData(data: List<LcsHomeIndexLiveModel>?) {
            // Null or empty input is ignored and the previous list stays; otherwise the list is
            // replaced wholesale and every page is rebound.
            if (data.isNullOrEmpty()) return
            if (mDataList == null) {
                mDataList = ArrayList()
            }
            mDataList?.clear()
            mDataList?.addAll(data)
            notifyDataSetChanged()
        }

        /**
         * Builds one page, a vertical list whose item clicks are dispatched by type code below;
         * the context parameter shadows the adapter's context field throughout this method.
         */
        private fun markPageItemView(context: Context): View {
            val itemView = RecyclerView(context)
            itemView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Requires the pager's context to be a FragmentActivity; any other context makes this
            // cast throw when the first page is created.
            val fragmentActivity = context as FragmentActivity
            itemView.adapter =
                HomeLiveAdapter(context,
                    true,
                    null,
                    object : OnClickOptionListener {

                        override fun onClickOption(
                            type: Int,
                            id: String?,
                            p_uid: String?,
                            p_name: String?,
                            view: TextView?,
                            liveInfo: LcsHomeIndexLiveModel,
                            listener: () -> Unit
                        ) {
                            // Type values other than the four handled fall through with no action
                            // and no event.
                            when (type) {
                                1 -> {
                                    // For a logged-in user, entering a live room also sends a
                                    // follow request for p_uid with no callback, before routing.
                                    if (ModuleProtocolUtils.isLogin(context)) {
                                        DiscoverApis.doAttention("LcsHomeAttentionFragment",
                                            fragmentActivity,
                                            fragmentActivity,
                                            p_uid,
                                            null)
                                    }
                                    // The live room is addressed by id as relation_id; the click
                                    // event is sent whether or not routing threw.
                                    val top = TalkTopModel()
                                    top.route.type = "video_live_room"
                                    top.route.relation_id = id
                                    try {
                                        fragmentActivity?.let {
                                            ServiceManager.getBannerService()?.invokeRouter(
                                                it,
                                                JSONObject.toJSON(top) as JSONObject
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                    operationClickEvent(type, p_uid, p_name)

                                }
                                2 -> {
                                    // Returns early when either check returns true, so that click
                                    // makes no request.
                                    if (ModuleProtocolUtils.isToLogin(context) || ModuleProtocolUtils.isToBindPhone(
                                            fragmentActivity
                                        )
                                    ) return
                                    UserApi.subscribeLive(fragmentActivity,
                                        id,
                                        1,
                                        object : HttpCallback<Boolean?> {
                                            // On success the passed view becomes a non-clickable
                                            // reserved label, then listener is invoked for the
                                            // caller, the event is sent and the poster flow
                                            // starts.
                                            override fun onSuccess(aBoolean: Boolean?) {
                                                ToastUtil.showToast("短信提醒预约成功")
                                                view?.text = "已预约"
                                                view?.isClickable = false
                                                listener.invoke()
                                                operationClickEvent(type, p_uid, p_name)

                                                // The share poster opens only after a successful
                                                // reservation.
                                                showPosterShareDialog(liveInfo)
                                            }

                                            // Failure only shows a toast; the button stays
                                            // clickable for another attempt.
                                            override fun onFailure(code: Int, message: String?) {
                                                ToastUtil.showToast("预约失败")
                                            }
                                        })
                                }
                                // Opens the homepage for id; p_uid and p_name are used only for
                                // the event.
                                3 -> {
                                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                                        .turnToLcsHomePageActivity(context, id)
                                    operationClickEvent(type, p_uid, p_name)
                                }
                                4 -> {
                                    // Follows id, whereas type 1 passes p_uid; the event is sent
                                    // only when the request succeeds.
                                    if (!ModuleProtocolUtils.isToLogin(context)) {
                                        DiscoverApis.doAttention("LcsHomeAttentionFragment",
                                            fragmentActivity,
                                            fragmentActivity,
                                            id,
                                            object : HttpCallback<String?> {
                                                override fun onSuccess(s: String?) {
                                                    ToastUtil.showToast("关注成功")
                                                    operationClickEvent(type, p_uid, p_name)
                                                }

                                                override fun onFailure(code: Int, message: String?) {
                                                    ToastUtil.showToast("关注失败")
                                                }
                                            })
                                    }
                                }
                            }
                        }

                        override fun onClickPlayback(talkTopModel: TalkTopModel?) {
                            // A null model stops here; routing errors are swallowed.
                            talkTopModel ?: return
                            try {
                                ServiceManager.getBannerService()
                                    ?.invokeRouter(context, JSONObject.toJSON(talkTopModel) as JSONObject)
                            } catch (e: Exception) {
                            }
                        }

                        override fun goRecommandLiveRoom(liveInfo: LcsHomeIndexLiveModel) {
                        }
                    })
            return itemView
        }

        /**
         * Maps the type code to an action label and picks the advisor or followed-list element
         * name from isSuperStar; unknown types send nothing.
         */
        private fun operationClickEvent(type: Int, p_uid: String?, p_name: String?) {
            when (type) {
                1 -> {
                    if (isSuperStar) {
                        AppClickEvent().setElementContent("首页_大咖推荐").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("看直播").send()
                    } else {
                        AppClickEvent().setElementContent("首页_我的关注").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("看直播").send()
                    }
                }
                2 -> {
                    if (isSuperStar) {
                        AppClickEvent().setElementContent("首页_大咖推荐").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("预约").send()
                    } else {
                        AppClickEvent().setElementContent("首页_我的关注").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("预约").send()
                    }
                }
                3 -> {
                    if (isSuperStar) {
                        AppClickEvent().setElementContent("首页_大咖推荐").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("进主页").send()
                    } else {
                        AppClickEvent().setElementContent("首页_我的关注").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("进主页").send()
                    }
                }
                4 -> {
                    if (isSuperStar) {
                        AppClickEvent().setElementContent("首页_大咖推荐").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("关注").send()
                    } else {
                        AppClickEvent().setElementContent("首页_我的关注").setLcsName(p_name)
                            .setLcsId(p_uid).setCustomParams("关注").send()
                    }
                }
            }
        }

        private fun showPosterShareDialog(liveInfo: LcsHomeIndexLiveModel) {
            // Fetches outline data for the reserved broadcast by p_uid and notice_id, then either
            // shows NodeSuccDialog or toasts a failure; it casts the adapter's context, so that
            // context must be a FragmentActivity.
            VideoApi.getLiveOutlineNode(context as FragmentActivity?,
                context as FragmentActivity,
                liveInfo.p_uid,
                liveInfo.notice_id,
                object :
                    HttpCallback<NodeModel?> {
                    override fun onSuccess(nodeModel: NodeModel?) {
                        // A poster needs the node, its planner, a live title and a share URL; if
                        // any of these is missing, the failure toast is shown.
                        if (nodeModel != null && nodeModel.planner != null && !TextUtils.isEmpty(
                                nodeModel.live_title
                            )
                            && !TextUtils.isEmpty(nodeModel.planner.share_url)) {

                            // The summary prefers short_summary; otherwise it joins company and
                            // position names with no separator, treating a missing part as empty;
                            // if both are missing it is an empty string.
                            val summary = if (!TextUtils.isEmpty(
                                    nodeModel.planner?.summary_ext?.short_summary
                                )
                            ) {
                                nodeModel.planner?.summary_ext?.short_summary
                            } else {
                                if (TextUtils.isEmpty(
                                        nodeModel.planner?.company?.name
                                    ) && TextUtils.isEmpty(nodeModel.planner?.position?.name)) {
                                    ""
                                } else {
                                    (nodeModel.planner?.company?.name ?: "") + (nodeModel.planner?.position?.name ?: "")
                                }
                            }
                            val pattern = "yyyy-MM-dd HH:mm:ss"
                            val simpleDateFormat = SimpleDateFormat(pattern)
                            // start_time is parsed with the full timestamp pattern and re-rendered
                            // as month, day and hour:minute; an empty start_time yields an empty
                            // string.
                            val startTime = if (!TextUtils.isEmpty(nodeModel.start_time)) {
                                val sdf = SimpleDateFormat("MM月dd日 HH:mm")
                                sdf.format(simpleDateFormat.parse(nodeModel.start_time))
                            } else {
                                ""
                            }
                            
                            // Without node entries the dialog is built with no node list;
                            // otherwise the node titles are collected and passed as its last
                            // argument.
                            if ((nodeModel.node_map?.size ?: 0) <= 0) {
                                // The tab query key is appended to share_url as is, with an empty
                                // value.
                                val dialog = NodeSuccDialog.shareInstance(nodeModel.live_title,
                                    startTime,
                                    nodeModel.planner?.image_photo,
                                    nodeModel.planner?.name,
                                    summary,
                                    nodeModel.planner?.share_url + "&tab=") //分享的链接
                                // The share callback opens a poster share sheet on the fragment's
                                // child manager and logs a click event for each handled channel,
                                // carrying the broadcast title, notice id and planner.
                                dialog.setCallBack(object : NodeSuccDialogCallBack {
                                        override fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel) {
                                            ShareProxy.Builder()
                                                .setLivePosterShareInfo(livePosterInfo)
                                                .setOnShareListener(object : OnShareListener {
                                                    override fun onShare(type: EnumShareEvent) {
                                                        // Channels other than the four listed send no event.
                                                        when (type) {
                                                            EnumShareEvent.WeChatSession -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-微信点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            EnumShareEvent.WeChatMoment -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-朋友圈点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            EnumShareEvent.Weibo -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-微博点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            EnumShareEvent.Download -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-保存图片点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            else -> {
                                                            }
                                                        }
                                                    }
                                                })
                                                .create("live_poster_share_dialog")
                                                .show(childFragmentManager)
                                        }
                                    })
                                // The callback is attached before show, so it is in place when the
                                // dialog first appears.
                                dialog.show(childFragmentManager, "")
                            } else {
                                // Declared as List but created as an ArrayList, so the cast on the
                                // next line succeeds and titles can be added.
                                val nodeInfos: List<String> = ArrayList()
                                (nodeInfos as ArrayList<String>).clear()
                                // Collects each node's title in order; a null entry or null title
                                // throws through the !! operators.
                                for (i in (nodeModel.node_map
                                    ?: ArrayList<NodeMapModel>()).indices) {
                                    val nodeAim = nodeModel.node_map!![i]?.title!!
                                    nodeInfos.add(nodeAim)
                                }
                                val dialog = NodeSuccDialog.shareInstance(nodeModel.live_title,
                                    startTime,
                                    nodeModel.planner?.image_photo,
                                    nodeModel.planner?.name,
                                    summary,
                                    nodeModel.planner?.share_url + "&tab=",
                                    nodeInfos) //分享的链接
                                // Same share handling as the branch without nodes.
                                dialog.setCallBack(object : NodeSuccDialogCallBack {
                                        override fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel) {
                                            ShareProxy.Builder()
                                                .setLivePosterShareInfo(livePosterInfo)
                                                .setOnShareListener(object : OnShareListener {
                                                    override fun onShare(type: EnumShareEvent) {
                                                        when (type) {
                                                            EnumShareEvent.WeChatSession -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-微信点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            EnumShareEvent.WeChatMoment -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-朋友圈点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            EnumShareEvent.Weibo -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-微博点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            EnumShareEvent.Download -> EventSender.sendEvent(
                                                                AppClickEvent().setElementContent("直播预约分享-保存图片点击")
                                                                    .setMessageTitle(nodeModel?.live_title)
                                                                    .setMessageId(liveInfo.notice_id)
                                                                    .setLcsName(nodeModel?.planner?.name)
                                                                    .setLcsId(liveInfo.p_uid)
                                                            )
                                                            else -> {
                                                            }
                                                        }
                                                    }
                                                })
                                                .create("live_poster_share_dialog")
                                                .show(childFragmentManager)
                                        }
                                    })
                                dialog.show(childFragmentManager, "")
                            }

                        } else {
                            // Incomplete outline data gives the same toast as a network failure.
                            ToastUtil.showBlackToast(context, "生成海报失败")
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        ToastUtil.showBlackToast(context, "生成海报失败")
                    }
                })

        }
    }

    /**
     * Forces each page view to fill the pager, since ViewPager2 requires its pages to be
     * match_parent in both directions.
     */
    private class MViewPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
        }
    }


}
