package cn.bravelix.perofficial.ui.activity.live.beans

import com.sina.licaishilibrary.model.TalkTopModel

/**
 * A floating entrance of the live room: its picture, name and the router it opens when tapped.
 */
data class MVideoResource(
    val img: String?,
    val name: String?,
    val router: TalkTopModel?
)
