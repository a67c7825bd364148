/*
 * Binds one list row that sorts "look" module items by their type string into a daily-skill card,
 * up to three video slots and up to two activity entries. bind is the entry point: it hides the
 * skill card, splits the items into lists, then hands each list to a loader that sets visibility
 * and fills the views. The skill item bound last is kept in skillBean, which the learn-button
 * click handler reads, sends to HaveALookApi.learnSkill, and on success updates and redraws. A
 * single ValueAnimator field holds the pulsing learn icon and is cancelled before each redraw of
 * the skill card.
 */
package com.sina.licaishi.havealook.viewholder

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.statistics.EventBuilder
import com.tortatec.SensorStatisticEvent
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.havealook.HaveALookApi
import com.sina.licaishi.havealook.entity.LookModuleItemBean
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.DateUtils2

/**
 * The layout is inflated by the companion's createView so the super constructor gets its view
 * before any field exists. The holder itself serves as the click listener for the learn button.
 */
class StockVH(parent: ViewGroup) : RecyclerView.ViewHolder(createView(parent)), View.OnClickListener {

    companion object {
        fun createView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_look_stock, parent, false)
        }
    }

    /**
     * Pulse animator for the learn icon, kept so loadSkill can cancel it before a rebind starts a
     * new one.
     */
    private var anim: ValueAnimator? = null
    /**
     * Skill item most recently bound. onClick reads it, and the learn callback compares it by
     * identity.
     */
    private var skillBean: LookModuleItemBean? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_learn -> skillBean?.let {
                // Only a skill not marked "1" sends the request. When
                // ModuleProtocolUtils.isToLogin returns true, the handler stops before any event
                // is reported or request is made.
                if (it.is_learnt != "1") {
                    if (ModuleProtocolUtils.isToLogin(v.context)) return
                    SensorStatisticEvent.getInstance().action("look_learn")
                    EventBuilder().setEventName("看一看_点击每日技巧学会按钮").report()
                    HaveALookApi.learnSkill(javaClass.simpleName, it.id, object : VolleyCallback<Any> {
                        override fun onSuccess(data: Any) {
                            // Updates the requested item; the view is refreshed only while this
                            // holder still has that skill bound.
                            if (itemView != null) {
                                it.is_learnt = "1"
                                ToastUtil.showToast("恭喜你获得10积分")
                                // A null day counts as 0, so null becomes 1 and 4 becomes 5. The
                                // redrawn label then shows the new total.
                                it.day = (it.day ?: 0) + 1
                                if (skillBean === it) loadSkill(it)
                            }

                        }

                        override fun onFailure(errorType: Int, errorMsg: String) {
                            if (itemView != null) {
                                ToastUtil.showToast(errorMsg)
                            }
                        }

                    })
                }

            }
        }
    }

    fun bind(items: List<LookModuleItemBean>, position: Int) {
        val params = itemView.layoutParams
        // Only the first three positions get their top margin zeroed. The params are reassigned so
        // the change takes effect.
        if (position < 3 && params is RecyclerView.LayoutParams) {
            params.topMargin = 0
            itemView.layoutParams = params
        }
        val videos = ArrayList<LookModuleItemBean>()
        val activities = ArrayList<LookModuleItemBean>()
        // The skill card is hidden first, so a recycled row shows it only if this list holds a
        // day_skill item. With several such items, the last one wins.
        itemView.findViewById<ConstraintLayout>(R.id.rl_skill).visibility = View.GONE
        items.forEach {
            // Items of any other type are ignored.
            when (it.type) {
                "day_skill" -> {
                    skillBean = it
                    loadSkill(it)
                }
                "video" -> {
                    videos.add(it)
                }
                "activity" -> {
                    activities.add(it)
                }
            }
        }
        if (videos.size == 0) {
            itemView.findViewById<LinearLayout>(R.id.ll_stocks).visibility = View.GONE

        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_stocks).visibility = View.VISIBLE
            loadVideos(videos)
        }
        loadActivities(activities)
    }

    /**
     * 加载视频
     */
    private fun loadVideos(videos: ArrayList<LookModuleItemBean>) {
        // All three slots start invisible but keep their space, then the slots matching the count
        // are revealed. A list of more than three leaves every slot invisible, since the when has
        // no other branch.
        itemView.findViewById<RelativeLayout>(R.id.rl_stock1).visibility = View.INVISIBLE
        itemView.findViewById<RelativeLayout>(R.id.rl_stock2).visibility = View.INVISIBLE
        itemView.findViewById<RelativeLayout>(R.id.rl_stock3).visibility = View.INVISIBLE
        when (videos.size) {
            1 -> {
                setVideoItem(videos[0], R.id.rl_stock1, R.id.tv_name_stock1, R.id.tv_time_stock1)
            }
            2 -> {
                setVideoItem(videos[0], R.id.rl_stock1, R.id.tv_name_stock1, R.id.tv_time_stock1)
                setVideoItem(videos[1], R.id.rl_stock2, R.id.tv_name_stock2, R.id.tv_time_stock2)
            }
            3 -> {
                setVideoItem(videos[0], R.id.rl_stock1, R.id.tv_name_stock1, R.id.tv_time_stock1)
                setVideoItem(videos[1], R.id.rl_stock2, R.id.tv_name_stock2, R.id.tv_time_stock2)
                setVideoItem(videos[2], R.id.rl_stock3, R.id.tv_name_stock3, R.id.tv_time_stock3)
            }
        }
    }

    private fun setVideoItem(item: LookModuleItemBean, layoutResId: Int, nameResId: Int, timeResId: Int) {
        itemView.findViewById<RelativeLayout>(layoutResId).visibility = View.VISIBLE
        // The listener is replaced on each bind and captures this item, so a tap reports and opens
        // the video list for the uid and name bound at that time.
        itemView.findViewById<RelativeLayout>(layoutResId).setOnClickListener {
            val map = HashMap<String, Any?>()
            map["lcs_name"] = item.name
            map["lcs_id"] = item.p_uid
            SensorStatisticEvent.getInstance().action("look_video_play", map)
            EventBuilder().setEventName("看一看_点击播放视频").setLcsName(item.name).setLcsId(item.p_uid).report()
            ActivityTurn2Control.turn2VideoList(itemView.context, item.p_uid, item.name)
        }
        itemView.findViewById<TextView>(nameResId).text = item.name
        // If formatting throws, the time view is cleared.
        try {
            val s = DateUtils2.formatTime(item.time, null)
            itemView.findViewById<TextView>(timeResId).text = "${s}更新"
        } catch (e: Exception) {
            e.printStackTrace()
            itemView.findViewById<TextView>(timeResId).text = ""
        }
    }

    /**
     * 活动
     */
    private fun loadActivities(activities: ArrayList<LookModuleItemBean>) {
        // The container is shown for any non-empty list, but slots are filled only for exactly one
        // or two items.
        if (activities.size == 0) {
            itemView.findViewById<LinearLayout>(R.id.ll_activities).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_activities).visibility = View.VISIBLE
        }
        // The second slot is hidden by default and revealed only for exactly two activities. The
        // first slot's visibility is not changed here.
        itemView.findViewById<RelativeLayout>(R.id.rl_activity1).visibility = View.GONE
        when (activities.size) {
            1 -> {
                setActivityItem(activities[0], R.id.iv_left, R.id.tv_activity_name0, R.id.tv_activity_des0, R.id.rl_activity0)
            }
            2 -> {
                itemView.findViewById<RelativeLayout>(R.id.rl_activity1).visibility = View.VISIBLE
                setActivityItem(activities[0], R.id.iv_left, R.id.tv_activity_name0, R.id.tv_activity_des0, R.id.rl_activity0)
                setActivityItem(activities[1], R.id.iv_right, R.id.tv_activity_name1, R.id.tv_activity_des1, R.id.rl_activity1)
            }
        }
    }

    private fun setActivityItem(item: LookModuleItemBean, ivResId: Int, nameResId: Int, desResId: Int, layoutResId: Int) {
        itemView.findViewById<TextView>(nameResId).text = item.title
        itemView.findViewById<TextView>(desResId).text = item.sub_title
        val ivIcon = itemView.findViewById<ImageView>(ivResId)
        // With an empty image URL the icon is cleared.
        if (!TextUtils.isEmpty(item.image)) {
            LcsImageLoader.loadCircleImage(ivIcon, item.image)
        } else {
            ivIcon.setImageDrawable(null)
        }
        // A fresh TalkTopModel is built on each bind and carries the relation id, sub type, url
        // and title. On tap, BannerClickListener receives it first, then both analytics events are
        // sent.
        val talkModel = TalkTopModel()
        talkModel.setRelation_id(item.id)
        talkModel.type = item.sub_type
        talkModel.url = item.url
        talkModel.title = item.title
        itemView.findViewById<RelativeLayout>(layoutResId).setOnClickListener {
            BannerClickListener(itemView.context, talkModel, 0, "").onClick(it)
            val map = HashMap<String, Any?>()
            map["active_name"] = item.title
            SensorStatisticEvent.getInstance().action("look_active", map)
            EventBuilder().setEventName("看一看_点击活动入口").setTitle(item.title).report()
        }

    }

    /**
     * 每日技巧
     */
    private fun loadSkill(item: LookModuleItemBean) {
        itemView.findViewById<ConstraintLayout>(R.id.rl_skill).visibility = View.VISIBLE
        val context = itemView.context
        itemView.findViewById<TextView>(R.id.tv_skill_num).text = "${item.num}人已掌握"
        itemView.findViewById<TextView>(R.id.tv_skill_des).text = item.title
        val ivLearn = itemView.findViewById<ImageView>(R.id.iv_learn)
        val tvLearn = itemView.findViewById<TextView>(R.id.tv_learn)
        // Cancelling any running pulse and resetting the scale to 1 stops a recycled row from
        // showing a leftover shrunken icon or running two animators on one view.
        anim?.cancel()
        ivLearn.scaleX = 1f
        ivLearn.scaleY = 1f
        // Only "0" draws the unlearnt state with the pulse. Any other value, including null, draws
        // the learnt state with the day total.
        if (item.is_learnt == "0") {
            ivLearn.setImageResource(R.mipmap.ic_look_daily_study)
            startAnim(ivLearn)
            tvLearn.text = "我学会了"
            tvLearn.setTextColor(context.resources.getColor(R.color.red_F74143))
        } else {
            ivLearn.setImageResource(R.mipmap.ic_look_daily_study_ok)
            tvLearn.text = "已累计学习${item.day}天"
            tvLearn.setTextColor(context.resources.getColor(R.color.gray_a5a5a5))
        }
        // Registering again on each bind is harmless, because onClick reads skillBean rather than
        // anything tied to the view.
        itemView.findViewById<LinearLayout>(R.id.ll_learn).setOnClickListener(this)
    }

    private fun startAnim(view: ImageView) {
        // Keyframes run 1, then 0.7, then 1 over 1400 ms, so the icon is smallest near 700 ms.
        // With infinite repeat it keeps running until loadSkill cancels it.
        anim = ValueAnimator.ofFloat(1f, 0.7f, 1f)
        anim?.duration = 1400
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.addUpdateListener {
            // 当前缩放比例，在 1 与 0.7 之间变化
            val currentValue = it.animatedValue as Float
            view.scaleX = currentValue
            view.scaleY = currentValue
        }
        anim?.start()
    }

}
