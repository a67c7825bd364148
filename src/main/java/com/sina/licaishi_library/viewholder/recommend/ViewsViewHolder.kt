/*
 * Renders one recommended "view" item of a feed: the planner header and follow button, a title
 * with an optional topic prefix, a media thumbnail, the first comment, stocks, a label and the
 * time. bind keeps the bound item and its viewDetail in fields that onClick reads later, so every
 * click acts on the most recently bound item. A click on the avatar or planner area opens the
 * planner's home page. The comment row and any other clicked view open the view detail page
 * through CircleEnum.VIEW_DETAIL, and most clicks also report a tracking event to eventListener.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.CommentsModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ViewDetailModel
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.util.ScreenUtil

import java.util.HashMap

class ViewsViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {
    companion object {
        fun getItemView(parent: ViewGroup): View {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is passed only so the layout params are resolved.
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_view, parent, false);
        }
    }


    private val tvPlannerName: TextView = itemView.findViewById(R.id.tv_planner_name)
    private val tvPlannerLabel: TextView = itemView.findViewById(R.id.tv_planner_label)
    private val ivPlanner: ImageView = itemView.findViewById(R.id.iv_planner)
    private val rlPlannerInfo: RelativeLayout = itemView.findViewById(R.id.rl_planner_info)
    private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private val ivMediaType: ImageView = itemView.findViewById(R.id.iv_media_type)
    private val ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
    private val rlThumb: RelativeLayout = itemView.findViewById(R.id.rl_thumb)
    private val tvLabel: TextView = itemView.findViewById(R.id.tv_label)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    /**
     * This and llComment look up the same id, so they are one view held under two types; the typed
     * one controls visibility and the other gets the click listener.
     */
    private val rlComment: RelativeLayout = itemView.findViewById(R.id.ll_comment)
    private val tvComment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tvStockLeft: TextView = itemView.findViewById(R.id.tv_stock_left)
    private val tvStockRight: TextView = itemView.findViewById(R.id.tv_stock_right)
    private val tvAttention: TextView = itemView.findViewById(R.id.tv_attention)
    private val llContent: LinearLayout = itemView.findViewById(R.id.ll_content)
    private val llComment: View = itemView.findViewById(R.id.ll_comment)
    private val userLayout: RelativeLayout = itemView.findViewById(R.id.user_layout)
    private val ivTdTag: ImageView = itemView.findViewById(R.id.iv_tag_td)

    private val context: Context = itemView.context
    /**
     * Both fields are set by bind and read by onClick, so a click handler always resolves against
     * the last item bound to this holder.
     */
    private var recommendModel: ReCommendModel? = null
    private var viewDetailModel: ViewDetailModel? = null

    override fun bind(item: ReCommendModel, position:Int) {
        // Without a viewDetail nothing is updated, and the views and fields keep whatever the
        // previous binding left.
        val viewDetail = item?.viewDetail ?: return
        viewDetailModel = viewDetail
        recommendModel = item

        //1.planner
        val planner_info = viewDetail.planner_info
        tvAttention.tag = position
        setPlannerInfo(planner_info,ivPlanner,tvPlannerName,tvPlannerLabel,userLayout,tvAttention)
        ivPlanner.setSingleClickListener{this.onClick(it)}
        rlPlannerInfo.setSingleClickListener{this.onClick(it)}
        //2.attention
        setAttentationBtn(planner_info,tvAttention)
        //3.title
        var content = viewDetail.title;
        var topic = viewDetail.topic
        // Only the first topic is used; for a topic titled "A" and a view titled "B" the text
        // becomes "#A#B", and the topic id is kept as the text view's tag.
        if (topic != null && topic.size > 0) {
            val hotTopicModel = topic.get(0);
            content = "#${hotTopicModel.title}#${viewDetail.title}";
            tvContent.tag = hotTopicModel.id.toString();
        }
        tvContent.text = content
        // Registered after the text is set, so the click handling applies to the final content
        // including the topic prefix.
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent,itemView);
        //4.image
        when (viewDetail.view_media_type) {
            2 -> {
                setMediaType(R.drawable.audio_view_logo)
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", viewDetail.image), R.drawable.news_the_default);
            }
            3 -> {
                setMediaType(R.drawable.icon_video_play)
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", viewDetail.cover_images), R.drawable.news_the_default);
            }
            else -> {
                setMediaType(0)
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", viewDetail.image), 0);
            }
        }
        //5.comment
        setComment(viewDetail.comments)
        //6.stock
        setStocks(viewDetail?.symbols, tvStockLeft, tvStockRight)
        //7.label
        val item_foot = item.foot
        // Only the first foot entry is shown; an empty or missing list passes null.
        setLabel(item_foot?.getOrNull(0), tvLabel)
        //8.time
        setTime(tvTime,viewDetail.c_time)
        // The position is stored as a String because onClick casts the tag to String? for the
        // "view" tracking event.
        itemView.tag = position.toString()
        itemView.setSingleClickListener{this.onClick(it)}
        llComment.setSingleClickListener{this.onClick(it)}
        // Only the value 1 shows the tag icon; any other value hides it.
        if (viewDetail.is_td == 1) {
            ivTdTag.visibility = View.VISIBLE
        } else {
            ivTdTag.visibility = View.GONE
        }
        Log.i("test","bind----------ViewsViewHolder---------------"+item.is_td)

    }

    /**
     * The thumbnail is hidden only when both the URL is empty and no default drawable is given;
     * with a default, a missing or failing URL still shows the row using Glide's error drawable.
     */
    private fun setVisiableImage(imgUrl:String?,defResId:Int) {
        if (TextUtils.isEmpty(imgUrl) && defResId == 0) {
            rlThumb.visibility = View.GONE
            // Resetting to 0 matters because holders are recycled and a previous item may have set
            // the 76dp minimum.
            llContent.minimumHeight = 0
           return
        }
        // The 76dp minimum keeps the content column at least as tall as the rounded thumbnail.
        llContent?.minimumHeight = ScreenUtil.dp2px(context, 76f).toInt()
        rlThumb.visibility = View.VISIBLE
        GlideApp
                .with(context)
                .load(imgUrl)
                .error(defResId)
                .transform(GlideRoundTransform(context,4))
                .into(ivThumb)
    }

    /**
     * 0 means "no overlay icon"; any other value is treated as a drawable resource id.
     */
    private fun setMediaType(res:Int) {
        when(res) {
            0 -> {
                ivMediaType.visibility = View.GONE
            }
            else -> {
                ivMediaType.visibility = View.VISIBLE
                ivMediaType.setImageResource(res)
            }
        }
    }

    /**
     * Only the first comment is shown, and the row is hidden when the list is null or empty or
     * that comment lacks a nickname or content.
     */
    private fun setComment(comments:List<CommentsModel>?) {
        if (comments == null || comments.isEmpty()) {
            rlComment.visibility = View.GONE
            return
        }
        val commentsModel = comments[0]
        if (TextUtils.isEmpty(commentsModel.nickname) || TextUtils.isEmpty(commentsModel.content)){
            rlComment.visibility = View.GONE
            return
        }

        rlComment.visibility = View.VISIBLE
        val length = commentsModel.nickname.length
        // The separator is a single full-width colon, so for nickname "Tom" and content "hi" the
        // text is "Tom：hi": indices 0–3 are blue, index 3 (the colon) has no span, and 4–6 are
        // dark grey.
        val spannableStringBuilder = SpannableStringBuilder(commentsModel.nickname + "：" + commentsModel.content)
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#1893df")), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.black_333333)), length+1, length+1+commentsModel.content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvComment.text = spannableStringBuilder
    }

    /**
     * Avatar and planner area go to the planner page; all other views fall through to the detail
     * branches below.
     */
    override fun onClick(v: View?) {
        var isPlannerInfo = false;
        when (v?.id) {
            R.id.iv_planner, R.id.rl_planner_info -> {
                isPlannerInfo = true;
            }
        }
        if (isPlannerInfo) {
            val planner_info = recommendModel?.viewDetail?.planner_info
            // A missing planner or p_uid becomes an empty string rather than null.
            val p_uid = if (planner_info != null && planner_info.p_uid != null) planner_info.p_uid else "";
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToLcsHomePageActivity(context, p_uid);
            eventListener?.onTrackEvent("event_planner", recommendModel?.viewDetail?.planner_info);
        } else {
            when (v?.id) {
            // The comment row passes the real title and an is_anchor flag of "1", and sends no
            // tracking event.
            R.id.ll_comment -> {
                       val recommendModel = this.recommendModel
                           ?: return

                       val viewDetail = recommendModel.viewDetail
                           ?: return

                       val map = HashMap<String, String>()
                       map["v_id"] = viewDetail.id.toString() + ""
                       map["title"] = viewDetail.title
                       map["is_anchor"] = "1"
                       ModuleProtocolUtils.getBaseApp(context)?.agreementData?.turn2Activity(context, CircleEnum.VIEW_DETAIL, map)
                   }
            else -> {
                // Covers the whole row and any other view given this listener; the title sent is a
                // fixed label, and the tracking event uses the view's tag, or an empty string when
                // it has none.
                viewDetailModel?:return
                val map = HashMap<String,String>()
                map["v_id"] = viewDetailModel?.id.toString()+""
                map["title"] = "文章"
                ModuleProtocolUtils.getBaseApp(context)
                        ?.agreementData?.turn2Activity(context, CircleEnum.VIEW_DETAIL, map)
                eventListener?.onTrackEvent("view", recommendModel, (v?.tag as String?).orEmpty())
            }
            }
        }


    }
}
