/*
 * Turns recommend-feed items into view-type numbers and builds the matching RecyclerView holders,
 * and holds top-level helpers that choose, build and bind fortune-circle dynamic holders from the
 * course plugin. getItemViewType maps each item's type string to an int, and oncreateViewHolder
 * maps that int back to a holder. For "fortune_circle_dynamic" items, the int comes from
 * getFortuneCircleDynamicViewType, and the holder comes from the first
 * createFortuneCircleDynamicViewHolder overload, wrapped in FortuneCircleDynamicViewHolderWrapper.
 * The event listener is read only while holders are being created, so setOnEventListener must be
 * called before the adapter inflates rows. Both create overloads build the same action listener
 * (praise toggling, detail page, image preview, avatar navigation) and differ only in the
 * bottom-line flag they pass to the holder.
 */
package com.sina.licaishi_library.adapter

import android.text.TextUtils
import android.view.ViewGroup
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.HeadTopViewHolder
import com.sina.licaishi_library.viewholder.RecommedTagViewHolder
import com.sina.licaishi_library.viewholder.recommend.BannerViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicViewHolder
import com.sina.licaishi_library.viewholder.recommend.HomeHeaderViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishi_library.viewholder.recommend.NewsAttPlannersVH
import com.sina.licaishi_library.viewholder.recommend.NewsViewHolder
import com.sina.licaishi_library.viewholder.recommend.NowReadViewHolder
import com.sina.licaishi_library.viewholder.recommend.SpaceViewHolder
import com.sina.licaishi_library.viewholder.recommend.StockHeaderViewHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsViewHolder
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.commonuilib.ninegridview.ImageInfo
import com.sina.licaishi_library.R
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.listener.DynamicActionListener
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.holder.BaseFCDynamicViewHolder
import sina.com.cn.courseplugin.holder.FCDynamicMorePicViewHolder
import sina.com.cn.courseplugin.holder.FCDynamicNoPermissionViewHolder
import sina.com.cn.courseplugin.holder.FCDynamicOnePicViewHolder
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel
import sina.com.cn.courseplugin.ui.activity.ImagePreviewActivity

/**
 * Stateful factory: it keeps the listener handed to new holders and a reference to the most recent
 * top-recommend holder, so one instance should serve one adapter.
 */
class RecommendAdapterFactory : IAdapterFactory<ReCommendModel> {

    /**
     * Read only inside oncreateViewHolder, so holders created before setOnEventListener keep a
     * null listener. The NOWREAD, HEADER, SPACE, PLANNERS, top-recommend, TAG and STOCK_HEADER
     * holders never receive it.
     */
    private var onEventListener: LcsRecommendViewHolder.OnEventListener? = null
    /**
     * Null until a TYPE_HEADER_TOP_RECOMMEND holder is created, and then replaced each time
     * another one is created, so it only points to the latest.
     */
    private var headTopViewHolder: HeadTopViewHolder? = null

    /**
     * Feed view types 1 to 12 stay clear of the fortune-circle values and of 0, which
     * getItemViewType returns for unknown item types so they fall through to EmptyViewHolder.
     */
    companion object {
        const val TYPE_VIEW = 1
        const val TYPE_DYNAMIC = 2
        const val TYPE_DYNAMIC_VIDEO = 3
        const val TYPE_NOWREAD = 4
        const val TYPE_BANNER = 5
        const val TYPE_NEWS = 6
        const val TYPE_HEADER = 7
        const val TYPE_SPACE = 8
        const val TYPE_PLANNERS = 9 //推荐理财师
        const val TYPE_HEADER_TOP_RECOMMEND = 10 //头图推荐

        const val TYPE_RECOMMEND_TAG = 11 //人气推荐下 理财师推荐标签

        const val TYPE_STOCK_HEADER = 12 //股票头部banner
    }

    /**
     * Returns null if no top-recommend row has been created yet.
     */
    fun getHeadTopViewHolder(): HeadTopViewHolder? {
        return headTopViewHolder
    }

    override fun oncreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LcsBaseViewHolder<ReCommendModel> {

        // For listener-aware types, the value returned by setOnEventListener becomes the holder,
        // so that call must return the holder itself.
        val viewHolder = when (viewType) {
            TYPE_VIEW -> ViewsViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_DYNAMIC -> DynamicViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_DYNAMIC_VIDEO -> DynamicVideoViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_NOWREAD -> NowReadViewHolder(parent)
            TYPE_BANNER -> BannerViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_NEWS -> NewsViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_HEADER -> HomeHeaderViewHolder(parent)
            TYPE_SPACE -> SpaceViewHolder(parent)
            TYPE_PLANNERS -> NewsAttPlannersVH(parent) // 理财师推荐
            // The field is written before it is returned so getHeadTopViewHolder can reach the
            // row, and the non-null assertion only reads back the value just assigned.
            TYPE_HEADER_TOP_RECOMMEND -> {
                headTopViewHolder = HeadTopViewHolder(parent)
                headTopViewHolder!!
            }
            //理财师标签
            TYPE_RECOMMEND_TAG -> RecommedTagViewHolder(parent)
            TYPE_STOCK_HEADER -> StockHeaderViewHolder(parent) //股票头部banner
            // fortune circle dynamic view types
            100010, 101123, 167900 ->
                FortuneCircleDynamicViewHolderWrapper(createFortuneCircleDynamicViewHolder(parent, viewType))
            else -> EmptyViewHolder<ReCommendModel>(parent)
        }

        // The branches have different static holder types. The cast unifies them, and the generic
        // argument is not checked at run time.
        @Suppress("UNCHECKED_CAST")
        return viewHolder as LcsBaseViewHolder<ReCommendModel>
    }

    /**
     * Example: a "dynamic" item whose video_id is null or "" gives 2, and one with any video_id
     * gives 3. A "fortune_circle_dynamic" item with a null detail throws IllegalStateException
     * from the helper. Any other string gives 0.
     */
    override fun getItemViewType(item: ReCommendModel): Int {
        return when (item.type) {
            "view" -> TYPE_VIEW
            "dynamic" -> {
                // The safe call treats a missing dynamicDetail the same as a missing video, which
                // gives the plain dynamic row.
                if (TextUtils.isEmpty(item.dynamicDetail?.video_id))
                    TYPE_DYNAMIC
                else TYPE_DYNAMIC_VIDEO
            }
            "today" -> TYPE_NOWREAD
            "banner" -> TYPE_BANNER
            "new" -> TYPE_NEWS
            "header" -> TYPE_HEADER
            "space" -> TYPE_SPACE
            "planner_list" -> TYPE_PLANNERS //理财师推荐
            "market" -> TYPE_HEADER_TOP_RECOMMEND //头图推荐
            "tags" -> TYPE_RECOMMEND_TAG
            "stock_header" -> TYPE_STOCK_HEADER //股票头部banner
            "fortune_circle_dynamic" -> getFortuneCircleDynamicViewType(item.fortune_circle_dynamic_detail, true)
            else -> 0
        }
    }

    /**
     * Affects only holders created after this call; rows already on screen keep the listener they
     * were built with.
     */
    fun setOnEventListener(eventListener: LcsRecommendViewHolder.OnEventListener) {
        this.onEventListener = eventListener
    }

}


/**
 * Fortune-circle view types, used both for choosing a type here and for picking the layout in
 * createFortuneCircleDynamicViewHolder.
 */
const val TYPE_ORIGIN_1 = 100010
const val TYPE_ORIGIN_2 = 101123
const val TYPE_ORIGIN_3 = 167900


/**
 * Throws IllegalStateException for null info. When isJoin is false it always returns
 * TYPE_ORIGIN_1, whatever the content. When isJoin is true, two or more images give TYPE_ORIGIN_3,
 * and one image, null images or null content_info give TYPE_ORIGIN_2.
 */
fun getFortuneCircleDynamicViewType(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo?, isJoin: Boolean): Int {
    if (dynamicInfo == null)
        throw IllegalStateException()
    return if (isJoin)
        (if (dynamicInfo.content_info != null && dynamicInfo.content_info.images != null && 1 < dynamicInfo.content_info.images.size) {
            TYPE_ORIGIN_3
        } else TYPE_ORIGIN_2)
    else
        TYPE_ORIGIN_1
}

/**
 * @param customAttention 关注状态是否需要自定义，默认为false，不自定义（为true时布局中须含@+id/attention）
 */
fun bindToViewHolder(furtuneCircleDynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo?, viewHolder: RecyclerView.ViewHolder, customAttention: Boolean = false) {
    // Throws here only when the info is null and the holder is not a BaseFCDynamicViewHolder. A
    // non-matching holder with non-null info fails at the cast below, and a matching holder
    // receives null info in bind.
    if (furtuneCircleDynamicInfo == null && viewHolder !is BaseFCDynamicViewHolder) {
        throw IllegalStateException()
    }
    (viewHolder as BaseFCDynamicViewHolder).bind(furtuneCircleDynamicInfo)
    // With customAttention the layout must contain R.id.attention. This restyles the follow button
    // after bind, so it overrides whatever bind set.
    if (customAttention) {
        val attention: TextView = viewHolder.itemView.findViewById(R.id.attention)
        // Only attention == 0 shows the clickable follow style. Any other value, including a null
        // info or a null attention, shows the followed style and disables clicks.
        when (furtuneCircleDynamicInfo?.attention) {
            0 -> {
                attention.text = "+关注"
                attention.setTextColor(Color.parseColor("#FF4400"))
                attention.setBackgroundResource(R.drawable.shape_rectangle_storke_ff4400_14dp)
                attention.isClickable = true
            }
            else -> {
                attention.text = "已关注"
                attention.setTextColor(Color.parseColor("#A6A9B6"))
                attention.setBackgroundResource(R.drawable.shape_rectangle_storke_a6a9b6_14dp)
                attention.isClickable = false
            }
        }
    }
}

/**
 * @param isJoin 是否已加入运势圈，默认为false，未加入
 * @param isLcsHomePage 判断是否是理财师个人主页，默认为false，不是
 * @param isDakaPage 判断是否是打卡活动页面，决定是否显示关注按钮
 */
fun createFortuneCircleDynamicViewHolder(parent: ViewGroup, viewType: Int, isJoin: Boolean = false, isLcsHomePage: Boolean = false, isDakaPage: Boolean = false, attentionCallback: ((FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo, TextView) -> Unit)? = null): RecyclerView.ViewHolder {
    // parent.context must be an AppCompatActivity or this cast throws before any holder exists.
    // The activity is used for the praise request and to suppress the preview transition.
    val activity: AppCompatActivity = parent.context as AppCompatActivity
    // One listener per holder, capturing parent, activity and the page flags, so its behaviour is
    // fixed when the holder is created.
    val dynamicListener: DynamicActionListener = object : DynamicActionListener() {

        // Item clicks and join clicks are ignored on these rows.
        override fun onItemClick(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
        }

        // Dynamics without an id are ignored. Otherwise the local state changes only after the
        // request succeeds, so a failed request leaves the icon and count as they were.
        override fun onClickDynamicPraise(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo, praise: TextView) {
            if (TextUtils.isEmpty(dynamicInfo.id)) {
                return
            }
            // The same request is sent whether the user is praising or un-praising; the local
            // toggle below depends only on is_praise before the response.
            CourseRepository.praiseCircleDynamic(activity, dynamicInfo.id, object : HttpCallback<Any> {

                override fun onSuccess(result: Any?) {
                    val drawable: Drawable?
                    if (dynamicInfo.is_praise == 1) {
                        dynamicInfo.is_praise = 0
                        drawable = ContextCompat.getDrawable(praise.getContext(), R.drawable.lcs_course_ic_no_praise)
                        praise.setTextColor(praise.getContext().getResources().getColor(R.color.lcs_color_gray2))

                    } else {
                        dynamicInfo.is_praise = 1
                        drawable = ContextCompat.getDrawable(praise.getContext(), R.drawable.lcs_course_ic_praise)
                        praise.setTextColor(praise.getContext().getResources().getColor(R.color.lcs_color_theme))

                    }
                    // setCompoundDrawables draws with the drawable's own bounds, which are not set
                    // by default, so they are set to its minimum size or the icon would not show.
                    drawable?.let {
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        praise.setCompoundDrawables(drawable, null, null, null)
                    }
                    // Example: praise_num "5" and now praised gives "6". "1" and now un-praised
                    // gives 0, which is stored as "", so no count is shown. A non-numeric
                    // praise_num throws inside the try, leaving the count text unchanged while the
                    // icon and is_praise have already flipped.
                    try {
                        var praiseNumInt = 0
                        if (!TextUtils.isEmpty(dynamicInfo.praise_num)) {
                            val numStr = dynamicInfo.praise_num
                            praiseNumInt = Integer.parseInt(numStr)
                        }
                        if (dynamicInfo.is_praise == 1) {
                            praiseNumInt = praiseNumInt + 1
                        } else {
                            praiseNumInt = praiseNumInt - 1
                        }
                        if (praiseNumInt <= 0) {
                            dynamicInfo.praise_num = ""
                        } else {
                            dynamicInfo.praise_num = praiseNumInt.toString()
                        }
                        praise.setText(dynamicInfo.praise_num)

                    } catch (ex: Exception) {
                    }
                }

                // Only a toast is shown; the model and view are untouched.
                override fun onFailure(code: Int, msg: String) {
                    ToastUtil.showToast(msg)
                }
            })
        }

        // Both comment clicks and header clicks open the dynamic's detail page by id.
        override fun onClickDynamicComment(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo, commentView: TextView) {
            toLinkDetail(dynamicInfo.id)
        }

        override fun onClickDynamicHead(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
            toLinkDetail(dynamicInfo.id)
        }

        // A position outside the list does nothing. Otherwise every picture, not only the clicked
        // one, is copied into a serializable ArrayList so the preview can page through all of
        // them, starting at position.
        override fun onClickDynamicPic(position: Int, picList: List<FurtuneCirlceDetailModel.ImageInfo>) {
            val imageInfo = ArrayList<ImageInfo>()
            if (position >= 0 && position < picList.size) {
                for (i in picList.indices) {
                    val info = ImageInfo()
                    info.bigImageUrl = picList[i].url
                    imageInfo.add(info)
                }
                val intent = Intent(parent.context, ImagePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("IMAGE_INFO", imageInfo)
                bundle.putInt("CURRENT_ITEM", position)
                intent.putExtras(bundle)
                parent.context.startActivity(intent)
                // Zero animation ids turn off the enter and exit transition for the preview.
                activity.overridePendingTransition(0, 0)
            }
        }

        // Skipped for an empty p_uid, and on the planner home page, where the user is already on
        // that profile.
        override fun onClickAvator(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
            if (!TextUtils.isEmpty(dynamicInfo.p_uid) && !isLcsHomePage) {
                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(parent.context, dynamicInfo.p_uid)
            }
        }

        override fun onClickJoinFC(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
        }

        // The attention button is shown only when isDakaPage is true, which by default it is not.
        override fun isShowAttention(): Boolean {
            return isDakaPage
        }

        // Without a callback the click does nothing. With one, a null info or view from the holder
        // throws NullPointerException at the assertions.
        override fun onClickAttention(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo?, textView: TextView?) {
            attentionCallback?.invoke(dynamicInfo!!, textView!!)
        }

        // The id goes into both the page address and relation_id. The other map entries set the
        // title, hide the share and close buttons, and set the comment type read by the plugin's
        // detail activity.
        fun toLinkDetail(id: String) {
            val url = "http://dynamic.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + id
            val map = HashMap<String, Any>()
            map["title"] = "动态"
            map["show_share"] = false
            map["show_close"] = false
            map["base_url"] = url
            map["comment_type"] = 94
            map["relation_id"] = id
            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(parent.context, map)
        }
    }
    // Layouts are inflated with no parent, so layout_* attributes on their root are not resolved
    // against the RecyclerView. Only the no-permission holder receives isJoin, and any viewType
    // outside the three constants throws.
    val viewHolder: BaseFCDynamicViewHolder
    when (viewType) {

        TYPE_ORIGIN_1 -> {//没权限
            viewHolder = FCDynamicNoPermissionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_nopermission, null, false), isJoin, dynamicListener, false)
        }
        TYPE_ORIGIN_2 -> {//单图
            viewHolder = FCDynamicOnePicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_onepic, null, false), dynamicListener, false)
        }
        TYPE_ORIGIN_3 -> {//多图
            viewHolder = FCDynamicMorePicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_morepic, null, false), dynamicListener, false)
        }

        else -> {
            throw IllegalStateException()
        }
    }
    return viewHolder
}

/**
 * @param showBottomLine 底部是否需要线，为false时，没有底部的线
 */
fun createFortuneCircleDynamicViewHolder(showBottomLine: Boolean, parent: ViewGroup, viewType: Int, isJoin: Boolean = false, isLcsHomePage: Boolean = false, isDakaPage: Boolean = false, attentionCallback: ((FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo, TextView) -> Unit)? = null): RecyclerView.ViewHolder {
    // Same as the overload above, except that showBottomLine is forwarded to every holder instead
    // of false. Listener changes need to be made in both copies, since the two are independent.
    val activity: AppCompatActivity = parent.context as AppCompatActivity
    val dynamicListener: DynamicActionListener = object : DynamicActionListener() {

        override fun onItemClick(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
        }

        override fun onClickDynamicPraise(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo, praise: TextView) {
            if (TextUtils.isEmpty(dynamicInfo.id)) {
                return
            }
            // Same praise flow as above: an empty id returns early, the state toggles only on
            // success, and a non-numeric count is left as it was.
            CourseRepository.praiseCircleDynamic(activity, dynamicInfo.id, object : HttpCallback<Any> {

                override fun onSuccess(result: Any?) {
                    val drawable: Drawable?
                    if (dynamicInfo.is_praise == 1) {
                        dynamicInfo.is_praise = 0
                        drawable = ContextCompat.getDrawable(praise.getContext(), R.drawable.lcs_course_ic_no_praise)
                        praise.setTextColor(praise.getContext().getResources().getColor(R.color.lcs_color_gray2))

                    } else {
                        dynamicInfo.is_praise = 1
                        drawable = ContextCompat.getDrawable(praise.getContext(), R.drawable.lcs_course_ic_praise)
                        praise.setTextColor(praise.getContext().getResources().getColor(R.color.lcs_color_theme))

                    }
                    // Bounds must be set before setCompoundDrawables or the icon has no size.
                    drawable?.let {
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        praise.setCompoundDrawables(drawable, null, null, null)
                    }
                    try {
                        var praiseNumInt = 0
                        if (!TextUtils.isEmpty(dynamicInfo.praise_num)) {
                            val numStr = dynamicInfo.praise_num
                            praiseNumInt = Integer.parseInt(numStr)
                        }
                        if (dynamicInfo.is_praise == 1) {
                            praiseNumInt = praiseNumInt + 1
                        } else {
                            praiseNumInt = praiseNumInt - 1
                        }
                        // Counts that drop to zero or below are stored as "", so a row never shows
                        // "0".
                        if (praiseNumInt <= 0) {
                            dynamicInfo.praise_num = ""
                        } else {
                            dynamicInfo.praise_num = praiseNumInt.toString()
                        }
                        praise.setText(dynamicInfo.praise_num)

                    } catch (ex: Exception) {
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    ToastUtil.showToast(msg)
                }
            })
        }

        override fun onClickDynamicComment(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo, commentView: TextView) {
            toLinkDetail(dynamicInfo.id)
        }

        override fun onClickDynamicHead(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
            toLinkDetail(dynamicInfo.id)
        }

        // The clicked position must index into picList. The whole list is sent with keys
        // "IMAGE_INFO" and "CURRENT_ITEM", which the preview activity reads.
        override fun onClickDynamicPic(position: Int, picList: List<FurtuneCirlceDetailModel.ImageInfo>) {
            val imageInfo = ArrayList<ImageInfo>()
            if (position >= 0 && position < picList.size) {
                for (i in picList.indices) {
                    val info = ImageInfo()
                    info.bigImageUrl = picList[i].url
                    imageInfo.add(info)
                }
                val intent = Intent(parent.context, ImagePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("IMAGE_INFO", imageInfo)
                bundle.putInt("CURRENT_ITEM", position)
                intent.putExtras(bundle)
                parent.context.startActivity(intent)
                activity.overridePendingTransition(0, 0)
            }
        }

        // The planner home page suppresses navigation to avoid reopening the same profile, as in
        // the first overload.
        override fun onClickAvator(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
            if (!TextUtils.isEmpty(dynamicInfo.p_uid) && !isLcsHomePage) {
                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(parent.context, dynamicInfo.p_uid)
            }
        }

        override fun onClickJoinFC(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo) {
        }

        override fun isShowAttention(): Boolean {
            return isDakaPage
        }

        // The assertions throw only when a callback is supplied and the holder passes a null
        // argument.
        override fun onClickAttention(dynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo?, textView: TextView?) {
            attentionCallback?.invoke(dynamicInfo!!, textView!!)
        }

        fun toLinkDetail(id: String) {
            val url = "http://dynamic.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + id
            val map = HashMap<String, Any>()
            map["title"] = "动态"
            map["show_share"] = false
            map["show_close"] = false
            map["base_url"] = url
            map["comment_type"] = 94
            map["relation_id"] = id
            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(parent.context, map)
        }
    }
    // viewType must be one of TYPE_ORIGIN_1..3, as returned by getFortuneCircleDynamicViewType;
    // anything else throws IllegalStateException.
    val viewHolder: BaseFCDynamicViewHolder
    when (viewType) {

        // The no-permission layout is the only one whose holder is told whether the user has
        // joined.
        TYPE_ORIGIN_1 -> {//没权限
            viewHolder = FCDynamicNoPermissionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_nopermission, null, false), isJoin, dynamicListener, showBottomLine)
        }
        TYPE_ORIGIN_2 -> {//单图
            viewHolder = FCDynamicOnePicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_onepic, null, false), dynamicListener, showBottomLine)
        }
        TYPE_ORIGIN_3 -> {//多图
            viewHolder = FCDynamicMorePicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_morepic, null, false), dynamicListener, showBottomLine)
        }

        else -> {
            throw IllegalStateException()
        }
    }
    return viewHolder
}
