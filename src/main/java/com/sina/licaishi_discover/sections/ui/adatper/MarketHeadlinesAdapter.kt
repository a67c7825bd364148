/*
 * Renders a feed of market headline items into one shared row layout and sends each tap to a
 * destination chosen by the item's type string. Items arrive through refresh, which replaces the
 * backing list, or loadMore, which appends to it, and both redraw every row. onBindViewHolder
 * turns the type string into an integer code, fills in the thumbnail, title, optional time, trade
 * tag and up to two foot labels, then sets a click handler. That handler reports the item's index
 * to clickCallback and navigates. For an unread item it also posts a read record in the background
 * and redraws the row in the read colour.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.LcsHomeAPI
import com.sina.licaishi_discover.model.HomeFootModel
import com.sina.licaishi_discover.model.HomeMarketModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.DateUtils2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MarketHeadlinesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the codes that getItemViewType returns. Any unrecognised type string yields 0, so
     * these values must stay nonzero to remain distinct from that fallback.
     */
    companion object {
        const val TYPE_NOW = 1//今日必读
        const val TYPE_VIEW = 2//观点
        const val TYPE_NEW = 3
        const val TYPE_LINK = 4
        const val TYPE_DETAIL = 5//专栏详情(专题)
        const val TYPE_NIGHT_NINE = 6//九点行情
    }

    /**
     * refresh stores the caller's list object itself, so loadMore's appends and any later changes
     * the caller makes act on the same list.
     */
    private var list = arrayListOf<HomeMarketModel>()
    /**
     * It gets the tapped item's index, found by an equality search of list at click time, and is
     * invoked before any navigation starts.
     */
    var clickCallback: ((index: Int) -> Unit)? = null

    /**
     * When false, tv_time is set to INVISIBLE rather than GONE, so the row keeps its space.
     */
    var showTime = false

    /**
     * All view types share one layout and an anonymous holder, and per-type differences are
     * applied only at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_item_market, parent, false)) {
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        return getItemViewType(item)
    }

    /**
     * For example, "9pm" gives 6, while a null or unknown string such as "video" gives 0. A 0 item
     * binds through the else branch and matches no click branch, so tapping it only runs the
     * callback and read-record steps.
     */
    private fun getItemViewType(item: HomeMarketModel): Int {
        when (item.type) {//"8am":今日必读，"new":新闻资讯，"view":观点，“link”:外跳链接
            "8am" -> return TYPE_NOW
            "view" -> return TYPE_VIEW
            "new" -> return TYPE_NEW
            "link" -> return TYPE_LINK
            "theme_detail" -> return TYPE_DETAIL
            "9pm" -> return TYPE_NIGHT_NINE
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        val context = holder.itemView.context
        // Every branch uses the title or an empty string. Only TYPE_VIEW differs: it goes through
        // setViewThumb for a media badge and a placeholder. The other branches pass defResId 0, so
        // a missing image hides the thumbnail area.
        val tvTitle: String = when (getItemViewType(position)) {
            TYPE_NOW -> {
                val tvItemTitle = model.title ?: ""
                setVisiableImage(model.image, 0, holder)
                tvItemTitle
            }
            TYPE_NIGHT_NINE -> {
                val tvItemTitle = model.title ?: ""
                setVisiableImage(model.image, 0, holder)
                tvItemTitle
            }
            TYPE_VIEW -> {
                val tvItemTitle = model.title ?: ""
                setViewThumb(model, holder)
                tvItemTitle
            }
            TYPE_NEW -> {
                val tvItemTitle = model.title ?: ""
                setVisiableImage(model.image, 0, holder)
                tvItemTitle
            }
            TYPE_LINK -> {
                val tvItemTitle = model.title ?: ""
                setVisiableImage(model.image, 0, holder)
                tvItemTitle
            }
            TYPE_DETAIL -> {
                val tvItemTitle = model.title ?: ""
                setVisiableImage(model.image, 0, holder)
                tvItemTitle
            }
            else -> {
                val tvItemTitle = model.title ?: ""
                setVisiableImage(model.image, 0, holder)
                tvItemTitle
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = tvTitle
        // Items with is_read == 1 get the lighter grey and all others the darker colour. The click
        // handler sets is_read to 1, so the following rebind shows the change.
        holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(
                Color.parseColor(if (model.is_read == 1) "#A5A5A5" else "#333333"));
        if (showTime) {
            holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE;
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = getTime(model.show_time);
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE;
        }
        //可交易组合标志
        if (model.is_td != null && model.is_td == 1) {
            // A null is_td or any value other than 1 hides the tag with GONE.
            holder.itemView.findViewById<ImageView>(R.id.iv_tag_td).visibility = View.VISIBLE;
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_tag_td).visibility = View.GONE;
        }
        //底部标签
        setFoot(model.foot?.getOrNull(0), holder.itemView.findViewById<TextView>(R.id.tv_tag0));
        setFoot(model.foot?.getOrNull(1), holder.itemView.findViewById<TextView>(R.id.tv_tag1));
        // The handler captures model and position from this bind, while the callback index is
        // looked up afresh with indexOf.
        holder.itemView.setSingleClickListener {
            clickCallback?.invoke(list.indexOf(model))
            when (getItemViewType(model)) {
                TYPE_NOW, TYPE_NIGHT_NINE -> {
                    // The morning and evening digests build the same TalkTopModel with a fixed
                    // title. relation_id also serves as its id, and missing route fields become
                    // empty strings.
                    val talkTopModel = TalkTopModel().also {
                        it.route.type = model.type
                        it.route.relation_id = model.route?.relation_id ?: ""
                        it.route.url = model.route?.url ?: ""
                        it.title = "今日必读"
                        it.id = model.route?.relation_id ?: ""
                    }
                    ModuleProtocolUtils.getCommonModuleProtocol(context).BannerClickListenerInvoke(context, talkTopModel, 0, "", 0)
                }
                TYPE_NEW -> {
                    val map = hashMapOf<String, Any?>()

                    // This default news page URL is formed by appending the item id.
                    var link_url = "http://wap.example/FE_vue_wap/newInfo.html#/newInfo?n_id="
                    link_url += model.id.toString()

                    // When a route exists, its url wins and the built URL is used only if that url
                    // is null. Without a route, the built URL is used.
                    if (model.route != null) {
                        //有值直接用
                        map["New_url"] = model.route?.url ?: link_url
                    } else {
                        map["New_url"] = link_url
                    }
                    map["share_ic_url"] = model.image
                    map["title"] = model.title
                    map["relation_id"] = model.id
                    map["type"] = "news"
                    // The !! throws if getBaseApp returns null. The same holds for the link and
                    // view branches.
                    ModuleProtocolUtils.getBaseApp(context)!!.agreementData.turn2Activity(context, CircleEnum.PRODUCT_NEWS, map)
                }
                TYPE_LINK -> {
                    //外链跳转
                    ModuleProtocolUtils.getBaseApp(context)!!.commonModuleProtocol.turnToLinkDetailActivity(context, model.route?.url)
                }
                TYPE_VIEW -> {
                    //观点,直接跳转到观点详情
                    val map = hashMapOf<String, String?>()
                    map["v_id"] = "${model.id}"
                    map["title"] = model.title ?: ""
                    ModuleProtocolUtils.getBaseApp(context)!!.agreementData.turn2Activity(context, CircleEnum.VIEW_DETAIL, map)
                }
                // Only relation_id is copied into the subject bean before routing to the subject
                // detail path.
                TYPE_DETAIL -> {
                    val subject = ReCommendModel.SpecialListBean()
                    subject.id = model.route?.relation_id
                    ARouter.getInstance()
                            .build("/news/subject/detail")
                            .withSerializable("subject", subject)
                            .navigation(context)
                }
            }
            // Only items with is_read == 0 are reported. An item with a null id leaves the handler
            // early, so it stays unread and is not redrawn. A null type is recorded as "new".
            if (model.is_read == 0) {
                val id = model.id ?: return@setSingleClickListener
                readRecord(context, model.type ?: "new", id)
                // Marking locally lets the rebind show the read colour without waiting for the
                // request.
                list[position].is_read = 1;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Posts a read record under the fixed "market_headlines" category with the item's type and id.
     * context must be an Activity because it is cast to one. The call runs on the io scheduler and
     * is observed on the main thread, and both its success and error results are ignored.
     */
    private fun readRecord(context: Context, sub_type: String, relation_id: String) {
        val commenMap = ModuleProtocolUtils.getCommenMap(context as Activity);
        RetrofitUtil.getApiServer(LcsHomeAPI::class.java, Domain.APP).readRecord((commenMap as HashMap<String, String>), "market_headlines", sub_type, relation_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                });
    }

    /**
     * A null or empty string gives ""; any other value is formatted by
     * DateUtils2.newformatOtherTime.
     */
    protected fun getTime(timeStr: String?): String {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        return DateUtils2.newformatOtherTime(timeStr);
    }

    /**
     * A null foot entry or an empty name hides the label with GONE.
     */
    private fun setFoot(model: HomeFootModel?, tv: TextView) {
        if (model == null || TextUtils.isEmpty(model.name)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = model.name
        }
    }

    /**
     * Swaps in the given list reference and redraws every row.
     */
    fun refresh(it: ArrayList<HomeMarketModel>) {
        list = it;
        notifyDataSetChanged();
    }

    /**
     * A view_media_type of "2" shows the audio badge over the image, and "3" shows the video badge
     * over cover_images. Both keep a placeholder, so the thumbnail stays visible even without a
     * URL. Any other value shows no badge and no placeholder. Every URL goes through ImageUrlUtil
     * with the "720/" argument.
     */
    private fun setViewThumb(model: HomeMarketModel, holder: RecyclerView.ViewHolder) {
        when (model.view_media_type) {
            "2" -> {
                setMediaType(R.drawable.audio_view_logo, holder.itemView.findViewById<ImageView>(R.id.iv_media))
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", model.image), R.drawable.news_the_default, holder);
            }
            "3" -> {
                setMediaType(R.drawable.icon_video_play, holder.itemView.findViewById<ImageView>(R.id.iv_media))
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", model.cover_images), R.drawable.news_the_default, holder);
            }
            else -> {
                setMediaType(0, holder.itemView.findViewById<ImageView>(R.id.iv_media))
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", model.image), 0, holder);
            }
        }
    }

    /**
     * A resId of 0 means no badge, so the view is hidden with GONE.
     */
    private fun setMediaType(resId: Int, iv: ImageView) {
        if (resId == 0) {
            iv.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
            iv.setImageResource(resId)
        }
    }

    /**
     * The thumbnail area is hidden only when there is neither a URL nor a placeholder. Otherwise
     * the image loads with 4dp corners converted to pixels for this view's context.
     */
    private fun setVisiableImage(imgUrl: String?, defResId: Int, holder: RecyclerView.ViewHolder) {
        if (TextUtils.isEmpty(imgUrl) && defResId == 0) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_thumb).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_thumb).visibility = View.VISIBLE
            val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_thumb)
            LcsImageLoader.loadRoundImage(ivImg, imgUrl, defResId, DimensionUtil.dp2px(ivImg.context, 4f));
        }
    }

    /**
     * Appends to the current list, which may be the caller's own list from refresh, and redraws
     * every row, not just the new ones.
     */
    fun loadMore(it: ArrayList<HomeMarketModel>) {
        list.addAll(it)
        notifyDataSetChanged()
    }
}
