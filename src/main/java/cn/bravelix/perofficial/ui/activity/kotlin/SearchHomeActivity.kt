/*
 * Runs the search screen: a SearchView whose typed text is held back by a Timer and then pushed
 * into five result fragments in a ViewPager, while an empty query shows hot searches and saved
 * history instead. Text changes go from onQueryTextChange through qeuryDelay to a QueryTask. That
 * task moves to the UI thread, may switch to the tab of a clicked history entry, refreshes the
 * current and all-results fragments, and hides the recommendation views. History is read from and
 * saved to SearchDAOHandler and drawn as one clickable span per entry in a single TextView; taps
 * are mapped back to entries by span width. readIntent must run before initView, so the starting
 * tab is known when the pager is built.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.bravelix.perofficial.api.HotstocksApi
import cn.bravelix.perofficial.database.SearchDAOHandler
import cn.bravelix.perofficial.model.HotstocklistModel
import cn.bravelix.perofficial.model.SearchHotItem
import cn.bravelix.perofficial.report.SearchReport
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity
import cn.bravelix.perofficial.ui.activity.HostConfigActivity
import cn.bravelix.perofficial.ui.adapter.SearchHotAdapter
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchAllFragment
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchFocusFragment
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchPlannerFragment
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchStockFragment
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchViewpointFragment
import com.android.uilib.view.WidgetDrawableSpan
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.database.entity.SearchHistory
import com.pelrezo.framework.network.httpserver.HostConfig
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.volley.HttpCallback
import java.util.Timer
import java.util.TimerTask

@NBSInstrumented
class SearchHomeActivity : BaseActionBarActivity(),
    SearchView.OnQueryTextListener, ViewPager.OnPageChangeListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private val TAG = "SearchHomeActivity"

    /**
     * Index of the selected result tab, 0 to 4; it indexes both mFragments and mTitles, and it
     * picks the history type when a keyword is saved.
     */
    private var mCurrentTab: Int = 0

    /**
     * Latest text from the SearchView; the QueryTask and addHistKeyword() read it after the delay.
     */
    private var mKeyWords: String = ""

    private lateinit var mHotAdp: SearchHotAdapter
    /**
     * Last non-empty hot-search list from the server; reloadSearchHot() uses it only to decide
     * whether the hot section is visible.
     */
    private var mHotRecommendList: List<HotstocklistModel> = ArrayList()

    private lateinit var mResultAdp: ResultPagerAdapter
    /**
     * Titles for the five tabs, in the same order as mFragments; getPageTitle and onSearchTab
     * index into this array with the tab position.
     */
    private val mTitles = arrayOf("全部", "股票", "理财师", "观点", "市场焦点")

    /**
     * History entry the user tapped. onQueryTextChange or onQueryTextSubmit clears it, and so does
     * the QueryTask after it has switched to the entry's tab.
     */
    private var mSearchHistory: SearchHistory? = null
    private var mFragments: ArrayList<Fragment> = ArrayList()

    /**
     * Set in onPause and cleared by initData, so onResume reloads the current fragment only when
     * the page comes back, not on first creation.
     */
    private var mIsReOpenPage = false

    @SuppressLint("InlinedApi")
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(SearchHomeActivity::class.java.name)
        super.onCreate(bundle)
        setContentView(R.layout.activity_search_home)
        // readIntent sets mCurrentTab before initView builds the pager and selects that tab.
        readIntent()
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchHomeActivity::class.java.name)
        super.onResume()
        // Skipped on the first resume because initData has just reset the flag to false.
        if (mIsReOpenPage) {
            reloadCurFragment()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        mIsReOpenPage = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending timer is cancelled so a QueryTask cannot update the views of a destroyed
        // activity.
        clearHistSearch()
        cancelQueryTimer()
    }

    private fun readIntent() {
        // A missing or empty extra leaves mCurrentTab at 0, the all-results tab.
        intent?.getStringExtra("init_search_type")?.also {
            if (!TextUtils.isEmpty(it)) {
                mCurrentTab = SearchDAOHandler.getTab(it)
            }
        }
    }

    @SuppressLint("InlinedApi")
    private fun initView() {
        /**去掉actionbar**/
        supportActionBar!!.hide()
        initStatusBar()
        // Closes the keyboard before finishing, so it does not stay over the previous screen.
        findViewById<View>(com.nortevio.chart.R.id.tv_cancel).setOnClickListener {
            hideSoftInput()
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageButton>(R.id.btn_delete).setOnClickListener {
            // Deletes every stored entry and hides the section, so no empty history block is left
            // on screen.
            SearchDAOHandler.deleteAllHist()
            hideHistorySearch()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The call order matters. initKeyboardListener runs after initSearchView, so its search
        // icon replaces the one set by customSearchViewStyle.
        initSearchView()
        initSearchContent()
        initKeyboardListener()
        initTabViewPager()
    }

    private fun initData() {
        loadHotSearch()
        loadSearchHist()
        mIsReOpenPage = false
    }

    private fun initStatusBar() {
        // The status bar is made translucent, so the ll_status placeholder is given the status-bar
        // height to keep the content from sliding under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
            StatusBarUtil.setTranslucentStatus(this)
            StatusBarUtil.setCommonUI(this, true)
            val statusHeight = DimensionUtils.getStatusBarHeight(context)
            val layoutParams = findViewById<LinearLayout>(R.id.ll_status).layoutParams as LinearLayout.LayoutParams
            layoutParams.height = statusHeight
            findViewById<LinearLayout>(R.id.ll_status).layoutParams = layoutParams
        }
    }

    private fun initKeyboardListener() {
        val searchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // 修改输入框样式
        findViewById<SearchView>(R.id.sv_search).apply {
            // Sets searchable info a second time and applies the shared search-box style; the
            // search_mag_icon id is looked up by name because it is a framework id.
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            CircleUtils.setLcsSearchViewStyle(this@SearchHomeActivity, this)
            // 修改搜索图标
            val magId = context.resources
                .getIdentifier("android:id/search_mag_icon", null, null)
            (findViewById<View>(magId) as ImageView).setImageResource(R.drawable.icon_search)
        }

    }

    /**
     * 搜索时的初始view--搜索推荐、搜索历史
     */
    private fun initSearchContent() {
        // Starts with recommendations and history visible and the result pager hidden, until a
        // non-empty query arrives.
        this.unfoldRecommend()
        this.initSearchHot()
        this.loadSearchHist()
        // 查看更多热门搜索
        findViewById<LinearLayout>(R.id.ll_lookMore_searchHome_activity).setOnClickListener {
            // 埋点
            AppClickEvent().setElementContent("搜索-热门搜索-查看更多点击").send()
            // Opens the full hot-stock list through the common module protocol.
            ModuleProtocolUtils.getCommonModuleProtocol(this@SearchHomeActivity)
                .run { turnToHotstockListActivity(this@SearchHomeActivity) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun refreshSearchContent() {
        unfoldRecommend()
        initSearchHot()
        loadSearchHist()
    }

    private fun initTabViewPager() {
        //fragment
        val allfragment =
            SearchAllFragment().apply {
                // Lets the all-results fragment close the keyboard and jump to a specific tab; the
                // indexes 1 to 4 must match the order in which mFragments is filled below.
                setSearchAllFragmentListener(object : SearchAllFragment.SearchAllFragmentListener {
                    override fun hideSoftInput() {
                        findViewById<SearchView>(R.id.sv_search).clearFocus()
                        this@SearchHomeActivity.hideSoftInput()
                    }

                    override fun onClickToAllStocks() {
                        //切换tab
                        findViewById<ViewPager>(R.id.vp_search_result)?.currentItem = 1
                    }

                    override fun onClickToAllLcs() {
                        //切换tab
                        findViewById<ViewPager>(R.id.vp_search_result)?.currentItem = 2
                    }

                    override fun onClickToAllViewpoints() {
                        //切换tab
                        findViewById<ViewPager>(R.id.vp_search_result)?.currentItem = 3
                    }

                    override fun onClickToAllFocus() {
                        //切换tab
                        findViewById<ViewPager>(R.id.vp_search_result)?.currentItem = 4
                    }
                })
            }
        // The order here fixes the tab positions: 0 all, 1 stocks, 2 planners, 3 viewpoints, 4
        // focus. updateFragment and reloadFragment cast by these indexes.
        mFragments.add(allfragment)
        mFragments.add(SearchStockFragment.build())
        mFragments.add(SearchPlannerFragment.build("256"))
        mFragments.add(SearchViewpointFragment.build())
        mFragments.add(SearchFocusFragment.build())

        // Keeps all five pages alive, so updateFragment can reach any fragment by index without
        // the pager recreating it.
        findViewById<ViewPager>(R.id.vp_search_result).offscreenPageLimit = mFragments.size
        //adapter
        mResultAdp = ResultPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_search_result).adapter = mResultAdp
        findViewById<SlidingTabLayout>(R.id.stl_search_result).setViewPager(findViewById<ViewPager>(R.id.vp_search_result), mTitles, this, mFragments)
        findViewById<SlidingTabLayout>(R.id.stl_search_result).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(p0: Int) {
                // Guards the array index; only the fifth title, the market-focus tab, sends a
                // click event.
                if (p0 < 0 || p0 >= mTitles.size) {
                    return
                }
                if (mTitles[p0].equals(mTitles[4])) {
                    //【搜索-市场焦点】
                    AppClickEvent().setElementContent("搜索页-市场焦点tab点击").send()
                }
            }

            override fun onTabReselect(p0: Int) {
            }
        })
        //切换到关键词对应的tab
        setCurrentTab(mCurrentTab)

        // The page listener is added after the initial tab is set.
        findViewById<ViewPager>(R.id.vp_search_result).addOnPageChangeListener(this)
    }

    /**
     * Moves the tab strip, and through it the pager, then records the index. When the page really
     * changes, onPageSelected also runs and saves the keyword under the new tab.
     */
    fun setCurrentTab(tab: Int) {
        findViewById<SlidingTabLayout>(R.id.stl_search_result).currentTab = tab
        mCurrentTab = tab
    }

    /**
     * Returns the prebuilt fragment instances instead of creating new ones. getPageTitle indexes
     * mTitles, so mTitles and mFragments must stay the same length.
     */
    private inner class ResultPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment = mFragments[position]

        override fun getCount(): Int = mFragments.size

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    /**
     * 展开搜索推荐、搜索历史，收起搜索结果
     */
    private fun unfoldRecommend() {
        showHotSearch()
        showHistorySearch()
        hideSearchResult()
        // 埋点
        AppVisitEvent().setElementContent("搜索_推荐页").send()
    }

    /**
     * 收起搜索推荐、搜索历史，展开搜索结果
     */
    private fun foldRecommend() {
        hideHotSearch()
        hideHistorySearch()
        showSearchResult()
    }

    /**
     * 搜索推荐
     */
    private fun initSearchHot() {
        // A new adapter is built around the RecyclerView and its layout manager; the hot data is
        // filled in later by updateSearchHot.
        val layoutManager =
            LinearLayoutManager(context)
                .also { mHotAdp = SearchHotAdapter(this, findViewById<RecyclerView>(R.id.rv_search_hot), it) }
        findViewById<RecyclerView>(R.id.rv_search_hot)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_search_hot)?.adapter = mHotAdp
    }

    private fun reloadSearchHot() {
        // Visibility follows the cached list: an empty or failed load keeps the section hidden
        // when the query is cleared.
        if (mHotRecommendList.isNullOrEmpty()) {
            hideHotSearch()
        } else {
            showHotSearch()
        }
    }

    private fun loadSearchHist() {
        // Hidden first and shown only when the DAO returns entries, so an empty history leaves no
        // blank section.
        hideHistorySearch()
        try {
            SearchDAOHandler.getAllHists().also {
                if (!it.isEmpty()) {
                    // The TextView is cleared before rebuilding, so each call shows the current
                    // stored list without duplicates.
                    findViewById<TextView>(R.id.tv_local_history).text = ""
                    showHistorySearch()
                    for (item in it) {
                        findViewById<TextView>(R.id.tv_local_history).append(
                            getSpannableString(
                                false,
                                item.name
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // A failed history read is logged, and the section stays hidden.
            e.printStackTrace()
        }
        // Returning false lets the TextView keep handling the touch. Only ACTION_DOWN is checked,
        // and its coordinates are resolved to a history span by dealHistWordClick.
        findViewById<TextView>(R.id.tv_local_history).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideSoftInput()
                val movedX: Int = event.x.toInt()
                val movedY: Int = event.y.toInt()
                findViewById<TextView>(R.id.tv_local_history).also {
                    dealHistWordClick(movedX, movedY, it, it.editableText, "history", null)
                }
            }
            false
        }
    }

    private fun reloadSearchHist() {
        loadSearchHist()
    }

    /**
     * 热门搜索
     */
    private fun loadHotSearch() {
        // The spinner is replaced by content only after a non-empty success; an empty result or a
        // failure hides the whole hot section instead.
        findViewById<ProgressLayout>(R.id.pl_searchHome_activity).showProgress()
        HotstocksApi.getHotstockList("SearchHomeActivity", this, this, object : HttpCallback<List<HotstocklistModel>?> {
            override fun onSuccess(hotstocks: List<HotstocklistModel>?) {
                if (hotstocks.isNullOrEmpty() || hotstocks.size <= 0) {
                    hideHotSearch()
                    return
                }
                findViewById<ProgressLayout>(R.id.pl_searchHome_activity).showContent()
                mHotRecommendList = hotstocks
                updateSearchHot(hotstocks)
            }

            override fun onFailure(responseCode: Int, error: String?) {
                hideHotSearch()
            }
        })
    }

    private fun updateSearchHot(hotstocks: List<HotstocklistModel>?) {
        if (hotstocks.isNullOrEmpty()) {
            hideHotSearch()
            return
        }
        // Passes the list on to the adapter; mHotAdp must already exist, so initSearchHot has to
        // run before the response arrives.
        mHotAdp.refreshData(hotstocks)
    }

    /**
     * 更新本地搜索词
     */
    fun addHistKeyword() {
        // Saves the current keyword under the type of the current tab.
        addHistKeyword(mKeyWords, mCurrentTab)
    }

    /**
     * 更新本地搜索词
     */
    fun addHistKeyword(keyword: String, tab: Int) {
        // Maps the tab index to a stored type string, so the entry can later reopen the same tab.
        val type = SearchDAOHandler.getType(tab)
        addHistKeyword(keyword, type)
    }

    /**
     * Ignores empty keywords and the environment-switch command. After saving, it redraws the
     * whole history list and makes the section visible.
     */
    fun addHistKeyword(keyword: String, type: String) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }

        if (keyword.equals("lcstest://env")) {
            return
        }

        SearchDAOHandler.saveHistByType(keyword, type)
        SearchDAOHandler.getAllHists().also {
            if (!it.isEmpty()) {
                findViewById<TextView>(R.id.tv_local_history).text = ""
                findViewById<LinearLayout>(R.id.ll_search_hist).visibility = View.VISIBLE
                for (item in it) {
                    findViewById<TextView>(R.id.tv_local_history).append(
                        getSpannableString(
                            false,
                            item.name
                        )
                    )
                }
            }
        }
    }

    private fun initSearchView() {
        val searchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // 修改输入框样式
        findViewById<SearchView>(R.id.sv_search).apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            customSearchViewStyle(this@SearchHomeActivity, this)
        }

        // The activity handles text changes and submits for this SearchView.
        findViewById<SearchView>(R.id.sv_search).setOnQueryTextListener(this@SearchHomeActivity)

        showImportImg()

        findViewById<ImageView>(R.id.iv_search_import).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Focus is requested so typing can start at once.
        findViewById<SearchView>(R.id.sv_search).requestFocus()
    }


    private fun showImportImg() {
        findViewById<ImageView>(R.id.iv_search_import).visibility = View.GONE
    }

    private fun hideImportImg() {
        findViewById<ImageView>(R.id.iv_search_import).visibility = View.GONE
    }


    override fun onQueryTextSubmit(query: String): Boolean {
        if (TextUtils.isEmpty(query)) {
            showImportImg()
        } else {
            hideImportImg()
        }
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
        imm.hideSoftInputFromWindow(findViewById<SearchView>(R.id.sv_search).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        findViewById<SearchView>(R.id.sv_search).clearFocus()
        // A submitted query is treated as typed, so any tapped-history mark is dropped before the
        // keyword is saved under the current tab.
        clearHistSearch()
        addHistKeyword()
        // Returning false lets the SearchView also run its default submit action.
        return false
    }

    // 输入变化后延时查询,刷新界面
    override fun onQueryTextChange(newText: String): Boolean {
        // Special strings typed into the box change the network scheme; plain http is allowed only
        // outside the production environment.
        if (TextUtils.equals(newText, "://switch the scheme to http")
            && HostConfig.environment.current() != HostConfig.PRODUCTION) {
            RetrofitUtil.setScheme("http")
        } else if (TextUtils.equals(newText, "://switch the scheme to https")) {
            RetrofitUtil.setScheme("https")
        }

        // A new text that does not match the tapped history entry drops the mark, so the tab is
        // not switched for a different query.
        if (mSearchHistory != null) {
            if (newText !== mSearchHistory?.name) {
                clearHistSearch()
            }
        }

        mKeyWords = newText

        // This command opens HostConfigActivity and closes search, before any query is scheduled.
        if (TextUtils.equals(mKeyWords, "lcstest://env")) {
            startActivity(
                Intent(
                    this@SearchHomeActivity,
                    HostConfigActivity::class.java
                )
            )
            finish()
            return false
        }

        // Clearing the box cancels the pending query, so a late QueryTask cannot hide the
        // recommendation views again.
        if (TextUtils.isEmpty(newText)) {
            showImportImg()
            clearHistSearch()
            cancelQueryTimer()
            unfoldRecommend()
            reloadSearchHot()
            reloadSearchHist()
            return false
        }
        hideImportImg()
        // Non-empty text only schedules a query; the fragments are updated when the delay ends.
        qeuryDelay(mKeyWords)
        return false
    }


    private fun updateCurFragment() {
        updateFragment(mCurrentTab)
    }

    private fun reloadCurFragment() {
        reloadFragment(mCurrentTab)
    }

    /**
     * Tabs 1 to 4 get the keyword only when they are the target tab; tab 0 is refreshed on every
     * call, including when position is 0.
     */
    private fun updateFragment(position: Int) {
        when (position) {
            1 -> {
                (mFragments[1] as SearchStockFragment)?.onNewKeyword(mKeyWords)
            }
            2 -> {
                (mFragments[2] as SearchPlannerFragment)?.onNewKeyword(mKeyWords)
            }
            3 -> {
                (mFragments[3] as SearchViewpointFragment)?.onNewKeyword(mKeyWords)
            }
            4 -> {
                (mFragments[4] as SearchFocusFragment)?.onNewKeyword(mKeyWords)
            }
        }
        // 主页需要最后刷新
        (mFragments[0] as SearchAllFragment).updateFragments(mKeyWords)
    }

    /**
     * Same dispatch as updateFragment, but reloads the existing data; the all-results fragment
     * receives mIsReOpenPage, which is true when called from onResume.
     */
    private fun reloadFragment(position: Int) {
        when (position) {
            1 -> {
                (mFragments[1] as SearchStockFragment)?.reloadData()
            }
            2 -> {
                (mFragments[2] as SearchPlannerFragment)?.reloadData()
            }
            3 -> {
                (mFragments[3] as SearchViewpointFragment)?.reloadData()
            }
            4 -> {
                (mFragments[4] as SearchFocusFragment)?.reloadData()
            }
        }
        // 主页需要最后刷新
        (mFragments[0] as SearchAllFragment).reloadFragments(mIsReOpenPage)
    }

    override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        // The new page is updated before mCurrentTab changes, so addHistKeyword then saves the
        // keyword under the newly selected tab's type.
        updateFragment(position)
        mCurrentTab = position
        addHistKeyword()
        SearchReport.onSearchTab(mTitles[position])
        NBSActionInstrumentation.onPageSelectedExit()
    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    override fun onPageScrollStateChanged(p0: Int) {
    }

    /**
     * Called when a result list scrolls up; it drops focus and the keyboard so more of the list is
     * visible.
     */
    fun onListScrollUp() {
        findViewById<SearchView>(R.id.sv_search).clearFocus()
        hideSoftInput()
    }

    private fun showSearchResult() {
        findViewById<LinearLayout>(R.id.ll_search_result)?.visibility = View.VISIBLE
    }

    private fun hideSearchResult() {
        findViewById<LinearLayout>(R.id.ll_search_result)?.visibility = View.GONE
    }

    private fun showHotSearch() {
        findViewById<ConstraintLayout>(R.id.ll_search_hot)?.visibility = View.VISIBLE
    }

    private fun hideHotSearch() {
        findViewById<ConstraintLayout>(R.id.ll_search_hot)?.visibility = View.GONE
    }

    private fun showHistorySearch() {
        findViewById<LinearLayout>(R.id.ll_search_hist)?.visibility = View.VISIBLE
    }

    private fun hideHistorySearch() {
        findViewById<LinearLayout>(R.id.ll_search_hist)?.visibility = View.GONE
    }

    private fun showSoftInputMethod() {
        val inputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.toggleSoftInput(
            0,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * With no focused view, the null assertion throws, the exception is caught, and the call does
     * nothing.
     */
    fun hideSoftInput() {
        try {
            val inputManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns one history entry into a span drawn from an inflated search_hist_text_item view;
     * isFire is passed on to WidgetDrawableSpan. Because each entry is one span, dealHistWordClick
     * can map taps back to entries.
     */
    fun getSpannableString(isFire: Boolean, text: String): SpannableString {
        val sb = SpannableString(text)
        val length = sb.length
        val view =
            LayoutInflater.from(this).inflate(R.layout.search_hist_text_item, null) as TextView
        view.text = sb
        sb.setSpan(
            WidgetDrawableSpan(this, view, isFire),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    /**
     * countDown - 每个aciton合并输入字符和搜索展示
     */
    private fun qeuryDelay(keyWords: String) {
        try {
            if (mQueryTask != null) {
                mQueryTask?.cancel()
                mQueryTask = null
            }
            if (mQueryTimer != null) {
                mQueryTimer?.cancel()
                mQueryTimer?.purge()
                mQueryTimer = null
            }
            mQueryTimer = Timer()
            mQueryTask = QueryTask(this, keyWords)
            mQueryTimer?.schedule(mQueryTask, QUERY_TIME_COUNTDOWN.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same cancellation as qeuryDelay, without starting a new timer; used on destroy and when the
     * query becomes empty.
     */
    private fun cancelQueryTimer() {
        try {
            if (mQueryTask != null) {
                mQueryTask?.cancel()
                mQueryTask = null
            }
            if (mQueryTimer != null) {
                mQueryTimer?.cancel()
                mQueryTimer?.purge()
                mQueryTimer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var mQueryTask: QueryTask? = null
    private var mQueryTimer: Timer? = null
    private val QUERY_TIME_COUNTDOWN = 500

    /**
     * Runs on the Timer thread, then posts the work to the UI thread. Each task is created new per
     * query, so firstReq is true on its first run and the tab report is sent once per task.
     */
    class QueryTask(activity: SearchHomeActivity, keyword: String) : TimerTask() {
        var firstReq: Boolean = true
        var searchActivity: SearchHomeActivity = activity
        var keyword: String = keyword
        override fun run() {
            try {
                // The finishing check stops a late task from touching views while the activity is
                // closing.
                if (searchActivity == null || searchActivity.isFinishing) {
                    return
                }
                searchActivity.runOnUiThread {
                    if (searchActivity.mSearchHistory != null) {
                        // 搜索词与点击的历史记录一致时,切换到该记录对应的tab
                        if (keyword == searchActivity.mSearchHistory?.name) {
                            // The stored type is mapped back to a tab index, so tapping a history
                            // entry reopens the tab it was saved from.
                            val tabID = SearchDAOHandler.getTab(searchActivity.mSearchHistory?.type)
                            searchActivity.setCurrentTab(tabID)
                        }
                        searchActivity.mSearchHistory = null
                    }
                    // Runs after any tab switch, so the refresh goes to the tab matching the
                    // history entry.
                    searchActivity.updateCurFragment()
                    searchActivity.foldRecommend()
                    if (firstReq) {
                        firstReq = false
                        SearchReport.onSearchTab(searchActivity.mTitles[searchActivity.mCurrentTab])
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // 标记说已经点击
    private fun markHistSearch(entity: SearchHistory?) {
        // Called after setQuery in dealHistWordClick, so the mark is set when the delayed
        // QueryTask reads it.
        mSearchHistory = entity
    }

    private fun clearHistSearch() {
        mSearchHistory = null
    }

    private fun dealHistWordClick(
        movedX: Int,
        movedY: Int,
        textView: TextView,
        text: Editable,
        type: String,
        actions: List<SearchHotItem>?
    ) {
        // Finds the tapped line from the y coordinate, corrected by top padding and scroll, then
        // looks only at history spans on that line.
        var widget = textView
        if (widget.length() == 0) {
            return
        }
        var y = movedY
        y -= widget.extendedPaddingTop
        y += widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(y)

        val buffer = text
        val spans =
            buffer.getSpans(layout.getLineStart(line), layout.getLineEnd(line), WidgetDrawableSpan::class.java)
        if (spans != null && spans.size > 0) {
            val spanSize = spans.size
            var i = 0
            var temp = 0
            // Adds span widths from left to right and picks the span whose range contains x. For
            // example, with widths 100 and 80, x = 130 fails the first range (0 to 100) and
            // matches the second (100 to 180).
            while (i < spanSize) {
                temp += spans[i].drawable.intrinsicWidth
                if (movedX > temp - spans[i].drawable.intrinsicWidth && movedX < temp) {
                    val name = spans[i].string
                    // Puts the entry text into the box without submitting; this goes through
                    // onQueryTextChange and its delayed query.
                    findViewById<SearchView>(R.id.sv_search).setQuery(name, false)
                    markHistSearch(SearchDAOHandler.getSearchHist(name))
                    SearchReport.onClickSearchHist()
                }
                i++
            }
        }
    }

    // change search view style
    private fun customSearchViewStyle(mContext: Context, mSearchView: SearchView) {
        // Reads private SearchView fields by reflection and looks up framework view ids by name.
        // Any missing field or id throws, the exception is caught, and the default style stays.
        val mViewClass = mSearchView.javaClass
        try {
            val searchFrameField = mViewClass.getDeclaredField("mSearchEditFrame")
            searchFrameField.isAccessible = true

            val searchPlateField = mViewClass.getDeclaredField("mSearchPlate")
            searchPlateField.isAccessible = true

            val pView = searchPlateField.get(mSearchView) as View
            // A transparent plate removes the underline background of the default SearchView.
            pView.setBackgroundColor(Color.parseColor("#00000000"))
            val mTextView = mSearchView.findViewById<View>(
                mSearchView.context.resources
                    .getIdentifier("android:id/search_src_text", null, null)
            ) as TextView
            mTextView.setHintTextColor(Color.parseColor("#b2b2b2")) // hint的字体颜色
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)// 字体大小

            // 获取搜索图标
            val searchIcon =
                mSearchView.findViewById<View>(mSearchView.context.resources
                    .getIdentifier("android:id/search_mag_icon", null, null)) as ImageView
            // 获取搜索按钮
            val searchBtn =
                mSearchView.findViewById<View>(mSearchView.context.resources
                    .getIdentifier("android:id/search_button", null, null)) as ImageView
            // 获取删除图标
            val deleteBtn =
                mSearchView.findViewById<View>(mSearchView.context.resources
                    .getIdentifier("android:id/search_close_btn", null, null)) as ImageView
            // 修改对应的图标样式
            searchIcon.setImageResource(R.drawable.icon_search_searchview)
            searchBtn.setImageResource(R.drawable.icon_search_searchview)
            deleteBtn.setImageResource(R.drawable.icon_arrow)
            // 获取自带的LinearLayout
            val ishGetLinearLayout =
                mSearchView.findViewById<View>(mSearchView.context.resources
                    .getIdentifier("android:id/search_edit_frame", null, null)) as LinearLayout
            //修改搜索图片的边距
            val mParams = searchIcon.layoutParams as LinearLayout.LayoutParams
            // Negative margins pull the search icon and the text closer together, and the delete
            // button closer to the right edge.
            mParams.leftMargin = -15
            mParams.rightMargin = -15
            searchIcon.layoutParams = mParams
            //修改删除键位置
            val mParams2 = deleteBtn.layoutParams as LinearLayout.LayoutParams
            mParams2.rightMargin = -12
            deleteBtn.layoutParams = mParams2
            //设置搜索框提示文字距离最左边的间距
            val mParams1 = mTextView.layoutParams as LinearLayout.LayoutParams
            // The bottom margin depends on API level and screen width. API 26 gets -3; API 23 on a
            // 480-pixel-wide screen gets -4; API 22 at 1080 pixels gets -8.
            if (Build.VERSION.SDK_INT > 23) {
                mParams1.bottomMargin = -3
            } else {
                if (mContext.resources.displayMetrics.widthPixels <= 480) {
                    mParams1.bottomMargin = -4
                } else {
                    mParams1.bottomMargin = -8
                }
            }
            mParams1.leftMargin = -15
            mTextView.layoutParams = mParams1
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key event for tracing, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchHomeActivity::class.java.name);
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        // The remaining lifecycle overrides only wrap the super calls with tracing hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }

}
