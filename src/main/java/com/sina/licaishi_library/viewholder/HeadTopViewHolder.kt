/*
 * Binds the market-headline card: the first entry of an item's market-detail list fills a row with
 * a rounded image, a blurred copy of that image as background and an optional tag, and entries two
 * to four fill title-only rows. bind hides all four rows, shows the ones that have an entry, and
 * stores the item so onClick can later find the tapped entry by row position. onClick maps each
 * row's view id to a list index, routes by the entry's type through jumpActivity and sends a click
 * event. The "more" row opens the market list instead.
 */
package com.sina.licaishi_library.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.view.RoundImageView
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.LcsMarketDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.utils.setVisiableText
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

import jp.wasabeef.blurry.Blurry

import com.pelredex.AppClickEvent
import com.pelredex.EventSender

/**
 * Inflates its own layout through the companion before the superclass constructor runs, and
 * handles clicks for all five clickable areas itself.
 */
class HeadTopViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {

    companion object {

        /**
         * Lives in the companion because it is called in the superclass constructor argument,
         * before any instance exists; the parent only supplies layout params and the view is not
         * attached here.
         */
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_head_top_item_layout, parent, false)
        }
    }

    /**
     * Last item passed to bind; onClick reads marketDetail from it, so taps act on the most recent
     * bind, and while it is null no row tap navigates.
     */
    private var recommendModel: ReCommendModel? = null
    private val mFirstTopCl: ConstraintLayout = itemView.findViewById(R.id.lcs_head_top_layout)
    private val mSecondTopCl: RelativeLayout = itemView.findViewById(R.id.lcs_head_top_second_cl)
    private val mThirdTopCl: RelativeLayout = itemView.findViewById(R.id.lcs_head_top_third_cl)
    private val mFourthTopCl: RelativeLayout = itemView.findViewById(R.id.lcs_head_top_fourth_cl)
    private val mCoverCl: ConstraintLayout = itemView.findViewById(R.id.top_cover)

    private val mHeaderImage: ImageView = itemView.findViewById(R.id.lcs_head_top_image)
    private val mFirstTitle: TextView = itemView.findViewById(R.id.lcs_head_top_title)
    private val mFirstTag: TextView = itemView.findViewById(R.id.lcs_head_top_tag)
    private val mSecondTitle: TextView = itemView.findViewById(R.id.lcs_head_top_second_title)
    private val mThirdTitle: TextView = itemView.findViewById(R.id.lcs_head_top_third_title)
    private val mFourthTitle: TextView = itemView.findViewById(R.id.lcs_head_top_fourth_title)
    private val mMoreCl: ConstraintLayout = itemView.findViewById(R.id.lcs_head_top_more_rl)
    private var isNeedToShowAnim = true
    /**
     * Handle for the header image request, kept so the next bind can cancel it before starting a
     * new load.
     */
    private var headerTarget: com.bumptech.glide.request.target.CustomTarget<Drawable>? = null
    /**
     * Captured once from the item view and used for Glide, Blurry, routing and protocol lookups.
     */
    private var context = itemView.context
    override fun bind(item: ReCommendModel, position: Int) {
        // Stops any animation on the cover that was left over from the item previously bound to
        // this holder.
        mCoverCl.clearAnimation()
        // Cancels the previous header load so a recycled holder does not later receive the old
        // item's image.
        headerTarget?.let { GlideApp.with(context).clear(it) }
        headerTarget = null
        recommendModel = item
        // Every row starts hidden and only rows with a matching entry are shown below, so a
        // two-entry list shows the first two rows and leaves rows three and four gone.
        mFirstTopCl.visibility = View.GONE
        mSecondTopCl.visibility = View.GONE
        mThirdTopCl.visibility = View.GONE
        mFourthTopCl.visibility = View.GONE
        // A null or empty list leaves all four rows hidden, but the click listeners further down
        // are still attached.
        if (item.marketDetail != null) for (it in item.marketDetail) {
            var index = item.marketDetail.indexOf(it)
            // only the first four entries are shown
            if (index > 3) break
            // Position picks the row: 0 is the image row with tag, 1 to 3 are title-only rows.
            when (index) {
                0 -> {
                    mFirstTopCl.visibility = View.VISIBLE
                    // Rounded-corner transform with argument 4, applied as a bitmap transform
                    // before the drawable reaches the target.
                    var options = RequestOptions.bitmapTransform(GlideRoundTransform(itemView.context, 4))
                    // A custom target is used instead of loading straight into the ImageView
                    // because the drawable is also needed to produce the blurred background.
                    headerTarget = GlideApp.with(context).load((it.image)).apply(options).into(object : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        // Nothing to release here; the image view keeps whatever drawable it last
                        // received.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            mHeaderImage.setImageDrawable(resource)
                            // Enabling the drawing cache lets the view render its current content
                            // into a bitmap; if no bitmap comes back, the method returns with the
                            // image set but no blur.
                            mHeaderImage.isDrawingCacheEnabled=true
                            var drawingCache: Bitmap =mHeaderImage.drawingCache
                                ?: return
                            // Blurry renders a blurred version of the header bitmap into the
                            // background view behind the card.
                            Blurry.with(context).from(drawingCache).into(itemView!!.findViewById<RoundImageView>(R.id.iv_bg_blur))
                            mHeaderImage.isDrawingCacheEnabled=false
                        }

                        // On failure both the header and the blurred background get fixed fallback
                        // drawables, so neither shows a previous item's image.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            mHeaderImage.setImageResource(R.drawable.lcs_market_default_image)
                            itemView!!.findViewById<RoundImageView>(R.id.iv_bg_blur)
                                .setImageResource(R.drawable.lcs_library_pic_bg_news_header)
                        }

                    })
                    // Only the first foot entry becomes the tag; with a null or empty foot list
                    // the tag is hidden.
                    if (it.foot != null && it.foot.size > 0) {
                        setMarketLabel(it.foot[0], mFirstTag)
                    } else {
                        mFirstTag.visibility = View.GONE
                    }
                    this.mFirstTitle.text = it.title

                }

                1 -> {
                    mSecondTopCl.visibility = View.VISIBLE
                    this.mSecondTitle.text = it.title
                }

                2 -> {
                    mThirdTopCl.visibility = View.VISIBLE
                    this.mThirdTitle.text = it.title
                }
                3 -> {
                    mFourthTopCl.visibility = View.VISIBLE
                    this.mFourthTitle.text = it.title
                }
            }


        }
        // Listeners are re-attached on every bind and all route to onClick, which decides the
        // action by view id.
        mFirstTopCl.setSingleClickListener { this.onClick(it) }
        mSecondTopCl.setSingleClickListener { this.onClick(it) }
        mThirdTopCl.setSingleClickListener { this.onClick(it) }
        mFourthTopCl.setSingleClickListener { this.onClick(it) }
        mMoreCl.setSingleClickListener { this.onClick(it) }
    }

    /**
     * 设置标签
     */
    protected fun setMarketLabel(bean: LcsMarketDetailModel.FootBean?, tvLabel: TextView) {
        // The label text is the foot entry's name; a null bean passes null through to
        // setVisiableText.
        tvLabel.setVisiableText(bean?.name)
    }

    /**
     * Dispatches on the entry's type string; a type not listed here falls through and the tap only
     * produces the analytics event.
     */
    private fun jumpActivity(model: LcsMarketDetailModel) {
        when (model.type) {
            "new" -> {
                // For "new", the route URL is used when present, otherwise a news URL is built
                // from the entry id; image, title and id go along for sharing and relation.
                val otherData = HashMap<String, Any?>(1)
                val url = model.route?.url
                otherData["New_url"] = url ?: "http://news.example/FE_vue_wap/newInfo.html#/newInfo?n_id=" + model.id
                otherData["share_ic_url"] = model.image
                otherData["title"] = model.title
                otherData["relation_id"] = model.id
                otherData["type"] = "news"

                val baseApp = ModuleProtocolUtils.getBaseApp(this.context)
                baseApp!!.agreementData.turn2Activity(
                    this.context, CircleEnum.PRODUCT_NEWS, otherData
                )
            }
            "theme_detail" -> {
                // Opens the subject detail route with a SpecialListBean that carries only the
                // route's relation_id.
                ARouter.getInstance().build("/news/subject/detail").withSerializable("subject", ReCommendModel.SpecialListBean().apply {
                    id = model.route?.relation_id
                }).navigation(this.context)
            }
            "8am" -> {
                // The "8am" and "9pm" branches build identical models: null route fields become
                // empty strings, and the id mirrors the relation_id.
                val talkTopModel = TalkTopModel()
                talkTopModel.route.type = model.type
                talkTopModel.route.relation_id = model.route?.relation_id ?: ""
                talkTopModel.route.url = model.route?.url ?: ""
                talkTopModel.title = "今日必读"
                talkTopModel.id = model.route?.relation_id ?: ""
                ModuleProtocolUtils.getCommonModuleProtocol(this.context).BannerClickListenerInvoke(this.context, talkTopModel, 0, "", 0)
            }
            "9pm" -> {
                val talkTopModel = TalkTopModel()
                talkTopModel.route.type = model.type
                talkTopModel.route.relation_id = model.route?.relation_id ?: ""
                talkTopModel.route.url = model.route?.url ?: ""
                talkTopModel.title = "今日必读"
                talkTopModel.id = model.route?.relation_id ?: ""
                ModuleProtocolUtils.getCommonModuleProtocol(this.context).BannerClickListenerInvoke(this.context, talkTopModel, 0, "", 0)
            }
            "view" -> {
                // The id goes through String.valueOf, so a null id is sent as the text "null"; a
                // null title becomes an empty string.
                var map = HashMap<String, Any>()
                map.put("v_id", java.lang.String.valueOf(model.id))
                map.put("title", model.title ?: "")
                ModuleProtocolUtils.getBaseApp(this.context)!!.agreementData.turn2Activity(this.context, CircleEnum.VIEW_DETAIL, map)
            }

            "link" -> {
                var baseApp = ModuleProtocolUtils.getBaseApp(this.context)
                // Passes the route URL as is, which may be null when the entry has no route.
                baseApp!!.commonModuleProtocol.turnToLinkDetailActivity(this.context, model.route?.url)
            }
        }
    }

    /**
     * Each row id maps to list index 0 to 3, and the size check guards that index; with three
     * entries, for example, a tap on the fourth row does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            //头条
            R.id.lcs_head_top_layout -> {
                if (recommendModel?.marketDetail?.size ?: 0 > 0) {
                    var map = recommendModel?.marketDetail?.get(0)!!
                    jumpActivity(map)
                   // Event carries the entry's title, relation id and type; the custom parameter
                   // marks the first row as top and the others as non-top.
                   EventSender.sendEvent(
                       AppClickEvent()
                           .setElementContent("首页_推广_" + "市场头条")
                           .setMessageTitle(recommendModel?.marketDetail?.get(0)?.title)
                           .setMessageId(recommendModel?.marketDetail?.get(0)?.route?.relation_id)
                           .setMessageType(recommendModel?.marketDetail?.get(0)?.type)
                           .setCustomParams("顶部")
                   )
                }
            }
            R.id.lcs_head_top_second_cl ->{
                if ((recommendModel?.marketDetail?.size ?: 0) > 1) {
                    var map = recommendModel?.marketDetail?.get(1)!!
                    jumpActivity(map)
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("首页_推广_" + "市场头条")
                            .setMessageTitle(recommendModel?.marketDetail?.get(1)?.title)
                            .setMessageId(recommendModel?.marketDetail?.get(1)?.route?.relation_id)
                            .setMessageType(recommendModel?.marketDetail?.get(1)?.type)
                            .setCustomParams("非顶部")
                    )
                }
            }

            R.id.lcs_head_top_third_cl ->{
                if ((recommendModel?.marketDetail?.size ?: 0) > 2) {
                    var map = recommendModel?.marketDetail?.get(2)!!
                    jumpActivity(map)
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("首页_推广_" + "市场头条")
                            .setMessageTitle(recommendModel?.marketDetail?.get(2)?.title)
                            .setMessageId(recommendModel?.marketDetail?.get(2)?.route?.relation_id)
                            .setMessageType(recommendModel?.marketDetail?.get(2)?.type)
                            .setCustomParams("非顶部")
                    )
                }
            }

            R.id.lcs_head_top_fourth_cl ->{
                if ((recommendModel?.marketDetail?.size ?: 0) > 3) {
                    var map = recommendModel?.marketDetail?.get(3)!!
                    jumpActivity(map)
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("首页_推广_" + "市场头条")
                            .setMessageTitle(recommendModel?.marketDetail?.get(3)?.title)
                            .setMessageId(recommendModel?.marketDetail?.get(3)?.route?.relation_id)
                            .setMessageType(recommendModel?.marketDetail?.get(3)?.type)
                            .setCustomParams("非顶部")
                    )
                }
            }
            // The "more" row ignores the bound data: it opens the market list with an empty map
            // and sends an event with no message fields.
            R.id.lcs_head_top_more_rl ->{
                var baseApp = ModuleProtocolUtils.getBaseApp(this.context)
                baseApp!!.agreementData.turn2Activity(this.context, CircleEnum.MARKET_LIST, HashMap<String, String>())
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("首页_推广_" + "市场头条_更多头条")
                )
            }

        }
    }
}
