/*
 * Drives a search screen that works in one of two modes, picked by whether the "searchResult"
 * intent extra is empty. With no query it shows hot topics and local history, offers stock
 * suggestions as the user types, and passes them from network callbacks through mHandler into a
 * MatrixCursor for SearchHomeAdapter. With a query it fetches planner results once and shows them
 * through SearchHomeLcsAdapter. Submitting a query, or tapping the suggestion row, starts a new
 * instance of this activity carrying the text. The adapter calls checkAdding to add a stock to the
 * default group, and onResume re-reads the stored stocks so the list's added state stays current.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis
import cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui.SearchAskFragment

import com.android.uilib.view.WidgetDrawableSpan
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tortatec.SensorStatisticEvent
import com.sina.lcs.aquote.data.DBManager
import com.sina.lcs.aquote.utils.MyStockHelper
import com.sina.lcs.quotation.model.MStocksModel
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.util.StockDetailNavHelper
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.LCSApi
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import cn.bravelix.perofficial.db.HomeSearchDAO
import cn.bravelix.perofficial.db.HomeSearchImpl
import com.sina.licaishi.model.SearchStockSuggestModel
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity
import com.sina.licaishi.ui.adapter.SearchHomeAdapter
import com.sina.licaishi.ui.adapter.SearchHomeLcsAdapter
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid
import com.sina.licaishi_library.model.VMSearchModel
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishicircle.model.UserAdvertisingModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.model.VMUserModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.VolleyCallback

import kotlinx.android.synthetic.main.activity_search_result_home.*

import org.json.JSONObject

import rx.Subscriber

/**
 * Implements SearchHomeAdapter.StockAddingListener so the stock adapter can call back into
 * checkAdding; the NBS calls in the lifecycle overrides below bracket each callback with tracing.
 */
@NBSInstrumented
open class SearchResultHomeActivity : BaseActionBarActivity(), SearchHomeAdapter.StockAddingListener {

    /**
     * Only one of the two adapters is built per instance, chosen in initView by mode; the other
     * stays null, which is why later calls use ?. or rely on the mode.
     */
    private var searchHomeAdapter: SearchHomeAdapter? = null //搜索股票adapter

    private var searchHomeLcsAdapter: SearchHomeLcsAdapter? = null

    /**
     * Created first thing in initView; every !! use below depends on initView having run.
     */
    private var homeSearchDAO: HomeSearchDAO? = null


    private val default_error_IMG = R.drawable.box_icon_error
    private val default_success_img = R.drawable.box_icon_success
    private val default_network_error = R.drawable.box_icon_wifi
    /**
     * Holds the "searchResult" extra; empty or null means suggestion mode, anything else means
     * planner-result mode.
     */
    private var searchResult: String? = null

    /**
     * Column layout of the suggestion cursor; the arrays passed to addRow in mHandler must keep
     * this order.
     */
    private val COLUMNS = arrayOf(
            "_id",
            "stock_type",
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            "intent_extra_data_key")


    /**
     * Message codes for mHandler, set as msg.what by the senders in this class.
     */
    private val GET_SUGGESTDATA_SUCC = 1
    private val GET_SUGGESTDATA_FAIL = 2
    private val GET_RECORD_TEXT_SUCC = 3
    private val GO_RECORD_SUGGEST = 4
    private val GO_STOCK_SEARCH_DETAIL = 5
    private val GO_STOCK_1_SEARCH_DETAIL = 6

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when {
                msg.what == GET_SUGGESTDATA_SUCC -> {
                    // The sender puts SearchStockSuggestModel.data in obj, so the cast relies on
                    // that producer.
                    val model = msg.obj as List<SearchStockSuggestModel.DataBean>
                    var cursor = MatrixCursor(COLUMNS)

                    model?.forEach {
                        // The extra key joins exchange id and instrument code, e.g. "SH" +
                        // "600000" gives "SH600000".
                        val intentExtData = it.exchID + it.inst
                        val secNm = it.secNm
                        cursor.addRow(arrayOf("000001", it.type, secNm, it.inst, intentExtData))
                    }
                    lin_search_result.visibility = View.VISIBLE
                    lin_search_text.visibility = View.VISIBLE
                    // An empty suggestion list is not shown as an empty recycler; it goes to
                    // dealFailure, which shows the text_empty message instead.
                    if (cursor.count != 0) {
                        text_empty.visibility = View.GONE
                        search_recycler.visibility = View.VISIBLE
                        searchHomeAdapter!!.refreshData(cursor)
                    } else {
                        dealFailure("没有找到相关股票")
                    }
                }
                msg.what == GET_SUGGESTDATA_FAIL -> {
                    var cursor = MatrixCursor(COLUMNS)
                    // Any failed or cleared query hides the whole result block, leaving the
                    // previous rows in the adapter.
                    lin_search_result.visibility = View.GONE
                }
                // Sent once from initSearchView; the 500 ms delay lets the layout settle before
                // GO_RECORD_SUGGEST expands the search view and moves focus into it.
                msg.what == GET_RECORD_TEXT_SUCC -> {
                    postDelayed({
                        sendEmptyMessage(GO_RECORD_SUGGEST)
                    }, 500)
                }
                msg.what == GO_RECORD_SUGGEST -> {
                    search_view.isIconified = false
                    search_view.focusSearch(View.FOCUS_RIGHT)
                }
                // Both detail cases read their targets from the message's Bundle ("symbol", plus
                // "name" for stocks), open the detail screen, then log the click with a category
                // label.
                msg.what == GO_STOCK_1_SEARCH_DETAIL -> {
                    val symbol = msg.data.getString("symbol")
                    ActivityTurn2Control.turn2BKDetailActivity(context, symbol)
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(context)).click_search_result(this@SearchResultHomeActivity, "板块")
                }
                msg.what == GO_STOCK_SEARCH_DETAIL -> {
                    val symbol = msg.data.getString("symbol")
                    val name = msg.data.getString("name")
                    StockDetailNavHelper.startStockDetailActivity(context, symbol, name)
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(context)).click_search_result(this@SearchResultHomeActivity, "股票")
                }
            }

        }
    }


    private var source: String? = null


    /**
     * initView must run before the hot-topic request because it reads searchResult and creates
     * homeSearchDAO; hot topics load only in suggestion mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result_home)
        initView()
        if (TextUtils.isEmpty(searchResult)) {
            getHotTopic()
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Refreshing stocks on every resume keeps the add buttons correct after the user edits the
     * watch list on another screen.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        initStock()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Set from the default group in checkAdding; it stays at its last value when no default group
     * is found.
     */
    private var groupId: String? = null
    /**
     * True when at most one stock group exists; it picks which dialog checkAdding shows after a
     * successful add.
     */
    private var showAddStatus = false
    private var stockList = mutableListOf<MStocksModel>()
    private fun initStock() {
        // Stored groups are keyed by device id for visitors and by user id for signed-in users.
        val device = if (UserUtil.isVisitor()) DeviceIdFromUuid.getDeviceId(context) else UserUtil.getUId(context)
        val mList = DBManager.getInstance().stocksGroupDao.getStockGroupList(device)
        // A null list, one group or zero groups gives true; two or more groups give false, e.g.
        // size 2 leads to the auto-dismiss dialog with the group-update action.
        showAddStatus = mList == null || mList.size <= 1
        if (mList != null && !mList.isEmpty()) {
            // Only the first group's stocks are loaded; with a null or empty group list, stockList
            // keeps its previous contents.
            stockList = DBManager.getInstance().stocksGroupDao.getStockListByGroupId(mList[0].group_id)

        }
        // In planner mode searchHomeAdapter is null, so this refresh is skipped.
        searchHomeAdapter?.apply {
            updateStockList(stockList,showAddStatus)
            notifyDataSetChanged()
        }

    }

    private fun initView() {

        homeSearchDAO = HomeSearchImpl(context)
        supportActionBar!!.hide()

        // The extras have to be read before the mode branch below, which tests searchResult.
        searchResult = intent.getStringExtra("searchResult")
        source = intent.getStringExtra("source")
        circle_manager_tv.setOnClickListener { onBackPressed() }
        // Clears every stored history entry and hides the history block; the hot-topic block is
        // unaffected.
        image_delete.setOnClickListener {
            homeSearchDAO!!.delectTable()
            lin_local_history.visibility = View.GONE
        }

        var manager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        search_recycler.layoutManager = manager

        // A non-empty query sets up planner mode; otherwise the search view gets the live
        // suggestion listener and the stock adapter.
        if (!TextUtils.isEmpty(searchResult)) {

            addKeyListener()
            searchHomeLcsAdapter = SearchHomeLcsAdapter(this, null, search_view, source)
            search_recycler.adapter = searchHomeLcsAdapter
        } else {

            initSearchView()
            searchHomeAdapter = SearchHomeAdapter(this, null, this, source)
            search_recycler.adapter = searchHomeAdapter
        }


        // The suggestion label row opens a new result screen for whatever text is in the search
        // view now.
        lin_search_text.setOnClickListener {
            SensorStatisticEvent.getInstance().action("home_page_search_correlation")
            turn2SearchResultActivity(search_view.query.toString())
        }

        initStatusBar()
    }

    private fun initStatusBar() {
        // On KitKat and later the status bar is made translucent, and status_layout is sized to
        // its height so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
            StatusBarUtil.setTranslucentStatus(this)
            StatusBarUtil.setCommonUI(this, true)
            val statusBarHeight = DimensionUtils.getStatusBarHeight(context)
            val lp = status_layout.layoutParams as LinearLayout.LayoutParams
            lp.height = statusBarHeight
            status_layout.layoutParams = lp
        }
    }


    /**
     * Sets up planner mode: hides the hot section, styles the search view, starts the planner
     * search, and shows the query without focusing the field.
     */
    private fun addKeyListener() {
        lin_hot_history.visibility = View.GONE
        lin_search_result.visibility = View.VISIBLE
        val manager: SearchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        search_view.setSearchableInfo(manager.getSearchableInfo(componentName))
        CircleUtils.setLcsSearchViewStyle(this, search_view)

        // The magnifier icon is looked up by its platform id name so its image can be replaced.
        val searchPlateId = search_view.getContext().resources.getIdentifier("android:id/search_mag_icon", null, null)
        (search_view.findViewById(searchPlateId) as ImageView).setImageResource(R.drawable.sousuo)
        // The cast holds because initView calls this only when searchResult is non-empty.
        getSearchAll(searchResult as String)

        // Passing false fills the box without submitting the query.
        search_view.setQuery(searchResult, false)
        search_view.isFocusable = false
        search_view.clearFocus()
        lin_home.visibility = View.VISIBLE
        lin_home.setOnClickListener { onBackPressed() }
    }

    /**
     * The progress bar is dismissed on both paths; on failure an empty layout replaces the topics.
     */
    private fun getHotTopic() {
        showProgressBar()
        LCSApi.getHostSearch(SearchResultHomeActivity::class.java.simpleName, object : VolleyCallback<Any> {
            override fun onSuccess(data: Any) {
                dismissProgressBar()
                val resultModel = (data as UserAdvertisingModel)
                renderTopicView(resultModel.data)

            }

            override fun onFailure(errorcode: Int, reason: String) {
                dismissProgressBar()
                showEmptyLayout(LCSApp.getInstance().applicationContext.getString(R.string.empty_tip))

            }
        })


    }

    /**
     * 渲染相关的话题
     */
    private fun renderTopicView(list: List<UserAdvertisingModel.AdBean>?) {

        // Local history is rebuilt from the DAO each time, clearing the old text first so entries
        // are not appended twice.
        if (homeSearchDAO!!.isExisted) {
            tv_local_history.text = ""
            lin_local_history.visibility = View.VISIBLE
            if (homeSearchDAO!!.selectAll() != null) {
                for (value in homeSearchDAO!!.selectAll()) {
                    tv_local_history.append(getSpannableString(false, value))
                }
            }

        }

        if (list != null) {
            for (i in list!!.indices) {
                // The first three titles (indices 0, 1 and 2) are drawn with the isFire flag set.
                ed_hot_topic.append(getSpannableString(i < 3, list[i].title))
            }
        } else {
            lin_hot_history.visibility = View.GONE
        }
        // Returning false lets the touch continue to the view's normal handling after the hit
        // test.
        ed_hot_topic.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) { //按下时再处理点击响应
                dealHotWordClick(event.x.toInt(), event.y.toInt(), ed_hot_topic, ed_hot_topic.getEditableText(), "hot", list)
            }
            false
        })

        tv_local_history.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) { //按下时再处理点击响应
                dealHotWordClick(event.x.toInt(), event.y.toInt(), tv_local_history, tv_local_history.getEditableText(), "history", null)
            }
            false
        })
    }

    /**
     * Maps a touch to the tapped word span: finds the text line under y, then walks that line's
     * spans, adding their drawable widths, until x falls inside one.
     */
    private fun dealHotWordClick(x: Int, y: Int, textView: TextView, paramEditable: Editable, type: String, list: List<UserAdvertisingModel.AdBean>?) {
        if (textView.length() == 0) {
            return
        }
        // Converts view y into layout y by removing the top padding and adding the current scroll.
        var line = y - textView.extendedPaddingTop
        line += textView.scrollY

        val layout = textView.layout
        var lineNum = layout.getLineForVertical(line)
        //这里layout.getLineStart(lineNum)是拿到这行第一个字符占了第几个位置，后面一个是拿到这行结束的位置

        val onlineClickArray =
                paramEditable.getSpans(layout.getLineStart(lineNum),
                        layout.getLineEnd(lineNum), WidgetDrawableSpan::class.java)

        onlineClickArray?.let {
            var distant = 0
            for (i in it.indices) {
                distant = distant + it[i].drawable.intrinsicWidth

                // Bounds are strict: with widths 100 and 80, span 0 takes x 1..99 and span 1 takes
                // x 101..179, while x of 0 or 100 match nothing. x is compared with sums that
                // start at 0, with no padding subtracted.
                if (x > distant - it[i].drawable.intrinsicWidth && x < distant) {
                    val click = it[i].getString()
                    if ("hot" == type) {
                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(context)).click_hot_keyword(this, click)
                        // Each topic whose title equals the tapped text is dispatched, so
                        // duplicate titles fire more than once.
                        list?.forEach {
                            if (it.title == click) {
                                val talkTopModel = TalkTopModel()
                                talkTopModel.relation_id = it.relation_id
                                talkTopModel.type = it.type
                                talkTopModel.course_type = it.course_type
                                talkTopModel.url = it.url
                                // A throwaway TextView is clicked so the shared banner routing
                                // handles the topic's relation id, type, course type and url.
                                TextView(this).setOnClickListener(BannerClickListener(this, talkTopModel, 0, "")).performClick()
                            }
                        }

                    } else {
                        // A history tap only fills the search box; it does not submit.
                        search_view.setQuery(click, false)
                    }
                }
            }
        }
    }

    /**
     * Wraps the whole string in one WidgetDrawableSpan built from an inflated TextView, so the
     * word is drawn as that view; dealHotWordClick later uses these spans' drawable widths to
     * hit-test touches.
     */
    fun getSpannableString(isFire: Boolean, str2: String): SpannableString {
        val spanStr = SpannableString(str2)
        val end = spanStr.length

        val view = LayoutInflater.from(this).inflate(R.layout.lcs_circle_item_history1, null)
        var tv = view as TextView
        tv.text = spanStr
        spanStr.setSpan(WidgetDrawableSpan(this, tv, isFire), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanStr
    }


    /**
     * 搜索view的初始化操作
     */
    private fun initSearchView() {


        val manager: SearchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        search_view.setSearchableInfo(manager.getSearchableInfo(componentName))
        CircleUtils.setLcsSearchViewStyle(this, search_view)


        // Starts the delayed expansion of the search view handled in mHandler.
        mHandler.sendEmptyMessage(GET_RECORD_TEXT_SUCC)
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                // The query is saved before the history text is rebuilt, so the new entry appears
                // in the list.
                homeSearchDAO!!.insert(query)
                if (homeSearchDAO!!.isExisted) {
                    tv_local_history.text = ""
                    if (TextUtils.isEmpty(searchResult)) {
                        lin_local_history.visibility = View.VISIBLE
                        if (homeSearchDAO!!.selectAll() != null) {
                            for (value in homeSearchDAO!!.selectAll()) {
                                tv_local_history.append(getSpannableString(false, value))
                            }
                        }
                    }

                }

                LCSApp.getInstance().sensorStatisticEvent.search(query)
                LCSApp.getInstance().sensorStatisticEvent.click_keyboard_search(context, query)
                // Every submit opens a new instance of this activity in planner mode; returning
                // false below also lets the SearchView run its default action.
                turn2SearchResultActivity(query)
                if (!TextUtils.isEmpty(searchResult)) {
                    getSearchAll(query)
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // Suggestions are requested only for non-empty text in suggestion mode; cleared
                // text hides the result block through GET_SUGGESTDATA_FAIL.
                if (!TextUtils.isEmpty(newText) && TextUtils.isEmpty(searchResult)) {
                    search_text.text = Html.fromHtml(getString(R.string.tv_search_name_text, newText))
                    getSuggestData(newText)
                } else {

                    mHandler.sendEmptyMessage(GET_SUGGESTDATA_FAIL)
                }
                return false
            }
        })
    }

    fun turn2SearchResultActivity(string: String) {
        val intent = Intent(this, SearchResultHomeActivity::class.java)
        intent.putExtra("searchResult", string)
        startActivity(intent)

    }


    /**
     * 获取模糊搜索的数据
     */
    fun getSuggestData(keyword: String) {


        // Asks for at most 20 suggestions for the keyword.
        CommenApi.SearchStockSuggest(keyword, 20, object : VolleyCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // The reply is turned into a string and parsed into SearchStockSuggestModel; a
                // null parse result throws on the !!.
                val searchStockSugest: SearchStockSuggestModel = if (data !is JSONObject) BannerClickListenerUtils.parseJsonToBean(data.toString(), SearchStockSuggestModel::class.java)!! else BannerClickListenerUtils.parseJsonToBean(NBSJSONObjectInstrumentation.toString(data), SearchStockSuggestModel::class.java)!!

                // Only errorCode 0 posts the suggestions. Any other code posts nothing, so the
                // previous list stays on screen. Replies for text no longer in the box are dropped.
                if (keyword != search_view.query.toString()) {
                    return
                }
                if (searchStockSugest.errorCode == 0) {
                    val stock = mHandler.obtainMessage()
                    stock.what = GET_SUGGESTDATA_SUCC
                    stock.obj = searchStockSugest.data
                    mHandler.sendMessage(stock)
                }

            }

            // Error codes that UserUtil treats as visitor errors send the user to login; any other
            // failure hides the result block.
            override fun onFailure(errorcode: Int, reason: String?) {
                if (UserUtil.isVisitor(errorcode)) {
                    turn2LoginActivity()
                } else {
                    mHandler.sendEmptyMessage(GET_SUGGESTDATA_FAIL)
                }
            }
        })

    }


    /**
     * Runs the planner search for keyString; a non-null planner list goes to initLcs, while a null
     * list or a failed request shows the planner empty message.
     */
    private fun getSearchAll(keyString: String) {

        SearchApis.searchNew(SearchAskFragment::class.java.simpleName, keyString, this, 1, "15", null, 7, "1", object : VolleyCallback<Any> {
            override fun onSuccess(data: Any) {
                dismissProgressBar()
                val model = (data as VMSearchModel)


                if (model.planner_list.data != null) {
                    search_recycler.visibility = View.VISIBLE

                    initLcs(model.planner_list)
                } else {
                    dealFailure("没有找到相关理财师")
                }


            }

            override fun onFailure(errorcode: Int, reason: String) {

                dismissProgressBar()
                dealFailure("没有找到相关理财师")
            }
        })
    }

    /**
     * Shows the result block with msg in text_empty and hides the recycler; only the planner
     * message also hides the suggestion label row and lin_view, so the stock message keeps them
     * visible.
     */
    fun dealFailure(msg: String) {

        lin_search_result.visibility = View.VISIBLE
        search_recycler.visibility = View.GONE
        if (msg == "没有找到相关理财师") {
            lin_search_text.visibility = View.GONE
        }

        if (msg == "没有找到相关理财师") {
            lin_view.visibility = View.GONE
        }

        text_empty.visibility = View.VISIBLE
        text_empty.text = msg
    }

    /**
     * Hides the suggestion label row, lin_view and the empty text so only planner rows show, then
     * hands the list to the planner adapter.
     */
    private fun initLcs(planner_list: VMUserModel) {

        lin_search_result.visibility = View.VISIBLE
        lin_search_text.visibility = View.GONE
        lin_view.visibility = View.GONE
        text_empty.visibility = View.GONE

        searchHomeLcsAdapter!!.refreshData(planner_list)
    }

    /**
     * Called by SearchHomeAdapter; adds the stock to the default group and, on success, reloads
     * that group's stocks into the adapter.
     */
    override fun checkAdding(symbol: String?, stockname: String?, position: Int) {
        DBManager.getInstance().stocksGroupDao.defaultGroup?.let { groupId = it.group_id }
        // The group id in effect at subscribe time is captured, so the refresh in onNext reads the
        // same group the add was sent to.
        val finalGroupId = groupId
        MyStockHelper.addStock(context, groupId, symbol)
                .subscribe(object : Subscriber<StockAddModel>() {

                    override fun onCompleted() {}
                    override fun onError(throwable: Throwable) {
                        DialogUtil.showCenterImageTitleDialog(context, "添加失败", default_error_IMG)
                    }
                    override fun onNext(stockAddModel: StockAddModel?) {
                        // A null result skips both the list refresh and the dialog. Errors show a
                        // failure dialog.
                        stockAddModel?.let { model ->
                            searchHomeAdapter?.apply {
                                updateStockList(DBManager.getInstance().stocksGroupDao.getStockListByGroupId(finalGroupId), showAddStatus)
                                notifyDataSetChanged()
                            }

                            // With two or more groups an auto-dismiss dialog offers to open the
                            // group editor for this stock; otherwise a plain success dialog shows.
                            if (!showAddStatus) {
                                DialogUtil.showAutoDismissDialog(context, object : DialogUtil.OnUpdateGroupListener {
                                    override fun onClick() {
                                        ModuleProtocolUtils.getCommonModuleProtocol(context).turntoUpdateSelfActivity(context, symbol, stockname)
                                    }
                                })
                            } else {
                                DialogUtil.showCenterImageTitleDialog(context, "已添加至我的自选", default_success_img)
                            }

                        }

                    }
                })
        // Logged as soon as the request is subscribed, whatever its outcome; position is sent as a
        // string.
        SensorStatisticEvent.getInstance(UserUtil.getUId(context)).click_add_search_result("" + position.toString(), symbol)
    }

    /**
     * Left empty, so a reload request has no effect on this screen.
     */
    override fun reloadData() {}


    /**
     * The overrides from here down only add tracing calls around the default lifecycle and key
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()

    }
}
