/*
 * Fills each banner slot by loading the model's img into the ImageView with Glide. The load uses a
 * round center-crop transform and shows the default banner drawable as placeholder and on error.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform
import com.sina.licaishilibrary.model.TalkTopModel

//加载banner图片
class BannerImageFiller(
    private val fragment: LiveGiftFragment
) : BGABanner.Adapter<ImageView, TalkTopModel?> {

    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: ImageView?,
        model: TalkTopModel?,
        position: Int
    ) {
        // A null view, context or img ends the fill without loading, so the slot keeps whatever it
        // showed before.
        if(itemView == null) return
        val context = (itemView).context ?: return
        val s = model?.img ?: return
        // Converting 0 dp gives 0 px, so the transform is built with 0.
        val dp2px = DimensionUtil.dp2px(fragment.context, 0f)
        GlideApp.with(context)
            .load(s)
            .transform(GlideRoundCenterCropTransform(dp2px))
            .placeholder(R.drawable.lcs_home_img_banner_default)
            .error(R.drawable.lcs_home_img_banner_default)
            .into(itemView)
    }
}
