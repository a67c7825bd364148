/*
 * Fetches general-coupon lists from LcsHomeAPI. Each suspend function reads request headers from
 * UserApi, gets the service from ApiServiceProvider and passes the headers last, after its own
 * arguments, returning the call's result unchanged. Valid coupons take no paging, expired ones
 * take page and rn, and the selected coupon is looked up by activityId, type and an optional
 * lcsId.
 */
package unnamed

import com.sina.licaishi_discover.api.LcsHomeAPI
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.common.ApiServiceProvider

object CouponRepository {
    // 获取可用的优惠券列表
    suspend fun getValidGeneralCoupons() = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(LcsHomeAPI::class.java).getMyValidGeneralCoupon(it)
    }

    // 获取已过期的优惠券列表
    suspend fun getExpiredGeneralCoupons(page: Int, rn: Int) = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(LcsHomeAPI::class.java).getMyExpiredGeneralCoupon(page, rn, it)
    }

    // 获取已经选择的优惠券
    suspend fun getSelectedGeneralCoupon(activityId: String, type: String, lcsId: String?) = UserApi.getHeaders().let {
        ApiServiceProvider.provideApiService(LcsHomeAPI::class.java).getMySelectGeneralCoupon(activityId, type, lcsId, it)
    }
}
