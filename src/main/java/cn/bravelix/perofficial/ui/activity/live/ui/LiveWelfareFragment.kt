/*
 * Shows one "welfare" popup at a time during a live stream, either a stock card or a courseware
 * card, fed by socket messages that arrive through the activity-scoped LiveViewModel. The observer
 * in onViewCreated filters each message and either queues it in pendingWelfare or shows it at once
 * through handlePendingWelfare. handlePendingWelfare starts a coroutine timer on job that shows
 * the item, waits 10 s, and then either moves to the next queued item or waits 20 s more before
 * hiding. currentShownModel and delayRange are the state shared between the observer, the timer
 * and the click listener.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import cn.bravelix.perofficial.ui.activity.kotlin.SimulationAmongActivity
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi.R
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Create instances through newInstance so the "orientation" argument exists; onCreateView reads it
 * before inflating.
 */
@NBSInstrumented
class LiveWelfareFragment : Fragment() {
    //横屏orientation=1 竖屏默认为0
    private var orientation = 0

    //延迟计时器
    private var job: Job? = null
    //当前正在展示的福利
    private var currentShownModel: AlivcWelfarmDataModel? = null
    //当前是否处于20秒延迟阶段标识
    private var delayRange = false

    // 1.待处理的福利列表
    private val pendingWelfare = mutableListOf<AlivcWelfarmDataModel>()

    /**
     * Single listener for every clickable view; it branches on the clicked view's id and always
     * acts on whatever currentShownModel holds at click time.
     */
    @SuppressLint("CheckResult")
    private val mCallback = View.OnClickListener { v ->
        val lcsUser = liveVM.liveUserInfoLv.value
        // Snapshot of the shown item, so a timer change during the click does not switch models
        // halfway through the branch.
        val currModel: AlivcWelfarmDataModel? = currentShownModel
        val lcsUserId: String = lcsUser?.userId ?: ""
        val lcsUserName: String = lcsUser?.nickName ?: ""
        when (v?.id) {
            // Background or button of the courseware card; it only acts when the shown item is of
            // type "courseware" with non-null info.
            R.id.bgRela, R.id.confirmTv -> {
                val infoModel = currModel ?: return@OnClickListener
                if (infoModel.info == null) return@OnClickListener
                if (!"courseware".equals(infoModel.type, true)) return@OnClickListener

                val elementContent = if (orientation == 0) "视频直播_精选链接" else "视频直播页_全屏_精选内容弹窗_福利"
                //学习资料 视频直播页_全屏_精选内容弹窗_福利
                AppClickEvent()
                    .setElementContent(elementContent)
                    .setLcsId(lcsUserId)
                    .setLcsName(lcsUserName)
                    .setMessageTitle(infoModel.info.title)
                    .send()
                // Opens the item's route through the common module protocol, then offers the share
                // tip on top of it.
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .entranceclickInvoke(context, infoModel.info.route, 0)
                val fragmentManager: FragmentManager = activity!!.supportFragmentManager
                ShareTipsFragment.show(fragmentManager, liveVM, lcsUser?.avatar ?: "", "觉得还不错，分享给好友吧～")
                // Hiding the view leaves currentShownModel and the timer as they are, so new
                // arrivals still queue until the 10 s phase ends.
                view?.visibility = View.GONE
            }
            // Stock card body: logs the click and opens stock detail, but only for a "symbol" item
            // with symbol_info.
            R.id.stockBgRl -> {
                val infoModel = currModel ?: return@OnClickListener
                if (!"symbol".equals(infoModel.type, true)) return@OnClickListener
                val info = infoModel.info
                if (info?.symbol_info == null) return@OnClickListener
                val elementContent = if (orientation == 0) "视频直播_精选股票" else "视频直播页_全屏_精选内容弹窗_个股"
                //精选股票
                AppClickEvent()
                    .setElementContent(elementContent)
                    .setSymbol(currModel.info.symbol_info?.symbol)
                    .setStockName(currModel.info.symbol_info?.name)
                    .setLcsId(lcsUserId)
                    .setLcsName(lcsUserName)
                    .setCustomParams(if (currModel.info.type != 1) "注意风险" else "重点关注")
                    .send()
                StockDetailNavHelper.startStockDetailActivity(context, currModel.info.symbol_info?.symbol)

                view?.visibility = View.GONE
            }
            // Add-to-watchlist works only while is_option_stock is "0"; refreshStockStatus later
            // swaps this button for the already-added mark.
            R.id.stockAdd -> {
                val currModel = currentShownModel ?: return@OnClickListener

                if (!"symbol".equals(currModel.type, true) || !"0".equals(currModel.info.is_option_stock, true)) return@OnClickListener
                if (currModel.info?.symbol_info == null) return@OnClickListener
                val symbol = currModel.info.symbol_info!!.symbol
                liveVM.addLiveStock(symbol, "item")
                // Posts a "showTips" event on the shared eventLv for other observers of the view
                // model.
                liveVM.eventLv.value = (EventData("showTips", null))

                AppClickEvent()
                        .setElementContent("视频直播_精选股票_加自选")
                        .setSymbol(currModel.info.symbol_info?.symbol)
                        .setStockName(currModel.info.symbol_info?.name)
                        .setLcsId(lcsUserId)
                        .setLcsName(lcsUserName)
                        .setCustomParams(if (currModel.info.type != 1) "注意风险" else "重点关注")
                        .send()
                view?.visibility = View.GONE
            }
            // Simulated buy: opens the simulation screen for the symbol, then shows the share tip.
            R.id.amongTv -> {
                val currModel = currentShownModel ?: return@OnClickListener
                if (!"symbol".equals(currModel.type, true)) return@OnClickListener
                val info = currModel.info
                if (info?.symbol_info == null) return@OnClickListener
                AppClickEvent()
                        .setElementContent("视频直播_精选股票_模拟买入")
                        .setSymbol(currModel.info.symbol_info?.symbol)
                        .setStockName(currModel.info.symbol_info?.name)
                        .setLcsId(lcsUserId)
                        .setLcsName(lcsUserName)
                        .setCustomParams(if (currModel.info.type != 1) "注意风险" else "重点关注")
                        .send()
                val symbol = currModel.info.symbol_info!!.symbol
                SimulationAmongActivity.startSimulationActivity(symbol, context!!, 0)
                val fragmentManager: FragmentManager = activity!!.supportFragmentManager
                ShareTipsFragment.show(fragmentManager, liveVM, lcsUser?.avatar ?: "", "觉得还不错，分享给好友吧～")
                view?.visibility = View.GONE
            }
            // Both close buttons only hide the view; the timer keeps running.
            cn.com.galvevio.licaishi.client.R.id.closeIv, R.id.stockClose -> view?.visibility = View.GONE
        }
    }

    /**
     * Shared with the hosting activity, so the portrait and landscape instances see the same
     * LiveData.
     */
    private lateinit var liveVM: LiveViewModel
    private lateinit var closeIv: ImageView
    private lateinit var bgRela: View
    private lateinit var stockAdd: View
    private lateinit var confirmTv: TextView
    private lateinit var stockClose: View
    private lateinit var amongTv: View
    private lateinit var stockBgRl: View
    private lateinit var contentTv: TextView
    private lateinit var stockName: TextView
    private lateinit var stockPercent: TextView
    private lateinit var roundImage: ImageView
    private lateinit var stockAttention: View
    private lateinit var stockFocus: View
    private lateinit var stockAddAlready: View


    /**
     * A nonzero orientation argument selects the landscape layout; a missing argument counts as 0
     * (portrait).
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        orientation = arguments?.getInt("orientation") ?: 0
        return if (orientation != 0) {
            inflater.inflate(R.layout.landscape_fragment_live_welfare, container, false)
        } else inflater.inflate(R.layout.fragment_live_welfare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        // liveVM is set after setupViews, which is fine because mCallback reads it only when a
        // click happens.
        liveVM = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        //福利接收
        liveVM.circleSocketLiveLv.observe(viewLifecycleOwner, Observer { message ->
            if (orientation == 0 && activity!!.isFullScreen()) return@Observer
            // Together with the check above, the portrait instance reacts only when not full
            // screen and the landscape one only when full screen, so only one of them shows a
            // given message.
            if (orientation == 1 && !activity!!.isFullScreen()) return@Observer
            // Only two routers carry welfare, and of those only "symbol" and "courseware" types
            // continue.
            if ("circle/liveWelfareSend" != message.router && "circle/lookManyOrAir" != message.router) return@Observer
            if (message.alivcWelfarm == null) return@Observer
            val welfareModel = message.alivcWelfarm
            if (!"symbol".equals(welfareModel?.type, true) && !"courseware".equals(welfareModel?.type, true)) return@Observer


            // While an item is in its first 10 s (delayRange false), newcomers wait in order; with
            // nothing shown, or during the 20 s tail, the newcomer replaces the current item at
            // once.
            if (currentShownModel != null && !delayRange) {
                pendingWelfare.add(welfareModel!!)
            } else {
                // Cancels the pending 10 s or 20 s wait so the old timer cannot hide or replace
                // the new item.
                job?.cancel()
                handlePendingWelfare(welfareModel!!)
            }
        })

        // A "refresh_stock" event carries the changed symbol as a String.
        liveVM.eventLv.observe(viewLifecycleOwner) { event ->
            val (type, data) = event ?: return@observe
            if (type == "refresh_stock") {
                refreshStockStatus(data as String)
            }
        }

    }

    /**
     * Every clickable view shares mCallback; the other views are only filled in by the show
     * methods.
     */
    private fun setupViews(view: View) {
        closeIv = view.findViewById(cn.com.galvevio.licaishi.client.R.id.closeIv)
        bgRela = view.findViewById(R.id.bgRela)
        stockAdd = view.findViewById(R.id.stockAdd)
        confirmTv = view.findViewById(R.id.confirmTv)
        stockClose = view.findViewById(R.id.stockClose)
        amongTv = view.findViewById(R.id.amongTv)
        stockBgRl = view.findViewById(R.id.stockBgRl)
        contentTv = view.findViewById(cn.com.galvevio.licaishi.client.R.id.contentTv)
        stockName = view.findViewById(com.android.uilib.R.id.stockName)
        stockPercent = view.findViewById(R.id.stockPercent)
        roundImage = view.findViewById(R.id.roundImage)
        stockAttention = view.findViewById(R.id.stockAttention)
        stockFocus = view.findViewById(R.id.stockFocus)
        stockAddAlready = view.findViewById(R.id.stockAddAlready)
        closeIv.setOnClickListener(mCallback)
        bgRela.setOnClickListener(mCallback)
        stockAdd.setOnClickListener(mCallback)
        confirmTv.setOnClickListener(mCallback)
        stockClose.setOnClickListener(mCallback)
        amongTv.setOnClickListener(mCallback)
        stockBgRl.setOnClickListener(mCallback)
    }

    /**
     * Resets delayRange first, so arrivals during the new item's first 10 s go to the queue.
     */
    private fun handlePendingWelfare(welfare: AlivcWelfarmDataModel) {
        currentShownModel = welfare;
        delayRange = false
        // Runs on the fragment's lifecycleScope, so the timer stops when the fragment is
        // destroyed.
        job = lifecycleScope.launch(Dispatchers.Main) {
            if ("symbol".equals(welfare.type, true)) {
                showStockView(welfare)
            } else if ("courseware".equals(welfare.type, true)) {
                showCourseView(welfare)
            }
            // First phase: the item stays exclusive for 10 s.
            delay(10 * 1000)
            // The next queued item is dequeued in FIFO order; the recursive call starts a new job
            // and this coroutine then ends.
            if (pendingWelfare.size > 0) {
                val first = pendingWelfare.removeAt(0)
                handlePendingWelfare(first)
            } else {
                // Second phase: for 20 s more, a new arrival replaces the item instead of queuing.
                delayRange = true
                delay(20 * 1000)
                // After 30 s in total with an empty queue, the popup hides and currentShownModel
                // is cleared so the next arrival shows immediately.
                view?.visibility = View.GONE
                currentShownModel = null;
                if (pendingWelfare.size > 0) {
                    val first = pendingWelfare.removeAt(0)
                    handlePendingWelfare(first)
                }
                job = null
            }
        }
    }

    /**
     * Acts only when the shown item is a stock whose symbol matches the event, ignoring case; for
     * example "sh600000" and "SH600000" match.
     */
    private fun refreshStockStatus(symbol: String) {
        if (currentShownModel == null || !"symbol".equals(currentShownModel!!.type, true)) return
        //监听到自选列表发生变化，刷新当前视图
        if (!symbol.equals(currentShownModel!!.info.symbol_info?.symbol,true)){
          return
        }
        // Marks the stock as already added; INVISIBLE keeps the add button's space in the layout.
        stockAddAlready.visibility = View.VISIBLE
        stockAdd.visibility = View.INVISIBLE
    }

    /**
     * Clears running animations on the container and both cards before switching content.
     */
    private fun showCourseView(alivcWelfarm: AlivcWelfarmDataModel) {
        view?.clearAnimation()
        bgRela.clearAnimation()
        stockBgRl.clearAnimation()
        //显示背景图片
        if (!alivcWelfarm.info?.image.isNullOrEmpty()) {
            // Center-crops the image and then rounds its corners with a 2 px radius; without an
            // image the previous one stays in roundImage.
            val requestOptions = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(2))).let {
                Glide.with(context!!).load(alivcWelfarm.info.image).apply(it)
            }
            requestOptions.into(roundImage)
        }
        //显示内容文字
        contentTv.text = alivcWelfarm.info?.title ?: ""
        //显示按钮标题
        if (!alivcWelfarm.info?.button_title.isNullOrEmpty()) {
            // With an empty button_title, the button keeps its previous text.
            confirmTv.text = alivcWelfarm.info.button_title
        }
        
        // Shows the courseware card and hides the stock card inside the same container.
        view?.visibility = View.VISIBLE
        bgRela.visibility = View.VISIBLE
        stockBgRl.visibility = View.GONE
    }

    private fun showStockView(welfare: AlivcWelfarmDataModel) {
        //拿不到股票数据不显示了
        if (welfare.info?.symbol_info == null) return
        // Without symbol_info nothing is shown, yet the caller's timer still runs for this item.
        view!!.clearAnimation()
        bgRela.clearAnimation()
        stockBgRl.clearAnimation()
        //显示名称
        stockName.text = welfare.info.symbol_info?.name
        //是否重点关注
        if (welfare.info.type == 1) {
            // info.type 1 shows the focus badge; every other value shows the attention badge.
            stockFocus.visibility = View.VISIBLE
            stockAttention.visibility = View.GONE
        } else {
            stockFocus.visibility = View.GONE
            stockAttention.visibility = View.VISIBLE
        }

        // Builds "prevtrade changepercent%", for example "12.30" and "1.5" give "12.30 1.5%".
        stockPercent.text = welfare.info.symbol_info?.prevtrade + " " + welfare.info.symbol_info?.changepercent + "%"

        if (!TextUtils.isEmpty(welfare.info.symbol_info?.changepercent)) {
            try {
                // Strips any "%" before parsing; the value's sign picks one of three colors, and a
                // parse failure falls back to the same color used for zero.
                val percent = welfare.info.symbol_info?.changepercent!!.replace("%".toRegex(), "")
                val changepercent = percent.toFloat()
                if (changepercent > 0) {
                    stockPercent.setTextColor(Color.parseColor("#F74143"))
                } else if (changepercent < 0) {
                    stockPercent.setTextColor(Color.parseColor("#19BD7A"))
                } else {
                    stockPercent.setTextColor(Color.parseColor("#A5A5A5"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                stockPercent.setTextColor(Color.parseColor("#A5A5A5"))
            }
        }
        //是否加过自选
        if ("0".equals(welfare.info.is_option_stock, true)) {
            // "0" means the stock is not yet in the watchlist, so the add button is offered.
            stockAddAlready.visibility = View.GONE
            stockAdd.visibility = View.VISIBLE
        } else {
            stockAddAlready.visibility = View.VISIBLE
            stockAdd.visibility = View.INVISIBLE
        }

        // Shows the container with only the stock card visible.
        view!!.visibility = View.VISIBLE
        bgRela.visibility = View.GONE
        stockBgRl.visibility = View.VISIBLE
    }


    companion object {
        /**
         * Stores orientation in the arguments, where onCreateView reads it back after recreation.
         */
        fun newInstance(orientation:Int): Fragment {
            val fragment = LiveWelfareFragment()
            val bundle = Bundle()
            bundle.putInt("orientation", orientation)
            fragment.arguments = bundle
            return fragment
        }
    }
}
