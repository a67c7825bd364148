/*
 * Shows a screen of all topics: a horizontal strip of recommended topics paged six at a time, and
 * a set of channel tabs, each backed by its own topic-list page. At creation it fires two
 * independent network requests; one fills the recommended strip and the other builds the tabs and
 * pages, and neither waits for the other. Follow actions from the strip go through attention() to
 * the view model, and may show a dialog. Follow-state changes posted on the event bus are copied
 * back into both the strip adapter and the stored topic list. The lifecycle overrides wrap the
 * base calls with performance-tracing hooks.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.InformApis
import com.sina.licaishi_discover.event.TopicAttentionEvent
import com.sina.licaishi_discover.model.NewsChannelDataModel
import com.sina.licaishi_discover.model.NewsTopicRecommendDataModel
import com.sina.licaishi_discover.sections.ui.adatper.AllTopicActivityAdapter
import com.sina.licaishi_discover.sections.ui.adatper.AllTopicActivityFragmentAdapter
import com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment
import com.sina.licaishi_discover.sections.ui.dialog.NotificationDialogFragment
import com.sina.licaishi_discover.sections.ui.fragment.AllTopicFragment
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils
import com.sina.licaishi_discover.vm.TalkVM
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全部话题Activity
 */
@NBSInstrumented
class AllTopicActivity : BaseActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Stays null until the recommended-topics request returns a non-empty list, so the safe calls
     * on it do nothing before then.
     */
    private var allTopicActivityAdapter: AllTopicActivityAdapter? = null

    /**
     * The viewModels() delegate creates the view model lazily on first use and scopes it to this
     * activity, so it survives configuration changes.
     */
    private val talkVM: TalkVM by viewModels()//关注用的

    /**
     * Holds every recommended topic received. The "换一换" button pages through this list rather than
     * requesting again.
     */
    private val recommendTopicList = mutableListOf<NewsTopicRecommendDataModel>() //推荐话题列表
    /**
     * Number of six-item pages in recommendTopicList, rounded up; set when the recommendation
     * response arrives.
     */
    private var recommendTopicMaxPage = 0
    /**
     * Index of the next page the "换一换" button will show. It is set to 1 after the first page is
     * displayed.
     */
    private var recommendTopicPage = 0

    /**
     * A single dialog instance is created with the activity and reused for every attention() call
     * that shows it.
     */
    private val addAttentionDialogFragment: AddAttentionDialogFragment = AddAttentionDialogFragment()
    private var attentionTopicId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_topic)
        // Registration here is paired with the unregister in onDestroy, so events are delivered
        // only while the activity exists.
        EventBus.getDefault().register(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopicAttentionEvent) {
        // The adapter updates its own visible items first. The loop below then keeps the full list
        // in step, so pages shown later by "换一换" carry the new follow state.
        allTopicActivityAdapter?.attentionSuccess(event.isAttention, event.topicId)

        // Every entry whose id matches is updated, not just the first. An empty list makes the
        // range 0..-1, so the loop body never runs.
        for (i in 0..(recommendTopicList.lastIndex)) {
            if (recommendTopicList[i].id == event.topicId) {
                if (event.isAttention) {
                    recommendTopicList[i].is_fans = 1
                } else {
                    recommendTopicList[i].is_fans = 0
                }
            }
        }

    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // The layout manager is set now, but the adapter is attached later, when the
        // recommendation response arrives.
        findViewById<RecyclerView>(R.id.rv_horizontal_all).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<LinearLayout>(R.id.ll_change_allTopic_activity).setOnClickListener {
            //换一换按钮
            if (recommendTopicPage == recommendTopicMaxPage) {
                recommendTopicPage = 0
            }
            val dataList = mutableListOf<NewsTopicRecommendDataModel>()
            // Page p covers indices 6p to 6p+5. The size check below drops indices past the end,
            // so the last page may hold fewer than six items. For example, page 2 of 14 topics
            // yields only indices 12 and 13.
            var i = recommendTopicPage * 6

            while (i <= (recommendTopicPage * 6 + 5)) {
                if (i < recommendTopicList.size) {
                    dataList.add(recommendTopicList[i])
                }
                i++
            }
            recommendTopicPage++
            allTopicActivityAdapter?.updateData(dataList)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<ImageView>(R.id.iv_back_allTopic_activity).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The two requests run independently, and the order of their responses is not fixed.
        requestRecommendTopic()

        requestNewsChannelList()


        talkVM.addAttentionDTO.observe(this) {
            // Copies the topic user id into the shared dialog whenever the view model publishes a
            // new value. The observer is tied to this activity's lifecycle.
            addAttentionDialogFragment.topicUserId = it?.topic_user_id
            if (!TextUtils.isEmpty(it?.topic_id)) {
            }
        }


        talkVM.addAttentionDTOisNull.observe(this) {
            if (it != null) {
                if (!TextUtils.isEmpty(it.topic_id)) {

                }
            }
        }

        // Callbacks from the add-attention dialog. Only openPush does anything here.
        addAttentionDialogFragment.callBack = object : AddAttentionDialogFragment.CallBack {
            override fun closePush() {

            }

            override fun openPush() {
                //如果通知是关着的，打开通知弹窗
                if (!SystemSettingUtils.openNotification(this@AllTopicActivity)) {
                    // A new notification dialog is created for each openPush call that finds
                    // notifications off.
                    val notificationDialogFragment = NotificationDialogFragment()
                    notificationDialogFragment.show(supportFragmentManager, "notification_open")
                }
            }
        }
    }


    private fun requestRecommendTopic() {

        InformApis.getNewsTopicRecommendList(this, this@AllTopicActivity, "",
            object : HttpCallback<List<NewsTopicRecommendDataModel>?> {
                override fun onSuccess(dataList: List<NewsTopicRecommendDataModel>?) {
                    // On a null or empty list nothing is built, so the strip keeps no adapter.
                    if (dataList != null && dataList.size > 0) {
                        recommendTopicList.addAll(dataList)
                        // Page count is rounded up. For example, 12 topics give 12 % 6 = 0, so
                        // there are 2 pages, while 13 topics give 13 / 6 + 1 = 3 pages.
                        if (recommendTopicList.size % 6 > 0) {
                            recommendTopicMaxPage = recommendTopicList.size / 6 + 1
                        } else {
                            recommendTopicMaxPage = recommendTopicList.size / 6
                        }
                        // Page 0 is shown just below, so the next "换一换" press starts at page 1.
                        recommendTopicPage = 1

                        val subRecommendListData: MutableList<NewsTopicRecommendDataModel> =
                            mutableListOf()
                        // Takes at most the first six topics. Fewer are taken if the list is
                        // shorter.
                        for (i in 0..5) {
                            if (i < recommendTopicList.size) {
                                subRecommendListData.add(recommendTopicList[i])
                            }
                        }

                        allTopicActivityAdapter = AllTopicActivityAdapter(
                            this@AllTopicActivity,
                            subRecommendListData)

                        allTopicActivityAdapter?.setCallBack(object :
                            AllTopicActivityAdapter.AllTopicActivityAdapterCallBack {
                            override fun attentionCallBack(
                                id: Int,
                                isFans: Int,
                                title: String,
                            ) {
                                // The adapter's isFans value decides the first flag passed to
                                // attention(). A value other than 1 passes false, and that path
                                // shows the add-attention dialog.
                                if (isFans == 1) {
                                    //已关注
                                    attention(true, id.toString(), title)
                                } else {
                                    attention(false, id.toString(), title)
                                }
                            }

                        })

                        findViewById<RecyclerView>(R.id.rv_horizontal_all).adapter =
                            allTopicActivityAdapter
                    }
                }

                override fun onFailure(code: Int, message: String?) {

                }
            })
    }


    /**
     * 获取栏目列表
     */
    private fun requestNewsChannelList() {
        InformApis.getNewsChannelList(this@AllTopicActivity, this@AllTopicActivity,
            object : HttpCallback<List<NewsChannelDataModel>?> {
                override fun onSuccess(dataList: List<NewsChannelDataModel>?) {

                    if (dataList != null && dataList.size > 0) {
                        val fragmentList = mutableListOf<Fragment>()
                        // Each channel adds one tab and one page at the same index, so tab i and
                        // page i refer to the same channel. Each page receives the channel id in
                        // its arguments under "id".
                        for (i in 0..dataList.lastIndex) {
                            findViewById<TabLayout>(R.id.tl_allTopic_activity).addTab(
                                findViewById<TabLayout>(R.id.tl_allTopic_activity).newTab())
                            val tabAt = findViewById<TabLayout>(R.id.tl_allTopic_activity)
                                .getTabAt(i)
                            // The custom view for index 0 starts in the selected style, matching
                            // the pager's initial page.
                            tabAt?.setCustomView(
                                getTabLayoutView(dataList[i].title, i))


                            val newsItemFragment = AllTopicFragment()
                            val bundle = Bundle()
                            bundle.putInt("id", dataList[i].id)
                            newsItemFragment.arguments = bundle
                            fragmentList.add(newsItemFragment)
                        }

                        //绑定tabLayout
                        findViewById<TabLayout>(R.id.tl_allTopic_activity).addOnTabSelectedListener(
                            object : TabLayout.OnTabSelectedListener {
                                @SensorsDataInstrumented
                                override fun onTabSelected(tab: TabLayout.Tab) {
                                    // The position check stops an endless loop. onPageSelected
                                    // calls tab.select(), which re-enters here, but the pager is
                                    // already on that page, so setCurrentItem is skipped. Passing
                                    // false switches pages without a scroll animation.
                                    if (findViewById<ViewPager>(R.id.vp_allTopic_activity).currentItem != tab.position)
                                        findViewById<ViewPager>(R.id.vp_allTopic_activity).setCurrentItem(
                                            tab.position,
                                            false)
                                    // Marks the tab view selected, then shows the indicator view
                                    // and switches the title to the selected color.
                                    tab.customView!!.isSelected = true
                                    if (tab.customView != null) {
                                        val textview =
                                            tab.customView!!.findViewById<TextView>(R.id.tv_allTopicTabLayout_item)
                                        val imageview =
                                            tab.customView!!.findViewById<View>(R.id.view_allTopicTabLayout_item)
                                        imageview.visibility = View.VISIBLE
                                        textview.setTextColor(Color.parseColor("#333333"))
                                    }
                                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(
                                        this,
                                        tab)
                                }

                                override fun onTabUnselected(tab: TabLayout.Tab) {
                                    // Reverses onTabSelected: hides the indicator (INVISIBLE keeps
                                    // its space, so the layout does not shift) and restores the
                                    // unselected color.
                                    tab.customView!!.isSelected = false
                                    if (tab.customView != null) {
                                        val textview =
                                            tab.customView!!.findViewById<TextView>(R.id.tv_allTopicTabLayout_item)
                                        val imageview =
                                            tab.customView!!.findViewById<View>(R.id.view_allTopicTabLayout_item)
                                        imageview.visibility = View.INVISIBLE
                                        textview.setTextColor(Color.parseColor("#8D8F97"))
                                    }
                                }

                                override fun onTabReselected(tab: TabLayout.Tab) {}
                            })

                        //绑定 viewPager
                        val viewPager = findViewById<ViewPager>(R.id.vp_allTopic_activity)
                        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen
                        // reaches the resumed state; neighbouring pages stop at started.
                        viewPager.adapter = AllTopicActivityFragmentAdapter(
                            supportFragmentManager,
                            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                            fragmentList
                        )
                        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int                            ) {
                            }

                            // Keeps the tab row in step when the user swipes. Selecting the tab
                            // fires onTabSelected, which restyles the tabs and skips
                            // setCurrentItem because the positions already match.
                            override fun onPageSelected(position: Int) {
                                //viewPager选中 tab同时选中
                                NBSActionInstrumentation.onPageSelectedEnter(position,this)
                                val tab =
                                    findViewById<TabLayout>(R.id.tl_allTopic_activity).getTabAt(
                                        position)
                                if (tab != null) {
                                    tab.select()
                                }
                                NBSActionInstrumentation.onPageSelectedExit()
                            }

                            override fun onPageScrollStateChanged(state: Int) {}
                        })

                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                }
            })
    }


    /**
     * 获得tabLayout自定义view
     */
    private fun getTabLayoutView(name: String, position: Int): View {

        // Inflated with no parent, so the tab applies its own layout parameters when the view is
        // set as a tab's custom view.
        val contentView = LayoutInflater.from(this@AllTopicActivity)
            .inflate(R.layout.item_all_topic_tablayout,
                null)
        val title =
            contentView.findViewById<TextView>(R.id.tv_allTopicTabLayout_item)
        val down_img =
            contentView.findViewById<View>(R.id.view_allTopicTabLayout_item)

        title.text = name
        // Only position 0 starts with the visible indicator and the selected color. Every later
        // tab starts unselected, and the tab listeners update these styles afterwards.
        if (position == 0) {

            down_img.visibility = View.VISIBLE
            title.setTextColor(Color.parseColor("#333333"))
        } else {

            down_img.visibility = View.INVISIBLE
            title.setTextColor(Color.parseColor("#8D8F97"))
        }
        return contentView
    }

    /**
     * 关注或取消关注
     */
    fun attention(isAttention: Boolean, topicId: String, notificationTitle: String) {
        // When the login check returns true, nothing else happens: no request is sent and no
        // dialog is shown.
        if (ModuleProtocolUtils.getCommonModuleProtocol(this)
                .isToLogin(this)) {
            //未登录  执行登录方法

        } else {
            // The request goes through the view model, while this activity only decides whether to
            // show the dialog. Follow-state updates reach the screen through the
            // TopicAttentionEvent subscriber.
            talkVM.attendNewsTopic(topicId, isAttention, notificationTitle)

            if (!isAttention) {
                // The title is set just before showing, so the reused dialog always displays the
                // topic from the latest call.
                addAttentionDialogFragment.title = notificationTitle
                addAttentionDialogFragment.show(supportFragmentManager, "add_attention")
            }
        }
    }

    /**
     * Records the key event for tracing, then returns the base class's result unchanged.
     */
    override fun onKeyDown(paramInt: Int, paramKeyEvent: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(paramInt, javaClass.name)
        return super.onKeyDown(paramInt, paramKeyEvent)
    }

    /**
     * Each lifecycle override below calls the base method between tracing hooks. Only the hook
     * calls are added; the base behavior is unchanged.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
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
