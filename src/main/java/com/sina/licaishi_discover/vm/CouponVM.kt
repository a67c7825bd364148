/*
 * Holds coupon data for the UI. Each fetch method launches a coroutine in viewModelScope, asks
 * CouponRepository for valid, expired or selected coupons, and sets the unwrapped result on its
 * own LiveData. When the catchError block runs it sets that LiveData to null, so observers must
 * handle null.
 */
package com.sina.licaishi_discover.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.bravelix.perofficial.coroutines.result
import cn.bravelix.perofficial.coroutines.safeLaunch

import com.sina.licaishi_discover.model.EGeneralCouponDto
import com.sina.licaishi_discover.model.dto.ChooseCoupon
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO

import unnamed.CouponRepository

class CouponVM : ViewModel() {

    /**
     * Created lazily on first access, so all observers and fetches share one instance per
     * ViewModel.
     */
    val vCouponList: MutableLiveData<List<GeneralCouponDTO>> by lazy { MutableLiveData<List<GeneralCouponDTO>>() }
    val eCouponList: MutableLiveData<EGeneralCouponDto> by lazy { MutableLiveData<EGeneralCouponDto>() }
    val chooseCoupon: MutableLiveData<ChooseCoupon> by lazy { MutableLiveData<ChooseCoupon>() }

    fun fetchVCouponList() {
        viewModelScope.safeLaunch {
            tryBlock { vCouponList.value = CouponRepository.getValidGeneralCoupons().result() }
            catchError { vCouponList.value = null }
        }
    }

    /**
     * page and page_size go to the repository unchanged; each call replaces eCouponList's value
     * instead of appending.
     */
    fun fetchECouponList(page: Int, page_size: Int) {
        viewModelScope.safeLaunch {
            tryBlock { eCouponList.value = CouponRepository.getExpiredGeneralCoupons(page, page_size).result() }
            catchError { eCouponList.value = null }
        }
    }

    fun fetchSelectGeneralCoupon(relation_service: String, p_uid: String, coin: String?) {
        viewModelScope.safeLaunch {
            tryBlock { chooseCoupon.value = CouponRepository.getSelectedGeneralCoupon(relation_service, p_uid, coin).result() }
            catchError { chooseCoupon.value = null }
        }
    }
}
