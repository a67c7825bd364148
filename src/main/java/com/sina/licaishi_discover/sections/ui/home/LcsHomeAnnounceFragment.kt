/*
 * Fills a home-page preview card from a LcsHomeLiveSubscribeBean: avatar, title, optional tag,
 * optional outline line, formatted start time and an action button. The button's look and click
 * depend on tag_type and is_subscribe. For tag_type 2 it books through UserApi.subscribeLive; on
 * success it shows NodeSuccDialog, switches to the booked look and logs an event. Other types
 * route through the banner service with data.route and log through reportClickEvent. initData only
 * clears the background and reloadData does nothing, so refreshData does all the binding and must
 * run after the view exists, since it uses requireView.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.model.LcsHomeLiveSubscribeBean
import com.sina.licaishi_discover.sections.ui.dialog.NodeSuccDialog
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 首页预告位
 */
class LcsHomeAnnounceFragment : BaseFragment() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_announce
    }

    override fun initData() {
        initView()
    }

    /**
     * Makes the root transparent, so only the layout's own drawables show.
     */
    fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Content arrives only through refreshData, so this override does nothing.
     */
    override fun reloadData() {

    }

    fun refreshData(data: LcsHomeLiveSubscribeBean?) {
        // A null bean leaves every view as it was.
        if (data == null) {
            return
        }
        // Also returns early before the view exists. This local is the one the card click listener
        // below captures.
        val contentView = this.contentView ?: return
        // Wraps the avatar load in a GlideRoundTransform built with 3.
        val roundTransform = GlideRoundTransform(contentView.context,3)
        Glide.with(contentView.context).load(data.image).transform(roundTransform).into(requireView().findViewById<ImageView>(R.id.iv_avator))

        requireView().findViewById<TextView>(R.id.tv_title).text = data.title

        // The tag is hidden when it is null, empty or whitespace only, so "  " hides it just as ""
        // does.
        if (data.tag.isNullOrEmpty() || data.tag?.isBlank() == true) {
            requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_desc).text = data.tag
            requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }

        // outline_title drives both announce_tag and sub_title. It also chooses the outline value
        // sent with every click event and, in the card click, the routing.
        if (TextUtils.isEmpty(data.outline_title)) {
            requireView().findViewById<ImageView>(R.id.announce_tag).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sub_title).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.announce_tag).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.sub_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.sub_title).text = data.outline_title
        }

        // start_time must match the pattern. A null or differently shaped value throws, the catch
        // swallows it, and tv_time keeps its earlier text.
        try {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = df.parse(data.start_time)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
            var month = calendar.get(Calendar.MONTH).plus(1).toString()
            var day = calendar.get(Calendar.DAY_OF_MONTH).toString()
            var hour = calendar.get(Calendar.HOUR_OF_DAY).toString()
            var minute = calendar.get(Calendar.MINUTE).toString()

            // Each field is padded to two digits. For example, month index 2 becomes "3" and then
            // "03"; minute 7 becomes "07"; minute 30 stays "30".
            if (calendar.get(Calendar.MONTH).plus(1).toInt() < 10) {
                month = "0$month"
            }
            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                day = "0$day"
            }
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                hour = "0$hour"
            }
            if (calendar.get(Calendar.MINUTE) < 10) {
                minute = "0$minute"
            }
            // Shows month-day and hour:minute, then a fixed suffix. The year and seconds are
            // dropped.
            requireView().findViewById<TextView>(R.id.tv_time).text = "$month-$day $hour:${minute}开播"
        }catch (e: Exception) {

        }

        val announceLong = requireView().findViewById<TextView>(R.id.tv_announce_long)

        // Both status layouts are hidden first so that a re-bound card drops the state from the
        // previous bean. The branches below re-show at most one.
        requireView().findViewById<RelativeLayout>(R.id.announce_pre_live_rl).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.announce_living_ll).visibility = View.GONE

        // tag_type 2 shows the pre_live layout and a booking button. The button's state comes from
        // is_subscribe.
        if (data.tag_type == 2) {
            requireView().findViewById<RelativeLayout>(R.id.announce_pre_live_rl).visibility = View.VISIBLE
            // When is_subscribe is 1, the button takes the grey booked look, and tapping it opens
            // the planner's home page by planner_id.
            if (data.is_subscribe == 1) {
                announceLong.visibility = View.VISIBLE
                announceLong.setBackgroundResource(R.drawable.shape_bg_home_grey_14dp)
                announceLong.text = "预约成功"
                announceLong.setTextColor(Color.parseColor("#A5A5A5"))
                announceLong.isClickable = false
                announceLong.setOnClickListener {
                    ModuleProtocolUtils.getCommonModuleProtocol(announceLong.context).turnToLcsHomePageActivity(announceLong.context, data.planner_id)
                }
            }else {
                // Any other is_subscribe gives the red booking button. Its click stops early if
                // the login check or the phone-binding check returns true.
                announceLong.visibility = View.VISIBLE
                announceLong.isClickable = true
                announceLong.setBackgroundResource(R.drawable.shape_bg_home_red_14dp)
                announceLong.text = "立即预约"
                announceLong.setTextColor(Color.parseColor("#FFFFFF"))
                announceLong.setOnClickListener {
                    if (ModuleProtocolUtils.isToLogin(announceLong.context)) {
                        return@setOnClickListener
                    }
                    if (ModuleProtocolUtils.isToBindPhone(activity)) {
                        return@setOnClickListener
                    }
                    // Sends data.id with 1 to subscribeLive. The button only changes state in the
                    // success callback.
                    UserApi.subscribeLive(activity, data.id, 1, object : HttpCallback<Boolean?> {
                        override fun onSuccess(aBoolean: Boolean?) {
                            val dialog = NodeSuccDialog.newInstance(data.title, data.planner_name,data.planner_id, data.id)
                            // The dialog is shown only if fragmentManager is non-null, but the
                            // button switches to the booked look either way.
                            fragmentManager?.let { dialog.show(it, "") }
                            announceLong.text = "预约成功"
                            announceLong.setBackgroundResource(R.drawable.shape_bg_home_grey_14dp)
                            announceLong.setTextColor(Color.parseColor("#A5A5A5"))
                            // Replaces the booking listener, so a second tap opens the planner
                            // page instead of booking again.
                            announceLong.setOnClickListener {
                                ModuleProtocolUtils.getCommonModuleProtocol(announceLong.context).turnToLcsHomePageActivity(announceLong.context, data.planner_id)
                            }
                            AppClickEvent()
                                    .setElementContent("\u9996\u9875_\u9884\u544a\u4f4d_\u6309\u94ae")
                                    .setMessageTitle(data.title)
                                    .setLcsName(data.planner_name)
                                    .setLcsId(data.planner_id)
                                    .setCustomParams("预约")
                                    .setCustomParams2(if (TextUtils.isEmpty(data.outline_title)) "无大纲" else "有大纲")
                                    .send()
                        }

                        // On failure only a toast is shown. The button keeps its booking listener,
                        // so the user can tap again.
                        override fun onFailure(code: Int, error: String?) {
                            ToastUtil.showToast("预约失败")
                        }
                    })
                }
            }
        }else {
            // Every other tag_type gets the same white-on-live-background button. Labels: 1 gives
            // "看直播" and also shows the living layout, 3 gives "看回看", and anything else gives
            // "进主页".
            announceLong.visibility = View.VISIBLE
            if (data.tag_type == 1) {
                announceLong.text = "看直播"
                requireView().findViewById<RelativeLayout>(R.id.announce_living_ll).visibility = View.VISIBLE
            }else if (data.tag_type == 3) {
                announceLong.text = "看回看"
            }else {
                announceLong.text = "进主页"
            }
            announceLong.setBackgroundResource(R.drawable.shape_bg_home_optional_live_new)
            announceLong.setTextColor(Color.parseColor("#FFFFFF"))
            // The event is reported before routing. If data.route is null or does not convert to a
            // JSONObject, the exception is swallowed: the event is still sent, but nothing opens.
            announceLong.setOnClickListener {
                reportClickEvent(data.tag_type, data.title,data.planner_name,data.planner_id,data.outline_title)
                try {
                    ServiceManager.getBannerService()?.invokeRouter(announceLong.context,JSONObject.toJSON(data.route) as JSONObject)
                }catch (e:Exception) {

                }
            }
        }

        // Card tap: without an outline, tag_type 2 opens the planner page and the other types use
        // data.route; with an outline, data.route is always used.
        contentView.setOnClickListener {
            try {
                if (TextUtils.isEmpty(data.outline_title)) {
                    if (data.tag_type == 2) {
                        ModuleProtocolUtils.getCommonModuleProtocol(contentView.context).turnToLcsHomePageActivity(contentView.context, data.planner_id)
                    }else {
                        ServiceManager.getBannerService()?.invokeRouter(contentView.context,JSONObject.toJSON(data.route) as JSONObject)
                    }
                }else {
                    ServiceManager.getBannerService()?.invokeRouter(contentView.context,JSONObject.toJSON(data.route) as JSONObject)
                }

                // This event sits in the same try as the routing, so a routing exception skips it.
                AppClickEvent()
                        .setElementContent("\u9996\u9875_\u9884\u544a\u4f4d_\u6a21\u5757\u70b9\u51fb")
                        .setMessageTitle(data.title)
                        .setLcsName(data.planner_name)
                        .setLcsId(data.planner_id)
                        .setCustomParams2(if (TextUtils.isEmpty(data.outline_title)) "无大纲" else "有大纲")
                        .send()
            }catch (e: java.lang.Exception) {

            }
        }
    }

    /**
     * 上报点击事件
     */
    fun reportClickEvent(tag_type: Int, title: String?,planner_name:String?,planner_id:String?,outline:String?) {
        // The three branches differ only in setCustomParams, which repeats the button label chosen
        // in refreshData: 1 gives "看直播", 3 gives "看回看", and any other value gives "进主页".
        when(tag_type) {
            1 -> AppClickEvent()
                    .setElementContent("\u9996\u9875_\u9884\u544a\u4f4d_\u6309\u94ae")
                    .setMessageTitle(title)
                    .setLcsName(planner_name)
                    .setLcsId(planner_id)
                    .setCustomParams("看直播")
                    .setCustomParams2(if (TextUtils.isEmpty(outline)) "无大纲" else "有大纲")
                    .send()
            3 -> AppClickEvent()
                    .setElementContent("\u9996\u9875_\u9884\u544a\u4f4d_\u6309\u94ae")
                    .setMessageTitle(title)
                    .setLcsName(planner_name)
                    .setLcsId(planner_id)
                    .setCustomParams("看回看")
                    .setCustomParams2(if (TextUtils.isEmpty(outline)) "无大纲" else "有大纲")
                    .send()
            else -> AppClickEvent()
                    .setElementContent("\u9996\u9875_\u9884\u544a\u4f4d_\u6309\u94ae")
                    .setMessageTitle(title)
                    .setLcsName(planner_name)
                    .setLcsId(planner_id)
                    .setCustomParams("进主页")
                    .setCustomParams2(if (TextUtils.isEmpty(outline)) "无大纲" else "有大纲")
                    .send()
        }

    }
}
