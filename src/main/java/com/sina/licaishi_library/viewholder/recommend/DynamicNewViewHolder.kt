/*
 * Shows one promoted feed item in a list row: the author's circle-cropped avatar and name, an
 * optional rounded cover image, the title and a reformatted publish time. bind stores the item in
 * recommendModel, and onClick reads it back later, so clicks act on whichever item was bound last.
 * The holder is the click listener for the avatar, the name and the whole row. Avatar and name
 * clicks open the planner's page, and row clicks open the item's detail link. Every path through
 * onClick, including the early return, closes both the NBS and Sensors click tracking.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.InformAdapterFactory
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.util.DateUtils2

@NBSInstrumented
class DynamicNewViewHolder (parent: ViewGroup) : LcsInformViewHolder(getItemView(parent)) , View.OnClickListener, InformAdapterFactory.onMusicEventChange, MusicPlayer.PlayStatusListener{

    companion object {
        /**
         * This lives in the companion because the view must exist before the superclass
         * constructor runs, when instance members are not yet usable. attachToRoot is false so the
         * RecyclerView can attach the row itself.
         */
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_dynamic_new, parent, false)
        }
    }

    /**
     * Stays null until the first bind; onClick returns early while it is null.
     */
    private var recommendModel: PromotionAllModel? = null
    private val tvPlannerName: TextView = itemView.findViewById<TextView>(R.id.tv_planner_name)
    private val ivPlanner: ImageView = itemView.findViewById<ImageView>(R.id.iv_planner)
    private val tvContent: TextView = itemView.findViewById<TextView>(R.id.tv_content)
    private val tvTime: TextView = itemView.findViewById<TextView>(R.id.tv_time)
    private val ivAudioPlay: ImageView = itemView.findViewById<ImageView>(R.id.iv_audio_play)
    private val ivCoverImage: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.riv_dynamic_pic)
    private val audioLayout: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.riv_dynamic_voide_bg_pic)
    private val mVoiceLottie: LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.promotion_voice_lottie)
    private val context = itemView.context
    /**
     * Replaced on every bind with the item's media URL.
     */
    private var url = ""
    private var playClick = true

    private fun loadAudio(position: Int) {
    }

    private fun getRealVoiceTime(radio_length: String?): String {
        val builder = StringBuilder()
        if (radio_length == null) return builder.append("").toString()
        val time = Integer.parseInt(radio_length)
        if (time < 1) {
            builder.append("1+\"")
        }
        if (time >= 300) {
            builder.append("5'")
        }
        if (time in 1..59) {
            builder.append(time)
            builder.append("\"")
        }

        if (time in 60..299) {
            builder.append(time / 60)
            builder.append("\'")
            if (time % 60 == 0) {
                builder.append("00\"")
            } else if (time % 60 < 10) {
                builder.append("0")
                builder.append(time % 60)
                builder.append("\"")
            } else {
                builder.append(time % 60)
                builder.append("\"")
            }
        }
        return builder.toString()
    }

    private fun showGifViewImage(time: Int, position: Int) {
        // 判断是不是正在播放音频
        if (MusicPlayer.getInstance().lastPosition == position && MusicPlayer.getInstance().isPlaying) {
            ivAudioPlay.visibility = View.GONE
            mVoiceLottie.visibility = View.VISIBLE
        } else {
            ivAudioPlay.visibility = View.VISIBLE
            mVoiceLottie.visibility = View.GONE
        }
    }


    private fun getRealContent(model: DynamicDetailModel): String {
        val title: String = if (model.topics != null && !TextUtils.isEmpty(model.topics!!.title)) {
            model.topics!!.title
        } else ""
        return title + (model.content ?: "")
    }

    private fun getRealImageList(imgurl: List<DynamicDetailModel.ImgurlBean>?): List<String>? {
        if (imgurl == null) return null
        val list = ArrayList<String>()
        for (i in imgurl.indices) {
            list.add(imgurl[i].url)
        }
        return list
    }

    override fun bind(item: PromotionAllModel, position: Int) {
        recommendModel = item

        // A failed avatar load shows lcs_user_default instead.
        GlideApp.with(itemView.context).load(recommendModel!!.author_img).transform(CircleTransformation()).error(R.drawable.lcs_user_default).into(ivPlanner)
        tvPlannerName.text = recommendModel!!.author_name
        ivPlanner.setOnClickListener(this)
        tvPlannerName.setOnClickListener(this)
        var requestOptions: RequestOptions
        // TextUtils.isEmpty treats null and "" alike, so either value hides the cover view. Hiding
        // it also keeps a recycled row from showing the previous item's cover.
        if (!TextUtils.isEmpty(item.cover_img)) {
            ivCoverImage.visibility = View.VISIBLE
            requestOptions = RequestOptions.bitmapTransform(GlideRoundTransform(context, 8))
            GlideApp.with(itemView.context).load(item.cover_img).apply(requestOptions).into(ivCoverImage)
        } else {
            ivCoverImage.visibility = View.GONE
        }

        url = item.getMedia_url()

        tvContent.text = recommendModel!!.title
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent, itemView)
        setTime(tvTime, recommendModel!!.publish_time)
        // publish_time is parsed with DATE_TIME_FORMAT and re-emitted with DISPLAY_FORMAT. This is
        // the text the row finally shows.
        tvTime.text = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(recommendModel!!.publish_time))
        // onClick's row branch reads this tag back as a String and forwards it to the tracking
        // listener as the position.
        itemView.tag = position.toString()
        // Any click whose view id is not iv_planner or tv_planner_name, including the row itself,
        // goes to the else branch of onClick.
        itemView.setOnClickListener(this)
    }

    override fun getMusicType(type: String, url: String) {

    }

    override fun onComplete() {

    }

    override fun onError() {

    }

    override fun onPlaying() {

    }

    override fun pause() {

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // With no bound item, both tracking exits are still called so that every enter stays
        // paired.
        if (recommendModel == null) {
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.iv_planner, R.id.tv_planner_name -> {
                val params = HashMap<String, String>()
                // A null author_id becomes an empty p_uid, which is passed to the consultant page
                // as it is.
                val p_uid = if (recommendModel!!.author_id == null) "" else recommendModel!!.author_id as String
                params["p_uid"] = p_uid
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turn2InvertmentConsultantActivity(context, p_uid, null);
                // A PlannerInfoModel is built from the item's author fields so the tracking
                // listener gets the same shape as other planner clicks.
                val plannerInfoModel = PlannerInfoModel()
                plannerInfoModel.image = recommendModel!!.author_img
                plannerInfoModel.name = recommendModel!!.author_name
                plannerInfoModel.p_uid = recommendModel!!.author_id
                eventListener?.onTrackEvent("event_planner", plannerInfoModel)
            }
            else -> {
                // The detail page opens only when the item has an author id. Otherwise the click
                // only sends the event below.
                if (recommendModel!!.getAuthor_id() != null) {
                    eventListener?.onTrackEvent("dynamic", recommendModel, v.tag as String)
                    var baseApp = ModuleProtocolUtils.getBaseApp(context)
                    baseApp!!.commonModuleProtocol.turn2LinkDetailActivity(context, recommendModel!!.detailLink, "市盈率", "市盈率", false, recommendModel!!.news_id)
                }
            }
        }
        // This app click event is sent for both branches after navigation starts. A null title or
        // author name is passed through as null.
        EventSender.sendEvent(AppClickEvent().setElementContent("资讯tab_推荐_文章").setMessageTitle(recommendModel?.title).setCustomParams(recommendModel?.author_name ?: null))
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
