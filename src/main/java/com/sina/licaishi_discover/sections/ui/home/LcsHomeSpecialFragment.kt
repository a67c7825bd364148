/*
 * Shows a list of special-column entries, each with a planner row and an optional latest-article
 * row, under a "more" link that opens a news route. The host pushes data in through refresh, which
 * hands the list to the nested Adapter; the adapter swaps its contents and redraws every row. Each
 * bound row stores its position in the clicked view's tag, and one shared click handler reads that
 * tag back to find the item, send a click event and open the planner page or article detail.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeSpecialModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.util.DateUtils2

import kotlinx.android.synthetic.main.lcs_home_fragment_item_special.view.*
import kotlinx.android.synthetic.main.lcs_home_item_special.view.*

class LcsHomeSpecialFragment : BaseFragment() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_special
    }

    override fun initData() {
        // The adapter field is declared further down, but property initializers run during
        // construction, so it already exists when initData is called.
        contentView.rv_special.setAdapter(adapter)
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // scrolling on its own.
        contentView.rv_special.setNestedScrollingEnabled(false)
        contentView.rv_special.setHasFixedSize(true)
        contentView.ll_more.setOnClickListener { view ->
            val talkTopModel = TalkTopModel()
            talkTopModel.route.type = "tab_news"
            talkTopModel.route.relation_id = "4"
            // The route's type and relation_id are plain strings; the common module protocol
            // decides where they lead, and 0 is passed as the third argument.
            val commonModuleProtocol = ModuleProtocolUtils.getCommonModuleProtocol(context)
            commonModuleProtocol.entranceclickInvoke(context, talkTopModel, 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun reloadData() {

    }

    fun refresh(special: HomeIndexItemModel<HomeSpecialModel>?) {
        // Returns early if the list view is not found, and a null model or null data is ignored,
        // so the rows already shown stay in place.
        contentView.rv_special ?: return
        special?.data?.let {
            adapter.refresh(it)
        }
    }

    private val adapter = Adapter()

    @NBSInstrumented
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        // Replaced as a whole by refresh and never changed in place; it starts empty, so the item
        // count is 0 until the first refresh.
        private var list: List<HomeSpecialModel> = emptyList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_item_special, parent, false)
            // An anonymous holder is enough because binding reaches its child views through
            // itemView.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int {
            return list.size
        }

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // This enter call is paired with the exit call after the run block, so both must stay
            // on every path.
            NBSActionInstrumentation.onClickEventEnter(v, this)
            // Early exits still have to reach the tracking calls below
            run {
                when (v?.id) {
                    R.id.rl_planner -> {
                        // A missing tag casts to null and exits; a stale position, such as tag 5
                        // on a 3-item list, makes getOrNull return null and also exits.
                        val position = v.tag as Int? ?: return@run
                        val item = list.getOrNull(position) ?: return@run
                        AppClickEvent().setElementContent("我的_特色专栏_专栏主页")
                            .setLcsId(item.p_uid)
                            .setLcsName(item.name)
                            .send()
                        ModuleProtocolUtils.getCommonModuleProtocol(v.context).turnToLcsHomePageActivity(v.context, item.p_uid)
                    }

                    R.id.rl_view -> {
                        val position = v.tag as Int? ?: return@run
                        val item = list.getOrNull(position) ?: return@run
                        val article = item.article ?: return@run
                        // Article type "view" opens the view detail with a bundle of id and title
                        // and is reported as message type "0". Every other type opens the dynamic
                        // detail and is reported as "1". Navigation starts before the event is
                        // sent.
                        val messageType = if (article.type == "view") {
                            val bundle = HashMap<String, String>().apply {
                                put("v_id", article.id.toString())
                                put("title", article.title ?: "")
                            }
                            ModuleProtocolUtils.getBaseApp(v.context)!!.agreementData.turn2Activity(v.context, CircleEnum.VIEW_DETAIL, bundle)
                            "0"
                        } else {
                            ModuleProtocolUtils.getBaseApp(v.context)!!.commonModuleProtocol.turnToDynamicDetailActivity(v.context, article.id)
                            "1"
                        }

                        AppClickEvent().setElementContent("我的_特色专栏_文章详情")
                            .setMessageId(article.id)
                            .setMessageType(messageType)
                            .setMessageTitle(article.title)
                            .setLcsId(item.p_uid)
                            .setLcsName(item.name)
                            .send()
                    }
                }
            }
            // return@run leaves only the run block, so this line and the tracking call after it
            // run even when a lookup fails.
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val it = list[position]
            LcsImageLoader.loadCircleImage(holder.itemView.iv_icon, it.image)
            holder.itemView.tv_name.text = it.name
            // Tags hold bind-time positions; refresh calls notifyDataSetChanged, which rebinds all
            // rows, so the tags match the new list.
            holder.itemView.rl_planner.tag = position
            holder.itemView.rl_planner.setOnClickListener(this)
            // Rows without an article hide the article area and clear its tag, then stop here.
            val article = it.article ?: run {
                holder.itemView.rl_view.visibility = View.GONE
                holder.itemView.rl_view.tag = null
                return
            }
            holder.itemView.rl_view.visibility = View.VISIBLE
            holder.itemView.tv_summary.text = article.title
            // getTime gives "" for a null or empty time, so the label then shows only the suffix.
            holder.itemView.tv_time.text = getTime(article.p_time) + " 更新"
            setViewThumb(article, holder);
            holder.itemView.rl_view.tag = position
            holder.itemView.rl_view.setOnClickListener(this)
        }

        // A null list is ignored rather than clearing the rows.
        fun refresh(it: List<HomeSpecialModel>?) {
            if (it == null) {
                return
            }
            list = it
            notifyDataSetChanged()
        }

        // Empty or null input skips DateUtils2 and returns an empty string.
        protected fun getTime(timeStr: String?): String {
            return if (TextUtils.isEmpty(timeStr)) {
                ""
            } else DateUtils2.newformatOtherTime(timeStr)
        }

        private fun setViewThumb(model: HomeSpecialModel.ArticleBean, holder: RecyclerView.ViewHolder) {
            // Media type 2 maps to the audio icon and 3 maps to the video play icon. Any other
            // value maps to 0, which setMediaType treats as "hide the icon".
            val mediaType = model.view_media_type
            val mediaRes: Int
            mediaRes = when (mediaType) {
                2 -> {
                    R.drawable.audio_view_logo
                }
                3 -> {
                    R.drawable.icon_video_play
                }
                else -> {
                    0
                }
            }
            setMediaType(mediaRes, holder.itemView.iv_media)
            // The thumbnail URL is built from the model image with a "720/" argument,
            // news_the_default is used as the placeholder, and the corners are rounded by 2dp
            // converted to pixels.
            setVisiableImage(ImageUrlUtil.getImageUrl("720/", model.image), R.drawable.news_the_default, holder)
        }

        private fun setMediaType(id: Int, iv: ImageView) {
            if (id == 0) {
                iv.visibility = View.GONE
                return
            }
            iv.visibility = View.VISIBLE
            iv.setImageResource(id)
        }

        private fun setVisiableImage(imgUrl: String?, resId: Int, holder: RecyclerView.ViewHolder) {
            val rl_thumb = holder.itemView.rl_thumb
            // The thumbnail container is always made visible here, because only rows that have an
            // article reach this method.
            rl_thumb.visibility = View.VISIBLE
            val iv_thumb = holder.itemView.iv_thumb
            LcsImageLoader.loadRoundImage(iv_thumb, imgUrl, resId, DimensionUtil.dp2px(iv_thumb.context, 2f))
        }
    }
}
