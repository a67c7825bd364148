/*
 * Shows one video post from a recommendation feed as a list item and handles taps on it. The views
 * are looked up once in init. Each bind call fills them from the item's dynamicDetail: planner
 * header, follow button, rounded cover image, title, duration, label, time, td tag and a video
 * frame sized by orientation. bind also keeps the item in recommendModel, and onClick reads it
 * back, so a tap before the first successful bind does nothing. A tap opens the planner's home
 * page, records a play time and position, or reports a tracking event and then opens the video
 * page unless the listener handles it.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.VideoInfo
import com.sina.licaishi_library.utils.setVisiableText
import com.sina.licaishi_library.utils.VideoUtils
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp

/**
 * 视频动态
 */
class DynamicVideoViewHolder(parent: ViewGroup) :
    LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {
    /**
     * Each of these view fields is assigned exactly once in init from the inflated layout, which
     * is why they can be non-null vals.
     */
    private val tvPlannerName: TextView
    private val tvPlannerLabel: TextView
    private val ivPlanner: ImageView
    private val rlPlannerInfo: RelativeLayout
    private val tvLabel: TextView
    private val tvTime: TextView

    private val tvVideoTitle: TextView
    private val ivAlbum: ImageView
    private val tvAttention: TextView
    private val videoLayout: FrameLayout
    private val tvDuration: TextView
    private val userLayout: RelativeLayout
    private val ivTdTag: ImageView

    private val context: Context
    /**
     * Last item bound with a non-null dynamicDetail; onClick returns early while this is null.
     */
    private var recommendModel: ReCommendModel? = null

    override fun bind(item: ReCommendModel, position: Int) {
        // An item without dynamicDetail returns before any view is touched, so the recycled views
        // and recommendModel keep showing the previous item.
        val mModel: DynamicDetailModel = item.dynamicDetail ?: return
        recommendModel = item
        // Holders are recycled, so child views added to layout_video for an earlier item are
        // removed before the new one is shown.
        videoLayout.removeAllViews()
        val mPlannerInfoModel: PlannerInfoModel? = mModel.planner
        // The adapter position is stored on the follow button as its tag before the shared planner
        // helpers set that button up.
        tvAttention.tag = position
        setPlannerInfo(mPlannerInfoModel, ivPlanner, tvPlannerName, tvPlannerLabel, userLayout, tvAttention)
        ivPlanner.setOnClickListener(this)
        rlPlannerInfo.setOnClickListener(this)
        setAttentationBtn(mPlannerInfoModel, tvAttention)
        // The cover is the first entry of the image list with corners rounded by 8. An absent list
        // gives a null url, and a failed load shows video_background.
        val options: RequestOptions = RequestOptions
            .bitmapTransform(GlideRoundTransform(context, 8))
        Glide.with(context).load(mModel.getImgurl()?.getOrNull(0)?.url)
            .apply(options)
            .error(R.drawable.video_background)
            .into(ivAlbum)
        tvVideoTitle.setText(mModel.content)
        tvDuration.setVisiableText(formatString2Time(mModel.video_duration))
        // Only the first foot entry is used as the label, or null when the list is absent or
        // empty.
        setLabel(item.foot?.getOrNull(0), tvLabel)
        setTime(tvTime, mModel.c_time)
        tvTime.setOnClickListener(this)
        val info: VideoInfo? = mModel.video_info
        // Only a strictly taller-than-wide video counts as vertical, so 720x1280 is vertical while
        // a square 720x720 gets the wide layout.
        var isVertical = false
        if (info != null) {
            if (info.height > info.width) {
                isVertical = true
            }
        }
        // Both overloads apply the same sizes. With no info, isVertical stays false, so the frame
        // becomes full width and 196dp tall.
        if (info != null) {
            resizeVideoLayout(isVertical, info)
        } else {
            resizeVideoLayout(isVertical)
        }
        // The position is stored as a String because onClick casts this tag with as String before
        // passing it to onTrackEvent.
        itemView.findViewById<FrameLayout>(R.id.layout_event).tag = position.toString()
        itemView.findViewById<FrameLayout>(R.id.layout_event).setOnClickListener(this)
        // Only the exact value 1 shows the td tag, and any other value hides it.
        if (mModel.is_td == 1) {
            ivTdTag.visibility = View.VISIBLE
        } else {
            ivTdTag.visibility = View.GONE
        }
        Log.i("test", "bind----------DynamicVideoViewHolder---------------" + mModel.is_td)
    }

    /**
     * Dispatches on the tapped view's id. Views with any other id are ignored.
     */
    override fun onClick(v: View?) {
        val mData: DynamicDetailModel = recommendModel?.dynamicDetail ?: return
        if (v?.id == R.id.iv_planner || v?.id == R.id.rl_planner_info) {
            //点击头像或者名人牌按钮进入主页
            val map: MutableMap<String, String> = HashMap()
            // With no planner or a null uid, p_uid stays empty and the home page is still opened
            // with that empty id.
            var p_uid = ""
            if (mData.getPlanner() != null) {
                val ptemp: String? = mData.getPlanner().getP_uid()
                if (ptemp != null) p_uid = ptemp
            }
            map["p_uid"] = p_uid
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToLcsHomePageActivity(
                    context, p_uid
            )
            eventListener?.onTrackEvent("event_planner", mData.planner)
        } else if (v?.id == R.id.tv_time) {
            //点击视频时间，视频播放时间戳改变
            VideoUtils.playTime = System.currentTimeMillis()
            VideoUtils.title = mData.getContent()
            val playLogic: ReCommendListPlayLogic? = eventListener?.getPlayLogic()
            playLogic?.updatePlayPosition(adapterPosition)
        } else if (v?.id == R.id.layout_event) {
            //回调事件
            eventListener?.onTrackEvent(
                "dynamic_video",
                recommendModel,
                v?.tag as String
            )
            //点击跳转播放页
            //拼接数据
            val model: RecommendModel = RecommendModel()
            // The detail fields are copied into a RecommendModel marked "dynamic" for the video
            // page. The cover url is set only when the image list exists and is non-empty.
            model.type = "dynamic"
            model.c_time = mData.c_time
            model.content = mData.content
            model.video_duration = mData.video_duration
            model.is_attention = mData.is_attention
            model.is_praise = mData.is_praise
            model.p_uid = mData.p_uid
            model.praisenums = mData.praisenums
            model.video_id = mData.video_id
            model.u_time = mData.u_time
            model.showTime = mData.showTime
            model.id = mData.id
            model.planner_name = mData.planner?.getName()
            model.image = mData.getPlanner()?.getImage()
            if (mData.getImgurl() != null) {
                if (!mData.getImgurl().isEmpty()) {
                    model.url = mData.getImgurl().get(0).url
                }
            }
            model.planner_tab = mData.getPlanner_tab()
            model.unique_value = mData.unique_value
            // A listener returning true takes over the tap. A false result or a missing listener
            // falls through to opening the video page.
            if (eventListener?.onDynamicVideoClicked(model) == true) {
                return
            }
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(
                context,
                model, !(options?.hidePlanner ?: false)
            )
        }
    }

    /**
     * 格式化秒数为小时，分钟，秒格式
     */
    private fun formatString2Time(time: Int?): String {
        // Turns seconds into a clock string. Hours appear only when non-zero, and minutes and
        // seconds are always two digits. For example, 3725 gives "01:02:05", 125 gives "02:05",
        // and null gives "".
        if (time == null) {
            return ""
        }
        //数据格式化
        val second: Int = time.toInt()
        val temp: StringBuilder = StringBuilder()
        //小时
        val hour: Int = second / 3600
        if (hour > 0) {
            if (hour > 9) {
                temp.append(hour).append(":")
            } else {
                temp.append("0").append(hour).append(":")
            }
        }
        val minOrSE: Int = second % 3600
        val min: Int = minOrSE / 60
        if (min > 0) {
            if (min > 9) {
                temp.append(min).append(":")
            } else {
                temp.append("0").append(min).append(":")
            }
        } else {
            temp.append("00:")
        }
        val se: Int = minOrSE % 60
        if (se > 9) {
            temp.append(se)
        } else {
            temp.append("0").append(se)
        }
        return temp.toString()
    }

    /**
     * 调整视频视频展示大小
     *
     * @param isVertical 是否为竖向视频
     */
    private fun resizeVideoLayout(isVertical: Boolean, info: VideoInfo) {
        // The cast requires rl_video's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. Vertical videos get a 230x310dp frame, and wide ones fill the width
        // at 196dp tall.
        val layoutParams: LinearLayout.LayoutParams =
                itemView.findViewById<RelativeLayout>(R.id.rl_video).getLayoutParams() as LinearLayout.LayoutParams
        if (isVertical) {
            layoutParams.width = ViewUtils.dp2px(230f)
            layoutParams.height = ViewUtils.dp2px(310f)
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewUtils.dp2px(196f)
        }
        // Setting the params again is what makes the view apply the changed width and height.
        itemView.findViewById<RelativeLayout>(R.id.rl_video).setLayoutParams(layoutParams)
    }

    /**
     * 调整视频视频展示大小
     *
     * @param isVertical 是否为竖向视频
     */
    private fun resizeVideoLayout(isVertical: Boolean) {
        // Gives the same sizes as the overload that takes info.
        val layoutParams: LinearLayout.LayoutParams =
                itemView.findViewById<RelativeLayout>(R.id.rl_video).getLayoutParams() as LinearLayout.LayoutParams
        if (isVertical) {
            layoutParams.width = ViewUtils.dp2px(230f)
            layoutParams.height = ViewUtils.dp2px(310f)
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewUtils.dp2px(196f)
        }
        itemView.findViewById<RelativeLayout>(R.id.rl_video).setLayoutParams(layoutParams)
    }

    companion object {
        /**
         * The view is inflated with the parent for layout params but not attached, because the
         * list attaches item views itself.
         */
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lcs_library_item_home_dynamic_video, parent, false)
        }
    }

    /**
     * Runs after the superclass constructor has received the inflated view, so itemView already
     * holds every id looked up here.
     */
    init {
        tvPlannerName = itemView.findViewById(R.id.tv_planner_name)
        tvLabel = itemView.findViewById(R.id.tv_label)
        tvTime = itemView.findViewById(R.id.tv_time)
        tvVideoTitle = itemView.findViewById(R.id.tv_video_title)
        ivAlbum = itemView.findViewById(R.id.iv_album)
        tvAttention = itemView.findViewById(R.id.tv_attention)
        videoLayout = itemView.findViewById(R.id.layout_video)
        tvDuration = itemView.findViewById(R.id.tv_duration)
        ivPlanner = itemView.findViewById(R.id.iv_planner)
        rlPlannerInfo = itemView.findViewById(R.id.rl_planner_info)
        userLayout = itemView.findViewById(R.id.user_layout)
        ivTdTag = itemView.findViewById(R.id.iv_tag_td)
        tvPlannerLabel = itemView.findViewById(R.id.tv_planner_label)
        context = itemView.getContext()
    }
}
