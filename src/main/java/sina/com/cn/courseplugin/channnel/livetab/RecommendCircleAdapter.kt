/*
 * Shows recommended planners as avatar cards, each with a live animation and a follow button
 * driven by the item's string flags. Tapping a card goes through PlannerClickListener. It opens a
 * live page or a home page and sends click events around the navigation. Tapping the follow button
 * checks login and then asks CourseRepository to add a follow. On success it marks the item
 * followed and hides the button.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModelStoreOwner

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.model.MRecommendationPlanner
import sina.com.cn.courseplugin.tools.AppHelper

class RecommendCircleAdapter : BaseQuickAdapter<MRecommendationPlanner, BaseViewHolder>(R.layout.item_attention_recommend) {

    override fun convert(helper: BaseViewHolder, item: MRecommendationPlanner?) {
        bindCard(helper, item)
    }

    /**
     * The live branch opens by circle_id with "living"; the other branch opens by p_uid. Each
     * branch sends one event before and one after navigating.
     */
    class PlannerClickListener internal constructor(
        private val item: MRecommendationPlanner?
    ) :
        OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            if (TextUtils.equals(item?.is_live, "1")) {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播_关注tab_大咖推荐_直播间")
                        .setLcsName(item?.name)
                        .setLcsId(item?.p_uid)
                )
                CoursePlugin.getInstance().courseService.turnToLcsPersonalHomePageActivity(
                    v.context,
                    item?.circle_id,
                    "living"
                )
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播-关注-顶部大咖推荐-“直播头像”点击")
                        .setLcsName(item?.name)
                        .setLcsId(item?.p_uid)
                )
            } else {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播_关注tab_大咖推荐_理财师主页")
                        .setLcsName(item?.name)
                        .setLcsId(item?.p_uid)
                )
                CoursePlugin.getInstance().courseService.turnToLcsPersonalHomePageActivity(
                    v.context,
                    item?.p_uid
                )
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播-关注-顶部大咖推荐-“头像”点击")
                        .setLcsName(item?.name)
                        .setLcsId(item?.p_uid)
                )
            }
        }
    }

    protected fun bindCard(helper: BaseViewHolder, item: MRecommendationPlanner?) {
        val recommendAni = helper.getView<LottieAnimationView>(R.id.recommendAni)
        val recommendImage = helper.getView<ShapeableImageView>(R.id.recommendImage)
        val imageRecommendAdd = helper.getView<ImageView>(R.id.imageRecommendAdd)
        // Only is_attention equal to "1" hides the follow button; a null item or any other value
        // shows it.
        if (TextUtils.equals(item?.is_attention, "1")) {
            imageRecommendAdd.visibility = View.GONE
        } else {
            imageRecommendAdd.visibility = View.VISIBLE
        }
        if (TextUtils.equals(item?.is_live, "1")) {
            recommendAni.visibility = View.VISIBLE
        } else {
            recommendAni.visibility = View.GONE
        }
        // Prefers image and falls back to image_photo when image is null or empty.
        val avatar = if (TextUtils.isEmpty(item?.image)) {
            item?.image_photo
        } else {
            item?.image
        }
        Glide.with(mContext).load(avatar)
            .placeholder(R.drawable.avatar_default)
            .into(recommendImage)

        // A new listener per bind so the card always captures the item it currently shows.
        helper.itemView.setOnClickListener(PlannerClickListener(item))
        imageRecommendAdd.setOnClickListener {
            // Any exception in this block ends the handler silently, which also skips the event
            // send at the end.
            try {
                // When login is needed no request is made, but the follow click event below is
                // still sent.
                if (!AppHelper.needLogin(mContext)) {
                    // mContext is cast to ViewModelStoreOwner for the repository call; the request
                    // is tagged "ItemViewHolder" with action "add".
                    CourseRepository.addOrDelComment(
                        mContext as ViewModelStoreOwner, "ItemViewHolder",
                        "add", item?.p_uid,
                        object : HttpCallback<String> {
                            override fun onSuccess(data: String?) {
                                ToastUtil.showToast("关注成功")
                                // Updates the model as well as the view so a later rebind keeps
                                // the button hidden.
                                item?.is_attention = "1"
                                imageRecommendAdd.visibility = View.GONE
                            }

                            override fun onFailure(errorCode: Int, errorStr: String) {
                                // Failure only shows the server message; the item and the button
                                // stay as they were.
                                ToastUtil.showToast(errorStr)
                            }
                        })
                }
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播-关注-顶部大咖推荐-“关注”点击")
                        .setLcsName(item?.name)
                        .setLcsId(item?.p_uid)
                )
            } catch (e: Exception) {
            }
        }
    }
}
