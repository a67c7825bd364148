/*
 * Binds one entrance tile. An `img` ending in ".json" is played as a looping Lottie animation from
 * that URL. Any other value, empty included, is loaded into the ImageView by Glide.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.model.TalkTopModel

class EnterItemAdapter : BaseQuickAdapter<TalkTopModel, BaseViewHolder>(R.layout.item_entrance) {
    override fun convert(helper: BaseViewHolder, item: TalkTopModel) {
        val lav = helper.getView<LottieAnimationView>(R.id.lv_logo)
        val iv = helper.getView<ImageView>(R.id.iv_logo)
        val tv = helper.getView<TextView>(R.id.tv_desc)
        // E.g. "x.json" takes the Lottie path; "x.png" or an empty string takes the Glide path.
        if(!TextUtils.isEmpty(item.img)&&item.img.endsWith(".json")){
            iv.visibility=View.GONE
            lav.visibility=View.VISIBLE
            lav.setRepeatCount(LottieDrawable.INFINITE)
            lav.setAnimationFromUrl(item.img)
            lav.playAnimation()
            tv.text = item.title
        }else{
            // Holders are recycled, so a view that last showed an animation has it cancelled
            // before it is hidden.
            if(lav.isAnimating){
                lav.setRepeatCount(0)
                lav.cancelAnimation()
            }
            lav.visibility=View.GONE
            iv.visibility=View.VISIBLE
            // The default entrance drawable serves as both placeholder and error image.
            GlideApp.with(mContext).load(item.img).error(R.drawable.lcs_home_img_entrance_default)
                    .placeholder(R.drawable.lcs_home_img_entrance_default).into(iv)
            tv.text = item.title
        }

    }
}
