/*
 * Shows a two-page screen where a tab strip and a ViewPager stay in step, and each page is a
 * MineQuestionAndAnswerFragment given a "status" argument of "0" or "1". onCreate builds the tabs
 * and pager first, then starts a request whose result decides whether the ask button is shown. The
 * same result sets the shared canToMainActivity flag, which decides whether a click on that button
 * does anything. Selecting a tab moves the pager without animation and restyles the tab's custom
 * view, while a swipe selects the matching tab and so reaches the same restyling. Visit, click and
 * leave events are sent at creation, on specific clicks and on destroy.
 */
package com.sina.licaishi_discover.mine

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishilibrary.model.LcsHomeAnswerModel
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.activity_mine_question_and_answer.*

@NBSInstrumented
class MineQuestionAndAnswerActivity : BaseActivity() {

    // Gate for the ask button click; it starts false and only the loadData callbacks change it, so
    // clicks made before the request answers are ignored.
    private var canToMainActivity = false

    // setContentView must run before initView, because the synthetic view properties used there
    // resolve against the inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MineQuestionAndAnswerActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_question_and_answer)
        initView()
        loadData()
        EventSender.sendAppVisit(ReportEvent().setElementContent("个人中心-我的问答-全部问答页面访问"))
    }

    private fun initView() {

        // The two lists run in parallel: index i in titleList matches the fragment, the tab and
        // the pager page at i.
        var fragmentList: MutableList<Fragment> = mutableListOf()
        var titleList: MutableList<String> = mutableListOf()
        titleList.add("我的提问")
        titleList.add("解锁问答")
        for (i in titleList.indices) {
            var fragment = MineQuestionAndAnswerFragment()
            var bundle = Bundle()
            // Tab index maps to a status string, so 0 gives "0" for the first title and 1 gives
            // "1"; any index above 1 would get an empty bundle.
            when (i) {
                0 -> bundle.putString("status", "0")
                1 -> bundle.putString("status", "1")
            }
            fragment.arguments = bundle
            fragmentList.add(fragment)
            // The tab is added before getTabAt(i) so the lookup finds it; the listener is not
            // registered yet when the first tab is auto-selected, which is why getTabLayoutView
            // pre-styles index 0 as selected.
            tl_quesAndAns_activity.addTab(tl_quesAndAns_activity.newTab())
            tl_quesAndAns_activity.getTabAt(i)?.customView = getTabLayoutView(titleList[i], i)
        }

        tl_quesAndAns_activity.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The check skips a redundant setCurrentItem when a swipe caused the selection,
                // since the pager is already there; false turns off the scroll animation.
                if (vp_quesAndAns_activity.currentItem != tab.position) {
                    vp_quesAndAns_activity.setCurrentItem(tab.position, false)
                }
                //区分出是否点击了”解锁问答”TAB
                if (tab.position == 1) {
                    EventSender.sendEvent(AppClickEvent().setElementContent("我的问答-“解锁问答”tab点击"))
                }
                // Selected styling shows the indicator and sets the text to #333333;
                // onTabUnselected reverses it, using INVISIBLE so the indicator keeps its space.
                tab.customView!!.isSelected = true
                if (tab.customView != null) {
                    val textView = tab.customView!!.findViewById<TextView>(R.id.tv_mineQuesAndAnsTabLayout_item)
                    tab.customView!!.findViewById<View>(R.id.view_mineQuesAndAnsTabLayout_item).visibility = View.VISIBLE
                    textView.setTextColor(Color.parseColor("#333333"))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.isSelected = false
                if (tab.customView != null) {
                    val textView = tab.customView!!.findViewById<TextView>(R.id.tv_mineQuesAndAnsTabLayout_item)
                    tab.customView!!.findViewById<View>(R.id.view_mineQuesAndAnsTabLayout_item).visibility = View.INVISIBLE
                    textView.setTextColor(Color.parseColor("#8D8F97"))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED;
        // off-screen pages stop at STARTED.
        vp_quesAndAns_activity.adapter = FragmentAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList)
        vp_quesAndAns_activity.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // select() fires onTabSelected, whose currentItem check stops the call from
                // pushing the pager again.
                tl_quesAndAns_activity.getTabAt(position)?.select()
            }
        })

        //[全部问答]页面“立即提问“按钮点击,并作埋点
        cl_questionBtn_quesAndAns_activity.setOnClickListener {
            // Clicks do nothing until loadData has set the flag true.
            if (!canToMainActivity) {
                return@setOnClickListener
            }
            AppClickEvent().setElementContent("个人中心-“全部问答““立即提问”点击").send()
            // Navigation goes through the banner service router with a JSON map whose type is
            // "front_page_ask"; the safe call does nothing when getBannerService returns null.
            val params = JSONObject()
            params["type"] = "front_page_ask"
             ServiceManager.getBannerService()?.invokeRouter(this, params)
        }
        iv_back_mineQuesAnsAns_activity.setOnClickListener {
            finish()
        }
    }

    //判断是否显示“立即提问“按钮
    private fun loadData() {
        // Only whether the returned list is empty matters here. Null data, a null or empty list
        // and a failure all hide the button and clear the flag, while a non-empty list shows it
        // and enables clicks.
        DiscoverApis.getLcsHomeAnswerList(this, "5", "1", "0", object : HttpCallback<LcsHomeAnswerModel> {
            override fun onSuccess(data: LcsHomeAnswerModel?) {
                if (data != null) {
                    if (data.list.isNullOrEmpty()) {
                        canToMainActivity = false
                        cl_questionBtn_quesAndAns_activity.visibility = View.GONE
                    } else {
                        canToMainActivity = true
                        cl_questionBtn_quesAndAns_activity.visibility = View.VISIBLE
                    }
                } else {
                    cl_questionBtn_quesAndAns_activity.visibility = View.GONE
                    canToMainActivity = false
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                canToMainActivity = false
                cl_questionBtn_quesAndAns_activity.visibility = View.GONE

            }
        })
    }

    // Inflates one tab's custom view with its title; position 0 starts in selected styling and the
    // others start unselected. Colors here come from resources, while later restyling uses the hex
    // values in the tab listener.
    private fun getTabLayoutView(title: String, position: Int): View {
        val tabLayout = LayoutInflater.from(this).inflate(R.layout.item_mine_question_and_answer_tablayout, null)
        val tabText = tabLayout.findViewById<TextView>(R.id.tv_mineQuesAndAnsTabLayout_item)
        val indicatorView = tabLayout.findViewById<View>(R.id.view_mineQuesAndAnsTabLayout_item)
        tabText.text = title
        if (position == 0) {
            indicatorView.visibility = View.VISIBLE
            tabText.setTextColor(resources.getColor(R.color.lcs_color_black))
        } else {
            indicatorView.visibility = View.INVISIBLE
            tabText.setTextColor(resources.getColor(R.color.lcs_color_gray2))
        }
        return tabLayout
    }

    // Serves the prebuilt fragment list by position, and the page count equals the list size.
    class FragmentAdapter(fm: FragmentManager, behavior: Int, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm, behavior) {
        private var mFragmentList: List<Fragment> = mutableListOf()
        private val mFragmentManager: FragmentManager

        init {
            mFragmentList = fragments
            mFragmentManager = fm
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager
         * recreates pages instead of keeping them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    // This leave event pairs with the visit event sent in onCreate.
    override fun onDestroy() {
        super.onDestroy()
        val event = AppLeaveEvent().setElementContent("个人中心-我的问答-全部问答页面离开")
        event.send()
    }
}
