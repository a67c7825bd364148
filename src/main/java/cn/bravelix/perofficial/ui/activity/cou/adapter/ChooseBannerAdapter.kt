/*
 * Loads each TalkTopModel's img with Glide into the couponBannerIv image of an
 * item_layout_choose_banner row.
 */
package cn.bravelix.perofficial.ui.activity.cou.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi.R
import com.sina.licaishilibrary.model.TalkTopModel

class ChooseBannerAdapter :
    BaseQuickAdapter<TalkTopModel, BaseViewHolder>(R.layout.item_layout_choose_banner) {
    override fun convert(helper: BaseViewHolder, item: TalkTopModel?) {
        // A null item or null img is passed to Glide as an empty string.
        Glide.with(mContext)
                .load(item?.img ?: "")
                .into(helper.getView(R.id.couponBannerIv) as ImageView)
    }
}
