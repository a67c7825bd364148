/*
 * Shows one author's page: it reads author_id and sIndex from the launching intent, fetches the
 * page data, fills the collapsing header, then builds the tabs and their ViewPager pages. The
 * header has two layouts, chosen by invertmentType, which updateAuthorData sets from the response:
 * a "column" layout with a subscribe button and a blurred cover, or the default layout with
 * avatar, certificate number and tags. The order is fixed: loadData's success callback runs
 * updateAuthorData, and only then starts loadTextImageData, whose callbacks build the tabs, so
 * invertmentType is already known when the tab list is built. An app bar offset listener swaps
 * between expanded and compact header views, using topOffsetV as the threshold. mModel is shared
 * state: the subscription requests update its attention field, and the button styling and the
 * click handler read it back.
 */
package cn.bravelix.perofficial.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.InvertConsultLiveModel
import cn.bravelix.perofficial.ui.fragment.LcsInvertConsultIntroductFragment
import cn.bravelix.perofficial.ui.fragment.LcsInvertConsultLiveFragment
import cn.bravelix.perofficial.ui.fragment.LcsInvertConsultPreviousFragment
import cn.bravelix.perofficial.ui.fragment.LcsInvertDynamicFragment
import cn.bravelix.perofficial.ui.fragment.lcs_about.LcsPageVideoFragment
import cn.bravelix.perofficial.util.BitmapUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.InvertConsultCollectionModel
import com.sina.licaishi_discover.model.LcsAuthorModel
import com.sina.licaishi_discover.model.TabsModel
import com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil

import jp.wasabeef.blurry.Blurry

import kotlinx.android.synthetic.main.activity_invertment_consultant_layout.*

class LcsInvertmentConsultantActivity : FragmentActivity() {


    // The INDEX_* values are the keys stored in fragmentIndexList, one per tab. getDefaultIndex
    // compares them with the sIndex extra to choose the first page shown.
    companion object {

        /**
         * Passed as the type argument of getInvertConsultPageData in loadData.
         */
        const val TYPE_DETAIL: String = "1"
        const val TYPE_DYNAMIC: String = "2"
        const val TYPE_VIDEO: String = "4"
        const val TYPE_VOICE: String = "5"
        const val TYPE_HISTORY: String = "6"

        const val INDEX_VIDEO = "video"
        const val INDEX_PLAYBACK = "playback"
        const val INDEX_CONSULT = "consult"
        const val INDEX_DYNAMIC = "dynamic"
        const val INDEX_TEXT_IMAGE = "textimage"
    }

    // Records which header layout is showing, so the offset listener changes visibility only when
    // the offset crosses topOffsetV, not on every callback. It starts true because the app bar
    // starts expanded.
    private var showExpandTop = true

    // Runs parallel to the tabs and the pager pages: entry i is the key of tab i. It is null until
    // initTabLayout runs.
    private var fragmentIndexList: ArrayList<String>? = null;

    // Collapse distance in pixels below which the header counts as expanded. initView sets it to
    // 30dp; updateAuthorData raises it to 68dp for the column type. The listener reads it on every
    // offset, so a later change takes effect at once.
    private var topOffsetV: Float = 0f
    // Pixel budget for the tag row: screen width minus 101dp. For example, a 1080px screen at
    // density 3 gives 1080 - 303 = 777.
    private var maxTagsWidth: Float = 0f
    private var author_id: String? = null
    private var sIndex: String? = null
    // Latest page response. Its attention field is overwritten after each subscription request and
    // read by updateOCAttentionUI and by the subscribe click handler.
    private var mModel: InvertConsultCollectionModel? = null
    private var lcsLiveFragment: LcsInvertConsultLiveFragment? = null
    private var lcsPageVideoFragment: LcsPageVideoFragment? = null
    private var lcsDynamicFragment: LcsInvertDynamicFragment? = null
    private var roomNo: String? = null
    private var tagList: List<String>? = null
    private var attentionDialog: NewNoticeDialog? = null
    private var pushDialog: NewNoticeDialog? = null
    // Marks a subscription request as in flight. It is set before the request and cleared in both
    // callbacks, so repeated taps cannot start overlapping requests.
    private var isReqAttention: Boolean = false
    /**
     * 保存投顾类型，用作ui展示
     *
     */
    private var invertmentType = "planner"

    // Becomes true once tabs have been built, and initTabLayout returns early while it is set. As
    // a result, the tabs are built at most once per activity instance.
    private var isFirstInitTab = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        setContentView(R.layout.activity_invertment_consultant_layout)
        parseIntent()
        if (isFinishing) return
        // initView sets topOffsetV to 30dp before the request starts. The 68dp column value set
        // later from the response therefore overrides it and is not overwritten.
        initView()
        loadData()
    }

    /**
     * 解析获取到的数据
     */
    private fun parseIntent() {
        // Any exception while reading the extras is swallowed, which leaves author_id null and
        // leads to the empty check below.
        try {
            author_id = intent.getStringExtra("author_id")
            sIndex = intent.getStringExtra("sIndex")
        } catch (e: Exception) {

        }
        // finish() does not end onCreate, so onCreate checks isFinishing before initView and loadData.
        if (TextUtils.isEmpty(author_id)) {
            ToastUtil.showToast("用户信息有误")
            finish()
        }
    }

    // Linear search for sIndex in fragmentIndexList. It returns the first matching position, or 0
    // when nothing matches, the list is null, or sIndex is null. Example: with keys [dynamic,
    // playback, consult], "consult" gives 2 and "video" gives 0.
    private fun getDefaultIndex(): Int {
        var size = fragmentIndexList?.size ?: 0
        if (size > 0) {
            for (i in 0 until size) {
                if (TextUtils.equals(sIndex, fragmentIndexList?.get(i))) {
                    return i
                }
            }
        }
        return 0
    }


    /**
     * 初始化view
     */
    private fun initView() {
        topOffsetV = ScreenUtil.dp2px(this, 30F).toFloat()
        maxTagsWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 101F).toFloat()
        // The offset is 0 when fully expanded and grows negative as the bar collapses. With a 90px
        // threshold, an offset of -60 shows the expanded views and -120 shows the compact ones.
        abl_top.addOnOffsetChangedListener { appBarLayout, offset ->

            if (Math.abs(offset) < topOffsetV) {

                if (!showExpandTop) {
                    showExpandTop = true

                    // invertmentType is read when the callback runs. Before the page data arrives
                    // it is still "planner", so the default layout's views are toggled.
                    if ("column" != invertmentType) {
                        civ_avatar.visibility = View.VISIBLE
                        ll_top_info_block.visibility = View.VISIBLE
                        civ_avatar2.visibility = View.GONE
                        tv_name2.visibility = View.GONE
                        tv_follow2.visibility = View.GONE
                    } else {
                        // For the column type, the expanded state hides the overlay title bar and
                        // tints the back arrow white; the collapsed state shows the bar and tints
                        // the arrow gray.
                        invertment_column_up_bg_cl.visibility = View.GONE
                        iv_back.setColorFilter(Color.WHITE)
                    }

                }
            } else {
                if (showExpandTop) {
                    showExpandTop = false

                    if ("column" != invertmentType) {
                        civ_avatar.visibility = View.GONE
                        ll_top_info_block.visibility = View.GONE
                        civ_avatar2.visibility = View.VISIBLE
                        tv_name2.visibility = View.VISIBLE
                        // tv_follow2 stays hidden in both states.
                        tv_follow2.visibility = View.GONE
                    } else {
                        invertment_column_up_bg_cl.visibility = View.VISIBLE
                        iv_back.setColorFilter(Color.GRAY)
                    }


                }
            }
        }

        tv_back.setOnClickListener {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // The title comes from mModel, which may still be null if the page response has not
        // arrived by this resume.
        EventSender.sendEvent(
                AppVisitEvent()
                        .setElementContent("专栏号详情访问").setMessageTitle(mModel?.author?.author_name)
        )//埋点
    }


    /**
     * 加载团队数据
     */
    private fun loadData() {

        // The request uses author_id and TYPE_DETAIL. On success the model is stored and the
        // header filled before the tab request starts. On failure only a toast is shown, and this
        // path builds no tabs.
        DiscoverApis.getInvertConsultPageData(this, author_id, TYPE_DETAIL, null, null, object : HttpCallback<InvertConsultCollectionModel> {
            override fun onSuccess(model: InvertConsultCollectionModel?) {
                mModel = model
                updateAuthorData(model?.author)

                // 判断是否有图文，回调中初始化tab列表
                val room_no = model?.author?.live_room?.room_no
                // A null room_no is still passed on. Both callbacks of loadTextImageData build the
                // tabs, so the tabs appear either way.
                loadTextImageData(room_no)

                if ("column" == invertmentType) {
                    // The logo is used, falling back to image when logo is null, and loaded as a
                    // Drawable. When it is ready, the same URL is loaded again with a circle crop
                    // into the header image, and the Drawable is blurred with radius 40 into the
                    // background image.
                    Glide.with(this@LcsInvertmentConsultantActivity).load(if (model?.author?.logo == null) model?.author?.image else model.author?.logo).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            runOnUiThread {
                                var logo = if (model?.author?.logo == null) model?.author?.image else model.author?.logo
                                GlideApp.with(this@LcsInvertmentConsultantActivity)
                                        .load(logo)
                                        .transform(CircleTransformation())
                                        .into(invertment_column_header_img)
                                Blurry.with(this@LcsInvertmentConsultantActivity).radius(40)
                                        .from(BitmapUtils.drawableToBitmap(resource))
                                        .into(invertment_column_back_img)
                            }
                        }
                    })

                }
            }

            override fun onFailure(code: Int, msg: String?) {
                ToastUtil.showToast(msg)
            }
        })


    }

    /**
     * 获取图文数据
     */
    private fun loadTextImageData(roomNo: String?) {
        // This request only decides whether the text-image tab may appear: a non-empty list means
        // true; a null or empty list, or a failure, means false.
        CommenApi.getInvertConsultTextImage(this, roomNo, null, object : HttpCallback<List<InvertConsultLiveModel>> {


            override fun onSuccess(model: List<InvertConsultLiveModel>?) {

                initTabLayout(mModel?.author?.extend?.tabs, model != null && model.isNotEmpty())

            }

            override fun onFailure(code: Int, msg: String?) {
                initTabLayout(mModel?.author?.extend?.tabs, false)
            }
        })
    }

    /**
     * 配置选项卡列表数据
     */
    private fun initTabLayout(data: TabsModel?, showTextImage: Boolean = false) {

        if (isFirstInitTab) {
            return
        }

        isFirstInitTab = true

        fragmentIndexList = ArrayList()

        fragmentIndexList?.clear()

        var pages: ArrayList<Fragment> = ArrayList()
        pages.clear()
        // Clears any tabs from the layout so that the tab, key and page lists all start empty
        // together.
        tabLayout.removeAllTabs()

        // With null tab data, no tabs or pages are added, and the adapter receives an empty list
        // with a count of 0.
        if (data != null) {
            // The text-image tab needs both has_room equal to the exact string "1" and a non-empty
            // text-image response.
            if (TextUtils.equals(data?.has_room, "1") && showTextImage) {   // 展示图文
                tabLayout.addTab(tabLayout.newTab().setText("图文"))
                fragmentIndexList?.add(INDEX_TEXT_IMAGE)

                val roomNo = mModel?.author?.live_room?.room_no

                lcsLiveFragment = LcsInvertConsultLiveFragment(roomNo)

                pages.add(lcsLiveFragment!!)
            }

            // Each branch adds a tab, a key and a page together, so index i means the same page in
            // all three lists. Example: has_room "1" with text images, dynamic "1", history "0",
            // non-column type gives keys [textimage, dynamic, consult].
            if (TextUtils.equals(data.dynamic, "1")) {
                tabLayout.addTab(tabLayout.newTab().setText("动态"))
                fragmentIndexList?.add(INDEX_DYNAMIC)
                lcsDynamicFragment = LcsInvertDynamicFragment(author_id)
                pages.add(lcsDynamicFragment!!)
            }
            if (TextUtils.equals(data.history, "1")) {
                fragmentIndexList?.add(INDEX_PLAYBACK)
                tabLayout.addTab(tabLayout.newTab().setText("往期"))
                pages.add(LcsInvertConsultPreviousFragment(author_id))
            }
            // Only non-column authors get the introduction tab.
            if ("column" != invertmentType) {
                fragmentIndexList?.add(INDEX_CONSULT)
                tabLayout.addTab(tabLayout.newTab().setText("简介"))
                pages.add(LcsInvertConsultIntroductFragment(author_id))
            }
        }

        // Five or more pages use scrolling tabs; fewer pages use fixed, evenly spread tabs.
        if (pages.size >= 5) {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }

        vp_list.adapter = TabLayoutApdater(supportFragmentManager, pages)
        // Keeps the tabs in step with swipes. The range check ignores positions that have no
        // matching tab.
        vp_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position in 0..(tabLayout.tabCount - 1)) {
                    tabLayout.getTabAt(position)?.select()
                }
            }
        })
        // Each tab gets the item_tab_layout custom view, and its title is copied from the tab's
        // text. Tab 0 is styled as selected because TabLayout selects the first tab added.
        var count = tabLayout.tabCount
        if (count > 0) {
            for (i in 0 until count) {
                val tabAt = tabLayout.getTabAt(i)

                tabAt?.setCustomView(R.layout.item_tab_layout)

                val titleTv = tabAt?.customView?.findViewById<TextView>(R.id.tv_tab_name)

                var tabIndc = tabAt?.customView?.findViewById<View>(R.id.iv_indicator)

                if (i == 0) {
                    dealTabUiStyle(titleTv, tabIndc, true)
                } else {
                    dealTabUiStyle(titleTv, tabIndc, false)
                }

                titleTv?.text = (tabAt?.text ?: "")
            }
        }

        // Tab selection styles the title and indicator and moves the pager. Together with the page
        // listener above, this keeps tabs and pages in step in both directions.
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                var titleTv = tab.customView?.findViewById<TextView>(R.id.tv_tab_name)
                titleTv?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                var tabIndc = tab.customView?.findViewById<View>(R.id.iv_indicator)
                dealTabUiStyle(titleTv, tabIndc, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                var titleTv = tab.customView?.findViewById<TextView>(R.id.tv_tab_name)
                titleTv?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                var tabIndc = tab.customView?.findViewById<View>(R.id.iv_indicator)
                dealTabUiStyle(titleTv, tabIndc, true)
                vp_list?.currentItem = tab.position

            }
        })

        // Changing currentItem fires onPageSelected, which selects the matching tab and so applies
        // its selected style. An index of 0 leaves the pager unchanged.
        var index = getDefaultIndex()
        if (index in 0 until pages.size) {
            vp_list?.currentItem = index
        }

    }

    /**
     * 处理ui，选中title 16text并显示指示器，其它15text并隐藏指示器
     */
    private fun dealTabUiStyle(titleTv: TextView?, tabIndc: View?, selectStyle: Boolean = false) {

        if (selectStyle) {

            titleTv?.setTextSize(16F)
            titleTv?.setTextColor(Color.parseColor("#333333"))
            tabIndc?.visibility = View.VISIBLE
        } else {
            titleTv?.setTextSize(15F)
            titleTv?.setTextColor(Color.parseColor("#8D8F97"))
            tabIndc?.visibility = View.GONE
        }

    }

    /**
     * 设置标签数据
     */
    private fun setTags(tags: List<String>?, maxWidth: Int) {
        if (tags == null || tags.isEmpty()) return
        val textColor = Color.parseColor("#492725")
        val bg = R.drawable.lcs_home_tag_bg_dfbe71
        // Horizontal padding is 5dp; vertical padding is 2sp.
        val padding = ScreenUtil.dp2px(this, 5f).toInt()
        val paddingv = ScreenUtil.sp2px(this, 2F).toInt()
        ll_tags.removeAllViews()
        var count = 0
        var width = 0
        for (tag in tags) {
            // Empty strings, such as those produced by consecutive commas, are skipped and do not
            // count toward the margin.
            if (TextUtils.isEmpty(tag)) continue
            val textView = AppCompatTextView(this)
            textView.setTextSize(10F)
            textView.setTextColor(textColor)
            textView.setBackgroundResource(bg)
            textView.gravity = Gravity.CENTER
            textView.text = tag
            textView.setPadding(padding, paddingv, padding, paddingv)
            textView.setMaxLines(1)
            textView.setFilters(arrayOf(InputFilter.LengthFilter(6)))
            var twidth = (textView.paint.measureText(tag) + padding * 2).toInt()
            width += twidth
            // The width is the precomputed twidth and the height is fixed at 18dp.
            val params = LinearLayout.LayoutParams(twidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18F, resources.displayMetrics).toInt())
            if (count > 0) {
                params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics).toInt()
                width += params.leftMargin
            }

            textView.layoutParams = params
            textView.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
                    , View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY))
            if (width > maxWidth) {

                break
            }
            ll_tags.addView(textView)
            count++
        }
        ll_tags.forceLayout()
    }


    /**
     * 更新投顾信息
     */
    private fun updateAuthorData(model: LcsAuthorModel?) {

        // A null model changes nothing, so invertmentType stays "planner". A null type is treated
        // as "column".
        if (model != null) {
            invertmentType = model.type ?: "column"
            if ("column" != invertmentType) {
                ctl_top.visibility = View.VISIBLE
                ctl_top_block.visibility = View.VISIBLE
                invertment_column_cl.visibility = View.GONE

                // Both avatars load the logo, falling back to image when logo is null.
                Glide.with(this).load(if (model?.logo == null) model?.image else model.logo).into(civ_avatar)
                Glide.with(this).load(if (model?.logo == null) model?.image else model.logo).into(civ_avatar2)
                tv_name.text = model.author_name
                tv_name2.text = model.author_name


                if (TextUtils.isEmpty(model.cert_id)) {
                    tv_cert_number.visibility = View.GONE
                } else {
                    tv_cert_number.text = model.cert_id
                    tv_cert_number.visibility = View.VISIBLE
                }
                // Tags arrive as one comma-separated string. For example, "a,,b" becomes ["a", "",
                // "b"], and setTags drops the empty middle entry.
                tagList = model.tags?.split(",")
                setTags(tagList, maxTagsWidth.toInt())

            } else {
                // The column header is taller, so the collapse threshold rises to 68dp.
                topOffsetV = ScreenUtil.dp2px(this, 68F).toFloat()
                ctl_top.visibility = View.VISIBLE
                ctl_top_block.visibility = View.GONE
                invertment_column_cl.visibility = View.VISIBLE

                invertment_column_name_tv.text = model.author_name
                invertment_column_sumurry.text = "栏目简介：${model.introduction}"
                invertment_column_up_bg_tv.text = model.author_name

                updateOCAttentionUI()
                // Acts only when isToLogin returns false. An attention value of 1 means
                // subscribed; any other value (null, 0, -1) sends the request with the push guide
                // allowed. When subscribed, a confirmation dialog is shown instead of requesting
                // at once.
                tv_Optional_column_subscribe.setOnClickListener { v ->
                    if (!ModuleProtocolUtils.getCommonModuleProtocol(this).isToLogin(this)) {
                        if (mModel?.attention == null || mModel?.attention != 1) {//未订阅
                            getOptionalColumnSubSubscribe(true)
                        } else {//已订阅
                            //弹出是否取消订阅弹窗
                            if (attentionDialog == null) {
                                // The dialog is built once and reused. Its cancel button sends the
                                // attention request with showPushNotice false, so no push guide
                                // follows; its sure button does nothing.
                                attentionDialog = NewNoticeDialog.Build(this)
                                        .setTitle("是否取消订阅")
                                        .setCancelText("取消")
                                        .setSureText("我在想想")
                                        .setOnButtonClickListener(object : NewNoticeDialog.OnButtonClickListener {
                                            override fun onCancel() {
                                                getOptionalColumnSubSubscribe(false)
                                            }

                                            override fun onSure() {
                                            }
                                        })
                                        .build()
                            }
                            // The dialog is shown only when it is not visible, so a second tap
                            // does not show it twice. isVisible is also false before the first
                            // show.
                            if (attentionDialog?.isVisible == false) {
                                attentionDialog?.show(supportFragmentManager, null)
                            }
                        }
                    }

                }

            }
        }


    }

    // Runs only when the module protocol reports that the push guide is needed. The cancel button
    // stores "no longer remind", and the sure button opens push settings. The dialog is cached
    // like attentionDialog.
    private fun showPushNotice() {
        if (ModuleProtocolUtils.getCommonModuleProtocol(this).isNeedShowPushGuide(this)) {
            if (pushDialog == null) {
                pushDialog = NewNoticeDialog.Build(this)
                        .setTitle("打开推送\n专栏更新时可收到提醒")
                        .setCancelText("我已打开").setSureText("前往打开")
                        .setOnButtonClickListener(object : NewNoticeDialog.OnButtonClickListener {
                            override fun onCancel() {
                                ModuleProtocolUtils.getCommonModuleProtocol(this@LcsInvertmentConsultantActivity).setNoLongerRemindTrue(this@LcsInvertmentConsultantActivity)
                            }

                            override fun onSure() {
                                ModuleProtocolUtils.getCommonModuleProtocol(this@LcsInvertmentConsultantActivity).startPushSetting(this@LcsInvertmentConsultantActivity)
                            }
                        })
                        .build()
            }
            if (pushDialog?.isVisible == false) {
                pushDialog?.show(supportFragmentManager, null)
            }
        }
    }

    /**
     * 更新可选专栏订阅ui
     */
    private fun updateOCAttentionUI() {
        // Only attention == 1 counts as subscribed. null, 0 and -1 all render the red "subscribe"
        // style.
        if (mModel?.attention == null || mModel?.attention != 1) {//未订阅
            tv_Optional_column_subscribe.text = "订阅"
            tv_Optional_column_subscribe.setTextColor(Color.parseColor("#FFFFFF"))
            tv_Optional_column_subscribe.setBackgroundResource(com.android.uilib.R.drawable.shape_bg_rectangle_ff2319_14dp)

        } else {//已订阅
            tv_Optional_column_subscribe.text = "已订阅"
            tv_Optional_column_subscribe.setTextColor(Color.parseColor("#8D8F97"))
            tv_Optional_column_subscribe.setBackgroundResource(com.android.uilib.R.drawable.shape_bg_rectangle_f6f6f7_14dp)
        }
    }


    /**
     * 可选专栏订阅
     */
    fun getOptionalColumnSubSubscribe(showPushNotice: Boolean) {
        // Returns at once while an earlier request is still in flight.
        if (isReqAttention) {
            return
        }
        isReqAttention = true

        DiscoverApis.optionalColumnAttention(this, author_id
                , object : HttpCallback<InvertConsultCollectionModel> {
            override fun onSuccess(result: InvertConsultCollectionModel?) {
                // A null result or null field is stored as -1, which renders as unsubscribed. The
                // push guide appears only when the new value is 1 and the caller allowed it.
                mModel?.attention = result?.attention ?: -1
                updateOCAttentionUI()
                if (mModel?.attention != null && mModel?.attention == 1 && showPushNotice) {
                    showPushNotice()
                }

                isReqAttention = false
            }

            // On failure, attention and the button keep their previous state; only the in-flight
            // flag is cleared.
            override fun onFailure(code: Int, msg: String?) {
                isReqAttention = false
            }
        })


    }

    /**
     * 屏幕旋转方法
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //横屏
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fl_video_full.visibility = View.VISIBLE
            fl_video_full.systemUiVisibility = View.INVISIBLE
        } else {
            fl_video_full.visibility = View.GONE
            fl_video_full.systemUiVisibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // While the video fragment reports landscape, back rotates the screen to portrait instead
        // of leaving. Otherwise, or when no video fragment is held, the default back handling
        // runs.
        lcsPageVideoFragment?.let {
            if (it.isLandScape == true) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    // Holds the page list built by initTabLayout, in tab order. Its count is 0 when the list is
    // null.
    class TabLayoutApdater(manager: FragmentManager, fragmentList: ArrayList<Fragment>?) : FragmentPagerAdapter(manager) {

        /**
         * Returns the page at this index, or a new empty Fragment when the list is null.
         */
        override fun getItem(position: Int): Fragment = fragmentList?.get(position) ?: Fragment()

        override fun getCount(): Int = fragmentList?.size ?: 0

        /**
         * This null initializer runs before the init block because it appears earlier in the class
         * body, so the list passed to the constructor is the value kept.
         */
        var fragmentList: ArrayList<Fragment>? = null

        init {
            this.fragmentList = fragmentList
        }

    }

}
