/*
 * Shows one topic's detail screen: a header with image, title, fan count and a one-line
 * description, a paged list of the topic's items, and follow buttons in both the header and the
 * collapsing title bar. initView reads the topic id and attaches the list, initEven wires the
 * listeners, and doDataChange asks TalkVM for the detail and the first page and then observes its
 * LiveData. Paging is driven by the shared minId cursor and the isLast flag. Follow state lives in
 * attentionText, which only the attentionSuccess observer changes. onResume and onStop send visit
 * and leave analytics events carrying the elapsed visit time.
 */
package cn.bravelix.perofficial.ui.activity.talk

import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bravelix.perofficial.ui.activity.talk.adapter.TalkDetailAdapter
import cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment
import cn.bravelix.perofficial.util.UserUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.R
import com.sina.licaishi_discover.base.BaseAppActivity
import com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment
import com.sina.licaishi_discover.sections.ui.dialog.NotificationDialogFragment
import com.sina.licaishi_discover.sections.utils.DpUtil
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils
import com.sina.licaishi_discover.sections.utils.ViewUtils
import com.sina.licaishi_discover.vm.TalkVM
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

import kotlinx.android.synthetic.main.activity_talk_detail.*

import kotlin.math.abs

/**
 * Other modules open this screen by this route path and pass the topic id as the string extra
 * "id".
 */
@Route(path = "/path/activity/talk/detail")
class TalkDetailActivity : BaseAppActivity() {

    private val talkVM: TalkVM by viewModels()

    private val talkDetailAdapter = TalkDetailAdapter()
    /**
     * Paging cursor holding the id of the last item received; when it is null or empty, the next
     * list response replaces the adapter data instead of being appended.
     */
    private var minId: String? = ""
    private var topicId = ""
    private var notificationTitle = "成功关注"
    private var attentionText = "+关注"
    private var des = ""
    private var descState = false
    private var fansNumber: Long? = 0
    private val talkIntroduceDialogFragment = TalkIntroduceDialogFragment()
    /**
     * Set when a page comes back empty or its last item has no id; after that, load-more only
     * marks the footer as having no more data.
     */
    private var isLast = false
    private val timeUtils = LcsTimeUtils()


    override fun initView() {
        // A failure while styling the status bar only prints a stack trace, so the screen still
        // opens.
        try {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(findViewById<ConstraintLayout>(R.id.talkDetailTitle))
                .transparentStatusBar()
                .init()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // A missing extra becomes an empty id, which is then sent with every request.
        topicId = intent.getStringExtra("id") ?: ""
        talkDetailRv.layoutManager = LinearLayoutManager(this)
        talkDetailRv.adapter = talkDetailAdapter
    }

    /**
     * Scroll distance over which the title bars cross-fade; 100 is used until window focus
     * supplies the measured app bar height.
     */
    private var duration = 100f
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The app bar has a real height only after layout, so it is read here; a 400 px app bar
        // gives 200, and the fade completes over the first 200 px of collapse.
        duration = talkAppBar.height / 2f
    }

    override fun initEven() {
        tailDetailHeaderBack.setOnClickListener {
            finish()
        }
        titleBack.setOnClickListener {
            finish()
        }
        talkAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            Log.d("talkAppBar", verticalOffset.toString())
            // The offset is 0 when the app bar is fully expanded and grows negative as it
            // collapses, so abs gives the distance collapsed.
            val abs = abs(verticalOffset)
            ViewUtils.crossFade(abs, duration, talkDetailTitleBar)
            ViewUtils.crossFade(abs, duration, talkDetailTitle)
        })
        tvBrandDesc.setOnClickListener {
            if (des != null) {
                talkIntroduceDialogFragment.show(supportFragmentManager, "javaClass")
            }
        }
        ivExpandText.setOnClickListener {
            if (des != null) {
                talkIntroduceDialogFragment.show(supportFragmentManager, "javaClass")
            }
        }
        tailDetailHeaderAttention.setOnClickListener {
            addAttention()
        }
        tailDetailTitleAttention.setOnClickListener {
            addAttention()
        }
        talkDetailRefresh.setOnRefreshListener {
            // Clearing the cursor makes the list observer call setNewData, so a refresh replaces
            // the list.
            minId = null
            talkVM.fetchTalkDetailListData(minId, "topic_detail_page", null, topicId)
        }
        talkDetailRefresh.setOnLoadMoreListener {
            if (!isLast) {
                talkVM.fetchTalkDetailListData(minId, "topic_detail_page", null, topicId)
            } else {
                talkDetailRefresh.setNoMoreData(true)
            }
        }
        talkDetailAdapter.setOnItemClickListener { _, _, position ->
            val vo = talkDetailAdapter.data[position]
            // Taps open the item's jump link through the common module protocol; nothing happens
            // when getBaseApp returns null.
            ModuleProtocolUtils.getBaseApp(this)?.commonModuleProtocol
                ?.turn2LinkDetailActivity(this, vo.jump, "市盈率", "市盈率", false)
        }
    }

    /**
     * Nothing runs when UserUtil.isToLogin returns true. The current follow state is passed with
     * the request, and the follow dialog is built only when isAttention() returns false after the
     * request call.
     */
    private fun addAttention() {
        if (!UserUtil.isToLogin(this)) {
            // Kept so the observer below can ignore the value LiveData replays on subscribe and
            // take topic_user_id only from a newer response.
            val previousAttentionDTO = talkVM.addAttentionDTO.value
            talkVM.attendNewsTopic(
                topicId,
                isAttention(),
                notificationTitle
            )
            if (!isAttention()) {
                val addAttentionDialogFragment = AddAttentionDialogFragment()
                addAttentionDialogFragment.title = notificationTitle
                // Earlier observers are removed first, so repeated taps leave one observer, bound
                // to the newest dialog.
                talkVM.addAttentionDTO.removeObservers(this)
                talkVM.addAttentionDTO.observe(this) {
                    if (it !== previousAttentionDTO) {
                        addAttentionDialogFragment.topicUserId = it?.topic_user_id
                    }
                }
                addAttentionDialogFragment.callBack = object :
                    AddAttentionDialogFragment.CallBack {
                    override fun openPush() {
                        // A NotificationDialogFragment is shown only when
                        // SystemSettingUtils.openNotification returns false.
                        if (!SystemSettingUtils.openNotification(this@TalkDetailActivity)) {
                            val fragment = NotificationDialogFragment()
                            fragment.show(supportFragmentManager, "notification_open")
                        }
                    }

                    override fun closePush() {
                    }

                }

                addAttentionDialogFragment.show(supportFragmentManager, "add_attention")
            }
        }
    }

    override fun doDataChange() {
        talkVM.newsTopicDetail(topicId)
        talkVM.topicDetailDTO.observe(this) {
            // is_fans == 1 marks the topic as followed; writing attentionSuccess makes its
            // observer restyle both buttons.
            talkVM.attentionSuccess.value = it.is_fans == 1
            Glide.with(this)
                .load(it.img ?: "")
                .apply(RequestOptions.bitmapTransform(RoundedCorners(16)))
                .into(tailDetailHeaderIv)
            // The title is reused for the follow dialog and for the analytics events in onResume
            // and onStop.
            notificationTitle = it.title ?: "成功关注"

            tailDetailHeaderTitle.text = it.title
            talkDetailTitleTv.text = it.title
            setFansNumber(it.fans)

            fansNumber = it.fans
            des = it.desc ?: ""
            // descState is passed as the expand flag, and setBrandDesc flips it each time the text
            // overflows.
            setBrandDesc(tvBrandDesc, des, descState)
            talkIntroduceDialogFragment.talkTitle = it.title
            talkIntroduceDialogFragment.imageUrl = it.img
            talkIntroduceDialogFragment.talkDes = it.desc
        }
        talkVM.fetchTalkDetailListData(minId, "topic_detail_page", null, topicId)
        talkVM.talkDetail.observe(this) {
            talkDetailRefresh.finishRefresh()
            talkDetailRefresh.finishLoadMore()
            if (it != null) {
                if (it.isNotEmpty()) {
                    // A last item with a null or empty id marks the end of the list, even though
                    // its page is still shown.
                    isLast = it[it.size - 1].id.isNullOrEmpty()
                    if (minId.isNullOrEmpty()) {
                        talkDetailAdapter.setNewData(it)
                    } else {
                        talkDetailAdapter.addData(it)
                    }
                    // The last item's id becomes the cursor for the next load-more.
                    minId = it[it.size - 1].id
                } else {
                    isLast = true
                }
            }
        }
        talkVM.attentionSuccess.observe(this) {
            if (it) {
                attentionText = "已关注"
                tailDetailTitleAttention.setBackgroundResource(R.drawable.shape_attention)
                tailDetailHeaderAttention.setBackgroundResource(R.drawable.shape_detail_attention)
                tailDetailTitleAttention.setTextColor(Color.parseColor("#8D8F97"))
                tailDetailHeaderAttention.setTextColor(resources.getColor(R.color.white))
                // Each emission moves the count by one, up when followed and down when not, then
                // redraws it.
                fansNumber = fansNumber?.plus(1)
                setFansNumber(fansNumber)
            } else {
                attentionText = "+关注"
                tailDetailTitleAttention.setBackgroundResource(R.drawable.shape_un_attention)
                tailDetailHeaderAttention.setBackgroundResource(R.drawable.round_rectangle_transparentbg_whiteline_14dip_bg)
                tailDetailTitleAttention.setTextColor(resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                tailDetailHeaderAttention.setTextColor(resources.getColor(R.color.white))
                fansNumber = fansNumber?.minus(1)
                setFansNumber(fansNumber)
            }
            tailDetailHeaderAttention.text = attentionText
            tailDetailTitleAttention.text = attentionText
        }


    }

    /**
     * 设置描述文本，超出行数时截断并显示展开按钮
     */
    private fun setBrandDesc(tv: TextView, spannableString: String, expand: Boolean) {
        // The text is laid out at 220 dp with the view's paint to count lines. With MAX_LINE 1 and
        // a first line that ends at character 15, getLineStart(1) is 15, so the first 14
        // characters are shown followed by "..." and the expand arrow becomes visible. Text that
        // fits on one line is shown whole and the arrow is hidden.
        val width = tv.paint
        val desContentWidth = DpUtil.dip2px(this, 220F)
        val ellipsisWidth = width.measureText("...") // 省略号占位宽度
        val layout = StaticLayout(
            spannableString, 0, spannableString.length,
            width, desContentWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0F,
            false, TextUtils.TruncateAt.END, ellipsisWidth.toInt()
        )
        if (layout.lineCount > MAX_LINE) {
            if (expand) {
                tv.text = spannableString
                ivExpandText.visibility = View.GONE
            } else {
                val end: Int = layout.getLineStart(MAX_LINE) - 1
                val str: String = spannableString.substring(0, end)
                tv.text = str + "..."
                ivExpandText.visibility = View.VISIBLE
            }
            // The flag flips only when the text overflows, so the next call with descState shows
            // the other form.
            descState = !expand
        } else {
            tv.text = spannableString
            ivExpandText.visibility = View.GONE
        }
    }


    /**
     * 当前是否为关注状态
     */
    private fun isAttention(): Boolean {
        return "已关注" == attentionText
    }

    /**
     * Number of description lines shown before the text is cut.
     */
    private val MAX_LINE = 1


    private fun setFansNumber(fansNum: Long?) {
        val mFansNum: String
        // fansNum must not be null, because !! throws on null. Example: 12345 becomes "1.2W人"
        // (12345 / 10000 = 1.2345, formatted with one decimal place), while 9999 stays "9999人".
        if (fansNum!! > 9999) {
            val fNum = "%.1f".format(fansNum.toFloat() / 10000)
            mFansNum = "${fNum}W人"

        } else {
            mFansNum = "${fansNum}人"
        }
        tailDetailHeaderPersonCount.text = mFansNum
        tailDetailHeaderAttentionTv.text = "关注"
    }

    override fun onResume() {
        super.onResume()
        // Starts the visit timer whose elapsed time onStop sends as the remain value.
        timeUtils.startVisiting()
        EventSender.sendEvent(
            AppClickEvent().setElementContent("市盈率-话题主页访问").setMessageTitle(notificationTitle).setMessageId(topicId)
        )
    }

    override fun onStop() {
        super.onStop()
        // Sent on every stop, with the topic title and id of the visit event.
        EventSender.sendEvent(AppClickEvent().setElementContent("市盈率-话题主页离开")
            .setMessageTitle(notificationTitle).setMessageId(topicId).setRemain((timeUtils.visitStringTime))
        )
    }

    override fun getLayoutId() = R.layout.activity_talk_detail


}
