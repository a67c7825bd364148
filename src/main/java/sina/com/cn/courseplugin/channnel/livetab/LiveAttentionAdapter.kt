/*
 * Shows live-stream cards in a list. Each MLiveInfo row is drawn as one of three card kinds chosen
 * by tag_type, with counts, cover, avatar, an optional activity banner and a heart animation. Taps
 * on a card or banner go through one shared listener, which logs a click event and hands the
 * chosen router, as Gson JSON, to the course service. The booking button on tag_type "2" cards
 * calls subscribe, which checks login and phone binding, then books or cancels through
 * CourseRepository and writes the new is_order back into the row object, so later binds show the
 * same state. After a successful booking the code opens either the service's appointment dialog or
 * a poster dialog loaded from outline data, and each share choice in that dialog is logged.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.animation.Animator
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.api.CourseDataLoader
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog
import sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialogCallBack
import com.pelrezo.framework.util.DateUtils2
import sina.com.cn.courseplugin.model.LiveSubscribedRspModel
import sina.com.cn.courseplugin.model.NodeModel

/**
 * owner scopes the CourseRepository and CourseDataLoader requests. pageType picks which
 * click-event labels are sent: values 0 and 1, and 3 for replays, have their own labels.
 * fragmentManager hosts the appointment, poster and share dialogs.
 */
class LiveAttentionAdapter(
    private val owner: ViewModelStoreOwner,
    val pageType:Int,
    val fragmentManager: FragmentManager
):
    BaseQuickAdapter<MLiveInfo, BaseViewHolder>(R.layout.lcs_course_item_view_advance_notice) {

    /**
     * One listener instance is set on every row root and activity image, so it reads everything
     * from the clicked view's tag at click time instead of capturing a row.
     */
    private val turnListener by lazy {
        View.OnClickListener {
                // Views with a null tag, such as an activity image cleared in bind, do nothing on
                // click.
                val tag = it.tag ?: return@OnClickListener
                // parms becomes the target router. A card gives route when tag_type is "2" and
                // router otherwise, and an activity banner gives its own router. Any other tag
                // gives null, which is still passed on, because Gson serializes it as the JSON
                // literal null.
                val parms = when (tag) {
                    is MLiveInfo -> {
                        val mLiveInfo = (it.tag as MLiveInfo)
                        var router = if (TextUtils.equals(mLiveInfo.tag_type, "2")) {
                            mLiveInfo.route
                        } else {
                            mLiveInfo.router
                        }
                        // Only tag_type "1" and "3" send an event here. Cards with "2" log their
                        // booking events from the booking button in bind and subscribe.
                        if (TextUtils.equals(mLiveInfo.tag_type, "1")) {
                            // pageType 0 and 1 each have a label; any other page sends an empty
                            // label.
                            val type = when (pageType) {
                                0 -> {
                                    "直播tab_关注_直播入口"
                                }
                                1 -> {
                                    "直播tab_推荐_直播入口"
                                }
                                else -> {
                                    ""
                                }
                            }
                            EventSender.sendEvent(
                                AppClickEvent()
                                    .setElementContent(type)
                                    .setMessageTitle(mLiveInfo.title)
                                    .setMessageId(mLiveInfo.circle_id)
                                    .setLcsId(mLiveInfo.p_uid)
                                    .setLcsName(mLiveInfo.name)
                                    .setCustomParams(mLiveInfo.tag_text)
                            )

                        } else if (TextUtils.equals(mLiveInfo.tag_type, "2")) {

                        } else if (TextUtils.equals(mLiveInfo.tag_type, "3")) {
                            // Replay clicks also have a label for pageType 3; other values send an
                            // empty label.
                            val elementContent = when (pageType) {
                                0 -> {
                                    "直播tab_关注_回看入口"
                                }
                                1 -> {
                                    "直播tab_推荐_回看入口"
                                }
                                3 -> {
                                    "直播tab_回看_回看入口"
                                }
                                else -> {
                                    ""
                                }
                            }
                            EventSender.sendEvent(
                                AppClickEvent()
                                    .setElementContent(elementContent)
                                    .setMessageTitle(mLiveInfo.title)
                                    .setMessageId(mLiveInfo.dynamic_info?.let {
                                        it.video_id
                                    })
                                    .setLcsId(mLiveInfo.p_uid)
                                    .setLcsName(mLiveInfo.name)
                            )
                        }
                        router
                    }
                    is MLiveInfo.MActivity -> {
                        val mActivity = (it.tag as MLiveInfo.MActivity)
                        mActivity.router
                    }
                    else -> {
                        null
                    }
                }
                // The course service receives the context, the clicked view and the JSON router
                // string, and what happens next is left to it.
                CoursePlugin.getInstance().courseService.setBannerClickListener(
                    it.context,
                    it,
                    Gson().toJson(
                        parms
                    )
                )

        }
    }

    /**
     * Called by BaseQuickAdapter for each visible position; it only delegates to bind.
     */
    override fun convert(helper: BaseViewHolder, item: MLiveInfo?) {
        bind(helper,item)
    }

    /**
     * Fills one recycled holder. Most branches set visibility, text and listeners explicitly, so
     * state left by the row previously shown in this holder is overwritten.
     */
    protected  fun bind(helper: BaseViewHolder, item: MLiveInfo?){
        val advanceNoticeBt = helper.getView<LinearLayout>(R.id.advanceNoticeBt)
        val itemRoot = helper.getView<ConstraintLayout>(R.id.itemRoot)
        val tvTag = helper.getView<TextView>(R.id.tv_tag)
        val llHotBg = helper.getView<LinearLayout>(R.id.ll_hotBg)
        val ivHotIcon = helper.getView<ImageView>(R.id.iv_hot_icon)
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvOtherNum = helper.getView<TextView>(R.id.tv_other_num)
        val lottieLive = helper.getView<LottieAnimationView>(R.id.lottieLive)
        val lottie = helper.getView<LottieAnimationView>(R.id.lcs_course_item_view_lottie)

        // The booking button appears only for tag_type "2", where the hot icon is hidden. A null
        // item or null tag_type counts as not "2".
        if (!TextUtils.equals(item?.tag_type, "2")) {
            advanceNoticeBt?.visibility = View.GONE
            ivHotIcon?.visibility = View.VISIBLE
        } else {
            advanceNoticeBt?.visibility = View.VISIBLE
            ivHotIcon?.visibility = View.GONE
        }
        // Each branch sets counts, animations and backgrounds, then yields the tag label:
        // tag_text, or a fixed default per type when tag_text is null. "1" shows formatted
        // people_num with the literal "Live". "2" shows the start time and booking count, "3"
        // shows people_num and duration, and any other value leaves both counts untouched.
        val showTag = when (item?.tag_type) {
            "1" -> {
                tvNum.text = formatCount(item?.people_num)
                tvOtherNum.text = "Live"
                lottieLive.visibility = View.VISIBLE
                lottie.visibility = View.VISIBLE
                tvTag?.setBackgroundResource(R.drawable.shape_live_ing_gri)
                llHotBg?.visibility = View.VISIBLE
                item?.tag_text ?: "直播"
            }
            "2" -> {
                // start_time must be in "yyyy-MM-dd HH:mm:ss"; it is redisplayed as "MM-dd HH:mm",
                // dropping year and seconds.
                tvNum.text = DateUtils2.formatDate(DateUtils2.parseDate(item?.start_time, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm")
                // For example, order_num "150000" becomes "15.0万" followed by the booking suffix.
                tvOtherNum.text = formatCount(item?.order_num) + "人预约"
                lottieLive.visibility = View.GONE
                lottie.visibility = View.GONE
                tvTag?.setBackgroundResource(R.drawable.shape_live_davance_notice_gri)
                llHotBg?.visibility = View.VISIBLE
                item?.tag_text ?: "预告"
            }
            "3" -> {
                // Replays hide both animations and the hot background.
                tvNum.text = formatCount(item?.people_num)
                lottieLive.visibility = View.GONE
                lottie.visibility = View.GONE
                // The duration is divided by 60 and truncated, so 125 shows "2" plus the minute
                // unit. A null duration shows empty text.
                tvOtherNum.text = item.video_duration?.let { "${it.div(60).toInt()}分钟" } ?: ""
                tvTag?.setBackgroundResource(R.drawable.shape_live_look_back_gri)
                llHotBg?.visibility = View.GONE
                item.tag_text ?: "回放"
            }
            else -> {
                lottieLive.visibility = View.GONE
                lottie.visibility = View.GONE
                tvTag?.setBackgroundResource(R.drawable.shape_live_ing_gri)
                llHotBg?.visibility = View.VISIBLE
                item?.tag_text ?: "观看"
            }
        }
        // The label comes from the branch above: tag_text when present, else the default for that
        // tag_type.
        tvTag?.text = showTag

        // The root carries the item itself, so turnListener takes its MLiveInfo branch for card
        // taps.
        itemRoot.tag = item
        itemRoot.setOnClickListener(turnListener)
        // The heart animation is restarted on every bind, also for rows where the lottie view was
        // just hidden.
        playHeartAnimation(lottie)

        // The activity image is bound only when img is non-empty. Otherwise it is hidden, so a
        // recycled holder does not keep the previous row's image and target.
        val ivActivity = helper.getView<ImageView>(R.id.iv_activity)
        val activity = item?.activity?.takeIf { !it.img.isNullOrEmpty() }
        if (activity != null) {
            ivActivity?.visibility = View.VISIBLE
            // The banner's tag is the MActivity, so turnListener sends that activity's router
            // rather than the card's.
            ivActivity?.tag = activity
            ivActivity?.setOnClickListener(turnListener)
            Glide.with(mContext).load(activity.img).placeholder(R.drawable.lcs_course_default_banner)
                .into(
                    ivActivity
                )
        } else {
            ivActivity?.visibility = View.GONE
            ivActivity?.tag = null
            ivActivity?.setOnClickListener(null)
        }
        // The cover is loaded only when live_img is non-null.
        item?.live_img?.let {
            Glide.with(mContext).load(it).placeholder(R.drawable.lcs_course_live_default_banner)
                .into(
                    helper.getView<ImageView>(R.id.iv_cover)
                )
        }
        var ivHeader: FrameLayout = helper.getView<FrameLayout>(R.id.ivHeader)
        var ivTrader: ImageView = helper.getView<ImageView>(R.id.iv_trader)
        val band_logo = item?.band_logo
        // The avatar frame is hidden when band_logo is null or empty.
        if (band_logo.isNullOrEmpty()) {
            ivHeader.visibility = View.GONE
        } else {
            ivHeader.visibility = View.VISIBLE
            Glide.with(mContext).load(band_logo).placeholder(R.drawable.avatar_default)
                .into(ivTrader)
        }
        val tvName = helper.getView<TextView>(R.id.tv_name)
        // A null name or title is shown as empty text.
        tvName.text = if (item?.name == null) "" else item.name
        val tvDesc = helper.getView<TextView>(R.id.tv_desc)
        tvDesc.text = if (item?.title == null) "" else item.title

        // The booking icon and label are children of the booking button and are looked up inside
        // it.
        val ivHitNotice = advanceNoticeBt.findViewById<ImageView>(R.id.ivHitNotice)
        val tvHitNotice = advanceNoticeBt.findViewById<TextView>(R.id.tvHitNotice)

        // The initial button state comes from is_order, and only exactly "1" counts as booked.
        updateNoticeButton(advanceNoticeBt, ivHitNotice, tvHitNotice, item?.is_order == "1")

        // The click captures this row's item and views. On success it repaints from the is_order
        // value that subscribe has just written into the row.
        advanceNoticeBt.setOnClickListener {
            item?.run {
                subscribe(this) { isSuccess, advanceNotice ->
                    if (isSuccess) {
                        updateNoticeButton(
                            advanceNoticeBt,
                            ivHitNotice,
                            tvHitNotice,
                            advanceNotice.is_order == "1"
                        )
                    }
                }
            }
            // This event is sent on every tap for pageType 0 and 1, whatever subscribe later
            // reports, because nothing here waits for its callback.
            when (pageType) {
                0 -> {
                    EventSender.sendEvent(
                        AppClickEvent().setElementContent("直播-关注-“预约直播”点击")
                            .setLcsName(item?.name)
                            .setLcsId(item?.p_uid)
                    )
                }
                1 -> {
                    EventSender.sendEvent(
                        AppClickEvent().setElementContent("直播-推荐-“预约直播”点击")
                            .setLcsName(item?.name)
                            .setLcsId(item?.p_uid)
                    )
                }
            }
        }
    }

    /**
     * Sets label, background and icon for the booked or unbooked state. Text and background change
     * only when textView is a TextView, and the icon only when icon is an ImageView.
     */
    private fun updateNoticeButton(button: View, icon: View, textView: View, isOrdered: Boolean) {
        if (isOrdered) {
            (textView as? TextView)?.let {
                "已预约".let { text -> it.text = text }
                button.setBackgroundResource(R.drawable.shape_slide_b3307bff_r16)
            }
            (icon as? ImageView)?.setImageResource(R.drawable.icon_hit_already_notice)
        } else {
            (textView as? TextView)?.let {
                "预约直播".let { text -> it.text = text }
                button.setBackgroundResource(R.drawable.shape_slide_307bff_r16)
            }
            (icon as? ImageView)?.setImageResource(R.drawable.icon_hit_notice)
        }
    }

    /**
     * Toggles the booking for one row and reports back through callback with a success flag and
     * the same row object. The checks run in order: login, then phone binding, then the request.
     * If either check fails, no request is made and callback gets false.
     */
    private fun subscribe(
        advanceNotice: MLiveInfo,
        callback: (Boolean, MLiveInfo) -> Unit
    ) {
        // When the course service's isToLogin returns true, the method stops here with false.
        if (CoursePlugin.getInstance().courseService.isToLogin(mContext)) {
            callback.invoke(false, advanceNotice)
            return
        }
        // An unbound phone sends the user to the binding flow, and the method reports false
        // without booking.
        if (!CoursePlugin.getInstance().courseService.isBoundPhone(mContext)) {
            CoursePlugin.getInstance().courseService.turnToBindPhone(mContext)
            callback.invoke(false, advanceNotice)
            return
        }
        // An is_order of "1" cancels; any other value, including null, books.
        if (TextUtils.equals(advanceNotice.is_order,"1")) {
            // Cancelling passes "-1" as the third argument, while booking passes null to the same
            // repository call.
            CourseRepository.cancelLiveOrder(owner,advanceNotice.id,"-1",object : HttpCallback<LiveSubscribedRspModel> {
                override fun onSuccess(response: LiveSubscribedRspModel?) {
                    // The row object is changed in place, so a later bind of this item draws it as
                    // unbooked.
                    advanceNotice.is_order = "0"
                    callback.invoke(true, advanceNotice)
                    ToastUtil.showToast("已取消预约")
                }

                // A failed request reports false, so the row stays ordered.
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    callback.invoke(false, advanceNotice)
                    ToastUtil.showNetworkError()
                }
            })
        } else {
            // gType goes out as the custom parameter: one label for pageType 0 and another for
            // every other page.
            val gType =  if(pageType == 0) "时段推荐" else "单场推荐"
            // Labels exist for pageType 0 and 1; all other pages share a third label.
            val elementContent = when (pageType) {
                0 -> {
                    "直播tab_关注_预告预约"
                }
                1 -> {
                    "直播tab_推荐_预告预约"
                }
                else -> {
                    "直播tab_预告_预告预约"
                }
            }
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent(elementContent)
                    .setMessageTitle(advanceNotice.title)
                    .setMessageId(advanceNotice.notice_id)
                    .setLcsName(advanceNotice.name)
                    .setLcsId(advanceNotice.p_uid)
                    .setCustomParams(gType)
            )
            CourseRepository.cancelLiveOrder(owner,advanceNotice.id,null,object : HttpCallback<LiveSubscribedRspModel> {
                override fun onSuccess(response: LiveSubscribedRspModel) {
                    // is_order is set before the callback, so the repaint in bind reads "1" and
                    // shows the booked state.
                    advanceNotice.is_order = "1"
                    callback.invoke(true, advanceNotice)
                    // An is_bind_weixin of 0 opens the service's appointment dialog. Any other
                    // value shows the poster dialog and a success toast instead.
                    if (response.is_bind_weixin ==0) {
                        CoursePlugin.getInstance().courseService.showApointmentDialog(advanceNotice.title,advanceNotice.name,advanceNotice.p_uid,advanceNotice.id,fragmentManager)
                    } else {
                        showPosterDialog(advanceNotice)
                        ToastUtil.showToast("预约成功，开播前会短信提醒你")
                    }
                }

                // A failed request reports false, so the button keeps offering the booking.
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    callback.invoke(false, advanceNotice)
                    ToastUtil.showNetworkError()
                }
            })

        }
    }

    /**
     * Loads the outline node for this planner and notice, then builds a NodeSuccessDialog from it.
     * Incomplete data and request failure both end in the same failure toast.
     */
    private fun showPosterDialog(advanceNotice:MLiveInfo) {
        CourseDataLoader.loadLiveOutlineNode(
            owner,
            advanceNotice.p_uid,
            advanceNotice
                .notice_id,
            object : HttpCallback<NodeModel> {
                override fun onSuccess(model: NodeModel?) {
                    // A poster needs a model, a planner, a non-empty live_title and a non-empty
                    // planner share_url.
                    if (model != null && model.planner != null && !TextUtils.isEmpty(
                            model.live_title
                        ) && !TextUtils.isEmpty(model.planner.share_url)
                    ) {
                        // icon 头像url
                        val iconUrl = model.planner.image_photo
                        val genius_name = model.planner.name
                        // 签名：先取 summary_ext 的 short_summary，若空则取 company.name + position.name
                        var short_summary = ""
                        // Fallback example: with short_summary empty, company "A" and position
                        // "B", the signature is "AB". When both are empty it stays "".
                        if (!TextUtils.isEmpty(model.planner?.summary_ext?.short_summary)) {
                            short_summary = model.planner?.summary_ext?.short_summary!!
                        } else {
                            if (!TextUtils.isEmpty(model.planner?.company?.name) ||
                                !TextUtils.isEmpty(model.planner?.position?.name)
                            ) {
                                short_summary = (model.planner?.company?.name ?: "") + (model.planner?.position?.name ?: "")
                            }
                        }
                        val code_url = model.planner.share_url

                        // 开播时间
                        var start_time = ""
                        // A non-empty start_time must match "yyyy-MM-dd HH:mm:ss", and it is
                        // redisplayed with month, day and time only. An empty one stays empty.
                        if (!TextUtils.isEmpty(model.start_time)) {
                            val live_time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .parse(model.start_time)
                            start_time = SimpleDateFormat("MM月dd日 HH:mm").format(live_time)

                        } else {
                            start_time = ""
                        }

                        // 直播标题
                        val live_title = model.live_title

                        // With an empty node_map the dialog gets no word list. Otherwise the node
                        // titles are passed in map order.
                        if (model.node_map.size <= 0) {
                            var shareInstance = NodeSuccessDialog.shareInstance(
                                live_title,
                                start_time,
                                iconUrl,
                                genius_name,
                                short_summary,
                                "$code_url&tab="
                            )
                            // When the user confirms in the poster dialog, the returned share info
                            // feeds a ShareProxy share dialog shown on the same fragmentManager.
                            shareInstance.setCallBack(object :NodeSuccessDialogCallBack{
                                    override fun shareCallBack(info: ShareInfoModel.LivePosterShareInfoModel) {
                                        ShareProxy.Builder()
                                            .setLivePosterShareInfo(info)
                                            .setOnShareListener(
                                                object: OnShareListener{
                                                    // Only the four share targets listed get a label.
                                                    // Any other event returns before anything is logged.
                                                    override fun onShare(type: EnumShareEvent) {
                                                        var action: String = ""
                                                        action =
                                                            when (type) {
                                                                EnumShareEvent.WeChatSession -> "直播预约分享-微信点击"
                                                                EnumShareEvent.WeChatMoment -> "直播预约分享-朋友圈点击"
                                                                EnumShareEvent.Weibo -> "直播预约分享-微博点击"
                                                                EnumShareEvent.Download -> "直播预约分享-保存图片点击"
                                                                else -> return

                                                            }
                                                        EventSender.sendEvent(
                                                                AppClickEvent().setElementContent(action)
                                                                        .setMessageTitle(model?.live_title)
                                                                        .setMessageId(advanceNotice.notice_id)
                                                                        .setLcsName(model.planner?.name)
                                                                        .setLcsId(advanceNotice.p_uid)
                                                            )
                                                    }

                                                }
                                            )
                                            .create("live_poster_share_dialog")
                                            .show(fragmentManager)
                                    }
                                })
                            // The dialog is shown only after its callback is set, so a share
                            // choice always reaches the ShareProxy path.
                            shareInstance.show(fragmentManager,"")
                        } else {
                            var wordArray = arrayListOf<String>()
                            for (i in model.node_map.indices) {
                                wordArray.add(model.node_map[i]?.title!!)
                            }
                            // Same as the empty-map case, except that the word list is added and
                            // the link is built from planner.share_url directly.
                            var shareInstance = NodeSuccessDialog.shareInstance(
                                live_title,
                                start_time,
                                iconUrl,
                                genius_name,
                                short_summary,
                                "${model.planner?.share_url}&tab=",
                                wordArray
                            )
                            // Same wiring and logging as the branch above.
                            shareInstance.setCallBack(object :NodeSuccessDialogCallBack{
                                    override fun shareCallBack(info: ShareInfoModel.LivePosterShareInfoModel) {
                                        ShareProxy.Builder()
                                            .setLivePosterShareInfo(info)
                                            .setOnShareListener(
                                                object: OnShareListener{
                                                    override fun onShare(type: EnumShareEvent) {
                                                        var action: String = ""
                                                        action =
                                                            when (type) {
                                                                EnumShareEvent.WeChatSession -> "直播预约分享-微信点击"
                                                                EnumShareEvent.WeChatMoment -> "直播预约分享-朋友圈点击"
                                                                EnumShareEvent.Weibo -> "直播预约分享-微博点击"
                                                                EnumShareEvent.Download -> "直播预约分享-保存图片点击"
                                                                else -> return

                                                            }
                                                        EventSender.sendEvent(
                                                                AppClickEvent().setElementContent(action)
                                                                        .setMessageTitle(model?.live_title)
                                                                        .setMessageId(advanceNotice.notice_id)
                                                                        .setLcsName(model.planner?.name)
                                                                        .setLcsId(advanceNotice.p_uid)
                                                            )
                                                    }

                                                }
                                            )
                                            .create("live_poster_share_dialog")
                                            .show(fragmentManager)
                                    }

                                })
                            shareInstance.show(fragmentManager,"")
                        }
                    } else {
                        // The user sees the same message for incomplete data here and for request
                        // failure below.
                        ToastUtil.showBlackToast(mContext, "生成海报失败")
                    }
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    ToastUtil.showBlackToast(mContext, "生成海报失败")
                }

            })

    }


    /**
     * Plays one of two heart animations chosen at random, and picks again on each repeat.
     */
    private fun playHeartAnimation(lottie: LottieAnimationView) {
        lottie.clearAnimation()
        // The pick is 0 or 1, each equally likely. 0 plays live_heart from the start, and 1 plays
        // live_heart_sec from halfway.
        val random = (0..1).random()

        lottie.setAnimation(R.raw.live_heart)
        if (random == 0) {
            lottie.setAnimation(R.raw.live_heart)
            lottie.setProgress(0f)

        } else {
            lottie.setAnimation(R.raw.live_heart_sec)
            lottie.setProgress(0.5f)
        }
        // Clearing old listeners first keeps repeated binds of a recycled view from stacking
        // listeners that each pick and restart.
        lottie.removeAllAnimatorListeners()
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            // Each repeat makes a new random pick and restarts play, so a looping view switches
            // between the two animations.
            override fun onAnimationRepeat(animation: Animator?) {
                lottie.clearAnimation()
                val random = (0..1).random()
                if (random == 0) {
                    lottie.setAnimation(R.raw.live_heart)
                    lottie.setProgress(0f)
                } else {
                    lottie.setAnimation(R.raw.live_heart_sec)
                    lottie.setProgress(0.5f)
                }
                lottie.playAnimation()
            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

        })
        lottie.playAnimation()
    }
    /**
     * Turns a count string into display text. Values below 100000 are shown as plain integers, and
     * larger values are shown in units of ten thousand with one decimal place plus the 万 suffix.
     */
    private fun formatCount(count: String?): String {
        // Text that is not an Int is returned unchanged, and null becomes "".
        val count = count?.toIntOrNull()?:return count ?: ""
        // For example, "99999" stays "99999"; negative numbers also take this plain path.
        if (count < 100000) return count.toString()
        else {
            // NumberFormat.getInstance follows the default locale, so the decimal mark and
            // grouping vary; in an English locale 12345678 becomes "1,234.5".
            val instance = NumberFormat.getInstance().also {
                it.maximumFractionDigits = 1
                it.minimumFractionDigits = 1
                // FLOOR truncates, so 123456 gives 12.3456 and then "12.3", never "12.4"; 100000
                // gives "10.0".
                it.roundingMode = RoundingMode.FLOOR
            }
            return "${instance.format(count.toDouble() / 10000f)}万"
        }
    }
}
