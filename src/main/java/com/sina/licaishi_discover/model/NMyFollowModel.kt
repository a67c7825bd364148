/*
 * One page of followed advisers: page and pages default to 1, num and total default to 0, and data
 * holds them.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

class NMyFollowModel(val page: Int? = 1,//第几页
                     val num: Int? = 0,
                     val total: Int? = 0,//已关注顾问总数
                     val pages: Int? = 1,//总页数
                     val data: List<NFollowModel>? = null
) : Serializable {

}
