package com.sina.licaishi_discover.sections.ui.adatper

import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel

/**
 * Describe: 大咖动态转换器
 */
fun LcsHomeBigShotDynamicInfo.convertToFortuneCircleDynamic() {
    // The result is not returned. It is stored in furtuneCircleDynamicInfo on the receiver.
    val model = FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo()
    val planner = this.planner_info
    val info = this.info

    model.planner_avatar = planner?.image
    model.praise_num = this.praise_number
    model.title = info?.title
    model.summary = planner?.summary
    // When info is null, id becomes the string "null".
    model.id = info?.id.toString()
    model.is_praise = this.is_praise
    model.planner_name = planner?.name
    model.p_uid = planner?.id
    model.p_time = info?.publish_time
    model.attention = this.is_attention
    model.comment_num = this.view_number
    val contentInfo = FurtuneCirlceDetailModel.FurtuneCircleDynamicContentInfo()
    contentInfo.title = info?.title
    contentInfo.strip_content = info?.content
    // images is always a non-null list, and it stays empty when info has no images.
    contentInfo.images = ArrayList()
    info?.images?.let { images ->
        images.forEach {
            contentInfo.images.add(FurtuneCirlceDetailModel.ImageInfo().apply {
                url = it.url
                // When a or b is null, the width or height falls back to 100.
                w = it.a?.let { it.toInt() } ?: 100
                h = it.b?.let { it.toInt() } ?: 100
            })
        }
    }

    model.content_info = contentInfo

    this.furtuneCircleDynamicInfo = model
}
