/*
 * Shows a viewpoint card from the model's viewDetail: title, shortened summary, optional header
 * image, lock label and praise count. Each bind redraws the views and sets the click handlers
 * again. The row and the detail text open the viewpoint detail page, the share area and the lock
 * label open a share sheet, and the praise count notifies a praise listener and flips the local
 * praise state. The view fields are looked up once when the holder is built, and the share and
 * praise handlers cast the row's context to an activity.
 */
package com.sina.licaishi_library.viewholder.recommend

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

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.constant.ShareConstant
import com.sina.licaishi_library.listener.OnViewPointPraiseClickListener
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ViewDetailModel
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class ViewsLockViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)){

    override fun bind(item: ReCommendModel, position: Int) {
        // When viewDetail is null, bind stops here and leaves whatever a recycled row showed
        // before.
        var this_item : ViewDetailModel = item.viewDetail ?: return
        viewDetailModel = this_item
        //设置标题
        tv_primary_title.text = this_item.title
        val detail = this_item.summary
        setTitle(detail)
        //设置解锁状态
        val isUnLocked = this_item.is_user_lock
        // is_user_lock must not be null, because !! throws otherwise.
        setLockStatus(isUnLocked!!)
        //设置头图
        if (TextUtils.isEmpty(this_item.image)){
            iv_article_bg.visibility = View.GONE
        }else{
            iv_article_bg.visibility = View.VISIBLE
            GlideApp.with(context).load(this_item.image).optionalTransform(GlideRoundTransform(context,6)).into(iv_article_bg)
        }
        refreshPraise(context, this_item)

        tv_detail.setSingleClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(context)
                .turntoPointDetailActivity(
                    context,
                    this_item.id.toString(), this_item.title, 1
                )
        }

        //跳转到观点详情
        itemView.setSingleClickListener{turnToDetail(this_item)}

        re_share.setSingleClickListener{shareView(this_item)}
        tv_unlock.setSingleClickListener{shareView(this_item)}

        tv_praise_num.setSingleClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("理财师主页_视频tab_点赞"))
            // The listener gets the state from before the toggle, and the model is flipped
            // afterwards. For example, is_praise 0 with praise_num 5 becomes 1 and 6, so the next
            // click passes the new state. This handler does not redraw tv_praise_num itself.
            OnViewPointPraiseClickListener(context as Activity, tv_praise_num, "" + this_item.id, position,
                this_item.is_praise, this_item.praise_num)

            if (this_item.is_praise == 0) {
                this_item.praise_num += 1
            } else {
                this_item.praise_num -= 1
            }
            this_item.is_praise = if (this_item.is_praise == 0) 1 else 0
        }
    }

    /**
     * Chooses the lit or plain thumb icon and the text color by whether is_praise == 1; any other
     * value counts as not praised. Counts above 99 show "99+", counts from 1 to 99 show the
     * number, and 0 or less shows empty text: 150 gives "99+", 7 gives "7", 0 gives "".
     */
    fun refreshPraise(context: Context, model: ViewDetailModel) {
        if (model.is_praise == 1) {
            val drawable = itemView.context.resources
                .getDrawable(R.drawable.lcs_discover_zan_light)
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            val drawable = itemView.context.resources
                .getDrawable(R.drawable.lcs_discover_zan_icon)
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        var valueStr: String? = ""
        if (model.praise_num > 99) {
            valueStr = "99+"
        } else if (model.praise_num > 0) {
            valueStr = "" + model.praise_num
        }
        tv_praise_num.text = valueStr
        tv_praise_num.setTextColor(if (model.is_praise == 1) context.resources.getColor(
            R.color.lcs_red
        ) else Color.parseColor("#7F7F7F"))
    }

    /**
     * Builds a share sheet tagged "lock_view" from the viewpoint's title, summary and a URL made
     * from its id; the share callback does nothing. Showing it needs the row's context to be an
     * AppCompatActivity, because the cast throws otherwise.
     */
    private fun shareView(viewDetailModel: ViewDetailModel){
        val shareProxy: ShareProxy = ShareProxy.Builder()
            .setTitle(viewDetailModel.title)
            .setDescription(viewDetailModel.summary)
            .setUrl(ShareConstant.getShareViewUrl(viewDetailModel.id.toString()))
            .setOnShareListener(object : OnShareListener {
                override fun onShare(type: EnumShareEvent) {
                }
            })
            .create("lock_view")
        shareProxy.show((context as AppCompatActivity).supportFragmentManager)
    }

    private fun turnToDetail(viewDetailModel: ViewDetailModel){
        ModuleProtocolUtils.getCommonModuleProtocol(context)
            .turntoPointDetailActivity(context, viewDetailModel.id.toString(), viewDetailModel.title, 1)

    }

    private fun setTitle(detail: String) {
        // Keeps at most the first 53 characters, then adds "..." unless the trimmed text ends with
        // "。". A 60-character summary becomes its first 53 characters, trimmed, plus "...". A
        // short text ending in "。" is kept untrimmed.
        var details = if (detail.length > 53) detail.substring(0, 53) else detail
        details = if (details.trim().endsWith("。")) {
            details
        } else {
            details.trim() + "..."
        }
        tv_title.text = details
    }


    private fun isUnLocked(isUnLocked: String): Boolean {
        return isUnLocked == "0"
    }

    /**
     * Only the value "0" passes isUnLocked, and it shows "待解锁" on the unlock background. Every
     * other value shows "已解锁" on the locked background in a lighter text color.
     */
    private fun setLockStatus(isUnLocked: String) {
        if (isUnLocked(isUnLocked)) {
            tv_unlock.background = ContextCompat.getDrawable(context, R.drawable.bg_cerpenter_unlock)
            tv_unlock.text = "待解锁"
            tv_unlock.setTextColor(Color.parseColor("#D39F64"))
        } else {
            tv_unlock.setTextColor(Color.parseColor("#D2D2D2"))
            tv_unlock.background = ContextCompat.getDrawable(context, R.drawable.bg_cerpenter_locked)
            tv_unlock.text = "已解锁"
        }
    }
    companion object{

        /**
         * Inflates with attachToRoot false, so the list adds the row itself.
         */
        fun getItemView(parent: ViewGroup):View{
            return LayoutInflater.from(parent.context).inflate(R.layout.item_certenter_word_pic, parent, false)
        }
    }

    /**
     * These lookups run in declaration order while the holder is constructed, after the superclass
     * constructor has set itemView.
     */
    val tv_primary_title : TextView = itemView.findViewById(R.id.tv_primary_title)
    val tv_title : TextView = itemView.findViewById(R.id.tv_title)
    val tv_detail : TextView = itemView.findViewById(R.id.tv_detail)
    val iv_article_bg : ImageView = itemView.findViewById(R.id.iv_article_bg)
    val tv_unlock : TextView = itemView.findViewById(R.id.tv_unlock)
    val tv_praise_num : TextView = itemView.findViewById(R.id.tv_praise_num)
    val re_share : RelativeLayout = itemView.findViewById(R.id.re_share)
    private val context: Context

    private var viewDetailModel : ViewDetailModel? = null
    init {
        context = itemView.context
    }
}
