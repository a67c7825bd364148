/*
 * Renders one "dynamic" post in the recommend feed: the planner header, the text, up to three
 * images, an optional audio clip, stocks, a label and a time, and it routes taps to the planner
 * page or a web detail page. bind fills every view from item.dynamicDetail and keeps the item in
 * recommendModel, which onClick, loadImages and the player callbacks read later. Audio state is
 * shared with the MusicPlayer singleton: its lastPosition says which row owns playback, and
 * playClick tracks pause or resume for this row. Starting playback registers this holder as the
 * listener, and onComplete and onError redraw the audio views through loadAudio.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.uilib.recyclerview.GridSpaceDecoration
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi_library.R
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.GridImageView
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.ui.widget.GiftView

class DynamicViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener,
    MusicPlayer.PlayStatusListener {
    //planner info
    private val tvPlannerName: TextView = itemView.findViewById(R.id.tv_planner_name)
    private val tvPlannerLabel: TextView = itemView.findViewById(R.id.tv_planner_label)
    private val ivPlanner: ImageView = itemView.findViewById(R.id.iv_planner)
    private val rlPlannerInfo: RelativeLayout = itemView.findViewById(R.id.rl_planner_info)

    //content
    private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private val ivGrid: GridImageView = itemView.findViewById(R.id.rv_grid)
    private val tvLabel: TextView = itemView.findViewById(R.id.tv_label)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

    private val tvStockLeft: TextView = itemView.findViewById(R.id.tv_stock_left)
    private val tvStockRight: TextView = itemView.findViewById(R.id.tv_stock_right)
    private val llAudio: LinearLayout = itemView.findViewById(R.id.ll_audio)
    private val ivAudioPlay: ImageView = itemView.findViewById(R.id.iv_audio_play)
    private val tvAudioTime: TextView = itemView.findViewById(R.id.tv_audio_time)
    private val gifView: GiftView = itemView.findViewById(R.id.gif_view)
    private val tvAttention: TextView = itemView.findViewById(R.id.tv_attention)
    /**
     * Same id as llAudio, so both fields point at one view: its visibility is set through llAudio
     * and its click listener through audioLayout.
     */
    private val audioLayout: ViewGroup = itemView.findViewById(R.id.ll_audio)
    private val userLayout: RelativeLayout = itemView.findViewById(R.id.user_layout)
    private val context: Context = itemView.context
    /**
     * Assigned only in bind, after the null check; stays null until a post with details has been
     * bound, and onClick returns early while it is null.
     */
    private var recommendModel: ReCommendModel? = null
    /**
     * True means the next tap on the row that owns playback pauses it; false means it resumes.
     * Switching to another row resets it to true.
     */
    private var playClick = true

    override fun bind(item: ReCommendModel, position: Int) {
        val dynamicDetailModel = item.dynamicDetail
        // Returns before any view is touched, so a recycled holder keeps showing what it displayed
        // before.
        if (dynamicDetailModel == null) {
            return
        }
        // Must be set before loadImages, which reads the image list through recommendModel rather
        // than through a parameter.
        recommendModel = item
        val planner = dynamicDetailModel.planner
        tvAttention.tag = position
        setPlannerInfo(
            planner,
            ivPlanner,
            tvPlannerName,
            tvPlannerLabel,
            userLayout,
            tvAttention
        )
        ivPlanner.setOnClickListener(this)
        rlPlannerInfo.setOnClickListener(this)
        tvContent.text = getRealContent(dynamicDetailModel)
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance())
            .setURLClickEvent(tvContent, itemView)
        setAttentationBtn(dynamicDetailModel.planner, tvAttention)
        //图片处理
        loadImages()
        //音频加载
        loadAudio(dynamicDetailModel, position)
        //股票
        setStocks(dynamicDetailModel.symbols, tvStockLeft, tvStockRight)
        //标签
        val footBean = item.foot?.getOrNull(0)
        setLabel(footBean, tvLabel)
        //时间
        setTime(tvTime, dynamicDetailModel.c_time)
        // onClick's fallback branch reads this string tag back as the row position for the
        // "dynamic" tracking event.
        itemView.tag = position.toString()
        itemView.setOnClickListener(this)
    }

    private fun loadAudio(model: DynamicDetailModel, position: Int) {
        // radio_length must be a decimal integer string, because it is passed to Integer.parseInt
        // below and in getRealVoiceTime.
        if (TextUtils.isEmpty(model.radio_url) || TextUtils.isEmpty(model.radio_length)) {
            llAudio.visibility = View.GONE
            return
        }
        llAudio.visibility = View.VISIBLE
        tvAudioTime.text = getRealVoiceTime(model.radio_length)
        showGifViewImage(Integer.parseInt(model.radio_length), position)
        // If this row owns playback, a tap toggles pause and resume. Otherwise the current track
        // is paused and the previous row is refreshed so it redraws as paused. Then this row's url
        // starts playing with this holder as the listener.
        audioLayout.setOnClickListener {
            val lastPosition = MusicPlayer.getInstance().lastPosition
            if (lastPosition == position) {
                if (playClick) {
                    MusicPlayer.getInstance().pause()
                    gifView.setPaused(true)
                    ivAudioPlay.setImageResource(R.drawable.lcs_dy_play)
                } else {
                    gifView.setPaused(false)
                    ivAudioPlay.setImageResource(R.drawable.lcs_dy_pause)
                    MusicPlayer.getInstance().playUrl(model.radio_url, position, this)
                }
                // Flipped after acting, so the next tap does the opposite.
                playClick = !playClick
            } else {
                MusicPlayer.getInstance().pause()
                eventListener?.refreshItem(lastPosition)
                playClick = true
                gifView.setPaused(false)
                ivAudioPlay.setImageResource(R.drawable.lcs_dy_pause)
                MusicPlayer.getInstance().playUrl(model.radio_url, position, this)
            }
        }
    }


    /**
     * Skips the icon change while the user has paused this row (playClick false).
     */
    override fun onPlaying() {
        if (playClick) {
            gifView.setPaused(false)
            ivAudioPlay.setImageResource(R.drawable.lcs_dy_pause)
        }
    }

    override fun pause() {
        gifView.setPaused(true)
        ivAudioPlay.setImageResource(R.drawable.lcs_dy_play)
    }

    /**
     * Re-runs loadAudio, which reads the player's state again to choose the icon and gif state,
     * and sets the click listener again.
     */
    override fun onComplete() {
        recommendModel?.dynamicDetail?.let {
            loadAudio(it, adapterPosition)
        }
    }

    override fun onError() {
        recommendModel?.dynamicDetail?.let {
            loadAudio(it, adapterPosition)
        }
    }


    /**
     * Formats seconds as a label. For example, null gives "", 0 gives 1+", 45 gives 45", 65 gives
     * 1'05", 120 gives 2'00", and 300 or more gives 5'.
     */
    private fun getRealVoiceTime(radio_length: String?): String {
        val builder = StringBuilder()
        if (radio_length == null) {
            return "$builder"
        }
        val length = Integer.parseInt(radio_length)
        if (length < 1) {
            builder.append("1+\"")
        }
        if (length >= 300) {
            builder.append("5'")
        }
        if (length in 1..59) {
            builder.append(length)
            builder.append("\"")
        }
        if (length in 60..299) {
            builder.append(length / 60)
            builder.append("'")
            val second = length % 60
            if (second == 0) {
                builder.append("00\"")
            } else if (second < 10) {
                builder.append("0")
                builder.append(second)
                builder.append("\"")
            } else {
                builder.append(second)
                builder.append("\"")

            }
        }
        return builder.toString()
    }

    /**
     * Only the row the player last used, and only while it is still playing, shows a running gif
     * and the pause icon. Every other row shows a frozen gif and the play icon.
     */
    private fun showGifViewImage(time: Int, position: Int) {
        playGifView(time)

        if (MusicPlayer.getInstance().lastPosition == position && MusicPlayer.getInstance().isPlaying) {
            gifView.setPaused(false)
            ivAudioPlay.setImageResource(R.drawable.lcs_dy_pause)
        } else {
            gifView.setPaused(true)
            ivAudioPlay.setImageResource(R.drawable.lcs_dy_play)
        }
    }

    /**
     * Chooses a gif by clip length: 0–5 s, 6–60 s, or over 60 s. For example, 45 selects
     * voice_gif_60. A negative length sets no gif, so the previous one stays.
     */
    private fun playGifView(time: Int) {
        when {
            time in 0..5 -> {
                gifView.setMovieResource(R.drawable.voice_gif_5)
            }
            time in 6..60 -> {
                gifView.setMovieResource(R.drawable.voice_gif_60)
            }
            time > 60 -> {
                gifView.setMovieResource(R.drawable.voice_gif_120)
            }
        }
    }

    private fun loadImages() {
        val realImageList = getRealImageList(recommendModel?.dynamicDetail?.imgurl)
        // A null list (no imgurl) or an empty one hides the grid.
        if (realImageList.isNullOrEmpty()) {
            ivGrid.visibility = View.GONE
            return
        }
        ivGrid.visibility = View.VISIBLE
        ivGrid.setMaxSize(3)
        // bind runs again on recycled holders. Removing the old spacing decoration first keeps the
        // spacing from adding up.
        if (ivGrid.itemDecorationCount != 0) {
            ivGrid.removeItemDecorationAt(0)
        }
        ivGrid.addItemDecoration(
            GridSpaceDecoration(
                DimensionUtil.dp2px(
                    context,
                    9f
                ), 0
            )
        )
        // One image is shown at 150dp in a single column. Otherwise the first three are shown at
        // 76dp in three columns, so five images show three.
        if (realImageList.size == 1) {
            ivGrid.init(DimensionUtil.dp2px(context, 150f), realImageList, 1)
        } else {
            ivGrid.init(DimensionUtil.dp2px(context, 76f), realImageList.take(3), 3)
        }
    }


    /**
     * The topic title is prefixed with no separator. For example, title "A" and content "b" give
     * "Ab". A null content counts as empty.
     */
    private fun getRealContent(dynamicDetailModel: DynamicDetailModel): String {
        var topic = ""
        if (dynamicDetailModel.topics != null && !TextUtils.isEmpty(dynamicDetailModel.topics.title)) {
            topic = dynamicDetailModel.topics.title
        }
        val content = dynamicDetailModel.content ?: ""
        return topic + content
    }

    /**
     * Maps each bean to its url. Null input gives null and empty input gives an empty list, and
     * loadImages treats both as no images.
     */
    private fun getRealImageList(imgurl: List<DynamicDetailModel.ImgurlBean>?): List<String>? {
        imgurl ?: return null
        val list = mutableListOf<String>()
        imgurl.forEach {
            list.add(it.url)
        }
        return list
    }

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.lcs_library_item_home_dynamic, parent, false)

        }
    }

    /**
     * Taps on the avatar or the planner block open the planner home page with p_uid, which is
     * empty when there is no planner, and track event_planner. Any other tap, from the row itself,
     * tracks "dynamic" with the row position and opens the web detail page. A post without an id
     * does nothing.
     */
    override fun onClick(v: View) {
        val model = recommendModel?.dynamicDetail ?: return
        when (v.id) {
            R.id.iv_planner, R.id.rl_planner_info -> {
                val map = HashMap<String, String>()
                val uid = model.planner?.p_uid ?: ""
                map["p_uid"] = uid
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance())
                    .turnToLcsHomePageActivity(context, uid)
                eventListener?.onTrackEvent(
                    "event_planner",
                    model.planner
                )

            }
            else -> {
                if (model.id != null) {
                    eventListener?.onTrackEvent(
                        "dynamic",
                        recommendModel,
                        (v.tag as String?).orEmpty()
                    )
                    // The post id goes into both the page url and relation_id, along with the
                    // title and toolbar flags.
                    val base_url =
                        "https://m.finance.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=${model.id}"
                    val map: MutableMap<String, Any> = HashMap()
                    map["title"] = "动态"
                    map["show_share"] = false
                    map["show_close"] = false
                    map["titleForce"] = true
                    map["base_url"] = base_url
                    map["comment_type"] = 91
                    map["relation_id"] = model.id
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLinkDetailActivity(context, map)
                }
            }
        }
    }
}
