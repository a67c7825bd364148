/*
 * Wraps either a coupon or a banner model as one row of a multi-type list; itemType picks the row
 * layout from the companion constants.
 */
package cn.bravelix.perofficial.ui.activity.cou.mol

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO
import com.sina.licaishilibrary.model.TalkTopModel

class ChooseCouponDTO(val coupon: GeneralCouponDTO? = null, val coupon_banners: TalkTopModel? = null) : MultiItemEntity {
    /**
     * Defaults to 0, the value of CAN_USE_COUPON.
     */
    override var itemType: Int = 0
    companion object {
        const val CAN_NOT_USE_COUPON = 3
        const val TEXT_VIEW = 1
        const val BANNER_ACTIVE = 2
        const val CAN_USE_COUPON = 0
    }
}
