/*
 * Shows the live room's featured welfare items in a RecyclerView, with an empty-state view when
 * there are none. newInstance stores an orientation flag in the arguments, and onCreateView uses
 * it to pick the layout. onViewCreated binds the views, gets the activity-scoped LiveViewModel,
 * builds a WelfareListAdapter with a click listener, and then observes welfareLv into setData.
 * Most click handlers first send an AppClickEvent whose element label depends on orientation. They
 * then navigate, share, or post EventData("onlyShowLiveWindow") on eventLv. setData and addData
 * cast welfareRv.adapter, so they need onViewCreated to have run first.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.aquote.home.model.TDStock
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi.R
import com.sina.licaishicircle.model.AlivcWelfarmDataInfoSymbolModel
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ToastUtil
import sina.com.cn.courseplugin.ui.baseCommon.RecycleviewItemDecoration
import java.text.SimpleDateFormat
import java.util.Date

class WelfareFragment: Fragment() {
    /**
     * Read from the arguments in onCreateView. 0 selects the portrait layout and analytics labels,
     * and any other value selects the landscape ones.
     */
    var orientation = 0
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var liveViewModel: LiveViewModel
    private lateinit var welfareRv: RecyclerView
    private lateinit var noticeTv: TextView
    /**
     * Made visible by setData when the list is null or empty, and hidden whenever content is
     * shown.
     */
    private lateinit var emptyRl: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments or a missing key fall back to 0, so the fragment uses the
        // fragment_welfare layout.
        orientation = arguments?.getInt("orientation")?: 0
        return if (orientation == 0) {
            inflater.inflate(R.layout.fragment_welfare, container, false)
        } else {
            inflater.inflate(R.layout.fragment_landscape_welfare, container, false)
        }
    }

    /**
     * Both layouts must contain these three ids, or findViewById returns null for the non-null
     * lateinit fields.
     */
    private fun setupView(view: View) {
        welfareRv = view.findViewById(R.id.welfareRv)
        noticeTv = view.findViewById(R.id.noticeTv)
        emptyRl = view.findViewById(R.id.emptyRl)
    }

    companion object {
        /**
         * The orientation passed here is the only way the flag reaches onCreateView, because it
         * travels through the arguments Bundle.
         */
        fun newInstance(orientation: Int): Fragment {
            val fragment = WelfareFragment()
            val args = Bundle()
            args.putInt("orientation", orientation)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
        // Scoped to the host activity, so this fragment shares the ViewModel instance with
        // anything else that gets it from the same activity. activity!! throws if the fragment is
        // detached.
        liveViewModel = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        welfareRv.layoutManager = LinearLayoutManager(context)
        val decoration = RecycleviewItemDecoration(0)
        welfareRv.addItemDecoration(decoration)
        // Passes whatever user info is current at this moment, which may be null. The handlers
        // below then read adapter.mUserInfo with empty-string fallbacks.
        val adapter = WelfareListAdapter(liveViewModel.liveUserInfoLv.value)
        adapter.setListener(object : WelfareListAdapter.WelfareClickListener {
            override fun onEnterWelfare(model: AlivcWelfarmDataModel) {
                // An item already marked as clicked takes the share path instead of logging and
                // routing again. The first tap sets isClick at the end of this branch, so a second
                // tap on the same model shares.
                if (model.info.isClick) {
                    onShareClick()
                    return
                }
                val userId = adapter.mUserInfo?.userId ?: ""
                val userName = adapter.mUserInfo?.nickName ?: ""
                val message =
                    if (orientation == 0) {
                        "视频直播_精选列表_链接"
                    } else {
                        "视频直播页_全屏_精选内容_福利"
                    }
                AppClickEvent().setElementContent(message)
                    .setLcsId(userId)
                    .setLcsName(userName)
                    .setMessageTitle(model.info.title)
                    .send()
               model.info.isClick = true

                // Opens the item's route through the common module protocol with a flag of 0.
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .entranceclickInvoke(context, model.info.route, 0)

                // This second event reads liveUserInfoLv directly rather than adapter.mUserInfo,
                // so the two events can carry different user data if they diverge.
                val userInfo = liveViewModel.liveUserInfoLv.value
                AppClickEvent()
                    .setElementContent("视频直播页_精选内容弹窗_福利")
                    .setMessageTitle(userInfo?.title ?: "")
                    .setLcsName(userInfo?.nickName ?: "")
                    .setLcsId(userInfo?.userId ?: "")
                    .setCustomParams("领取")
                    .send()
            }

            override fun onStockAmong(model: AlivcWelfarmDataModel) {
                val userId = adapter.mUserInfo?.userId ?: ""
                val userName = adapter.mUserInfo?.nickName ?: ""
                val message = if (orientation == 0)
                    "视频直播_精选列表_模拟买入" else "视频直播页_全屏_精选内容_个股_模拟交易"
                // The custom param is one label when type == 1 and the other label for any other
                // type, including unknown values.
                AppClickEvent().setElementContent(message)
                    .setSymbol(model.info.symbol_info?.symbol)
                    .setStockName(model.info.symbol_info?.name)
                    .setLcsId(userId)
                    .setLcsName(userName)
                    .setCustomParams(if (model.info.type == 1) "重点关注" else "注意风险")
                    .send()
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .goSimulateAmong(model.info.symbol_info?.symbol, context)
                // Asks the observer of eventLv to collapse back to just the live window after
                // leaving for the simulated trade.
                liveViewModel.eventLv.value =
                    EventData("onlyShowLiveWindow", null)
            }

            override fun onClickStock(model: AlivcWelfarmDataModel) {
                val userId = adapter.mUserInfo?.userId ?: ""
                val userName = adapter.mUserInfo?.nickName ?: ""
                val message =
                    if (orientation == 0) {
                        "视频直播_精选列表_股票"
                    } else {
                        "视频直播页_全屏_精选内容_个股"
                    }
                AppClickEvent().setElementContent(message)
                    .setSymbol(model.info.symbol_info?.symbol)
                    .setStockName(model.info.symbol_info?.name)
                    .setLcsId(userId)
                    .setLcsName(userName)
                    .setCustomParams(if (model.info.type == 1) "重点关注" else "注意风险")
                    .send()
                StockDetailNavHelper.startStockDetailActivity(context, model.info.symbol_info?.symbol)
                liveViewModel.eventLv.value = EventData("onlyShowLiveWindow", null)
            }

            override fun onStockAddClick(model: AlivcWelfarmDataModel) {
                val userId = adapter.mUserInfo?.userId ?: ""
                val userName = adapter.mUserInfo?.nickName ?: ""
                val message = if (orientation == 0) {
                    "视频直播_精选列表_加自选"
                }  else {
                    "视频直播页_全屏_精选内容_个股_加自选"
                }
                AppClickEvent().setElementContent(message)
                    .setLcsId(userId)
                    .setLcsName(userName)
                    .setSymbol(model.info.symbol_info?.symbol)
                    .setStockName(model.info.symbol_info?.name)
                    .setCustomParams(if (model.info.type == 1) "重点关注" else "注意风险")
                    .send()
                val symbol = model.info.symbol_info?.symbol
                // Adding to the watchlist is skipped for a null or empty symbol, but the click
                // event above is still sent.
                if (symbol != null && symbol.isNotEmpty()) {
                    liveViewModel.addLiveStock(symbol, "list")
                }
            }

            override fun onPlayBackClick(model: AlivcWelfarmDataModel, firstLabel: String, secondLabel: String) {
                val userId = adapter.mUserInfo?.userId?: ""
                val userName = adapter.mUserInfo?.nickName ?: ""
                // Each time is cut to HH:mm. A start whose time part is 09:30:00 and an end at
                // 10:15:00 give "09:30-10:15" plus the suffix. An unparseable side contributes "",
                // for example "-10:15…".
                val title = parseDate(model.info.start_time) + "-" + parseDate(model.info.end_time) + "精彩集锦"
                val message = if (orientation == 0) {
                    "视频直播页_精选内容弹窗_短回看"
                } else {
                    "视频直播页_全屏_精选内容_短回看"
                }
                AppClickEvent().setElementContent(message)
                    .setLcsId(userId)
                    .setLcsName(userName)
                    .setMessageTitle(title)
                    .setCustomParams(firstLabel)
                    .setCustomParams2(secondLabel)
                    .send()
                // A missing or empty video id only shows a toast, and the fragment stays open. The
                // analytics event has already been sent.
                if (model.info.video_id.isNullOrEmpty()){
                    ToastUtil.showToast("视频id出错，请稍后重试")
                    return
                } else {
                    // Pops this panel off the parent back stack before asking the ViewModel for
                    // the playback URL.
                    hide()
                    liveViewModel.getVideoUrl(model.info.video_id!!)
                }
            }

            override fun onShareClick() {
                val userInfo = liveViewModel.liveUserInfoLv.value
                AppClickEvent()
                    .setElementContent("视频直播页_精选内容弹窗_福利")
                    .setMessageTitle(userInfo?.title ?: "")
                    .setLcsName(userInfo?.nickName ?: "")
                    .setLcsId(userInfo?.userId ?: "")
                    .setCustomParams("分享")
                    .send()
                liveViewModel.share(childFragmentManager, "live_go_wx_frd")
                liveViewModel.eventLv.value = EventData("onlyShowLiveWindow", null)
            }

            override fun onPlaybackStock(symbol: AlivcWelfarmDataInfoSymbolModel?) {
                // Items without a router are ignored, with no event and no navigation.
                if (symbol?.router == null) {return}
                // A router of type "link" opens LinkDetailActivity with relation_id as base_url.
                // It returns before sending analytics or collapsing to the live window.
                if ("link".equals(symbol.router?.type)){
                    val intent = Intent(context, LinkDetailActivity::class.java )
                    intent.putExtra("base_url", symbol.router.relation_id)
                    activity?.startActivity(intent)
                    return
                }

                val message =
                    if (orientation == 0) {
                        "视频直播页_精选内容_短回看_股票"
                    } else {
                        "视频直播页_全屏_精选内容_短回看_股票"
                    }

                val userId = adapter.mUserInfo?.userId ?: ""
                val userName = adapter.mUserInfo?.nickName ?: ""
                EventSender.sendEvent(
                    AppClickEvent().setElementContent(message)
                        .setSymbol(symbol.symbol ?: "")
                        .setStockName(symbol.name ?: "")
                        .setLcsId(userId)
                        .setLcsName(userName)
                )

                // Stock.isTD on the router market chooses between the regular stock detail screen
                // and the TD detail screen.
                if (!Stock.isTD(symbol.router.market)) {
                    StockDetailNavHelper.startStockDetailActivity(context, symbol.symbol)
                } else {
                    // The TDStock is built from the router's instrument and market plus the symbol
                    // and name. The symbol is passed twice.
                    StockDetailNavHelper.startTDStockDetailActivity(context, TDStock(symbol.router.instrument, symbol.symbol, symbol.name, symbol.router.market, symbol.symbol))
                }
                liveViewModel.eventLv.value = EventData("onlyShowLiveWindow", null)
            }

            // Only records the analytics event. No navigation happens here.
            override fun onLinkClick() {
                val userInfo = liveViewModel.liveUserInfoLv.value
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("视频直播页_精选内容弹窗_福利")
                        .setMessageTitle(userInfo?.title ?: "")
                        .setLcsName(userInfo?.nickName ?: "")
                        .setLcsId(userInfo?.userId ?: "")
                        .setCustomParams("领取")
                )
            }

            override fun onBackPress() {
                liveViewModel.eventLv.value = EventData("onlyShowLiveWindow", null)
            }

        })
        welfareRv.adapter = adapter
        // Bound to viewLifecycleOwner so observation stops when the view is destroyed. Each
        // emission fully replaces the list through setData.
        liveViewModel.welfareLv.observe(viewLifecycleOwner) {
            setData(it)
        }
    }

    // Removes this fragment when the configuration changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The removal is run on the parent manager with commitNowAllowingStateLoss, so it executes
        // synchronously and does not throw if state was already saved. If parentFragmentManager()
        // returns null, nothing is removed.
        super.onConfigurationChanged(newConfig)
        val transcation = parentFragmentManager()?.beginTransaction()
        transcation?.let {
            it.remove(this).commitNowAllowingStateLoss()
        }
    }

    /**
     * Takes a View visibility constant and applies it to both the list and the notice text
     * together.
     */
    private fun showContent(show: Int) {
        welfareRv.visibility = show
        noticeTv.visibility = show
    }

    /**
     * Pops the top back-stack entry of the parent manager, which is how the panel closes. It does
     * nothing when the manager is null.
     */
    fun hide() {
       parentFragmentManager()?.popBackStack()
    }

    private fun setData(list: List<AlivcWelfarmDataModel>?) {
        val adapter = welfareRv.adapter as WelfareListAdapter
        // Null and empty lists both take the empty-state branch. In that case the adapter is not
        // updated, so old items stay in it but are hidden.
        if (list?.isNotEmpty() == true) {
            emptyRl.visibility = View.GONE
            showContent(View.VISIBLE)
            adapter.updateList(list)
        } else {
            emptyRl.visibility = View.VISIBLE
            showContent(View.GONE)
        }
    }

    /**
     * Inserts the new model at position 0 so it appears at the top. A null model is ignored after
     * the cast, and the cast fails if the view has not been set up.
     */
    fun addData(model: AlivcWelfarmDataModel?) {
        val adapter = welfareRv.adapter as WelfareListAdapter
        if (model == null) { return }
        emptyRl.visibility = View.GONE
        showContent(View.VISIBLE)
        adapter.addItem(0,model)
    }

    /**
     * Parses with the default locale and time zone, and formats in the same zone, so the HH:mm
     * part matches the input string. Any parse failure is printed and yields "".
     */
    fun parseDate(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var d: Date? = null
        try {
            d = sdf.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val format = SimpleDateFormat("HH:mm")
        return if (d == null) "" else format.format(d)
    }
}
