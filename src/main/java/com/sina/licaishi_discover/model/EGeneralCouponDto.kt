/*
 * Carries one page of GeneralCouponDTO entries with its paging counters; every field is nullable.
 */
package com.sina.licaishi_discover.model

import com.sina.licaishi_discover.model.dto.GeneralCouponDTO

data class EGeneralCouponDto (
    val page: Int? = 0,
    val page_num: Int? = 0,
    val page_size: Int? = 0,
    val total: Int? = 0,
    val list: MutableList<GeneralCouponDTO>? = null
)
