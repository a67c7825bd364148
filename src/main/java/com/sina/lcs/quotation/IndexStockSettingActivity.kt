/*
 * Lets the user choose which three market indices head a watchlist tab. A grid shows three
 * selected slots, a hint row, and then a fixed catalogue of mainland, Hong Kong and US indices;
 * dragging a catalogue cell onto a slot replaces that slot's index. Slot data saved for the group
 * id from the intent seeds the slots, falling back to three defaults, and the same codes fill
 * defaultNoMoveStock. Catalogue cells read that array through OnInfoCallBack to grey out and lock
 * indices already in a slot. Leaving the screen posts the slot codes and chosen group ids; on
 * success it saves the slots as JSON per group, then unsubscribes slot quotes and finishes.
 */
package com.sina.lcs.quotation

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.event.RefreshTabEvent
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.getMyStockTabIndexJson
import com.sina.lcs.getMyStockTabTitleJson
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.APIClient
import com.sina.lcs.setMyStockTabIndexJson
import com.sina.lcs.stock_chart.db.ConvertDataHelper
import com.sina.lcs.stock_chart.model.CategoryInfo
import com.sina.lcs.stock_chart.util.DataHelper
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.ScreenUtil
import com.pelredex.AppClickEvent

import kotlinx.android.synthetic.main.lcs_quotation_index_selected_stock.view.*
import kotlinx.android.synthetic.main.lcs_quotation_index_stock_setting_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Adapter positions are fixed by layout: 0–2 are the selected slots, 3 is the hint row, and 4
 * onward is the catalogue. The touch handler, the span lookup, the item decoration and the upload
 * all depend on that split.
 */
@NBSInstrumented
class IndexStockSettingActivity : AppCompatActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Slots parsed from the JSON saved for myStockTabGroupId. The field stays null when nothing
     * parses. It is only used when it holds exactly three entries.
     */
    private var myStockTabIndexInfo: ArrayList<CategoryInfo>? = null
    /**
     * Group list parsed from the saved tab-title JSON; it stays null on a parse failure. It
     * supplies the current group's name and is handed to the group dialog.
     */
    private var myStockGroupInfo: ArrayList<MGroupModel>? = null
    /**
     * Group id from the intent extra, or "" when the extra is absent.
     */
    private var myStockTabGroupId: String? = null
    /**
     * Fallback slot names, indexed by slot position. The drop handler overwrites an entry with the
     * name of the index dropped into that slot.
     */
    val DEFAULT_MAIN_NAMES = arrayOf("上证指数", "深证指数", "创业板指")
    val DEFAULT_MAIN_PLATES_SYMBOLS = arrayOf("sh000001", "sz399001", "sz399006")
    /**
     * Parallel to MAIN_PLATES_CODES and MAIN_PLATES_SYMBOLS by index. The first three entries line
     * up with the default arrays.
     */
    val MAIN_NAMES = arrayOf("上证指数", "深证指数", "创业板指", "沪深300", "上证50", "科创50", "中证500", "中小100", "上证180", "上证380")
    val HK_NAMES = arrayOf("恒生指数", "国企指数", "红筹指数")
    val US_NAMES = arrayOf("道琼斯ETF", "纳斯达克100ETF", "标普500ETF")

    /**
     * Codes are digits only; the market prefix lives in MAIN_PLATES_SYMBOLS at the same index.
     */
    private val MAIN_PLATES_CODES = arrayOf("000001", "399001", "399006", "000300", "000016", "000688", "000905", "399005", "000010", "000009")
    private val HK_PLATES_CODES = arrayOf(".HSI", ".HSCE", ".HSCC")
    /**
     * For US entries getCategoryInfo uses these codes as the stock symbol and instrument, not the
     * lowercase symbols below.
     */
    private val US_PLATES_CODES = arrayOf("DIA", "QQQ", "SPY")

    /**
     * Each symbol is a letter market prefix plus digits; getCategoryInfo splits it into market and
     * instrument.
     */
    val MAIN_PLATES_SYMBOLS = arrayOf("sh000001", "sz399001", "sz399006", "sh000300", "sh000016", "sh000688", "sh000905", "sz399005", "sh000010", "sh000009")
    /**
     * Passed unchanged to ConvertDataHelper to get the Hong Kong market and instrument pair.
     */
    private val HK_PLATES_SYMBOLS = arrayOf("hkHSI", "hkHSCEI", "hkHSCCI")
    private val US_PLATES_SYMBOLS = arrayOf("dji", "ixic", "inx")

    /**
     * Group ids that the upload targets and that dealFinalSubscribleStock saves into. It is seeded
     * in onCreate with the current id and passed to the group dialog.
     */
    private var mySelectedGroupIds: ArrayList<String> = ArrayList()
    /**
     * Names joined into tv_select_group when a RefreshTabEvent of type 1 arrives.
     */
    private var mySelectedGroupNames: ArrayList<String> = ArrayList()
    /**
     * Codes of the indices now in the three slots, indexed by slot position. Every catalogue
     * holder reads this same array through the callback, so a write here changes which cells lock
     * on their next bind.
     */
    private val defaultNoMoveStock = arrayOf("", "", "")

    /**
     * Builds the adapter list in position order: three slots, the hint row, then 10 mainland, 3
     * Hong Kong and 3 US indices, 20 entries in all. As a side effect it fills defaultNoMoveStock,
     * so it must run before any catalogue holder binds.
     */
    private fun getCategoryInfos(): ArrayList<CategoryInfo> {
        var categoryInfos = ArrayList<CategoryInfo>()
        if (myStockTabIndexInfo?.size == 3) {
            for (i in 0..2) {
                if (myStockTabIndexInfo != null) {
                    categoryInfos.add(myStockTabIndexInfo!![i])
                    var stockCode = ""
                    // A saved slot without a stock leaves that slot's entry as "".
                    if (myStockTabIndexInfo?.get(i)?.stock != null) {
                        stockCode = myStockTabIndexInfo!![i].stock.symbol ?: ""
                    }
                    defaultNoMoveStock[i] = stockCode

                }
            }
        } else {
            // Runs three times. It takes the first three MAIN_PLATES_CODES, which match
            // DEFAULT_MAIN_PLATES_SYMBOLS by index.
            for (i in DEFAULT_MAIN_NAMES.indices) {
                categoryInfos.add(getCategoryInfo(DEFAULT_MAIN_NAMES[i], DEFAULT_MAIN_PLATES_SYMBOLS[i], MAIN_PLATES_CODES[i]))
                defaultNoMoveStock[i] = DEFAULT_MAIN_PLATES_SYMBOLS[i]
            }
        }

        //常用
        categoryInfos.add(CategoryInfo.buildCategoryByStock(Stock.buildStock("", "拖动下方指数至上方对应位置即可更换")))

        for (i in MAIN_NAMES.indices)
            categoryInfos.add(getCategoryInfo(MAIN_NAMES[i], MAIN_PLATES_SYMBOLS[i], MAIN_PLATES_CODES[i]))

        //港股
        for (i in HK_NAMES.indices)
            categoryInfos.add(getCategoryInfo(HK_NAMES[i], HK_PLATES_SYMBOLS[i], HK_PLATES_CODES[i]))

        //美股
        for (i in US_NAMES.indices)
            categoryInfos.add(getCategoryInfo(US_NAMES[i], US_PLATES_SYMBOLS[i], US_PLATES_CODES[i]))

        return categoryInfos
    }


    /**
     * Derives the market and instrument pair that quote subscriptions use. Which branch runs
     * depends on the exchange flags Stock reports for the lowercased symbol.
     */
    private fun getCategoryInfo(display_name: String, name: String, code: String): CategoryInfo {
        // Mainland and US symbols are already lowercase. The Hong Kong helper below is given the
        // original mixed-case name, not this value.
        val symbol = name.toLowerCase()
        val stock = Stock.buildStock(symbol, display_name)
        var instrument = ""
        var marketOfInstrument = ""
        when {
            stock.isHkExchange -> {
                // The helper's array is read as market at index 0 and instrument at index 1.
                val hk = ConvertDataHelper.getHKIndexMarketInstrument(name)
                marketOfInstrument = hk[0]
                instrument = hk[1]
            }
            stock.isUsExchange -> {
                // For example "dji" becomes symbol "DIA", which is also the instrument; the market
                // comes from the helper.
                stock.symbol = code
                marketOfInstrument = ConvertDataHelper.getUSIndexMarket(code)
                instrument = code
            }
            else -> {
                // Mainland split, for example "sz399006" gives instrument "399006" and market
                // "sz".
                instrument = stock.symbol.replace("[a-zA-Z]".toRegex(), "")
                marketOfInstrument = stock.symbol.replace("[0-9]".toRegex(), "")
            }
        }
        val info = CategoryInfo.buildCategoryByStock(stock)
        info.instrument = instrument
        info.marketOfInstrument = marketOfInstrument
        return info
    }

    /**
     * Reads the slot JSON stored for the current group. Any parse or cast failure is swallowed,
     * leaving the field unchanged, so getCategoryInfos falls back to defaults.
     */
    private fun parseCurTabIndexInfo() {
        val str = getMyStockTabIndexJson(this, myStockTabGroupId)
        try {
            myStockTabIndexInfo = JSON.parseArray(str, CategoryInfo::class.java) as ArrayList<CategoryInfo>?
        } catch (e: Exception) {
        }

    }

    /**
     * Reads the saved group list with a null key; failures are swallowed the same way.
     */
    private fun parseCurGroupInfo() {
        val mGroupModelStr = getMyStockTabTitleJson(this, null)
        try {
            myStockGroupInfo = JSON.parseArray(mGroupModelStr, MGroupModel::class.java) as ArrayList<MGroupModel>?
        } catch (e: Exception) {
        }

    }

    /**
     * Both parse calls must finish before the adapter is built, because getCategoryInfos reads
     * myStockTabIndexInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.lcs_quotation_index_stock_setting_layout)

        // Registered here and unregistered in onDestroy; onMessageEvent receives events on the
        // main thread.
        EventBus.getDefault().register(this)
        // Pads the top bar by the status-bar height because the status bar was made translucent
        // above.
        topContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        myStockTabGroupId = intent?.getStringExtra("my_stock_group_id") ?: ""
        // The current id, which may be "", is always the first target of the upload.
        mySelectedGroupIds?.add(myStockTabGroupId ?: "")
        parseCurGroupInfo()
        parseCurTabIndexInfo()

        // A single floating label reused for every drag. It is styled like a catalogue cell, added
        // to stockContainer on press and removed on release or any other action.
        moveTargetView = TextView(this)
        moveTargetView!!.textSize = 14f
        moveTargetView!!.gravity = Gravity.CENTER
        moveTargetView!!.maxLines = 1
        moveTargetView!!.ellipsize = TextUtils.TruncateAt.END
        moveTargetView!!.setTextColor(Color.parseColor("#77808F"))
        moveTargetView!!.setBackgroundResource(R.drawable.lcs_quotation_index_setting_normal_stock_bg)


        // For a match, the group name is both shown and seeded into mySelectedGroupNames. If
        // several entries match, each one is added and the last sets the text.
        for (i in (myStockGroupInfo ?: ArrayList<MGroupModel>()).indices) {
            if (TextUtils.equals(myStockTabGroupId, myStockGroupInfo!![i].group_id)) {
                tv_select_group.text = myStockGroupInfo!![i].group_name
                mySelectedGroupNames.add(myStockGroupInfo!![i].group_name)
            }
        }

        // Uses 12 spans: slots take 4 (three per row), the hint takes 12 (a full row), and
        // catalogue cells take 3 (four per row). For example, positions 4–7 form the first
        // catalogue row.
        rcList.layoutManager = GridLayoutManager(this, 12).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                //已选指数每行3个，提示占整行，其余指数每行4个
                override fun getSpanSize(position: Int): Int {
                    return if (position < 3) 4 else if (position == 3) 12 else 3
                }
            }
        }
        // The callback returns the live array, not a copy, so drop-handler writes reach holders on
        // their next bind.
        rcList.adapter = MyAdapter(getCategoryInfos(), object : OnInfoCallBack {
            override fun getDefaultStock(): Array<String> {
                return defaultNoMoveStock
            }
        })

        // Every item gets 6dp on each side. Only catalogue items (position above 3) get a 12dp
        // bottom gap; a detached view reports -1 and gets none.
        rcList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                //两边加边距
                outRect.left = ScreenUtil.dp2px(this@IndexStockSettingActivity, 6f).toInt()
                outRect.right = ScreenUtil.dp2px(this@IndexStockSettingActivity, 6f).toInt()
                if (3 < position)
                    outRect.bottom = ScreenUtil.dp2px(this@IndexStockSettingActivity, 12f).toInt()

            }
        })

        // Drag and drop is handled on the container. On press, a visible child is hit-tested by
        // its bounds. If press lands on a slot, the hint or a locked cell, the listener returns
        // false, so the container gets no further events for that gesture. Otherwise every event
        // is consumed.
        stockContainer.setOnTouchListener { v, event ->
            if (event != null) {
                val x = event.x
                val y = event.y
                var childView: View? = null
                //按下
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //1.找到点击的child view
                    //2.创建移动的view
                    val childCount = rcList.childCount
                    // i is the index among attached children, not the adapter position.
                    if (childCount > 0) {
                        for (i in 0 until childCount) {
                            val child = rcList.getChildAt(i)
                            if (x >= child.left && x <= child.right &&
                                    y >= child.top && y <= child.bottom) {
                                if (i > 3) {
                                    //判断在可以移动的范围内进行后续操作
                                    val holder = rcList.getChildViewHolder(child)
                                    // Locked cells (already in a slot) refuse the drag.
                                    if ((holder as? MyNormalViewHolder)?.canMove == false) return@setOnTouchListener false
                                    childView = child
                                } else {
                                    return@setOnTouchListener false
                                }
                                break
                            }
                        }
                    }

                    // The label shows the dragged name, and its tag keeps the source holder so the
                    // release can find what was dragged.
                    childView?.let { child ->
                        val obj = child.tag
                        obj?.let {
                            if (it is CategoryInfo) {
                                moveTargetView?.apply {
                                    text = it.name
                                    tag = rcList.getChildViewHolder(child)
                                }
                            }
                            (moveTargetView?.parent as? ViewGroup)?.removeView(moveTargetView)
                            // Sizes the label like the source cell, centred on the finger. For
                            // example, a 90×36 cell touched at (200,500) gets margins of 155 and
                            // 482.
                            val layoutParams = FrameLayout.LayoutParams(child.width, child.height)
                            val leftMargin = x - child.width / 2
                            val topMargin = y - child.height / 2
                            layoutParams?.leftMargin = leftMargin.toInt()
                            layoutParams?.topMargin = topMargin.toInt()
                            stockContainer.addView(moveTargetView, layoutParams)
                        }
                    }
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    //移动moveview
                    (moveTargetView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        // Recentres the label on the finger each move; requestLayout applies the
                        // new margins.
                        leftMargin = (x - (moveTargetView?.width ?: 0) / 2).toInt()
                        topMargin = (y - (moveTargetView?.height ?: 0) / 2).toInt()
                    }
                    moveTargetView?.requestLayout()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    //判断是否从第三个以后移动
                    if (3 < rcList.childCount) {
                        // Hit-tests only the first three attached children, the slots.
                        for (i in 0..2) {
                            val child = rcList.getChildAt(i)
                            if (x >= child.left && x <= child.right &&
                                    y >= child.top && y <= child.bottom) {
                                childView = child
                                break
                            }
                        }
                        // Recovers the dragged holder and its data from the label's tag.
                        val holder = moveTargetView?.tag as? MyNormalViewHolder
                        val oldCategoryInfo = (((holder as? MyNormalViewHolder)?.itemView?.tag) as? CategoryInfo)
                        val selectedHolder = childView?.let { it1 -> rcList.getChildViewHolder(it1) }
                        val objTag = childView?.tag
                        objTag?.let {
                            val dataObj = ((objTag) as? CategoryInfo)
                            // Both adapter positions fall back to -1. A drop only applies when
                            // both are found and differ.
                            val oldItemPosiiton = holder?.itemView?.let { i -> rcList.getChildAdapterPosition(i) } ?: -1
                            val selectdeItmePosition = selectedHolder?.itemView?.let { i -> rcList.getChildAdapterPosition(i) } ?: -1

                            if (oldItemPosiiton != -1 && selectdeItmePosition != -1 && oldItemPosiiton != selectdeItmePosition) {
                                if (oldCategoryInfo != null && dataObj != null) {
                                    //改变childSelectedViwe数据
                                    (rcList.adapter as? MyAdapter)?.myDatas?.set(selectdeItmePosition, oldCategoryInfo)
                                    (selectedHolder as? MySelectedViewHolder)?.onBindData(oldCategoryInfo)

                                    // The slot position, at most 2, indexes both arrays directly.
                                    DEFAULT_MAIN_NAMES[selectdeItmePosition] = oldCategoryInfo.name
                                    defaultNoMoveStock[selectdeItmePosition] = oldCategoryInfo.code

                                    //改变childMoveViwe数据
                                    holder?.onBindData(oldCategoryInfo)
                                    //遍历改变可移动范围内的view
                                    var childNumber = rcList.childCount
                                    if (childNumber > 0) {
                                        for (i in 0 until childNumber) {
                                            val adapterPosition = rcList.getChildAdapterPosition(rcList.getChildAt(i))
                                            if (adapterPosition < 4) continue
                                            //取出rcyelerview中的数据
                                            var categoryInfo: CategoryInfo? = (rcList.adapter as? MyAdapter)?.myDatas?.get(adapterPosition)
                                            if (TextUtils.equals(categoryInfo?.code, dataObj.code)) {
                                                ((rcList.getChildViewHolder(rcList.getChildAt(adapterPosition))) as? MyNormalViewHolder)?.let { holder ->
                                                    categoryInfo?.let { category ->
                                                        holder.onBindData(category)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Clearing the tag and removing the label ends the drag on every release. The
                    // branch below does the same for cancel and other actions.
                    moveTargetView?.tag = null
                    (moveTargetView?.parent as? ViewGroup)?.removeView(moveTargetView)
                } else {
                    moveTargetView?.tag = null
                    (moveTargetView?.parent as? ViewGroup)?.removeView(moveTargetView)
                }
            }
            true
        }

        // Closing is deferred to the upload callback, which calls finish.
        pageBack.setOnClickListener {
            uploadStockTabIndex()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Any earlier dialog is dismissed before a new one is created, and none is shown once the
        // activity is finishing or destroyed.
        categorySetting.setOnClickListener {
            groupApplyDialog?.dismissAllowingStateLoss()
            if (!isFinishing && !isDestroyed) {
                groupApplyDialog = MyStockTabIndexSettingDialog(mySelectedGroupIds,mySelectedGroupNames, myStockGroupInfo)
                groupApplyDialog?.setCallBack(object : MyStockTabIndexSettingDialog.CallBack {
                    override fun btnSureOnClick() {
                        AppClickEvent().setElementContent("自选-指数管理-应用分组弹窗-确定点击").send()
                        groupApplyDialog?.dismissAllowingStateLoss()
                    }

                    override fun btnCancelOnClick() {
                        AppClickEvent().setElementContent("自选-指数管理-应用分组弹窗-取消点击").send()
                    }

                })
                groupApplyDialog?.show(supportFragmentManager, "MyStockTabIndexSettingDialog")
                AppClickEvent().setElementContent("自选-指数管理-应用分组点击").send()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Skips the default back handling, so the activity closes only after the upload callback
     * finishes it.
     */
    override fun onBackPressed() {
        uploadStockTabIndex()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshTabEvent) {
        // Type 1 joins names with "、" and drops the trailing separator. For example, ["A","B"]
        // gives "A、B、" and then "A、B"; cutting one character works because the separator is one
        // character.
        if (event.type == 1) {
            val sb = StringBuffer()
            if (mySelectedGroupNames.size > 0) {
                for (i in mySelectedGroupNames.indices) {
                    sb.append(mySelectedGroupNames[i]).append("、")
                }
                tv_select_group.text = sb.toString().substring(0, sb.length - 1)
            } else {
                tv_select_group.text = ""
            }
        }
    }

    /**
     * Dismisses the dialog and unregisters from EventBus, pairing with the registration in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        groupApplyDialog?.dismissAllowingStateLoss();
        EventBus.getDefault().unregister(this);
    }

    private var moveTargetView: TextView? = null
    var groupApplyDialog: MyStockTabIndexSettingDialog? = null

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Saves the first three list entries as JSON under every selected group id. When the list has
     * fewer than three entries, "" is saved instead. It then unsubscribes the slot holders'
     * quotes.
     */
    private fun dealFinalSubscribleStock() {
        val list = (rcList.adapter as MyAdapter?)?.myDatas
        //处理拖动之后最终订阅的个股和订阅之前订阅的个股
        var finalStocks = ""
        if (3 <= (list?.size ?: 0)) {
            finalStocks = JSON.toJSONString(list?.subList(0, 3))
        }
        mySelectedGroupIds?.forEach {
            setMyStockTabIndexJson(this,it,finalStocks)
        }

        //取消订阅之前订阅的个股
        for (index in 0..2) {
            // Index 0–2 is only read when more than three children are attached.
            if (3 < rcList.childCount) {
                ((rcList.getChildViewHolder(rcList.getChildAt(index))) as? MySelectedViewHolder)?.unSubscribeStock()
            }
        }
    }

    /**
     * Releases the slot quotes without saving anything, for failed uploads.
     */
    private fun unSubscribeSelectedStocks() {
        for (index in 0..2) {
            if (3 < rcList.childCount) {
                ((rcList.getChildViewHolder(rcList.getChildAt(index))) as? MySelectedViewHolder)?.unSubscribeStock()
            }
        }
    }

    //上传当前推荐指数给接口
    fun uploadStockTabIndex() {
        val list = (rcList.adapter as MyAdapter?)?.myDatas
        //处理拖动之后最终订阅的个股和订阅之前订阅的个股
        val sb = StringBuilder()
        // With fewer than three entries the code string stays "".
        if (3 <= (list?.size ?: 0)) {
            for (index in 0..2) {
                if (index != 2) {
                    sb.append(list?.get(index)?.code).append(",")
                } else {
                    sb.append(list?.get(index)?.code)
                }
            }
        }
        val groupIdsSb = java.lang.StringBuilder()
        if (mySelectedGroupIds.size > 0) {
            for (i in mySelectedGroupIds.indices) {
                if (i != mySelectedGroupIds.size - 1) {
                    groupIdsSb.append(mySelectedGroupIds[i]).append(",")
                } else {
                    groupIdsSb.append(mySelectedGroupIds[i])
                }
            }
        }
        var model = DataViewModel.build(this)
        model.loadAutoSwitchThread(
                RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP).addStockGroupIndex(groupIdsSb.toString(), sb.toString()),
                object : LoadCallback<String, DataWrapper<String>>() {
                    override fun onSuccess(t: DataWrapper<String>?) {
                        if (TextUtils.equals(t?.code, "0")){
                            dealFinalSubscribleStock()
                        } else {
                            unSubscribeSelectedStocks()
                        }
                        finish()
                    }
                    override fun onError(code: Int, errorMsg: String?) {
                        // Shows the error text, then unsubscribes and closes just as the
                        // non-zero-code path does.
                        OptionDialogUtil.showErrorDialog(errorMsg + "")
                        unSubscribeSelectedStocks()
                        finish()
                    }
                })

    }

    override fun finish() {
       super.finish();
    }

    /**
     * Each lifecycle override brackets the super call with the tracing library's begin and end
     * hooks.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }


    /**
     * The view type depends only on position. myDatas is public and mutable because the drop
     * handler writes slot entries into it directly.
     */
    class MyAdapter(var myDatas: ArrayList<CategoryInfo>, var infoCallback: OnInfoCallBack) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            const val TYPE_SELECTED = 0
            const val TYPE_NOTICE = 1
            const val TYPE_NORMAL = 2
        }


        /**
         * Catalogue and hint cells are bare TextViews that their holders size and style in init;
         * slot cells are inflated from a layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_SELECTED) {
                MySelectedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_index_selected_stock, parent, false))
            } else if (viewType == TYPE_NOTICE) {
                MyNoticeViewHolder(TextView(parent.context))
            } else {
                MyNormalViewHolder(TextView(parent.context), infoCallback)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MySelectedViewHolder)
                holder?.onBindData(myDatas[position])
            else if (holder is MyNoticeViewHolder)
                holder?.onBindData(myDatas[position])
            else if (holder is MyNormalViewHolder) {
                holder?.onBindData(myDatas[position])
            }
        }

        override fun getItemCount(): Int {
            return myDatas.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (position < 3)
                TYPE_SELECTED
            else if (position == 3)
                TYPE_NOTICE
            else
                TYPE_NORMAL
        }
    }

    /**
     * canMove is recomputed on every bind from the current slot codes, and the touch handler reads
     * it to allow or refuse a drag.
     */
    class MyNormalViewHolder(itemView: View, var infoCallback: OnInfoCallBack) : RecyclerView.ViewHolder(itemView) {

        var canMove = true
        init {
            if (itemView is TextView) {
                // The cell fills its span width and is 36dp tall.
                itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(itemView.context, 36f).toInt())
                itemView.textSize = 14f
                itemView.gravity = Gravity.CENTER
                itemView.setBackgroundResource(R.drawable.lcs_quotation_index_setting_normal_stock_bg)
            }
        }

        /**
         * The tag holds the bound data, which the touch handler reads back. A code matching any
         * slot code locks the cell and greys its text.
         */
        fun onBindData(categoryInfo: CategoryInfo) {
            itemView.tag = categoryInfo

            if (itemView is TextView) {
                canMove = true
                // The labelled run lets the loop stop at the first match.
                run breaking@{
                    infoCallback.getDefaultStock().forEach {
                        if (TextUtils.equals(categoryInfo.code, it)) {
                            canMove = false
                            return@breaking
                        }
                    }
                }
                if (canMove) {
                    (itemView as TextView).setTextColor(Color.parseColor("#1F2A32"))
                } else {
                    (itemView as TextView).setTextColor(Color.parseColor("#A6A9B6"))
                }
                (itemView as TextView).text = "${categoryInfo.name}"
            }
        }
    }

    class MyNoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            if (itemView is TextView) {
                // The hint row is 56dp tall with grey text and no background.
                itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(itemView.context, 56f).toInt())
                itemView.textSize = 14f
                itemView.gravity = Gravity.CENTER
                itemView.setTextColor(Color.parseColor("#77808F"))
            }
        }

        fun onBindData(categoryInfo: CategoryInfo) {
            itemView.tag = categoryInfo
            if (itemView is TextView) {
                (itemView as TextView).text = "${categoryInfo.name}"
            }
        }
    }

    /**
     * Remembers the market and instrument it is subscribed to, plus its cache observer, so a
     * rebind to the same index does not resubscribe.
     */
    class MySelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var marketOfInstrument: String? = null
        var instrument: String? = null
        var observer: GlobalCommonStockCache.CommonStockInfoObserver? = null

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(itemView.context, 76f).toInt())
        }

        fun onBindData(categoryInfo: CategoryInfo) {
            itemView.tag = categoryInfo
            itemView.stockName.text = "${categoryInfo.name}"
            subscribeStock(categoryInfo)
        }

        /**
         * Acts only when the new data has both parts and its joined key differs from the current
         * one. For example, moving from "sh"+"000001" to "sz"+"399001" drops the old observer and
         * subscription, registers a new observer, and shows the price returned by subscribeDyna.
         * When the data lacks either part, the old subscription and price stay.
         */
        private fun subscribeStock(categoryInfo: CategoryInfo) {
            //判断订阅的是否是一个
            if (!TextUtils.isEmpty(categoryInfo.instrument) &&
                    !TextUtils.isEmpty(categoryInfo.marketOfInstrument) &&
                    !TextUtils.equals("$marketOfInstrument${instrument}", "${categoryInfo.marketOfInstrument}${categoryInfo.instrument}")) {
                if (!TextUtils.isEmpty(instrument) && !TextUtils.isEmpty(marketOfInstrument)) {
                    GlobalCommonStockCache.getInstance().removeObservable(observer)
                    QuotationApi.getInstance().unsubscribeDyna(marketOfInstrument, instrument)
                }
                marketOfInstrument = categoryInfo.marketOfInstrument
                instrument = categoryInfo.instrument
                observer = object : GlobalCommonStockCache.CommonStockInfoObserver(marketOfInstrument, instrument) {
                    override fun update(market: String?, instrument: String?, info: MCommonStockInfo?): Boolean {
                        // Updates for other keys are ignored. The observer returns true in every
                        // case.
                        if (TextUtils.equals(market, this@MySelectedViewHolder.marketOfInstrument) && TextUtils.equals(instrument, this@MySelectedViewHolder.instrument)) {
                            setCurrentPrice(info)
                        }
                        return true
                    }
                }
                GlobalCommonStockCache.getInstance().addObservable(observer!!)
                //行情订阅
                setCurrentPrice(QuotationApi.getInstance().subscribeDyna(marketOfInstrument, instrument))
            }
        }

        /**
         * Change is price minus previous close, and percent is change divided by previous close.
         * For example, 3050 against 3000 gives 50 and 50/3000, about 0.0167, which DataHelper
         * formats. A null quote, a zero previous close or an empty percent shows "--", so there is
         * never a division by zero.
         */
        fun setCurrentPrice(stockInfo: MCommonStockInfo?) {
            if (stockInfo == null) {
                DataHelper.setText(itemView.stockPrice, "--")
                DataHelper.setText(itemView.stockUpDown, "--")
                DataHelper.setText(itemView.stockUpDownPre, "--")
            } else {
                val price = stockInfo.lastPrice
                val pre: Double = GlobalCommonStockCache.getInstance().getPrePrice(stockInfo.reqParamMarket, stockInfo.reqParamInstrument)
                DataHelper.setNum(itemView.stockPrice, price, pre, true)
                val upAndDown: Double = price - pre;
                if (TextUtils.isEmpty(DataHelper.calculatePercent(upAndDown, pre)) || pre == 0.0) {
                    DataHelper.setText(itemView.stockUpDown, "--")
                    DataHelper.setText(itemView.stockUpDownPre, "--")
                } else {
                    DataHelper.setNum(itemView.stockUpDown,upAndDown, pre, true)
                    itemView.stockUpDown.setTextColor(DataHelper.getTextColor(upAndDown))
                    itemView.stockUpDownPre.text = DataHelper.formatPercent(upAndDown / pre)
                    itemView.stockUpDownPre.setTextColor(DataHelper.getTextColor(upAndDown))
                }
            }
        }

          /**
           * Does nothing when no subscription key is stored, so it can be called on any slot
           * holder.
           */
          fun unSubscribeStock() {
            if (!TextUtils.isEmpty(instrument) && !TextUtils.isEmpty(marketOfInstrument)) {
                GlobalCommonStockCache.getInstance().removeObservable(observer)
                QuotationApi.getInstance().unsubscribeDyna(marketOfInstrument, instrument)
            }
        }
    }

    /**
     * Gives catalogue holders the live slot codes without holding a reference to the activity.
     */
    interface OnInfoCallBack {
        fun getDefaultStock(): Array<String>
    }

}
