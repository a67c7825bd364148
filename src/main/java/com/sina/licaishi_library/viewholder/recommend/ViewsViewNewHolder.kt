/*
 * Binds one recommended-article row: the title is capped at two lines, a cover image is shown only
 * when the item has one, and a "source  time" line goes into whichever of two time views suits
 * that layout. Tapping the cover area opens the item's detail link and sends a click event. The
 * companion inflates the row, the init block looks up its views once, and bind resets every piece
 * of view state, because recycled holders keep whatever the previous item set.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.pelrezo.framework.util.DateUtils2

/**
 * getItemView sits in the companion because it must run before the superclass constructor; it
 * inflates with attachToRoot false, leaving the RecyclerView to attach the row.
 */
class ViewsViewNewHolder(parent: ViewGroup) : LcsInformViewHolder(getItemView(parent)) {
    private val rivPoint: RoundedImageView
    private val tvContent: TextView
    private val mTvTimeRivGone: TextView
    private val mTvTimeRivVisible: TextView
    private val coverCl: ConstraintLayout
    /**
     * Holds the item from the latest bind; it is only read inside bind.
     */
    private var recommendModel: PromotionAllModel? = null

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_point_view_new, parent, false)
        }
    }

    private val mLlAuthorBg: LinearLayout
    private val context: Context

    /**
     * The casts throw if an id resolves to a view of another type, so the layout must declare
     * these exact widget classes.
     */
    init {
        rivPoint = itemView.findViewById(R.id.lcs_library_item_riv) as RoundedImageView
        tvContent = itemView.findViewById(R.id.lcs_library_item_title) as TextView
        mTvTimeRivGone = itemView.findViewById(R.id.lcs_library_item_point_time_riv_gone) as TextView
        mTvTimeRivVisible = itemView.findViewById(R.id.lcs_library_item_point_time_riv_visible) as TextView
        coverCl = itemView.findViewById(R.id.point_cover) as ConstraintLayout
        mLlAuthorBg = itemView.findViewById(R.id.ll_authorBg_pointViewNew_item) as LinearLayout
        context = itemView.context
    }

    override fun bind(item: PromotionAllModel, position: Int) {
        // Hidden on every bind, so a recycled row never shows an author background.
        mLlAuthorBg.visibility = View.GONE
        tvContent.maxLines = 2
        recommendModel = item
        tvContent.text = recommendModel!!.title
        // One time view is placed for the layout without an image and one for the layout with it;
        // exactly one of them is visible after either branch, and a null or empty cover_img takes
        // the first branch.
        if (TextUtils.isEmpty(item.cover_img)) {
            rivPoint.visibility = View.GONE
            mTvTimeRivGone.visibility = View.VISIBLE
            mTvTimeRivVisible.visibility = View.GONE
        } else {
            rivPoint.visibility = View.VISIBLE
            GlideApp.with(itemView.context).load(item.cover_img).into(rivPoint)
            mTvTimeRivGone.visibility = View.GONE
            mTvTimeRivVisible.visibility = View.VISIBLE
        }
        // The publish time is reformatted into the shorter pattern; a non-empty source is put
        // before it with two spaces, as in "X  " followed by the time, otherwise the time stands
        // alone.
        val s: String?
        s = if (TextUtils.isEmpty(item.source)) {
            DateUtils2.M_D_H_M.format(DateUtils2.Y_M_D_H_M_S.parse(item.publish_time))
        } else {
            recommendModel!!.source + "  " + DateUtils2.M_D_H_M.format(DateUtils2.Y_M_D_H_M_S.parse(item.publish_time))
        }
        // Both views get the same text, so whichever one is visible is current.
        mTvTimeRivGone.text = s
        mTvTimeRivVisible.text = s
        // A new listener is set on each bind, capturing this item so a recycled row opens the
        // right link.
        coverCl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val baseApp = ModuleProtocolUtils.getBaseApp(context)
                baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(context, item.detailLink, "市盈率", "市盈率", false)
                EventSender.sendEvent(AppClickEvent().setElementContent("资讯tab_推荐_文章").setMessageTitle(item.title).setCustomParams("非专栏号"))
            }
        })
    }
}
